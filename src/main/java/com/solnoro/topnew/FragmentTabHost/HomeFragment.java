/*
 * Builds a tabbed home screen whose tab titles come from the server, with one content page per
 * title inside a ViewPager and a matching TextView in a horizontal title strip. On the first
 * resume, an Asyn task fetches the titles; onResult inserts "推荐" at index 0 and, when a city is
 * saved, the city at index 1, then initTopAndContentView inflates the pages. Selecting a tab by
 * click or swipe goes through ModifyTextColor, which highlights the title and starts that tab's
 * first fetch. Pull-down and pull-up call initRefresh or initLoadMore, which write the requested
 * page number into the page view's tag; Asyn.onResult reads that tag to decide whether to replace
 * or append the list. Three view lists share indexes, per-tab arrays are sized to the title list,
 * and the newest item ids per tab are kept in mapId and mapNewsId and saved to preferences.
 */
package com.solnoro.topnew.FragmentTabHost;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.solnoro.topnew.R;
import com.solnoro.topnew.UpdateManager;
import com.solnoro.topnew.adapter.AllDescAdapter01;
import com.solnoro.topnew.adapter.DestinationAdapter;
import com.solnoro.topnew.adapter.DestinationCityAdapter;
import com.solnoro.topnew.adapter.DestinationProvinceAdapter;
import com.solnoro.topnew.adapter.ElectricityAdapter;
import com.solnoro.topnew.adapter.HomeListAdapter;
import com.solnoro.topnew.adapter.MyOrderAdapter;
import com.solnoro.topnew.adapter.MyPagerAdapter;
import com.solnoro.topnew.adapter.MySubscriptionAdapter;
import com.solnoro.topnew.adapter.TuiJianMDDAdapter;
import com.solnoro.topnew.adapter.VideoAdapter;
import com.solnoro.topnew.app.BaseActivity;
import com.solnoro.topnew.app.BaseApplication;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.Destination;
import com.solnoro.topnew.entity.ElectricityBean;
import com.solnoro.topnew.entity.ExperienceItemEntity;
import com.solnoro.topnew.entity.InformationBean;
import com.solnoro.topnew.entity.MMDBean;
import com.solnoro.topnew.entity.TitleBarBean;
import com.solnoro.topnew.entity.User;
import com.solnoro.topnew.net.AppException;
import com.solnoro.topnew.net.AsyncTask;
import com.solnoro.topnew.ui.experience.ExperienceItemAdapter;
import com.solnoro.topnew.ui.home.AllCityActivity;
import com.solnoro.topnew.ui.home.ChooseTitleBarActivity;
import com.solnoro.topnew.ui.home.SearchActivity;
import com.solnoro.topnew.ui.home.TopTopicActivity;
import com.solnoro.topnew.ui.home.WebActivity;
import com.solnoro.topnew.util.ChineseToEnglish;
import com.solnoro.topnew.util.StringUtils;
import com.solnoro.topnew.widget.ClearEditText;
import com.solnoro.topnew.widget.DescPinyinComparator;
import com.solnoro.topnew.widget.MyGridView;
import com.solnoro.topnew.widget.MyListView;
import com.solnoro.topnew.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 * 
 */
public class HomeFragment extends Fragment implements HomeListAdapter.OnDeleteClickListener,View.OnClickListener,VideoAdapter.OnZanClickListener,VideoAdapter.OnDownClickListener,VideoAdapter.OnCommentClickListener,VideoAdapter.OnShareClickListener{
	private ImageView btn_arrow;
	private ViewPager mViewPager;
	private MyPagerAdapter mPageAdapter;
	private LinearLayout mHorizontalTitleLayout;
	/**
	 * Index of the selected tab. Title clicks, page swipes and ModifyTextColor all update it, and
	 * refresh listeners use it to pick the page view.
	 */
	private int index_position=0;
	private RelativeLayout loading;
	/**
	 * Banner that TranslateAnim fades in to report how many new items a refresh found.
	 */
	private TextView txt_tx;
	/**
	 * Set by ModifyTextColor to the tag of the selected title, which getTextView fills with the
	 * title's id.
	 */
	private String typeid = "0";
	private VideoAdapter mVideoAdapter;
	ImageView imageRight;
	/**
	 * Title TextViews, one per tab. addTitleTextView appends to this list, mMusicianListViewList
	 * and mlistViewList together, so the same index refers to one tab in all three;
	 * getPulltoRefreshList and getListView depend on that alignment.
	 */
	private List<TextView> mMusicianViewList = new ArrayList<TextView>();
	private List<View> mMusicianListViewList = new ArrayList<View>();
	private List<View> mlistViewList = new ArrayList<View>();
	/**
	 * Page and list of the generic tab that ModifyTextColor last selected; an OtherItem result
	 * falls back to them when no title matches the request's mapStr.
	 */
	PullToRefreshScrollView OtherScollView;
	MyListView OtherListView;
	LinearLayout layout_01;
	LinearLayout layout_02;
	/**
	 * Adapters for generic tabs, indexed by tab position; "推荐", city, "电商", "体验" and "订阅" use
	 * their own adapter fields.
	 */
	HomeListAdapter[] otherListAdapter;
	private HomeListAdapter RecommendAdapter;
	TuiJianMDDAdapter mudd;
	List<Destination> list;
	/**
	 * Per-tab flag for a pending first load. While it is true, initRefresh sends empty ids instead
	 * of the saved newest ids, and onResult clears it once items arrive.
	 */
	boolean []isRefreshing;
	/**
	 * Request codes for the follow-up requests whose results only supply an update count for the
	 * banner.
	 */
	private static final int OtherItemSize = 13;
	public static final int RecommendSize = 12;
	private HomeListAdapter CityHotAdapter;
	private DestinationAdapter destinationAdapter;
	/**
	 * Per-tab page counter used by "推荐" and generic tabs on load-more; the other tabs take the
	 * next page from the page view's tag.
	 */
	int []loadMorePage;
	int screenWidth;
	int screenHeight;
	/**
	 * Request codes passed as the first argument of Asyn.execute; doInBackground and onResult both
	 * switch on them. AllCity also serves as the request code for AllCityActivity.
	 */
	private static final int GetTitleList=0;
	private static final int AllCity =2;
	private static final int Electricity =5;
	private static final int TuiJianMDD =10;
	private static final int GetSpace =8;
	private static final int Recommend =4;
	private static final int CityHot =7;
	private static final int GetInformation=0;
	private static final int OtherItem=6;
	private static final int GetDestination=3;
	private static final int GetDingYueList=11;

	private static final int  Experience=9;
	private ExperienceItemAdapter Experienceadapter;
	private HorizontalScrollView  horizontalScrollView;

	private ElectricityAdapter electricityAdapter;
	
	List<TitleBarBean> listData;
	
	//设置目的地元素
	TextView txt_location;
	TextView btn_destination;
	GridView gridView;
	MyGridView MDDgrid;
	ListView desclistView;
	
	//订阅list和desclist
	TextView btn_cancel;
	TextView btn_submmit;
	CheckBox cb01;
	CheckBox cb02;
	CheckBox cb03;
	TextView btn_add01;
	TextView btn_add02;

