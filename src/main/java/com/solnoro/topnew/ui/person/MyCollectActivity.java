/*
 * Shows the logged-in user's saved news items in a paged pull-to-refresh list, ten per page. The
 * list tag carries the current page: pull-down sets it to "1" and pull-up requests tag+1. onResult
 * stores the task's page in the tag only after a successful load, replacing the adapter on page 1
 * and appending otherwise. A refresh starts once, 500 ms after initView, not on every resume. No
 * progress dialog is shown, since the pre-execute and pre-result hooks only call the superclass.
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

public class MyCollectActivity extends BaseActivity {

	HomeListAdapter adapter;
	PullToRefreshListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(GetTheme(this));
		setContentView(R.layout.layout_collect);
		setTitle("我的收藏");

		initView();
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.colleact_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnScrollListener(new PauseOnScrollListener(BaseApplication.mApplication.imageLoader, true, true));

		// the list tag holds the current page number
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				listView.setTag("1");
				new Asyn().execute("1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: tag "3" gives a request for page 4, kept in asyn.page so onResult can
				// store it.
				int page = StringUtils.toInt(listView.getTag());
				page += 1;
				Asyn asyn = new Asyn();
				asyn.page = String.valueOf(page);
				asyn.execute(asyn.page);
			}
		});

		listView.postDelayed(new Runnable() {

			@Override
			public void run() {
				listView.setRefreshing();

			}
		}, 500);
	}

	class Asyn extends AsyncTask<String, Object> {

		/**
		 * Defaults to "1", so a pull-down result also writes "1" back into the tag.
		 */
		String page = "1";

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {

			Map<String, String> map = new HashMap<String, String>();
			map.put("userid", PreferenceHelper.GetUserId(MyCollectActivity.this));
			map.put("pagesize", "10");
			map.put("page", params[0]);
			// The simple name of InformationBean matches the Result<InformationBean> cast in
			// onResult.
			return mApplication.task.CommonPost("http://www.news-host.example/news/getShouCang?", map, InformationBean.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<InformationBean> re = (Result<InformationBean>) result;
			
			// The empty-list toast comes before the type check, so it also appears for an
			// unsuccessful response with an empty list; re.list must not be null here.
			if(re.list.size()<=0)
			{
				showText("暂无数据");
			}

			if (re.getType().equals("1")) {
				listView.setTag(page);
				// Page 1 clears and replaces the adapter; later pages append non-empty results to
				// the existing one.
				if (StringUtils.toInt(listView.getTag()) == 1) {
					if (adapter != null) {
						adapter.clear();
					}
					adapter = new HomeListAdapter(MyCollectActivity.this, re.list);
					listView.setAdapter(adapter);
				} else {
					if (re.list.size() > 0) {
						adapter.addAll(re.list);
					}
				}
				adapter.notifyDataSetChanged();

				// Refresh completion is signalled on both success and failure so the pull
				// indicator stops either way.
				listView.onRefreshComplete();

			} else {
				listView.onRefreshComplete();
			}

		}
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		JPushInterface.onResume(this);
		super.onResume();
	}

}
