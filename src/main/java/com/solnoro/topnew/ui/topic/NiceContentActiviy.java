/*
 * Shows the full content of one vote option, taken from the VotepointBean passed as the "bean"
 * extra: its image, title, publish time, body, source and editor. initView binds the views and
 * must run before initData, which fills them.
 */
package com.solnoro.topnew.ui.topic;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.entity.VotepointBean;
import com.solnoro.topnew.util.StringUtils;

/**
 * 乐见谏言内容查看
 */
public class NiceContentActiviy extends BaseActivity {
	ImageView img, btn_share;
	TextView txt_title, txt_time, txt_des, txt_source, txt_editor;
	VotepointBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nice_content_layout);
		// The bean must be present, because initData reads its fields without a null check.
		bean = (VotepointBean) this.getIntent().getSerializableExtra("bean");
		initView();
		initData();
	}

	private void initView() {
		img=(ImageView) this.findViewById(R.id.img);
		btn_share=(ImageView) this.findViewById(R.id.btn_share);
		btn_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// sharing is not implemented
			}
		});
		txt_title = (TextView) this.findViewById(R.id.txt_title);
		txt_time = (TextView) this.findViewById(R.id.txt_time);
		txt_des = (TextView) this.findViewById(R.id.txt_des);
		txt_source = (TextView) this.findViewById(R.id.txt_source);
		txt_editor = (TextView) this.findViewById(R.id.txt_editor);
	}

	private void initData() {
		// The image path is appended to the server host; with no image path the view is hidden.
		if (!StringUtils.isEmptyOrNull(bean.getImage())) {
			mApplication.imageLoader.displayImage("http://203.0.113.10" + bean.getImage(),
					img);
		} else {
			img.setVisibility(View.GONE);
		}
		txt_title.setText(bean.getTitle());
		// Keeps only the first 10 characters of the add time, so that string must be at least 10
		// long.
		txt_time.setText("发布时间："
				+ bean.getAddtime().subSequence(0, 10).toString());
		// Indents every paragraph with four tabs: once at the start, then after each newline.
		txt_des.setText("\t\t\t\t"
				+ bean.getContext().replaceAll("\n", "\n\t\t\t\t"));
		txt_source.setText("来源：" + bean.getSource());
		txt_editor.setText("责任编辑：" + bean.getEditor());
	}

	@Override
	protected void onPause() {
		// Forwards the pause to the statistics and push services before the base class handles it.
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
