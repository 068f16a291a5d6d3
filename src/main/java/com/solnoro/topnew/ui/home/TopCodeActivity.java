/*
 * Shows a two-pane picker: the left list holds domains fetched from the server, and the right list
 * holds the users of the selected domain, each of whom can be subscribed to. All requests go
 * through the inner Asyn task, whose first execute argument is one of three request codes that
 * picks both the endpoint and the result handling. Loading the domains selects the first one and
 * requests its users; a tap on the left list does the same for the tapped row. The list and
 * mCurrentPosition fields are shared by the click handler and the result handler, so a subscribe
 * can reload the right pane for the domain still on screen.
 */
package com.solnoro.topnew.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.DomainLeftAdapter;
import com.solnoro.topnew.adapter.TopCodeAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.Domain;
import com.solnoro.topnew.entity.User;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopCodeActivity extends BaseActivity {

	/* 请求码 */
	private final int Left = 0;
	/**
	 * Each code must stay distinct, because doInBackground and onResult both switch on the value
	 * passed to execute.
	 */
	private final int Right = 1;
	private final int DingYue =2;

	ListView leftView;
	ListView rightView;
	DomainLeftAdapter adapter;
	TopCodeAdapter topicAdapter;
	/**
	 * Domains shown on the left, replaced whole when a domain load succeeds; tap positions and
	 * mCurrentPosition index into it, so its order must match the left adapter's rows.
	 */
	List<Domain> list = new ArrayList<Domain>();
	/**
	 * Index into list of the domain whose users fill the right pane; reset to 0 on each domain
	 * load and read by the subscribe branch to reload that domain.
	 */
	int mCurrentPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_findtopic);
		setTitle("旅友号");

		initView();
	}

	private void initView() {
		leftView = (ListView) findViewById(R.id.list);
		rightView = (ListView) findViewById(R.id.rigth_List);
		// The left column gets a quarter of displayWidth, e.g. 1080 gives 270, and its height
		// wraps its content.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(displayWidth / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
		leftView.setLayoutParams(lp);
		//获取分类
		new Asyn().execute(Left);
		
		//点击分类
		leftView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				// Marks only the tapped row as selected and clears every other row, so the adapter
				// highlights one domain.
				for (int i = 0; list != null && i < list.size(); i++) {
					if (i == arg2) {
						list.get(i).setSelect(true);
					} else {
						list.get(i).setSelect(false);
					}
					adapter.notifyDataSetChanged();
				}
				mCurrentPosition = arg2;
				// mCurrentPosition is set before this request so that a later subscribe reloads
				// the same domain.
				new Asyn().execute(Right,list.get(arg2).getDomainid());
			}
		});
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(TopCodeActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... arg1) throws AppException {
			// An unknown request code matches no case and returns null.
			Object obj = null;
			switch (what) {
			case Left:
				Map<String, String> map = new HashMap<String, String>();
				obj = mApplication.task.CommonPost("http://www.travel-site.example/user/getdomain", map,
						Domain.class.getSimpleName());
				break;
			case Right:
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("domainid", arg1[0]);
				// The users request carries the domain id passed as the first string argument,
				// plus the stored user id.
				map1.put("userid", PreferenceHelper.GetUserId(TopCodeActivity.this));
				obj = mApplication.task.CommonPost("http://www.travel-site.example/user/getbydomainid?", map1,
						User.class.getSimpleName());
				break;
			case DingYue:
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("userid", PreferenceHelper.GetUserId(TopCodeActivity.this));
				// The id comes from the adapter's subscribe callback.
				map2.put("lyhid", arg1[0]);
				obj = BaseApplication.mApplication.task.CommonPost("http://www.travel-site.example/subscribe/add?", map2,
						BaseBean.class.getSimpleName());
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// The dialog shown in onPreExecute is dismissed whether or not the request succeeded.
			dismissProgressDialog(TopCodeActivity.this);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case Left:
				Result<Domain> result2 = (Result<Domain>) result;
				// Only a type of "1" is acted on; any other type leaves both panes as they were.
				if (result2.getType().equals("1")) {
					list = result2.list;
					adapter = new DomainLeftAdapter(TopCodeActivity.this, list);
					leftView.setAdapter(adapter);
					// Resets to the first row, which is then selected and loaded so the right pane
					// follows the highlighted domain; an empty list leaves the right pane
					// untouched.
					mCurrentPosition =0;
					if (!list.isEmpty()) {
						list.get(0).setSelect(true);
						new Asyn().execute(Right,list.get(0).getDomainid());
					}
				}
				break;
			case Right:
				Result<User> result3 = (Result<User>) result;
				if (result3.getType().equals("1")) {
					// Each load builds a new adapter and listener, replacing the previous rows.
					topicAdapter = new TopCodeAdapter(TopCodeActivity.this, result3.list);
					rightView.setAdapter(topicAdapter);
					topicAdapter.notifyDataSetChanged();
					topicAdapter.setDingyueListener(new TopCodeAdapter.onDingYueListener(){

						@Override
						public void doDingYue(String lyhid) {
							new Asyn().execute(DingYue, lyhid);
						}
						
					});
					
				}
				break;
			case DingYue:
				Result<BaseBean> baseResult = (Result<BaseBean>) result;
				if (baseResult.getType().equals("1")) {
					
				}
				// Reloads the right pane for the domain at mCurrentPosition whatever the outcome,
				// and the toast shows the server's message on success and failure alike.
				new Asyn().execute(Right,list.get(mCurrentPosition).getDomainid());
				Toast.makeText(TopCodeActivity.this, baseResult.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
	@Override
	protected void onPause() {
		// Pauses the statistics and push SDKs before the framework pause; onResume mirrors this.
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
