/*
 * Drives a sign-in page. It shows an auto-advancing ad carousel, a sign button with the user's
 * score and sign count, and four content panels; the panels are switched by two tab bars that
 * share one listener setup. User actions and broadcasts start Asyn requests keyed by the int
 * constants below. doInBackground picks the endpoint and result shape for each key, and onResult
 * casts the result back and rebuilds the matching adapter or text. Views are looked up through the
 * activity in onActivityCreated, so initView must run before initData, initListener and the
 * receiver. A Timer and Handler advance the carousel, and the receiver registered there is
 * unregistered in onDestroy.
 */
package com.solnoro.topnew.FragmentTabHost;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.solnoro.topnew.R;
import com.solnoro.topnew.adapter.BoradAdapter;
import com.solnoro.topnew.adapter.HeXiaoAdapter;
import com.solnoro.topnew.adapter.MyPirzeAdapter;
import com.solnoro.topnew.adapter.MyRecordAdapter;
import com.solnoro.topnew.adapter.PrizeAdapter;
import com.solnoro.topnew.adapter.PrizeAdapter.OnExchangeClickListener;
import com.solnoro.topnew.adapter.RankingAdapter;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.AdbBean;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.BoradBean;
import com.solnoro.topnew.entity.HeXiaoBean;
import com.solnoro.topnew.entity.PrizeBean;
import com.solnoro.topnew.entity.RecordBean;
import com.solnoro.topnew.entity.SignBean;
import com.solnoro.topnew.entity.User;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.ui.home.WebActivity;
import com.solnoro.topnew.ui.sign.PrizeDetailActivity;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.util.StringUtils;
import com.solnoro.topnew.widget.MyGridView;
import com.solnoro.topnew.widget.MyListView;
import com.solnoro.topnew.widget.MyScrollView;
import com.solnoro.topnew.widget.MyScrollView.OnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for the sign button and the verification confirm button, and as the
 * scroll view's listener that keeps the top tab bar pinned.
 */
