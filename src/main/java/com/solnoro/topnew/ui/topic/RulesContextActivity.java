/*
 * Displays a rule text and its title, both taken from intent extras, in two text views. It makes
 * no requests, and beyond that it only reports pause and resume to StatService and JPushInterface.
 */
package com.solnoro.topnew.ui.topic;

import android.os.Bundle;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;

/**规则图文说明页面
 */
public class RulesContextActivity extends BaseActivity{
	private TextView txt_title,txt_context;
	private String rulecontext,title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rules_context_layout);
		// Read before initView, which writes both straight into the views.
		rulecontext =  getIntent().getStringExtra("rulecontext");
		title =  getIntent().getStringExtra("title");
		initView();
	}
	
	private void initView(){
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_context = (TextView) findViewById(R.id.txt_context);
		
		txt_title.setText(title);
		txt_context.setText(rulecontext);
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
