/*
 * Builds a landing screen with a swipeable banner, a row of indicator dots under it, four entry
 * buttons and a list of recommended users who can be subscribed to. On start it fires two requests
 * through the inner Asyn task, one for the users and one for the banner items; a third request
 * code adds a subscription and then reloads the users. The banner items in list drive both the
 * pager adapter and the number of dots, and showPoint lights the dot that matches the current
 * page. Subscribing needs a stored user id; without one, the screen opens the login screen
 * instead.
 */
package com.solnoro.topnew.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.DingYueAdapter;
import com.solnoro.topnew.adapter.ViewPageAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.ADV;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.User;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐的话题
 */
public class TopTopicActivity extends BaseActivity implements View.OnClickListener {
	/* 请求码 */
	private final int DingYue = 0;
	/**
	 * These codes must stay distinct, since doInBackground and onResult both switch on the value
	 * given to execute.
	 */
	private final int AddDingYue = 2;
	private final int ADVReques = 3;

	private ViewPager mainActivity_viewpage;
	private LinearLayout mainFragment_layoutPoint;
	private ViewPageAdapter adapter;
	TextView hot;
	TextView interest;
	TextView fresh;
	TextView type;
	/**
	 * Banner items from the last successful banner request; null until then, which createPointView
	 * allows for.
	 */
	List<ADV> list;
	DingYueAdapter listAdapter;
	ListView topicList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_toptopic);
		setTitle("旅友号");
		// The right title button has no text, shows a search icon and opens the search screen.
		setRightBtnEvent(true,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TopTopicActivity.this, SearchActivity.class));
			}
		},"",R.drawable.ico_search01);
		initView();
		
	}

	private void initView() {
		mainActivity_viewpage = (ViewPager) findViewById(R.id.mainActivity_viewpage);
		mainFragment_layoutPoint = (LinearLayout) this.findViewById(R.id.mainFragment_layoutPoint);
		hot = (TextView) findViewById(R.id.hot);
		interest = (TextView) findViewById(R.id.interest);
		fresh = (TextView) findViewById(R.id.fresh);
		type = (TextView) findViewById(R.id.type);
		topicList = (ListView) findViewById(R.id.topicList);
		hot.setOnClickListener(this);
		interest.setOnClickListener(this);
		fresh.setOnClickListener(this);
		type.setOnClickListener(this);
		mainActivity_viewpage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the parent from intercepting this gesture so horizontal swipes reach the
				// pager; returning false still lets the pager handle the event itself.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		mainActivity_viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Keeps the lit dot in step with the page the pager settles on.
				showPoint(index);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// The two requests are independent and each result branch touches only its own views, so
		// the order in which they finish does not matter.
		new Asyn().execute(DingYue);
		new Asyn().execute(ADVReques);
	}

	/**
	 * 将上一个点设置为默认点，再将当前点设置为点亮
	 * 
	 * @param currentPoint
	 */
	private void showPoint(int currentPoint) {
		// Lights the dot at currentPoint and resets every other one; an index past the last dot
		// leaves all of them unlit.
		for (int i = 0; i < mainFragment_layoutPoint.getChildCount(); i++) {
			ImageView dian_3d = (ImageView) mainFragment_layoutPoint.getChildAt(i);
			if (i == currentPoint) {
				dian_3d.setImageResource(com.solnoro.topnew.R.drawable.ico_phint_enter);
			} else {
				dian_3d.setImageResource(com.solnoro.topnew.R.drawable.ico_phint_default);
			}
		}
	}

	/**
	 * 创建Point的视图
	 */
	private void createPointView() {
		// Clears old dots first so a reload does not add duplicates; there is one dot per banner
		// item, e.g. three items give three dots with the first lit.
		mainFragment_layoutPoint.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes raw pixels, here 5 on each side.
		params.setMargins(5, 5, 5, 5);
		for (int i = 0; list!=null && i < list.size(); i++) {
			ImageView tv = new ImageView(this);
			tv.setImageResource(com.solnoro.topnew.R.drawable.ico_phint_default);
			mainFragment_layoutPoint.addView(tv, params);
		}
		showPoint(0);
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.hot:
			// The three category buttons open the same screen and differ only in the type extra,
			// "1", "2" or "3".
			startActivity(new Intent(TopTopicActivity.this, HotActivity.class).putExtra("type", "1"));
			break;
		case R.id.interest:
			startActivity(new Intent(TopTopicActivity.this, HotActivity.class).putExtra("type", "2"));
			break;
		case R.id.fresh:
			startActivity(new Intent(TopTopicActivity.this, HotActivity.class).putExtra("type", "3"));
			break;
		case R.id.type:
			// The type button opens the domain picker in TopCodeActivity.
			Intent in = new Intent(TopTopicActivity.this, TopCodeActivity.class);
			startActivity(in);
			break;
		}
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(TopTopicActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... arg1) throws AppException {
			Object obj = null;
			switch (what) {
			case DingYue:
				Map<String, String> map = new HashMap<String, String>();
				// The stored user id is sent even when none is stored; only the subscribe callback
				// checks for a login.
				map.put("userid", PreferenceHelper.GetUserId(TopTopicActivity.this));
				obj = mApplication.task.CommonPost("http://www.travel-site.example/user/getlyh", map,
						User.class.getSimpleName());
				break;
			case AddDingYue:
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("userid", PreferenceHelper.GetUserId(TopTopicActivity.this));
				map2.put("lyhid", arg1[0]);
				obj = BaseApplication.mApplication.task.CommonPost("http://www.travel-site.example/subscribe/add?", map2,
						BaseBean.class.getSimpleName());
				break;
			case ADVReques:
				Map<String, String> map1 = new HashMap<String, String>();
				// The banner request sends no parameters.
				obj = BaseApplication.mApplication.task.CommonPost("http://www.travel-site.example/newsadd/hotadd", map1,
						ADV.class.getSimpleName());
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// The progress dialog is dismissed for every result, whether it succeeded or not.
			dismissProgressDialog(TopTopicActivity.this);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case DingYue:
				Result<User> userResult = (Result<User>) result;
				listAdapter = new DingYueAdapter(TopTopicActivity.this, userResult.list);
				topicList.setAdapter(listAdapter);
				// Resizes the list to the total height of its rows; it runs after setAdapter
				// because that height comes from the adapter's children.
				BaseActivity.setListViewHeightBasedOnChildren(topicList);
				listAdapter.setDingyueListener(new DingYueAdapter.onDingYueListener() {

					@Override
					public void doDingYue(String lyhid) {
						// With no stored user id, this opens login and shows a prompt instead of
						// sending the subscribe request.
						if(StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(TopTopicActivity.this))){
							startActivity(new Intent(TopTopicActivity.this,LoginActivity.class));
							Toast.makeText(TopTopicActivity.this, "请先去登录！", Toast.LENGTH_SHORT).show();
						}else{
							new Asyn().execute(AddDingYue, lyhid);
						}
						
					}
				});
				break;
			case ADVReques:
				Result<ADV> advResult = (Result<ADV>) result;
				// The banner changes only on a type of "1"; otherwise the old pages and dots stay.
				if (advResult.getType().equals("1")) {
					list = advResult.list;
					adapter = new ViewPageAdapter(TopTopicActivity.this, list);
					mainActivity_viewpage.setAdapter(adapter);
					createPointView();
				}
				break;
			case AddDingYue:
				Result<BaseBean> baseResult = (Result<BaseBean>) result;
				// Reloads the recommended users after any subscribe result and shows the server's
				// message whether or not it succeeded.
				new Asyn().execute(DingYue);
				Toast.makeText(TopTopicActivity.this,baseResult.getMsg(),Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		// Pauses the statistics and push SDKs before the framework pause; onResume mirrors this.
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
