/*
 * Collects a feedback text and a contact detail and posts them to the feedback endpoint. The
 * submit button checks that both fields are non-empty and shows a message for the first one that
 * is missing. Otherwise it starts the inner task with the content and the contact in that order.
 * The task shows a progress dialog, posts both as form fields and shows the server's message in a
 * dialog.
 */
package com.solnoro.topnew.ui.person;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PersonFeedbackActivity extends BaseActivity {

	private EditText edit_contact,edit;
	private TextView btn_submmit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personeedback);
		
		setTitle("意见反馈");
		
		edit_contact=(EditText)findViewById(R.id.edit_contact);
		edit=(EditText)findViewById(R.id.edit);
		btn_submmit=(TextView)findViewById(R.id.btn_submmit);
		
		btn_submmit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The contact is checked first, so when both fields are empty only the contact
				// message appears.
				if(StringUtils.isEmptyOrNull(edit_contact.getText().toString())){
					showText("联系方式不能为空");
				}else if(StringUtils.isEmptyOrNull(edit.getText().toString())){
					showText("内容不能为空");
				}else{
					// Argument order matters: doInBackground reads params[0] as the content and
					// params[1] as the contact.
					new Asyn().execute(edit.getText().toString(),edit_contact.getText().toString());
				}
			}
		});
	}

	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(PersonFeedbackActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// There is no switch on what because this task makes a single request.
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("ideacontent", params[0]);
			map1.put("contact", params[1]);
			return mApplication.task.CommonPost("http://www.travel-service.example/ideasbox/add?",
					map1, BaseBean.class
					.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			dismissProgressDialog(PersonFeedbackActivity.this);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			// Shows the server message whether or not the post succeeded, and leaves both fields
			// filled.
			Result<BaseBean> re1 = (Result<BaseBean>) result;
			ShowToastDialog(PersonFeedbackActivity.this, re1.getMsg());
		}
	}
	
	@Override
	protected void onPause() {
		// Reports the pause to the analytics and push libraries before the base class runs;
		// onResume mirrors this.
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
