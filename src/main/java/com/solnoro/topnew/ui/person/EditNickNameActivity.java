/*
 * Lets the user edit a nickname. The current value arrives in the "nickName" extra and is
 * prefilled, and the delete icon clears the field. The save button returns the text under "nick"
 * with RESULT_OK, or shows a prompt and stays open when the field is empty.
 */
package com.solnoro.topnew.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.util.StringUtils;

public class EditNickNameActivity extends BaseActivity {

	private EditText nickName;
	String nick="";
	private ImageView imgDelect;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_editnickname);
	
		setTitle("修改昵称");
		// getStringExtra gives null when the caller omits the extra, and that null then goes to
		// setText.
		nick=getIntent().getStringExtra("nickName");
		initView();

		setRightBtnEvent(true, new OnClickListener() {

			@Override
			public void onClick(View view) {
				
				// Empty or null text keeps the screen open and shows the prompt instead of
				// returning a result.
				if (StringUtils.isEmptyOrNull(nickName.getText().toString())) {
					showText("请输入昵称");
				} else {
				
					Intent in=new Intent();
					in.putExtra("nick", nickName.getText().toString());
					setResult(RESULT_OK, in);
					finish();
				}
			}
		}, "保存",0);

	}

	private void initView() {
		nickName = (EditText) findViewById(R.id.nickName);
		nickName.setHint("请输入昵称");
		imgDelect=(ImageView)findViewById(R.id.delect);
		nickName.setText(nick);
		imgDelect.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nickName.setText("");
			}
		});
	}

}
