/*
 * Collects a sign-up form for one event, whose id arrives as the "id" extra, and posts it to the
 * server. The submit click checks the fields in order and shows the first failing message. Only
 * when every check passes does it start Asyn, which builds the request from the field values, the
 * stored user id and the chosen sex. A success result closes the screen.
 */
package com.solnoro.topnew.ui.experience;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class JoinActivity extends BaseActivity {
	EditText name;
	EditText phone; // 手机号
	RadioGroup sex_rg; // 性别
	EditText personCard; // 身份证
	EditText email;
	EditText adress;
	Button submit;
	String id = "";// 活动编号
	/**
	 * Stays empty until a sex radio button is checked, so an untouched group submits an empty
	 * value.
	 */
	String sex = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_join);
		setTitle("立即报名");
		id = getIntent().getStringExtra("id");
		initView();
	}

	private void initView() {
		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		sex_rg = (RadioGroup) findViewById(R.id.sex_rg);
		personCard = (EditText) findViewById(R.id.personCard);
		email = (EditText) findViewById(R.id.email);
		adress = (EditText) findViewById(R.id.adress);
		submit = (Button) findViewById(R.id.submit);
		sex_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The man button maps to "1", and any other checked id maps to "2".
				if (checkedId == R.id.man) {
					sex = "1";
				} else {
					sex = "2";
				}
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run top to bottom and stop at the first failure, so only one message is
				// shown per tap; sex is not checked.
				if (StringUtils.isEmptyOrNull(name.getText().toString())) {
					showText("用户名不能为空");
				} else if (StringUtils.isEmptyOrNull(phone.getText().toString())) {
					showText("手机号不能为空");
				} else if (!StringUtils.isPhoneNum(phone.getText().toString())) {
					showText("请输入正确的手机号");
				}else if(!StringUtils.IsIdCard(personCard.getText().toString())){
					showText("请输入正确的身份证号码");
				}else if (StringUtils.isEmptyOrNull(personCard.getText()
						.toString())) {
					showText("身份证号码不能为空");
				} else if (StringUtils.isEmptyOrNull(email.getText().toString())) {
					showText("邮箱不能为空");
				} else if (StringUtils.isEmptyOrNull(adress.getText()
						.toString())) {
					showText("地址不能为空");
				} else {
					new Asyn().execute();
				}
			}
		});
	}

	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(JoinActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// Keys are the server's field names; the event id goes as "gameid" and the stored user
			// id as "userid".
			Map<String, String> map = new HashMap<String, String>();
			map.put("userid", PreferenceHelper.GetUserId(JoinActivity.this));
			map.put("username", name.getText().toString());
			map.put("gameid", id);
			map.put("phone", phone.getText().toString());
			map.put("sex", sex);
			map.put("card", personCard.getText().toString());
			map.put("email", email.getText().toString());
			map.put("address", adress.getText().toString());
			return mApplication.task.CommonPost("http://www.travel-portal.example/games/add?",
					map, BaseBean.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// The dialog is dismissed whether or not the request succeeded.
			dismissProgressDialog(JoinActivity.this);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<BaseBean> re = (Result<BaseBean>) result;
			// Only type "1" counts as success; any other result leaves the form open with its
			// input intact.
			if (re.getType().equals("1")) {
				showText("报名成功");
				finish();
			}
		}
	}
	
	@Override
	protected void onPause() {
		// Lifecycle changes are reported to the statistics and push libraries before the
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
