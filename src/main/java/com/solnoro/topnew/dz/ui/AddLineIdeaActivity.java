/*
 * Screen for publishing a travel line: the user picks a province through ProvinceActivity and a
 * cover photo through SetPhotoActivity, then fills in a title, features and details. Choosing a
 * photo uploads it at once via the inner Asyn task. The reference the server returns is kept in
 * headImage for the later publish request. Asyn performs either network call, chosen by the
 * integer passed to execute, with a progress dialog around each. A successful publish hands result
 * code 1 back to the caller and closes the screen.
 */
package com.solnoro.topnew.dz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.util.BitmapUtils;
import com.solnoro.topnew.util.SetPhotoActivity;
import com.solnoro.topnew.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class AddLineIdeaActivity extends BaseActivity implements
		View.OnClickListener {

	TextView btn_return;
	TextView btn_submmit;
	
	TextView txt_province;//选择省份

	EditText edit_title;
	EditText edit_introduce;
	EditText edit_des;
	ImageView btn_img;
	
	/**
	 * Final fields with constant initializers are compile-time constants, which is what lets
	 * Asyn's switches use them as case labels; they are the codes passed to execute.
	 */
	public final int UpdataImg = 0;
	public final int SubmmitLine = 1;

	/**
	 * Request codes for startActivityForResult, told apart in onActivityResult.
	 */
	private final int Photo = 2;
	private final int GetProvinceId = 3;


	File file;
	
	String guideid="";

	/**
	 * Stays "" until an image upload succeeds; the publish request sends whatever it holds as pic.
	 */
	public String headImage="";

	/**
	 * Empty until ProvinceActivity returns a province, and submit is refused while it is empty.
	 */
	private String proid="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_add_line);
		// getStringExtra returns null when the extra is absent, replacing the "" default; the
		// value is sent unchanged as guideid.
		guideid=getIntent().getStringExtra("guideid");
		
		setTitleBarHide();
		initView();
	}

	private void initView() {

		btn_return = (TextView) findViewById(R.id.btn_return);
		btn_submmit = (TextView) findViewById(R.id.btn_submmit);
		
		txt_province = (TextView)findViewById(R.id.txt_province);

		edit_title = (EditText) findViewById(R.id.edit_title);
		edit_introduce = (EditText) findViewById(R.id.edit_introduce);
		edit_des = (EditText) findViewById(R.id.edit_des);
		btn_img = (ImageView) findViewById(R.id.btn_img);

		btn_return.setOnClickListener(this);
		btn_submmit.setOnClickListener(this);
		txt_province.setOnClickListener(this);
		btn_img.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent in03;
		switch (v.getId()) {

		case R.id.btn_submmit:
			// Fields are checked in this order and only the first missing one is reported; the
			// photo is not required, so pic may be sent empty.
			if (StringUtils.isEmptyOrNull(proid)) {
				showText("请选择发布省份");
			}else if (StringUtils.isEmptyOrNull(edit_title.getText().toString())) {
				showText("标题不能为空");
			}else if (StringUtils.isEmptyOrNull(edit_introduce.getText().toString())) {
				showText("行程特色不能为空");
			}else if (StringUtils.isEmptyOrNull(edit_des.getText().toString())) {
				showText("行程详情不能为空");
			}else {
				new Asyn().execute(SubmmitLine);
			}
			break;
			
		case R.id.btn_return:
			this.finish();
			break;
			
		case R.id.txt_province:
			startActivityForResult(new Intent(this, ProvinceActivity.class), GetProvinceId);
			break;
			
		case R.id.btn_img:
			in03 = new Intent(this, SetPhotoActivity.class);
			in03.putExtra("flag", "NoPic");
			startActivityForResult(in03, Photo);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not examined; only whether data came back decides anything, and
		// requestCode picks which request it answers.
		if (data != null) {
			if (requestCode == Photo) {
				String path=data.getStringExtra("photo_path");
				
				btn_img.setImageBitmap(BitmapUtils
						.getSmallBitmap(path));
				file= new File(path);
				// The upload starts as soon as a photo is chosen; picking another photo uploads
				// again, and the last success to arrive overwrites headImage.
				new Asyn().execute(UpdataImg);
			}else if (requestCode==GetProvinceId) {
				proid=data.getStringExtra("proid");
				String proname=data.getStringExtra("proname");
				
				txt_province.setText(proname);
			}
		}
	}

	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// 1 is SubmmitLine; any other code, UpdataImg included, shows the upload message.
			if (what == 1) {
				showProgressDialog(AddLineIdeaActivity.this, "发布中…");
			} else {
				showProgressDialog(AddLineIdeaActivity.this, "正在上传图片…");
			}
		}
		
		@Override
		protected Object doInBackground(int what, String... arg0)
				throws AppException {

			Object obj = null;
			switch (what) {
			case UpdataImg:
			{
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("name", "user");

				try {
					obj = mApplication.task.SendImg("http://www.tour-site.example/base/picture/upload?",
							params1, file, "Filedata");
				} catch (ClientProtocolException e) {
					// On these exceptions only the trace is printed and obj stays null.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}

			case SubmmitLine:
			{
				Map<String, String> params2 = new HashMap<String, String>();
				params2.put("guideid", guideid);
				params2.put("proid", proid);
				params2.put("title", edit_title.getText().toString());
				// pic carries headImage: the last uploaded image's reference, or "" if none
				// succeeded.
				params2.put("pic", headImage);
				params2.put("introduce", edit_introduce.getText().toString());
				params2.put("content", edit_des.getText().toString());
				obj = mApplication.task.CommonPost("http://203.0.113.28/dzline/addline?", params2,
						BaseBean.class.getSimpleName());
				break;

			}

			default:
				break;
			}
			return obj;
		}
		
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Dismissed whether or not the call succeeded.
			dismissProgressDialog(AddLineIdeaActivity.this);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case UpdataImg:
				Result<BaseBean> re1 = (Result<BaseBean>) result;
				// Upload success is signalled by type "1", and msg then carries the image
				// reference kept for publishing; otherwise msg is shown as the error.
				if (re1.getType().equals("1")) {
					headImage = re1.getMsg();
					Log.e("headImage", re1.getMsg());
				} else {
					showText(re1.getMsg());// 上传图片失败
				}
				break;

			case SubmmitLine:
				Result<BaseBean> re2 = (Result<BaseBean>) result;
				// Publish success is judged by msg equal to "1", not by type.
				if (re2.getMsg().equals("1")) {
					Intent intent=new Intent();
					intent.putExtra("flag", "1");
					// Result code 1 with flag "1" tells the starting activity that a line was
					// added.
					setResult(1, intent);
					showText("发布成功");
					finish();
				} else {
					showText("发布失败");
				}
				break;
			
			default:
				break;
			}
			
		}
		
	}

	@Override
	protected void onPause() {
		// The analytics and push SDKs are told of pause and resume before the superclass call.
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
