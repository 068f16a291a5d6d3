/*
 * Shows one route plan from the IdeaBean passed in the "bean" extra. initView sizes the image to
 * the full screen width at half that height. initData fills the title, introduction, content and
 * picture, then starts Asyn to fetch the province list. The province name is found by matching the
 * bean's proid against that list; a failed reply or an empty list shows "暂无". Nothing is filled or
 * fetched when no bean was passed.
 */
package com.solnoro.topnew.dz.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.entity.IdeaBean;
import com.solnoro.topnew.entity.ProvinceBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 路线详情
 */
public class LineDetailActiity extends BaseActivity {

	TextView txt_titile;
	ImageView img;
	private TextView txt_province;
	TextView txt_intoduce;
	TextView txt_des;
	IdeaBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_detail_layout);
		setTitle("方案");

		bean = (IdeaBean) getIntent().getSerializableExtra("bean");
		initView();

		initData();
	}

	private void initView() {
		int width = StringUtils.getScreenWidth(this);
		// Gives the image a 2:1 box: on a 1080-pixel-wide screen it is 1080 by 540.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width / 2);
		img = (ImageView) findViewById(R.id.img);
		txt_province = (TextView) findViewById(R.id.txt_province);
		txt_titile = (TextView) findViewById(R.id.txt_titile);
		txt_intoduce = (TextView) findViewById(R.id.txt_intoduce);
		txt_des = (TextView) findViewById(R.id.txt_des);
		img.setLayoutParams(lp);
	}

	private void initData() {
		if (bean != null) {
			// 完整地址直接加载，相对路径拼接服务器地址
			if (!StringUtils.isEmptyOrNull(bean.getPic())) {
				// A picture path containing "http" is used as is; otherwise the site host is
				// prefixed, so "/upload/a.jpg" becomes the host followed by that path.
				if (bean.getPic().contains("http"))
					mApplication.imageLoader.displayImage(bean.getPic(), img);
				else
					mApplication.imageLoader.displayImage("http://www.travel-site.example" + bean.getPic(), img);
			}
			txt_titile.setText(bean.getTitle());
			txt_intoduce.setText(bean.getIntroduce());
			txt_des.setText(bean.getContent());
			// The province request starts only once a bean is present, since onResult reads its
			// proid.
			new Asyn().execute();
		}
	}

	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(LineDetailActiity.this);
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// 获取省份列表
			Map<String, String> map1 = new HashMap<String, String>();
			return BaseApplication.mApplication.task.CommonPost("http://www.travel-site.example"
					+ "/destination/province", map1, ProvinceBean.class
					.getSimpleName());
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			dismissProgressDialog(LineDetailActiity.this);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);

			com.solnoro.topnew.net.Result<ProvinceBean> re1 = (com.solnoro.topnew.net.Result<ProvinceBean>) result;
			// A type of "1" marks a successful list reply.
			if (re1.getType().equals("1")) {
				if (re1.list.size() > 0) {
					// This linear scan stops at the first province whose proid matches; with no
					// match the province field keeps its layout text.
					for (int i = 0; i < re1.list.size(); i++) {
						if (bean.getProid().equals(re1.list.get(i).getProid())) {
							txt_province.setText(re1.list.get(i).getProname());
							break;
						}
					}
				} else {
					txt_province.setText("暂无");
				}
			} else {
				txt_province.setText("暂无");
			}

		}
	}

	@Override
	protected void onPause() {
		// Analytics and push tracking follow the activity's pause and resume.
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
