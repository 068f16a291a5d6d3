/*
 * Shows one guide's profile (photo, rating, number served, signature, contact fields) and the
 * screen's follow and customize buttons, filled from a record that arrives either as an intent
 * extra or from a server lookup by id. Once a record is present, five background requests run at
 * once: follow state, finished-order comments, the city list, the user's chosen-guide ids and the
 * guide's route ideas. The inner Asyn task switches on the same int request codes in
 * doInBackground and onResult. Follow and customize need a stored user id; without one they open
 * the login screen.
 */
package com.solnoro.topnew.dz.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solnoro.topnew.R;
import com.solnoro.topnew.ShareUtil;
import com.solnoro.topnew.adapter.IdeaAdapter;
import com.solnoro.topnew.adapter.OrderAndCommentAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.City;
import com.solnoro.topnew.entity.DzsBean;
import com.solnoro.topnew.entity.IdeaBean;
import com.solnoro.topnew.entity.OrderAndCommentBean;
import com.solnoro.topnew.entity.SendtoBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.ui.home.ImageViewPageActivity;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.util.StringUtils;
import com.solnoro.topnew.widget.CircleImageView;
import com.solnoro.topnew.widget.HorizontalListView;
import com.solnoro.topnew.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only fills views and reacts to taps here; every server call goes through Asyn, and each
 * request's result updates its own group of views.
 */
