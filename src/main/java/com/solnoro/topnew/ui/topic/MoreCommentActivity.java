/*
 * Fetches the comments for the id passed in the starting intent and lists them. onCreate reads the
 * id, initView starts a single Asyn request, and onResult builds a MoreCommentAdapter from the
 * reply, while a progress dialog covers the request from onPreExecute until onPreResult.
 */
package com.solnoro.topnew.ui.topic;

import android.os.Bundle;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.MoreCommentAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.entity.Invitationreply;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;

import java.util.HashMap;
import java.util.Map;

public class MoreCommentActivity extends BaseActivity {

	ListView listView;
	MoreCommentAdapter adapter;
	String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_morecomment);
		setTitle("更多评论");
		// getStringExtra returns null when the extra is absent; the value goes into the request
		// map unchanged.
		id= getIntent().getStringExtra("id");
		initView();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
		new Asyn().execute();
	}

	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(MoreCommentActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// The request code is ignored; every call sends just the id.
			Map<String, String> map = new HashMap<>();
			map.put("id", id);
			Object obj = mApplication.task.CommonPost(
					"http://www.app-server.example/topic/getInvitation?", map,
					Invitationreply.class.getSimpleName());
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// The dismissal does not depend on isSuccess, so the dialog closes after failed
			// requests as well.
			dismissProgressDialog(MoreCommentActivity.this);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<Invitationreply> re = (Result<Invitationreply>) result;
			// Only a type of "1" fills the list; otherwise no adapter is set and the list stays
			// empty.
			if (re.getType().equals("1")) {
				adapter=new MoreCommentAdapter(MoreCommentActivity.this, re.list);
				listView.setAdapter(adapter);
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
