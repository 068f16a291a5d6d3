/*
 * Changes the logged-in user's password. The ok button checks the three fields in a fixed order
 * and stops at the first problem with a toast. When every check passes, it runs Asyn with
 * ChangePsw, which posts the stored user name together with the old and new passwords. A "1"
 * result saves the new password to preferences and closes the screen; any other result shows the
 * server's message. The checkbox switches all three fields between plain and masked text together.
 */
package com.solnoro.topnew.ui.person;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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

public class UpdatePwdActivity extends BaseActivity implements OnClickListener {
	EditText oldPwd, newPwd, pwdagain;
	Button ok;
	CheckBox cbx;
	
	/**
	 * The only task code Asyn handles; any other value leaves obj null.
	 */
	private final int ChangePsw = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_updatepwd);
		setTitle("修改密码");
		
		initView();
	}

	private void initView() {
		oldPwd = (EditText) findViewById(R.id.oldPwd);
		newPwd = (EditText) findViewById(R.id.newPwd);
		pwdagain = (EditText) findViewById(R.id.Pwdagain);
		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(this);
		cbx = (CheckBox) findViewById(R.id.showPwd);
		cbx.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0,
					boolean arg1) {
				// The box's current state decides the mode; swapping the transformation method
				// changes only how the text is drawn and keeps its contents.
				if (cbx.isChecked()) {
					oldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  
					newPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  
					pwdagain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());  
				}else {
					oldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());  
					newPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());  
					pwdagain.setTransformationMethod(PasswordTransformationMethod.getInstance());  
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			// Each break exits the switch, so only the first failing rule is reported: old empty,
			// then new empty, then repeat empty, then mismatch.
			if (StringUtils.isEmptyOrNull(oldPwd.getText().toString())) {
				showText("旧密码不能为空");
				break;
			}
			if (StringUtils.isEmptyOrNull(newPwd.getText().toString())) {
				showText("新密码不能为空");
				break;
			}
			if (StringUtils.isEmptyOrNull(pwdagain.getText().toString())) {
				showText("重复新密码不能为空");
				break;
			}
			// The match test runs only after both new fields are known to be non-empty.
			if (!StringUtils.isEquals(newPwd.getText().toString(), pwdagain.getText().toString())) {
				showText("两次密码输入不一致，请重新输入");
				break;
			}
			new Asyn().execute(ChangePsw);
			break;

		default:
			break;
		}
	}


	class Asyn extends AsyncTask<String, Object> {
		
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(mContext);
		}
	
		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			switch (what) {
			case ChangePsw:
				Map<String, String> map = new HashMap<String, String>();
				// The stored user name is sent under the "telphone" key, so the server identifies
				// the account by it.
				map.put("telphone", PreferenceHelper
						.GetUserName(mContext));
				// The fields are read when the task runs, not when ok was tapped, so edits made in
				// between are what gets sent.
				map.put("password", oldPwd.getText().toString());
				map.put("NewPwd", newPwd.getText().toString());
				
				obj = mApplication.task.CommonPost("http://www.app-server.example/appService/updatePwd?", map, BaseBean.class.getSimpleName());
				break;
			}
		    
			return obj;
		}
	
		@SuppressWarnings("unchecked")
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			dismissProgressDialog(mContext);
		}
	
		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
		    Result<BaseBean> re = (Result<BaseBean>) result;
			// Only type "1" counts as success; saving the new password keeps the stored login
			// credentials in step with the server.
			if (re.getType().equals("1")) {
				showText("修改成功");
				PreferenceHelper.SaveUserPwd(mContext, newPwd.getText().toString());
				finish();
			}else {
				showText(re.getMsg());
			}
		}
	
	} 
	
	@Override
	protected void onPause() {
		// Analytics and push SDK hooks run before super.onPause, mirroring onResume.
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
