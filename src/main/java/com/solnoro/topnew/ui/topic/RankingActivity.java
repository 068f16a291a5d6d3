/*
 * Shows the ranking for one vote. The vote id and title arrive as intent extras and the title is
 * displayed. A single POST keyed by typeid returns TpRankingBean rows, which fill the list through
 * TpRankingAdapter. A loading overlay covers the screen while the request runs.
 */
package com.solnoro.topnew.ui.topic;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.TpRankingAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.TpRankingBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;

import java.util.HashMap;

/**排行榜页面
 */
public class RankingActivity extends BaseActivity {
	public ListView mListView;
	public TpRankingAdapter mAdapter;
	private TextView txt_title;
	RelativeLayout loading;
	/**
	 * The empty defaults are overwritten in onCreate by getStringExtra, which yields null when an
	 * extra is absent.
	 */
	String id ="",str_title="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking_layout);
		id = getIntent().getStringExtra("id");
		str_title = getIntent().getStringExtra("str_title");
		initView();
		initData();
	}
	
	private void initView(){
		loading = (RelativeLayout) findViewById(R.id.loading);
		txt_title =(TextView) this.findViewById(R.id.txt_title);
		mListView =(ListView) this.findViewById(R.id.mListView);
		
	}
	
	private void initData(){
		txt_title.setText(str_title);
		// Executed without a what code; doInBackground never reads it and always sends the same
		// request.
		new Asyn().execute();
	}
	
	class Asyn extends AsyncTask<String, Object>{

		
		
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Hidden again in onPreResult once the request returns.
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(int what, String... param)
				throws AppException {

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("typeid", id);
			
			return BaseApplication.mApplication.task.CommonPost("http://203.0.113.10/vote/votepointorderlist?", map, TpRankingBean.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean state, int what) {
			super.onPreResult(state, what);
			loading.setVisibility(View.GONE);
		}

		@Override
		protected void onResult(int what, Object object) {
			super.onResult(what, object);
			Result<TpRankingBean> result = (Result<TpRankingBean>) object;
			// A non-empty list replaces the adapter, and an empty one shows the server's message;
			// a null list leaves the screen as it was.
			if(result.list != null ){
				if(result.list.size() > 0){
					mAdapter = new TpRankingAdapter(RankingActivity.this, result.list);
					mListView.setAdapter(mAdapter);
				}else{
					showText(result.getMsg());
				}
			}
		}
		

	
	}
	@Override
	protected void onPause() {
		// StatService and JPushInterface are told of each pause, matching the calls in onResume.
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
