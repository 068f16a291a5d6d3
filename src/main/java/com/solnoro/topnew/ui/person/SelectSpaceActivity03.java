/*
 * Final region-picking step. It loads the districts of the city id it received and, on a tap,
 * builds the full address label from the incoming "province city" string plus the district name.
 * If a "bean" extra was received, it opens the edit-address screen with that bean. Otherwise it
 * opens the add-address screen, adding the "AdressBean" extra if present. Both targets are started
 * with CLEAR_TOP, so the picker screens above an existing target are removed from the task.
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
import com.solnoro.topnew.adapter.DestinationSpaceAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.AdressBean;
import com.solnoro.topnew.entity.Space;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectSpaceActivity03 extends BaseActivity {

	ListView listView;
	DestinationSpaceAdapter adapter;
	List<Space> list;
	AdressBean bean,AddBean;
	/**
	 * CityName already holds "province city" from the previous screen.
	 */
	String id="",CityName="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_adress);
		setTitle("请选择地区");
		
		id=getIntent().getStringExtra("id");
		CityName=getIntent().getStringExtra("CityName");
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
				// The presence of bean selects the edit flow. Its absence selects the add flow. In
				// both flows the district id and the full label are sent as "id" and "Adress".
				if(bean!=null){
					Intent intent=new Intent(SelectSpaceActivity03.this, EditAdressActivity.class);
					intent.putExtra("id", list.get(position).getDistrictid());
					// For example, "A B" plus district "C" gives "A B C".
					intent.putExtra("Adress",  CityName+" "+list.get(position).getDistrictname());
					intent.putExtra("bean", bean);
					// With CLEAR_TOP, when the edit screen is already in the task, the activities
					// above it are finished instead of stacking a new copy on top of the pickers.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent); 
				}else{
					Intent intent=new Intent(SelectSpaceActivity03.this, AddAdressActivity.class);
					intent.putExtra("id", list.get(position).getDistrictid());
					intent.putExtra("Adress",  CityName+" "+list.get(position).getDistrictname());
					if(AddBean!=null){
						intent.putExtra("AdressBean", AddBean);
					}
					// Same back-stack handling for the add screen.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent); 
				}
			}
		});
		// Started without parameters because doInBackground reads the id field directly.
		new Asyn().execute();   
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		JPushInterface.onPause(SelectSpaceActivity03.this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		StatService.onResume(SelectSpaceActivity03.this);
		JPushInterface.onResume(SelectSpaceActivity03.this);
		super.onResume();
	}
	
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			SelectSpaceActivity03.showProgressDialog(SelectSpaceActivity03.this);
		}
		
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			SelectSpaceActivity03.dismissProgressDialog(SelectSpaceActivity03.this);
		}
		
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			// The city id comes from the field set in onCreate, not from params.
			map.put("cityid", id);
			return BaseApplication.mApplication.task.RequestProvince(
					"http://www.travelnews.example/destination/district?", map,Space.class.getSimpleName());
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<Space> response = (Result<Space>) result;
			// An empty or missing result leaves list empty and sets no adapter.
			list=new ArrayList<Space>();
			if(response.list!=null&&response.list.size()>0){
				list=response.list;
				adapter=new DestinationSpaceAdapter(SelectSpaceActivity03.this, list);
				listView.setAdapter(adapter);
			}
		}

	}
}
