/*
 * Lets a user set a new password, using the phone and verification code received as the "telphone"
 * and "code" intent extras. The OK button checks that both password fields are filled and equal.
 * The inner Asyn task then posts phone, password and code to the password-reset endpoint. When the
 * server answers with type "1", the phone and new password are saved to preferences and
 * LoginActivity is opened.
 */
package com.solnoro.topnew.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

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

public class ResetPwdActivity extends BaseActivity {
	EditText pwd, pwdagain;
	Button ok;
	CheckBox showPwd;
	/**
	 * Filled from the launching intent in onCreate and reused unchanged for the request.
	 */
	String phone = "", code = "";// 全局手机号
	/**
	 * Action code passed to Asyn.execute; as a compile-time constant it can serve as a case label.
	 */
	private final int Find = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_findpwd);
		setTitle("找回密码");
		// Read before initView, so the click handler sees them.
		phone = getIntent().getStringExtra("telphone");
		code = getIntent().getStringExtra("code");
		initView();
	}

	private void initView() {
		// 密码
		pwd = (EditText) findViewById(R.id.pwd);
		// 再次输入密码
		pwdagain = (EditText) findViewById(R.id.pwdagain);
		// 显示密码
		showPwd = (CheckBox) findViewById(R.id.showPwd);
		showPwd.setChecked(false);
		// Same toggle as on sign-up: both fields switch together between plain and masked text.
		showPwd
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (showPwd.isChecked()) {
							pwd.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
							pwdagain
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
						} else {
							pwd.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
							pwdagain
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						}
					}
				});

		ok = (Button) findViewById(R.id.OK);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops at the first failing check, so one message is shown at a time. The
				// password's format is not checked here.
				if (StringUtils.isEmptyOrNull(pwd.getText().toString())) {
					showText("密码不能为空");
				} else if (StringUtils
						.isEmptyOrNull(pwdagain.getText().toString())) {
					showText("请再次输入密码");
				} else if (!StringUtils.isEquals(pwd.getText().toString(),
						pwdagain.getText().toString())) {
					showText("两次密码输入不一致，请重新输入");
				} else {
					// The order phone, password, code matches params[0], params[1] and params[2]
					// in doInBackground.
					new Asyn().execute(Find, phone, pwd.getText().toString(),
							code);
				}
			}
		});
	}

	/**
	 * One request per execute; the progress dialog shown in onPreExecute is dismissed in
	 * onPreResult.
	 */
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int action) {
			super.onPreExecute(action);
			showProgressDialog(ResetPwdActivity.this);
		};

		@Override
		protected Object doInBackground(int action, String... params)
				throws AppException {
			Object result = null;
			switch (action) {
			case Find:
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("telphone", params[0]);
				map1.put("password", params[1]);
				map1.put("Code", params[2]);
				result = mApplication.task.CommonPost("http://www.tourapp.example/appService/findPwd?", map1,
						BaseBean.class.getSimpleName());
				break;
			}
			return result;
		};

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int action, Object result) {
			super.onResult(action, result);
			Result<BaseBean> response = null;
			switch (action) {
			case Find:
				response = (Result<BaseBean>) result;
				// The server message is always shown; only type "1" saves the credentials and
				// moves to login.
				showText(response.getMsg());
				if (response.getType().equals("1")) {
					PreferenceHelper.SaveUserName(mContext, phone);
					PreferenceHelper.SaveUserPwd(mContext, pwd.getText()
							.toString());
					Intent in = new Intent(ResetPwdActivity.this,
							LoginActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP: if a LoginActivity is already on the back stack,
					// the activities above it are cleared instead of a second login screen being
					// stacked. finish() then closes this screen too.
					in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(in);
					finish();
				}
				break;
			}
		};

		@Override
		protected void onPreResult(boolean isSuccess, int action) {
			super.onPreResult(isSuccess, action);
			dismissProgressDialog(ResetPwdActivity.this);
		};

	}

}
