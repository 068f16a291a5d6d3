/*
 * Builds the home screen: a scrolling strip of title tabs above a ViewPager whose pages are built
 * from a title list fetched from the server, with each page's content loaded on demand through the
 * inner Asyn task. A GetInformation result runs ClearData and then initTopAndContentView, which
 * calls addTitleTextView once per title to fill three index-aligned lists: tab TextViews, page
 * views and the list view inside each page. Tab taps and page swipes both reach ModifyTextColor
 * through mOnClickListener, and it picks the request for the selected tab. Pull-down sets a page's
 * tag to "1" and pull-up raises it, and onResult reads that page number back to decide between
 * replacing and appending. mapId and mapNewsId keep each tab's first item id and newsuserid, save
 * them through PreferenceHelper and send them with later requests, while a broadcast receiver,
 * live from onActivityCreated to onDestroy, clears or reloads data.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.solnoro.topnew.R;
import com.solnoro.topnew.UpdateManager;
import com.solnoro.topnew.adapter.AllDescAdapter01;
import com.solnoro.topnew.adapter.ElectricityAdapter;
import com.solnoro.topnew.adapter.HomeListAdapter;
import com.solnoro.topnew.adapter.MyPagerAdapter;
import com.solnoro.topnew.adapter.MySubscriptionAdapter;
import com.solnoro.topnew.adapter.TestAdapter;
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
import com.solnoro.topnew.entity.TestBean;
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
 * Acts as the View.OnClickListener for the search icon, the title-strip arrow and the two add
 * buttons on the "订阅" page, and implements the adapter callback interfaces; of those callbacks
 * only DoDelete has a body here.
 */
public class HomeSecondFragment extends Fragment implements HomeListAdapter.OnDeleteClickListener,View.OnClickListener,VideoAdapter.OnZanClickListener,VideoAdapter.OnDownClickListener,VideoAdapter.OnCommentClickListener,VideoAdapter.OnShareClickListener {
	private LinearLayout mHorizontalTitleLayout;
	private HorizontalScrollView horizontalScrollView;
	MySubscriptionAdapter adapter; // 订阅的列表适配器
	private MyPagerAdapter mPageAdapter;
	private ViewPager mViewPager;
	private TextView txt_tx;
	PullToRefreshListView OtherLisView;
	private RelativeLayout loading;
	private HomeListAdapter CityHotAdapter;
	AllDescAdapter01 descAdapter;
	TuiJianMDDAdapter mudd;// 推荐目的地adapter
	private HomeListAdapter RecommendAdapter;
	List<MMDBean> entityList;
	private ElectricityAdapter electricityAdapter;// 电商交易的适配器
	TestAdapter mVideoAdapter;//视频
	/**
	 * Stays null until the first GetInformation result; after that it holds the server titles with
	 * "推荐" inserted at index 0 and, when a city is saved, the city name at index 1, in the same
	 * order as the tabs.
	 */
	List<TitleBarBean> listData = null;
	/**
	 * One slot per tab position, created null by initTopAndContentView; a null slot tells
	 * ModifyTextColor that the news tab still needs its first load.
	 */
	HomeListAdapter[] otherListAdapter;
	DescPinyinComparator pinyinComparator;
	LinearLayout layoutview;
	ImageView arraw;
	TextView txt_time;
	TextView txt_tianqi;// 点击切换城市
	int screenWidth;// 获取窗口宽度
	int screenHeight;// 获取窗口高度
	private ExperienceItemAdapter Experienceadapter;
	
	/**
	 * Index of the selected tab; the refresh listeners, the stats page names and the city-tab
	 * check all read it, and ClearData resets it to 0.
	 */
	private int index_position = 0;
	/**
	 * Tab TextViews; index i here, in mMusicianListViewList and in mlistViewList always refers to
	 * the same title, and the lookups by title text rely on that.
	 */
	private List<TextView> mMusicianViewList=new ArrayList<TextView>();
	/**
	 * Page views handed to the pager; each is a PullToRefreshListView, a PullToRefreshScrollView
	 * or, for "目的地", a plain LinearLayout.
	 */
	private List<View> mMusicianListViewList=new ArrayList<View>();
	/**
	 * List view shown inside each page; for list pages it is the same object as the page, for
	 * scroll pages it is the inner MyListView.
	 */
	private List<View> mlistViewList=new ArrayList<View>();
	/**
	 * Request codes: each is passed to Asyn.execute and chosen again by the switches in
	 * doInBackground and onResult, so every value must stay distinct; 0 is also the request code
	 * used for ChooseTitleBarActivity.
	 */
	private final int GetInformation=0;
	private final int Recommend=4;
	private final int Electricity=5;
	private final int OtherItem=6;
	private final int CityHot=7;
	private final int GetSpace=8;
	private final int Experience=9;
	private final int TuiJianMDD=10;
	/**
	 * Also the request code for AllCityActivity, handled in onActivityResult.
	 */
	private final int AllCity=2;
	private final int GetDingYueList=11;
	/**
	 * Re-requests the first "推荐" page only to count new items for the banner; its result never
	 * touches the list.
	 */
	public final int RecommendSize=12;
	private final int OtherItemSize=13;
	private final int GetVideoList=14;
	ListView desclistView;
	TextView btn_add01,btn_add02;
	MyGridView MDDgrid;
	ImageView imageRight;
	/**
	 * Broadcast action strings matched by mBroadcastReceiver; senders must use exactly these
	 * values.
	 */
	public static final String CLEARDATA = "清空数据";
	public static final String CLEARLISTDATA = "清空推荐数据";
	private ImageView btn_arrow;
	LinearLayout layout_01, layout_02;
	/**
	 * Latest subscription response, replaced by each GetDingYueList result; it starts as an empty
	 * Result so the list checks in ModifyTextColor and the receiver can run before any request.
	 */
	com.solnoro.topnew.net.Result<User> re_dy = new com.solnoro.topnew.net.Result<User>();
	/**
	 * Latest video response; ClearData sets its list to null so the video tab reloads on its next
	 * selection.
	 */
	com.solnoro.topnew.net.Result<TestBean> re_video = new com.solnoro.topnew.net.Result<TestBean>();
	/**
	 * Keyed by tab title, holds the id of that tab's first item from the last first-page load;
	 * mapNewsId holds the matching newsuserid under the title plus "1".
	 */
	Map<String, String> mapId = new HashMap<String, String>();
	Map<String, String> mapNewsId = new HashMap<String, String>();
	/**
	 * Per-tab page counter used by initLoadMore for "推荐" and the other news tabs; each entry
	 * starts at 1.
	 */
	List<Integer> loadMorePage = new ArrayList<Integer>();
	/**
	 * Per-tab flag set to true before an automatic first load and back to false once data arrives;
	 * while true, initRefresh sends empty ids for "推荐" and news tabs.
	 */
	List<Boolean> isRefreshing=new ArrayList<Boolean>();
	Dialog mDialog;
	CheckBox cb01,cb02,cb03;
	TextView btn_cancel,btn_submmit;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The theme must be set before inflating so the layout resolves its attributes against it.
		getActivity().setTheme(BaseActivity.GetTheme(getActivity()));
		return inflater.inflate(R.layout.layout_home, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView looks views up through the activity's view tree, which by this callback already
		// contains the layout inflated in onCreateView.
		initView();
		registerBoradcastReceiver();
		// Titles are fetched only while listData is null; the result builds the tabs and triggers
		// the first automatic refresh.
		if (listData == null) {
			new Asyn().execute(GetInformation);
		}

	}

