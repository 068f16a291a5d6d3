/*
 * Screen that submits a rating and written evaluation for an order named by the id extra. The
 * title-bar button checks that the text is non-empty, then an AsyncTask posts id, text and
 * whole-star grade while a progress dialog shows. On a result of type "1" it broadcasts an order
 * refresh action and closes. The server message is shown either way. Pause and resume are
 * forwarded to the statistics and push libraries.
 */
package com.solnoro.topnew.dz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.FragmentTabHost.OrderFragment;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SubmmitCommentActivity extends BaseActivity {
	RatingBar ratingbar;
	EditText editContent;
	String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submmit_comment_layout);
		setTitle("评价");
		// Becomes null when the intent carries no id extra, replacing the empty default.
		id = getIntent().getStringExtra("id");
		setRightBtnEvent(true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtils.isEmptyOrNull(editContent.getText().toString())) {
					showText("评价内容不能为空");
				} else {
					new Asyn().execute();
				}
			}
		}, "提交");
		// Runs after the click handler is set, but the fields are only read on click, by which
		// time they are filled.
		initView();
	}

	private void initView() {
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		editContent = (EditText) findViewById(R.id.editContent);
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(mContext);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", id);
			map.put("evaluate", editContent.getText().toString());
			// The rating is truncated to an int, e.g. 3.5 stars sends "3".
			map.put("grade", (int) ratingbar.getRating() + "");
			return mApplication.task.CommonPost(
					"http://203.0.113.10/dzorder/updateorder?", map,
					BaseBean.class.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Closes the progress dialog opened in onPreExecute.
			dismissProgressDialog(mContext);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			Result<BaseBean> re = (Result<BaseBean>) result;
			// Only type "1" counts as success; the broadcast uses OrderFragment's action name so
			// its receivers can refresh, and the screen closes.
			if ("1".equals(re.getType())) {
				sendBroadcast(new Intent(OrderFragment.UpDataFinishOrder));
				finish();
			}
			showText(re.getMsg());
		}

	}

	@Override
	protected void onPause() {
		// The statistics and push libraries are notified before the superclass call.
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
