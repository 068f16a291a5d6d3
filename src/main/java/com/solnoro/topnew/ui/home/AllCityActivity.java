/*
 * Shows a list of cities fetched from the server and hands the tapped one back to the caller.
 * initView wires the click handler and starts an Asyn task. The task shows a progress dialog,
 * posts the AllCity method with an empty parameter map, dismisses the dialog, then fills the list
 * through a DestinationCityAdapter. A tap returns that city's name under the "name" extra with
 * RESULT_OK and closes the screen.
 */
package com.solnoro.topnew.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.DestinationCityAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.entity.City;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.net.URLs;

import java.util.HashMap;

public class AllCityActivity extends BaseActivity {
	ListView cityList;
	DestinationCityAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_city);
		setTitle("选择城市");
		initView();
	}

	private void initView() {
		cityList = (ListView) findViewById(R.id.cityList);
		cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The adapter exists only after onResult, but until then the list has no rows, so
				// a tap cannot reach a null adapter.
				setResult(RESULT_OK, new Intent().putExtra("name", adapter.getItem(arg2).getCityname()));
				finish();
			}
		});
		new Asyn().execute();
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

	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(AllCityActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			return mApplication.task.CommonPost(URLs.Method.AllCity, new HashMap<String, String>(),
					City.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Dismisses without looking at isSuccess, so every call here closes the dialog
			// whatever the outcome.
			dismissProgressDialog(AllCityActivity.this);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<City> re = (Result<City>) result;
			// Rebuilds the adapter from the reply's list; its positions are the ones the click
			// handler passes to getItem.
			adapter = new DestinationCityAdapter(AllCityActivity.this, re.list);
			cityList.setAdapter(adapter);
		}
	}
}
