/*
 * Lists provinces fetched by a server post and returns the one the user taps to the caller.
 * initData starts the Asyn task, and onResult builds the adapter from the Result list. The item
 * listener then reads that adapter and finishes with RESULT_OK and the "proid" and "proname"
 * extras.
 */
package com.solnoro.topnew.dz.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.DestinationProvinceAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.ProvinceBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;

import java.util.HashMap;
import java.util.Map;

public class ProvinceActivity extends BaseActivity {

	/**
	 * Request code for the province fetch. It selects both the post in doInBackground and the
	 * branch in onResult.
	 */
	public final int GetProvince = 0;
	ListView listview;

	DestinationProvinceAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_layout);
		setTitle("选择省份");
		initView();
		initData();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		// adapter is set only after a successful fetch, and the list has no items to tap before
		// then.
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent = new Intent();
				intent.putExtra("proid", adapter.getItem(position).getProid());
				intent.putExtra("proname", adapter.getItem(position)
						.getProname());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	private void initData() {
		// Passes only the request code, since the province post sends an empty parameter map.
		new Asyn().execute(GetProvince);
	}

	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			Map<String, String> postMap = null;
			switch (what) {
			case GetProvince:
				postMap = new HashMap<String, String>();
				obj = BaseApplication.mApplication.task.CommonPost("http://www.tour-host.example/destination/province",
						postMap, ProvinceBean.class.getSimpleName());
				break;
			}
			return obj;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetProvince:
				Result<ProvinceBean> response = (Result<ProvinceBean>) result;
				// Type "1" means success, and the returned list backs a new adapter. Any other
				// type shows "暂无数据" and leaves the list empty.
				if (response.getType().equals("1")) {
					adapter = new DestinationProvinceAdapter(ProvinceActivity.this,
							response.list);
					listview.setAdapter(adapter);
				} else {
					showText("暂无数据");
				}
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		// Stats and push SDK hooks, paired with the same calls in onResume.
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
