/*
 * Shows one prize received through the Intent extra "bean" and lets a logged-in user exchange for
 * it. initData fills the text views and renders the prize's HTML description in a WebView. If a
 * user id is stored, it then runs Asyn with GetUserScore to show the user's current signcode. The
 * exchange button sends logged-out users to LoginActivity; otherwise ShowExchangeDialog with flag
 * 1 asks for confirmation, and confirming runs Asyn with ExchangePrize. On success a broadcast is
 * sent and the dialog reopens with flag 2, whose confirm button opens AdressActivity.
 */
package com.solnoro.topnew.ui.sign;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.PrizeBean;
import com.solnoro.topnew.entity.User;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.ui.person.AdressActivity;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class PrizeDetailActivity extends BaseActivity implements OnClickListener {
    ImageView img;
    TextView txt_name,txt_price,txt_num,txt_hasExchange_num,txt_time,txt_maxnum,txt_need_num,txt_my_num;
    WebView webView;
    TextView btn_exchange;
    /**
     * Read from the launching Intent; when it is absent, initData leaves the prize views empty,
     * but the exchange task still dereferences it.
     */
    PrizeBean bean;
    /**
     * Task codes dispatched by Asyn in both doInBackground and onResult.
     */
    private final int ExchangePrize = 0,GetUserScore = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prize_detail_layout);
		setTitle("兑换");
		bean = (PrizeBean) getIntent().getSerializableExtra("bean");
		initView();
		initData();
	}

	public void initView() {
		img = (ImageView) findViewById(R.id.img);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_price = (TextView) findViewById(R.id.txt_price);
		txt_num = (TextView) findViewById(R.id.txt_num);
		txt_hasExchange_num = (TextView) findViewById(R.id.txt_hasExchange_num);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_maxnum = (TextView) findViewById(R.id.txt_maxnum);
		txt_need_num = (TextView) findViewById(R.id.txt_need_num);
		txt_my_num = (TextView) findViewById(R.id.txt_my_num);
		btn_exchange = (TextView) findViewById(R.id.btn_exchange);
		
		webView = (WebView) findViewById(R.id.mWeb); 
		webView.getSettings().setJavaScriptEnabled(true);
		btn_exchange.setOnClickListener(this);
	}

	public void initData() {
		if (bean != null) {
			mApplication.imageLoader.displayImage("http://www.app-server.example" + bean.getRewardimage(),img);
			txt_name.setText(bean.getRewardname());
			txt_price.setText(bean.getPrice() + "元");
			txt_num.setText(bean.getRewardnum());
			txt_hasExchange_num.setText(bean.getHasnum());
			// Keeps the first ten characters of endtime, so for a date followed by a time only the
			// date part shows; a shorter value throws StringIndexOutOfBoundsException.
			txt_time.setText(bean.getEndtime().substring(0, 10));
			txt_need_num.setText(bean.getNeedcode());
			txt_maxnum.setText(bean.getMaxusernum());
			
			// The viewport meta and max-width rules keep the description and its images within the
			// screen width, with zoom disabled.
			String headHtml = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\"><style type=\"text/css\">body{max-width:100%;} img{max-width:100%;overflow:hidden;}</style></head><body style=\"font-size:16px;\">";  
			String foodHtml = "</body></html>"; 
			// The description is wrapped between the fixed header and footer and loaded as UTF-8
			// HTML with no base URL.
			webView.loadDataWithBaseURL(null, headHtml + bean.getRewardcontent() + foodHtml, "text/html", "utf-8", null); 
		}
		// Without a stored user id, no score request is made and a placeholder is shown instead.
		if (StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(mContext))) {
			txt_my_num.setText("暂无信息");
		}else {
			new Asyn().execute(GetUserScore);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exchange:
			if (StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(mContext))) {
				Intent intent = new Intent(
						PrizeDetailActivity.this,
						LoginActivity.class);
				startActivity(intent);
				showText("请先登录");
			} else {
				// Flag 1 selects the confirm-exchange wording and action in ShowExchangeDialog.
				ShowExchangeDialog(1,"您确定要兑换该奖品吗？");
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Builds a two-button dialog whose texts and confirm action depend on flag: 1 confirms the
	 * exchange, any other value follows a successful exchange and leads to the address screen.
	 */
	private void ShowExchangeDialog(final int flag,String str) {
		final Dialog mDialog = new Dialog(this, R.style.MyDialogStyleBottom);
		mDialog.setContentView(R.layout.dialog_layout);
		mDialog.setCanceledOnTouchOutside(true);

		TextView txt_title = (TextView) mDialog.findViewById(R.id.txt_title);
		TextView btn_cancel = (TextView) mDialog
				.findViewById(R.id.btn_cancel);
		TextView btn_sure = (TextView) mDialog.findViewById(R.id.btn_sure);
		txt_title.setText(str);
		if (flag == 1) {
			btn_cancel.setText("不了,谢谢");
			btn_sure.setText("确定兑换");
		}else {
			btn_cancel.setText("取消");
			btn_sure.setText("确定");
		}

		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Cancel only closes the dialog; touching outside it also cancels, because
				// setCanceledOnTouchOutside is true.
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
		btn_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (flag == 1) {
					new Asyn().execute(ExchangePrize);
				}else {
					Intent intent = new Intent(
							PrizeDetailActivity.this,
							AdressActivity.class);
					startActivity(intent);
				}
				// The dialog is dismissed after either confirm action, so the reopened flag-2
				// dialog replaces it instead of stacking on it.
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(mContext);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			switch (what) {
			case ExchangePrize:
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", PreferenceHelper.GetUserId(mContext));
				// The prize id is sent as "signid", so bean must be non-null here.
				map.put("signid", bean.getId());
				
				obj = mApplication.task.CommonPost("http://www.app-server.example/sign/addSignrewardrecord?", map, BaseBean.class.getSimpleName());
				break;
			case GetUserScore:
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("userid", PreferenceHelper.GetUserId(mContext));
				
				// CommonPostBean is called with User's simple name, and onResult reads the parsed
				// User from the result through getT.
				obj = BaseApplication.mApplication.task.CommonPostBean("http://www.app-server.example/user/get?",
						map2, User.class
						.getSimpleName());
				break;
			}

			return obj;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			dismissProgressDialog(mContext);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case ExchangePrize:
				Result<BaseBean> re = (Result<BaseBean>) result;
				if (re.getType().equals("1")) {
					// The broadcast reaches only receivers registered for this exact action
					// string, so any change must be matched on the receiving side.
					Intent intent = new Intent("兑换礼品成功更新数据");
					sendBroadcast(intent);
					// Reusing the dialog with flag 2 turns its confirm button into a link to
					// AdressActivity.
					ShowExchangeDialog(2, "兑换成功\n\n请到\"我的-收货地址\"中设置默认收货地址");
				} else {
					ShowToastDialog(PrizeDetailActivity.this, re.getMsg());
				}
				break;
			case GetUserScore:
				Result<User> re2 = (Result<User>) result;
				if (re2.getType().equals("1")) {
					// This local bean shadows the prize field within this branch only.
					User bean = re2.getT();
					txt_my_num.setText(bean.getSigncode());
				}
				break;
			}
		}

	}

	@Override
	protected void onPause() {
		// Analytics and push SDK hooks run before the superclass, mirroring onResume.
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
