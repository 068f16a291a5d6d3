/*
 * Drives a three-pane screen whose panes are swapped by radiogroup_order: a Dzs list filtered by
 * province, a trip requirement form, and a third pane. That third pane shows the user's unfinished
 * and finished orders when the stored isguide flag is "0", and the user's own Dzs profile
 * otherwise. Every server call goes through the inner Asyn task: a request code picks the endpoint
 * and POST parameters in doInBackground, and onResult updates views and often starts the next
 * request, as in GetProvince, then GetDzsList, then GetMyDzId. The field bean and the adapters
 * hold state shared across these results, and onActivityCreated must bind views before listeners
 * and data loading run. A receiver registered on the host activity re-runs the same requests when
 * one of five action strings arrives.
 */
package com.solnoro.topnew.FragmentTabHost;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.solnoro.topnew.R;
import com.solnoro.topnew.ShareUtil;
import com.solnoro.topnew.TimeSelector.SlideDateTimeListener;
import com.solnoro.topnew.TimeSelector.SlideDateTimePicker;
import com.solnoro.topnew.adapter.DzsListAdapter;
import com.solnoro.topnew.adapter.IdeaAdapter;
import com.solnoro.topnew.adapter.MyFinshOrderAdapter;
import com.solnoro.topnew.adapter.MyNotFinshOrderAdapter;
import com.solnoro.topnew.adapter.OrderAndCommentAdapter;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.dz.ui.AddLineIdeaActivity;
import com.solnoro.topnew.dz.ui.EditDzsIntroduceActivity;
import com.solnoro.topnew.dz.ui.MyDzsOrderActivity;
import com.solnoro.topnew.dz.ui.ProvinceActivity;
import com.solnoro.topnew.dz.ui.SearchDzsActivity;
import com.solnoro.topnew.entity.BaseBean;
import com.solnoro.topnew.entity.City;
import com.solnoro.topnew.entity.DzsBean;
import com.solnoro.topnew.entity.IdeaBean;
import com.solnoro.topnew.entity.OrderAndCommentBean;
import com.solnoro.topnew.entity.ProvinceBean;
import com.solnoro.topnew.entity.SendtoBean;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.net.Result;
import com.solnoro.topnew.ui.home.ImageViewPageActivity;
import com.solnoro.topnew.ui.home.WebActivity;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.user.RegisterActivity;
import com.solnoro.topnew.util.StringUtils;
import com.solnoro.topnew.widget.CircleImageView;
import com.solnoro.topnew.widget.HorizontalListView;
import com.solnoro.topnew.widget.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so that one onClick switch on the view id serves every control
 * that initview binds with setOnClickListener(this).
 */
public class OrderFragment extends Fragment implements View.OnClickListener{
	
	
	/**
	 * Loading overlay. It is hidden in Asyn.onPreResult whenever any request returns, and nothing
	 * in this class makes it visible again.
	 */
	private RelativeLayout order_loading_layout;
	
//		init top layout
	private RelativeLayout layout_dz_top;
	/**
	 * Shown instead of layout_dz_top only when isTest is true in onResume.
	 */
	private RelativeLayout layout_test;
	/**
	 * Shows the current province name. Tapping it opens ProvinceActivity with request code 2, and
	 * that result reloads the Dzs list for the chosen province.
	 */
	private TextView btn_addr;
	private ImageView btn_search_dzs;
	
	/**
	 * Swapped in onResume by whether a user id is stored: order_unLogin offers the login and
	 * register buttons, and order_hasLogin is shown otherwise.
	 */
	private LinearLayout order_unLogin,order_hasLogin;
	private TextView btn_login_now,btn_register_now;
	
//		init first radio button
	private RadioGroup radiogroup_order;
	/**
	 * Checked in code from the order dialog, so the radio group's state matches the form pane the
	 * dialog reveals.
	 */
	RadioButton rb_order02;
	
//		init first page
	private LinearLayout layout_order_fragment01;
	/**
	 * Its visibility is toggled by hand against list_empty_view in onResult, rather than through
	 * setEmptyView.
	 */
	private ListView listView_dzs;
	private TextView list_empty_view;
	
//		init second page
	private ScrollView layout_order_fragment02;
	EditText edit_mdd,edit_cfd;//目的地城市,出发地城市
	LinearLayout layout_date;//出发时间
	/**
	 * Year, month and day parts of str_startTime. SetDate fills them with the suffixes 年, 月 and 日.
	 */
	TextView txt_y,txt_m,txt_d;
	/**
	 * These counters change only through the minus and add buttons in onClick. On submit, their
	 * text is parsed with Integer.parseInt for validation and sent unchanged as days, adults and
	 * childs.
	 */
	TextView btn_day_minus,txt_days,btn_day_add,//出游天数
	
				btn_adult_minus,txt_nums_adult,btn_adult_add,//出游成人数
				
				btn_children_minus,txt_num_children,btn_children_add,//出游儿童数
				
				btn_xy,btn_submmit;
		
		/**
		 * Sent as-is in the SubmmitXq request. Of these fields, only edit_people and edit_phone
		 * are validated before submitting.
		 */
		EditText edit_price01,//预算
					edit_price02,//住宿价格
					edit_people,//联系人
					edit_phone,//联系电话
					edit_qq,//联系qq
					edit_weixin,//联系微信
					edit_other;//其他要求
		
//		init third page
		private LinearLayout layout_order_fragment03;
		/**
		 * Holds the two order lists, shown when the isguide flag is "0"; layout_dzs is the
		 * alternative shown in the same pane.
		 */
		LinearLayout layout_pt;
		/**
		 * Switches between listview01 (unfinished orders) and listview02 (finished orders),
		 * fetching the chosen list again on each check.
		 */
		RadioGroup rg_ptorder;
		LinearLayout layout_list01,layout_list02;
		ListView listview01,listview02;
		/**
		 * Attached through setEmptyView in initview, so each ListView shows or hides its empty
		 * text based on its adapter's item count.
		 */
		TextView view_empty01,view_empty02;
		
	
		/**
		 * Profile container filled from bean when the GetUserDzsDetail result arrives.
		 */
		LinearLayout layout_dzs;//定制师信息
		/**
		 * Filled with bean.getAvgcount() and bean.getSevercount() respectively.
		 */
		private TextView txt_num01,txt_num02;
		private CircleImageView img_people;
		private TextView txt_name;
		private LinearLayout layout_btn;
		private TextView btn_attention,btn_dz;
		private ImageView btn_edit_sign;
		/**
		 * txt_addr receives a city name resolved by the GetAllCitys result, matched against bean's
		 * city id.
		 */
		private TextView txt_sign,txt_des,txt_addr,txt_phone,txt_qq,txt_weixin;
		private ImageView btn_share;
		
		private LinearLayout layout_my_order;
		/**
		 * Badge hidden when bean.getSendtocount() is 0 or less; otherwise it shows the count with
		 * a leading "+".
		 */
		private TextView order_nums;//订单数量
		/**
		 * Hidden whenever GetIdeaList yields nothing to show.
		 */
		private RelativeLayout layout_idea;//行程记录
		private ImageView btn_add_idea;
		/**
		 * Horizontal list whose touch listener in initview keeps parent containers from
		 * intercepting its drags.
		 */
		private HorizontalListView listView_record;
		/**
		 * Lists finished orders for the guide id in bean, loaded by GetCommengtList.
		 */
		private MyListView listview_comment;
		
