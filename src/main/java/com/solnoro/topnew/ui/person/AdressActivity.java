/*
 * Shows the user's saved shipping addresses and lets them delete one or make one the default. The
 * list is requested in onResume, so it reloads on first show and each time the user returns, for
 * instance after adding an address through the right-hand button. Asyn serves three request codes.
 * Request loads the list and builds a fresh AdressAdapter whose delete and default callbacks start
 * Delect and SetMorenAddr. A successful delete or default change starts Request again, so the list
 * shows the server's state.
 */
package com.solnoro.topnew.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.AdressAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.AdressBean;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理收货地址
 */
public class AdressActivity extends BaseActivity{
	
	/**
	 * Request codes shared by doInBackground and onResult; each value must stay distinct.
	 */
	private final int Request = 1;
	private final int Delect = 2;
	private final int SetMorenAddr = 3;
	
	ListView listView;
	List<AdressBean> list;
	AdressAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_adress);
		setTitle("收货地址");
		initView();
		setRightBtnEvent(true, new View.OnClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(AdressActivity.this, AddAdressActivity.class);
				startActivity(in);
			}
		},"新增", 0);
	}
	
	private void initView(){
		listView = (ListView)findViewById(R.id.listAdress);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list whenever the screen returns to
		// the foreground.
		new Asyn().execute(Request);
		StatService.onResume(this);
	    JPushInterface.onResume(this);
	}
	
	
	class Asyn extends AsyncTask<String, Object>{
		
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			BaseActivity.showProgressDialog(AdressActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... strings) throws AppException {
			Map<String, String> map;
			Object object = null;
			switch (what) {
			case Request:
				map = new HashMap<String, String>();
				map.put("userid", PreferenceHelper.GetUserId(AdressActivity.this));
				object = mApplication.task.CommonPost("http://www.newsapp.example/user/getUseraddr?", map, AdressBean.class.getSimpleName());
				break;
			case Delect:
				map = new HashMap<String, String>();
				map.put("id", strings[0]);
				object = mApplication.task.CommonPost("http://www.newsapp.example/user/delUseraddr?", map, BaseBean.class.getSimpleName());
				break;
			case SetMorenAddr:
				map = new HashMap<String, String>();
				map.put("id", strings[0]);
				map.put("userid", PreferenceHelper.GetUserId(AdressActivity.this));
				// Marks the address with this id as the user's default.
				map.put("moren", "1");
				object = mApplication.task.CommonPost("http://www.newsapp.example/user/updateUseraddr?", map, BaseBean.class.getSimpleName());
				break;
			default:
				break;
			}
			return object;
		}
		
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			BaseActivity.dismissProgressDialog(AdressActivity.this);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case Request:
				com.solnoro.topnew.net.Result<AdressBean> response = (com.solnoro.topnew.net.Result<AdressBean>) result;
				// On any other type, the earlier adapter, if there is one, stays in place.
				if(response.getType().equals("1")){
					list = response.list;
					adapter = new AdressAdapter(AdressActivity.this, list);
					listView.setAdapter(adapter);
					// Listeners are attached to each new adapter because every reload replaces the
					// old one.
					adapter.setDelectListener(new AdressAdapter.OnDelectListener() {
						
						@Override
						public void doDelect(String id) {
							new Asyn().execute(Delect,id);
						}
					});
					adapter.SetOnMorenAddrListener(new AdressAdapter.OnMorenAddrListener() {
						@Override
						public void DoSetMorenAddr(String id) {
							new Asyn().execute(SetMorenAddr,id);
						}
					});
				}
				break;
			case Delect:
				com.solnoro.topnew.net.Result<BaseBean> response1 = (com.solnoro.topnew.net.Result<BaseBean>) result;
				if(response1.getType().equals("1")){
					// Reloads after a success so the removed row disappears; the message is shown
					// whatever the outcome.
					new Asyn().execute(Request);
				}
				showText(response1.getMsg());
				break;
			case SetMorenAddr:
				com.solnoro.topnew.net.Result<BaseBean> response2 = (com.solnoro.topnew.net.Result<BaseBean>) result;
				if(response2.getType().equals("1")){
					// Reloads so the list reflects the new default; the message is shown either
					// way.
					new Asyn().execute(Request);
				}
				showText(response2.getMsg());
				break;
			default:
				break;
			}
		}

	}
	
	@Override
	protected void onPause() {
		// Pause is forwarded to the statistics and push SDKs, and onResume does the same after
		// starting the reload.
		StatService.onPause(this);
		JPushInterface.onPause(this);
		super.onPause();
	}

}
