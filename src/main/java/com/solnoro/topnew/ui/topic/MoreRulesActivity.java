/*
 * Shows three labels loaded from the server and turns them into actions: the first opens the rule
 * text passed in by the caller, the second closes the screen, and the third opens a web page at a
 * URL from the same response. onCreate reads the rulecontext extra, wires the clicks, then starts
 * one Asyn request that shows a loading overlay until its result and then fills the labels from
 * the first returned item.
 */
package com.solnoro.topnew.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.MoreBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.ui.home.WebActivity;

import java.util.HashMap;
import java.util.Map;

public class MoreRulesActivity extends BaseActivity implements OnClickListener {

	private TextView txt01, txt02, txt03;
	private RelativeLayout loading;
	/**
	 * url stays null until a non-empty response arrives, so a tap on the third label before then
	 * passes a null link.
	 */
	private String rulecontext,url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_rules_layout);
		rulecontext = getIntent().getStringExtra("rulecontext");

		initView();
		initData();
	}

	private void initView() {
		txt01 = (TextView) findViewById(R.id.txt01);
		txt02 = (TextView) findViewById(R.id.txt02);
		txt03 = (TextView) findViewById(R.id.txt03);
		loading = (RelativeLayout) findViewById(R.id.loading);

		txt01.setOnClickListener(this);
		txt02.setOnClickListener(this);
		txt03.setOnClickListener(this);
	}

	private void initData() {
		new Asyn().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt01:
			// Forwards the caller's rule text and uses the label's current text as the page title.
			startActivity(new Intent(this, RulesContextActivity.class)
					.putExtra("rulecontext", rulecontext).putExtra("title",
							txt01.getText().toString()));
			break;
		case R.id.txt02:
			finish();
			break;
		case R.id.txt03:
			Intent in = new Intent(mContext, WebActivity.class);
			in.putExtra("name", "推选结果");
			in.putExtra("link", url);
			mContext.startActivity(in);
			break;
		}
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// The request carries no parameters.
			Map<String, String> map=new HashMap<>();
			return BaseApplication.mApplication.task.CommonPost(
					"http://203.0.113.10/vote/getvotetemp", map,
					MoreBean.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Hidden once a result arrives, whether or not the request succeeded.
			loading.setVisibility(View.GONE);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<MoreBean> re = (Result<MoreBean>) result;
			// A null or empty list leaves the labels at their layout text; only the first item is
			// used.
			if (re.list != null && re.list.size() > 0) {
				MoreBean bean = re.list.get(0);
				txt01.setText(bean.getTemp0());
				txt02.setText(bean.getTemp1());
				txt03.setText(bean.getTemp2());
				url=bean.getUrl();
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
