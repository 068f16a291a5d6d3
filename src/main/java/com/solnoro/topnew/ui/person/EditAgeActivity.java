/*
 * Reuses the nickname-editing layout as an age editor. The field is filled from the "age" extra
 * and limited to numeric input, and on save the text is returned to the caller as the "age" result
 * extra with RESULT_OK.
 */
package com.solnoro.topnew.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.util.StringUtils;

public class EditAgeActivity extends BaseActivity{
	private EditText age;
	private ImageView imgDelect;
	
	String str_age = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_editnickname);
		setTitle("修改年纪");
		str_age = getIntent().getStringExtra("age");
		initView();
		setRightBtnEvent(true, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (StringUtils.isEmptyOrNull(age.getText().toString())) {
					showText("请输入年纪");
				} else if(age.getText().toString().length()>=1&&age.getText().toString().length()<=2){
					Intent in = new Intent();
					in.putExtra("age", age.getText().toString());
					setResult(RESULT_OK, in);
					finish();
				}else if(age.getText().toString().length() == 3&&age.getText().toString().startsWith("1")){
					Intent in = new Intent();
					in.putExtra("age", age.getText().toString());
					setResult(RESULT_OK, in);
					finish();
				}else{
					showText("请输入正确的年龄段数字！");
				}

			}
		},"保存", 0);
	}

	private void initView() {
		// The layout's nickName field serves as the age input.
		age = (EditText)findViewById(R.id.nickName);
		age.setInputType(InputType.TYPE_CLASS_NUMBER);
		age.setHint("请输入年龄");
		imgDelect = (ImageView)findViewById(R.id.delect);
		
		age.setText(str_age);
		imgDelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The delete icon empties the field so a new value can be typed.
				age.setText("");
			}
		});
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
