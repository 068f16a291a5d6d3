/*
 * Second region-picking step. It reads the province id and name from its intent, loads that
 * province's cities, and on a tap opens the district screen. It passes the city id and a combined
 * "province city" label, and forwards both address beans when present. Progress-dialog handling
 * matches the province screen: shown before the request, dismissed before the result.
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
import com.solnoro.topnew.adapter.DestinationCityAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.AdressBean;
import com.solnoro.topnew.entity.City;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectSpaceActivity02 extends BaseActivity {

	ListView listView;
	DestinationCityAdapter adapter;
	List<City> list;
	AdressBean bean,AddBean;
	/**
	 * The "" defaults are replaced in onCreate by getStringExtra, which gives null when an extra
	 * is absent.
	 */
	String id="",ProvinceName="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_adress);
		setTitle("请选择地区");
		
		// Province id from the previous screen; later sent as the "proid" request parameter.
		id=getIntent().getStringExtra("id");
		ProvinceName=getIntent().getStringExtra("ProvinceName");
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
				Intent intent=new Intent(SelectSpaceActivity02.this, SelectSpaceActivity03.class);
				// The city id becomes the "id" extra, which the district screen sends as "cityid".
				intent.putExtra("id", list.get(position).getCityid());
				// Builds the label shown later. For example, province "A" and city "B" give "A B".
				// The district screen then appends its own name.
				intent.putExtra("CityName", ProvinceName+" "+list.get(position).getCityname());
				if(bean!=null){
					intent.putExtra("bean", bean);
				}
				if(AddBean!=null){
					intent.putExtra("AdressBean", AddBean);
				}
				startActivity(intent);
			}
		});
		// The province id is passed as params[0], which doInBackground puts into the request map.
		new Asyn().execute(id); 
		
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		JPushInterface.onPause(SelectSpaceActivity02.this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		StatService.onResume(SelectSpaceActivity02.this);
		JPushInterface.onResume(SelectSpaceActivity02.this);
		super.onResume();
	}
	
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Progress dialog around the city request, dismissed in onPreResult.
			SelectSpaceActivity02.showProgressDialog(SelectSpaceActivity02.this);
		}
		
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			SelectSpaceActivity02.dismissProgressDialog(SelectSpaceActivity02.this);
		}
		
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			// The only request parameter: the province id received from the previous screen.
			map.put("proid", params[0]);
			return BaseApplication.mApplication.task.RequestProvince(
					"http://www.travelnews.example/destination/city?", map,City.class.getSimpleName());
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<City> response = (Result<City>) result;
			// As on the province screen, an empty or missing list leaves list empty and the
			// adapter unset.
			list=new ArrayList<City>();
			if(response.list!=null&&response.list.size()>0){
				list=response.list;
				adapter=new DestinationCityAdapter(SelectSpaceActivity02.this, list);
				listView.setAdapter(adapter);
			}
		}

	}
}
