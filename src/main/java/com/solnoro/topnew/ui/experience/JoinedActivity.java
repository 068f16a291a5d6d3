/*
 * Lists the members who have signed up for an event, taking the list from the "JoinList" extra
 * that ExperienceDetailsActivity sends and handing it to JoinedAdapter.
 */
package com.solnoro.topnew.ui.experience;

import android.os.Bundle;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.JoinedAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.entity.JoinMember;

import java.util.List;

public class JoinedActivity extends BaseActivity {
	ListView listView;
	List<JoinMember> list;
	JoinedAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_joined);
		setTitle("已报名");
		// The list read here is passed unchanged to the adapter created in initView.
		list = (List<JoinMember>) getIntent().getSerializableExtra("JoinList");
		initView();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.listView);
		adapter = new JoinedAdapter(this, list);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onPause() {
		// Lifecycle changes are reported to the statistics and push libraries before the
		// superclass call.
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
