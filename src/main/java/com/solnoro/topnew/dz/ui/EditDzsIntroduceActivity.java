/*
 * Lets the user edit the introduction of the DzsBean passed in the "bean" extra. The editor is
 * prefilled from the bean, and the submit button posts the bean id with the new text through Asyn.
 * A successful reply stores the text as this activity's result under "str_introduce". The return
 * button only finishes, and the caller then receives whatever result was set earlier.
 */
package com.solnoro.topnew.dz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.DzsBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EditDzsIntroduceActivity extends BaseActivity implements
		View.OnClickListener {
	TextView btn_return;
	TextView btn_submmit;
	DzsBean bean;
	EditText edit_introduce;
	/**
	 * Holds the text from the last submit click, so onResult hands back exactly what was posted.
	 */
	String introduceText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit_introduce);
		this.setTitleBarHide();
		bean = (DzsBean) getIntent().getSerializableExtra("bean");

		initView();
	}

	private void initView() {
		btn_return = (TextView) findViewById(R.id.btn_return);
		btn_submmit = (TextView) findViewById(R.id.btn_submmit);
		edit_introduce = (EditText) findViewById(R.id.edit_introduce);

		// A bean without an introduction leaves the field as the layout defines it.
		if (!StringUtils.isEmptyOrNull(bean.getIntroduce())) {
			edit_introduce.setText(bean.getIntroduce());
		}

		btn_return.setOnClickListener(this);
		btn_submmit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submmit:
			introduceText = edit_introduce.getText().toString();
			// Blank input never reaches the server; a toast is shown instead.
			if (StringUtils.isEmptyOrNull(introduceText)) {
				showText("内容不能为空");
			} else {
				new Asyn().execute(introduceText);
			}

			break;

		case R.id.btn_return:
			finish();
			break;
		}
	}

	/**
	 * Runs the update request through the project's AsyncTask; the progress dialog opened in
	 * onPreExecute is closed in onPreResult.
	 */
	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(EditDzsIntroduceActivity.this, "发布中…");

		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// 提交简介
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", bean.getId());
			map.put("introduce", params[0]);
			return mApplication.task.CommonPost(
					"http://www.travel-site.example/dzguide/updateguide?", map,
					BaseBean.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			dismissProgressDialog(EditDzsIntroduceActivity.this);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			com.solnoro.topnew.net.Result<BaseBean> re = (com.solnoro.topnew.net.Result<BaseBean>) result;
			// The server marks success with a msg of "1". Only then is RESULT_OK set, and the
			// activity stays open until the user goes back.
			if (re.getMsg().equals("1")) {

				Intent intent = new Intent();
				intent.putExtra("str_introduce", introduceText);
				setResult(RESULT_OK, intent);
				showText("修改成功");
			} else {
				showText("修改失败");
			}

		}

	}

	@Override
	protected void onPause() {
		// Analytics and push sessions are paused and resumed along with the activity's own
		// lifecycle.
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
