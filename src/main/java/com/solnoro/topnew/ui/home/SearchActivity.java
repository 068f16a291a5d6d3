/*
 * Search entry screen with a query box and a category selector. Tapping txt_classify toggles a
 * dropdown, and its three rows set the category text and close it again. The search button sends
 * the currently shown category and the query as "type" and "edit" extras to SearchArticleActivity.
 * The shortcut buttons send a fixed category instead. Every search path first rejects an empty
 * query with a toast and starts nothing.
 */
package com.solnoro.topnew.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.util.StringUtils;

public class SearchActivity extends Activity implements View.OnClickListener {
	private ImageView btn_return;
	private EditText edit;
	private ImageView btn_search;
	private TextView btn_art, btn_channel, btn_news, btn_video, btn_topic;
	private TextView txt_classify;
	/**
	 * layout_classify_list is the dropdown opened by txt_classify, and layout01 to layout03 are
	 * its three rows.
	 */
	private LinearLayout layout_classify_list,layout01,layout02,layout03;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		initView();
	}

	private void initView() {
		btn_return = (ImageView) findViewById(R.id.btn_return);
		edit = (EditText) findViewById(R.id.edit);
		btn_search = (ImageView) findViewById(R.id.btn_search);
		txt_classify=(TextView)findViewById(R.id.txt_classify);
		txt_classify.setOnClickListener(this);
		layout_classify_list=(LinearLayout)findViewById(R.id.layout_classify_list);
		layout01=(LinearLayout)findViewById(R.id.layout01);
		layout02=(LinearLayout)findViewById(R.id.layout02);
		layout03=(LinearLayout)findViewById(R.id.layout03);
		layout01.setOnClickListener(this);
		layout02.setOnClickListener(this);
		layout03.setOnClickListener(this);
		btn_art = (TextView) findViewById(R.id.btn_art);
		btn_channel = (TextView) findViewById(R.id.btn_channel);
		btn_news = (TextView) findViewById(R.id.btn_news);
		btn_video = (TextView) findViewById(R.id.btn_video);
		btn_topic = (TextView) findViewById(R.id.btn_topic);

		btn_return.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_art.setOnClickListener(this);
		btn_channel.setOnClickListener(this);
		btn_news.setOnClickListener(this);
		btn_video.setOnClickListener(this);
		btn_topic.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout01:
			txt_classify.setText("文章");
			// Each row writes its label into txt_classify, which the search button later sends as
			// "type", and then closes the dropdown.
			layout_classify_list.setVisibility(View.GONE);
			break;
		case R.id.layout02:
			txt_classify.setText("话题");
			layout_classify_list.setVisibility(View.GONE);
			break;
		case R.id.layout03:
			txt_classify.setText("旅友号");
			layout_classify_list.setVisibility(View.GONE);
			break;
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_search:
			// The query is read fresh from the box on each tap. An empty string shows the toast
			// and starts no activity.
			if (StringUtils.isEmptyOrNull(edit.getText().toString())) {
				Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
			} else {
				Intent in_search = new Intent(SearchActivity.this,
						SearchArticleActivity.class);
				// The category is whatever txt_classify shows right now, which is its layout text
				// if no row has been picked yet.
				in_search.putExtra("type", txt_classify.getText().toString());
				in_search.putExtra("edit", edit.getText().toString());
				startActivity(in_search);
			}
			
			break;
		case R.id.txt_classify:
			// A visible dropdown is hidden, and a hidden or gone one is shown.
			if(layout_classify_list.getVisibility() == View.VISIBLE){
				layout_classify_list.setVisibility(View.GONE);
			}else{
				layout_classify_list.setVisibility(View.VISIBLE);
			}
			
			break;
		case R.id.btn_art:
			if (StringUtils.isEmptyOrNull(edit.getText().toString())) {
				Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
			} else {
				Intent in02 = new Intent(SearchActivity.this,
						SearchArticleActivity.class);
				// This shortcut sends "文章", the same label the first dropdown row sets.
				in02.putExtra("type", "文章");
				in02.putExtra("edit", edit.getText().toString());
				startActivity(in02);
			}
			break;
		case R.id.btn_news:
			if (StringUtils.isEmptyOrNull(edit.getText().toString())) {
				Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
			} else {
				Intent in01 = new Intent(SearchActivity.this,
						SearchArticleActivity.class);
				// This shortcut sends "旅友号", the same label the third dropdown row sets.
				in01.putExtra("type", "旅友号");
				in01.putExtra("edit", edit.getText().toString());
				startActivity(in01);
			}
			break;
		case R.id.btn_topic:

			if (StringUtils.isEmptyOrNull(edit.getText().toString())) {
				Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
			} else {
				Intent in = new Intent(SearchActivity.this,
						SearchArticleActivity.class);
				// This shortcut sends "话题", the same label the second dropdown row sets.
				in.putExtra("type", "话题");
				in.putExtra("edit", edit.getText().toString());
				startActivity(in);
			}
			break;
		}
	}

	@Override
	protected void onPause() {
		// The statistics and push SDKs are paused before the superclass call and resumed in the
		// same order in onResume.
		StatService.onPause(this); // 暂停统计时长
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		StatService.onResume(this); // 恢复统计时长
		JPushInterface.onResume(this);
		super.onResume();
	}
}
