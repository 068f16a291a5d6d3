/*
 * Hosts a search bar: the clear icon empties the input, and the back icon closes the screen. It
 * extends Activity directly rather than BaseActivity. Like the other screens, it reports pause and
 * resume to StatService and JPushInterface.
 */
package com.solnoro.topnew.ui.topic;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;

/**专题搜索界面
 */
public class SearchTopicActivity extends Activity implements View.OnClickListener{
	ImageView back,delect;
	TextView search;
	EditText edit_Search;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_searchtopic);
		initView();
	}

	private void initView(){
		back = (ImageView) findViewById(R.id.back);
		edit_Search = (EditText) findViewById(R.id.edit_search);
		delect = (ImageView) findViewById(R.id.delect);
		search = (TextView) findViewById(R.id.search);
		
		back.setOnClickListener(this);
		delect.setOnClickListener(this);
		search.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Dispatches on view id. Clearing empties the input but keeps the screen open, while back
		// finishes the activity.
		switch(v.getId()){
		case R.id.delect:
			edit_Search.setText("");
			break;
		case R.id.back:
			finish();
			break;
		}
	}
	@Override
	protected void onPause() {
		// StatService and JPushInterface are told of each pause, matching the calls in onResume.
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
