/*
 * Shows one account's profile, its paged news list and a subscribe button; the account id comes
 * from the "id" intent extra. One inner task class serves four request codes: doInBackground picks
 * the endpoint and parameters for each code, and onResult applies each reply to the views.
 * initData starts the profile request and the first news page, and also the subscription-state
 * query when a user is logged in. Pressing the button posts a subscription and then queries the
 * state again to relabel the button. The scroll view's tag holds the current news page number.
 */
package com.solnoro.topnew.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.DyDetailListAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.InformationBean;
import com.solnoro.topnew.entity.User;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.util.StringUtils;
import com.solnoro.topnew.widget.MyListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 订阅详情页面
 */
public class DingYueDetailActivity extends BaseActivity {

	/**
	 * Request codes shared by execute calls, doInBackground and onResult.
	 */
	private final int GetUser = 0,GetDetailList = 1,AddAttention = 2,IsAttention= 3;

	/**
	 * The account id is sent as userid for the profile and news requests, and as lyhid for both
	 * subscription requests.
	 */
	private String id = "";

	private ImageView img;
	
	private TextView txt_name,txt_des;
	
	private TextView btn_dy;

	private PullToRefreshScrollView dy_ScrollView;
	
	private MyListView listView;
	
	private DyDetailListAdapter mDyDetailListAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dingyue_detail_layout);
		setTitle("");
		id = getIntent().getStringExtra("id");
		initView();
		initData();
	}

	private void initView() {
		img = (ImageView) findViewById(R.id.img);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_des = (TextView) findViewById(R.id.txt_des);
		btn_dy = (TextView) findViewById(R.id.btn_dy);
		
		btn_dy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A logged-out user is sent to the login screen; otherwise the subscription is
				// posted.
				if(StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(DingYueDetailActivity.this))){
					Intent in05 = new Intent(DingYueDetailActivity.this, LoginActivity.class);
					startActivity(in05);
					Toast.makeText(DingYueDetailActivity.this, "请先去登录！", Toast.LENGTH_SHORT).show();
				}else{
					new Asyn().execute(AddAttention);
				}
			}
		});

		dy_ScrollView = (PullToRefreshScrollView) findViewById(R.id.dy_ScrollView);
		dy_ScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		dy_ScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down resets the page to 1, so onResult replaces the list instead of
				// appending.
				dy_ScrollView.setTag("1");
				new Asyn().execute(GetDetailList,"1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// For example, tag "1" gives page 2. The new tag is stored as an Integer here,
				// while the other paths store a String.
				int page = StringUtils.toInt(dy_ScrollView.getTag())+1;
				dy_ScrollView.setTag(page);
				new Asyn().execute(GetDetailList,String.valueOf(page));
			}
		});
		
		listView = (MyListView) findViewById(R.id.dylistView);		
	}

	private void initData() {
		new Asyn().execute(GetUser);
		
		// The tag is set before the request so that onResult treats this reply as page 1.
		dy_ScrollView.setTag("1");
		new Asyn().execute(GetDetailList,"1");
		
		// Logged-out users get the subscribe label without a server query.
		if(StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(this))){
			btn_dy.setText("订阅");
		}else{
			new Asyn().execute(IsAttention);
		}		 
	}


	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Every task instance shows the progress dialog here and dismisses it in onPreResult.
			showProgressDialog(mContext);
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			dismissProgressDialog(mContext);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			switch (what) {
			case GetUser:
				
				Map<String, String> mapUser = new HashMap<String, String>();
				mapUser.put("userid", id);

				// The profile request uses CommonPostBean, and its single-object reply is read
				// through getT in onResult.
				obj = mApplication.task.CommonPostBean(
						"http://www.tour-service.example/user/get?", mapUser,
						User.class.getSimpleName());
				break;
				
			case GetDetailList:
				Map<String, String> mapNews = new HashMap<String, String>();
				mapNews.put("userid", id);
				mapNews.put("pagesize", "10");
				// Ten items per page; params[0] carries the page number.
				mapNews.put("page", params[0]);
				obj = mApplication.task.CommonPost("http://www.tour-service.example/news/getNewsByLyhid?", 
						mapNews, InformationBean.class.getSimpleName());
				break;
				
			case AddAttention:
				Map<String, String> mapAdd = new HashMap<String, String>();
				mapAdd.put("userid", PreferenceHelper.GetUserId(DingYueDetailActivity.this));
				mapAdd.put("lyhid", id);
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://www.tour-service.example/subscribe/add?", mapAdd,
						BaseBean.class.getSimpleName());
				break;
				
			case IsAttention:
				Map<String, String> mapIsAttention = new HashMap<String, String>();
				mapIsAttention.put("userid", PreferenceHelper.GetUserId(DingYueDetailActivity.this));
				mapIsAttention.put("lyhid", id);
				// The state query uses CommonCollection, and its reply is read through getRows in
				// onResult.
				obj = BaseApplication.mApplication.task.CommonCollection(
						"http://www.tour-service.example/subscribe/istrue?",
						mapIsAttention);
				break;


			default:
				break;
			}
			return obj;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetUser:
				Result<User> userResult = (Result<User>)result;
				User bean = userResult.getT();
				// The head image path from the profile is appended to the service host to form the
				// full image address.
				mApplication.imageLoader.displayImage("http://www.tour-service.example"+bean.getHeadimage(), img);
				txt_name.setText(bean.getUsername());
				txt_des.setText(bean.getIntroduce());
				break;
				
			case GetDetailList:
				Result<InformationBean> newsResult = (Result<InformationBean>)result;
				// Page 1 replaces the adapter, and later pages append non-empty results. Both
				// branches notify the adapter and end the refresh animation.
				if(StringUtils.toInt(dy_ScrollView.getTag()) == 1){
					if(mDyDetailListAdapter != null){
						mDyDetailListAdapter.clear();
					}
					mDyDetailListAdapter = new DyDetailListAdapter(DingYueDetailActivity.this, newsResult.list);
					listView.setAdapter(mDyDetailListAdapter);
				}else{
					if(newsResult.list.size() > 0){
						mDyDetailListAdapter.addAll(newsResult.list);
					}
				}
				mDyDetailListAdapter.notifyDataSetChanged();
				dy_ScrollView.onRefreshComplete();
				break;
				
			case AddAttention:
				Result<BaseBean> addResult = (Result<BaseBean>) result;
				// The state is queried again whatever the outcome, so the button label follows the
				// server.
				new Asyn().execute(IsAttention);
				// A type of "1" shows a success toast; any other type shows the server's message.
				if (addResult.getType().equals("1")) {
					Toast.makeText(DingYueDetailActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(DingYueDetailActivity.this, addResult.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
				
			case IsAttention:
				Result<BaseBean> subscribeResult = (Result<BaseBean>)result;
				// A rows value of "1" means subscribed, so the button offers "取消订阅"; any other
				// value shows "订阅".
				if (subscribeResult.getRows().equals("1")) {
					btn_dy.setText("取消订阅");
				} else {
					btn_dy.setText("订阅");
				}
				break;

			default:
				break;
			}

		}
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
