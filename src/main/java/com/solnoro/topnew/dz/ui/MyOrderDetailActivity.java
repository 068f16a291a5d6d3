/*
 * Shows one order passed in the launching Intent and picks its layout from the stored value
 * returned by PreferenceHelper.GetIsguide. When that value is "0", the take-order button is
 * hidden. For orders whose "finish" extra is not "0", up to three avatars are built from the
 * comma-separated sendto and guideheadlist fields, and each avatar opens DzsDetailActivity. For
 * any other stored value, the button shows whether the order is finished, open, already taken by
 * this id, or bound to it. Tapping "接单" posts through the inner Asyn task, whose success result
 * broadcasts refresh actions and locks the button. initView must run before initData, because
 * initData fills views that initView looks up.
 */
package com.solnoro.topnew.dz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.OrderAndCommentBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class MyOrderDetailActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Request code passed to Asyn as the "what" argument. It selects the update-order post in
	 * doInBackground and the matching branch in onResult.
	 */
	public static final int ReceiveOrder = 0;

	TextView txt_type, txt_time;

	TextView btn_click;

	LinearLayout layout_dzs, layout_pt, layout_pt_dzs, layout_img01,
			layout_img02, layout_img03;

	ImageView img, img01, img02, img03;

	TextView txt_name, txt_mmd, txt_cfd, txt01, txt02, txt03, txt04, txt05,
			txt06, txt07, txt08, txt09, txt10, txt11, txt_time01, txt_time02,
			txt_01, txt_02, txt_03, btn_01, btn_02, btn_03;

	/**
	 * Order being displayed. It is read from the "bean" extra in onCreate before initView and
	 * initData use it.
	 */
	OrderAndCommentBean bean;

	/**
	 * Value of the "finish" extra. Only the path for stored value "0" reads it, where "0" shows
	 * the order as unfinished and anything else as finished.
	 */
	String finish = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_detail_layout);
		setTitle("订单详情");

		// Both extras are read before initView because its branches depend on them.
		bean = (OrderAndCommentBean) getIntent().getSerializableExtra("bean");
		finish = getIntent().getStringExtra("finish");

		initView();
		initData();

	}

	/**
	 * Looks up every view, then chooses visibility, labels and click handlers from the stored
	 * preference value and the order's fields.
	 */
	private void initView() {
		layout_dzs = (LinearLayout) findViewById(R.id.layout_dzs);
		layout_pt = (LinearLayout) findViewById(R.id.layout_pt);
		txt_type = (TextView) findViewById(R.id.txt_type);
		txt_time = (TextView) findViewById(R.id.txt_time);
		layout_pt_dzs = (LinearLayout) findViewById(R.id.layout_pt_dzs);

		layout_img01 = (LinearLayout) findViewById(R.id.layout_img01);
		layout_img02 = (LinearLayout) findViewById(R.id.layout_img02);
		layout_img03 = (LinearLayout) findViewById(R.id.layout_img03);

		img01 = (ImageView) findViewById(R.id.img01);
		img02 = (ImageView) findViewById(R.id.img02);
		img03 = (ImageView) findViewById(R.id.img03);

		txt_01 = (TextView) findViewById(R.id.txt_01);
		txt_02 = (TextView) findViewById(R.id.txt_02);
		txt_03 = (TextView) findViewById(R.id.txt_03);

		btn_01 = (TextView) findViewById(R.id.btn_01);
		btn_02 = (TextView) findViewById(R.id.btn_02);
		btn_03 = (TextView) findViewById(R.id.btn_03);

		img = (ImageView) findViewById(R.id.img);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_mmd = (TextView) findViewById(R.id.txt_mmd);
		txt_cfd = (TextView) findViewById(R.id.txt_cfd);

		txt01 = (TextView) findViewById(R.id.txt01);
		txt02 = (TextView) findViewById(R.id.txt02);
		txt03 = (TextView) findViewById(R.id.txt03);
		txt04 = (TextView) findViewById(R.id.txt04);
		txt05 = (TextView) findViewById(R.id.txt05);
		txt06 = (TextView) findViewById(R.id.txt06);
		txt07 = (TextView) findViewById(R.id.txt07);
		txt08 = (TextView) findViewById(R.id.txt08);
		txt09 = (TextView) findViewById(R.id.txt09);
		txt10 = (TextView) findViewById(R.id.txt10);
		txt11 = (TextView) findViewById(R.id.txt11);
		txt_time01 = (TextView) findViewById(R.id.txt_time01);
		txt_time02 = (TextView) findViewById(R.id.txt_time02);
		// INVISIBLE rather than GONE, so this view still keeps its space in the layout.
		txt_time02.setVisibility(View.INVISIBLE);
		btn_click = (TextView) findViewById(R.id.btn_click);
		btn_click.setVisibility(View.VISIBLE);

		// Stored value "0" gets the read-only view with the avatar slots. Any other value is
		// treated as an id and compared with the order's receiving list and guideid to set the
		// button state.
		if (StringUtils.isEquals(PreferenceHelper.GetIsguide(mContext), "0")) {
			btn_click.setVisibility(View.GONE);
			layout_dzs.setVisibility(View.GONE);
			if (finish.equals("0")) {
				txt_type.setText("订单状态：未完成");
				layout_pt_dzs.setVisibility(View.GONE);
			} else {
				txt_type.setText("订单状态：已完结");
				layout_pt_dzs.setVisibility(View.VISIBLE);
				// sendto and guideheadlist are parallel comma-separated lists, where entry i gives
				// the id opened on tap and the avatar for slot i, and only the first three entries
				// are shown. For example, sendto "12,34" fills img01 and img02 with ids 12 and 34
				// and leaves slot three as laid out. The array is final so the click listeners
				// below can capture it.
				final String[] sendto = bean.getSendto().split(",");
				if (!StringUtils.isEmptyOrNull(bean.getGuideheadlist())) {
					String[] guideheadlist = bean.getGuideheadlist()
							.split(",");
					if (sendto.length >= 1) {
						layout_img01.setVisibility(View.VISIBLE);
						// An avatar path containing "http" is used as a full URL. Anything else is
						// treated as relative and prefixed with the site host.
						if (guideheadlist[0].contains("http")) {
							mApplication.imageLoader.displayImage(
									guideheadlist[0], img01);
						} else {
							mApplication.imageLoader.displayImage(
									"http://www.tour-host.example" + guideheadlist[0],
									img01);
						}
						// Each avatar opens DzsDetailActivity with its slot's sendto id as the
						// "id" extra.
						img01.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								mActivity.startActivity(new Intent(mActivity,
										DzsDetailActivity.class).putExtra("id",
										sendto[0]));
							}

						});
						// The comparison uses the fixed slot id, not sendto[i], so the "已完结" label
						// depends only on whether this slot's id equals the order's guideid.
						for (int i = 0; i < sendto.length; i++) {
							if (sendto[0].equals(bean.getGuideid())) {
								txt_01.setText("已完结");
							}
						}

					}

					if (sendto.length >= 2) {
						layout_img02.setVisibility(View.VISIBLE);
						if (guideheadlist[1].contains("http")) {
							mApplication.imageLoader.displayImage(
									guideheadlist[1], img02);
						} else {
							mApplication.imageLoader.displayImage(
									"http://www.tour-host.example" + guideheadlist[1],
									img02);
						}
						img02.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								mActivity.startActivity(new Intent(mActivity,
										DzsDetailActivity.class).putExtra("id",
										sendto[1]));
							}

						});
						for (int i = 0; i < sendto.length; i++) {
							if (sendto[1].equals(bean.getGuideid())) {
								txt_02.setText("已完结");
							}
						}
					}

					if (sendto.length >= 3) {
						layout_img03.setVisibility(View.VISIBLE);
						if (guideheadlist[2].contains("http")) {
							mApplication.imageLoader.displayImage(
									guideheadlist[2], img03);
						} else {
							mApplication.imageLoader.displayImage(
									"http://www.tour-host.example" + guideheadlist[2],
									img03);
						}
						img03.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								mActivity.startActivity(new Intent(mActivity,
										DzsDetailActivity.class).putExtra("id",
										sendto[2]));
							}

						});
						for (int i = 0; i < sendto.length; i++) {
							if (sendto[2].equals(bean.getGuideid())) {
								txt_03.setText("已完结");
							}
						}
					}
				} else {
					// Without an avatar list, the whole avatar section is hidden even for a
					// finished order.
					layout_pt_dzs.setVisibility(View.GONE);
				}
			}
		} else {
			layout_pt.setVisibility(View.GONE);
			// Finish "1" clears the button background and shows a plain "已完结" label. Finish "0"
			// goes on to check receiving and guideid. Any other finish value leaves the button as
			// laid out.
			if (bean.getFinish().equals("1")) {
				btn_click.setBackgroundResource(0);
				btn_click.setText("已完结");
				btn_click.setTextColor(btn_click.getResources().getColor(
						R.color.txt_app_color));
			} else if (bean.getFinish().equals("0")) {
				// Guideid "0" with an empty receiving list means nobody has taken the order. The
				// button offers "接单" and posts the order id together with this user's stored
				// value.
				if (StringUtils.isEmptyOrNull(bean.getReceiving())
						&& StringUtils.isEquals(bean.getGuideid(), "0")) {
					btn_click.setText("接单");
					btn_click.setTextColor(btn_click.getResources().getColor(
							R.color.white));
					btn_click.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							new Asyn().execute(ReceiveOrder, bean.getId(),
									PreferenceHelper.GetIsguide(mContext));

						}
					});
				} else if (!StringUtils.isEmptyOrNull(bean.getReceiving())
						&& StringUtils.isEquals(bean.getGuideid(), "0")) {
					// If the stored value appears in the receiving list, the button shows "已接单"
					// with no click handler; otherwise it still offers "接单". For example,
					// receiving "5,9" with stored value "9" matches at index 1 and the loop stops
					// there.
					String[] receivingIds = bean.getReceiving().split(",");
					boolean isReceiving = false;
					for (int i = 0; i < receivingIds.length; i++) {
						if (receivingIds[i].equals(PreferenceHelper
								.GetIsguide(mContext))) {
							isReceiving = true;
							break;
						}
					}
					if (isReceiving) {
						btn_click.setBackgroundResource(0);
						btn_click.setText("已接单");
						btn_click.setTextColor(btn_click.getResources()
								.getColor(R.color.txt_app_color));
					} else {
						btn_click.setText("接单");
						btn_click.setTextColor(btn_click.getResources()
								.getColor(R.color.white));
						btn_click.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								new Asyn().execute(ReceiveOrder, bean.getId(),
										PreferenceHelper.GetIsguide(mContext));

							}
						});
					}

				} else if (!StringUtils.isEmptyOrNull(bean.getReceiving())
						&& !StringUtils.isEquals(bean.getGuideid(), "0")
						&& bean.getGuideid().equals(
								PreferenceHelper.GetIsguide(mContext))) {
					// A non-"0" guideid equal to the stored value means the order is bound to this
					// user, so a plain "已绑定" label is shown. A guideid belonging to another id
					// leaves the button unchanged.
					btn_click.setBackgroundResource(0);
					btn_click.setTextColor(btn_click.getResources().getColor(
							R.color.txt_app_color));
					btn_click.setText("已绑定");
				}
			}
		}
	}

	/**
	 * Fills the customer and trip fields, and skips everything when bean is null.
	 */
	private void initData() {

		if (bean != null) {

			if (!StringUtils.isEmptyOrNull(bean.getUserheadimage())) {
				if (bean.getUserheadimage().contains("http")) {
					mApplication.imageLoader.displayImage(
							bean.getUserheadimage(), img);
				} else {
					mApplication.imageLoader.displayImage(
							"http://www.tour-host.example" + bean.getUserheadimage(), img);
				}
			}

			txt_name.setText(bean.getUsername());
			txt_mmd.setText("目的城市：" + bean.getDestination());
			txt_cfd.setText("出发城市：" + bean.getStartcity());

			txt01.setText("出行时间：" + bean.getStarttime());
			txt02.setText("游玩天数：" + bean.getDays() + "天");
			txt03.setText("成人数：" + bean.getAdults() + "人");
			txt04.setText("儿童数：" + bean.getChilds() + "人");
			// Optional fields go through GetValue, so an empty value shows "暂无" instead of a
			// blank.
			txt05.setText("人均预算：" + GetValue(bean.getBudget()) + "\t元/人");
			txt06.setText("住宿价位：" + GetValue(bean.getStayprice()) + "\t元/晚");
			txt07.setText("联系人：" + bean.getRealname());
			txt08.setText("电话：" + bean.getPhone());
			txt09.setText("QQ：" + GetValue(bean.getQq()));
			txt10.setText("微信：" + GetValue(bean.getWeixin()));

			if (!StringUtils.isEmptyOrNull(bean.getOther())) {
				txt11.setText("其他要求：" + bean.getOther());
			} else {
				txt11.setText("其他要求：暂无");
			}

			// Both time views show the first 19 characters of addtime. addtime must therefore be
			// at least 19 characters long, or substring throws.
			txt_time.setText("订单生成时间：" + bean.getAddtime().substring(0, 19));
			txt_time01.setText("订单生成时间：" + bean.getAddtime().substring(0, 19));
		}
	}

	/**
	 * Returns value unchanged when it is non-empty, otherwise the placeholder "暂无"; for example,
	 * null or "" both give "暂无".
	 */
	public String GetValue(String value) {
		String return_str = "";
		if (!StringUtils.isEmptyOrNull(value)) {
			return_str = value;
		} else {
			return_str = "暂无";
		}
		return return_str;
	}

	/**
	 * This path posts the order's own guideid as the receiving value. The listeners set in
	 * initView post the stored preference value instead.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_click:
			if (bean != null) {
				new Asyn().execute(ReceiveOrder, bean.getId(), bean.getGuideid());
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Runs the take-order post in stages: onPreExecute shows a progress dialog, doInBackground
	 * posts, onPreResult dismisses the dialog, and onResult handles the Result.
	 */
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// 创建ProgressDialog对话框
			showProgressDialog(MyOrderDetailActivity.this, "接单中…");
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			Map<String, String> postMap = null;
			switch (what) {
			case ReceiveOrder:
				postMap = new HashMap<String, String>();
				// params[0] is the order id and params[1] the receiving id, matching the arguments
				// that follow the request code in the execute calls.
				postMap.put("id", params[0]);
				postMap.put("receiving", params[1]);
				// onResult reads only getType and getMsg from the returned Result.
				obj = mApplication.task.CommonPost("http://203.0.113.28/dzorder/updateorder?",
						postMap, BaseBean.class.getSimpleName());
				break;
			}
			return obj;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			dismissProgressDialog(MyOrderDetailActivity.this);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case ReceiveOrder:
				Result<OrderAndCommentBean> response = (Result<OrderAndCommentBean>) result;
				// An empty type shows nothing. Type "1" is success and broadcasts three refresh
				// actions so other screens can reload. Any non-empty type shows the server
				// message.
				if (!StringUtils.isEmptyOrNull(response.getType())) {
					if (response.getType().equals("1")) {
						Intent intent = new Intent("更新预定列表");
						sendBroadcast(intent);
						Intent intent1 = new Intent(
								"更新处理中列表");
						sendBroadcast(intent1);
						Intent intent2 = new Intent(
								"更新用户信息");
						sendBroadcast(intent2);

						// Only a button still showing "接单" is switched to "已接单". Its listener is
						// removed so the order cannot be posted again from this screen.
						if (btn_click.getText().toString().equals("接单")) {
							btn_click.setBackgroundResource(0);
							btn_click.setText("已接单");
							btn_click.setTextColor(btn_click.getResources()
									.getColor(R.color.txt_app_color));
							btn_click.setOnClickListener(null);
						}
					}
					ShowToastDialog(MyOrderDetailActivity.this,
							response.getMsg());
				}
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		// Stats and push SDK hooks, paired with the same calls in onResume.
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
