/*
 * Form for adding a shipping address. onCreate reads a region id, a region label and a partly
 * filled AdressBean from the intent, and initView pre-fills the form from them. Tapping the region
 * row opens SelectSpaceActivity01 with the current non-empty entries packed into a new AdressBean,
 * so they travel along with the region choice. The right-hand save button checks the fields in
 * order. If all pass, Asyn posts them with the stored user id; on success the server message is
 * shown and the screen closes, and on failure the message appears in a dialog.
 */
package com.solnoro.topnew.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.AdressBean;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加地址
 */
public class AddAdressActivity extends BaseActivity{
	
	/**
	 * Region id from the intent. Saving is refused while it is empty, so a region must be supplied
	 * before the address can be sent.
	 */
	String id = "";
	/**
	 * Region label shown in the region row; it is only displayed and never sent.
	 */
	String Adress = "";
	/**
	 * Pre-fill values from the intent; when null, the fields start blank.
	 */
	AdressBean addBean;
	LinearLayout layout_space;
	TextView sapce;
	EditText name;
	EditText phone;
	EditText adressDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_addadress);
		setTitle("新增收货地址");
		id = this.getIntent().getStringExtra("id");
		Adress = this.getIntent().getStringExtra("Adress");
		addBean = (AdressBean) this.getIntent().getSerializableExtra("AdressBean");
		initView();
	}

	private void initView() {
		name = (EditText)findViewById(R.id.name);
		phone = (EditText)findViewById(R.id.phone);
		layout_space = (LinearLayout)findViewById(R.id.layout_space);
		adressDetail = (EditText)findViewById(R.id.adressDetail);
		sapce = (TextView) findViewById(R.id.sapce);
		layout_space.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AdressBean bean = new AdressBean();
				// Only non-empty fields are copied, so blank inputs leave the bean's matching
				// fields unset.
				if(!StringUtils.isEmptyOrNull(name.getText().toString())){
					bean.setName(name.getText().toString());
				}
				if(!StringUtils.isEmptyOrNull(phone.getText().toString())){
					bean.setTelphone(phone.getText().toString());
				}
			if(!StringUtils.isEmptyOrNull(adressDetail.getText().toString())){
				bean.setUseraddress(adressDetail.getText().toString());
			}
			Intent in = new Intent(AddAdressActivity.this, SelectSpaceActivity01.class);
			if(bean != null){  
				in.putExtra("AdressBean", bean); 
			}                             
			startActivity(in );
			}
		});
		// An empty or missing label leaves the row's layout text in place.
		if(!StringUtils.isEmptyOrNull(Adress)){
			sapce.setText(Adress);
		}
		if(addBean != null){
			if(!StringUtils.isEmptyOrNull(addBean.getName())){
				name.setText(addBean.getName());
			}
			if(!StringUtils.isEmptyOrNull(addBean.getTelphone())){
				phone.setText(addBean.getTelphone());
			}
			if(!StringUtils.isEmptyOrNull(addBean.getUseraddress())){
				adressDetail.setText(addBean.getUseraddress());
			}
		}
		setRightBtnEvent(true, new View.OnClickListener() {
			public void onClick(View v) {
				// The checks run in this order and stop at the first failure, so only one message
				// is shown. A missing region is checked last, after all typed fields pass.
				if(StringUtils.isEmptyOrNull(name.getText().toString())){
					showText("请输入姓名");
				}else if(StringUtils.isEmptyOrNull(phone.getText().toString())){
					showText("请输入手机号");
				}else if(!StringUtils.isPhoneNum(phone.getText().toString())){
					showText("请输入正确的手机号");
				}else if(StringUtils.isEmptyOrNull(adressDetail.getText().toString())){
					showText("请输入详细的地址信息");
				}else if(StringUtils.isEmptyOrNull(id)){
					showText("请选择地区信息");
				}else {
					// The argument order (name, phone, detail, region id) must match the indexes
					// read in doInBackground.
					new Asyn().execute(name.getText().toString(),phone.getText().toString(),adressDetail.getText().toString(),id);
				}
			}
		},"保存");
	}
	
	
	class Asyn extends AsyncTask<String, Object>{
		
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			BaseActivity.showProgressDialog(AddAdressActivity.this);
		}

		@Override
		protected Object doInBackground(int what, String... arg1) throws AppException {
			Map<String, String> map = new HashMap<String, String>();
			// The user id comes from saved preferences, not from the form.
			map.put("userid", PreferenceHelper.GetUserId(AddAdressActivity.this));
			map.put("name", arg1[0]);
			map.put("telphone", arg1[1]);
			map.put("useraddress", arg1[2]);
			map.put("districtid", arg1[3]);
			return mApplication.task.CommonPost("http://www.newsapp.example/user/addUseraddr?", map, BaseBean.class.getSimpleName());
		}
		
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			BaseActivity.dismissProgressDialog(AddAdressActivity.this);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			com.solnoro.topnew.net.Result<BaseBean> response = (com.solnoro.topnew.net.Result<BaseBean>) result;
			// Type "1" marks success: the message is toasted and the form closes. Any other type
			// leaves the form filled in for correction.
			if(response.getType().equals("1")){
				showText(response.getMsg());
				finish();
			}
			else{
				ShowToastDialog(AddAdressActivity.this, response.getMsg());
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