	MySubscriptionAdapter adapter;

	Dialog mDialog;
	/**
	 * Orders MMDBean items by the sort letter that filledData assigns.
	 */
	DescPinyinComparator pinyinComparator;
	private DestinationProvinceAdapter provinceAdapter;
	private DestinationCityAdapter cityAdapter;
	/**
	 * Full destination list from GetSpace; filterData narrows it for the search box and sorts it.
	 */
	List<MMDBean> entityList ;
	AllDescAdapter01 descAdapter;

	
	private HomeListAdapter mHomeListAdapter;

	/**
	 * Broadcast actions that registerBoradcastReceiver listens for; another component sends an
	 * Intent with one of these actions to clear subscription or recommend data.
	 */
	public final static String CLEARDATA = "清空数据";
	public final static String CLEARLISTDATA = "情况推荐数据";

	private MyOrderAdapter mMyOrderAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		  // Applies the theme chosen by BaseActivity.GetTheme to the host activity before the
		  // layout is inflated.
		  getActivity().setTheme(BaseActivity.GetTheme(getActivity()));
		View view = inflater.inflate(R.layout.layout_home, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView looks its views up through the activity, so it runs once the activity has been
		// created; the receiver registered next is removed in onDestroy.
		initView();
		registerBoradcastReceiver();
	}

	private void initView() {

		pinyinComparator = new DescPinyinComparator();
		
		// Saved city name read from preferences.
		cityName = PreferenceHelper.GetCity(getActivity());
		imageRight=(ImageView)getActivity().findViewById(R.id.imageRight);
		horizontalScrollView=(HorizontalScrollView) getActivity().findViewById(R.id.hscrollview);
		mHorizontalTitleLayout = (LinearLayout) getActivity().findViewById(R.id.title_bar);
		loading =(RelativeLayout) getActivity(). findViewById(R.id.loading);
		mViewPager = (ViewPager) getActivity().findViewById(R.id.musicianPager);
		WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
		// Screen width is kept for centering the selected title in the horizontal strip in
		// onPageSelected.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		btn_arrow=(ImageView) getActivity().findViewById(R.id.btn_arrow);
		btn_arrow.setOnClickListener(this);
		imageRight.setOnClickListener(this);
		txt_tx=(TextView) getActivity().findViewById(R.id.txt_tx);
		mHorizontalTitleLayout.invalidate();//刷新
        UpdateManager.getUpdateManager().checkAppUpdate(getActivity(), false);

	}

