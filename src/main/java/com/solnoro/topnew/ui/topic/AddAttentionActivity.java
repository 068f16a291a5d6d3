/*
 * Loads a list of users from the server and lets the signed-in user follow one of them. The inner
 * Asyn task handles every request and chooses its work from an integer code: Request loads the
 * list, and Attention posts a follow and then reloads the list. A progress dialog opens before
 * each request and closes before the result is handled. Tapping a row opens that user's personal
 * homepage with the user's id.
 */
package com.solnoro.topnew.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.AddAttentionAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.User;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.ui.person.PersonalHomepPageActivity;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class AddAttentionActivity extends BaseActivity {
	
	ListView listView ;
	AddAttentionAdapter adapter;
	
	/**
	 * Request codes passed as the first argument to execute and switched on in both doInBackground
	 * and onResult, so each must stay distinct.
	 */
	private final int Request = 1;
	private final int Attention = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview);
		setTitle("添加关注");
		initView();
	}
	
	private void initView(){
		listView = (ListView) findViewById(R.id.listview);
		new Asyn().execute(Request);
		// item的点击监听事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the id from the adapter, which exists only after a Request result has
				// succeeded.
				startActivity(new Intent(AddAttentionActivity.this, PersonalHomepPageActivity.class).putExtra(
						"id", adapter.getItem(position).getId()));
			}
		});
	}
	
	/**
	 * String params carry request data, such as the id to follow in params[0], while the int code
	 * chooses the branch.
	 */
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(AddAttentionActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			Map<String, String> map ;
			switch (what) {
			case Request:
				map = new HashMap<String, String>();
				map.put("userid", PreferenceHelper.GetUserId(AddAttentionActivity.this));				
			
				obj = mApplication.task.CommonPost("http://www.app-server.example/user/getusers?", map,
						User.class.getSimpleName());
				break;
			case Attention:
				map = new HashMap<String, String>();
				map.put("userid", PreferenceHelper.GetUserId(AddAttentionActivity.this));	
				// params[0] is the id that the OnAttentionListener callback passes into execute.
				map.put("concernid", params[0]);
				obj = mApplication.task.CommonPost("http://www.app-server.example/subscribe/add?", map,
						BaseBean.class.getSimpleName());
				break;
			default:
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Called with isSuccess but dismisses the dialog whatever its value, so the dialog
			// does not stay open after a failed request.
			dismissProgressDialog(AddAttentionActivity.this);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case Request:
				@SuppressWarnings("unchecked")
				com.solnoro.topnew.net.Result<User> re = (com.solnoro.topnew.net.Result<User>) result;
				// Type "1" marks success; on any other type the current adapter and list stay as
				// they were.
				if(re.getType().equals("1")){			
					// Each successful load builds a new adapter over re.list, so the follow
					// listener below is attached again every time.
					adapter = new AddAttentionAdapter(AddAttentionActivity.this, re.list);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					
					adapter.setAttention(new AddAttentionAdapter.OnAttentionListener() {
						
						@Override
						public void AddAttention(String id) {
							//判断当前是否登录，去关注
							if (StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(AddAttentionActivity.this))) {
								startActivity(new Intent(AddAttentionActivity.this, LoginActivity.class));
								Toast.makeText(AddAttentionActivity.this, "请先去登录！", Toast.LENGTH_SHORT).show();
							}else {
								new Asyn().execute(Attention,id);
							}
						}
					});
				}
				
				break;
			case Attention:
				com.solnoro.topnew.net.Result<BaseBean> r = (com.solnoro.topnew.net.Result<BaseBean>) result;
				// Reloads the list after a follow whether or not it succeeded, and shows the
				// server's message.
				new Asyn().execute(Request);
				showText(r.getMsg());
				break;
			default:
				break;
			}
		}

	}
	
	
	@Override
	protected void onPause() {
		// Forwards the lifecycle events to the statistics and push SDKs before calling the base
		// class.
		StatService.onPause(this); //百度统计
		JPushInterface.onPause(this); //极光推送
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		StatService.onResume(this); //百度统计
		JPushInterface.onResume(this); //极光推送
		super.onResume();
	}

}