public class SignSecondFragment extends Fragment implements OnClickListener,
		OnScrollListener {

	/**
	 * The four content panels. SetLinearLayoutShowOrHide keeps exactly one of them visible, and
	 * the tab tags 0 to 3 choose which.
	 */
	LinearLayout layout01;
	LinearLayout layout02;
	LinearLayout layout03;
	LinearLayout layout04;
	/**
	 * Screen width and height in pixels, read once in onActivityCreated. The GetAdv result uses
	 * them to size the panels below the carousel.
	 */
	int width;
	int height;
	/** 自定义ScrollView */
	private MyScrollView myScrollView;
	/** 内容主布局 */
	private LinearLayout myLayout;
	/** 顶部布局 */
	private LinearLayout mTopLayout;
	/** 顶部Tab切换 */
	private RadioGroup mTopRadioGroup;
	/** 顶部轮播广告栏 */
	RelativeLayout layout_pic;
	/** viewPager,用于显示活动滚动图片 */
	private ViewPager mViewPager;
	/**
	 * The current carousel adapter. InitImg replaces it each time the ad list arrives.
	 */
	MyAdapter mpageAdapter;
	/** 图片下方的一组小圆点的布局 */
	private LinearLayout mLinearLayout;
	/** viewpager中小点的标记 */
	private List<ImageView> dots;
	/** 顶部滚动图片的标题 */
	private List<String> txt_adv_list;
	/** 顶部滚动页标题 */
	private TextView txt01;
	/** 存储滚动条图片 */
	private List<ImageView> imageviews = null;
	/** 定时器 */
	private Timer timer1;
	/** 当前页 */
	private int currentItem = 1;

	/** 我的积分 */
	private TextView txt_score;
	/** 签到 */
	private ImageView btn_sign;
	/** 签到奖励信息提示 */
	private TextView txt_IsSigned;
	/** 签到次数 */
	private TextView txt_sign_num;
	/** 警告提示 */
	private TextView txt_warnning;
	/** 换礼中左右切换按钮 */
	private RadioGroup mRadioGroup;
	/** 银币换座切换 */
	private RadioButton rb_jp01, rb_jp02;
	/** 银币换座ListView */
	private MyGridView listView_jp01, listView_jp02;
	/** 银币换座适配器01 */
	private PrizeAdapter mPrizeAdapter01;
	/** 银币换座适配器02 */
	private PrizeAdapter mPrizeAdapter02;
	/** 榜单适配器 */
	private BoradAdapter mBoradAdapter;
	/** 核销适配器 */
	private HeXiaoAdapter mHeXiaoAdapter;
	/** 榜单下拉ListView */
	private MyListView listView_bb;

	/**
	 * Sub-tabs of the personal panel: sign records, my exchanges, and verification. rb_my03 is
	 * visible only while PreferenceHelper.GetIsHeXiao returns "1".
	 */
	private RadioButton rb_my01, rb_my02, rb_my03;
	/** 我的签到记录 */
	private LinearLayout layout_record;
	/** 核销布局 */
	private LinearLayout layout_hexiao;
	/** 我的签到记录适配器 */
	private MyRecordAdapter mMyRecordAdapter;
	/** 我的签到记录列表ListView */
	private MyListView listView_myRecord;
	/** 我的兑换列表ListView */
	private MyListView listView_myPrize;
	/** 核销ListView */
	private MyListView listView_exchange;
	/** 我的兑换适配器 */
	private MyPirzeAdapter mMyPirzeAdapter;
	/** 核销查询框 */
	private EditText edit_num;
	/** 核销确定 */
	private Button btn_sure;

	/** 签到排行榜适配器 */
	private RankingAdapter mRankingAdapter;
	/** 签到排行榜ListView */
	private MyListView listView_ranking;

	/**
	 * Used only to hang the global layout listener that re-runs onScroll after each layout pass.
	 */
	private LinearLayout parent_layout;

	/** 更新签到记录 */
	public static final String UpDataMyRecordList = "签到成功更新数据";
	/** 更新兑奖记录 */
	public static final String UpDataMyPrizeList = "兑换礼品成功更新数据";
	/** 切换用户的时候刷新数据 */
	public static final String UpDataMyListData = "切换用户更新数据";
	/** 广告 */
	private final int GetAdv = 0;
	/** 商品信息 */
	private final int GetJpGood = 1;
	/** 券类信息 */
	private final int GetJpQuan = 2;
	/** 获取榜单列表 */
	private final int GetBroadList = 3;
	/** 获取我的兑奖记录 */
	private final int GetMyPrizeList = 4;
	/** 获取签到记录 */
	private final int GetMyRecordList = 5;

	/** 获取当前用户积分 */
	private final int GetUserScore = 6;
	/** 获取排行榜 */
	private final int GetRankingList = 7;
	/** 获取签到规则 */
	private final int GetOtherSign = 8;
	/** 签到 */
	private final int Sign = 9;
	/** 兑换 */
	private final int ExchangePrize = 10;
	/** 查询当前用户签到记录 */
	private final int IsSigned = 11;
	/** 核销 */
	private final int HeXiao = 12;
	/** 核销列表 */
	private final int HeXiaoList = 13;

	/**
	 * Inflates the layout only. Views are found later through getActivity().findViewById, which
	 * works only once this view is attached to the activity.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passes false for attachToRoot because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.layout_second_sign, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		width = StringUtils.getScreenWidth(getActivity());
		height = StringUtils.getScreenHeight(getActivity());
		// initView fills every view field that initData, both initListener calls and later async
		// results read, so it has to come first.
		initView();
		initData();
		initListener(mRadioGroup);
		initListener(mTopRadioGroup);
		// Registered once here and unregistered in onDestroy; the two calls must stay paired.
		registerBoradcastReceiver();
	}

	/**
	 * Listens for three actions. This class itself sends UpDataMyRecordList after a successful
	 * sign and UpDataMyPrizeList after a successful exchange.
	 */
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(UpDataMyRecordList);
		myIntentFilter.addAction(UpDataMyPrizeList);
		myIntentFilter.addAction(UpDataMyListData);
		getActivity().registerReceiver(receiver, myIntentFilter);
	}

	/**
	 * 广播接收者
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		// Each action maps to a fixed set of refresh requests. Each request runs as its own Asyn,
		// so their results can arrive in any order.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 签到成功更新数据
			if (action.equals(UpDataMyRecordList)) {
				// The sign status itself is not requested here, because the Sign result already
				// starts an IsSigned query before broadcasting.
				new Asyn().execute(GetRankingList);
				new Asyn().execute(GetUserScore);
				new Asyn().execute(GetMyRecordList);
			} else if (action.equals(UpDataMyPrizeList)) {
				new Asyn().execute(GetUserScore);
				new Asyn().execute(GetMyPrizeList);
			} else if (action.equals(UpDataMyListData)) {
				// When the user changes, the verifier flag is read again so the verification
				// sub-tab matches the new user. All user-bound data is then requested again.
				rb_my03.setVisibility(PreferenceHelper.GetIsHeXiao(getActivity()).equals("1") ? View.VISIBLE : View.GONE);
				new Asyn().execute(GetUserScore);
				new Asyn().execute(IsSigned);
				new Asyn().execute(GetMyRecordList);
				new Asyn().execute(GetMyPrizeList);
				new Asyn().execute(HeXiaoList);
			}
		}
	};

	/**
	 * The sign rules are fetched on every resume so the extra-points notice stays current. Sign
	 * status is queried only with a stored user id; otherwise score and count are reset to "0".
	 */
	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(getActivity(), "签到");
		new Asyn().execute(GetOtherSign);
		if (!StringUtils.isEmptyOrNull(PreferenceHelper
				.GetUserId(getActivity()))) {
			new Asyn().execute(IsSigned);
		} else {
			txt_score.setText("0");
			txt_sign_num.setText("0");
		}
	}

	@Override
	public void onPause() {
		// Closes the statistics page started in onResume; both calls use the same page label.
		StatService.onPageEnd(getActivity(), "签到");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Cancelling the timer stops new ticks. removeMessages drops ticks already queued, so the
		// handler cannot move the pager after destruction.
		super.onDestroy();
		if (timer1 != null) {
			timer1.cancel();
		}
		handler.removeMessages(INIT_LIST);
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * Gives every RadioButton child of the group the same listener. The button's tag, parsed with
	 * StringUtils.toInt, selects panel 0 to 3; any other value falls to default and does nothing.
	 * It is called for both mRadioGroup and mTopRadioGroup, so either bar switches the same
	 * panels.
	 */
	private void initListener(RadioGroup mRg) {
		for (int i = 0; i < mRg.getChildCount(); i++) {
			View v = mRg.getChildAt(i);
			if (v instanceof RadioButton) {
				// 循环设置监听对象
				( (RadioButton) v )
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								int page = StringUtils.toInt(buttonView.getTag());
								// Only the button becoming checked acts. The uncheck event of the
								// previous button is ignored, so each switch fetches once.
								if (isChecked) {
									switch (page) {
									// 签到排行
									case 0:
										// The ranking is fetched again on every selection of this
										// tab, not just the first.
										new Asyn().execute(GetRankingList);
										SetLinearLayoutShowOrHide(layout01,
												layout02, layout03, layout04);
										break;
									// 奖品兑换
									case 1:
										// Both prize lists are fetched together, whichever sub-tab
										// is showing.
										new Asyn().execute(GetJpGood);
										new Asyn().execute(GetJpQuan);
										SetLinearLayoutShowOrHide(layout02,
												layout01, layout03, layout04);
										break;
									// 我的（需登录）
									case 2:
										// The personal panel needs a stored user id. Without one,
										// the panels stay as they were because
										// SetLinearLayoutShowOrHide is not called.
										if (!StringUtils.isEmptyOrNull(PreferenceHelper
												.GetUserId(getActivity()))) {
											new Asyn().execute(GetMyRecordList);
											new Asyn().execute(GetMyPrizeList);
											new Asyn().execute(HeXiaoList);
											SetLinearLayoutShowOrHide(layout03,
													layout02, layout01, layout04);
										} else {
											// 未登录：选中回到当前显示的一栏，登录后可再点“我的”
											final RadioGroup group = (RadioGroup) buttonView.getParent();
											// The id is read inside this callback. The re-check is
											// posted rather than run inline, so it runs after the
											// current check change has finished dispatching and is
											// not overwritten by it.
											final int shown = group.getCheckedRadioButtonId();
											buttonView.post(new Runnable() {
												public void run() {
													group.check(shown);
												}
											});
											// Opens login. Nothing refreshes here when the user
											// returns; the personal tab has to be tapped again.
											startActivity(new Intent(
													getActivity(),
													LoginActivity.class));
											Toast.makeText(getActivity(),
													"请先登录", Toast.LENGTH_SHORT)
													.show();
										}
										break;
									// 榜单
									case 3:
										// The board is fetched again on every selection of this
										// tab.
										new Asyn().execute(GetBroadList);
										SetLinearLayoutShowOrHide(layout04,
												layout02, layout03, layout01);
										break;
									default:
										break;
									}
								}
							}
						});
			}
		}
	}

	/**
	 * 清空各列表适配器数据
	 */
	public void clearData() {
		// The adapters are emptied but their fields stay non-null. The sub-tab listeners that
		// fetch only when an adapter is null will therefore not refetch after this; the caller
		// must start the requests.
		if (mRankingAdapter != null) {
			mRankingAdapter.clear();
		}
		if (mPrizeAdapter01 != null) {
			mPrizeAdapter01.clear();
		}
		if (mPrizeAdapter02 != null) {
			mPrizeAdapter02.clear();
		}
		if (mMyRecordAdapter != null) {
			mMyRecordAdapter.clear();
		}
		if (mMyPirzeAdapter != null) {
			mMyPirzeAdapter.clear();
		}
		if (mHeXiaoAdapter != null) {
			mHeXiaoAdapter.clear();
		}
		if (mBoradAdapter != null) {
			mBoradAdapter.clear();
		}
	}

	private void initView() {

		// The panel ids are looked up through the activity, so they must be unique within the
		// whole activity layout.
		layout01 = (LinearLayout) getActivity().findViewById(
				R.id.layout_sign01);
		layout02 = (LinearLayout) getActivity().findViewById(
				R.id.layout_sign02);
		layout03 = (LinearLayout) getActivity().findViewById(
				R.id.layout_sign03);
		layout04 = (LinearLayout) getActivity().findViewById(
				R.id.layout_sign04);

		myScrollView = (MyScrollView) getActivity().findViewById(
				R.id.myScrollView);
		myLayout = (LinearLayout) getActivity().findViewById(R.id.myLayout);
		mTopLayout = (LinearLayout) getActivity().findViewById(
				R.id.mTopLayout);
		mTopRadioGroup = (RadioGroup) getActivity().findViewById(
				R.id.mTopRadioGroup);

		layout_pic = (RelativeLayout) getActivity().findViewById(
				R.id.layout_pic);
		mViewPager = (ViewPager) getActivity()
				.findViewById(R.id.home_focus_vp);
		txt01 = (TextView) getActivity().findViewById(R.id.txt_adv01);
		mLinearLayout = (LinearLayout) getActivity().findViewById(
				R.id.home_bottom_focus);
		txt_score = (TextView) getActivity().findViewById(R.id.txt_score);
		btn_sign = (ImageView) getActivity().findViewById(R.id.btn_sign);
		txt_IsSigned = (TextView) getActivity().findViewById(R.id.txt_IsSigned);
		txt_sign_num = (TextView) getActivity().findViewById(R.id.txt_sign_num);
		txt_warnning = (TextView) getActivity().findViewById(R.id.txt_warnning);
		mRadioGroup = (RadioGroup) getActivity().findViewById(
				R.id.mRadioGroup);
		rb_jp01 = (RadioButton) getActivity().findViewById(R.id.rb_jp01);
		rb_jp02 = (RadioButton) getActivity().findViewById(R.id.rb_jp02);

		// Loads the goods list only if its adapter has never been built, then shows this grid and
		// hides the other. The callback reads listView_jp01 and listView_jp02, which are assigned
		// below; this works only because it runs on a later check change.
		rb_jp01.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (rb_jp01.isChecked()) {
						if (mPrizeAdapter01 == null) {
							new Asyn().execute(GetJpGood);
						}
					}
					listView_jp01.setVisibility(View.VISIBLE);
					listView_jp02.setVisibility(View.GONE);
				}
			}
		});
		// Mirror of the goods listener for the second prize list. It fetches only while
		// mPrizeAdapter02 is null.
		rb_jp02.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (rb_jp02.isChecked()) {
						if (mPrizeAdapter02 == null) {
							new Asyn().execute(GetJpQuan, "1");
						}
					}
					listView_jp02.setVisibility(View.VISIBLE);
					listView_jp01.setVisibility(View.GONE);
				}
			}
		});
		listView_jp01 = (MyGridView) getActivity().findViewById(
				R.id.listView_jp01);
		listView_jp02 = (MyGridView) getActivity().findViewById(
				R.id.listView_jp02);

		listView_bb = (MyListView) getActivity().findViewById(R.id.listView_bb);

		rb_my01 = (RadioButton) getActivity().findViewById(R.id.rb_my01);
		rb_my02 = (RadioButton) getActivity().findViewById(R.id.rb_my02);
		rb_my03 = (RadioButton) getActivity().findViewById(R.id.rb_my03);

		// The verifier flag is compared with "1"; any other value, including an empty one, hides
		// the verification sub-tab.
		if (!PreferenceHelper.GetIsHeXiao(getActivity()).equals("1")) {
			rb_my03.setVisibility(View.GONE);
		} else {
			rb_my03.setVisibility(View.VISIBLE);
		}

		layout_record = (LinearLayout) getActivity().findViewById(
				R.id.layout_record);
		listView_myRecord = (MyListView) getActivity().findViewById(
				R.id.listView_myRecord);
		listView_myPrize = (MyListView) getActivity().findViewById(
				R.id.listView_myPrize);
		layout_hexiao = (LinearLayout) getActivity().findViewById(
				R.id.layout_hexiao);

		edit_num = (EditText) getActivity().findViewById(R.id.edit_num);
		btn_sure = (Button) getActivity().findViewById(R.id.btn_sure);
		listView_exchange = (MyListView) getActivity().findViewById(
				R.id.listView_exchange);
		// The two true flags tell the shared image loader to pause loading while each grid scrolls
		// and while it flings.
		listView_jp01.setOnScrollListener(new PauseOnScrollListener(
				BaseApplication.mApplication.imageLoader, true, true));
		listView_jp02.setOnScrollListener(new PauseOnScrollListener(
				BaseApplication.mApplication.imageLoader, true, true));
		// Routed to this fragment's onClick, case R.id.btn_sure.
		btn_sure.setOnClickListener(this);

		// Loads sign records lazily, only while mMyRecordAdapter is null. It then shows the record
		// layout and hides the other two.
		rb_my01.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (rb_my01.isChecked()) {
						if (mMyRecordAdapter == null) {
							new Asyn().execute(GetMyRecordList);
						}
					}
					layout_record.setVisibility(View.VISIBLE);
					listView_myPrize.setVisibility(View.GONE);
					layout_hexiao.setVisibility(View.GONE);
				}
			}
		});
		rb_my02.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (rb_my02.isChecked()) {
						if (mMyPirzeAdapter == null) {
							new Asyn().execute(GetMyPrizeList);
						}
					}
					listView_myPrize.setVisibility(View.VISIBLE);
					layout_record.setVisibility(View.GONE);
					layout_hexiao.setVisibility(View.GONE);
				}
			}
		});
		// Only toggles visibility. The verification list is loaded by the personal tab, by the
		// receiver and after a verification succeeds.
		rb_my03.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					if (rb_my03.isChecked()) {

					}
					listView_myPrize.setVisibility(View.GONE);
					layout_record.setVisibility(View.GONE);
					layout_hexiao.setVisibility(View.VISIBLE);
				}
			}
		});

		listView_ranking = (MyListView) getActivity().findViewById(
				R.id.listView_ranking);

		btn_sign.setOnClickListener(this);

		// The ranking panel is the one shown at start; initData fetches its list.
		SetLinearLayoutShowOrHide(layout01, layout02, layout03, layout04);
		myScrollView.setOnScrollListener(this);

		// 布局完成后刷新顶部悬停位置
		parent_layout = (LinearLayout) getActivity().findViewById(
				R.id.parent_layout);
		// A layout pass puts mTopLayout back at its laid-out position, undoing the manual layout
		// in onScroll. This listener re-applies the pinned position after every pass.
		parent_layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						onScroll(myScrollView.getScrollY());
					}
				});
	}

	/**
	 * The ad and ranking need no user. Score, records and sign status are requested only with a
	 * stored user id; otherwise "0" is shown.
	 */
	private void initData() {
		new Asyn().execute(GetAdv);
		new Asyn().execute(GetRankingList);

		if (StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(getActivity()))) {
			txt_score.setText("0");
			txt_sign_num.setText("0");
		} else {
			new Asyn().execute(GetUserScore);
			new Asyn().execute(GetMyRecordList);
			new Asyn().execute(IsSigned);
		}
	}

	/**
	 * 初始化广告栏
	 */
	private void InitImg(final List<AdbBean> list) {
		// 顶部图片定义
		int width = StringUtils.getScreenWidth(getActivity());
		// The carousel is 2/5 of the screen width tall. For a 1080 px wide screen that is 1080 * 2
		// / 5 = 432 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 2 / 5);
		layout_pic.setLayoutParams(params);
		// 显示的点 先指定在这里
		dots = new ArrayList<ImageView>();
		imageviews = new ArrayList<ImageView>();
		txt_adv_list = new ArrayList<String>();
		// 清空点
		dots.clear();
		// 清空图片
		imageviews.clear();
		// The old adapter is notified and its list dropped, and the old dots are removed, before
		// new ones are added below.
		if (mpageAdapter != null) {
			mpageAdapter.notifyDataSetChanged();
			mpageAdapter.mList = null;
			mLinearLayout.removeAllViews();
		}

		// Cancels the previous timer so repeated ad loads do not leave several timers advancing
		// the pager.
		if (timer1 != null) {
			timer1.cancel();
		}

		for (int i = 0; i < list.size(); i++) {
			// 小圆点
			ImageView imageView = new ImageView(getActivity());
			// -2 is WRAP_CONTENT for both width and height, with 5 px side margins between dots.
			params = new LinearLayout.LayoutParams(-2, -2);
			params.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ScaleType.CENTER);
			dots.add(imageView);
			// dots, txt_adv_list and imageviews are filled in step, so index i refers to the same
			// ad in all three; MyPageChangeListener relies on that.
			txt_adv_list.add(list.get(i).getAddname());
			// 小光点
			if (i == 0) {
				// The first dot starts highlighted because the pager starts on page 0.
				imageView.setBackgroundResource(R.drawable.home_focus_point_hot);
			} else {
				imageView
						.setBackgroundResource(R.drawable.home_focus_point_normal);
			}
			mLinearLayout.addView(imageView);
			// 轮播图片
			ImageView image = new ImageView(getActivity());
			image.setScaleType(ScaleType.FIT_XY);
			image.setBackgroundResource(R.drawable.bg_default);
			// The image URL is the API host followed by the ad's image path from the server.
			BaseApplication.mApplication.imageLoader.displayImage("http://www.api-host.example" + list.get(i).getAddimage(),
					image);
			// The bean is stored as the tag so the shared click listener can recover which ad was
			// tapped.
			image.setTag(list.get(i));
			image.setOnClickListener(click);
			imageviews.add(image);
		}
		mpageAdapter = new MyAdapter(imageviews);
		mViewPager.setAdapter(mpageAdapter);
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());

		// 定时器 初始化 间隔四秒自动跳转图片
		timer1 = new Timer();
		// Fires at once and then every 4000 ms. The task runs on the Timer's own thread, so it
		// only sends a message and lets the handler move the pager; arg1 carries the page count
		// for the wrap-around.
		timer1.schedule(new TimerTask() {
			@Override
			public void run() {
				synchronized (mViewPager) {
					Message msg = handler.obtainMessage();
					msg.what = INIT_LIST;
					msg.arg1 = list.size();
					msg.sendToTarget();
				}
			}
		}, 0, 4000);
	}

	/**
	 * Opens WebActivity with the tapped ad's name and link, taken from the AdbBean set as the
	 * view's tag.
	 */
	private OnClickListener click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// 点击广告打开对应网页
			AdbBean bean = (AdbBean) v.getTag();
			Intent in = new Intent(getActivity(), WebActivity.class);
			in.putExtra("name", bean.getAddname());
			in.putExtra("link", bean.getHrefaddress());
			startActivity(in);
		}
	};

	/**
	 * oldPosition is the dot that is highlighted now. It starts at 0 to match the first dot set
	 * hot in InitImg.
	 */
	private class MyPageChangeListener implements OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Copying the position into currentItem lets the timer continue from a page the user
			// swiped to by hand.
			currentItem = position;
			if (txt_adv_list.size() > 0) {
				txt01.setText(txt_adv_list.get(currentItem));
			}
			if (dots.size() > 0) {
				// Assumes positions stay inside dots. That holds while the pager's adapter and
				// dots are built from the same list in InitImg.
				dots.get(oldPosition)
						.setBackgroundResource(R.drawable.home_focus_point_normal);
				dots.get(position).setBackgroundResource(
						R.drawable.home_focus_point_hot);
			}
			oldPosition = position;
		}
	}

	/**
	 * Read only as the message code for carousel ticks.
	 */
	private final int INIT_LIST = 0;

	/**
	 * 设置轮播图
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// Advances one page and wraps to 0 past the last. With 3 pages and currentItem at 1, ticks
		// give 2 and then 0, since 3 > 3 - 1. With 1 page every tick gives 0.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_LIST:
				currentItem++;
				if (currentItem > msg.arg1 - 1) {
					currentItem = 0;
				}
				mViewPager.setCurrentItem(currentItem);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 轮播图片适配器
	 */
	private class MyAdapter extends PagerAdapter {
		/**
		 * The ImageViews themselves are the pages; InitImg builds this list and passes it in.
		 */
		private List<ImageView> mList;

		public MyAdapter(List<ImageView> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page object is its own view, because instantiateItem returns the same ImageView it
			// adds.
			return view == object;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			( (ViewPager) container ).addView(mList.get(position));
			// Returning the added view lets isViewFromObject match it by identity.
			return mList.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			( (ViewPager) container ).removeView((View) object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved; the pages are rebuilt from the server list each time the ad
			// request returns.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	@Override
	public void onClick(View arg0) {
		// Dispatches the two views that register this fragment as their click listener.
		switch (arg0.getId()) {
		case R.id.btn_sign:
			// Signing needs a stored user id; without one the user is sent to login.
			if (!StringUtils
					.isEmptyOrNull(PreferenceHelper.GetUserId(getActivity()))) {
				new Asyn().execute(Sign);
			} else {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}
			break;
		case R.id.btn_sure:
			// An empty code is rejected first. A non-empty code still needs the verifier flag "1"
			// before the confirm dialog is shown.
			if (StringUtils.isEmptyOrNull(edit_num.getText().toString())) {
				Toast.makeText(getActivity(), "请填写兑换码", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (PreferenceHelper.GetIsHeXiao(getActivity()).equals("1")) {
					ShowHeXiaoDialog(edit_num.getText().toString());
				} else {
					Toast.makeText(getActivity(), "对不起，您不是核销员",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The parameters shadow the fields. Whatever is passed first is shown and the other three are
	 * hidden, so argument order chooses the panel.
	 */
	private void SetLinearLayoutShowOrHide(LinearLayout layout01,
			LinearLayout layout02, LinearLayout layout03, LinearLayout layout04) {
		layout01.setVisibility(View.VISIBLE);
		layout02.setVisibility(View.GONE);
		layout03.setVisibility(View.GONE);
		layout04.setVisibility(View.GONE);
	}

	/**
	 * Each execute call passes one of the int constants, optionally with string arguments.
	 * doInBackground maps it to a request, and onResult handles the returned object for the same
	 * constant.
	 */
	class Asyn extends AsyncTask<String, Object> {
		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// Stays null for a constant with no case here.
			Object obj = null;
			switch (what) {
			// 确认核销
			case HeXiao:
				Map<String, String> map1 = new HashMap<String, String>();
				// params[0] is the code typed into edit_num, passed on from ShowHeXiaoDialog.
				map1.put("cdkey", params[0]);
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://www.api-host.example/sign/usecdkey?", map1,
						BaseBean.class.getSimpleName());
				break;
			case HeXiaoList:
				Map<String, String> map12 = new HashMap<String, String>();
				map12.put("isused", "1");
				// Only used codes are asked for, filtered by the reward id stored in
				// PreferenceHelper.
				map12.put("recodeid",
						PreferenceHelper.GetRewardId(getActivity()));
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://www.api-host.example/sign/getcdkeylist?", map12,
						HeXiaoBean.class.getSimpleName());
				break;
			// 检查是否已签到
			case IsSigned:
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("userid", PreferenceHelper.GetUserId(getActivity()));
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://www.api-host.example/sign/checksignrecode?", map2,
						BaseBean.class.getSimpleName());
				break;
			// 获取签到排行榜
			case GetRankingList:
				Map<String, String> map6 = new HashMap<String, String>();
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://www.api-host.example/sign/signrecode", map6,
						RecordBean.class.getSimpleName());
				break;
			// 获取签到广告
			case GetAdv:
				Map<String, String> mapAdv = new HashMap<String, String>();
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://www.api-host.example/newsadd/signAdd", mapAdv,
						AdbBean.class.getSimpleName());
				break;
			case GetOtherSign:
				Map<String, String> map = new HashMap<String, String>();
				// CommonPostBean is used where onResult reads a single object through getT(), here
				// and for GetUserScore. The CommonPost cases are read through the list field.
				obj = BaseApplication.mApplication.task.CommonPostBean(
						"http://www.api-host.example/sign/signrules", map,
						SignBean.class.getSimpleName());
				break;
			// 获取签到记录
			case GetMyRecordList:
				Map<String, String> map7 = new HashMap<String, String>();
				map7.put("userid", PreferenceHelper.GetUserId(getActivity()));
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://www.api-host.example/sign/signrecode2?", map7,
						RecordBean.class.getSimpleName());
				break;
			// 获取银币换座列表
			case GetJpGood:
				Map<String, String> mapPrize1 = new HashMap<String, String>();
				// rewardtype "1" and "2" are the only difference between the two prize requests;
				// each feeds its own grid.
				mapPrize1.put("rewardtype", "1");
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://www.api-host.example/sign/signlist?", mapPrize1,
						PrizeBean.class.getSimpleName());
				break;
			// 获取金币换座列表
			case GetJpQuan:
				Map<String, String> mapPrize2 = new HashMap<String, String>();
				mapPrize2.put("rewardtype", "2");
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://www.api-host.example/sign/signlist?", mapPrize2,
						PrizeBean.class.getSimpleName());
				break;
			// 签到
			case Sign:
				Map<String, String> map3 = new HashMap<String, String>();
				map3.put("userid", PreferenceHelper.GetUserId(getActivity()));
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://www.api-host.example/sign/addsignrecode?", map3,
						BaseBean.class.getSimpleName());
				break;
			// 兑换奖品
			case ExchangePrize:
				Map<String, String> map4 = new HashMap<String, String>();
				map4.put("userid", PreferenceHelper.GetUserId(getActivity()));
				// params[0] must carry the prize id, so an execute call for this constant needs
				// one string argument.
				map4.put("signid", params[0]);
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://www.api-host.example/sign/addSignrewardrecord?", map4,
						BaseBean.class.getSimpleName());
				break;
			// 查询当前用户积分
			case GetUserScore:
				Map<String, String> map5 = new HashMap<String, String>();
				map5.put("userid", PreferenceHelper.GetUserId(getActivity()));
				obj = BaseApplication.mApplication.task.CommonPostBean(
						"http://www.api-host.example/user/get?", map5,
						User.class.getSimpleName());
				break;
			// 获取兑奖记录
			case GetMyPrizeList:
				Map<String, String> map8 = new HashMap<String, String>();
				map8.put("userid", PreferenceHelper.GetUserId(getActivity()));
				// Same endpoint as GetBroadList, narrowed to the current user by userid.
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://www.api-host.example/sign/signrecodelist?", map8,
						BoradBean.class.getSimpleName());
				break;
			// 获取榜单列表 所有用户的兑换列表
			case GetBroadList:
				Map<String, String> map9 = new HashMap<String, String>();
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://www.api-host.example/sign/signrecodelist?", map9,
						BoradBean.class.getSimpleName());
				break;
			default:
				break;
			}
			return obj;
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		protected void onResult(int what, Object result) {
			// In every case a type of "1" means success; other values leave the current data in
			// place unless a case handles them.
			super.onResult(what, result);
			switch (what) {
			// 获取签到广告
			case GetAdv:
				Result<AdbBean> re99 = (Result<AdbBean>) result;
				// The carousel is shown only for a successful, non-empty ad list, so InitImg never
				// runs with zero ads.
				if (re99.getType().equals("1")) {
					if (re99.list.size() > 0) {
						layout_pic.setVisibility(View.VISIBLE);
						InitImg(re99.list);
						// Each panel's minimum height is the screen height minus the carousel
						// height. For 1920 by 1080 that is 1920 - 432 = 1488 px.
						int v = height - width * 2 / 5;
						layout01.setMinimumHeight(v);
						layout02.setMinimumHeight(v);
						layout03.setMinimumHeight(v);
						layout04.setMinimumHeight(v);
					} else {
						layout_pic.setVisibility(View.GONE);
					}
				} else {
					layout_pic.setVisibility(View.GONE);
				}
				break;
			// 获取银币换座列表
			case GetJpGood:
				Result<PrizeBean> re0 = (Result<PrizeBean>) result;
				if (re0.getType().equals("1")) {
					// The previous adapter is cleared before a new one replaces it; the same
					// pattern repeats in the other list cases.
					if (mPrizeAdapter01 != null) {
						mPrizeAdapter01.clear();
					}
					mPrizeAdapter01 = new PrizeAdapter(getActivity(), re0.list);
					listView_jp01.setAdapter(mPrizeAdapter01);
					mPrizeAdapter01.notifyDataSetChanged();

					// 设置item点击的监听器
					mPrizeAdapter01
							.SetOnExchangeClickListener(new OnExchangeClickListener() {
								@Override
								public void DoExchange(int position) {
									startActivity(new Intent(getActivity(),
											PrizeDetailActivity.class)
											.putExtra("bean", mPrizeAdapter01
													.getItem(position)));
								}
							});
				}
				break;
			// 获取金币换座列表
			case GetJpQuan:
				Result<PrizeBean> re = (Result<PrizeBean>) result;
				if (re.getType().equals("1")) {
					if (mPrizeAdapter02 != null) {
						mPrizeAdapter02.clear();
					}
					mPrizeAdapter02 = new PrizeAdapter(getActivity(), re.list);
					listView_jp02.setAdapter(mPrizeAdapter02);
					mPrizeAdapter02.notifyDataSetChanged();

					// Same as the goods grid, but reads items from mPrizeAdapter02.
					mPrizeAdapter02
							.SetOnExchangeClickListener(new OnExchangeClickListener() {
								@Override
								public void DoExchange(int position) {
									startActivity(new Intent(getActivity(),
											PrizeDetailActivity.class)
											.putExtra("bean", mPrizeAdapter02
													.getItem(position)));
								}
							});
				}
				break;
			case GetBroadList:
				// 获取榜单列表
				Result<BoradBean> re1 = (Result<BoradBean>) result;
				if (re1.getType().equals("1")) {
					if (mBoradAdapter != null) {
						mBoradAdapter.clear();
					}
					mBoradAdapter = new BoradAdapter(getActivity(), re1.list);
					listView_bb.setAdapter(mBoradAdapter);
				}
				break;
			// 获取签到记录
			case GetMyRecordList:
				Result<RecordBean> re2 = (Result<RecordBean>) result;
				if (re2.getType().equals("1")) {
					if (mMyRecordAdapter != null) {
						mMyRecordAdapter.clear();
					}
					mMyRecordAdapter = new MyRecordAdapter(getActivity(),
							re2.list);
					listView_myRecord.setAdapter(mMyRecordAdapter);
					// The sign count comes from the result's records value, not from the list
					// size. A failed request shows "0".
					txt_sign_num.setText(re2.getRecords());
				} else {
					txt_sign_num.setText("0");
				}
				break;
			// 查询当前用户积分
			case GetUserScore:
				Result<User> re6 = (Result<User>) result;
				if (re6.getType().equals("1")) {
					User bean = re6.getT();
					// The score shown is the user's signcode field.
					txt_score.setText(bean.getSigncode());
				}
				break;
			// 获取签到排行榜
			case GetRankingList:
				Result<RecordBean> re5 = (Result<RecordBean>) result;
				if (re5.getType().equals("1")) {
					if (mRankingAdapter != null) {
						mRankingAdapter.clear();
					}
					mRankingAdapter = new RankingAdapter(getActivity(),
							re5.list);
					listView_ranking.setAdapter(mRankingAdapter);
				}
				break;
			// 获取签到规则
			case GetOtherSign:
				Result<SignBean> re2_rule = (Result<SignBean>) result;
				if (re2_rule.getType().equals("1")) {
					SignBean bean1 = re2_rule.getT();
					// The notice is visible only when isopen is "1", but its text is set in both
					// cases.
					if (bean1.getIsopen().equals("1")) {
						txt_warnning.setVisibility(View.VISIBLE);
					} else {
						txt_warnning.setVisibility(View.GONE);
					}
					// Takes the first five characters of opentime, so the server value must be at
					// least five characters long or substring throws.
					txt_warnning.setText("(今日"
							+ bean1.getOpentime().substring(0, 5) + "点开抢"
							+ bean1.getOpennum() + "份额外积分)");
				} else {
					txt_warnning.setVisibility(View.GONE);
				}
				break;
			// 签到
			case Sign:
				Result<BaseBean> re3 = (Result<BaseBean>) result;
				if (re3.getType().equals("1")) {
					// 成功后重新查询
					new Asyn().execute(IsSigned);

					// Reaches this fragment's own receiver too, which refreshes ranking, score and
					// records.
					Intent intent = new Intent(UpDataMyRecordList);
					getActivity().sendBroadcast(intent);
					Toast.makeText(getActivity(), re3.getMsg(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), re3.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			// 奖品兑换
			case ExchangePrize:
				Result<BaseBean> re4 = (Result<BaseBean>) result;
				if (re4.getType().equals("1")) {
					// Reaches this fragment's own receiver, which refreshes score and the exchange
					// list.
					Intent in = new Intent(UpDataMyPrizeList);
					getActivity().sendBroadcast(in);
					Toast.makeText(getActivity(), "兑换成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getActivity(), re4.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			// 查询当前用户签到信息
			case IsSigned:
				Result<BaseBean> re7 = (Result<BaseBean>) result;
				// Either branch shows the server message; only the message text tells the two
				// outcomes apart.
				if (re7.getType().equals("1")) {
					txt_IsSigned.setText(re7.getMsg());
				} else {
					txt_IsSigned.setText(re7.getMsg());
				}
				break;
			// 我的兑换
			case GetMyPrizeList:
				Result<BoradBean> re_getzy = (Result<BoradBean>) result;
				if (re_getzy.getType().equals("1")) {
					if (mMyPirzeAdapter != null) {
						mMyPirzeAdapter.clear();
					}
					mMyPirzeAdapter = new MyPirzeAdapter(getActivity(),
							re_getzy.list);
					listView_myPrize.setAdapter(mMyPirzeAdapter);
				}
				break;
			// 核销
			case HeXiao:
				Result<BaseBean> re_hexiao = (Result<BaseBean>) result;
				if (re_hexiao.getType().equals("1")) {
					// After a successful verification, the used-code list and the exchange list
					// are both fetched again.
					new Asyn().execute(HeXiaoList);
					new Asyn().execute(GetMyPrizeList);
				}
				// The server message is shown whether the verification succeeded or not.
				Toast.makeText(getActivity(), re_hexiao.getMsg(),
						Toast.LENGTH_SHORT).show();
				break;
			// 获取核销列表
			case HeXiaoList:
				Result<HeXiaoBean> re_getList = (Result<HeXiaoBean>) result;
				if (re_getList.getType().equals("1")) {
					if (mHeXiaoAdapter != null) {
						mHeXiaoAdapter.clear();
					}
					mHeXiaoAdapter = new HeXiaoAdapter(getActivity(),
							re_getList.list);
					listView_exchange.setAdapter(mHeXiaoAdapter);
				} else {
					Toast.makeText(getActivity(), re_getList.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	/**
	 * Pins the top tab bar. It sits at myLayout's top until the scroll passes that point, then
	 * follows the scroll. With myLayout top 600, scrollY 200 keeps it at 600, while scrollY 900
	 * moves it to 900, the visible top.
	 */
	@Override
	public void onScroll(int scrollY) {
		// 顶部Tab布局随滚动悬停在顶部
		int mBuyLayout2ParentTop = Math.max(scrollY, myLayout.getTop());
		mTopLayout.layout(0, mBuyLayout2ParentTop, mTopLayout.getWidth(),
				mBuyLayout2ParentTop + mTopLayout.getHeight());
	}

	/**
	 * 弹出核销确定取消的弹框
	 */
	private void ShowHeXiaoDialog(final String str) {
		// The code is captured as str when the dialog opens, so later edits to edit_num do not
		// change what is confirmed.
		final Dialog mDialog = new Dialog(getActivity(),
				R.style.MyDialogStyleBottom);
		mDialog.setContentView(R.layout.dialog_layout);
		mDialog.setCanceledOnTouchOutside(true);
		TextView btn_cancel = (TextView) mDialog.findViewById(R.id.btn_cancel);
		// This local shadows the btn_sure field and refers to the dialog's own button.
		TextView btn_sure = (TextView) mDialog.findViewById(R.id.btn_sure);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (null != mDialog) {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
			}
		});
		btn_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog closes at once; the outcome arrives later as a toast from the HeXiao
				// result.
				new Asyn().execute(HeXiao, str);
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}
}