	/**
	 * Fragments need a public no-argument constructor so the framework can re-create them; this
	 * one takes no arguments.
	 */
	public OrderFragment() {
	    // Required empty public constructor
	}
	
	/**
	 * attachToRoot is false because the fragment manager attaches the returned view to the
	 * container itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // Inflate the layout for this fragment
		return inflater.inflate(R.layout.order_fragment_layout, container, false);
	}
	
	/**
	 * Every view lookup goes through getView(), which is set only after onCreateView. initview
	 * therefore runs here, before the listeners that read radiogroup_order and rg_ptorder, and
	 * before initData, which writes to btn_addr and the date labels.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initview();
		initListener01();
//		listener第二层界面
		initListener02();
		initData();
		// The receiver goes on the hosting activity, and onDestroy unregisters it from that same
		// activity.
		RegisterBroadCast();
	}
	
	/**
	 * Attaches a checked-change listener to each RadioButton child of radiogroup_order and skips
	 * any other child view. Each button's tag, converted with StringUtils.toInt, picks the pane: 0
	 * is the Dzs list, 1 the form, and 2 the orders or profile pane.
	 */
	private void initListener01() {
		for(int i=0;i<radiogroup_order.getChildCount();i++){
			View v =  radiogroup_order.getChildAt(i);
			if(v instanceof RadioButton){
				((RadioButton) v).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// A check change fires for both the button losing the check and the one
						// gaining it. Only the gaining one (isChecked true) changes panes, so each
						// tap switches once.
						int page =StringUtils.toInt(buttonView.getTag());
						if(isChecked){
							switch (page) {
							case 0:
								layout_order_fragment01.setVisibility(View.VISIBLE);
								layout_order_fragment02.setVisibility(View.GONE);
								layout_order_fragment03.setVisibility(View.GONE);
								break;
							case 1:
								layout_order_fragment01.setVisibility(View.GONE);
								layout_order_fragment02.setVisibility(View.VISIBLE);
								layout_order_fragment03.setVisibility(View.GONE);
								break;
							case 2:
								layout_order_fragment01.setVisibility(View.GONE);
								layout_order_fragment02.setVisibility(View.GONE);
								layout_order_fragment03.setVisibility(View.VISIBLE);

								// With isguide "0", the order lists are shown, and both unfinished
								// and finished orders are fetched again every time this pane is
								// selected.
								if(PreferenceHelper.GetIsguide(getActivity()).equals("0")){
									layout_pt.setVisibility(View.VISIBLE);
									layout_dzs.setVisibility(View.GONE);
									
									new Asyn().execute(GetNoFinishOrder);
									new Asyn().execute(GetFinishOrder);
								}else{
									layout_pt.setVisibility(View.GONE);
									layout_dzs.setVisibility(View.VISIBLE);
									// Skipped once bean is set, so the profile loads on first
									// selection. Later refreshes come from request code 8 in
									// onActivityResult, the login broadcast and the
									// UpdataUserDetail broadcast. If the first fetch returns no
									// record, bean stays null and the next selection tries again.
									if(bean==null){
										new Asyn().execute(GetUserDzsDetail);
									}
								}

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
	
//	listener第二层界面
	private void initListener02() {
		// Uses the same tag-driven scheme as initListener01, applied to rg_ptorder. Tag 0
		// refetches unfinished orders and shows listview01; tag 1 refetches finished orders and
		// shows listview02. The request is started before the visibility swap, and its result
		// later replaces the adapter of whichever list it belongs to.
		for(int i=0;i<rg_ptorder.getChildCount();i++){
			View v =  rg_ptorder.getChildAt(i);
			if(v instanceof RadioButton){
				((RadioButton) v).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						int page =StringUtils.toInt(buttonView.getTag());
						if(isChecked){
							switch (page) {
							case 0:
//								加载未完成的订单
								new Asyn().execute(GetNoFinishOrder);
								
								layout_list01.setVisibility(View.VISIBLE);
								layout_list02.setVisibility(View.GONE);
								break;
							case 1:
//								加载历史订单
								new Asyn().execute(GetFinishOrder);
								
								layout_list01.setVisibility(View.GONE);
								layout_list02.setVisibility(View.VISIBLE);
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
	 * Looks up each view in the inflated layout and binds click handlers to this fragment. It
	 * needs a non-null getView(), and onResume calls it again before changing visibilities.
	 */
	private void initview() {
		order_loading_layout = (RelativeLayout) getView().findViewById(R.id.order_loading_layout);
		
		layout_dz_top = (RelativeLayout) getView().findViewById(R.id.layout_dz_top);
		layout_test = (RelativeLayout) getView().findViewById(R.id.layout_test);
		btn_addr = (TextView) getView().findViewById(R.id.btn_addr);
		btn_addr.setOnClickListener(this);
		btn_search_dzs = (ImageView) getView().findViewById(R.id.btn_search_dzs);
		btn_search_dzs.setOnClickListener(this);
		
		order_unLogin = (LinearLayout) getView().findViewById(R.id.order_unLogin);
		btn_login_now = (TextView) getView().findViewById(R.id.btn_login_now);
		btn_register_now = (TextView) getView().findViewById(R.id.btn_register_now);
		btn_login_now.setOnClickListener(this);
		btn_register_now.setOnClickListener(this);
		order_hasLogin = (LinearLayout) getView().findViewById(R.id.order_hasLogin);
		
		radiogroup_order = (RadioGroup) getView().findViewById(R.id.radiogroup_order);
		rb_order02 = (RadioButton) getView().findViewById(R.id.rb_order02);
		
		layout_order_fragment01 = (LinearLayout) getView().findViewById(R.id.layout_order_fragment01);
		listView_dzs = (ListView) getView().findViewById(R.id.listView_dzs);
		list_empty_view = (TextView) getView().findViewById(R.id.list_empty_view);
		
		layout_order_fragment02 = (ScrollView) getView().findViewById(R.id.layout_order_fragment02);
		edit_mdd = (EditText) getView().findViewById(R.id.edit_mdd);
		edit_cfd = (EditText) getView().findViewById(R.id.edit_cfd);
		layout_date = (LinearLayout) getView().findViewById(R.id.layout_date);
		layout_date.setOnClickListener(this);
		txt_y = (TextView) getView().findViewById(R.id.txt_y);
		txt_m = (TextView) getView().findViewById(R.id.txt_m);
		txt_d = (TextView) getView().findViewById(R.id.txt_d);
		
		btn_day_minus = (TextView) getView().findViewById(R.id.btn_day_minus);
		txt_days = (TextView) getView().findViewById(R.id.txt_days);
		
		btn_day_add = (TextView) getView().findViewById(R.id.btn_day_add);
		btn_adult_minus = (TextView) getView().findViewById(R.id.btn_adult_minus);
		txt_nums_adult = (TextView) getView().findViewById(R.id.txt_nums_adult);
		
		btn_adult_add = (TextView) getView().findViewById(R.id.btn_adult_add);
		btn_children_minus = (TextView) getView().findViewById(R.id.btn_children_minus);
		txt_num_children = (TextView) getView().findViewById(R.id.txt_num_children);
		
		btn_children_add = (TextView) getView().findViewById(R.id.btn_children_add);
		edit_price01 = (EditText) getView().findViewById(R.id.edit_price01);
		edit_price02 = (EditText) getView().findViewById(R.id.edit_price02);
		
		edit_people = (EditText) getView().findViewById(R.id.edit_people);
		edit_phone = (EditText) getView().findViewById(R.id.edit_phone);
		edit_qq = (EditText) getView().findViewById(R.id.edit_qq);
		edit_weixin = (EditText) getView().findViewById(R.id.edit_weixin);

		edit_other = (EditText) getView().findViewById(R.id.edit_other);
		btn_xy = (TextView) getView().findViewById(R.id.btn_xy);
		btn_submmit = (TextView) getView().findViewById(R.id.btn_submmit);
		btn_day_minus.setOnClickListener(this);
		btn_day_add.setOnClickListener(this);
		btn_adult_minus.setOnClickListener(this);
		btn_adult_add.setOnClickListener(this);
		btn_children_minus.setOnClickListener(this);
		btn_children_add.setOnClickListener(this);
		btn_xy.setOnClickListener(this);
		btn_submmit.setOnClickListener(this);
		
		
		layout_order_fragment03 = (LinearLayout) getView().findViewById(R.id.layout_order_fragment03);
		layout_pt = (LinearLayout) getView().findViewById(R.id.layout_pt);
		rg_ptorder = (RadioGroup) getView().findViewById(R.id.rg_ptorder);
		layout_list01 = (LinearLayout) getView().findViewById(R.id.layout_list01);
		layout_list02 = (LinearLayout) getView().findViewById(R.id.layout_list02);
		listview01 = (ListView) getView().findViewById(R.id.listview01);
		listview02 = (ListView) getView().findViewById(R.id.listview02);
		view_empty01 = (TextView) getView().findViewById(R.id.view_empty01);
		view_empty02 = (TextView) getView().findViewById(R.id.view_empty02);
		listview01.setEmptyView(view_empty01);
		listview02.setEmptyView(view_empty02);
		
		
		
		layout_dzs = (LinearLayout) getView().findViewById(R.id.layout_dzs);
		txt_num01 = (TextView) getView().findViewById(R.id.txt_num01);
		txt_num02 = (TextView) getView().findViewById(R.id.txt_num02);
		img_people = (CircleImageView) getView().findViewById(R.id.img_people);
		img_people.setOnClickListener(this);
		// txt_name and txt_des are searched only within layout_dzs, so the match under that
		// container is used rather than the first one in the whole layout.
		txt_name = (TextView) layout_dzs.findViewById(R.id.txt_name);
		
		layout_btn = (LinearLayout) getView().findViewById(R.id.layout_btn);
		btn_attention = (TextView) getView().findViewById(R.id.btn_attention);
		btn_dz = (TextView) getView().findViewById(R.id.btn_dz);
		
		btn_edit_sign = (ImageView) getView().findViewById(R.id.btn_edit_sign);
		txt_sign = (TextView) getView().findViewById(R.id.txt_sign);
		
		btn_share = (ImageView) getView().findViewById(R.id.btn_share);
		
		
		layout_my_order = (LinearLayout) getView().findViewById(R.id.layout_my_order);
		order_nums = (TextView) getView().findViewById(R.id.order_nums);
		txt_des = (TextView) layout_dzs.findViewById(R.id.txt_des);
		txt_addr = (TextView) getView().findViewById(R.id.txt_addr);
		txt_phone = (TextView) getView().findViewById(R.id.txt_phone);
		txt_qq = (TextView) getView().findViewById(R.id.txt_qq);
		txt_weixin = (TextView) getView().findViewById(R.id.txt_weixin);
		
		
		
		btn_add_idea = (ImageView) getView().findViewById(R.id.btn_add_idea);
		layout_idea = (RelativeLayout) getView().findViewById(R.id.layout_idea);
		
		listView_record = (HorizontalListView) getView().findViewById(R.id.listView_record);
		// While a finger is down or moving, the list asks its parents not to intercept touch
		// events, so a surrounding scroll container does not take over horizontal drags. On up or
		// cancel, interception is allowed again. Returning true marks every event as consumed by
		// this listener.
		listView_record.setOnTouchListener(new View.OnTouchListener() {

	        @Override
	        public boolean onTouch(View view, MotionEvent event) {

	            switch (event.getAction()) {
	                case MotionEvent.ACTION_DOWN:
	                    // Disallow ScrollView to intercept touch events.
	                    listView_record.requestDisallowInterceptTouchEvent(true);
	                    break;

	                case MotionEvent.ACTION_UP:
	                case MotionEvent.ACTION_CANCEL:
	                    // Allow ScrollView to intercept touch events.
	                    listView_record.requestDisallowInterceptTouchEvent(false);
	                    break;

	                case MotionEvent.ACTION_MOVE:
	                    // Disallow ScrollView to intercept touch events.
	                	listView_record.requestDisallowInterceptTouchEvent(true);
	                    break;
	                default:
	                    break;
	            }
	            
	            // Handle ListView touch events.
	            return true;
	        }
		});
		
		
		listview_comment = (MyListView) getView().findViewById(R.id.listview_comment);
		// With both flags true, PauseOnScrollListener pauses image loading in the shared
		// imageLoader while the comment list scrolls or flings, and resumes it when scrolling
		// stops.
		listview_comment.setOnScrollListener(new PauseOnScrollListener(BaseApplication.mApplication.imageLoader, true, true));
		
		
		btn_edit_sign.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		layout_my_order.setOnClickListener(this);
		btn_add_idea.setOnClickListener(this);
		
	}

	/**
	 * Formats picked dates as yyyy-MM-dd, the shape SetDate splits on '-'.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Action names matched by the receiver below. RegisterBroadCast subscribes to all five, and
	 * UpDataOrderNum is received but ignored.
	 */
	public static final String UpDataDzsListByLogin = "登录更新定制师列表";
	public static final String UpDataDzsListByDz = "定制操作更新定制师列表";
	public static final String UpDataOrderNum = "接单操作更新数量";
	public static final String UpDataFinishOrder = "更新历史订单列表";
	public static final String UpdataUserDetail = "更新用户信息";
	
	/**
	 * The province label strips 省 from the located province, so a location "X省" shows "X", and
	 * falls back to 北京 when no location is known. GetProvince runs only when a user id is stored,
	 * so a logged-out user gets a Dzs list only after the login broadcast arrives.
	 */
	private void initData() {
		if(!StringUtils.isEmptyOrNull(BaseApplication.location_Province)){
			btn_addr.setText(BaseApplication.location_Province.replace("省", ""));
		}else{
			btn_addr.setText("北京");			
		}

		if(!StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(getActivity()))){
			new Asyn().execute(GetProvince);
		}		
		
		
		// The first ten characters of StringUtils.StringData(), with dots turned into dashes,
		// become the default start date. A value shaped yyyy.MM.dd... yields yyyy-MM-dd.
		str_startTime = StringUtils.StringData().substring(0, 10).replace(".", "-");
		SetDate(str_startTime);
	}
	/**
	 * Splits the first ten characters on '-' into year, month and day and adds the 年, 月 and 日
	 * suffixes. The input must be at least ten characters long with two dash separators, which is
	 * the yyyy-MM-dd shape both callers build.
	 */
	public void SetDate(String str){
		String[] str_tiem = str.substring(0, 10).replace(".", "-").split("-");
		txt_y.setText(str_tiem[0]+"年");
		txt_m.setText(str_tiem[1]+"月");
		txt_d.setText(str_tiem[2]+"日");
	}  

	/**
	 * Request codes passed as the first argument to Asyn.execute and switched on in both
	 * doInBackground and onResult. Each must stay distinct, or the two switches would route one
	 * request's result to another's handler.
	 */
	public final int GetProvince = 0x0000;
	public final int GetDzsList = 0x0001;
	private final int GetProvinceId = 0x0002;
	protected final int DoAddOrCancelDz = 0x0003;
	public final int GetMyDzId = 0x0004;
	private final int GetUserDzsDetail = 0x0005;
	private final int GetAllCitys = 0x0006;
	private final int GetIdeaList = 0x0007;
	private final int GetIntroduce = 0x0008;
	private final int GetLineIdeaList = 0x0009;
	private final int SubmmitXq = 0x000a;
	private final int GetCommengtList = 0x000b;
	private final int GetNoFinishOrder = 0x000d;
	private final int GetFinishOrder = 0x000e;
	private final int CancelOrder = 0x000f;
	private final int FinishOrder = 0x0010;
	private final int DoBangDing = 0x0011;
	
	/**
	 * Re-evaluates login state on every resume, so returning from LoginActivity switches to
	 * order_hasLogin without re-creating the fragment. The isguide flag then picks the order lists
	 * or the profile, as the tab-2 listener does. StatService page timing starts here and ends in
	 * onPause under the same page name.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initview();
		if(isTest){
			layout_dz_top.setVisibility(View.GONE);
			layout_test.setVisibility(View.VISIBLE);
		}else{
			layout_dz_top.setVisibility(View.VISIBLE);
			layout_test.setVisibility(View.GONE);
			if(StringUtils.isEmptyOrNull(PreferenceHelper.GetUserId(getActivity()))){
				order_unLogin.setVisibility(View.VISIBLE);
				order_hasLogin.setVisibility(View.GONE);
				btn_addr.setVisibility(View.GONE);
				btn_search_dzs.setVisibility(View.GONE);
			}else{
				order_unLogin.setVisibility(View.GONE);
				order_hasLogin.setVisibility(View.VISIBLE);
				btn_addr.setVisibility(View.VISIBLE);
				btn_search_dzs.setVisibility(View.VISIBLE);
//				列表显示 开始订单界面/用户的定制信息
				if(PreferenceHelper.GetIsguide(getActivity()).equals("0")){
					layout_pt.setVisibility(View.VISIBLE);
					layout_dzs.setVisibility(View.GONE);
				}else{
					layout_pt.setVisibility(View.GONE);
					layout_dzs.setVisibility(View.VISIBLE);
				}
			}
		}
		
		StatService.onPageStart(getActivity(), "定制");
	}
	@Override
	public void onPause() {
		StatService.onPageEnd(getActivity(), "定制");
		super.onPause();
	}
	
	/**
	 * Unregisters the receiver from the activity that RegisterBroadCast registered it on.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}
	
	/**
	 * Never assigned after this initializer, so onResume takes the layout_dz_top branch.
	 */
	private boolean isTest=false;
	/**
	 * Start date in yyyy-MM-dd form, sent as starttime. initData and listener01 are the only
	 * places that set it.
	 */
	String str_startTime = "";
	
	/**
	 * Bottom-style dialog reporting the Dzs choice. str_num is the server message from
	 * DoAddOrCancelDz and is inserted into the title. For isguide "0" it offers to jump to the
	 * requirement form; otherwise it shows a single confirm button and hides cancel.
	 */
	private void ShowOrderDialog(Context mContext,final String str_num){
    	final Dialog mDialog = new  Dialog(mContext, R.style.MyDialogStyleBottom);  
        mDialog.setContentView(R.layout.dialog_layout);
        mDialog.setCanceledOnTouchOutside(true); 
        
        final TextView txt_title = (TextView) mDialog.findViewById(R.id.txt_title);
        TextView btn_cancel = (TextView) mDialog.findViewById(R.id.btn_cancel);
        TextView btn_sure = (TextView) mDialog.findViewById(R.id.btn_sure);
        if(PreferenceHelper.GetIsguide(mContext).equals("0")){
        	txt_title.setText("您最多可以选择三个定制师，您已经选择"+str_num+"个定制师,去发布您的需求吗?");
        	btn_cancel.setText("稍后再去");
        	btn_sure.setText("发布需求");
        	btn_cancel.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				if (mDialog!=null&&mDialog.isShowing()) {
    					mDialog.dismiss();
    				}
    				
    			}
    		});
        	btn_sure.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				// Shows the form pane directly and also checks rb_order02. The radio state
    				// then matches, and that button's checked listener applies the same
    				// visibilities.
    				layout_order_fragment01.setVisibility(View.GONE);
    				layout_order_fragment02.setVisibility(View.VISIBLE);
    				layout_order_fragment03.setVisibility(View.GONE);
    				
    				rb_order02.setChecked(true);
    				mDialog.dismiss();
    			}
    		});
        }else{
        	txt_title.setText("您最多可以选择三个定制师，您已经选择"+str_num+"个定制师");
        	btn_cancel.setVisibility(View.GONE);
        	btn_sure.setText("确定");
        	btn_sure.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				mDialog.dismiss();
    			}
    		});
        }
        mDialog.show();
	}
	/**
	 * Single-button message dialog used for server replies; the cancel button is hidden and
	 * tapping outside also dismisses it.
	 */
	private void ShowToastDialog(Context mContext,String str){
    	final Dialog mDialog = new  Dialog(mContext, R.style.MyDialogStyleBottom);  
        mDialog.setContentView(R.layout.dialog_layout);
        mDialog.setCanceledOnTouchOutside(true); 
        
        TextView txt_title = (TextView) mDialog.findViewById(R.id.txt_title);
        TextView btn_cancel = (TextView) mDialog.findViewById(R.id.btn_cancel);
        TextView btn_sure = (TextView) mDialog.findViewById(R.id.btn_sure);
        
        txt_title.setText(str);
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
	
	@Override
	public void onClick(View v) {
		Intent in = null;
		switch (v.getId()) {
		// The form is validated in order, and the first failing check shows a toast and breaks out
		// of the switch, so each tap shows at most one message. Users whose isguide flag is not
		// "0" get a refusal dialog instead of a request.
		case R.id.btn_submmit://仅有用户登录发布需求
			if(PreferenceHelper.GetIsguide(getActivity()).equals("0")){
			if(StringUtils.isEmptyOrNull(edit_mdd.getText().toString())){
				Toast.makeText(getActivity(), "请填写目的地城市", Toast.LENGTH_SHORT).show();
				break;
			}
			if(StringUtils.isEmptyOrNull(edit_cfd.getText().toString())){
				Toast.makeText(getActivity(), "请填写出发地城市", Toast.LENGTH_SHORT).show();
				break;
			}
			int iDay = Integer.parseInt(txt_days.getText().toString());
			if(iDay<=0){
				Toast.makeText(getActivity(), "出游天数必须大于0", Toast.LENGTH_SHORT).show();
				break;
			}
			// Either count may be zero but not both: 0 adults with 2 children passes, while 0 and
			// 0 is rejected.
			if(Integer.parseInt(txt_nums_adult.getText().toString())<=0
					&&Integer.parseInt(txt_num_children.getText().toString())<=0){
				Toast.makeText(getActivity(), "出游总人数必须大于0", Toast.LENGTH_SHORT).show();
				break;
			}
			if(StringUtils.isEmptyOrNull(edit_people.getText().toString())){
				Toast.makeText(getActivity(), "请填写联系人姓名", Toast.LENGTH_SHORT).show();
				break;
			}
			if(StringUtils.isEmptyOrNull(edit_phone.getText().toString())){
				Toast.makeText(getActivity(), "请填写联系方式", Toast.LENGTH_SHORT).show();
				break;
			}
			// The phone number must pass StringUtils.isPhoneNum after the non-empty check. The qq,
			// weixin, price and other fields are optional.
			if(!StringUtils.isPhoneNum(edit_phone.getText().toString())){
				Toast.makeText(getActivity(), "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// The field values are not captured here. doInBackground reads them from the views
			// when the task runs.
			new Asyn().execute(SubmmitXq);
			
			}else{
				ShowToastDialog(getActivity(), "对不起,您是定制师,不能发布需求.");
			}
			break;
		case R.id.btn_share:
			if(bean!=null){
				ShareUtil.ShareDzsDetail(getActivity(), bean);
			}
			break;
		// A headimage path without "http" gets the fixed site host prepended. The single URL is
		// passed to ImageViewPageActivity as a one-item list opened at position 0.
		case R.id.img_people:
			if(bean!=null){
				String imageUrl01 = "";
				if(bean.getHeadimage().contains("http")){
					imageUrl01 = bean.getHeadimage();
				}else{
					imageUrl01 = "http://www.travel-host.example" + bean.getHeadimage();
				}
				List<String> list = new ArrayList<String>();
				list.add(imageUrl01);
				in = new Intent(getActivity(),
						ImageViewPageActivity.class);
				in.putStringArrayListExtra("imagelist", (ArrayList<String>) list);
				in.putExtra("lastPositon", 0);// 设置点击的position
				getActivity().startActivity(in);
			}
			break;
		case R.id.btn_edit_sign:
			if(bean!=null){
				// Request code 8 brings back the edited introduction as str_introduce, handled in
				// onActivityResult.
				startActivityForResult(new Intent(getActivity(),EditDzsIntroduceActivity.class).putExtra("bean", bean), 8);
			}
			break;
		case R.id.layout_my_order:
			if(bean!=null){
				startActivity(new Intent(getActivity(),MyDzsOrderActivity.class).putExtra("guideid", bean.getId()));
			}
			break;
		case R.id.btn_add_idea:
			if(bean!=null){
				// Request code 9 triggers a reload of the idea list when AddLineIdeaActivity
				// returns data.
				startActivityForResult(new Intent(getActivity(),AddLineIdeaActivity.class).putExtra("guideid", bean.getId()), 9);
			}
			break;
		case R.id.btn_addr:
			// Request code 2 returns the chosen province as proid and proname.
			startActivityForResult(new Intent(getActivity(),ProvinceActivity.class), 2);
			break;
		case R.id.btn_search_dzs:
			startActivity(new Intent(getActivity(),SearchDzsActivity.class));
			break;
			case R.id.btn_login_now:
			startActivity(new Intent(getActivity(),LoginActivity.class));
			break;
		case R.id.btn_register_now:
			startActivity(new Intent(getActivity(),RegisterActivity.class));
			break;
		case R.id.layout_date:
			// The picker opens at the current time, and only listener01's callback changes
			// str_startTime.
			new SlideDateTimePicker.Builder(getActivity().getSupportFragmentManager())
			 .setListener(listener01)
			 .setInitialDate(new Date())
     .build()
     .show();
			break;
		// Counters stop at zero: at 0, minus shows a toast and the value stays 0. The adult and
		// children minus buttons follow the same rule, and the add buttons have no upper bound.
		case R.id.btn_day_minus:
			int days_num01 = Integer.parseInt(txt_days.getText().toString());
			if(days_num01<=0){
				Toast.makeText(getActivity(), "数量不能小于零", Toast.LENGTH_SHORT).show();
				break;
			}
			days_num01--;			
			txt_days.setText(days_num01+"");
			break;		
		case R.id.btn_day_add:
			int days_num02 = Integer.parseInt(txt_days.getText().toString());
			days_num02++;			
			txt_days.setText(days_num02+"");
			break;
		case R.id.btn_adult_minus:
			int adult_num01 = Integer.parseInt(txt_nums_adult.getText().toString());
			if(adult_num01<=0){
				Toast.makeText(getActivity(), "数量不能小于零", Toast.LENGTH_SHORT).show();
				break;
			}
			adult_num01--;			
			txt_nums_adult.setText(adult_num01+"");
			break;
		case R.id.btn_adult_add:
			int adult_num02 = Integer.parseInt(txt_nums_adult.getText().toString());
			adult_num02++;			
			txt_nums_adult.setText(adult_num02+"");
			break;
		case R.id.btn_children_minus:
			int children_num01 = Integer.parseInt(txt_num_children.getText().toString());
			if(children_num01<=0){
				Toast.makeText(getActivity(), "数量不能小于零", Toast.LENGTH_SHORT).show();
				break;
			}
			children_num01--;			
			txt_num_children.setText(children_num01+"");
			break;
		case R.id.btn_children_add:
			int children_num02 = Integer.parseInt(txt_num_children.getText().toString());
			children_num02++;			
			txt_num_children.setText(children_num02+"");
			break;
		case R.id.btn_xy:
			// Opens a fixed page in WebActivity through the link extra.
			String url = "http://www.travel-host.example/h/sm.html";
			startActivity(new Intent(getActivity(),WebActivity.class).putExtra("link", url));
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Formats the picked date with mFormatter, stores it and redraws the three date labels.
	 * Cancelling keeps the previous date.
	 */
	private SlideDateTimeListener listener01 = new SlideDateTimeListener() {
	    @Override
	    public void onDateTimeSet(Date date) {
	    	str_startTime = mFormatter.format(date);
	    	SetDate(str_startTime);
	    }

	    @Override
	    public void onDateTimeCancel() {

	    }
	};
	
	/**
	 * Results whose data is null are ignored for every request code. Code 2 sets the province
	 * label and loads that province's Dzs list. Code 8 shows the new introduction at once and
	 * refetches the profile. Code 9 refreshes ideas only when bean is loaded, because GetIdeaList
	 * reads bean.getId().
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
		if(requestCode==2){
			String id = data.getStringExtra("proid");
			String proname = data.getStringExtra("proname");
			btn_addr.setText(proname);
			new Asyn().execute(GetDzsList,id);
		}else if(requestCode==8){//修改定制师介绍
			String str_introduce = data.getStringExtra("str_introduce");
			txt_sign.setText(str_introduce);
			new Asyn().execute(GetUserDzsDetail);
		}else if(requestCode==9&&bean!=null){
			new Asyn().execute(GetIdeaList);
		}}
	}
	
	/**
	 * Built on the net package's AsyncTask rather than android.os.AsyncTask. execute takes a
	 * request code followed by string params, as in execute(GetDzsList, id), and doInBackground
	 * and onResult receive the same code as what.
	 */
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
		}

		/**
		 * Builds a fresh parameter map for each code and posts it with CommonPost, passing along
		 * the simple name of an entity class. A code with no case returns null.
		 */
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			Map<String, String> map = null;
			switch (what) {
			case GetProvince:
				map = new HashMap<String, String>();
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://www.travel-host.example/destination/province", map,
						ProvinceBean.class.getSimpleName());
				break;
			case GetDzsList:
//				params[0]=省份id
				map = new HashMap<String, String>();
				// Province id from params[0]. When GetProvince finds no matching name, this is the
				// empty proid it started with.
				map.put("proid", params[0]);
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://203.0.113.10/dzguide/appguidelist?", map,
						DzsBean.class.getSimpleName());
			break;
			case DoAddOrCancelDz:
				map = new HashMap<String, String>();
				map.put("userid", PreferenceHelper.GetUserId(getActivity()));
//				params[0]=定制师guideid,多个用英文状态下逗号隔开
				map.put("sendto", params[0]);
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://203.0.113.10/dzorder/updsendto?", map,
						BaseBean.class.getSimpleName());
			break;
			case GetMyDzId:
				map = new HashMap<String, String>();
				map.put("userid", PreferenceHelper.GetUserId(getActivity()));
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://203.0.113.10/dzorder/getsendto?", map,
						SendtoBean.class.getSimpleName());
				break;
			// Same list endpoint as GetDzsList, but filtered by userid. onResult takes the first
			// record as bean.
			case GetUserDzsDetail:
				map = new HashMap<String, String>();
				map.put("userid", PreferenceHelper.GetUserId(getActivity()));
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://203.0.113.10/dzguide/appguidelist?", map,
						DzsBean.class.getSimpleName());
				break;
			case GetAllCitys:
				map = new HashMap<String, String>();
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://www.travel-host.example/destination/citys", map,
						City.class.getSimpleName());
				break;
			// Reads bean, and it is started only after bean is set: from the GetUserDzsDetail
			// result, or from request code 9 when bean is non-null.
			case GetIdeaList:
				map = new HashMap<String, String>();
				map.put("guideid", bean.getId());
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://203.0.113.10/dzline/linelist?", map,
						IdeaBean.class.getSimpleName());
				break;
				
			// Sends every form field. The optional texts go even when empty, and starttime comes
			// from str_startTime rather than a view.
			case SubmmitXq:
				map = new HashMap<String, String>();
				map.put("userid", PreferenceHelper.GetUserId(getActivity()));
				map.put("realname", edit_people.getText().toString());
				map.put("startcity", edit_cfd.getText().toString());
				map.put("destination", edit_mdd.getText().toString());
				map.put("phone", edit_phone.getText().toString());
				map.put("qq", edit_qq.getText().toString());
				map.put("weixin", edit_weixin.getText().toString());
				map.put("starttime", str_startTime);
				map.put("days", txt_days.getText().toString());
				map.put("adults", txt_nums_adult.getText().toString());
				map.put("childs", txt_num_children.getText().toString());
				map.put("stayprice", edit_price02.getText().toString());
				map.put("budget", edit_price01.getText().toString());
				map.put("other", edit_other.getText().toString());
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://203.0.113.10/dzorder/addorder?", map,
						IdeaBean.class.getSimpleName());
				break;
			// Same order-list endpoint and finish "1" as GetFinishOrder, but keyed by bean's guide
			// id instead of userid.
			case GetCommengtList:
				map = new HashMap<String, String>();
				map.put("guideid", bean.getId());
				map.put("finish", "1");
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://203.0.113.10/dzorder/apporderlist?", map,
						OrderAndCommentBean.class.getSimpleName());
				break;
			// finish "0" selects unfinished orders and "1" finished ones; both are keyed by the
			// stored user id.
			case GetNoFinishOrder:
				map = new HashMap<String, String>();
				map.put("userid", PreferenceHelper.GetUserId(getActivity()));
				map.put("finish", "0");
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://203.0.113.10/dzorder/apporderlist?", map,
						OrderAndCommentBean.class.getSimpleName());
				break;
			case GetFinishOrder:
				map = new HashMap<String, String>();
				map.put("userid", PreferenceHelper.GetUserId(getActivity()));
				map.put("finish", "1");
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://203.0.113.10/dzorder/apporderlist?", map,
						OrderAndCommentBean.class.getSimpleName());
				break;
			// CancelOrder, FinishOrder and DoBangDing all post to updateorder with the order id in
			// params[0]. They differ only in the extra field: isdelete "1", finish "1", or guideid
			// taken from params[1].
			case CancelOrder:
				map = new HashMap<String, String>();
				map.put("id", params[0]);
				map.put("isdelete", "1");
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://203.0.113.10/dzorder/updateorder?", map,
						BaseBean.class.getSimpleName());
				break;
			case FinishOrder:
				map = new HashMap<String, String>();
				map.put("id", params[0]);
				map.put("finish", "1");
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://203.0.113.10/dzorder/updateorder?", map,
						BaseBean.class.getSimpleName());
				break;
			case DoBangDing:
				map = new HashMap<String, String>();
				map.put("id", params[0]);
				map.put("guideid", params[1]);
				obj = BaseApplication.mApplication.task.CommonPost(
						"http://203.0.113.10/dzorder/updateorder?", map,
						BaseBean.class.getSimpleName());
				break;
			default:
				break;
			}
			return obj;
		}

		/**
		 * Hides the loading overlay when any request returns, whatever isSuccess is.
		 */
		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			order_loading_layout.setVisibility(View.GONE);
		}