	/**
	 * Appends a title view and a page per entry, so it expects ClearData to have emptied the three
	 * view lists first. For each title it reads the saved newest id (key = title) and newest
	 * newsuserid (key = title + "1") from preferences into mapId and mapNewsId. After the loop,
	 * loadMorePage, isRefreshing and otherListAdapter hold fresh arrays sized list.size(); with an
	 * empty list the loop body never runs and they keep their previous values.
	 */
	private void initTopAndContentView(final List<TitleBarBean> list){
		for (int i = 0; i <list.size(); i++) {
			if(list!=null){			               
				addTitleTextView(list.get(i).getInformationname(),list.get(i).getId());//初始化标签和内容
			}  
			String str = PreferenceHelper.getValue(getActivity(), list.get(i).getInformationname());
			String str1 = PreferenceHelper.getValue(getActivity(), list.get(i).getInformationname()+"1");
			mapId.put(list.get(i).getInformationname(), str);
			mapNewsId.put(list.get(i).getInformationname()+"1", str1);	
			otherListAdapter = new HomeListAdapter[list.size()];
			loadMorePage=new int[list.size()];
			isRefreshing = new boolean[list.size()];
		}
		// Every tab starts on page 1 with no first load pending.
		for (int q = 0; q < loadMorePage.length; q++) {
			loadMorePage[q] = 1;
		}
		for (int p = 0; p < isRefreshing.length; p++) {
			isRefreshing[p] = false;
		}
		// Tag "1" marks each page as showing page 1. Pull-to-refresh pages get mode BOTH so
		// pulling down refreshes and pulling up loads more; the "目的地" page's root is a
		// LinearLayout, so it gets neither.
		for (int i = 0; i < mMusicianListViewList.size(); i++) {
			View v = mMusicianListViewList.get(i);
			mMusicianListViewList.get(i).setTag("1");
			if(v instanceof PullToRefreshScrollView) {
				((PullToRefreshScrollView) v).setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
		final List<TextView> textViewList = mMusicianViewList;
		mPageAdapter = new MyPagerAdapter(getActivity(), mMusicianListViewList);
		for (int i = 0; i < textViewList.size(); i++) {
			// 将标题的内容显示到界面上
			final int index = i;
			LinearLayout.LayoutParams ll  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			textViewList.get(i).setPadding(20, 0, 20, 0);
			textViewList.get(i).setLayoutParams(ll);
			textViewList.get(i).setOnClickListener(mOnClickListener);
			// str and index are captured per tab, so each listener keeps the title it was created
			// with.
			final String str = list.get(i).getInformationname();
			Log.e("index", list.get(index).getInformationname());
			if(mMusicianListViewList.get(i) instanceof PullToRefreshScrollView) {
				((PullToRefreshScrollView)mMusicianListViewList.get(i)).setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {
						Log.e("str", str);
						// For tab 1, when a page titled with the currently saved city exists, that
						// page and the current city name are used. This keeps refreshes on the
						// city branch after onActivityResult has renamed the tab, while the
						// captured str still holds the old name.
						if (index == 1 && getPulltoRefreshList(PreferenceHelper.GetCity(getActivity())) != null) {
							initRefresh(list,index, PreferenceHelper.GetCity(getActivity()),getPulltoRefreshList(PreferenceHelper.GetCity(getActivity())));
						}else {
							// The other tabs refresh the page at index_position, the currently
							// selected one.
							initRefresh(list,  index, str, (PullToRefreshScrollView)mMusicianListViewList.get(index_position));
						}
					}
					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						Log.e("str", str);
						if (index == 1 && getPulltoRefreshList(PreferenceHelper.GetCity(getActivity())) != null) {
							initLoadMore(list,index, PreferenceHelper.GetCity(getActivity()),getPulltoRefreshList(PreferenceHelper.GetCity(getActivity())));
						}else {
							initLoadMore(list, index, str, (PullToRefreshScrollView)mMusicianListViewList.get(index_position));
						}
					}
				});
			}
			
			mHorizontalTitleLayout.addView(textViewList.get(i));
			}
			// The adapter is set only after every page has been added to mMusicianListViewList.
			mViewPager.setAdapter(mPageAdapter);
			mViewPager.setCurrentItem(0);
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
					// A title click sets index_position before calling setCurrentItem, so the
					// onPageSelected call that follows finds no change and does nothing. A swipe
					// does find a change, so it stores the index and routes through the title
					// click handler to highlight and load the tab.
					if (index_position != arg0){
							index_position = arg0;
							mOnClickListener.onClick(mMusicianViewList.get(arg0));
						for (int i = 0; i < mHorizontalTitleLayout.getChildCount(); i++) {
							View checkView = mHorizontalTitleLayout.getChildAt(index_position);//传过来的参数，就是选中的按钮的编号，这样就能获取到更准确的view
							int k = checkView.getMeasuredWidth();
							int l = checkView.getLeft();
							// Scrolls so the title's center lines up with the screen's center. For
							// example, with left 900, width 100 and screenWidth 720, the target is
							// 900 + 50 - 360 = 590.
							int i2 = l + k / 2 - screenWidth / 2;
							horizontalScrollView.smoothScrollTo(i2, 0);
						}
					}
					
				}
			
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
			
				}
			
				@Override
				public void onPageScrollStateChanged(int arg0) {					
				}
				
				});
			}
				
	
	/**
	 * The tag carries the title's id for ModifyTextColor. "推荐" is the first tab and is selected
	 * when pages first appear, so it starts red.
	 */
	private TextView getTextView(String title,String id) {
		
		TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.part_textview, null);
		
		tv.setText(title);
		tv.setTag(id);
		if (title.equals("推荐")) {
			int color = tv.getResources().getColor(R.color.red);
			tv.setTextColor(color);
		}
		return tv;
	}

	/**
	 * Picks the page layout by title, checked in this order: "推荐", "视频", "目的地", "订阅", the saved
	 * city, then a generic news page. A title equal to an earlier case takes that branch. Each
	 * branch appends one page root and one list so the three lists stay aligned.
	 */
	public void addTitleTextView(String Typename,String id){
		mMusicianViewList.add(getTextView(Typename,id));
		if (Typename.equals("推荐")) {
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_information, null);
			MyListView listView = (MyListView)v.findViewById(R.id.listView);
			// This cast requires the inflated layout's root to be a PullToRefreshScrollView.
			mMusicianListViewList.add((PullToRefreshScrollView)v);
			mlistViewList.add(listView);
			//滑动时暂停加载图片
			listView.setOnScrollListener(new PauseOnScrollListener(BaseApplication.mApplication.imageLoader, true, true));
			EditText edit_search = (EditText) v.findViewById(R.id.edit_search);
			TextView txt_time = (TextView) v.findViewById(R.id.txt_time);
			txt_time.setText(StringUtils.StringData());
			TextView txt_tianqi = (TextView) v.findViewById(R.id.txt_tianqi);
			txt_tianqi.setText("");
			// Tapping the search box reaches onClick, but no case there matches its id, so nothing
			// happens.
			edit_search.setOnClickListener(this);
		    } else if (Typename.equals("视频")) {
		    	View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_video, null);
		    	mMusicianListViewList.add((PullToRefreshScrollView)v);
			    mlistViewList.add((MyListView)v.findViewById(R.id.listView));
			    TextView txt_time = (TextView) v.findViewById(R.id.txt_time);
				txt_time.setText(StringUtils.StringData());
				TextView txt_tianqi = (TextView) v.findViewById(R.id.txt_tianqi);
				txt_tianqi.setText("");
		    
		    } else if (Typename.equals("目的地")) {
		    	// The "目的地" page adds its LinearLayout root rather than a pull-to-refresh view, so
		    	// initTopAndContentView sets no refresh listener on it. Its
		    	// recommended-destination grid sits in the list header above the alphabetical
		    	// destination list.
		    	View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dest, null);
		    	LinearLayout scoll = (LinearLayout) v.findViewById(R.id.home_listView);
		    	View add_view = LayoutInflater.from(getActivity()).inflate(R.layout.add_view_layout, null);
		    			
		    	MDDgrid= (MyGridView)add_view.findViewById(R.id.mygridView);	
			    
			    desclistView = (ListView) v.findViewById(R.id.country_lvcountry);
			    desclistView.addHeaderView(add_view);
			    mMusicianListViewList.add(scoll);
			    mlistViewList.add(desclistView);
			    TextView dialog = (TextView) v.findViewById(R.id.dialog);
			    SideBar sidrbar = (SideBar) v.findViewById(R.id.sidrbar);
			    sidrbar.setTextView(dialog);
		        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						  // 该字母首次出现的位置
						if (desclistView != null && descAdapter != null) {
							// getPositionForSection returns -1 when no destination starts with the
							// touched letter, and the list then stays where it is.
							int position = descAdapter.getPositionForSection(s.charAt(0));
							if (position != -1) {
								desclistView.setSelection(position);
							}
						}
					}
				});
			   ClearEditText edit_fans = (ClearEditText) v.findViewById(R.id.edit_fans);
			   LinearLayout layout = (LinearLayout) v.findViewById(R.id.layuot_edit);
			   TextView txt_time = (TextView) v.findViewById(R.id.txt_time);
				txt_time.setText(StringUtils.StringData());
				TextView txt_tianqi = (TextView) v.findViewById(R.id.txt_tianqi);
				txt_tianqi.setText("");
			   
			// Each text change re-filters the destination list, and empty text shows it all.
			edit_fans.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						try{
							if(!StringUtils.isEmptyOrNull(s.toString())){
								filterData(s.toString());
							}else {
								filterData("");
							}    	
						}catch(Exception e){}	
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
					}
				});
		    } 			    
		    else if (Typename.equals("订阅")) {
		    	View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_order, null);
		    	mMusicianListViewList.add((PullToRefreshScrollView)v);
			    mlistViewList.add((MyListView)v.findViewById(R.id.listView));		
			    // layout_01 is shown when the user has no subscriptions and layout_02 when there
			    // are some; GetDingYueList in onResult toggles them.
			    layout_01=(LinearLayout) v.findViewById(R.id.layout_01);
			    btn_add01=(TextView) v.findViewById(R.id.btn_add01);
			    layout_02=(LinearLayout) v.findViewById(R.id.layout_02);
			    btn_add02=(TextView) v.findViewById(R.id.btn_add02);
	
			    
			    btn_add01.setOnClickListener(this);
			    btn_add02.setOnClickListener(this);
		    }	    	    
		    else if (Typename.equals(PreferenceHelper.GetCity(getActivity()))) {
		    	View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_nomal, null);
		    	LinearLayout layoutview = (LinearLayout) v.findViewById(R.id.layoutview);
		    	mMusicianListViewList.add((PullToRefreshScrollView)v);
			    mlistViewList.add((MyListView)v.findViewById(R.id.listView));		
			    ImageView arraw =(ImageView) v.findViewById(R.id.arraw);
			    arraw.setVisibility(View.VISIBLE);
			    TextView txt_time = (TextView) v.findViewById(R.id.txt_time);
			    // The date is hidden on this page, and the second text line asks the user to tap
			    // to switch city.
			    txt_time.setVisibility(View.GONE);
				txt_time.setText(StringUtils.StringData());
				TextView txt_tianqi = (TextView) v.findViewById(R.id.txt_tianqi);
				txt_tianqi.setText("点击切换城市 ");
				layoutview.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent in = new Intent(getActivity(), AllCityActivity.class);
						// The chosen city comes back in onActivityResult under request code
						// AllCity.
						startActivityForResult(in,AllCity);
					}
				});
		    }
		    else {
			    View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_nomal, null);
			    MyListView listView = (MyListView)v.findViewById(R.id.listView);
			    mMusicianListViewList.add((PullToRefreshScrollView)v);
			    mlistViewList.add(listView);
			    listView.setOnScrollListener(new PauseOnScrollListener(BaseApplication.mApplication.imageLoader, true, true));
			    TextView txt_time = (TextView) v.findViewById(R.id.txt_time);
				txt_time.setText(StringUtils.StringData());
				TextView txt_tianqi = (TextView) v.findViewById(R.id.txt_tianqi);
				txt_tianqi.setText("");
		    }
		        }
	//头部TITLE 监听器
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ModifyTextColor(v);
			index_position = mMusicianViewList.indexOf(v);
			mViewPager.setCurrentItem(index_position);
		}
	};
	
	/**
	 * Loops over all titles, turning the clicked one red and the rest back to the normal color.
	 * For the clicked title it starts the first fetch for that tab. "目的地" always re-fetches the
	 * recommended destinations and fetches the full list only while entityList is empty. The other
	 * named tabs fetch page 1 only when their adapter is null, and "订阅" only while re_dy.list is
	 * empty.
	 */
	private void ModifyTextColor(View v) {
		List<TextView> textViewList = mMusicianViewList;
		for (int i = 0; i < textViewList.size(); i++) {
			if (v == textViewList.get(i)) {
				textViewList.get(i).setTextColor(textViewList.get(i).getResources().getColor(R.color.red));
				typeid = textViewList.get(i).getTag().toString();
				index_position = i;
				String str = textViewList.get(i).getText().toString();
				if(str.equals("目的地")){
					new Asyn().execute(TuiJianMDD);
					if(entityList==null||entityList.size()==0)
						new Asyn().execute(GetSpace);
				}else if(str.equals("推荐")){
					if(RecommendAdapter==null)
						new Asyn().execute(Recommend,"1",mapId.get("推荐"),mapNewsId.get("推荐1"));
				}else if(str.equals("电商")){
					if(electricityAdapter==null)
						new Asyn().execute(Electricity,"1");
				}
				else if(str.equals("体验")){
					if(Experienceadapter==null)
						new Asyn().execute(Experience,"1");
				}
				else if(str.equals("订阅")){		
					if(re_dy.list==null||re_dy.list.size()==0){
						new Asyn().execute(GetDingYueList,"1");
						}
				}
				else if(str.equals(PreferenceHelper.GetCity(getActivity()))){
					if(CityHotAdapter==null)
						new Asyn().execute(CityHot,"1");
				}
				else{
					// Generic tabs are not fetched here. Their views are remembered, and if the
					// tab has no adapter yet it is flagged as pending and, after 500 ms,
					// setRefreshing starts a pull-down refresh. That refresh reaches initRefresh
					// and sends an OtherItem request with empty ids.
					OtherListView = (MyListView) mlistViewList.get(i);
					OtherScollView = (PullToRefreshScrollView) mMusicianListViewList.get(i);	
					String ID =listData.get(i).getId();
					String mapID = mapId.get(str);
					if(otherListAdapter[index_position]==null){
						isRefreshing[index_position] =true;
						if(isRefreshing[index_position]==true){				
							   new Handler().postDelayed(new Runnable() {
									public void run() {
										OtherScollView.setRefreshing();	
									}
								}, 500);	
				        }
						
						}
					}
				}else {
				textViewList.get(i).setTextColor(v.getResources().getColor(R.color.txt_app_color));// 其他标题恢复原来的颜色
				}
			}
		}
		
		//全局变量
		Map<String, String> mapId = new HashMap<String, String>();
		Map<String, String> mapNewsId = new HashMap<String, String>();
	
	/**
	 * Handles the fragment's own buttons, matched by view id.
	 */
	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
			
		case R.id.btn_location:
			Toast.makeText(getActivity(), "点击选择其他城市", Toast.LENGTH_SHORT).show();

		    break;
		case R.id.imageRight:
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		case R.id.btn_arrow:
			// Passes the current tab index as a string under request code 0; when
			// ChooseTitleBarActivity returns data, onActivityResult reloads the titles.
			startActivityForResult(new Intent(getActivity(), ChooseTitleBarActivity.class).putExtra("position", String.valueOf(index_position)), 0);
			break;
		case R.id.btn_add01:
			Intent in1= new Intent(getActivity(),TopTopicActivity.class);
			startActivity(in1);
			break;
		case R.id.btn_add02:
			Intent in = new Intent(getActivity(),TopTopicActivity.class);
			startActivity(in);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a new bottom dialog with three checkboxes on every call; cancel dismisses it.
	 */
	@Override
	public void DoDelete(int position) {
		mDialog = new Dialog(getActivity(),R.style.MyDialogStyleBottom);
		mDialog.setContentView(R.layout.dialog_delete_layout);
		cb01=(CheckBox) mDialog.findViewById(R.id.cb01);
		cb02=(CheckBox) mDialog.findViewById(R.id.cb02);
		cb03=(CheckBox) mDialog.findViewById(R.id.cb03);
		
		btn_cancel=(TextView) mDialog.findViewById(R.id.btn_cancel);
		btn_submmit=(TextView) mDialog.findViewById(R.id.btn_submmit);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
			}
		});
		btn_submmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
			}
		});
		mDialog.show();
	}	
	
	/**
	 * Nothing happens when the result carries no Intent, for example when the user backs out
	 * without choosing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
		switch (requestCode) {
		case 0:
			Log.e("listdata", "空数据2");
			// Reloads the title list; onResult then rebuilds every tab from scratch.
			new Asyn().execute(GetTitleList);			
			break;
		case AllCity:
			String name=data.getStringExtra("name");
			// Every "市" is removed from the chosen name before saving. The city tab is assumed to
			// sit at index 1, where onResult inserts it, and its page is reset to page 1 before
			// the new city's news is fetched.
			PreferenceHelper.SaveCity(getActivity(), name.replace("市", ""));
			mMusicianViewList.get(1).setText(PreferenceHelper.GetCity(getActivity()));
			getPulltoRefreshList(PreferenceHelper.GetCity(getActivity())).setTag("1");
			new Asyn().execute(CityHot,"1");
			break;
		}
		}
		
	}
	
	// 实现下拉刷新的方法
	private void initRefresh(List<TitleBarBean> list,int i,String str,PullToRefreshScrollView scrollView){
		if (scrollView.getMode() != PullToRefreshBase.Mode.DISABLED) {
			if(str.equals("推荐")){
				scrollView.setTag("1");
				// Until the first "推荐" load has returned items, empty ids are sent; after that,
				// the saved newest ids are sent.
				if(isRefreshing[0]==true){
					new Asyn().execute(Recommend,"1","","");
				}else {
					new Asyn().execute(Recommend,"1",mapId.get("推荐"),mapNewsId.get("推荐1"));
				}	
			}else if(str.equals("电商")){
				scrollView.setTag("1");
				new Asyn().execute(Electricity,"1");
			}		
			else if(str.equals("体验")){
				scrollView.setTag("1");
				new Asyn().execute(Experience,"1");
			}		
			else if(str.equals("订阅")){
				scrollView.setTag("1");	
				new Asyn().execute(GetDingYueList,"1");
			}
			else if(str.equals(PreferenceHelper.GetCity(getActivity()))){
				scrollView.setTag("1");	
				new Asyn().execute(CityHot,"1");
			}
			else {
				scrollView.setTag("1");
				if(isRefreshing[index_position]== true){
				// Arguments map in doInBackground as infoid = tab id, page, mapStr = title, id,
				// newsuserid. The pending check reads the flag of the selected tab.
				new Asyn().execute(OtherItem,list.get(i).getId(),"1",str,"","");
				}else {	
				new Asyn().execute(OtherItem,list.get(i).getId(),"1",str,mapId.get(str),mapNewsId.get(str+"1"));
				}
			}
		}
	}
	
	/**
	 * Requests the next page and stores its number in the view's tag so onResult appends instead
	 * of replacing. "推荐" and generic tabs count with loadMorePage, for example 1 becomes 2. The
	 * others add one to the current tag, for example "3" gives page 4. Load-more requests send
	 * empty ids.
	 */
	private void initLoadMore(List<TitleBarBean> list,int i,String str,PullToRefreshScrollView scrollView){
        if (scrollView.getMode() != PullToRefreshBase.Mode.DISABLED) {
			
	    if(str.equals("推荐")){
	    	loadMorePage[i] = loadMorePage[i] + 1;//每次加载分页加1，并把列表刷新
	    	int page = loadMorePage[i];
	    	scrollView.setTag(String.valueOf(page));
			new Asyn().execute(Recommend,String.valueOf(page),"","");		
		}
	    else if(str.equals("电商")){
	    	 int page = StringUtils.toInt(scrollView.getTag()) + 1;
	    	 scrollView.setTag(String.valueOf(page));
	    	new Asyn().execute(Electricity,String.valueOf(page));		
	   }
	    else if(str.equals("体验")){
	    	 int page = StringUtils.toInt(scrollView.getTag()) + 1;
	    	 scrollView.setTag(String.valueOf(page));
	    	new Asyn().execute(Experience,String.valueOf(page));		
	
	   } 	   
	    else if(str.equals("订阅")){
	    	int page = StringUtils.toInt(scrollView.getTag()) + 1;
	    	 scrollView.setTag(String.valueOf(page));
	    	new Asyn().execute(GetDingYueList,String.valueOf(page));		
	
	   }
	    else if(str.equals(PreferenceHelper.GetCity(getActivity()))){
	    	int page = StringUtils.toInt(scrollView.getTag()) + 1;
	    	 scrollView.setTag(String.valueOf(page));
	    	new Asyn().execute(CityHot,String.valueOf(page));		
	
	   }
		else{
	    	loadMorePage[i] = loadMorePage[i] + 1;
	    	int page = loadMorePage[i];
	    	scrollView.setTag(String.valueOf(page));
			new Asyn().execute(OtherItem,list.get(i).getId(),String.valueOf(page),str,"","");
		}
	}
}
	/**
	 * Returns the page whose title text equals str; if several match, the last one wins. It
	 * returns null when there are no tabs or no match, and the matched page must be a
	 * PullToRefreshScrollView for the cast to succeed.
	 */
	private PullToRefreshScrollView getPulltoRefreshList(String str){
		PullToRefreshScrollView pulltoRefreshListView =null;
		if(mMusicianViewList==null||mMusicianViewList.size()==0)
		return null;
		else{
		for (int j = 0; j < mMusicianViewList.size(); j++) {			
			if(mMusicianViewList.get(j).getText().equals(str)){
				pulltoRefreshListView=(PullToRefreshScrollView) mMusicianListViewList.get(j);
				
			}
		}
		return pulltoRefreshListView;
		}
	}	
	/**
	 * Same lookup as getPulltoRefreshList, but returns the inner list view at the matching index.
	 */
	private MyListView getListView(String str){
		MyListView listView =null;
		if(mMusicianViewList==null||mMusicianViewList.size()==0)
		return null;
		else{
		for (int j = 0; j < mMusicianViewList.size(); j++) {		
			if(mMusicianViewList.get(j).getText().equals(str)){
				listView=(MyListView) mlistViewList.get(j);
				
			}
		}
		return listView;
		}
	}	
	/**
	 * Sets each destination's sort letter to the upper-cased first letter of its pinyin, with "#"
	 * for anything outside A–Z, such as a leading digit. The beans are changed in place and
	 * collected into a new list.
	 */
	private List<MMDBean> filledData(List<MMDBean> list) {
		List<MMDBean> mSortList = new ArrayList<MMDBean>();

		for (int i = 0; i < list.size(); i++) {
			MMDBean sortModel = list.get(i);
			 //汉字转换成拼音
			String sortString = ChineseToEnglish.getPingYin(list.get(i).getDestinationname()).substring(0,
					1).toUpperCase();
			
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}
	
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// An empty filter reuses entityList itself, so the sort below reorders the full list.
		// Otherwise a destination matches when its name contains the filter or its pinyin starts
		// with it.
		List<MMDBean> filterDateList = new ArrayList<MMDBean>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = entityList;
		} else {
			filterDateList.clear();
			for (MMDBean sortModel : entityList) {
				String name = sortModel.getDestinationname();
				if (name.indexOf(filterStr.toString()) != -1
						|| ChineseToEnglish.getPingYin(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		descAdapter.updateListView(filterDateList);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		if(listData == null){
			// Titles are fetched only while listData is null, so later resumes keep the existing
			// tabs.
			new Asyn().execute(GetTitleList);
		}
		Log.d("登录用户ID------", PreferenceHelper.GetUserId(getActivity()));
	}
	
	@Override
	public void onPause() {
		super.onPause();

	}
	
	@Override
	public void onDestroy() {
		// Undoes the receiver registration made in onActivityCreated.
		JMessageClient.unRegisterEventReceiver(getActivity());
		unregisterBoradcastReceiver();
		super.onDestroy();
	}
	
	/**
	 * 内部类线程
	 * 
	 */

	
	class Asyn extends AsyncTask<String, Object> {
		/**
		 * Title of the generic tab an OtherItem or OtherItemSize request belongs to, copied from
		 * args[2]. A new Asyn is created for each request, so onResult finds the right page even
		 * if the user has switched tabs meanwhile.
		 */
		String mapStr="";

		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Only the title-list request shows the full-screen loading view; onPreResult hides it
			// again.
			if(what==GetTitleList){
				loading.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Object doInBackground(int what, String... args) throws AppException {
			Object object = null;
			switch (what) {	
			
			case GetTitleList:
				Map<String, String> titleMap = new HashMap<String, String>();
				// The device's IMEI is sent as the device id for the title list.
				titleMap.put("deviceid", StringUtils.GetPhoneIMEI(getActivity()));
				object = BaseApplication.mApplication.task.RequestInformation("http://www.newsapp.example/information/app?",titleMap,TitleBarBean.class.getSimpleName());
			    break;
			case Recommend:
				Map<String, String> InfoMap = new HashMap<String, String>();
				InfoMap.put("infoid", "0");
			    InfoMap.put("page", args[0]);
			    InfoMap.put("pagesize","12");
			    InfoMap.put("newsuserid", args[2]);
			    InfoMap.put("id", args[1]);
			    InfoMap.put("userid",PreferenceHelper.GetUserId(getActivity( )));
				object = BaseApplication.mApplication.task.RequestRecommendPost("http://www.newsapp.example/news/newslist1?",InfoMap);
			    break;			
			case Electricity:
                Map<String, String> elMap = new HashMap<String, String>();
				elMap.put("pagesize", "10");
				elMap.put("page", args[0]);
				object = BaseApplication.mApplication.task.RequestInformation("http://www.newsapp.example/electricity/electricitylist?",elMap,ElectricityBean.class.getSimpleName());
				break;
			case OtherItem:
				mapStr=args[2];
				Map<String, String> OtherMap = new HashMap<String, String>();
				OtherMap.put("infoid", args[0]);
			    OtherMap.put("page", args[1]);
			    OtherMap.put("pagesize", "12");
			    OtherMap.put("newsuserid", args[4]);
			    OtherMap.put("id", args[3]);
			    OtherMap.put("userid",PreferenceHelper.GetUserId(getActivity( )));
			    object = BaseApplication.mApplication.task.RequestRecommendPost("http://www.newsapp.example/news/newslist1?",OtherMap);
				break;
			case CityHot:
				Map<String, String> InfomationMap = new HashMap<String, String>();
				InfomationMap.put("cityname", PreferenceHelper.GetCity(getActivity()));
				InfomationMap.put("pagesize", "10");
			    InfomationMap.put("page",args[0]);				
				object = BaseApplication.mApplication.task.CommonPost("http://www.newsapp.example/news/getByArea?",InfomationMap,InformationBean.class.getSimpleName());
				break;
			case GetSpace:
				Map<String, String> infoMap = new HashMap<String, String>();
				// Fetches every destination at once with no paging parameters.
				object = BaseApplication.mApplication.task.CommonPost("http://www.newsapp.example/destination/alllist", infoMap, MMDBean.class.getSimpleName());
				break;
				
			 case Experience:
				Map<String, String> ExpMap = new HashMap<String, String>();
				ExpMap.put("pagesize", "10");
				ExpMap.put("page", args[0]);
				
				object = BaseApplication.mApplication.task.CommonPost("http://www.newsapp.example/games?", ExpMap, ExperienceItemEntity.class.getSimpleName());
				break;
			 case TuiJianMDD:
				Map<String, String> submmitMap = new HashMap<String, String>();
				object = BaseApplication.mApplication.task.CommonPost("http://www.newsapp.example/destination/list", submmitMap, Destination.class.getSimpleName());
				break;
			 case GetDingYueList:
				Map<String, String> dyMap = new HashMap<String, String>();
				dyMap.put("userid",PreferenceHelper.GetUserId(getActivity()));
				dyMap.put("pagesize", "10");
				dyMap.put("page", args[0]);		
				object = BaseApplication.mApplication.task.CommonPost("http://www.newsapp.example/subscribe/subscribeUser?",dyMap,User.class.getSimpleName());
				break;
			 // Same request as Recommend; onResult only uses the size of the returned list, as the
			 // update count.
			 case RecommendSize:
				Map<String, String> InfoSizeMap = new HashMap<String, String>();
				InfoSizeMap.put("infoid", "0");
				InfoSizeMap.put("page", args[0]);
				InfoSizeMap.put("pagesize","12");
				InfoSizeMap.put("newsuserid", args[2]);
				InfoSizeMap.put("id", args[1]);
				InfoSizeMap.put("userid",PreferenceHelper.GetUserId(getActivity()));
				object = BaseApplication.mApplication.task.RequestRecommendPost("http://www.newsapp.example/news/newslist1?",InfoSizeMap);
				break;
			 case OtherItemSize:
				mapStr=args[2];
				Map<String, String> OtherSizeMap = new HashMap<String, String>();
				OtherSizeMap.put("infoid", args[0]);
				OtherSizeMap.put("page", args[1]);
				OtherSizeMap.put("pagesize", "12");
				OtherSizeMap.put("newsuserid", args[4]);
				OtherSizeMap.put("id", args[3]);
				OtherSizeMap.put("userid",PreferenceHelper.GetUserId(getActivity()));
				object = BaseApplication.mApplication.task.RequestRecommendPost("http://www.newsapp.example/news/newslist1?",OtherSizeMap);
				break;
			 default:
				break;

			}
			return object;
		}
		@Override
		protected void onPreResult(boolean isSuccess,int what) {
			super.onPreResult(isSuccess,what);
			if(what==GetTitleList){
				loading.setVisibility(View.GONE);
			}
		}
		
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetTitleList:	
				// ClearData must come first, because initTopAndContentView appends to the view
				// lists it empties.
				ClearData();
				com.solnoro.topnew.net.Result<TitleBarBean>re = (com.solnoro.topnew.net.Result<TitleBarBean>) result;//加入推荐				
				listData = re.list;
				// "推荐" is added at index 0 and the saved city at index 1, both with id "0", so
				// server titles start at index 1 or 2.
				listData.add(0, new TitleBarBean("0","推荐"));
				if(!StringUtils.isEmptyOrNull(PreferenceHelper.GetCity(getActivity()))){
					listData.add(1, new TitleBarBean("0", PreferenceHelper.GetCity(getActivity())));
				}
				initTopAndContentView(listData);
				isRefreshing[0]=true; 
				// After 500 ms, setRefreshing starts a pull-down refresh on the first tab through
				// its listener. Because the flag is set, that refresh requests "推荐" with empty
				// ids.
				if(isRefreshing[0]==true){				
					   new Handler().postDelayed(new Runnable() {
							public void run() {
								((PullToRefreshBase) mMusicianListViewList.get(0)).setRefreshing();		
							}
						}, 500);	
		        }
				break;
			case TuiJianMDD:
				com.solnoro.topnew.net.Result<Destination>re9 = (com.solnoro.topnew.net.Result<Destination>) result;
				// Type "1" marks a successful response; any other type leaves the grid unchanged.
				if(re9.getType().equals("1")){	
					if(mudd!=null){
						mudd.clear();
					}
					mudd = new TuiJianMDDAdapter(getActivity(), re9.list);
					MDDgrid.setAdapter(mudd);
				    list = new ArrayList<Destination>();
					for (int i = 0; i < re9.list.size(); i++) {
						list.add(re9.list.get(i));		
					}	    
				    MDDgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,	long arg3) {
							// Single selection: the tapped item is marked and every other item is
							// unmarked.
							for (int i = 0; i < list.size(); i++) {
								if(i==arg2){
									list.get(i).setSelect(true);
								}
								else {
									list.get(i).setSelect(false);
								}
								mudd.notifyDataSetChanged();
							}
						}
					});	
				}
				break;
			case GetSpace:
				com.solnoro.topnew.net.Result<MMDBean> re2 = (com.solnoro.topnew.net.Result<MMDBean>) result;
				// On success, the destinations get their sort letters, are sorted, and replace the
				// list adapter.
				if (re2.getType().equals("1")) {
					entityList = filledData(re2.list);
					Collections.sort(entityList, pinyinComparator);
					descAdapter = new AllDescAdapter01(entityList,getActivity());
					desclistView.setAdapter(descAdapter);			
				}
				break;
			case Experience:
				com.solnoro.topnew.net.Result<ExperienceItemEntity>re8 = (com.solnoro.topnew.net.Result<ExperienceItemEntity>) result;
				if (re8.getType().equals("1")) {
					PullToRefreshScrollView scoll = getPulltoRefreshList("体验");
					if (scoll != null) {
						MyListView listview = getListView("体验");
						int pageExperience =StringUtils.toInt(scoll.getTag());
						// Page 1 replaces the adapter; later pages append only when they returned
						// items.
						if(pageExperience ==1){
							if(Experienceadapter!=null){
								Experienceadapter.clear();
							}
							Experienceadapter = new ExperienceItemAdapter(getActivity(), re8.list);
							listview.setAdapter(Experienceadapter);	
						} else if (re8.list.size() > 0) {
								Experienceadapter.addAll(re8.list);
							}
			
						Experienceadapter.notifyDataSetChanged();
						scoll.onRefreshComplete();
					}
				}
				break;

			case Recommend:
				com.solnoro.topnew.net.Result<InformationBean> re4 = (com.solnoro.topnew.net.Result<InformationBean>) result;
				// An empty result shows the no-update banner and just ends the refresh.
				if (re4.getRecommendList() == null || re4.getRecommendList().size() == 0) {
					TranslateAnim(txt_tx, 0);
					((PullToRefreshBase) mMusicianListViewList.get(0)).onRefreshComplete();
				}
				else{
					// Once any item arrives, the first "推荐" load is no longer pending.
					isRefreshing[0]=false;
					int page =StringUtils.toInt(mMusicianListViewList.get(0).getTag());
					if(page == 1){
						if(RecommendAdapter!=null){
							if (re4.getRecommendList().size() > 0) {
								// On page 1 with an existing adapter, the new items go to addAllRe
								// instead of replacing the adapter.
								RecommendAdapter.addAllRe(re4.getRecommendList());
							
							}	
						}
						else{
						RecommendAdapter = new HomeListAdapter(
								getActivity(),
								re4.getRecommendList());
						((MyListView) mlistViewList.get(0)).setAdapter(RecommendAdapter);
							
					}
				    // The count request is sent before the newest ids are overwritten just below,
				    // so it carries the ids from before this refresh. Its result count fills the
				    // update banner.
				    new Asyn().execute(RecommendSize,"1",mapId.get("推荐"),mapNewsId.get("推荐1"));
					//保存最新一条的ID
					mapId.put("推荐", re4.getRecommendList().get(0).getId());
					mapNewsId.put("推荐1", re4.getRecommendList().get(0).getNewsuserid());
					PreferenceHelper.saveMap(getActivity(), mapId);
					PreferenceHelper.saveMap(getActivity(), mapNewsId);
					
				}else {
						if (re4.getRecommendList().size() > 0) {
							if (RecommendAdapter == null) {
								RecommendAdapter = new HomeListAdapter(getActivity(),re4.getRecommendList());
								((MyListView) mlistViewList.get(0)).setAdapter(RecommendAdapter);
							} else {
								RecommendAdapter.addAll(re4.getRecommendList());
							}
						}
					}

				RecommendAdapter.notifyDataSetChanged();
				((PullToRefreshBase) mMusicianListViewList.get(0)).onRefreshComplete();
				}
				
				break;	
				
				
			case RecommendSize:
				com.solnoro.topnew.net.Result<InformationBean> re4_1 = (com.solnoro.topnew.net.Result<InformationBean>) result;
				// The number of items in the follow-up response is shown in the banner.
				TranslateAnim(txt_tx, re4_1.getRecommendList().size());			
				break;	
			case Electricity:
				final com.solnoro.topnew.net.Result<ElectricityBean> re5 = (com.solnoro.topnew.net.Result<ElectricityBean>) result;
				PullToRefreshScrollView scollView = getPulltoRefreshList("电商");
				if (scollView != null) {
					MyListView listView = getListView("电商");
					int page01 =StringUtils.toInt(scollView.getTag());
					// Page 1 creates a new adapter and click listener; later pages append.
					if(page01 ==1){
						if(electricityAdapter!=null){
							electricityAdapter.clear();
						}
						electricityAdapter = new ElectricityAdapter(getActivity(), re5.list);
						listView.setAdapter(electricityAdapter);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
								Intent in = new Intent(getActivity(), WebActivity.class);
								// Tapping an item opens WebActivity with its name and link, read
								// from the page-1 list captured here.
								in.putExtra("name", re5.list.get(arg2).getElectricityname());
							    in.putExtra("link", re5.list.get(arg2).getElectricityhref());
								startActivity(in);
								
							}
						});
					} else if (re5.list.size() > 0) {
							electricityAdapter.addAll(re5.list);
						}
		
					electricityAdapter.notifyDataSetChanged();
					scollView.onRefreshComplete();
				}
				break;
			case OtherItem:
				final com.solnoro.topnew.net.Result<InformationBean> reOther = (com.solnoro.topnew.net.Result<InformationBean>) result;
				// Defaults to the last selected generic tab, then looks for the tab whose title
				// equals mapStr so the response lands on the tab that asked for it.
				int pos = index_position;
				PullToRefreshScrollView otherScroll = OtherScollView;
				MyListView otherList = OtherListView;
				for (int k = 0; k < mMusicianViewList.size(); k++) {
					if (mMusicianViewList.get(k).getText().toString().equals(mapStr) && mMusicianListViewList.get(k) instanceof PullToRefreshScrollView) {
						pos = k;
						otherScroll = (PullToRefreshScrollView) mMusicianListViewList.get(k);
						otherList = (MyListView) mlistViewList.get(k);
					}
				}
				if (reOther.recommendList == null || reOther.recommendList.size() == 0) {
					TranslateAnim(txt_tx, 0);
					otherScroll.onRefreshComplete();
				}
				else{
					// Follows the same steps as Recommend, using the tab index pos for the pending
					// flag and the adapter slot.
					isRefreshing[pos]= false;
					int pageOther =StringUtils.toInt(otherScroll.getTag());
					if(pageOther == 1){					
						if(otherListAdapter[pos]!=null){
							if (reOther.recommendList.size() > 0) {
								otherListAdapter[pos].addAllRe(reOther.recommendList);
							
								
							}		
						}
						else{
						otherListAdapter[pos] = new HomeListAdapter(
								getActivity(),
								reOther.recommendList);
						otherList.setAdapter(otherListAdapter[pos]);
							
					}	      
				    // The count request uses this tab's server id and the ids saved before this
				    // response; the newest ids are then replaced with the first returned item.
				    new Asyn().execute(OtherItemSize,listData.get(pos).getId(),"1",mapStr,mapId.get(mapStr),mapNewsId.get(mapStr+"1"));
					//保存最新一条的ID
					mapId.put(mapStr, reOther.recommendList.get(0).getId());
					mapNewsId.put(mapStr+"1", reOther.recommendList.get(0).getNewsuserid());
					PreferenceHelper.saveMap(getActivity(), mapId);
					PreferenceHelper.saveMap(getActivity(), mapNewsId);
					
				}else {
					
						if (reOther.recommendList.size() > 0) {
							if (otherListAdapter[pos] == null) {
								otherListAdapter[pos] = new HomeListAdapter(getActivity(),reOther.recommendList);
							    otherList.setAdapter(otherListAdapter[pos]);
							} else {
								otherListAdapter[pos].addAll(reOther.recommendList);
							}
						}
					}

			    otherListAdapter[pos].notifyDataSetChanged();
			    otherScroll.onRefreshComplete();
				}	
				break;		
			case OtherItemSize:
				final com.solnoro.topnew.net.Result<InformationBean> reOther_1 = (com.solnoro.topnew.net.Result<InformationBean>) result;
				// The number of items in the follow-up response is shown in the banner.
				TranslateAnim(txt_tx, reOther_1.recommendList.size());					
				break;
			case CityHot:
				final com.solnoro.topnew.net.Result<InformationBean>recity = (com.solnoro.topnew.net.Result<InformationBean>) result;
				PullToRefreshScrollView scollView_city = getPulltoRefreshList(PreferenceHelper.GetCity(getActivity()));
			    if (scollView_city != null) {

					MyListView cityList = getListView(PreferenceHelper.GetCity(getActivity()));
					// A response with a type other than "1" only stops the refresh spinner.
					if(!recity.getType().equals("1")){
						scollView_city.onRefreshComplete();
					}
					if(recity.getType().equals("1")){
						int pageCity =StringUtils.toInt(scollView_city.getTag());
						Log.e("page-----", pageCity+"");
						// Page 1 replaces the city adapter; later pages append when items arrived.
						if(pageCity==1){
							if(CityHotAdapter!=null){
								CityHotAdapter.clear();
							}
							CityHotAdapter = new HomeListAdapter(getActivity(), recity.list);
							cityList.setAdapter(CityHotAdapter);
						    CityHotAdapter.notifyDataSetChanged();
						} else {	    	
							if (recity.list.size() > 0) {
								CityHotAdapter.addAll(recity.list);
							}
							CityHotAdapter.notifyDataSetChanged();
						}
						scollView_city.onRefreshComplete();
							      
			    }
			    }
			    break;
			case GetDingYueList:
				final com.solnoro.topnew.net.Result<User>reDy = (com.solnoro.topnew.net.Result<User>) result;
				PullToRefreshScrollView scollView_dy = getPulltoRefreshList("订阅");
			    if (scollView_dy != null) {

					MyListView listView_dy = getListView("订阅");
					// Kept in re_dy so ModifyTextColor, ClearData and the receiver can check
					// whether subscriptions are loaded.
					re_dy =reDy;
					int page1 =StringUtils.toInt(scollView_dy.getTag());
					if(page1==1){
						// An empty first page shows the empty-state layout and leaves the case
						// early, before the adapter is touched.
						if(re_dy.list==null||re_dy.list.size()==0){
							layout_01.setVisibility(View.VISIBLE);
							layout_02.setVisibility(View.GONE);
							scollView_dy.onRefreshComplete();
							break;
						}
						else{				
							layout_02.setVisibility(View.VISIBLE);
							layout_01.setVisibility(View.GONE);		
						    if(adapter!=null){
						    	adapter.clear();
						    }
						    adapter = new MySubscriptionAdapter(getActivity(), re_dy.list);
						    listView_dy.setAdapter(adapter);
						    }						 	
					} else if (re_dy.list.size() > 0) {
						adapter.addAll(re_dy.list);
						}
			
					adapter.notifyDataSetChanged();
					scollView_dy.onRefreshComplete();					      
			    }
				break;
				
			}
		}
	}

	/**
	 * VideoAdapter callbacks; this fragment takes no action on them.
	 */
	@Override
	public void DoZan(int position) {

	}
	
	@Override
	public void DoDown(int position) {

	}

	@Override
	public void DoComment(int position) {

	}
	
	@Override
	public void DoShare(int position) {

	}
	
	
	/**
	 * Shows the banner with the count, or a no-update message when str_num is 0 or less, fades it
	 * in over 2000 ms and hides it when the animation ends. For example, a count of 5 puts 5 into
	 * the message.
	 */
	public void TranslateAnim(final TextView view,int str_num) {
		view.setVisibility(View.VISIBLE);
		if(str_num>0)
			view.setText("旅友头条搜索引擎有"+str_num+"条更新");
		else {
			view.setText("暂无更新，请稍后再试");
		}
		
	    AlphaAnimation anim = new AlphaAnimation(0f, 1.0f);
		anim.setDuration(2000);
		view.setAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
				
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				view.setVisibility(View.GONE);
			}
		});

	}	
	
	
	/**
	 * Listens for the two actions declared at the top of the class; unregisterBoradcastReceiver
	 * removes the receiver in onDestroy.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(CLEARDATA);
		myIntentFilter.addAction(CLEARLISTDATA);
		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// Emptying the subscription list makes ModifyTextColor fetch subscriptions again
				// the next time "订阅" is selected.
				if (action.equals(CLEARDATA)) {
					if(re_dy.list!=null)
					    re_dy.list.clear();
				}
				else if(action.equals(CLEARLISTDATA)){
					// Only when "推荐" has an adapter: it is emptied, its page counter and tag go
					// back to 1, and page 1 is requested with empty ids.
					if(RecommendAdapter!=null){
						
					    RecommendAdapter.clear();
					    RecommendAdapter.notifyDataSetChanged();
						
						loadMorePage[0] = 1;
						mMusicianListViewList.get(0).setTag("1");
						new Asyn().execute(Recommend,"1","","");
					}
				}
		};
	};
	
	public void unregisterBoradcastReceiver() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}
	
	/**
	 * Resets per-tab state before the titles are rebuilt. The adapters are set to null so each tab
	 * fetches again on first selection, the three view lists are emptied, and the title strip is
	 * detached from the scroll view and emptied.
	 */
	private void ClearData(){
		if(entityList!=null){
		    entityList.clear();
		    descAdapter=null;
		}
		if(re_dy.list!=null){
			re_dy.list.clear();
		}
		RecommendAdapter = null;
		electricityAdapter = null;
		Experienceadapter = null;
		CityHotAdapter = null;
		mMusicianViewList.clear();
		mMusicianListViewList.clear();
		mlistViewList.clear();
		horizontalScrollView.removeView(mHorizontalTitleLayout);
		mHorizontalTitleLayout.removeAllViews();			
	}
    int RequestNum=0;

    String cityName="";
    /**
     * Created up front so the re_dy.list checks elsewhere never need a null check on re_dy itself;
     * the latest subscription result replaces it.
     */
    com.solnoro.topnew.net.Result<User> re_dy = new com.solnoro.topnew.net.Result<User>();
}
