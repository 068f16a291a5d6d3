/*
 * Lets the user write a text post, optionally attach one picture, and send both to the server.
 * Tapping the image opens SetPhotoActivity, and the photo path it returns is uploaded at once by
 * Asyn with the SubmmitImg code. The server-relative URL from that upload is kept in imgurl and
 * shown in the image view. The right title button runs Asyn with SubmmitDynamic, which posts the
 * user id, the text and whatever imgurl holds at that moment. A picture is therefore attached only
 * if its upload has finished before the user publishes.
 */
package com.solnoro.topnew.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.util.SetPhotoActivity;
import com.solnoro.topnew.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class SubmmitDynamicActivity extends BaseActivity {
	EditText edit;
	ImageView img;
	
	/**
	 * Picked photo, set in onActivityResult and read by the upload branch of doInBackground on the
	 * background thread.
	 */
	File file;
	/**
	 * Task codes passed to Asyn.execute and matched again in doInBackground and onResult, so each
	 * value must stay distinct.
	 */
	private final int SubmmitImg = 0, SubmmitDynamic = 1;
	/**
	 * Request code for SetPhotoActivity, matched in onActivityResult.
	 */
	protected final int Photo = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submmint_dynamic_layout);
		setTitle("发布动态");
		
		setRightBtnEvent(true, new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only the text is required; a post with a picture but no text is refused with a
				// toast and never reaches the server.
				if (StringUtils.isEmptyOrNull(edit.getText().toString())) {
					showText("发布内容不能为空");
				}else {
					new Asyn().execute(SubmmitDynamic);
				}
			}
		}, "发布");
		initView();
	}

	private void initView() {
		edit = (EditText) findViewById(R.id.edit);
		img = (ImageView) findViewById(R.id.img);
		
		img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SubmmitDynamicActivity.this,SetPhotoActivity.class);
				startActivityForResult(intent, Photo);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that come back without an Intent are ignored, so closing the picker without data
		// triggers no upload.
		if (data != null) {
			switch (requestCode) {
			case Photo:
				String path = data.getStringExtra("photo_path");
				file = new File(path);
				new Asyn().execute(SubmmitImg);
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Starts empty, so a post made without a successful upload sends an empty replyimage value.
	 */
	private String imgurl = "";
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
			case SubmmitImg:
				// The upload sends one form field plus the file under the multipart part name
				// "Filedata".
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", "replay");
				try {
					obj = mApplication.task.SendImg(
							"http://www.app-server.example/base/picture/upload?", map,
							file, "Filedata");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case SubmmitDynamic:
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("userid", PreferenceHelper.GetUserId(SubmmitDynamicActivity.this));
				map2.put("content", edit.getText().toString());
				// imgurl is read when this runs, so it reflects only uploads that have already
				// completed.
				map2.put("replyimage", imgurl);
				
				obj = mApplication.task.CommonPost("http://www.app-server.example/newsReply/addReply?", map2, BaseBean.class.getSimpleName());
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
			switch (what) {
			case SubmmitImg:
				Result<BaseBean> re = (Result<BaseBean>) result;
				// Type "1" marks success, and in that case msg carries the relative image path;
				// the host prefix is added only for display, while the bare path is what gets
				// posted.
				if (re.getType().equals("1")) {
					imgurl = re.getMsg();
					mApplication.imageLoader.displayImage("http://www.app-server.example" + imgurl, img);
				}else {
					showText(re.getMsg());
				}
				break;
			case SubmmitDynamic:
				Result<BaseBean> re2 = (Result<BaseBean>) result;
				// On success the screen closes, but the server message is still shown as a toast
				// in both cases.
				if (re2.getType().equals("1")) {
					finish();
				}
				showText(re2.getMsg());
				break;
			}
		}

	}
	@Override
	protected void onPause() {
		// Analytics and push SDK pause hooks run before the superclass, mirroring onResume.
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
