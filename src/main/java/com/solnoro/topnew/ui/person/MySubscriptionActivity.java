/*
 * Shows the stored user's subscriptions as a paged pull-to-refresh list, and the title bar's right
 * button opens TopTopicActivity. The current page number is kept as a String in the list view's
 * tag, which is shared by the refresh listener and Asyn.onResult. Pulling down resets the tag to 1
 * and rebuilds the adapter. Pulling up raises the tag and appends the results. A failed response
 * steps the tag back, and a delayed setRefreshing call starts the first load.
 */
package com.solnoro.topnew.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.MySubscriptionAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.User;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.ui.home.TopTopicActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class MySubscriptionActivity extends BaseActivity {
	private PullToRefreshListView listView;

	MySubscriptionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mysubscription);
		setTitle("我的订阅");
		setRightBtnEvent(true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in=new Intent(MySubscriptionActivity.this,TopTopicActivity.class);
				startActivity(in);
			}
		}, "", R.drawable.ico_increase);
		initView();

	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		// BOTH enables pull-down (reload from page 1) and pull-up (next page) on one list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnScrollListener(new PauseOnScrollListener(
				BaseApplication.mApplication.imageLoader, true, true));
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				listView.setTag("1");
				new Asyn().execute("1");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The tag is advanced before the request so onResult knows which page it is
				// handling; with tag "2" this requests page 3 and stores "3".
				int page = StringUtils.toInt(listView.getTag()) + 1;
				listView.setTag(String.valueOf(page));
				new Asyn().execute(String.valueOf(page));
			}
		});
		listView.postDelayed(new Runnable() {

			@Override
			public void run() {
				listView.setRefreshing();
			}
		}, 500L);

	}

	/**
	 * Reports pause and resume to Baidu statistics and JPush, mirroring onResume below.
	 */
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

	/**
	 * Posts the user id, a fixed page size of 10 and the page from params[0], asking CommonPost to
	 * parse User entries.
	 */
	class Asyn extends com.solnoro.topnew.net.AsyncTask<String, Object> {

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			map.put("userid", PreferenceHelper.GetUserId(MySubscriptionActivity.this));
			map.put("pagesize", "10");
			map.put("page", params[0]);
			return mApplication.task.CommonPost("http://www.app-server.example/subscribe/subscribeUser?", map,
					User.class.getSimpleName());

		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<User> re = (Result<User>) result;
			if (re.getType().equals("1")) {
				// A tag of 1 marks a fresh load, so the old adapter is emptied and replaced
				// instead of appended to.
				if (StringUtils.toInt(listView.getTag()) == 1) {
					if (adapter != null) {
						adapter.clear();
					}
					adapter = new MySubscriptionAdapter(MySubscriptionActivity.this,
							re.list);
					listView.setAdapter(adapter);
				} else {
					if (re.list.size() > 0) {
						adapter.addAll(re.list);
					}
				}
				// Runs for both the replace and append paths so the list redraws, then the refresh
				// header is closed.
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			} else {
				// Undoes the increment made in onPullUpToRefresh so the next pull-up retries the
				// same page: tag "3" falls back to "2" and the next pull asks for 3 again. Page 1
				// is never lowered.
				int page = StringUtils.toInt(listView.getTag());
				if (page > 1) {
					listView.setTag(String.valueOf(page - 1));
				}
				listView.onRefreshComplete();
			}
			// Checked after both branches, so the empty notice also appears when a later page
			// comes back empty.
			if (re.list != null && re.list.size() <= 0) {
				showText("暂无数据");
			}
		}
	}
}
