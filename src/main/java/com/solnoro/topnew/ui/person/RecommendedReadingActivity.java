/*
 * Shows a paged list of recommended items in a pull-to-refresh list that loads from both ends. The
 * list's tag holds the current page number as a string: pulling down sets it to "1", pulling up
 * increments it, and each pull starts an Asyn task that requests that page with a page size of 16.
 * When the result arrives, page 1 replaces the adapter's items (or creates the adapter) and later
 * pages append. The refresh indicator is then closed. The first load is started half a second
 * after setup by putting the list into its refreshing state.
 */
package com.solnoro.topnew.ui.person;

import android.os.Bundle;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.HomeListAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.InformationBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐阅读
 *
 */
public class RecommendedReadingActivity extends BaseActivity {

	/**
	 * Pull-to-refresh list whose tag also stores the current page number; onResult reads that tag
	 * to choose between replacing and appending.
	 */
	PullToRefreshListView listAdress;
	/**
	 * Null until the first result arrives. It is created from that result, so later pages can only
	 * append to an existing adapter.
	 */
	HomeListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is applied before setContentView so that the layout is inflated with it.
		setTheme(GetTheme(mContext));
		setContentView(R.layout.layout_mysubscription);
		setTitle("推荐阅读");
		initView();
	}

	private void initView() {
		listAdress = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables pull-down (reload from page 1) and pull-up (load the next page).
		listAdress.setMode(PullToRefreshBase.Mode.BOTH);
		// Pauses image loading on the shared image loader while the list scrolls or flings, and
		// resumes it when scrolling stops.
		listAdress
				.setOnScrollListener(new PauseOnScrollListener(
						BaseApplication.mApplication.imageLoader, true, true));
		listAdress
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The tag is set before the task starts because onResult checks it to
						// decide whether to replace the items.
						listAdress.setTag("1");
						new Asyn().execute("1");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The next page is derived from the stored tag. For example, tag "3" gives
						// page 4. The tag advances before the request, whatever the request
						// returns.
						int page = StringUtils.toInt(listAdress.getTag()) + 1;
						listAdress.setTag(page + "");
						new Asyn().execute("" + page);
					}

				});
		
		// Posted on the list with a 500 ms delay. Entering the refreshing state calls the refresh
		// listener, which loads the first page.
		listAdress.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				listAdress.setRefreshing();
			}
		}, 500);
		
	}

	@Override
	protected void onPause() {
		// Analytics and push pause calls here pair with the resume calls in onResume.
		StatService.onPause(this);
		JPushInterface.onPause(RecommendedReadingActivity.this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(RecommendedReadingActivity.this);
		JPushInterface.onResume(RecommendedReadingActivity.this);
		super.onResume();
	}
	
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// Request parameters: fixed infoid "0", the page from params[0], page size 16, empty
			// ids and the stored user id.
			Map<String, String> map = new HashMap<String, String>();
			map.put("infoid", "0");
			map.put("page", params[0]);
			map.put("pagesize", "16");
			map.put("newsuserid", "");
			map.put("id", "");
			map.put("userid", PreferenceHelper.GetUserId(RecommendedReadingActivity.this));
			return BaseApplication.mApplication.task.RequestRecommendPost(
					"http://www.travelnews.example/news/newslist1?", map);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			// Unchecked cast. The request helper is expected to return a Result of
			// InformationBean.
			Result<InformationBean> response = (Result<InformationBean>) result;

			// Page 1 with an existing adapter replaces its items only when the new list is
			// non-empty, so an empty refresh keeps the old items. With no adapter yet, one is
			// created even from an empty list.
			if (StringUtils.toInt(listAdress.getTag()) == 1) {
				if (RecommendedReadingActivity.this.adapter != null) {
					if (response.getRecommendList().size() > 0) {
						adapter.clear();
						adapter.addAll(response.getRecommendList());
					}
				} else {
					adapter = new HomeListAdapter(RecommendedReadingActivity.this,
							response.getRecommendList());
					listAdress.setAdapter(adapter);
				}
			} else {
				// Later pages append only non-empty results. The adapter is created here when an
				// earlier page never produced one.
				if (response.getRecommendList().size() > 0) {
					if (adapter == null) {
						adapter = new HomeListAdapter(RecommendedReadingActivity.this,
								response.getRecommendList());
						listAdress.setAdapter(adapter);
					} else {
						adapter.addAll(response.getRecommendList());
					}
				}
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// Runs on every result so that the pull indicator is always released.
			listAdress.onRefreshComplete();
		}

	}

}
