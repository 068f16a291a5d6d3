/*
 * Sets up a screen listing the people who liked an item. onCreate inflates the layout, sets the
 * title and finds the pull-to-refresh list, while pause and resume are forwarded to the Baidu
 * statistics and JPush SDKs.
 */
package com.solnoro.topnew.ui.home;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.JoinedAdapter;
import com.solnoro.topnew.app.BaseActivity;

/**
 * 赞过的人
 */
public class ZanListActivity extends BaseActivity{
	
	PullToRefreshListView listView;
	
	JoinedAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mysubscription);
		setTitle("赞过的人");
		initView();
	}
	
	private void initView(){
		listView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
		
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
