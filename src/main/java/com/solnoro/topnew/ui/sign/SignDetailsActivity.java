/*
 * Shows one sign-in reward, passed in the "bean" intent extra, and lets the user sign in for it or
 * claim it. onCreate reads the extra and binds the views, then initData fills them and starts a
 * Request call that loads the winner list. Every network call goes through the inner Asyn task,
 * whose request code (Request, Sign or GetTicket) picks both the post made in doInBackground and
 * the handling in onResult. The button's action is fixed once, when initData runs, by comparing
 * the sign-in count with the required count.
 */
package com.solnoro.topnew.ui.sign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.GridViewSingDetailsAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.SignDetail;
import com.solnoro.topnew.entity.SingListItemEntity;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request codes passed to Asyn.execute and handed back to doInBackground and onResult, whose
	 * switches branch on them.
	 */
	private final int Request = 0;
	private final int Sign = 1;
	private final int GetTicket = 2;
	LinearLayout layout_user;

	TextView tv_sing_datetalis_name, tv_sing_datetalis_num, tv_sing_datetalis_time, tv_sing_datetalis_menpiaosm, tv_sing_datetalis_comment, tv_sing_datetalis_sing;
	private TextView tv_sing_datetalis_huojiang;
	ImageView iv_sing_datetalis_img;

	private GridViewSingDetailsAdapter gridViewSingDetailsAdapter;

	TextView needNum, signNum;
	SingListItemEntity bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_singdetails);
		// Null when the extra is missing; the title is then left unset and initData returns at
		// once, leaving the screen unfilled.
		bean = (SingListItemEntity) getIntent().getSerializableExtra("bean");
		if (bean != null) {
			setTitle(bean.getRewardname());
		}
		// initview must run first, since initData writes into the view fields it assigns.
		initview();
		initData();
	}

	private void initview() {
		tv_sing_datetalis_name = (TextView) findViewById(R.id.tv_sing_datetalis_name);
		tv_sing_datetalis_num = (TextView) findViewById(R.id.tv_sing_datetalis_num);
		needNum = (TextView) findViewById(R.id.needNum);
		signNum = (TextView) findViewById(R.id.signNum);
		iv_sing_datetalis_img = (ImageView) findViewById(R.id.iv_sing_datetalis_img);
		tv_sing_datetalis_time = (TextView) findViewById(R.id.tv_sing_datetalis_time);
		tv_sing_datetalis_comment = (TextView) findViewById(R.id.tv_sing_datetalis_comment);
		tv_sing_datetalis_menpiaosm = (TextView) findViewById(R.id.tv_sing_datetalis_menpiaosm);
		layout_user = (LinearLayout) findViewById(R.id.layout_user);
		tv_sing_datetalis_huojiang = (TextView) findViewById(R.id.tv_sing_datetalis_huojiang);
		tv_sing_datetalis_sing = (TextView) findViewById(R.id.tv_sing_datetalis_sing);
	}

	private void initData() {
		if (bean == null) {
			return;
		}
		tv_sing_datetalis_name.setText(bean.getRewardname());
		tv_sing_datetalis_num.setText("【限量" + bean.getCountnum() + "张】");
		needNum.setText("需要签到" + bean.getRewardnum() + "次");
		signNum.setText("已经签到了" + bean.getSignnum() + "次");
		// subSequence(0, 10) keeps the first ten characters of each time string; a string shorter
		// than ten characters throws StringIndexOutOfBoundsException.
		tv_sing_datetalis_time.setText(("有效期：" + bean.getStartime().subSequence(0, 10) + "~" + bean.getEndtime().subSequence(0, 10)));
		// The image path in the entity is relative, so it is appended to the server host before
		// loading.
		String url = "http://www.travel-sign.example" + bean.getRewardimage();
		mApplication.imageLoader.displayImage(url, iv_sing_datetalis_img);
		tv_sing_datetalis_comment.setText(bean.getRewardcontent());
		tv_sing_datetalis_menpiaosm.setText(bean.getUserules());
		// Loads the winner list; the id is passed as a parameter, but the Request branch reads it
		// from bean directly.
		new Asyn().execute(Request, bean.getId());

		// Enough sign-ins collected: the button claims the reward instead of signing in
		if (bean.getSignnum() == Integer.valueOf(bean.getRewardnum())) {
			tv_sing_datetalis_sing.setText("领奖");
			tv_sing_datetalis_sing.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The reward id travels as param[0], which the GetTicket branch sends as
					// rewardid.
					new Asyn().execute(GetTicket, bean.getId());
				}
			});
		} else {
			tv_sing_datetalis_sing.setText("签到");
			tv_sing_datetalis_sing.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// No parameter is passed; the Sign branch takes the user id from preferences
					// and the reward id from bean.
					new Asyn().execute(Sign);
				}
			});
		}

	}

	@Override
	protected void onPause() {
		// Forwards the pause to the Baidu statistics and JPush SDKs before the base class handles
		// it.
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

	/**
	 * Runs the posts for the three request codes. CommonPost gets a class simple name, and the
	 * object it returns is cast back in onResult by the same code, so each cast must match that
	 * name: SignDetail for Request, BaseBean for Sign and GetTicket.
	 */
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected Object doInBackground(int requestType, String... param) throws AppException {
			// Stays null for any request code the switch does not handle.
			Object obj = null;
			switch (requestType) {
			case Request: {
				Map<String, String> params = new HashMap<String, String>();
				params.put("rewardid", bean.getId());
				obj = mApplication.task.CommonPost("http://www.travel-sign.example/appService//getrecordByreward?", params, SignDetail.class.getSimpleName());
				break;
			}
			case Sign: {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userid", PreferenceHelper.GetUserId(mContext));
				params.put("rewardid", bean.getId());
				obj = BaseApplication.mApplication.task.CommonPost("http://www.travel-sign.example/appService/addSignrecord?", params, BaseBean.class.getSimpleName());
				break;
			}
			case GetTicket: {
				Map<String, String> params = new HashMap<String, String>();
				// The user id is read from stored preferences; the reward id comes from the
				// execute argument.
				params.put("userid", PreferenceHelper.GetUserId(SignDetailsActivity.this));
				params.put("rewardid", param[0]);
				obj = mApplication.task.CommonPost("http://www.travel-sign.example/appService//getAward?", params, BaseBean.class.getSimpleName());
				break;
			}
			}
			return obj;
		}

		@Override
		protected void onResult(int requestType, Object obj) {
			super.onResult(requestType, obj);
			switch (requestType) {
			case Request:
				Result<SignDetail> result = (Result<SignDetail>) obj;
				// Only a type of "1" counts as success; otherwise the winner header and list are
				// left untouched. The header count is the size of the returned list.
				if (result.getType().equals("1")) {
					tv_sing_datetalis_huojiang.setText("获奖名单(共)" + result.list.size()+"人");
					addRoundImage(layout_user, result.list);
				}
				break;
			case Sign: {
				final Result<BaseBean> result1 = (Result<BaseBean>) obj;
				// Both outcomes show the server's message as a short toast.
				if (result1.getType().equals("1")) {
					Toast.makeText(mContext, result1.getMsg(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, result1.getMsg(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case GetTicket: {
				final Result<BaseBean> result1 = (Result<BaseBean>) obj;
				// Shows the server's message whatever the outcome; the button keeps its claim
				// action.
				showText(result1.getMsg());
				break;
			}
			}

		}
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * Appends one inflated item per winner, with avatar and user name, to the given layout;
	 * existing children are not removed. A null or empty list leaves the layout as it is.
	 */
	private void addRoundImage(LinearLayout layuot, List<SignDetail> list) {
		if (list == null || list.size() == 0) {

			return;
		}
		for (int i = 0; i < list.size(); i++) {
			LayoutInflater mInflater = LayoutInflater.from(SignDetailsActivity.this);
			View v = mInflater.inflate(R.layout.item_roundinage, null);
			ImageView image = (ImageView) v.findViewById(R.id.image);
			TextView name = (TextView) v.findViewById(R.id.name);
			name.setVisibility(View.VISIBLE);
			// Avatar paths are relative too and get the same host prefix.
			String u = "http://www.travel-sign.example" + list.get(i).getHeadimage();
			mApplication.imageLoader.displayImage(u, image);
			name.setText(list.get(i).getUsername());
			layuot.addView(v);

		}

	}

}
