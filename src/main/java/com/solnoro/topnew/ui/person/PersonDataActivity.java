/*
 * Shows and edits the signed-in user's profile: avatar, nickname, age and sex. On creation it
 * fetches the user record through the inner task and fills the views. The nickname and age rows
 * open editor screens whose results are copied back into the text views. The sex row opens a
 * bottom dialog, and the avatar row starts a photo picker whose image is uploaded at once. The
 * save button sends whatever the views currently show, plus the uploaded image path, so the views
 * are the state that every update reads.
 */
package com.solnoro.topnew.ui.person;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.User;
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

public class PersonDataActivity extends BaseActivity implements OnClickListener{

	private RelativeLayout layout_headicon, layout_nickName,
			layout_code, layout_age, layout_sex,
			layout_updatePwd;
	private TextView nick,code,age,sex;
	/**
	 * Request codes for the editor screens; onActivityResult tells their results apart by these
	 * codes together with Photo.
	 */
	private static final  int EditNick=0;
	private static final int EditAge=1;
	private ImageView icon;
	/**
	 * Selectors for the task's switch on what; Photo is used instead as the request code for the
	 * photo picker.
	 */
	public final int GetUserInfo = 0;
	public final int UpdateUserInfo = 1;
	public final int Photo = 2;
	public final int UpdateIcon = 3;
	/**
	 * Server path of the avatar uploaded on this screen. It stays empty until an UpdateIcon call
	 * succeeds, and after that UpdateUserInfo sends it in place of the stored icon.
	 */
	String headImage="";
	/**
	 * Picked image file. It is set in onActivityResult before the upload task starts, and that
	 * task reads it in the background.
	 */
	File file;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_persondata);
		setTitle("个人资料");
		
		initView();
	}

	private void initView() {
		layout_headicon = (RelativeLayout) findViewById(R.id.layout_headicon);
		icon=(ImageView)findViewById(R.id.icon);
		layout_nickName = (RelativeLayout) findViewById(R.id.layout_nickName);
		nick = (TextView) findViewById(R.id.nick);
		layout_code = (RelativeLayout) findViewById(R.id.layout_code);
		code = (TextView) findViewById(R.id.code);
		layout_age = (RelativeLayout) findViewById(R.id.layout_age);
		age = (TextView) findViewById(R.id.age);
		layout_sex = (RelativeLayout) findViewById(R.id.layout_sex);
		sex = (TextView) findViewById(R.id.sex);
		layout_updatePwd=(RelativeLayout) findViewById(R.id.layout_updatePwd);
		
		layout_nickName.setOnClickListener(this);
		layout_sex.setOnClickListener(this);
		layout_updatePwd.setOnClickListener(this);
		layout_age.setOnClickListener(this);
		layout_headicon.setOnClickListener(this);
		
		// Loads the profile as soon as the views exist, so that onResult has views to fill.
		new Asyn().execute(GetUserInfo);
		
		setRightBtnEvent(true, new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Maps the shown label to the server code: "男" gives "0" and any other text gives
				// "1". The nickname and age views are also read at save time, so edits made only
				// on screen are persisted here.
				String sexStr;
				if(sex.getText().toString().equals("男")){
					sexStr="0";
				}else{
					sexStr="1";
				}
				new Asyn().execute(UpdateUserInfo,sexStr);
				
			}

		}, "保存");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_headicon:
			Intent in03 = new Intent(this, SetPhotoActivity.class);
			startActivityForResult(in03, Photo);
			break;
		case R.id.layout_nickName:
			Intent in=new Intent(this,EditNickNameActivity.class);
			// The current nickname lets the editor prefill its field; onActivityResult expects the
			// edited value back under the key "nick".
			in.putExtra("nickName", nick.getText().toString());
			startActivityForResult(in, EditNick);
			break;
		case R.id.layout_age:
			Intent in02=new Intent(this, EditAgeActivity.class);
			in02.putExtra("age", age.getText().toString());
			startActivityForResult(in02, EditAge);
			break;
		case R.id.layout_sex:
			initDialog();
			break;
		case R.id.layout_updatePwd:
			Intent updatePwd = new Intent(this, UpdatePwdActivity.class);
			// Started without a result, so nothing on this screen changes when it returns.
			startActivity(updatePwd);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Data is null when the launched screen finishes without setting a result; in that case
		// the views stay unchanged.
		if (data != null) {
			if(requestCode==EditNick){
				String nickTxt=data.getStringExtra("nick");
				nick.setText(nickTxt);
				
			}else if(requestCode==EditAge){
				String agestr=data.getStringExtra("age");
				age.setText(agestr);
				
			}else if (requestCode == Photo) {
				String path=data.getStringExtra("photo_path");
				// Shows a downscaled preview first, then keeps the file so the UpdateIcon task can
				// send it as the "Filedata" part.
				icon.setImageBitmap(BitmapUtils.getSmallBitmap(path));
				file=new File(path);
				new Asyn().execute(UpdateIcon);
			}
		}
	}
	
	/**
	 * Runs all network calls for this screen. onPreExecute shows a progress dialog, and
	 * onPreResult dismisses it before onResult handles the response.
	 */
	class Asyn extends AsyncTask<String, Object>{
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(PersonDataActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			switch (what) {
			case GetUserInfo: {
				Map<String, String> map = new HashMap<String, String>();
				map.put("id", PreferenceHelper.GetUserId(PersonDataActivity.this));
				map.put("hash", PreferenceHelper.GetHash(PersonDataActivity.this));
				
				obj = mApplication.task.CommonLogin(
						"http://www.travel-service.example/appService/findUserById?", map);
				break;
			}
			case UpdateUserInfo: {
				Map<String, String> map = new HashMap<String, String>();
				// Prefers the freshly uploaded avatar and otherwise uses the icon saved in
				// preferences, so saving without a new photo resends the stored one.
				if(StringUtils.isEmptyOrNull(headImage)){
					map.put("headimage", PreferenceHelper.GetUserIcon(PersonDataActivity.this));
				}else{
					map.put("headimage",headImage );
				}
				map.put("id", PreferenceHelper.GetUserId(PersonDataActivity.this));
				map.put("username", nick.getText().toString());
				// params[0] is the sex code built by the save button.
				map.put("sex", params[0]);
				map.put("age", age.getText().toString());
				map.put("state", "0");
				obj = mApplication.task.CommonPostBean(
						"http://www.travel-service.example/appService/update?", map,
						BaseBean.class.getSimpleName());
				break;
			}
			case UpdateIcon: {
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", "user");
				try {
					obj = mApplication.task.SendImg("http://www.travel-service.example/base/picture/upload?",
							map, file, "Filedata");
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			dismissProgressDialog(PersonDataActivity.this);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			// Each case casts result to the type its request asked for, and a type of "1" marks
			// success.
			switch (what) {
			case UpdateUserInfo: {
				Result<BaseBean> re2 = (Result<BaseBean>) result;
				if(re2.getType().equals("1")){
					// After a successful save, broadcasts the "updateUSER" action so any
					// registered receiver can reload the user.
					Intent in=new Intent("updateUSER");
					PersonDataActivity.this.sendBroadcast(in);
				}
				showText(re2.getMsg());
				break;
			}
			case UpdateIcon: {
				Result<BaseBean> re = (Result<BaseBean>) result;
				if(re.getType().equals("1")){
					// On success the message carries the image path. It is saved to preferences
					// and kept in headImage for the next save, and no text is shown.
					headImage=re.getMsg();
					PreferenceHelper.SaveUpdateImage(PersonDataActivity.this, headImage);
					Log.e("headImage", re.getMsg());
				}else{
					showText(re.getMsg());
				}
				break;
			}
			case GetUserInfo: {
				Result<User> re=(Result<User>)result;
				if(re.getType().equals("1")){
					User bean = re.getT();
					nick.setText(bean.getUsername());
					if (!StringUtils.isEmptyOrNull(bean.getHeadimage())) {
						if (bean.getHeadimage().contains("http://")
								|| bean.getHeadimage().contains("https://")) {
							mApplication.imageLoader.displayImage(bean
									.getHeadimage(), icon);
						} else {
							mApplication.imageLoader.displayImage(
									"http://www.travel-service.example" + bean.getHeadimage(),
									icon);
						}
					}
					// A sex code other than "0" or "1", or an empty one, leaves the sex view as it
					// was; an empty age likewise keeps the current age text.
					if(!StringUtils.isEmptyOrNull(bean.getSex())&&bean.getSex().equals("1")){
						sex.setText("女");
					}else if(!StringUtils.isEmptyOrNull(bean.getSex())&&bean.getSex().equals("0")){
						sex.setText("男");
					}
					if(!StringUtils.isEmptyOrNull(bean.getAge())){
						age.setText(bean.getAge());
					}
				}else{
					showText(re.getMsg());
				}
				break;
			}
			}
		}
	}	
	
	Dialog sexDialog;
	/**
	 * A new dialog is built on every tap of the sex row. Choosing an option only changes the view
	 * text, which reaches the server when the save button is pressed.
	 */
	private void initDialog() {
		sexDialog = new Dialog(this, R.style.MyDialogStyleBottom);
		sexDialog.setContentView(R.layout.dialog_sex);
		sexDialog.setCanceledOnTouchOutside(true);
		TextView man = (TextView) sexDialog.findViewById(R.id.man);
		TextView woman = (TextView) sexDialog.findViewById(R.id.woman);
		man.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sex.setText("男");
				sexDialog.dismiss();
			}
		});
		woman.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				sex.setText("女");
				sexDialog.dismiss();
			}
		});
		sexDialog.show();
	}
	
	@Override
	protected void onPause() {
		// Reports the pause to the analytics and push libraries before the base class handles it;
		// onResume makes the matching calls.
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
