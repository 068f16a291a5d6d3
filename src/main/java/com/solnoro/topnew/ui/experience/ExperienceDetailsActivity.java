/*
 * Shows one experience event, picked by the "id" intent extra, and lets the user sign up or see
 * who has signed up. onCreate binds the views and starts two Asyn tasks, one for the event details
 * and one for its members. The same Asyn class switches on the request code both to build the
 * request and to update the UI. The member list is kept in JoinList, which the joined-members
 * click passes to JoinedActivity. The join button opens LoginActivity or JoinActivity, depending
 * on whether a user id is stored.
 */
package com.solnoro.topnew.ui.experience;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.ExperienceItemEntity;
import com.solnoro.topnew.entity.JoinMember;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.util.StringUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExperienceDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Event id from the launching intent; it is sent as "id" for the details request, as "gameid"
	 * for the members request, and as "id" to JoinActivity.
	 */
	String id = "";
	private TextView isover; // 是否在报名的
	private TextView endTime;
	private TextView adress;
	private TextView numPeople; // 报名人数
	private TextView txt_detail;
	private ImageView edetails_img;
	RelativeLayout layout_joined;// 已报名
	LinearLayout layout_addImage; // 动态添加一排打的圆形头像
	/**
	 * Stays null until the members request returns type "1"; onClick treats null and empty alike.
	 */
	List<JoinMember> JoinList;
	private Button Join;
	/**
	 * Request codes passed to Asyn.execute and switched on in doInBackground and onResult.
	 */
	private final int Detail = 0;
	private final int GetJoinMember = 1;
	String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_experiencedetails);
		setTitle("");
		id = getIntent().getStringExtra("id");
		initView();
	}

	private void initView() {
		isover = (TextView) findViewById(R.id.isover);
		layout_joined = (RelativeLayout) findViewById(R.id.layout_joined);
		Join = (Button) findViewById(R.id.Join);
		endTime = (TextView) findViewById(R.id.endTime);
		adress = (TextView) findViewById(R.id.adress);
		txt_detail = (TextView) findViewById(R.id.txt_detail);
		numPeople = (TextView) findViewById(R.id.numPeople);
		edetails_img = (ImageView) findViewById(R.id.edetails_img);
		layout_addImage = (LinearLayout) findViewById(R.id.layout_addImage);
		layout_joined.setOnClickListener(this);
		new Asyn().execute(Detail);
		new Asyn().execute(GetJoinMember);
	}

	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Each task shows the progress dialog here, and onPreResult dismisses it once the
			// request completes.
			ExperienceDetailsActivity.showProgressDialog(mContext);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			switch (what) {
			case Detail:
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", id);
				obj = mApplication.task
						.RequestExperienceDeatil("http://www.travel-portal.example"
								+ "/games/getById?", map);
				break;
			case GetJoinMember:
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("gameid", id);
				obj = mApplication.task.CommonPost("http://www.travel-portal.example"
						+ "/games/getByGameId?", map2,
						JoinMember.class.getSimpleName());
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			ExperienceDetailsActivity.dismissProgressDialog(mContext);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case Detail:
				Result<ExperienceItemEntity> re = (Result<ExperienceItemEntity>) result;
				ExperienceItemEntity bean = re.getT();
				// A true isIsover() shows the event as open and wires the join button to onClick;
				// otherwise the listener is removed so the closed button does nothing.
				if (bean.isIsover()) {
					isover.setText("正在报名中");
					Join.setOnClickListener(ExperienceDetailsActivity.this);
					Join.setText("立即报名");
					Join.setBackgroundResource(R.drawable.btn_sign_default);
				} else {
					isover.setText("报名已截止");
					Join.setOnClickListener(null);
					Join.setText("截止报名");
					Join.setBackgroundResource(R.drawable.btn_sign_enter001);
				}
				// Keeps only the first ten characters of the end time, so the value must be at
				// least that long; a 19-character timestamp shows characters 0 to 9.
				endTime.setText("报名截止日期：" + bean.getEndtime().subSequence(0, 10));
				adress.setText(bean.getGameaddress());
				txt_detail.setText(bean.getGamedetails());
				numPeople.setText("报名审核通过" + bean.getAuditnumber() + "人");
				// The image path is relative, so it is prefixed with the server base address and
				// loaded only when it is non-empty.
				if(!StringUtils.isEmptyOrNull(bean.getGameimage())){
					url = "http://www.travel-portal.example" + bean.getGameimage();
					BaseApplication.mApplication.imageLoader.displayImage(url, edetails_img);
				}
				break;
			case GetJoinMember:
				Result<JoinMember> re2 = (Result<JoinMember>) result;
				// Only a result of type "1" stores the list and draws avatars; any other type
				// leaves JoinList as it was.
				if (re2.getType().equals("1")) {
					JoinList=re2.list;// 已报名人员数据
					addRoundImage(layout_addImage, re2.list);
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_joined:
			// With no loaded members a toast is shown instead of opening JoinedActivity with an
			// empty list.
			if (JoinList == null || JoinList.size() == 0) {
				showText("此活动还没有人报名");
			} else {
				Intent in01 = new Intent(ExperienceDetailsActivity.this,
						JoinedActivity.class);
				in01.putExtra("JoinList", (Serializable) JoinList);
				startActivity(in01);
			}
			break;
		case R.id.Join:
			// An empty or missing stored user id means nobody is logged in, so the user is sent to
			// LoginActivity rather than to the sign-up form.
			if (StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(this))) {
				Intent intent = new Intent(this,LoginActivity.class);
				startActivity(intent);
				showText("请先去登录");
			} else {
				Intent in = new Intent(ExperienceDetailsActivity.this,JoinActivity.class);
				in.putExtra("id", id);
				startActivity(in);
			}
			break;
		}
	}

	/**
	 * Appends one round avatar view per member, capped at eight: a list of 12 adds 8 views and a
	 * list of 5 adds 5. Views are added without clearing the layout first.
	 */
	private void addRoundImage(LinearLayout layout, List<JoinMember> list) {
		if (list == null || list.size() == 0)
			return;
		// 最多显示八张头像
		if (list.size() >= 8) {
			for (int i = 0; i < 8; i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_roundinage, null);
				ImageView image = (ImageView) view.findViewById(R.id.image);
				String url = "http://www.travel-portal.example" + list.get(i).getHeadimage();
				mApplication.imageLoader.displayImage(url, image);
				layout.addView(view);
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_roundinage, null);
				ImageView image = (ImageView) view.findViewById(R.id.image);
				String url = "http://www.travel-portal.example" + list.get(i).getHeadimage();
				mApplication.imageLoader.displayImage(url, image);
				layout.addView(view);
			}
		}

	}

	@Override
	protected void onPause() {
		// Pausing and resuming are reported to the statistics and push libraries before the
		// superclass call.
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