	private void initView() {
		pinyinComparator = new DescPinyinComparator();
		imageRight = (ImageView) getActivity().findViewById(
				R.id.imageRight);
		horizontalScrollView = (HorizontalScrollView) getActivity()
				.findViewById(R.id.hscrollview);
		mHorizontalTitleLayout = (LinearLayout) getActivity().findViewById(
				R.id.title_bar);
		loading = (RelativeLayout) getActivity()
				.findViewById(R.id.loading_home);
		mViewPager = (ViewPager) getActivity()
				.findViewById(R.id.musicianPager);
		// Keeps one page on each side of the current page alive, so neighbouring pages keep their
		// loaded lists.
		mViewPager.setOffscreenPageLimit(1);// 设置viewpaper预加载item
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);

		// Screen width is used later to centre the selected tab in the horizontal strip.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		btn_arrow = (ImageView) getActivity().findViewById(R.id.btn_arrow);
		btn_arrow.setOnClickListener(this);

		imageRight.setOnClickListener(this);
		
		txt_tx = (TextView) getActivity().findViewById(R.id.txt_tx);
		mHorizontalTitleLayout.invalidate();
		
		layoutview = (LinearLayout) getActivity().findViewById(R.id.layoutview);
		arraw = (ImageView) getActivity().findViewById(R.id.arraw);
		txt_time = (TextView) getActivity().findViewById(R.id.txt_time);
		txt_tianqi = (TextView) getActivity().findViewById(R.id.txt_tianqi);
		// The header shows the date text from StringUtils until the city tab is selected, which
		// swaps it for the city prompt.
		txt_time.setText(StringUtils.StringData());
		txt_tianqi.setText("");
		// The false flag is passed to the update check on every creation of this view.
		UpdateManager.getUpdateManager().checkAppUpdate(getActivity(), false);
	}
	
	/**
	 * 初始化标题和内容
	 * 
	 * @param list
	 */
	private void initTopAndContentView(final List<TitleBarBean> list) {
		// For each title, adds its tab and page, loads the saved first-item ids from preferences
		// under the title and the title plus "1", and adds a page counter of 1 and a refresh flag
		// of false, so all per-tab lists grow together.
		for (int i = 0; i < list.size(); i++) {
			if (list == null)
				break;
			addTitleTextView(list.get(i).getInformationname(), list.get(i)
					.getId());

			String str = PreferenceHelper.getValue(getActivity(), list.get(i).getInformationname());
			String str1 = PreferenceHelper.getValue(getActivity(), list.get(i).getInformationname()+"1");
			mapId.put(list.get(i).getInformationname(), str);
			mapNewsId.put(list.get(i).getInformationname()+"1",str1);

			// Reallocated on each pass with the same length, so after the loop the array holds
			// list.size() null slots.
			otherListAdapter = new HomeListAdapter[list.size()];
			loadMorePage.add(1);
			isRefreshing.add(false);
		}

		// Every page starts at page "1" and allows both pull directions; the "目的地" LinearLayout
		// matches neither check and gets no pull mode.
		for (int i = 0; i < mMusicianListViewList.size(); i++) {
			final View v = mMusicianListViewList.get(i);
			mMusicianListViewList.get(i).setTag("1");
			if (v instanceof PullToRefreshListView) {
				((PullToRefreshBase) v).setMode(PullToRefreshBase.Mode.BOTH);
			}
			if (v instanceof PullToRefreshScrollView) {
				((PullToRefreshBase) v).setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
	
		List<TextView> textViewList = mMusicianViewList;
		List<View> listViewList = mMusicianListViewList;
		// The pager adapter receives the page views in tab order, so pager position i shows the
		// page of tab i.
		mPageAdapter = new MyPagerAdapter(getActivity(), listViewList);

		for (int i = 0; i < textViewList.size(); i++) {
			final int index = i;
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// Each tab gets 20 px side padding, wraps its text width and fills the strip height.
			textViewList.get(i).setPadding(20, 0, 20, 0);
			textViewList.get(i).setLayoutParams(ll);
			textViewList.get(i).setOnClickListener(mOnClickListener);
			final String str = list.get(i).getInformationname();
			Log.e("index", list.get(index).getInformationname());
			
			// The "订阅" and "视频" pages are scroll views with their own listeners that fetch
			// directly; other PullToRefreshListView pages go through initRefresh and initLoadMore.
			if (str.equals("订阅")) {
				
				final PullToRefreshScrollView scrollView01 = getPulltoRefreshScroll("订阅");
				scrollView01.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {
						scrollView01.setTag("1");
						new Asyn().execute(GetDingYueList,new String[]{"1"});
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						// The tag holds the page last requested, so tag "2" becomes 3, is stored
						// before the request, and onResult reads 3 and appends.
						int page = StringUtils.toInt(scrollView01.getTag())+1;	
						scrollView01.setTag(String.valueOf(page));
						new Asyn().execute(GetDingYueList,new String[]{String.valueOf(page)});
					}
				});
			}else if (str.equals("视频")) {  //视频刷新
				
				final PullToRefreshScrollView scrollView02 = getPulltoRefreshScroll("视频");
				scrollView02.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {
						scrollView02.setTag("1");
						new Asyn().execute(GetVideoList,new String[]{"1"});
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						int page = StringUtils.toInt(scrollView02.getTag())+1;	
						scrollView02.setTag(String.valueOf(page));
						new Asyn().execute(GetVideoList,new String[]{String.valueOf(page)});
					}
				});
			} else {
				if (listViewList.get(i) instanceof PullToRefreshListView) {
					((PullToRefreshBase) listViewList.get(i))
							.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

								@Override
								public void onPullDownToRefresh(
										PullToRefreshBase refreshView) {
									// Index 1 is the city tab when a city is saved; the current
									// city name is read again here because onActivityResult
									// renames that tab, so the captured str could be stale, and
									// the page is found by that name.
									if (index==1 && !StringUtils.isEmptyOrNull(PreferenceHelper.GetCity(getActivity()))) {
										initRefresh(list, index,
												PreferenceHelper.GetCity(getActivity()),
												getPulltoRefreshList(PreferenceHelper.GetCity(getActivity())));
									}else {
										// Other tabs refresh the page at index_position, the
										// selected tab, which is the one being pulled.
										initRefresh(list, index,
												str,(PullToRefreshListView)mMusicianListViewList.get(index_position));
									}									
								}

								@Override
								public void onPullUpToRefresh(
										PullToRefreshBase refreshView) {
									if (index==1 && !StringUtils.isEmptyOrNull(PreferenceHelper.GetCity(getActivity()))) {
										initLoadMore(list, index, PreferenceHelper.GetCity(getActivity()),
												getPulltoRefreshList(PreferenceHelper.GetCity(getActivity())));
									}else {
										initLoadMore(list, index, str,
												(PullToRefreshListView) mMusicianListViewList.get(index_position));
									}
								}
							});

				}
			}
			mHorizontalTitleLayout.addView(textViewList.get(i));
		}
		// The pager starts on tab 0, "推荐", which onResult auto-refreshes after the titles load.
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setCurrentItem(0);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// A swipe is routed through mOnClickListener, which sets index_position to arg0;
				// when the tap already moved the pager, index_position equals arg0 and this block
				// is skipped.
				if (index_position != arg0) {
					mOnClickListener.onClick(mMusicianViewList.get(arg0));
					
					// On the city tab the header becomes a "点击切换城市" prompt that opens
					// AllCityActivity with the AllCity request code; other tabs show the date and
					// remove the header click.
					if (index_position==1) {
						arraw.setVisibility(View.VISIBLE);
						txt_time.setVisibility(View.GONE);
						txt_tianqi.setText("点击切换城市 ");
						layoutview.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
								Intent in = new Intent(getActivity(), AllCityActivity.class);
								startActivityForResult(in, AllCity);
							}
						});
					}else {
						arraw.setVisibility(View.GONE);
						txt_time.setVisibility(View.VISIBLE);
						txt_time.setText(StringUtils.StringData());
						txt_tianqi.setText("");
						layoutview.setOnClickListener(null);
					}

					// Scrolls the strip so the selected tab's centre sits at the screen centre:
					// left 300, width 100 and screen 720 give 300 + 50 - 360 = -10, which leaves
					// the strip at its start.
					View checkView = mHorizontalTitleLayout
							.getChildAt(index_position);
					for (int i = 0; i < mHorizontalTitleLayout.getChildCount(); i++) {
						// 让选中的标题滚动到屏幕中间
						int k = checkView.getMeasuredWidth();
						int l = checkView.getLeft();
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
	 * Every branch adds exactly one page view and one list view, keeping both lists aligned with
	 * the tab added on the next line; the branch is chosen by the title text.
	 */
	public void addTitleTextView(String Typename,String id) {
		mMusicianViewList.add(getTextView(Typename,id));
		if (Typename.equals("推荐")) {
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_test, null);
			PullToRefreshListView listView = (PullToRefreshListView) v
					.findViewById(R.id.listView);
			mMusicianListViewList.add(listView);
			mlistViewList.add(listView);
			// Image loading pauses while the list scrolls and while it flings, using the
			// application's shared image loader.
			listView.setOnScrollListener(new PauseOnScrollListener(BaseApplication.mApplication.imageLoader,
					true, true));
		}else if (Typename.equals("视频")) {//视频视图加载
			View v=LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_video, null);
			// The video layout's root is itself the PullToRefreshScrollView; its inner MyListView
			// is kept separately for setting adapters.
			mMusicianListViewList.add((PullToRefreshScrollView) v);	
			mlistViewList.add((MyListView)v.findViewById(R.id.listView));
		}else if (Typename.equals("目的地")) {
			// The destination page shows a grid of recommended destinations as a header above a
			// letter-indexed list, with a side letter bar and a search box.
			View v=LayoutInflater.from(getActivity()).inflate(R.layout.layout_dest, null);
			LinearLayout scoll=(LinearLayout)v.findViewById(R.id.home_listView);
			View add_view=LayoutInflater.from(getActivity()).inflate(R.layout.add_view_layout, null);
			MDDgrid=(MyGridView)add_view.findViewById(R.id.mygridView);
			desclistView=(ListView)v.findViewById(R.id.country_lvcountry);
			desclistView.addHeaderView(add_view);
			mMusicianListViewList.add(scoll);
			mlistViewList.add(desclistView);
			TextView dialog = (TextView) v.findViewById(R.id.dialog);
			SideBar sidrbar = (SideBar) v.findViewById(R.id.sidrbar);
			sidrbar.setTextView(dialog);
			
			sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
				
				@Override
				public void onTouchingLetterChanged(String s) {
					// The side bar can be touched before GetSpace has delivered data; until the
					// adapter exists the touch is ignored.
					if (desclistView==null||descAdapter==null) {
						return;
					}
					// 该字母首次出现的位置
					
					int position = descAdapter.getPositionForSection(s.charAt(0));
					if (position != -1) {
						desclistView.setSelection(position + desclistView.getHeaderViewsCount());
					}
					
				}
			});
			
			final ClearEditText edit_fans=(ClearEditText)v.findViewById(R.id.edit_fans);
			LinearLayout layout=(LinearLayout)v.findViewById(R.id.layuot_edit);
			TextView txt_time=(TextView)v.findViewById(R.id.txt_time);
			txt_time.setText(StringUtils.StringData());
			TextView txt_tianqi=(TextView)v.findViewById(R.id.txt_tianqi);
			txt_tianqi.setText("");
			// Each text change filters the destination list, and empty text restores the whole
			// list; exceptions from filterData, such as before entityList and descAdapter exist,
			// are swallowed, so typing then has no effect.
			edit_fans.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {		
					
					try {
						if (!StringUtils.isEmptyOrNull(s.toString())) {
							filterData(s.toString());							
						}else {
							filterData("");
						}
					} catch (Exception e) {
					}
													
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
		}else if (Typename.equals("订阅")) {
			View v=LayoutInflater.from(getActivity()).inflate(R.layout.layout_order, null);
			mMusicianListViewList.add((PullToRefreshScrollView) v);	
			mlistViewList.add((MyListView)v.findViewById(R.id.listView));
			layout_01 = (LinearLayout) v.findViewById(R.id.layout_01);
			btn_add01 = (TextView) v.findViewById(R.id.btn_add01);
			layout_02 = (LinearLayout) v.findViewById(R.id.layout_02);
			btn_add02 = (TextView) v.findViewById(R.id.btn_add02);
			btn_add01.setOnClickListener(this);
			btn_add02.setOnClickListener(this);
		}else if (Typename.equals(PreferenceHelper.GetCity(getActivity()))) {
			
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_test, null);
			PullToRefreshListView listView = (PullToRefreshListView) v
					.findViewById(R.id.listView);
			mMusicianListViewList.add(listView);
			mlistViewList.add(listView);
			listView.setOnScrollListener(new PauseOnScrollListener(BaseApplication.mApplication.imageLoader,
					true, true));
			
		}else {
			
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_test, null);
			PullToRefreshListView listView = (PullToRefreshListView) v
					.findViewById(R.id.listView);
			mMusicianListViewList.add(listView);
			mlistViewList.add(listView);
			listView.setOnScrollListener(new PauseOnScrollListener(BaseApplication.mApplication.imageLoader,
					true, true));
		}
	}
	
	/**
	 * The tab's tag holds the server id of the title; only "推荐" starts red because it is the tab
	 * selected after loading.
	 */
	private TextView getTextView(String title,String id) {
		TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(
				R.layout.part_textview, null);
		
		tv.setText(title);
		tv.setTag(id);
		if (title.equals("推荐")) {
			tv.setTextColor(tv.getResources().getColor(R.color.red));
		}
		return tv;
	}
	
	/**
	 * Ends the stats page for the old tab before index_position changes, recolours the tabs,
	 * records the new index, and starts the load that the selected tab needs, if any.
	 */
	private void ModifyTextColor(View v) {

	List<TextView> textViewList = mMusicianViewList;
		StatService.onPageEnd(getActivity(), "首页——"+mMusicianViewList.get(index_position).getText().toString());
		for (int i = 0; i < textViewList.size(); i++) {
			if (v == textViewList.get(i)) {
				textViewList.get(i).setTextColor(
						textViewList.get(i).getResources()
								.getColor(R.color.red));

				
	
				index_position=i;
				String str = textViewList.get(i).getText().toString();
				if (str.equals("目的地")) {
					// The recommended destinations are fetched on every visit, while the full
					// destination list is fetched only while entityList is null or empty.
					new Asyn().execute(TuiJianMDD);	
					if (entityList==null||entityList.size()==0) {
						new Asyn().execute(GetSpace);
					}					
				}else if (str.equals("推荐")) {					
					
					if (RecommendAdapter==null) {
						// Only the first visit requests "推荐" directly, passing the saved
						// first-item ids; later visits keep the existing adapter.
						new Asyn().execute(Recommend,new String[]{"1",mapId.get("推荐"),mapNewsId.get("推荐1")});
					}
					
				}else if (str.equals("电商")) {
					if (electricityAdapter == null) {
						OtherLisView = (PullToRefreshListView) mMusicianListViewList
								.get(i);
						// The flag is set just before its check, so the delayed refresh always
						// runs; setRefreshing, 500 ms later on the main thread, puts the list in
						// refreshing state and fires its pull-down listener, which calls
						// initRefresh.
						isRefreshing.set(index_position, true);
						if (isRefreshing.get(index_position)) {
							new Handler().postDelayed(new Runnable() {
			                	
			                	@Override
			                	public void run() {					                	
			                		OtherLisView.setRefreshing();
			                	}
			                }, 500);
						}
					}
				}
				else if (str.equals("体验")) {
					if (Experienceadapter==null) {
						OtherLisView = (PullToRefreshListView) mMusicianListViewList
								.get(i);
						isRefreshing.set(index_position, true);
						if (isRefreshing.get(index_position)) {
							new Handler().postDelayed(new Runnable() {
			                	
			                	@Override
			                	public void run() {					                	
			                		OtherLisView.setRefreshing();
			                	}
			                }, 500);
						}
					}
				}else if(str.equals("订阅")){
					
					// The subscription list is reloaded only when the last response was empty or
					// was cleared by CLEARDATA or ClearData.
					if (re_dy.list == null||re_dy.list.size()==0) {			
						new Asyn().execute(GetDingYueList,new String[]{"1"});
					}
				}else if (str.equals(PreferenceHelper.GetCity(getActivity()))) {
					if (CityHotAdapter == null) {
						OtherLisView = (PullToRefreshListView) mMusicianListViewList
								.get(i);
						isRefreshing.set(index_position, true);
						if (isRefreshing.get(index_position)) {
							new Handler().postDelayed(new Runnable() {
			                	
			                	@Override
			                	public void run() {					                	
			                		OtherLisView.setRefreshing();
			                	}
			                }, 500);
						}
					} 
				} else if (str.equals("视频")) {
					
					// The video page is refreshed only when no video data is held, through a
					// delayed setRefreshing that fires the page's own pull-down listener.
					if (re_video.list == null||re_video.list.size()==0) {
						final PullToRefreshScrollView scollView_video = getPulltoRefreshScroll("视频");
						scollView_video.postDelayed(new Runnable() {							
							@Override
							public void run() {
								scollView_video.setRefreshing();
							}
						}, 500);
					}
				}else {

					// Any other title is treated as a news tab: while its adapter slot is null, an
					// automatic refresh is scheduled the same way.
					OtherLisView = (PullToRefreshListView) mMusicianListViewList
							.get(i);
					String t_id=listData.get(i).getId();
					String s_id= StringUtils.isEmptyOrNull(mapId.get(str))?"":mapId.get(str);
					if (otherListAdapter[index_position]==null) {
						isRefreshing.set(index_position, true);
						if (isRefreshing.get(index_position)) {
							new Handler().postDelayed(new Runnable() {
			                	
			                	@Override
			                	public void run() {					                	
			                		OtherLisView.setRefreshing();
			                	}
			                }, 500);
						}				
					}
				}

			} else {
				// Tabs other than the one tapped return to the normal text colour.
				textViewList.get(i).setTextColor(
						v.getResources().getColor(R.color.txt_app_color));
			}
		}
		
				
		// The stats page name is built from the new tab's title, pairing with the onPageEnd call
		// at the top.
		StatService.onPageStart(getActivity(), "首页——"+mMusicianViewList.get(index_position).getText().toString());
	}
	/**
	 * Shared handler for tab taps and page swipes; ModifyTextColor runs first because it ends the
	 * stats page of the previous index_position.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ModifyTextColor(v);
			// Assigned after ModifyTextColor has already set it; setCurrentItem then fires
			// onPageSelected with the same index, so that listener does nothing more.
			index_position = mMusicianViewList.indexOf(v);
			
			mViewPager.setCurrentItem(index_position);		
				// Same header switch as in onPageSelected: tab 1 offers city selection, other tabs
				// show the date.
				if (index_position==1) {
					arraw.setVisibility(View.VISIBLE);
					txt_time.setVisibility(View.GONE);
					txt_tianqi.setText("点击切换城市 ");
					layoutview.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent in = new Intent(getActivity(), AllCityActivity.class);
							startActivityForResult(in, AllCity);
						}
					});
				}else {
					arraw.setVisibility(View.GONE);
					txt_time.setVisibility(View.VISIBLE);
					txt_time.setText(StringUtils.StringData());
					txt_tianqi.setText("");	
					layoutview.setOnClickListener(null);
				}
							
		}
	};

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// No view in this file registers this listener for btn_location, so this case runs only if
		// another view with that id is given this listener.
		case R.id.btn_location:
			Toast.makeText(getActivity(), "点击选择其他城市", Toast.LENGTH_SHORT).show();
			break;
		case R.id.imageRight://搜索
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		case R.id.btn_arrow:
			
			// Passes the selected index as a string; any result with data uses request code 0,
			// which makes onActivityResult reload all titles.
			startActivityForResult(new Intent(getActivity(),ChooseTitleBarActivity.class).putExtra("position", String.valueOf(index_position)), 0);
			break;
		case R.id.btn_add01:
			Intent in1 = new Intent(getActivity(), TopTopicActivity.class);
			startActivity(in1);
			break;
		case R.id.btn_add02:
			Intent in = new Intent(getActivity(), TopTopicActivity.class);
			startActivity(in);
			break;
		default:
			break;
		}
	}
	/**
	 * CLEARDATA empties the held subscription list so the next "订阅" selection reloads it;
	 * CLEARLISTDATA empties the "推荐" list and reloads its first page.
	 */
	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override	
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (action.equals(CLEARDATA)) {
				if (re_dy.list!=null) {
					re_dy.list.clear();
				}
			}else if (action.equals(CLEARLISTDATA)) {
				if (RecommendAdapter != null) {
					RecommendAdapter.clear();				
					RecommendAdapter.notifyDataSetChanged();			
					// Page counter and tag both go back to 1, so the Recommend result below
					// replaces rather than appends; empty ids ask for the list without a saved
					// start point.
					loadMorePage.set(0, 1);	
					mMusicianListViewList.get(0).setTag("1");
					new Asyn().execute(Recommend,new String[]{"1","",""});			
				}

			}
		}
	};

	@Override
	public void DoDelete(int position) {//点击删除
		// Shows a bottom-styled dialog with three check boxes; cancel only dismisses it, and
		// position is not used.
		mDialog=new Dialog(getActivity(),R.style.MyDialogStyleBottom);
		mDialog.setContentView(R.layout.dialog_delete_layout);
		cb01=(CheckBox)mDialog.findViewById(R.id.cb01);
		cb02=(CheckBox)mDialog.findViewById(R.id.cb02);
		cb03=(CheckBox)mDialog.findViewById(R.id.cb03);
		btn_cancel=(TextView)mDialog.findViewById(R.id.btn_cancel);
		btn_submmit=(TextView)mDialog.findViewById(R.id.btn_submmit);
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are ignored, so backing out of either screen changes nothing.
		if (data != null) {
			switch (requestCode) {
			// Returning from ChooseTitleBarActivity reloads the titles, which rebuilds every tab
			// through ClearData and initTopAndContentView.
			case 0:
				new Asyn().execute(GetInformation);
				break;
			case AllCity:					
				String name=data.getStringExtra("name");				
				// Read before saving, because the check decides whether a city tab already exists
				// at index 1.
				boolean hadCity = !StringUtils.isEmptyOrNull(PreferenceHelper.GetCity(getActivity()));
				// The "市" character is removed before saving, so a name ending in it is stored and
				// shown without it.
				PreferenceHelper.SaveCity(getActivity(), name.replace("市", ""));
				// Without an earlier city there is no city tab, so the titles are reloaded and
				// onResult inserts the tab at index 1.
				if (!hadCity) {
					new Asyn().execute(GetInformation);
					break;
				}
				// With an existing city tab, only its text changes and its first page is reloaded;
				// the tag goes to "1" first so CityHot replaces the old list.
				mMusicianViewList.get(1).setText(PreferenceHelper.GetCity(getActivity()));
				getPulltoRefreshList(PreferenceHelper.GetCity(getActivity())).setTag("1");
				new Asyn().execute(CityHot,new String[]{"1"});
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 下拉刷新
	 * 
	 * @param list
	 * @param count
	 */
	private void initRefresh(final List<TitleBarBean> list,final int count, final String str,final PullToRefreshListView scrollView) {
		// Pages whose pull mode is disabled are not refreshed.
		if (scrollView.getMode() == PullToRefreshBase.Mode.DISABLED) {
			return;
		}
		
		 // Every branch resets the page tag to "1" so its result replaces the list.
		 if (str.equals("推荐")) {
			 scrollView.setTag("1");			
				// During the automatic first load, flag true, "推荐" is requested with empty ids; on
				// a user pull, flag false, the saved first-item ids are sent.
				if (isRefreshing.get(0)) {					
					new Asyn().execute(Recommend,new String[]{"1","",""});
				}else {
					new Asyn().execute(Recommend,new String[]{"1",mapId.get("推荐"),mapNewsId.get("推荐1")});
				}				
			} else if (str.equals("电商")) {
				scrollView.setTag("1");
				new Asyn().execute(Electricity,new String[]{"1"});
			} else if (str.equals("体验")) {
				scrollView.setTag("1");
				new Asyn().execute(Experience,new String[]{"1"});
			} else if (str.equals("订阅")) {
				scrollView.setTag("1");
				new Asyn().execute(GetDingYueList,new String[]{"1"});
				
			}else if(str.equals("视频")){
				scrollView.setTag("1");
				new Asyn().execute(GetVideoList,new String[]{"1"});
		}else if (str.equals(PreferenceHelper.GetCity(getActivity()))) {
			scrollView.setTag("1");
			new Asyn().execute(CityHot,new String[]{"1"});
		}else {
			scrollView.setTag("1");
			if (isRefreshing.get(index_position)) {
				// News tabs send params in the order infoid, page, title, id, newsuserid; the
				// title lets onResult find the tab through mapStr, and the flag checked is the
				// selected tab's.
				new Asyn().execute(OtherItem,new String[]{list.get(count).getId(), "1",str,"","" });
			}else {
				new Asyn().execute(OtherItem, new String[]{list.get(count).getId(), "1",str,mapId.get(str),mapNewsId.get(str+"1") });
			}			
		}

	}

	/**
	 * 上拉加载更多
	 * 
	 * @param list
	 * @param count
	 */
	private void initLoadMore(final List<TitleBarBean> list, final int count,final String str,final PullToRefreshListView scrollView) {
		// Pages whose pull mode is disabled do not load more.
		if (scrollView.getMode() == PullToRefreshBase.Mode.DISABLED) {
			return;
		}

			// "推荐" counts pages in loadMorePage rather than in the tag: counter 1 becomes 2, the
			// tag is set to "2" so onResult appends, and page 2 is requested with empty ids.
			if (str.equals("推荐")) {
				int page = loadMorePage.get(count);			
				page++;
				loadMorePage.set(count, page);
				page = loadMorePage.get(count);				
				scrollView.setTag(String.valueOf(page));
				new Asyn().execute(Recommend,new String[]{String.valueOf(page),"","" });
			} else if (str.equals("电商")) {
				// These tabs keep the page only in the tag, for example tag "3" becomes 4 and page
				// 4 is requested.
				int page = StringUtils.toInt(scrollView.getTag()) + 1;
				scrollView.setTag(String.valueOf(page));
				new Asyn().execute(Electricity,new String[]{String.valueOf(page) });
			} else if (str.equals("体验")) {
				int page = StringUtils.toInt(scrollView.getTag()) + 1;
				scrollView.setTag(String.valueOf(page));
				new Asyn().execute(Experience,new String[]{String.valueOf(page) });
			}
			else if (str.equals("订阅")) {
				int page = StringUtils.toInt(scrollView.getTag()) + 1;
				scrollView.setTag(String.valueOf(page));
				new Asyn().execute(GetDingYueList,new String[]{String.valueOf(page) });
			
			}else if (str.equals("视频")) {
				int page = StringUtils.toInt(scrollView.getTag()) + 1;
				scrollView.setTag(String.valueOf(page));
				new Asyn().execute(GetVideoList,new String[]{String.valueOf(page) });
			}
			else if (str.equals(PreferenceHelper.GetCity(getActivity()))) {
				int page = StringUtils.toInt(scrollView.getTag()) + 1;
				scrollView.setTag(String.valueOf(page));
				new Asyn().execute(CityHot,new String[]{String.valueOf(page) });
			}else {
				// News tabs follow the same counter scheme as "推荐", with the tab's server id as
				// infoid.
				int page = loadMorePage.get(count);			
				page++;
				loadMorePage.set(count, page);
				page = loadMorePage.get(count);				
				scrollView.setTag(String.valueOf(page));
				new Asyn().execute(OtherItem, new String[]{list.get(count).getId(),String.valueOf(page),str,"","" });
			}
			
		
	}
	
	/**
	 * 获取当前标题列表
	 * 
	 * @param str
	 * @return
	 */
	private PullToRefreshListView getPulltoRefreshList(String str) {
		// Returns the page of the last tab whose text equals str, or null if none matches; the
		// cast requires that page to be a PullToRefreshListView.
		PullToRefreshListView plv = null;
		if (mMusicianViewList == null || mMusicianViewList.size() == 0)
			return null;

		for (int i = 0; i < mMusicianViewList.size(); i++) {
			if (mMusicianViewList.get(i).getText().equals(str)) {
				plv = (PullToRefreshListView) mMusicianListViewList.get(i);
			}
		}
		return plv;
	}
	/**
	 * Same lookup as getPulltoRefreshList for scroll-view pages such as "订阅" and "视频".
	 */
	private PullToRefreshScrollView getPulltoRefreshScroll(String str) {
		PullToRefreshScrollView plv = null;
		if (mMusicianViewList == null || mMusicianViewList.size() == 0)
			return null;

		for (int i = 0; i < mMusicianViewList.size(); i++) {
			if (mMusicianViewList.get(i).getText().equals(str)) {
				plv = (PullToRefreshScrollView) mMusicianListViewList.get(i);
			}
		}
		return plv;
	}
	/**
	 * Returns the first tab index whose text equals str, or -1; OtherItem results use it to find
	 * their tab by name.
	 */
	private int getTitleIndex(String str) {
		for (int i = 0; i < mMusicianViewList.size(); i++) {
			if (mMusicianViewList.get(i).getText().toString().equals(str)) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * Returns the inner list view of the matching tab from mlistViewList, which for scroll pages
	 * is the MyListView inside the scroll view.
	 */
	private MyListView getListView(String str) {
		MyListView plv = null;
		if (mMusicianViewList == null || mMusicianViewList.size() == 0)
			return null;
	
		for (int i = 0; i < mMusicianViewList.size(); i++) {
			if (mMusicianViewList.get(i).getText().equals(str)) {
				plv = (MyListView) mlistViewList.get(i);
			}
		}
		return plv;
	}

	/**
	 * 根据目的地名称首字相对应的拼音将获取数据中的目的地分类添加到List集合中
	 * 
	 * @param list
	 * @return
	 */

	@android.annotation.SuppressLint("DefaultLocale")
	private List<MMDBean> filledData(List<MMDBean> list) {
		// Returns the same bean objects in a new list, each given an uppercase sort letter: a
		// pinyin starting "shanghai" gives "S", while a first character outside A-Z gives "#".
		List<MMDBean> mSortList = new ArrayList<MMDBean>();

		for (int i = 0; i < list.size(); i++) {
			MMDBean sortModel = list.get(i);
			// 汉字转换成拼音
			String pinyin = ChineseToEnglish.getPingYin(list.get(i).getDestinationname());//首字母相对应的拼音
			String sortString = pinyin.substring(0, 1).toUpperCase();//首字母

			// 正则表达式，判断首字母是否是英文字母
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
		// Empty input selects entityList itself, so the full list is re-sorted in place; otherwise
		// a name matches if it contains the text or its pinyin starts with it.
		List<MMDBean> filterDateList = new ArrayList<MMDBean>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = entityList;
		} else {
			filterDateList.clear();
			for (MMDBean sortModel : entityList) {
				String name = sortModel.getDestinationname();
				if (name.indexOf(filterStr.toString()) != -1 || ChineseToEnglish.getPingYin(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}

		}

		// Results are sorted with the same comparator as the full list before the adapter shows
		// them.
		Collections.sort(filterDateList, pinyinComparator);
		descAdapter.updateListView(filterDateList);
	}
	@Override
	public void onResume() {
		// The whole screen is reported as one stats page, alongside the per-tab pages started in
		// ModifyTextColor.
		StatService.onPageStart(getActivity(), "首页");
		super.onResume();
	}

	@Override
	public void onPause() {
		StatService.onPageEnd(getActivity(), "首页");
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Both receivers are released here, matching the broadcast registration in
		// onActivityCreated.
		JMessageClient.unRegisterEventReceiver(getActivity());
		unregisterBoradcastReceiver();
		super.onDestroy();
		
	}

	/**
	 * Each request runs in its own instance, started with execute(code, params); the code chooses
	 * the request in doInBackground and the handling in onResult.
	 */
	class Asyn extends AsyncTask<String, Object> {
		/**
		 * Records the title of an OtherItem request so onResult can find its tab; it is per
		 * instance, so concurrent loads of different tabs do not overwrite each other.
		 */
		String mapStr="";
		@Override
		protected void onPreExecute(int what) {
			// Only the title request shows the full loading overlay; list requests show just their
			// pull-to-refresh indicator.
			super.onPreExecute(what);
			if (what == GetInformation) {
				loading.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			switch (what) {
			case GetInformation:// 获取标题栏数据
				Map<String, String> map=new HashMap<String, String>();		
				// The title list is requested per device, identified by the value from
				// StringUtils.GetPhoneIMEI.
				map.put("deviceid", StringUtils.GetPhoneIMEI(getActivity()));
				return BaseApplication.mApplication.task.RequestInformation("http://www.app-host.example/information/app?", map,TitleBarBean.class.getSimpleName());
				
			case Recommend://推荐
				Map<String, String> map1=new HashMap<String, String>();
				// Params hold page, saved id and saved newsuserid in that order, and infoid "0" is
				// sent for "推荐", the id given to its TitleBarBean in onResult.
				map1.put("infoid", "0");
				map1.put("page", params[0]);
				map1.put("pagesize", "12");
				map1.put("newsuserid", params[2]);
				map1.put("id", params[1]);
				map1.put("userid", PreferenceHelper.GetUserId(getActivity()));
				
				return BaseApplication.mApplication.task.RequestRecommendPost("http://www.app-host.example/news/newslist1?", map1);
			case RecommendSize://推荐
				// Same request as Recommend; only its handling in onResult differs.
				Map<String, String> map1_1=new HashMap<String, String>();
				map1_1.put("infoid", "0");
				map1_1.put("page", params[0]);
				map1_1.put("pagesize", "12");
				map1_1.put("newsuserid", params[2]);
				map1_1.put("id", params[1]);
				map1_1.put("userid", PreferenceHelper.GetUserId(getActivity()));
				
				return BaseApplication.mApplication.task.RequestRecommendPost("http://www.app-host.example/news/newslist1?", map1_1);
			case Electricity://电商
				Map<String, String> map5=new HashMap<String, String>();
				map5.put("pagesize", "10");
				map5.put("page", params[0]);
				return BaseApplication.mApplication.task.RequestInformation("http://www.app-host.example/electricity/electricitylist?", map5,ElectricityBean.class.getSimpleName());	
			case OtherItem://其他
				// The news request takes infoid, page, title, id and newsuserid from params 0 to
				// 4; the title is kept in mapStr.
				mapStr=params[2];
				Map<String, String> map2=new HashMap<String, String>();
				map2.put("infoid", params[0]);
				map2.put("page", params[1]);
				map2.put("pagesize", "12");
				map2.put("newsuserid", params[4]);
				map2.put("id", params[3]);
				map2.put("userid", PreferenceHelper.GetUserId(getActivity()));
				 return BaseApplication.mApplication.task.RequestRecommendPost("http://www.app-host.example/news/newslist1?", map2);	
			case OtherItemSize://其他
				mapStr=params[2];
				Map<String, String> map2_1=new HashMap<String, String>();
				map2_1.put("infoid", params[0]);
				map2_1.put("page", params[1]);
				map2_1.put("pagesize", "12");
				map2_1.put("newsuserid", params[4]);
				map2_1.put("id", params[3]);
				map2_1.put("userid", PreferenceHelper.GetUserId(getActivity()));
				 return BaseApplication.mApplication.task.RequestRecommendPost("http://www.app-host.example/news/newslist1?", map2_1);	
			case CityHot://同城热点
				Map<String, String> map6=new HashMap<String, String>();
				// The city name is read from preferences when the task runs, not passed in, so it
				// follows the latest saved city.
				map6.put("cityname", PreferenceHelper.GetCity(getActivity()));
				map6.put("pagesize", "10");
				map6.put("page", params[0]);
				return BaseApplication.mApplication.task.CommonPost("http://www.app-host.example/news/getByArea?", map6,InformationBean.class.getSimpleName());
				
			case GetSpace://目的地列表
				Map<String, String> map7=new HashMap<String, String>();
				// The destination lists are requested with no parameters.
				return BaseApplication.mApplication.task.CommonPost("http://www.app-host.example/destination/alllist", map7,MMDBean.class.getSimpleName());
			
			case Experience://体验列表
				Map<String, String> map8=new HashMap<String, String>();
				map8.put("pagesize", "10");
				map8.put("page", params[0]);
				return BaseApplication.mApplication.task.CommonPost("http://www.app-host.example/games?", map8,ExperienceItemEntity.class.getSimpleName());	
			
			case TuiJianMDD://推荐目的地
				Map<String, String> map9=new HashMap<String, String>();
				return BaseApplication.mApplication.task.CommonPost("http://www.app-host.example/destination/list", map9,Destination.class.getSimpleName());	
			
			case GetDingYueList://订阅
				Map<String, String> map10=new HashMap<String, String>();
				map10.put("userid", PreferenceHelper.GetUserId(getActivity()));
				map10.put("pagesize", "10");
				map10.put("page", params[0]);
				return BaseApplication.mApplication.task.CommonPost("http://www.app-host.example/subscribe/subscribeUser?", map10,User.class.getSimpleName());	
			
			case GetVideoList://视频
				Map<String,String> map11=new HashMap<String,String>();
				map11.put("pagesize", "10");
				map11.put("page", params[0]);
				return BaseApplication.mApplication.task.CommonPost("http://www.app-host.example/video/videolist?", map11, TestBean.class.getSimpleName());
				
			default:
				break;
			}
			// Unknown codes return null.
			return null;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// Hides the overlay after the title request whether or not it succeeded.
			if (what == GetInformation) {
				loading.setVisibility(View.GONE);
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object res) {
			super.onResult(what, res);
			switch (what) {
			case GetInformation:// 获取标题栏数据
				// Everything built for the previous titles is dropped before the tabs are rebuilt.
				ClearData();
				com.solnoro.topnew.net.Result<TitleBarBean> re = (com.solnoro.topnew.net.Result<TitleBarBean>) res;
				listData = re.list;				
				// "推荐" is always tab 0 and a saved city always tab 1, which is why the code
				// elsewhere treats index 1 as the city tab.
				listData.add(0, new TitleBarBean("0", "推荐"));							
					if (!StringUtils.isEmptyOrNull(PreferenceHelper.GetCity(getActivity())))
					listData.add(1, new TitleBarBean("0",PreferenceHelper.GetCity(getActivity())));	
					
				initTopAndContentView(listData);
				
				// The first tab, "推荐", refreshes automatically 500 ms after the tabs are built,
				// and the flag makes initRefresh send empty ids for it.
				isRefreshing.set(0, true);
				if (isRefreshing.get(0)) {
	                new Handler().postDelayed(new Runnable() {
	                	
	                	@Override
	                	public void run() {					                	
	                		((PullToRefreshBase) mMusicianListViewList.get(0)).setRefreshing();
	                	}
	                }, 500);
				}
				
				StatService.onPageStart(getActivity(), "首页——"+mMusicianViewList.get(index_position).getText().toString());
				break;
				
			case Recommend:// 推荐
				final com.solnoro.topnew.net.Result<InformationBean> re4 = (com.solnoro.topnew.net.Result<InformationBean>) res;
				// An empty or missing list shows the no-update banner and stops the spinner
				// without touching the adapter.
				if (re4.getRecommendList()== null||re4.getRecommendList().size() == 0) {
					TranslateAnim(txt_tx, re4.getRecommendList() == null ? 0 : re4.getRecommendList().size());
					((PullToRefreshBase) mMusicianListViewList.get(0)).onRefreshComplete();
				} else {
					isRefreshing.set(0, false);
					// The page number comes from the "推荐" page's tag, set by initRefresh,
					// initLoadMore or the receiver before the request.
					int page = StringUtils.toInt(mMusicianListViewList.get(0).getTag());
					if (page == 1) {
						if (RecommendAdapter != null) {
							if (re4.getRecommendList().size() > 0)
								RecommendAdapter.addAllRe(re4.getRecommendList());						
						} else {
							RecommendAdapter = new HomeListAdapter(getActivity(),re4.getRecommendList());
							((PullToRefreshListView)mlistViewList.get(0))
									.setAdapter(RecommendAdapter);
						}
						// Executed before mapId and mapNewsId are updated, so the count request
						// carries the ids from the previous first load.
						new Asyn().execute(RecommendSize,new String[]{"1",mapId.get("推荐"),mapNewsId.get("推荐1")});
						// The first item of the fresh list becomes the saved start point and is
						// written to preferences for later launches.
						mapId.put("推荐", re4.getRecommendList().get(0).getId());
						
						mapNewsId.put("推荐1", re4.getRecommendList().get(0).getNewsuserid());
						
						PreferenceHelper.saveMap(getActivity(), mapId);
						
						PreferenceHelper.saveMap(getActivity(), mapNewsId);
					} else {
						if (re4.getRecommendList().size() > 0) {
							if (RecommendAdapter == null) {
								RecommendAdapter = new HomeListAdapter(getActivity(),re4.getRecommendList());
								((PullToRefreshListView)mlistViewList.get(0)).setAdapter(RecommendAdapter);
							}else {
								// Later pages are appended, creating the adapter if the first page
								// never arrived.
								RecommendAdapter.addAll(re4.getRecommendList());
							}					
							
						}
					}
					RecommendAdapter.notifyDataSetChanged();
					((PullToRefreshBase) mMusicianListViewList.get(0)).onRefreshComplete();
				}
				break;	
			case RecommendSize:
				
				com.solnoro.topnew.net.Result<InformationBean> re4_1 = (com.solnoro.topnew.net.Result<InformationBean>) res;
				// Shows how many items the request with the previous ids returned, as the update
				// count banner.
				TranslateAnim(txt_tx, re4_1.getRecommendList().size());
				break;		
			case Electricity:// 电商站点
				final com.solnoro.topnew.net.Result<ElectricityBean> re5 = (com.solnoro.topnew.net.Result<ElectricityBean>) res;				
				final PullToRefreshListView listView=getPulltoRefreshList("电商");
				if (listView!=null) {
					int page01 = StringUtils.toInt(listView.getTag());
					if (page01 == 1) {
						if (electricityAdapter != null) {
							electricityAdapter.clear();
						}
						// A first page replaces the adapter; later pages append only when
						// non-empty.
						electricityAdapter = new ElectricityAdapter(getActivity(), re5.list);
						listView.setAdapter(electricityAdapter);	
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
								Intent in = new Intent(getActivity(), WebActivity.class);
								// arg2 is reduced by one before indexing re5.list, so position 1
								// opens the first item, passing its name and link to WebActivity.
								in.putExtra("name", re5.list.get(arg2-1).getElectricityname());
								in.putExtra("link", re5.list.get(arg2-1).getElectricityhref());
								startActivity(in);
							}
						});
					} else {
						if (re5.list.size() > 0)
							electricityAdapter.addAll(re5.list);
					}
					electricityAdapter.notifyDataSetChanged();
					listView.onRefreshComplete();		
				}

				break;			

			case OtherItem:// 其他的站点	
				final com.solnoro.topnew.net.Result<InformationBean> reOther = (com.solnoro.topnew.net.Result<InformationBean>) res;
				// The tab is found by the title carried in mapStr; if the titles were rebuilt and
				// the title is gone, the result is dropped.
				final int pos = getTitleIndex(mapStr);
				if (pos < 0) {
					break;
				}
				final PullToRefreshListView otherView = (PullToRefreshListView) mMusicianListViewList.get(pos);
			
				if (reOther.recommendList == null||reOther.recommendList.size()==0) {
					
					TranslateAnim(txt_tx, reOther.recommendList == null ? 0 : reOther.recommendList.size());
					otherView.onRefreshComplete();
				}else {
					// Data arrived, so the next pull-down on this tab sends the saved ids.
					isRefreshing.set(pos, false);
					int pageOther = StringUtils.toInt(otherView.getTag());
					if (pageOther == 1) {
						if (otherListAdapter[pos] != null) {
							if (reOther.recommendList.size() > 0)
								otherListAdapter[pos].addAllRe(reOther.recommendList);
						} else {
							otherListAdapter[pos] = new HomeListAdapter(getActivity(), reOther.recommendList);
							otherView.setAdapter(otherListAdapter[pos]);
						}
						// As for "推荐", the count request is sent with the ids saved before this
						// load, and the new first item's ids are then saved.
						new Asyn().execute(OtherItemSize,new String[]{listData.get(pos).getId(), "1",mapStr,mapId.get(mapStr),mapNewsId.get(mapStr+"1") });
						
						mapId.put(mapStr, reOther.recommendList.get(0).getId());
						mapNewsId.put(mapStr+"1", reOther.recommendList.get(0).getNewsuserid());
						
						PreferenceHelper.saveMap(getActivity(), mapId);
						PreferenceHelper.saveMap(getActivity(), mapNewsId);
					} else {
						if (reOther.recommendList.size() > 0) {
							if (otherListAdapter[pos] == null) {
								otherListAdapter[pos] = new HomeListAdapter(getActivity(), reOther.recommendList);
								otherView.setAdapter(otherListAdapter[pos]);
							}else {
								otherListAdapter[pos].addAll(reOther.recommendList);	
							}
																					

						}
					}
					otherListAdapter[pos].notifyDataSetChanged();
					otherView.onRefreshComplete();	
					
				}
					
				
				break;	
			case OtherItemSize:
				
				com.solnoro.topnew.net.Result<InformationBean> reOther_1 = (com.solnoro.topnew.net.Result<InformationBean>) res;
				
				TranslateAnim(txt_tx, reOther_1.recommendList.size());
				break;		
			case CityHot:// 同城热点
				com.solnoro.topnew.net.Result<InformationBean> recity = (com.solnoro.topnew.net.Result<InformationBean>) res;

				PullToRefreshListView listView_city=getPulltoRefreshList(PreferenceHelper.GetCity(getActivity()));
				if (listView_city!=null) {
					
					// A type of "1" marks success; a failure rolls the tag back so the next
					// pull-up asks for the same page again, e.g. failed page 3 leaves tag "2" and
					// the next pull-up requests 3.
					if (recity.getType().equals("1")) {
						int page = StringUtils.toInt(listView_city.getTag());
						
						if (page == 1) {
							if (CityHotAdapter != null) {
								CityHotAdapter.clear();
							}
							CityHotAdapter = new HomeListAdapter(getActivity(), recity.list);
							listView_city.setAdapter(CityHotAdapter);	
							CityHotAdapter.notifyDataSetChanged();
						} else {
							if (recity.list.size() > 0)
								CityHotAdapter.addAll(recity.list);
							CityHotAdapter.notifyDataSetChanged();
						}
						
						listView_city.onRefreshComplete();	
					} else {
						int page = StringUtils.toInt(listView_city.getTag());
						if (page > 1) {
							listView_city.setTag(String.valueOf(page - 1));
						}
						listView_city.onRefreshComplete();
					}
					// An empty successful list also shows a no-more-data toast.
					if (recity.list != null&&recity.list.size()<=0) {
						Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
						listView_city.onRefreshComplete();
					}
						
				}

				break;
					
			case GetSpace:// 目的地列表
				com.solnoro.topnew.net.Result<MMDBean> respace = (com.solnoro.topnew.net.Result<MMDBean>) res;
				// On success every destination gets a sort letter and the list is sorted before a
				// new adapter is attached; a failure leaves the previous list shown.
				if (respace.getType().equals("1")) {
					entityList = filledData(respace.list);
					// 根据a-z进行排序源数据
					Collections.sort(entityList, pinyinComparator);
					descAdapter = new AllDescAdapter01(entityList,getActivity());
					desclistView.setAdapter(descAdapter);

				}
				break;
			case Experience:
				final com.solnoro.topnew.net.Result<ExperienceItemEntity> re8 = (com.solnoro.topnew.net.Result<ExperienceItemEntity>) res;
				// Success replaces or appends depending on the tag; failure lowers the tag by one
				// so the failed page is requested again next time.
				if (re8.getType().equals("1")) {
				final PullToRefreshListView listView_ty = getPulltoRefreshList("体验");
					if (listView_ty !=null) {
						
					int pageExperience = StringUtils.toInt(listView_ty.getTag());
					if (pageExperience == 1) {
						if (Experienceadapter != null) {
							Experienceadapter.clear();
						}
						Experienceadapter = new ExperienceItemAdapter(getActivity(),re8.list);
						listView_ty.setAdapter(Experienceadapter);						
					} else {
						if (re8.list.size() > 0)
							Experienceadapter.addAll(re8.list);
					}
					Experienceadapter.notifyDataSetChanged();
					listView_ty.onRefreshComplete();
					}
				} else {
					PullToRefreshListView listView_ty_err = getPulltoRefreshList("体验");
					if (listView_ty_err != null) {
						int page = StringUtils.toInt(listView_ty_err.getTag());
						if (page > 1) {
							listView_ty_err.setTag(String.valueOf(page - 1));
						}
						listView_ty_err.onRefreshComplete();
					}
				}
				break;
				
			case TuiJianMDD:
				final com.solnoro.topnew.net.Result<Destination> re9 = (com.solnoro.topnew.net.Result<Destination>) res;
				// The grid gets a new adapter on each successful result, and its click handler
				// marks only the tapped destination as selected.
				if (re9.getType().equals("1")) {
					
					if (mudd != null) {
						mudd.clear();
					}
					mudd = new TuiJianMDDAdapter(getActivity(), re9.list);
					MDDgrid.setAdapter(mudd);	
					// Copies the references, so setSelect changes the same objects the grid
					// adapter shows.
					final List<Destination> list=new ArrayList<Destination>();
					for (int i = 0; i < re9.list.size(); i++) {
						list.add(re9.list.get(i));
					}
					MDDgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {							
							for (int i = 0; i < list.size(); i++) {
								if (i==arg2) {
									list.get(i).setSelect(true);
								}else {
									list.get(i).setSelect(false);
								}
								mudd.notifyDataSetChanged();
							}	
						}
					});
				}
				break;
				
			case GetDingYueList:
				final PullToRefreshScrollView scollView_dy = getPulltoRefreshScroll("订阅");
				if (scollView_dy!=null) {
					final MyListView listView_dy=getListView("订阅");
					// re_dy is replaced by every response, so later emptiness checks see only the
					// last page fetched.
					re_dy = (com.solnoro.topnew.net.Result<User>) res;
					int page = StringUtils.toInt(scollView_dy.getTag());
					// The first page, or any page while no adapter exists, decides between the
					// empty prompt, layout_01, and the list, layout_02.
					if (page == 1 || adapter == null) {
						if (re_dy.list == null||re_dy.list.size()==0) {
							layout_01.setVisibility(View.VISIBLE);
							layout_02.setVisibility(View.GONE);
							scollView_dy.onRefreshComplete();
							// Leaves the switch early so notifyDataSetChanged is not called on a
							// null adapter.
							break;
						} else {
							layout_02.setVisibility(View.VISIBLE);
							layout_01.setVisibility(View.GONE);
							if (adapter != null) {
								adapter.clear();
							}
							adapter = new MySubscriptionAdapter(getActivity(), re_dy.list);
							listView_dy.setAdapter(adapter);	
						}

					
					} else {
						if (re_dy.list.size() > 0)
							adapter.addAll(re_dy.list);
						
					}
					adapter.notifyDataSetChanged();
					scollView_dy.onRefreshComplete();	
				}
				break;
				case GetVideoList://视频
					final PullToRefreshScrollView scollView_video = getPulltoRefreshScroll("视频");
					if (scollView_video!=null) {
						final MyListView listView_video=getListView("视频");
						re_video = (com.solnoro.topnew.net.Result<TestBean>) res;
						int page = StringUtils.toInt(scollView_video.getTag());
						// Page 1 replaces the video adapter; later pages append only when they
						// bring items.
						if (page == 1) {
							if (mVideoAdapter != null) {
								mVideoAdapter.clear();
							}
							mVideoAdapter = new TestAdapter(getActivity(),re_video.list);
							listView_video.setAdapter(mVideoAdapter);	
							mVideoAdapter.notifyDataSetChanged();

						
						} else {
							if (re_video.list.size() > 0){
								mVideoAdapter.addAll(re_video.list);
								mVideoAdapter.notifyDataSetChanged();
							}
							
						}

						scollView_video.onRefreshComplete();	
					}
					break;
			default:
				break;
			}
		}
	}

	@Override
	public void DoShare(int position) {
		
	}

	@Override
	public void DoComment(int position) {
		
	}

	@Override
	public void DoDown(int position) {
		
	}

	@Override
	public void DoZan(int position) {
		
	}
	/**
	 * Shows the banner with the count, e.g. 12 gives "旅友头条搜索引擎有12条更新", or the no-update text when
	 * the count is 0 or less, fades it in over 2000 ms and hides it when the fade ends.
	 */
	public void TranslateAnim(final TextView view, int str_num) {
		view.setVisibility(View.VISIBLE);
		if (str_num > 0) {
			view.setText("旅友头条搜索引擎有" + str_num + "条更新");
		} else {
			view.setText("暂无更新，请稍后再试");
		}

		AlphaAnimation anim = new AlphaAnimation(0, 1);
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
	 * Listens for the two action strings; it must be matched by unregisterBoradcastReceiver in
	 * onDestroy.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(CLEARDATA);
		myIntentFilter.addAction(CLEARLISTDATA);
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	public void unregisterBoradcastReceiver() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}
	/**
	 * Resets selection, cached data and the three aligned lists, and removes the tabs, so
	 * initTopAndContentView can rebuild from the new titles; loadMorePage and isRefreshing are
	 * refilled there, one entry per title.
	 */
	private void ClearData(){
		index_position = 0;
		if (entityList != null) {
			entityList.clear();
			descAdapter = null;
		}
		if (re_dy.list != null) {
			re_dy.list.clear();
		}
		
		if (RecommendAdapter!= null) {
			RecommendAdapter.clear();
			RecommendAdapter = null;
		}
		if (CityHotAdapter != null) {
			CityHotAdapter.clear();
			CityHotAdapter = null;
		}		
		electricityAdapter = null;
		Experienceadapter = null;
		// Setting the list to null makes the "视频" check in ModifyTextColor reload videos on the
		// next selection.
		re_video.list = null;
		loadMorePage.clear();
		isRefreshing.clear();
		mMusicianViewList.clear();
		mMusicianListViewList.clear();
		mlistViewList.clear();
		mHorizontalTitleLayout.removeAllViews();
	}

}