@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetProvince:
				Result<ProvinceBean> re1 = (Result<ProvinceBean>) result;
				// Type "1" counts as success. Any other type shows the empty view in place of the
				// Dzs list.
				if(re1.getType().equals("1")){
					// Compares the located province, with 省 removed, against each proname, using
					// 北京 when no location is known. If nothing matches, proid stays "" and
					// GetDzsList is still sent with it.
					if(!StringUtils.isEmptyOrNull(BaseApplication.location_Province)){
						String proid = "";
						for (int i = 0; i < re1.list.size(); i++) {
							if(BaseApplication.location_Province.replace("省", "").equals(re1.list.get(i).getProname())){
								proid = re1.list.get(i).getProid();
								break;
							}
						}
						new Asyn().execute(GetDzsList,proid);
					}else {
						String proid = "";
						for (int i = 0; i < re1.list.size(); i++) {
							if("北京".equals(re1.list.get(i).getProname())){
								proid = re1.list.get(i).getProid();
								break;
							}
						}
						new Asyn().execute(GetDzsList,proid);
					}					
				}else{
					listView_dzs.setVisibility(View.GONE);
					list_empty_view.setVisibility(View.VISIBLE);
				}				
				break;
			case GetDzsList:
				Result<DzsBean> re2 = (Result<DzsBean>) result;
				// getRecords must parse as an integer. A positive count with an empty list still
				// shows the empty view.
				if(Integer.parseInt(re2.getRecords())>0){
					if(re2.list.size()>0){
						listView_dzs.setVisibility(View.VISIBLE);
						list_empty_view.setVisibility(View.GONE);
						// The previous adapter is cleared before a new one replaces it on the
						// list.
						if(mDzListAdapter!=null){
							mDzListAdapter.clear();
						}
						mDzListAdapter = new DzsListAdapter(getActivity(), re2.list);
						listView_dzs.setAdapter(mDzListAdapter);
						// Each add-or-cancel tap in a row posts DoAddOrCancelDz with that row's
						// id.
						mDzListAdapter.SetDzAddOrCancelListener(new DzsListAdapter.DzAddOrCancelListener() {
							
							@Override
							public void DoDz(String id) {
								new Asyn().execute(DoAddOrCancelDz,id);
							}
						});
						mDzListAdapter.notifyDataSetChanged();
						// Started once mDzListAdapter exists, because the GetMyDzId result marks
						// rows only when the adapter is non-null.
						new Asyn().execute(GetMyDzId);
					}else{
						listView_dzs.setVisibility(View.GONE);
						list_empty_view.setVisibility(View.VISIBLE);
					}					
				}else{
					listView_dzs.setVisibility(View.GONE);
					list_empty_view.setVisibility(View.VISIBLE);
				}
				break;
			case DoAddOrCancelDz:
				Result<BaseBean> re3 = (Result<BaseBean>) result;
				// A non-empty msg counts as success. The msg text becomes str_num in
				// ShowOrderDialog's title, and the selection marks are fetched again.
				if(!StringUtils.isEmptyOrNull(re3.getMsg())){
//					刷新列表
					new Asyn().execute(GetMyDzId);
					ShowOrderDialog(getActivity(),re3.getMsg());
				}else{
					Toast.makeText(getActivity(), "提交失败", Toast.LENGTH_SHORT).show();
				}
							
				break;
			case GetMyDzId:
				Result<SendtoBean> re4 = (Result<SendtoBean>) result;
				// sendto is a comma-separated id list. For "4,9", the rows whose getId equals "4"
				// or "9" are marked. Every row is cleared first so deselected rows lose their
				// mark, and with no adapter yet nothing changes.
				if (re4.getT()!=null&&re4.getT().getSendto()!=null) {
					String[] strId = re4.getT().getSendto().split(",");
					if(mDzListAdapter!=null){
						for (int i = 0; i < mDzListAdapter.getCount(); i++) {
							mDzListAdapter.getItem(i).setDz(false);
						}
						for (int i = 0; i < mDzListAdapter.getCount(); i++) {
							for (int j = 0; j < strId.length; j++) {
								if(mDzListAdapter.getItem(i).getId().equals(strId[j])){
									mDzListAdapter.getItem(i).setDz(true);
								}
							}
						}
						mDzListAdapter.notifyDataSetChanged();
					}
				}
							
				break;
			case GetUserDzsDetail:
				Result<DzsBean> re5 = (Result<DzsBean>) result;
				// Only the first record is used. An empty list leaves bean and the profile views
				// as they were.
				if(re5.list.size()>0){
					bean = re5.list.get(0);
					txt_num01.setText(bean.getAvgcount());
					txt_num02.setText(bean.getSevercount());
					// Same host-prefix rule as the img_people click: paths without "http" are made
					// absolute before loading.
					if(bean.getHeadimage().contains("http")){
						BaseApplication.mApplication.imageLoader.displayImage(bean.getHeadimage(), img_people);
					}else{
						BaseApplication.mApplication.imageLoader.displayImage("http://www.travel-host.example"+bean.getHeadimage(), img_people);
					}
					txt_name.setText(bean.getRealname());
					txt_sign.setText(bean.getIntroduce());
					String str_des = bean.getRealname();
					// gender "1" shows 男 and any other value 女. The description reads name, gender
					// and age, separated by double tabs.
					if(bean.getGender().equals("1")){
					str_des += "\t\t" + "男";}else{
						str_des += "\t\t" + "女";
					}
					txt_des.setText(str_des + "\t\t" + bean.getAge() + "岁");
					txt_phone.setText(bean.getPhone());
					txt_qq.setText(bean.getQq());
					txt_weixin.setText(bean.getWeixin());
					// getSendtocount must parse as an integer. A value of 0 or less hides the
					// badge, and 3 shows "+3".
					if (Integer.parseInt(bean.getSendtocount())<=0) {
						order_nums.setVisibility(View.GONE);
					}else {
						order_nums.setVisibility(View.VISIBLE);
						order_nums.setText("+"+bean.getSendtocount());
					}
					
					// These three follow-ups all read bean, which is why they start only after it
					// is assigned here.
					new Asyn().execute(GetCommengtList);
					
					new Asyn().execute(GetAllCitys);
					
					new Asyn().execute(GetIdeaList);
				}		
				break;
			case GetAllCitys:
				Result<City> re6 = (Result<City>) result;
				// Looks up bean's city id in the full city list and shows the first match. With no
				// match, txt_addr is left unchanged; a non-"1" type shows 暂无.
				if(re6.getType().equals("1")){
					for (int i = 0; i < re6.list.size(); i++) {
						if(bean.getCityid().equals(re6.list.get(i).getCityid())){
							txt_addr.setText(re6.list.get(i).getCityname());
							break;
						}
					}
				}else{
					txt_addr.setText("暂无");
				}				
				break;
				
			case GetIdeaList:
				Result<IdeaBean> re7 = (Result<IdeaBean>) result;
				// In this branch, an empty or null type is the case that shows the ideas, and any
				// non-empty type hides layout_idea.
				if(StringUtils.isEmptyOrNull(re7.getType())){
				if(re7.list.size()>0){
					layout_idea.setVisibility(View.VISIBLE);
					if(mIdeaAdapter!=null){
						mIdeaAdapter = null;
					}
					mIdeaAdapter=new IdeaAdapter(getActivity(), re7.list);
					listView_record.setAdapter(mIdeaAdapter);
					mIdeaAdapter.notifyDataSetChanged();
				}else{
					layout_idea.setVisibility(View.GONE);
				}}else{
					layout_idea.setVisibility(View.GONE);
				}			
				break;
			case SubmmitXq:
//				msg 返回提示信息,刷新已提交的定制师
				Result<BaseBean> re8 = (Result<BaseBean>) result;
				// getActivity() returns null once the fragment is detached. The dialog needs a
				// context, so the result is dropped in that case.
				if(getActivity()==null){
					break;
				}
				ShowToastDialog(getActivity(),re8.getMsg());
				// Selection marks are fetched again after a submission, whatever the message says.
				new Asyn().execute(GetMyDzId);
				break;
			case GetCommengtList:
				Result<OrderAndCommentBean> re9 = (Result<OrderAndCommentBean>) result;
				// A null or empty list hides listview_comment instead of leaving older rows
				// visible.
				if(re9.list!=null){
					if(re9.list.size()>0){
						listview_comment.setVisibility(View.VISIBLE);
						if(mOrderAndCommentAdapter!=null){
							mOrderAndCommentAdapter.clear();
						}
						mOrderAndCommentAdapter = new OrderAndCommentAdapter(getActivity(),re9.list);
						listview_comment.setAdapter(mOrderAndCommentAdapter);
						mOrderAndCommentAdapter.notifyDataSetChanged();
					}else{
						listview_comment.setVisibility(View.GONE);
					}
				}else{
					listview_comment.setVisibility(View.GONE);
				}
			break;
			case GetNoFinishOrder:
				Result<OrderAndCommentBean> re11 = (Result<OrderAndCommentBean>) result;
				if(re11.list!=null){
					if(re11.list.size()>0){
						if(mMyNotFinshOrderAdapter!=null){
							mMyNotFinshOrderAdapter.clear();
						}
						mMyNotFinshOrderAdapter = new MyNotFinshOrderAdapter(getActivity(),re11.list);
						listview01.setAdapter(mMyNotFinshOrderAdapter);
						// Row buttons report an orderid and a flag text: 取消 posts CancelOrder, 完成
						// posts FinishOrder, and any other flag does nothing.
						mMyNotFinshOrderAdapter.SetOnAdapterClickListener(new MyNotFinshOrderAdapter.OnAdapterClickListener() {
							
							@Override
							public void DoClick(String orderid,String flag) {
								if(flag.equals("取消")){
									new Asyn().execute(CancelOrder,orderid);
								}else if(flag.equals("完成")){
									new Asyn().execute(FinishOrder,orderid);
								}
							}
						});
						// The bind callback posts DoBangDing with the order id and guide id in
						// that order, matching params[0] and params[1] in doInBackground.
						mMyNotFinshOrderAdapter.setOnBangDingClickListener(new MyNotFinshOrderAdapter.OnBangDingClickListener() {
							
							@Override
							public void DoBangDing(String orderid, String guideid) {
								new Asyn().execute(DoBangDing,orderid,guideid);
							}
						});
						mMyNotFinshOrderAdapter.notifyDataSetChanged();
					}else{
						// An empty or missing list clears the existing adapter, so stale rows
						// disappear and view_empty01 shows.
						if(mMyNotFinshOrderAdapter!=null){
							mMyNotFinshOrderAdapter.clear();
						}
					}
				}else{
					if(mMyNotFinshOrderAdapter!=null){
						mMyNotFinshOrderAdapter.clear();
					}
				}
			break;
			case GetFinishOrder:
				Result<OrderAndCommentBean> re12 = (Result<OrderAndCommentBean>) result;
				if(re12.list != null){
					if(re12.list.size()>0){
						if(mMyFinshOrderAdapter != null){
							mMyFinshOrderAdapter.clear();
						}
						mMyFinshOrderAdapter = new MyFinshOrderAdapter(getActivity(),re12.list);
						listview02.setAdapter(mMyFinshOrderAdapter);
						mMyFinshOrderAdapter.notifyDataSetChanged();
						
					}else{
						// Clearing the old adapter lets view_empty02 appear when no finished
						// orders come back.
						if(mMyFinshOrderAdapter != null){
							mMyFinshOrderAdapter.clear();
						}
					}
				}else{
					if(mMyFinshOrderAdapter != null){
						mMyFinshOrderAdapter.clear();
					}
				}
			break;
			case CancelOrder:
				Result<BaseBean> re13 = (Result<BaseBean>) result;
				// Type "1" refreshes the unfinished list. The server message is shown in a dialog
				// either way.
				if(!StringUtils.isEmptyOrNull(re13.getType())){
					if(re13.getType().equals("1")){
					new Asyn().execute(GetNoFinishOrder);
				}}				
				ShowToastDialog(getActivity(), re13.getMsg());
			break;
			case FinishOrder:
				Result<BaseBean> re14 = (Result<BaseBean>) result;
				if(!StringUtils.isEmptyOrNull(re14.getType())){
					if(re14.getType().equals("1")){
					new Asyn().execute(GetNoFinishOrder);
				}}
				ShowToastDialog(getActivity(), re14.getMsg());
			break;
			case DoBangDing:
				Result<BaseBean> re15 = (Result<BaseBean>) result;
				if(!StringUtils.isEmptyOrNull(re15.getType())){
					if(re15.getType().equals("1")){
					new Asyn().execute(GetNoFinishOrder);
				}}
				// Reports through a toast rather than a dialog, after refreshing unfinished orders
				// on type "1".
				Toast.makeText(getActivity(), re15.getMsg(), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Null until the first Dzs list loads. The receiver uses that to choose between a full reload
	 * and refreshing only the marks.
	 */
	private DzsListAdapter mDzListAdapter;
	/**
	 * The user's own Dzs record from GetUserDzsDetail, null until then. Each profile action in
	 * onClick checks it before use.
	 */
	DzsBean bean;
	
	IdeaAdapter mIdeaAdapter;
	
	MyNotFinshOrderAdapter mMyNotFinshOrderAdapter;
	MyFinshOrderAdapter mMyFinshOrderAdapter;
	
	OrderAndCommentAdapter mOrderAndCommentAdapter;
	
	
//	注册列表及用户信息的更新广播
	private void RegisterBroadCast() {
		// Subscribes to all five action strings on the host activity. It is called once from
		// onActivityCreated and paired with unregisterReceiver in onDestroy.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(UpDataDzsListByLogin);
		myIntentFilter.addAction(UpDataDzsListByDz);
		myIntentFilter.addAction(UpDataOrderNum);
		myIntentFilter.addAction(UpDataFinishOrder);
		myIntentFilter.addAction(UpdataUserDetail);
		// 注册广播
		getActivity().registerReceiver(receiver, myIntentFilter);
	}
	
	/**
	 * On login, it reloads the Dzs list when none is loaded or refreshes only its marks, then
	 * refreshes orders or the profile according to the isguide flag. UpDataDzsListByDz refreshes
	 * the marks, UpDataFinishOrder the finished list and UpdataUserDetail the profile, while
	 * UpDataOrderNum does nothing.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(UpDataDzsListByLogin)){
				if(mDzListAdapter==null){
					new Asyn().execute(GetProvince);
				}else{
					new Asyn().execute(GetMyDzId);
				}
				
				if(PreferenceHelper.GetIsguide(getActivity()).equals("0")){
					new Asyn().execute(GetNoFinishOrder);
					new Asyn().execute(GetFinishOrder);
				}else{
					new Asyn().execute(GetUserDzsDetail);
				}				
			}else if(intent.getAction().equals(UpDataDzsListByDz)){
				new Asyn().execute(GetMyDzId);
			}else if(intent.getAction().equals(UpDataOrderNum)){
				// 此广播不做处理
			}else if(intent.getAction().equals(UpDataFinishOrder)){
//				历史订单
				new Asyn().execute(GetFinishOrder);
			}else if(intent.getAction().equals(UpdataUserDetail)){
				new Asyn().execute(GetUserDzsDetail);
			}			
		}
	};
}
