/*
 * Shows a guide's orders in three tabs (booked, in progress and finished), each backed by its own
 * ListView and MyDzsOrderAdapter. Every network call goes through Asyn, whose integer what picks
 * both the request built in doInBackground and the branch taken in onResult. The guide id from the
 * "guideid" extra is sent with each list request. The first tab loads at startup and the others on
 * first selection; later reloads come from the broadcast actions registered in onCreate or from a
 * successful accept-order call.
 */
package com.solnoro.topnew.dz.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.MyDzsOrderAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.OrderAndCommentBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 定制师接单
 * 
 * */

public class MyDzsOrderActivity extends BaseActivity {
	/**
	 * These are the request codes passed to Asyn as what. The three list codes are 0 to 2, the
	 * same numbers the tab switch reads from each button's tag.
	 */
	public final int GetList01 = 0;
	public final int GetList02 = 1;
	public final int GetList03 = 2;
	public final int ReceiveOrder = 3;//接单
	/**
	 * Broadcast actions that trigger a reload of the matching list while this activity is
	 * registered.
	 */
	public static final String UpDataListView01 = "更新预定列表";
	public static final String UpDataListView02 = "更新处理中列表";
	public static final String UpDataListView03 = "更新完结列表";
	private RadioGroup radiogroup_order;
	private ListView listview01;
	private ListView listview02;
	private ListView listview03;
	/**
	 * The guide whose orders are listed; the booked list sends it as sendto, and the other lists
	 * send it as guideid.
	 */
	private String guideid = "";
	/**
	 * Each adapter stays null until its tab gets a non-empty list, and a null adapter is what
	 * makes a tab fetch when it is selected.
	 */
	private MyDzsOrderAdapter mMyDzsOrderAdapter01;
	private MyDzsOrderAdapter mMyDzsOrderAdapter02;
	private MyDzsOrderAdapter mMyDzsOrderAdapter03;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dzs_order_layout);
		setTitle("我的订单");
		guideid = getIntent().getStringExtra("guideid");
		initView();
		initData();
		initListener();
		RegisterBroadCast();
	}

	/**
	 * 注册一个广播。用来刷新订单列表
	 * 
	 * **/
	private void RegisterBroadCast() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(UpDataListView01);// 更新预定列表
		myIntentFilter.addAction(UpDataListView02);// 更新处理中列表
		myIntentFilter.addAction(UpDataListView03);// 更新完结列表
		// Registered in onCreate and unregistered in onDestroy, so reloads still arrive while the
		// activity is paused.
		registerReceiver(receiver, myIntentFilter);
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Each action maps to one list code; any other action is ignored.
			if (intent.getAction().equals(UpDataListView01)) {
				// 刷新列表
				new Asyn().execute(GetList01);

			} else if (intent.getAction().equals(UpDataListView02)) {
				// 刷新列表
				new Asyn().execute(GetList02);
			} else if (intent.getAction().equals(UpDataListView03)) {
				// 刷新列表
				new Asyn().execute(GetList03);
			}

		}
	};

	private void initListener() {
		// Only RadioButton children get a listener; other children of the group are skipped.
		for (int i = 0; i < radiogroup_order.getChildCount(); i++) {
			View v = radiogroup_order.getChildAt(i);
			if (v instanceof RadioButton) {
				((RadioButton) v)
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								// The tab number comes from the button's tag; a value other than
								// 0, 1 or 2 falls through the switch and changes nothing.
								int page = StringUtils.toInt(buttonView.getTag());
								// Unchecking the previous tab also fires this listener, so only
								// the newly checked button acts.
								if (isChecked) {
									switch (page) {
									case 0:
										// Fetches only the first time. An empty reply leaves the
										// adapter null, so such a tab is fetched again on each
										// selection.
										if (mMyDzsOrderAdapter01 == null) {
											new Asyn().execute(GetList01);
										}
										listview01.setVisibility(View.VISIBLE);
										listview02.setVisibility(View.GONE);
										listview03.setVisibility(View.GONE);
										break;
									case 1:
										if (mMyDzsOrderAdapter02 == null) {
											new Asyn().execute(GetList02);
										}
										listview01.setVisibility(View.GONE);
										listview02.setVisibility(View.VISIBLE);
										listview03.setVisibility(View.GONE);
										break;
									case 2:
										if (mMyDzsOrderAdapter03 == null) {
											new Asyn().execute(GetList03);
										}
										listview01.setVisibility(View.GONE);
										listview02.setVisibility(View.GONE);
										listview03.setVisibility(View.VISIBLE);
										break;
									}
								}
							}
						});
			}

		}

	}

	private void initView() {
		radiogroup_order = (RadioGroup) findViewById(R.id.radiogroup_order);
		listview01 = (ListView) findViewById(R.id.listview01);
		listview02 = (ListView) findViewById(R.id.listview02);
		listview03 = (ListView) findViewById(R.id.listview03);
	}

	private void initData() {
		// Only the booked list loads at startup.
		new Asyn().execute(GetList01);

	}

	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(MyDzsOrderActivity.this, "加载中…");
		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// Stays null for any code outside the four cases.
			Object obj = null;
			switch (what) {
			case GetList01:// 获取预定列表
				Map<String, String> map1 = new HashMap<String, String>();
				// The booked list filters by sendto, while the other two filter by guideid with
				// finish set to 0 or 1.
				map1.put("sendto", guideid);
				obj = mApplication.task.CommonPost("http://203.0.113.10"
						+ "/dzorder/sendtolist?", map1, OrderAndCommentBean.class
						.getSimpleName());
				break;
			case GetList02:// 获取处理中列表
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("guideid", guideid);
				map2.put("finish", "0");
				obj = mApplication.task.CommonPost("http://203.0.113.10"
						+ "/dzorder/apporderlist?", map2,
						OrderAndCommentBean.class.getSimpleName());
				break;
			case GetList03:// 获取完结列表
				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("guideid", guideid);
				map3.put("finish", "1");
				obj = mApplication.task.CommonPost("http://203.0.113.10"
						+ "/dzorder/apporderlist?", map3,
						OrderAndCommentBean.class.getSimpleName());
				break;
			case ReceiveOrder:// 接单
				Map<String, String> map4 = new HashMap<String, String>();
				// Expects two params: the order id, then the value sent as receiving, both
				// supplied by the adapter's callback.
				map4.put("id", params[0]);
				map4.put("receiving", params[1]);
				obj = mApplication.task.CommonPost("http://203.0.113.10"
						+ "/dzorder/updateorder?", map4, BaseBean.class
						.getSimpleName());
				break;
			}
			return obj;

		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			dismissProgressDialog(MyDzsOrderActivity.this);
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			// For the three list codes, a null or empty list shows "暂无数据", and a non-empty one
			// replaces the tab's adapter with a new one built over the fetched list.
			switch (what) {
			case GetList01:// 获取预定列表
				com.solnoro.topnew.net.Result<OrderAndCommentBean> re1 = (com.solnoro.topnew.net.Result<OrderAndCommentBean>) result;
				if (re1.list != null) {
					if (re1.list.size() > 0) {
						if (mMyDzsOrderAdapter01 != null) {
							mMyDzsOrderAdapter01.clear();
						}
						mMyDzsOrderAdapter01 = new MyDzsOrderAdapter(
								MyDzsOrderActivity.this, re1.list);
						listview01.setAdapter(mMyDzsOrderAdapter01);
						// Only the booked list gets the accept callback, which runs a ReceiveOrder
						// request with the id and guide id the adapter passes.
						mMyDzsOrderAdapter01.SetOnReceiveClickListener(new MyDzsOrderAdapter.OnReceiveClickListener() {
							
							@Override
							public void DoRecriver(String id,String guidid) {
								new Asyn().execute(ReceiveOrder,id,guidid);
							}
						});
						
						mMyDzsOrderAdapter01.notifyDataSetChanged();
					} else {
						// Clearing empties the shown rows, while the adapter object stays set, so
						// selecting this tab later does not refetch.
						if (mMyDzsOrderAdapter01 != null) {
							mMyDzsOrderAdapter01.clear();
						}
						showText("暂无数据");
					}

				} else {
					showText("暂无数据");
				}

				break;
			case GetList02:// 获取处理中列表
				com.solnoro.topnew.net.Result<OrderAndCommentBean> re2 = (com.solnoro.topnew.net.Result<OrderAndCommentBean>) result;
				if (re2.list != null) {
					if (re2.list.size() > 0) {
						if (mMyDzsOrderAdapter02 != null) {
							mMyDzsOrderAdapter02.clear();
						}
						mMyDzsOrderAdapter02 = new MyDzsOrderAdapter(
								MyDzsOrderActivity.this, re2.list);
						listview02.setAdapter(mMyDzsOrderAdapter02);
						mMyDzsOrderAdapter02.notifyDataSetChanged();
					} else {
						if (mMyDzsOrderAdapter02 != null) {
							mMyDzsOrderAdapter02.clear();
						}
						showText("暂无数据");
					}

				} else {
					showText("暂无数据");
				}

				break;
			case GetList03:// 获取完结列表
				com.solnoro.topnew.net.Result<OrderAndCommentBean> re3 = (com.solnoro.topnew.net.Result<OrderAndCommentBean>) result;
				if (re3.list != null) {
					if (re3.list.size() > 0) {
						if (mMyDzsOrderAdapter03 != null) {
							mMyDzsOrderAdapter03.clear();
						}
						mMyDzsOrderAdapter03 = new MyDzsOrderAdapter(
								MyDzsOrderActivity.this, re3.list);
						listview03.setAdapter(mMyDzsOrderAdapter03);
						mMyDzsOrderAdapter03.notifyDataSetChanged();
					} else {
						showText("暂无数据");
					}

				} else {
					showText("暂无数据");
				}

				break;
			case ReceiveOrder:// 接单
				com.solnoro.topnew.net.Result<OrderAndCommentBean> re4 = (com.solnoro.topnew.net.Result<OrderAndCommentBean>) result;
				// An empty type means the reply is not used, and nothing is shown.
				if (!StringUtils.isEmptyOrNull(re4.getType())) {
					// On success the user-info broadcast is sent and both the booked and
					// in-progress lists reload. The server's msg is shown whether or not the call
					// succeeded.
					if (re4.getType().equals("1")) {
						Intent intent = new Intent("更新用户信息");
						sendBroadcast(intent);
						new Asyn().execute(GetList01);
						new Asyn().execute(GetList02);
					}
					ShowToastDialog(MyDzsOrderActivity.this, re4.getMsg());
				}
				break;
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(receiver);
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
