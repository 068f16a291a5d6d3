/*
 * Edits a saved delivery address. The "bean" extra prefills name, phone, region label and street
 * detail, and the finish button posts the edited fields to the update endpoint. The "id" and
 * "Adress" extras supply the district id and region label and take precedence over the bean.
 * Tapping the region row opens SelectSpaceActivity01, passing along the bean. The request runs in
 * the inner task behind a progress dialog, and the screen closes only when the server reports
 * success.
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
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Description: 修改收货地址
 */
public class EditAdressActivity extends BaseActivity{
	/**
	 * Request code switched on in doInBackground and onResult.
	 */
	private final int Edit = 0;	
	LinearLayout layout_space;
	EditText adressDetail,name,phone;
	TextView sapce;
	AdressBean bean;
	/**
	 * id holds the district id sent as districtid, and Adress is the region label shown in sapce.
	 */
	String id="",Adress = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_addadress);
		setTitle("修改收货地址");
		id = getIntent().getStringExtra("id");
		Adress = getIntent().getStringExtra("Adress");
		bean = (AdressBean) getIntent().getSerializableExtra("bean");
		initView();
	}


	private void initView() {
		
		name = (EditText)findViewById(R.id.name);
		phone = (EditText)findViewById(R.id.phone);
		layout_space = (LinearLayout)findViewById(R.id.layout_space);
		adressDetail = (EditText)findViewById(R.id.adressDetail);
		sapce = (TextView)findViewById(R.id.sapce);
		
		if(bean != null){
			name.setText(bean.getName());
			phone.setText(bean.getTelphone());
			// The region label joins province, city and district names with no separator.
			sapce.setText(bean.getProname()+bean.getCityname()+bean.getDistrictname());
			adressDetail.setText(bean.getUseraddress());
		}
		layout_space.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(EditAdressActivity.this,SelectSpaceActivity01.class);
				if(bean !=null){
					in.putExtra("bean", bean);	
				}				
				startActivity(in);
			}
		});
		// A non-empty "Adress" extra overrides the label built from the bean.
		if(!StringUtils.isEmptyOrNull(Adress)){
			sapce.setText(Adress);
		}
		// The bean's district id is used only when no "id" extra was given.
		if(StringUtils.isEmptyOrNull(id) && bean != null){
			id = bean.getDistrictid();
		}
		
		setRightBtnEvent(true, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {	
				// Fields are checked in the order name, phone, detail, district, bean. The first
				// failing check shows its prompt and nothing is sent.
				if(StringUtils.isEmptyOrNull(name.getText().toString())){
					showText("请输入姓名");
				}else if(StringUtils.isEmptyOrNull(phone.getText().toString())){
					showText("请输入手机号");
				}else if(StringUtils.isEmptyOrNull(adressDetail.getText().toString())){
					showText("请输入详细的地址信息");
				}else if(StringUtils.isEmptyOrNull(id)){
					showText("请选择地区信息");
				}else if(bean == null){
					showText("数据有误");
				}else{
					// The argument order must match the params indices in doInBackground: name,
					// phone, detail, district id, then the address record's own id.
					new Asyn().execute(Edit,name.getText().toString(), phone.getText().toString(),
							adressDetail.getText().toString(), id,bean.getId());
				}
			}
		}, "完成");
	}

	class Asyn extends AsyncTask<String, Object>{
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(EditAdressActivity.this);
		}
		protected void onPreResult(boolean isSuccess,int what) {
			super.onPreResult(isSuccess,what);
			dismissProgressDialog(EditAdressActivity.this);
		}
		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			Object obj = null;
			switch (what) {
			case Edit:{
				Map<String,String> map = new HashMap<String, String>();
				// The owning user comes from stored preferences rather than from the form.
				map.put("userid", PreferenceHelper.GetUserId(EditAdressActivity.this));
				map.put("name", params[0]);
				map.put("telphone", params[1]);
				map.put("useraddress", params[2]);
				map.put("districtid", params[3]);
				map.put("id", params[4]);

				obj = mApplication.task.CommonPost("http://www.tour-service.example/user/updateUseraddr?", map, BaseBean.class.getSimpleName());
				break;
			}
			default:
				break;
			}
			return obj;
		}

		protected void onResult(int what,Object result) {
			super.onResult(what,result);
			switch (what) {
			case Edit:{
				@SuppressWarnings("unchecked")
				Result<BaseBean> re=(Result<BaseBean>)result;
				// On success the server's message is shown and the screen closes. Any other reply
				// leaves the screen open with no message.
				if(re.getType().equals("1")){
					showText(re.getMsg());
					finish();
				}
				break;
			}
			default:
				break;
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
