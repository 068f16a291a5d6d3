/*
 * First of three region-picking screens. It loads the province list, and a tap opens the city
 * screen with the province's id and name. The two address beans it received are passed along
 * unchanged, so they reach the final district screen. Its Asyn task shows a progress dialog before
 * the request and dismisses it before the result is handled.
 */
package com.solnoro.topnew.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.DestinationProvinceAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.AdressBean;
import com.solnoro.topnew.entity.ProvinceBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectSpaceActivity01 extends BaseActivity {

	ListView listView;
	DestinationProvinceAdapter adapter;
	/**
	 * Items currently shown. The click handler indexes this by position, so it must match what the
	 * adapter displays.
	 */
	List<ProvinceBean> list;
	/**
	 * bean comes from the "bean" extra and AddBean from the "AdressBean" extra. Either may be
	 * null. The last screen uses the presence of bean to pick its target.
	 */
	AdressBean bean,AddBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_adress);
		setTitle("请选择地区");
		
		bean=(AdressBean) getIntent().getSerializableExtra("bean");
		AddBean=(AdressBean) getIntent().getSerializableExtra("AdressBean");
		initView();
	}

	private void initView() {
		listView=(ListView) findViewById(R.id.listAdress);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(SelectSpaceActivity01.this, SelectSpaceActivity02.class);
				// The province id and name travel as extras. The next screen sends the id as
				// "proid" and uses the name as a prefix for the displayed address.
				intent.putExtra("id", list.get(position).getProid());
				intent.putExtra("ProvinceName", list.get(position).getProname());
				// Each bean is forwarded under the same extra key it arrived with, and only if
				// present.
				if(bean!=null){
					intent.putExtra("bean", bean);
				}
				if(AddBean!=null){
					intent.putExtra("AdressBean", AddBean);
				}
				startActivity(intent);
			}
		});
		// Started with no parameters because the province request needs none.
		new Asyn().execute();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		JPushInterface.onPause(SelectSpaceActivity01.this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		StatService.onResume(SelectSpaceActivity01.this);
		JPushInterface.onResume(SelectSpaceActivity01.this);
		super.onResume();
	}
	
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// The dialog is shown on the activity before the background request starts.
			SelectSpaceActivity01.showProgressDialog(SelectSpaceActivity01.this);
		}
		
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Dismissed before onResult, and called with a success flag, so the dialog closes
			// whether or not the request succeeds.
			SelectSpaceActivity01.dismissProgressDialog(SelectSpaceActivity01.this);
		}
		
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			// The request is sent with an empty parameter map and passes the ProvinceBean simple
			// class name along with the URL.
			return BaseApplication.mApplication.task.RequestProvince(
					"http://www.travelnews.example/destination/province", map,ProvinceBean.class.getSimpleName());
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<ProvinceBean> response = (Result<ProvinceBean>) result;
			// list is reset first. If the response has no items, list stays empty and no adapter
			// is set, leaving the screen blank on first load.
			list=new ArrayList<ProvinceBean>();
			if(response.list!=null&&response.list.size()>0){
				list=response.list;
				adapter=new DestinationProvinceAdapter(SelectSpaceActivity01.this, list);
				listView.setAdapter(adapter);
			}
		}

	}
}
