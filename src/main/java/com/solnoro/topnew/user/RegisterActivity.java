/*
 * Handles sign-up by phone number. The get-code button asks the server to send a verification code
 * and starts a 60-second countdown, which keeps the button disabled until it ends. The register
 * button checks the form and then posts the phone, password and code. Both requests go through the
 * inner Asyn task, which receives an action code (Register or GetCode) and its string parameters,
 * and switches on that code in its background and result callbacks. recLen and timer are shared by
 * the click handler, CountdownTask and onDestroy.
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
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.ui.person.PersonAboutUsActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity {

	Button getCode;
	EditText code, writeCode, pwd, pwdagain;
	CheckBox showPwd;// 显示密码
	TextView btn_registe_xy;
	CheckBox cb_registe;
	Button register;
	/**
	 * Action codes passed to Asyn.execute and matched in its switch statements. Because they are
	 * final with constant initializers, they can be used as case labels.
	 */
	public final int Register = 0;
	public final int GetCode = 1;
	// 倒计时
	private int recLen = 60;
	/**
	 * timer stays null until the first get-code click creates it. It is cancelled either by
	 * CountdownTask when recLen drops below zero or by onDestroy.
	 */
	private Timer timer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register);
		setTitle("注册");
		initView();
	}

	/**
	 * Binds the form views and installs every listener. It must run after setContentView, because
	 * findViewById looks up views in the inflated layout.
	 */
	private void initView() {
		// 获取验证码
		getCode = (Button) findViewById(R.id.getCode);
		// 手机号码
		code = (EditText) findViewById(R.id.code);
		// 输入验证码
		writeCode = (EditText) findViewById(R.id.writeCode);
		// 密码
		pwd = (EditText) findViewById(R.id.pwd);
		// 再次输入密码
		pwdagain = (EditText) findViewById(R.id.pwdagain);
		// 显示密码
		showPwd = (CheckBox) findViewById(R.id.showPwd);
		showPwd.setChecked(false);
		// Switches both password fields together between plain and masked text, so they always
		// match. The listener is registered after setChecked(false), so that initial call does not
		// fire it.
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
		btn_registe_xy = (TextView) findViewById(R.id.btn_registe_xy);// 注册协议按钮
		cb_registe = (CheckBox) findViewById(R.id.cb_registe);// 注册协议
		btn_registe_xy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the agreement text by launching PersonAboutUsActivity with the extra type
				// set to "register".
				startActivity(new Intent(RegisterActivity.this,
						PersonAboutUsActivity.class).putExtra("type",
						"register"));
			}
		});

		register = (Button) findViewById(R.id.register);
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in a fixed order and stop at the first failure, so only one
				// message is shown: phone empty, phone format, code, password, repeated password,
				// passwords equal, agreement ticked.
				if (StringUtils.isEmptyOrNull(code.getText().toString())) {
					showText("手机号不能为空");
				} else if (!StringUtils.isPhoneNum(code.getText().toString())) {
					showText("请输入正确的手机号");
				} else if (StringUtils.isEmptyOrNull(writeCode.getText()
						.toString())) {
					showText("验证码不能为空");
				} else if (StringUtils
						.isEmptyOrNull(pwd.getText().toString())) {
					showText("密码不能为空");
				} else if (StringUtils.isEmptyOrNull(pwdagain.getText()
						.toString())) {
					showText("请再次输入密码");
				} else if (!StringUtils.isEquals(pwd.getText().toString(),
						pwdagain.getText().toString())) {
					showText("两次密码输入不一致，请重新输入");
				} else if (!cb_registe.isChecked()) {
					showText("请同意注册协议");
				} else {
					// Argument order matters: Asyn reads params[0] as the phone, params[1] as the
					// password and params[2] as the code.
					new Asyn().execute(Register, code.getText().toString(), pwd
							.getText().toString(), writeCode.getText()
							.toString());
				}
			}
		});
		// 获取验证码
		getCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only emptiness is checked here; the phone-format check happens only on register.
				if (StringUtils.isEmptyOrNull(code.getText().toString())) {
					showText("请输入手机号码");
				} else {
					// Daemon timer whose first tick fires one second after the click and then
					// every second. Disabling the button below stops a second countdown from
					// starting while one is running.
					timer = new Timer(true);
					timer.schedule(new CountdownTask(), 1000, 1000);
					getCode.setBackgroundResource(R.drawable.btn_code_enter);
					getCode.setTextColor(getCode.getResources().getColor(
							R.color.white));
					getCode.setTextSize(14);
					getCode.setEnabled(false);
					// The code request is sent as the countdown starts and does not wait for the
					// server's answer.
					new Asyn().execute(GetCode, code.getText().toString());
				}
			}
		});
	}

	/**
	 * Runs one network request per execute call. The int action picks the endpoint in
	 * doInBackground and the handling in onResult. The progress dialog shown in onPreExecute is
	 * dismissed in onPreResult.
	 */
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int action) {
			super.onPreExecute(action);
			showProgressDialog(RegisterActivity.this);
		};

		@Override
		protected Object doInBackground(int action, String... params)
				throws AppException {
			Object result = null;
			switch (action) {
			case Register:
				// Sends the form as telphone, password and Code. The reply type is selected by
				// passing BaseBean's simple class name.
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("telphone", params[0]);
				map1.put("password", params[1]);
				map1.put("Code", params[2]);
				result = mApplication.task.CommonPost("http://www.tourapp.example/appService/addUser?", map1,
						BaseBean.class.getSimpleName());
				break;
			case GetCode:
				Map<String, String> map = new HashMap<String, String>();
				map.put("telPhone", params[0]);
				// The phone key here is spelled telPhone, unlike telphone in the registration
				// request.
				result = mApplication.task.CommonPost("http://www.tourapp.example/appService//smss?", map,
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
			case Register:
				response = (Result<BaseBean>) result;
				// The server message is always shown. Only a type of "1" counts as success; only
				// then are the phone and password saved, the "update" broadcast sent and the
				// activity finished.
				showText(response.getMsg());
				if (response.getType().equals("1")) {
					PreferenceHelper.SaveUserName(RegisterActivity.this, code
							.getText().toString());
					PreferenceHelper.SaveUserPwd(RegisterActivity.this, pwd
							.getText().toString());
					Intent in = new Intent("update");
					sendBroadcast(in);
					finish();
				}
				break;
			case GetCode:
				response = (Result<BaseBean>) result;
				// Messages containing 已 go to ShowToastDialog instead of showText.
				if (response.getMsg().contains("已")) {
					ShowToastDialog(RegisterActivity.this, response.getMsg());
				} else {
					showText(response.getMsg());
				}
				break;
			}
		};

		@Override
		protected void onPreResult(boolean isSuccess, int action) {
			super.onPreResult(isSuccess, action);
			// Closes the dialog opened in onPreExecute; the isSuccess flag is not consulted here.
			dismissProgressDialog(RegisterActivity.this);
		};

	}

	/**
	 * Each tick moves to the UI thread because recLen and the button are changed there. Example:
	 * ticks at 1 s, 2 s and so on show 59, 58 and so on. The 61st tick takes recLen to -1, which
	 * cancels the timer, re-enables the button with its default look and resets recLen to 60 for
	 * the next request.
	 */
	class CountdownTask extends TimerTask {

		@Override
		public void run() {
			runOnUiThread(new Runnable() { // UI thread
						@Override
						public void run() {
							recLen--;
							getCode.setText(recLen + "秒后重试");
							if (recLen < 0) {
								timer.cancel();
								getCode.setEnabled(true);
								getCode.setText("获取验证码");
								getCode.setBackgroundResource(R.drawable.btn_code_default);
								getCode.setTextColor(getCode.getResources()
										.getColor(R.color.white));
								recLen = 60;
							}
						}
					});
		}
	}

	@Override
	protected void onPause() {
		// Forwards the lifecycle event to the Baidu statistics and JPush SDKs before the base
		// class handles it.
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

	@Override
	protected void onDestroy() {
		// Stops the countdown if one was started, so no tick posts to a destroyed activity.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

}
