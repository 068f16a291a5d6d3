/*
 * Shows a paged list of recommended accounts the user can subscribe to. The current page number
 * lives in the list view's tag as a string. Pulling down resets it to 1 and reloads, while pulling
 * up increments it and fetches the next page. onResult reads the tag again to decide whether to
 * replace the adapter or append to it. Subscribing from a row posts the account id with the user's
 * id and then reloads from page 1. Both calls run through one task class, distinguished by the
 * what code.
 */
package com.solnoro.topnew.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.DingYueAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.User;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class MySubActivity extends BaseActivity {
	PullToRefreshListView listView;
	DingYueAdapter adapter;
	/**
	 * These are the what codes for Asyn: one loads a page, the other subscribes.
	 */
	private final int DingYue = 0;
	private final int DoDingYue = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_collect);
		setTitle("推荐订阅");
		initView();
	}

	private void initView() {
		listView = (PullToRefreshListView) findViewById(R.id.colleact_list);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView
				.setOnScrollListener(new PauseOnScrollListener(
						BaseApplication.mApplication.imageLoader, true, true));
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				listView.setTag("1");
				new Asyn().execute(DingYue, "1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// A tag of "2" becomes 3, so page 3 is requested. The tag is written before the
				// request so that onResult sees the same page number.
				int page = StringUtils.toInt(listView.getTag()) + 1;
				listView.setTag(String.valueOf(page));
				new Asyn().execute(DingYue, String.valueOf(page));
			}
		});
		// After a 500 ms delay the list enters the refreshing state. This runs onPullDownToRefresh
		// and loads page 1.
		listView.postDelayed(new Runnable() {
			public void run() {
				listView.setRefreshing();
			}
		}, 500);
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Only subscribing shows a blocking progress dialog; page loads rely on the
			// pull-to-refresh indicator. onPreResult dismisses the dialog under the same
			// condition.
			if (what == DoDingYue)
				showProgressDialog(MySubActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object object = null;
			switch (what) {
			case DingYue:
				Map<String, String> map = new HashMap<String, String>();
				// Each page holds ten items.
				map.put("pagesize", "10");
				map.put("page", params[0]);
				map.put("userid", PreferenceHelper.GetUserId(MySubActivity.this));
				object = mApplication.task.CommonPost("http://www.newsapp.example/user/getlyh", map,
						User.class.getSimpleName());
				break;
			case DoDingYue:
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("userid", PreferenceHelper.GetUserId(MySubActivity.this));
				map2.put("lyhid", params[0]);
				object = BaseApplication.mApplication.task.CommonPost(
						"http://www.newsapp.example/subscribe/add?", map2, BaseBean.class.getSimpleName());
				break;

			default:
				break;
			}
			return object;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			if (what == DoDingYue)
				dismissProgressDialog(MySubActivity.this);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case DingYue:
				Result<User> re = (Result<User>) result;
				if (re.getType().equals("1")) {
					int page = StringUtils.toInt(listView.getTag());
					// Page 1 means a fresh load. The old adapter is emptied and a new one is built
					// from this reply, with the subscribe callback attached. Later pages are
					// appended only when the reply has items.
					if (page == 1) {
						if (adapter != null) {
							adapter.clear();
						}
						adapter = new DingYueAdapter(MySubActivity.this,
								re.list);
						listView.setAdapter(adapter);
						adapter.setDingyueListener(new DingYueAdapter.onDingYueListener() {

							@Override
							public void doDingYue(String lyhid) {
								// With no stored user id, the login screen opens instead of
								// subscribing.
								if (StringUtils.isEmptyOrNull(PreferenceHelper
										.GetUserId(MySubActivity.this))) {
									startActivity(new Intent(
											MySubActivity.this,
											LoginActivity.class));
									Toast.makeText(MySubActivity.this, "请先去登录！",
											Toast.LENGTH_SHORT).show();
								} else {
									new Asyn().execute(DoDingYue, lyhid);
								}

							}
						});
						if (re.list.size() == 0) {
							Toast.makeText(MySubActivity.this, "暂无数据",
									Toast.LENGTH_SHORT).show();
						}
					} else if (re.list.size() > 0) {
						adapter.addAll(re.list);
					}
					adapter.notifyDataSetChanged();
				} else {
					int page = StringUtils.toInt(listView.getTag());
					if (page > 1) {
						listView.setTag(String.valueOf(page - 1));
					}
				}
				listView.onRefreshComplete();
				break;
			case DoDingYue:
				Result result2 = (Result) result;
				if (result2.getType().equals("1"))
					Toast.makeText(MySubActivity.this, "操作成功", Toast.LENGTH_SHORT)
							.show();
				// After subscribing, the list reloads from page 1, so the rows reflect the
				// server's current state.
				listView.setTag("1");
				new Asyn().execute(DingYue, "1");
				break;

			default:
				break;
			}
		}
	}
	@Override
	protected void onPause() {
		// Reports the pause to the analytics and push SDKs before the base class runs. onResume
		// mirrors this for resuming.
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