public class DzsDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request codes passed as the first argument of Asyn.execute and switched on in both
	 * doInBackground and onResult, so each code must stay unique.
	 */
	private final int GetAllCitys = 0;// 得到城市列表
	private final int DoAddOrCancelDz = 1;// 添加或取消定制
	private final int GetMyDzId = 2;// 得到我定制的定制师列表
	private final int GetIdeaList = 3;
	private final int GetCommengtList = 4;
	private final int AddGuanZhu = 5;// 添加关注
	private final int IsGuanzhu = 6;//是否添加过关注
	private final int GetListById = 7; // 根据Id得到定制师列表
	/**
	 * Stays null until a record is known; several request branches read its id, user id and city
	 * id, so those requests are only started after it is set.
	 */
	private DzsBean bean = null;
	/**
	 * Used only when no record extra was given; it is then sent as the lookup id for GetListById.
	 */
	private String id = "";
	private CircleImageView img_people;
	private TextView txt_name, txt_des, txt_addr, txt_phone, txt_qq, txt_weixin;
	private LinearLayout layout_btn;
	private TextView btn_attention, btn_dz;// 关注，定制，取消定制
	private ImageView btn_edit_sign, btn_share, btn_add_idea;
	private TextView txt_num01, txt_num02,// 满意度 服务人数
			txt_sign;// 个性签名
	private LinearLayout layout_my_order;// 我的订单

	private RelativeLayout layout_idea;
	private HorizontalListView listView_record;
	private RelativeLayout loading_layout;
	private MyListView listview_comment;
	IdeaAdapter mIdeaAdapter;
	OrderAndCommentAdapter mOrderAndCommentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dzs_detail_layout);
		// Either extra may be missing; initData picks the path by whether this cast gave a
		// non-null record.
		bean = (DzsBean) getIntent().getSerializableExtra("bean");
		id = getIntent().getStringExtra("id");
		setTitle("定制师详情");
		initView();
		initData();
	}

	private void initView() {
		loading_layout = (RelativeLayout) findViewById(R.id.loading_layout);
		txt_num01 = (TextView) findViewById(R.id.txt_num01);
		txt_num02 = (TextView) findViewById(R.id.txt_num02);
		img_people = (CircleImageView) findViewById(R.id.img_people);
		img_people.setOnClickListener(this);
		txt_name = (TextView) findViewById(R.id.txt_name);

		layout_btn = (LinearLayout) findViewById(R.id.layout_btn);
		layout_btn.setVisibility(View.VISIBLE);

		btn_attention = (TextView) findViewById(R.id.btn_attention);
		btn_dz = (TextView) findViewById(R.id.btn_dz);
		btn_edit_sign = (ImageView) findViewById(R.id.btn_edit_sign);
		btn_edit_sign.setVisibility(View.GONE);
		txt_sign = (TextView) findViewById(R.id.txt_sign);

		btn_share = (ImageView) findViewById(R.id.btn_share);

		layout_my_order = (LinearLayout) findViewById(R.id.layout_my_order);
		layout_my_order.setVisibility(View.GONE);

		txt_des = (TextView) findViewById(R.id.txt_des);
		txt_addr = (TextView) findViewById(R.id.txt_addr);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_qq = (TextView) findViewById(R.id.txt_qq);
		txt_weixin = (TextView) findViewById(R.id.txt_weixin);

		btn_add_idea = (ImageView) findViewById(R.id.btn_add_idea);
		btn_add_idea.setVisibility(View.INVISIBLE);
		layout_idea = (RelativeLayout) findViewById(R.id.layout_idea);
		listView_record = (HorizontalListView) findViewById(R.id.listView_record);
		// Down and move stop the parent views from taking over the gesture, so the horizontal list
		// can scroll inside a vertical container; up and cancel let the parent intercept again.
		listView_record.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					listView_record.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					listView_record.requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_MOVE:
					listView_record.requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_CANCEL:
					listView_record.requestDisallowInterceptTouchEvent(false);
					break;
				default:
					break;
				}
				return true;
			}
		});
		listview_comment = (MyListView) findViewById(R.id.listview_comment);

		btn_attention.setOnClickListener(this);
		btn_dz.setOnClickListener(this);
		btn_edit_sign.setOnClickListener(this);

		btn_share.setOnClickListener(this);

		layout_my_order.setOnClickListener(this);

		btn_add_idea.setOnClickListener(this);
	}

	/**
	 * @Description: 初始化数据
	 **/
	private void initData() {
		// With a record, fill the views now and start the follow-up requests; without one, fetch
		// by id, and the GetListById result repeats this same fill and request sequence.
		if (bean != null) {
			txt_num01.setText(bean.getAvgcount());
			txt_num02.setText(bean.getSevercount());
			// A head image path that already contains "http" is used as it is; any other value is
			// treated as relative and prefixed with the site host.
			if (bean.getHeadimage().contains("http"))
				mApplication.imageLoader.displayImage(bean.getHeadimage(),
						img_people);
			else
				mApplication.imageLoader.displayImage("http://www.travelsite.example"
						+ bean.getHeadimage(), img_people);
			txt_name.setText(bean.getRealname());
			txt_sign.setText(bean.getIntroduce());
			String str_des = bean.getRealname();
			// Gender "1" gets the male label; any other value, including an empty one, gets the
			// female label.
			if (bean.getGender().equals("1"))
				str_des = str_des + "\t\t" + "男";
			else
				str_des = str_des + "\t\t" + "女";
			// The line reads name, gender label and age followed by the years suffix, separated by
			// double tabs.
			txt_des.setText(str_des + "\t\t" + bean.getAge() + "岁");
			txt_phone.setText(bean.getPhone());
			txt_qq.setText(bean.getQq());
			txt_weixin.setText(bean.getWeixin());
			// These five requests run side by side and may finish in any order; each onResult
			// branch touches only its own views, so the order does not matter.
			new Asyn().execute(IsGuanzhu);
			new Asyn().execute(GetCommengtList);
			new Asyn().execute(GetAllCitys);
			new Asyn().execute(GetMyDzId);
			new Asyn().execute(GetIdeaList);

		} else {
			// The id becomes params[0] in doInBackground.
			new Asyn().execute(GetListById, id);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Share and the image viewer do nothing while the record is still loading.
		case R.id.btn_share:
			if (bean != null)
				ShareUtil.ShareDzsDetail(mContext, bean);
			break;
		case R.id.img_people:
			if (bean == null)
				break;
			String imageUrl01 = "";
			// Same rule as for the head image: absolute paths are kept, relative ones get the host
			// prefix.
			if (bean.getHeadimage().contains("http"))
				imageUrl01 = bean.getHeadimage();
			else
				imageUrl01 = "http://www.travelsite.example" + bean.getHeadimage();
			// The viewer takes a list, so the single image is wrapped in a one-element list and
			// opened at position 0.
			List<String> list = new ArrayList<String>();
			list.add(imageUrl01);
			Intent in = new Intent(mContext, ImageViewPageActivity.class);
			in.putStringArrayListExtra("imagelist", (ArrayList<String>) list);
			in.putExtra("lastPositon", 0);
			startActivity(in);

			break;
		case R.id.btn_attention:
			// A null or empty stored user id counts as logged out; the login screen opens and no
			// request is sent.
			if (StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(this))) {
				startActivity(new Intent(this, LoginActivity.class));
				Toast.makeText(this, "请先去登录！", Toast.LENGTH_SHORT).show();
			} else {
				new Asyn().execute(AddGuanZhu);
			}

			break;
		case R.id.btn_dz:
			if (StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(this))) {
				startActivity(new Intent(this, LoginActivity.class));
				Toast.makeText(this, "请先去登录！", Toast.LENGTH_SHORT).show();
			} else if (bean != null)
				new Asyn().execute(DoAddOrCancelDz, bean.getId());
			break;
		default:
			break;
		}
	}

	/**
	 * @Description: 显示提示选择定制师
	 * @param mContext
	 */
	private void ShowOrderDialog(Context mContext, String str_num) {
		// Shows one confirm-only dialog; str_num is the server message from the customize request
		// and is shown as the count already chosen, next to the limit of three.
		final Dialog mDialog = new Dialog(mContext, R.style.MyDialogStyleBottom);
		mDialog.setContentView(R.layout.dialog_layout);
		mDialog.setCanceledOnTouchOutside(true);
		TextView txt_title = (TextView) mDialog.findViewById(R.id.txt_title);
		TextView btn_cancel = (TextView) mDialog.findViewById(R.id.btn_cancel);
		TextView btn_sure = (TextView) mDialog.findViewById(R.id.btn_sure);
		txt_title.setText("您最多可以选择三个定制师，您已经选择" + str_num + "个定制师");
		btn_cancel.setVisibility(View.GONE);
		btn_sure.setText("确定");
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	/**
	 * @Description: 异步加载
	 */
	class Asyn extends AsyncTask<String, Object> {
		/**
		 * Every request shows the loading dialog, so several requests running together each show
		 * and dismiss it.
		 */
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			showProgressDialog(DzsDetailActivity.this, "加载中…");
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// Each branch builds a form map and posts it; the class simple name passed along
			// selects how the reply is parsed into a Result.
			switch (what) {
			case GetAllCitys:// 得到城市列表
				Map<String, String> map1 = new HashMap<String, String>();
				return mApplication.task.CommonPost("http://www.travelsite.example"
						+ "/destination/citys", map1, City.class.getSimpleName());
			case DoAddOrCancelDz://添加或取消定制
				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("userid", PreferenceHelper.GetUserId(DzsDetailActivity.this));
				map3.put("sendto", params[0]);
				return BaseApplication.mApplication.task
						.CommonPost(
								"http://203.0.113.28/"
										+ "dzorder/updsendto?",
								map3, BaseBean.class.getSimpleName());
			case GetMyDzId://我的定制师id
				Map<String, String> map4 = new HashMap<String, String>();
				map4.put("userid", PreferenceHelper.GetUserId(DzsDetailActivity.this));
				return BaseApplication.mApplication.task
						.CommonPost(
								"http://203.0.113.28/"
										+ "dzorder/getsendto?",
								map4, SendtoBean.class.getSimpleName());
			case GetIdeaList:// 定制师旅游路线
				Map<String, String> map2 = new HashMap<String, String>();
				// Depends on bean being set, which initData and GetListById ensure before starting
				// this request.
				map2.put("guideid", bean.getId());
				return BaseApplication.mApplication.task.CommonPost("http://203.0.113.28/"
						+ "dzline/linelist?", map2, IdeaBean.class
						.getSimpleName());
			case GetCommengtList:// 评论列表
				Map<String, String> map9 = new HashMap<String, String>();
				map9.put("guideid", bean.getId());
				// finish=1 limits the order list to finished orders, whose comments are shown.
				map9.put("finish", "1");
				return BaseApplication.mApplication.task.CommonPost("http://203.0.113.28/"
						+ "dzorder/apporderlist?", map9,
						OrderAndCommentBean.class.getSimpleName());
			case AddGuanZhu:// 关注
				Map<String, String> map6 = new HashMap<String, String>();
				map6.put("userid",PreferenceHelper.GetUserId(DzsDetailActivity.this));
				map6.put("concernid", bean.getUserid());
				return BaseApplication.mApplication.task.CommonPost("http://www.travelsite.example"
						+ "/subscribe/add?", map6, BaseBean.class
						.getSimpleName());
			case IsGuanzhu:// 是否添加关注
				Map<String, String> map5 = new HashMap<String, String>();
				map5.put("userid", PreferenceHelper.GetUserId(DzsDetailActivity.this));
				map5.put("concernid", bean.getUserid());
				// The follow check uses CommonCollection instead of CommonPost; its result is read
				// through getRows in onResult.
				return BaseApplication.mApplication.task.CommonCollection("http://www.travelsite.example"
						+ "/subscribe/istrue?", map5);
			case GetListById:// 根据id得到定制师
				Map<String, String> map7 = new HashMap<String, String>();
				map7.put("id", params[0]);
				return BaseApplication.mApplication.task.CommonPost("http://203.0.113.28/"
						+ "dzguide/appguidelist?", map7, DzsBean.class
						.getSimpleName());
			default:
				break;
			}

			// An unknown code returns null.
			return null;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			dismissProgressDialog(DzsDetailActivity.this);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetMyDzId:// 得到我的定制师列表
				Result<SendtoBean> re4 = (Result<SendtoBean>) result;
				// No record means the user has chosen no guides, so the button offers customizing.
				if (re4.getT() == null) {
					btn_dz.setText("定制Ta");
					btn_dz.setBackgroundResource(R.drawable.bg_no_dz);
				} else {
					if (re4.getT().getSendto() != null) {
						boolean hashDz = false;
						// sendto is a comma-separated id list; for example "12,7,30" with this
						// guide's id "7" sets hashDz and shows the customized label.
						String[] strId = re4.getT().getSendto()
								.split(",");
						for (int i = 0; i < strId.length; i++) {
							if (bean.getId().equals(strId[i])) {
								hashDz = true;
							}
						}
						// A null sendto skips this block and leaves the button as it was.
						if (hashDz) {
							btn_dz.setText("已定制");
							btn_dz.setBackgroundResource(R.drawable.bg_has_dz);
						} else {
							btn_dz.setText("定制Ta");
							btn_dz.setBackgroundResource(R.drawable.bg_no_dz);
						}
					}

				}
				break;
			case GetAllCitys:// 更新城市列表
				Result<City> re1 = (Result<City>) result;
				// Type "1" marks success; the first city whose id matches the guide's city id
				// gives the address, and with no match the text is left unchanged.
				if (re1.getType().equals("1")) {
					if (bean != null) {
						for (int j = 0; j < re1.list.size(); j++) {
							if (bean.getCityid().equals(
									re1.list.get(j).getCityid())) {
								txt_addr.setText(re1.list.get(j).getCityname());
								break;
							}
						}

					} else {
						txt_addr.setText("暂无");
					}

				} else {
					txt_addr.setText("暂无");
				}
				break;
			case DoAddOrCancelDz:// 添加或取消定制
				Result<BaseBean> re3 = (Result<BaseBean>) result;
				// A non-empty message counts as success and also carries the chosen count shown in
				// the dialog.
				if (!StringUtils.isEmptyOrNull(re3.getMsg())) {
					Intent intent1=new Intent("定制操作更新定制师列表");
					sendBroadcast(intent1);
					Intent intent2=new Intent("定制操作更新定制师列表");
					sendBroadcast(intent2);
					// Asks for the chosen-guide ids again so the button label follows the new
					// server state.
					new Asyn().execute(GetMyDzId);
					ShowOrderDialog(DzsDetailActivity.this, re3.getMsg());

				} else {
					Toast.makeText(DzsDetailActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case GetIdeaList:// 得到创意
				Result<IdeaBean> re2 = (Result<IdeaBean>) result;
				// Here an empty type marks success, unlike the city reply where "1" does; an empty
				// or failed list hides the whole ideas section.
				if (StringUtils.isEmptyOrNull(re2.getType())) {
					if (re2.list.size() > 0) {
						mIdeaAdapter = new IdeaAdapter(DzsDetailActivity.this,
								re2.list);
						listView_record.setAdapter(mIdeaAdapter);
					} else {
						layout_idea.setVisibility(View.GONE);

					}
				} else {
					layout_idea.setVisibility(View.GONE);

				}
				break;
			case GetCommengtList:// 得到评论列表
				Result<OrderAndCommentBean> re9 = (Result<OrderAndCommentBean>) result;
				// A null or empty comment list hides the list view instead of showing an empty
				// adapter.
				if (re9.list != null) {
					if (re9.list.size() > 0) {
						mOrderAndCommentAdapter = new OrderAndCommentAdapter(DzsDetailActivity.this,
								re9.list);
						listview_comment.setAdapter(mOrderAndCommentAdapter);
					} else {
						listview_comment.setVisibility(View.GONE);
					}

				} else {
					listview_comment.setVisibility(View.GONE);
				}
				break;
			case AddGuanZhu:// 添加关注
				Result re5 = (Result) result;
				// Follow state is reloaded whatever the outcome, so the button text always comes
				// from the server and not from a local toggle.
				new Asyn().execute(IsGuanzhu);
				if (re5.getType().equals("1")) {
					Toast.makeText(DzsDetailActivity.this, "操作成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					// On failure the server's own message is shown.
					Toast.makeText(DzsDetailActivity.this, re5.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case IsGuanzhu:// 是否关注过
				Result<BaseBean> re10 = (Result<BaseBean>) result;
				// Rows equal to "1" means the user already follows this guide.
				if (re10.getRows().equals("1")) {
					btn_attention.setText("取消关注");
					btn_attention.setBackgroundResource(R.drawable.bg_has_dz);
				} else {
					btn_attention.setText("关注Ta");
					btn_attention.setBackgroundResource(R.drawable.bg_register_now);
				}
				break;

			case GetListById:// 根据id得到定制师
				Result<DzsBean> re6 = (Result<DzsBean>) result;
				// Records is parsed as an integer; a positive count with a non-empty list makes
				// the first entry the screen's record.
				if (Integer.parseInt(re6.getRecords()) > 0) {
					if (re6.list.size() > 0) {
						bean = re6.list.get(0);
						txt_num01.setText(bean.getAvgcount());
						txt_num02.setText(bean.getSevercount());
						if (bean.getHeadimage().contains("http"))
							mApplication.imageLoader.displayImage(bean
									.getHeadimage(), img_people);
						else
							mApplication.imageLoader.displayImage("http://www.travelsite.example"	+ bean.getHeadimage(), img_people);
						txt_name.setText(bean.getRealname());
						txt_sign.setText(bean.getIntroduce());
						String str_des = bean.getRealname();
						if (bean.getGender().equals("1"))
							str_des = str_des + "\t\t" + "男";
						else
							str_des = str_des + "\t\t" + "女";
						txt_des.setText(str_des + "\t\t" + bean.getAge() + "岁");
						txt_phone.setText(bean.getPhone());
						txt_qq.setText(bean.getQq());
						txt_weixin.setText(bean.getWeixin());
						// Same five requests as initData, started only now because each needs the
						// record just set.
						new Asyn().execute(IsGuanzhu);
						new Asyn().execute(GetCommengtList);
						new Asyn().execute(GetAllCitys);
						new Asyn().execute(GetMyDzId);
						new Asyn().execute(GetIdeaList);
					}

				}

				break;
			default:
				break;
			}
		}

	}

	/**
	 * 页面统计
	 */
	@Override
	protected void onPause() {
		// Pause hooks for the statistics and push services run before the superclass call.
		StatService.onPause(this);
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Resume hooks are mirrored here, also before the superclass call.
		StatService.onResume(this);
		JPushInterface.onResume(this);
		super.onResume();
	}
}
