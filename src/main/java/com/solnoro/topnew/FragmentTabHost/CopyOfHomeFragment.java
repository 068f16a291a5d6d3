/*
 * Builds the home screen as a horizontal strip of tabs over a ViewPager, with one page per tab,
 * and loads each page's list from the backend through the inner Asyn task. onResume requests the
 * tab titles once. The result clears all cached pages and adapters, then prepends a "推荐" tab and,
 * when a city is saved, a city tab at position 1. addTitleTextView then builds three parallel
 * lists (tab labels, page views, list views) that share one index. Tab clicks, swipes and
 * pull-to-refresh gestures turn that index into a request code, and onResult routes each response
 * back to the page it finds by tab text, using the page view's tag as its current page number.
 */
package com.solnoro.topnew.FragmentTabHost;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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
import com.solnoro.topnew.adapter.VideoAdapter.OnCommentClickListener;
import com.solnoro.topnew.adapter.VideoAdapter.OnDownClickListener;
import com.solnoro.topnew.adapter.VideoAdapter.OnShareClickListener;
import com.solnoro.topnew.adapter.VideoAdapter.OnZanClickListener;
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
import com.solnoro.topnew.net.Result;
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
import com.solnoro.topnew.widget.SideBar.OnTouchingLetterChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the search icon, the tab chooser arrow and the two
 * subscription buttons. It also receives delete, share, comment, down and like callbacks from list
 * adapters; all of these except delete only show a short toast.
 */
public class CopyOfHomeFragment extends Fragment implements
		HomeListAdapter.OnDeleteClickListener, OnClickListener,
		OnZanClickListener, OnDownClickListener, OnCommentClickListener,
		OnShareClickListener {
	/**
	 * Holds the tab labels inside horizontalScrollView; labels are added in the same order as the
	 * pager pages.
	 */
	private LinearLayout mHorizontalTitleLayout;// 滚动条布局容器
	private ViewPager mViewPager;// 翻页视图

	private HorizontalScrollView horizontalScrollView;
	private MyPagerAdapter mPageAdapter;// 翻页适配器

	/**
	 * Read in onPageSelected to centre the selected tab label on screen.
	 */
	int screenWidth;// 分辨率宽度

	/**
	 * Index of the selected tab, written by tab clicks and page changes. onPageSelected compares
	 * against it, so a page change that a tab click has already handled is not handled a second
	 * time.
	 */
	private int index_position = 0;
	private String typeid = "0";// 标题 id

	/**
	 * The three lists are parallel: entry i of each belongs to the same tab. Every addition must
	 * go to all three in the same order, as addTitleTextView does, or indexes from the pager and
	 * the tab strip point at the wrong page.
	 */
	private List<TextView> mMusicianViewList = new ArrayList<TextView>();// 标签列表
	private List<View> mMusicianListViewList = new ArrayList<View>();// 标签对应的页面
	private List<View> mlistViewList = new ArrayList<View>();// 页面中的列表

	private HomeListAdapter mHomeListAdapter;// 列表适配器
	private ImageView btn_arrow;
	MyGridView MDDgrid;
	private TextView txt_tx;
	private VideoAdapter mVideoAdapter;// 视频适配器
	ImageView imageRight;
	private MyOrderAdapter mMyOrderAdapter;// 订阅适配器
	private DestinationAdapter destinationAdapter;// 目的地适配器
	private ElectricityAdapter electricityAdapter;// 电商适配器
	private DestinationProvinceAdapter provinceAdapter;// 目的地适配器 省
	private DestinationCityAdapter cityAdapter;
	int screenHeight;
	private RelativeLayout loading;
	/**
	 * Request codes passed as the first argument to Asyn.execute; doInBackground and onResult both
	 * switch on them. AllCity is also the request code used for the city picker activity.
	 */
	private static final int GetInformation = 0;// 资讯列表
	private static final int AllCity = 2;// 所有地区
	private static final int GetDestination = 3;// 目的地
	private static final int Recommend = 4;// 推荐列表
	private static final int Electricity = 5;// 电商
	private static final int OtherItem = 6;// 选择其他
	private static final int CityHot = 7;// 选择定位城市
	private static final int GetSpace = 8;// 目的地全部数据
	private static final int Experience = 9;// 体验
	private static final int TuiJianMDD = 10;// 推荐目的地
	private static final int GetDingYueList = 11;// 订阅列表

	/**
	 * Shares the value 0 with GetInformation, so executing GetInformation runs the title-list
	 * request. For the same reason, a result from the tab chooser, started with request code 0,
	 * matches this case in onActivityResult.
	 */
	private static final int GetTitleList = 0;// 标题栏列表

	TextView txt_location;

	LinearLayout layout_01;
	LinearLayout layout_02;
	TextView btn_add01;
	TextView btn_add02;
	TextView btn_destination;

	Dialog mDialog;
	CheckBox cb01;
	CheckBox cb02;
	CheckBox cb03;
	TextView btn_cancel;
	TextView btn_submmit;

	MyListView OtherListView;
	HomeListAdapter OtherAdapter;
	private HomeListAdapter RecommendAdapter;
	private HomeListAdapter CityHotAdapter;
	private ExperienceItemAdapter Experienceadapter;
	GridView gridView;
	/**
	 * Per-tab load-more counters, indexed like the tab lists. Only "推荐" and the generic tabs use
	 * them; the other named tabs keep their page count in the page view's tag instead.
	 */
	int[] loadMorePage;// 定义标签的 加载总页数

	PullToRefreshScrollView OtherScollView;
	TuiJianMDDAdapter mudd;
	List<Destination> list;
	/**
	 * Tab titles from the last title-list result, plus the locally added tabs. It stays null until
	 * the first result arrives, which is what makes onResume fetch the titles.
	 */
	List<TitleBarBean> listData;
	int RequestNum = 0;
	/**
	 * Last subscription result. ModifyTextColor refetches subscriptions only while its list is
	 * null or empty.
	 */
	Result<User> re_dy = new Result<User>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The theme is applied before inflating, so the inflated layout resolves its theme
		// attributes with it.
		getActivity().setTheme(BaseActivity.GetTheme(getActivity()));
		return inflater.inflate(R.layout.layout_home, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView looks views up through the activity, so it runs here, after the fragment's view
		// exists in the activity hierarchy, rather than in onCreateView.
		initView();

	}

	/**
	 * Finds the tab strip, pager and header views in the activity, records the screen size for tab
	 * centring, and routes the arrow and search icon to onClick. It then starts an update check
	 * with a false flag. The tab pages are built later, when the title list arrives.
	 */
	private void initView() {
		pinyinComparator = new DescPinyinComparator();
		cityName = PreferenceHelper.GetCity(getActivity());

		imageRight = (ImageView) getActivity().findViewById(R.id.imageRight);
		horizontalScrollView = (HorizontalScrollView) getActivity()
				.findViewById(R.id.hscrollview);
		mHorizontalTitleLayout = (LinearLayout) getActivity().findViewById(
				R.id.title_bar);
		loading = (RelativeLayout) getActivity().findViewById(R.id.loading);
		mViewPager = (ViewPager) getActivity().findViewById(R.id.musicianPager);
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		btn_arrow = (ImageView) getActivity().findViewById(R.id.btn_arrow);
		btn_arrow.setOnClickListener(this);
		imageRight.setOnClickListener(this);
		txt_tx = (TextView) getActivity().findViewById(R.id.txt_tx);
		mHorizontalTitleLayout.invalidate();
		// 版本更新
		UpdateManager.getUpdateManager().checkAppUpdate(getActivity(), false);

	}

	/**
	 * Creates a label and page for each title in order, then wires the pager, tab clicks and
	 * per-page refresh listeners. Calling it with the lists still holding old entries would mix
	 * old and new tabs, which is why onResult clears them first.
	 */
	private void initTopAndContentView(final List<TitleBarBean> list) {

		for (int i = 0; i < list.size(); i++) {

			if (list != null) {
				addTitleTextView(list.get(i).getInformationname(), list.get(i)
						.getId());

			}
			// The array is reallocated on each pass with length list.size(), so after the loop
			// there is one counter per title.
			loadMorePage = new int[list.size()];
		}
		// 定义标签的 加载页数
		for (int i = 0; i < loadMorePage.length; i++) {
			loadMorePage[i] = 0;
		}

		// 设置已有的布局文件
		for (int i = 0; i < mMusicianListViewList.size(); i++) {
			View v = mMusicianListViewList.get(i);
			mMusicianListViewList.get(i).setTag("1");
			if (v instanceof PullToRefreshScrollView) {
				((PullToRefreshScrollView) v).setMode(Mode.BOTH);
			}
		}

		// 一级标题
		final List<TextView> mTextViewList = mMusicianViewList;
		// 整体布局文件
		final List<View> mlistViewList1 = mMusicianListViewList;

		mPageAdapter = new MyPagerAdapter(getActivity(), mlistViewList1);

		for (int i = 0; i < mTextViewList.size(); i++) {
			// index and str are captured per tab, so each listener knows which tab it belongs to,
			// even though the loop variable moves on.
			final int index = i;
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// 此处设置标签间的间距
			mTextViewList.get(i).setPadding(20, 0, 20, 0);
			mTextViewList.get(i).setLayoutParams(ll);
			// 点击标签切换页面
			mTextViewList.get(i).setOnClickListener(mOnClickListener);
			final String str = list.get(i).getInformationname();
			Log.e("index", list.get(index).getInformationname());
			if (mlistViewList1.get(i) instanceof PullToRefreshScrollView) {
				((PullToRefreshScrollView) mlistViewList1.get(i))
						.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

							@Override
							public void onPullDownToRefresh(
									PullToRefreshBase<ScrollView> refreshView) {
								Log.e("str", str);
								// Position 1 is where onResult inserts the saved city tab. Its
								// page is looked up by the current city name at pull time, because
								// the city, and so the tab text, can change after the listener was
								// attached. Other tabs use the page of the currently selected tab.
								if (index == 1) {
									initRefresh(list, index, PreferenceHelper
											.GetCity(getActivity()),
											getPulltoRefreshList(PreferenceHelper
													.GetCity(getActivity())));
								} else {
									initRefresh(list, index, str,
											((PullToRefreshScrollView) mMusicianListViewList
													.get(index_position)));
								}

							}

							@Override
							public void onPullUpToRefresh(
									PullToRefreshBase<ScrollView> refreshView) {
								Log.e("str", str);
								if (index == 1) {
									initLoadMore(list, index, PreferenceHelper
											.GetCity(getActivity()),
											getPulltoRefreshList(PreferenceHelper
													.GetCity(getActivity())));
								} else {
									initLoadMore(list, index, str,
											((PullToRefreshScrollView) mMusicianListViewList
													.get(index_position)));
								}

							}

						});
			}
			// 加入标签
			mHorizontalTitleLayout.addView(mTextViewList.get(i));
		}
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setCurrentItem(0);
		// Keeps tab colours, data loading and the strip's scroll position in step when the user
		// swipes between pages.
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// After a tab click, mOnClickListener has already stored the new position, so this
				// returns early instead of running ModifyTextColor twice.
				if (index_position != position) {

					index_position = position;// 更新index
					mOnClickListener.onClick(mTextViewList.get(position));// 调用监听器的点击事件，主要是设置当前体文字体颜色
				} else
					return;
				for (int i = 0; i < mHorizontalTitleLayout.getChildCount(); i++) {
					View checkView = mHorizontalTitleLayout
							.getChildAt(index_position);// 获取当前view
					int width = checkView.getMeasuredWidth();// 获取View的宽度
					int left = checkView.getLeft();// 获取View距离屏幕左边的距离
					// Scrolls so the tab's centre meets the screen centre. For example, with left
					// 300, width 100 and screenWidth 1080, the result is 300 + 50 - 540 = -190.
					// HorizontalScrollView clamps that to 0, so tabs near the start leave the
					// strip at its left edge.
					int scrollX = left + width / 2 - screenWidth / 2;// 使当前标签滚动到屏幕中间
					horizontalScrollView.smoothScrollTo(scrollX, 0);

				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
	}

	/**
	 * 用户点击项目的标签，修改字体颜色，并加载该标签的数据
	 * 
	 * @param v
	 */
	private void ModifyTextColor(View v) {
		List<TextView> mTextViewList = mMusicianViewList;
		// Colours the tab v red and all others with the default text colour, then stores its tag
		// and index and decides what to load. Most named tabs load only when their adapter or data
		// is missing, so reselecting them keeps their list. Generic tabs always reload from page
		// one.
		for (int i = 0; i < mTextViewList.size(); i++) {
			if (v == mTextViewList.get(i)) {
				mTextViewList.get(i).setTextColor(
						mTextViewList.get(i).getResources()
								.getColor(R.color.red));

				typeid = mTextViewList.get(i).getTag().toString();
				index_position = i;
				String str = mTextViewList.get(i).getText().toString();
				// "目的地" always refreshes the recommended destinations but fetches the full list
				// only while entityList is empty.
				if (str.equals("目的地")) {// 目的地
					new Asyn().execute(TuiJianMDD);
					if (entityList == null || entityList.size() == 0) {
						new Asyn().execute(GetSpace);
					}

				} else if (str.equals("推荐")) {// 推荐
					// The cached adapters are nulled when the title list reloads, so after a
					// reload these tabs fetch again on their first selection.
					if (RecommendAdapter == null) {
						new Asyn().execute(Recommend, "1", "1");
					}

				} else if (str.equals("电商")) {// 电商
					if (electricityAdapter == null) {
						new Asyn().execute(Electricity, "1");
					}

				}

				else if (str.equals("体验")) {// 体验
					if (Experienceadapter == null) {
						new Asyn().execute(Experience, "1");
					}

				} else if (str.equals("订阅")) {// 订阅
					if (re_dy.list == null || re_dy.list.size() == 0) {
						new Asyn().execute(GetDingYueList, "1");
					}

				} else if (str.equals(PreferenceHelper.GetCity(getActivity()))) {// 地区
					if (CityHotAdapter == null) {
						new Asyn().execute(CityHot, "1");
					}
				} else {// 其他
					// Generic tabs share OtherListView and OtherScollView, which point at the page
					// selected last. OtherItem responses are written there, so switching to
					// another generic tab redirects where results land.
					OtherListView = (MyListView) mlistViewList.get(i);
					OtherScollView = ((PullToRefreshScrollView) mMusicianListViewList
							.get(i));
					OtherScollView.setTag("1");
					loadMorePage[i] = 0;// 当前请求 条数置为0
					// Arguments are the tab's id as infoid, page "1", and mode "1" for a first
					// page.
					new Asyn().execute(OtherItem,
							listData.get(i).getId(), "1", "1");
				}

			} else {
				mTextViewList.get(i).setTextColor(
						v.getResources().getColor(R.color.txt_app_color));
			}
		}
	}

	// 标签点击监听器
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// ModifyTextColor runs before setCurrentItem, so index_position already matches when
			// onPageSelected fires and that callback returns early.
			ModifyTextColor(v);
			index_position = mMusicianViewList.indexOf(v);
			mViewPager.setCurrentItem(index_position);
		}
	};

	/**
	 * Adds the label for one title, then inflates and registers its page and list, choosing the
	 * layout by title. Each branch adds exactly one entry to mMusicianListViewList and one to
	 * mlistViewList to keep the three lists aligned with mMusicianViewList.
	 */
	public void addTitleTextView(String Typename, String id) {

		mMusicianViewList.add(getTextView(Typename, id));

		if (Typename.equals("推荐")) {
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_information, null);
			// The casts require the root of this layout to be a PullToRefreshScrollView holding a
			// MyListView with id listView.
			mMusicianListViewList.add((PullToRefreshScrollView) v);
			mlistViewList.add((MyListView) v.findViewById(R.id.listView));
			EditText edit_search = (EditText) v.findViewById(R.id.edit_search);
			TextView txt_time = (TextView) v.findViewById(R.id.txt_time);
			txt_time.setText(StringUtils.StringData());
			TextView txt_tianqi = (TextView) v.findViewById(R.id.txt_tianqi);
			txt_tianqi.setText("");
			edit_search.setOnClickListener(this);

		} else if (Typename.equals("视频")) {
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_video, null);
			mMusicianListViewList.add((PullToRefreshScrollView) v);
			mlistViewList.add((MyListView) v.findViewById(R.id.listView));
			TextView txt_time = (TextView) v.findViewById(R.id.txt_time);
			txt_time.setText(StringUtils.StringData());
			TextView txt_tianqi = (TextView) v.findViewById(R.id.txt_tianqi);
			txt_tianqi.setText("");
		} else if (Typename.equals("目的地")) {// 目的地
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_dest, null);

			LinearLayout scoll = (LinearLayout) v
					.findViewById(R.id.home_listView);

			View add_view = LayoutInflater.from(getActivity()).inflate(
					R.layout.add_view_layout, null);
			MDDgrid = (MyGridView) add_view.findViewById(R.id.mygridView);
			// The recommended-destination grid is attached as a list header, so it scrolls
			// together with the full destination list.
			desclistView = (ListView) v.findViewById(R.id.country_lvcountry);// 全部目的地列表
			desclistView.addHeaderView(add_view);
			mMusicianListViewList.add(scoll);
			mlistViewList.add(desclistView);
			TextView dialog = (TextView) v.findViewById(R.id.dialog);
			SideBar sidrbar = (SideBar) v.findViewById(R.id.sidrbar);
			sidrbar.setTextView(dialog);
			// 设置右侧触摸监听
			sidrbar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

				@Override
				public void onTouchingLetterChanged(String s) {
					// 该字母首次出现的位置
					if (desclistView != null && descAdapter != null) {
						// getPositionForSection returns -1 when no entry starts with the touched
						// letter; in that case the list does not move.
						int position = descAdapter
								.getPositionForSection(s.charAt(0));
						if (position != -1) {
							desclistView.setSelection(position);
						}
					}

				}
			});
			ClearEditText edit_fans = (ClearEditText) v.findViewById(R.id.edit_fans);
			LinearLayout layout = (LinearLayout) v
					.findViewById(R.id.layuot_edit);
			TextView txt_time = (TextView) v.findViewById(R.id.txt_time);
			txt_time.setText(StringUtils.StringData());

			TextView txt_tianqi = (TextView) v.findViewById(R.id.txt_tianqi);
			txt_tianqi.setText("");
			edit_fans.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					// Any exception while filtering is swallowed. Typing before the destination
					// list and its adapter have loaded therefore leaves the screen unchanged.
					try {
						if (!StringUtils.isEmptyOrNull(s.toString())) {
							filterData(s.toString());
						} else {
							filterData("");
						}

					} catch (Exception e) {
					}

				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}

				@Override
				public void afterTextChanged(Editable arg0) {

				}
			});
		} else if (Typename.equals("订阅")) {
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_order, null);
			mMusicianListViewList.add((PullToRefreshScrollView) v);
			mlistViewList.add((MyListView) v.findViewById(R.id.listView));
			layout_01 = (LinearLayout) v.findViewById(R.id.layout_01);
			btn_add01 = (TextView) v.findViewById(R.id.btn_add01);
			layout_02 = (LinearLayout) v.findViewById(R.id.layout_02);
			btn_add02 = (TextView) v.findViewById(R.id.btn_add02);
			btn_add01.setOnClickListener(this);
			btn_add02.setOnClickListener(this);
		} else if (Typename.equals(PreferenceHelper.GetCity(getActivity()))) {
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_nomal, null);

			LinearLayout layoutview = (LinearLayout) v
					.findViewById(R.id.layoutview);
			mMusicianListViewList.add((PullToRefreshScrollView) v);
			mlistViewList.add((MyListView) v.findViewById(R.id.listView));
			ImageView arraw = (ImageView) v.findViewById(R.id.arraw);
			arraw.setVisibility(View.VISIBLE);
			TextView txt_time = (TextView) v.findViewById(R.id.txt_time);
			txt_time.setVisibility(View.GONE);
			txt_time.setText(StringUtils.StringData());
			TextView txt_tianqi = (TextView) v.findViewById(R.id.txt_tianqi);
			txt_tianqi.setText("点击切换城市 ");
			layoutview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent in = new Intent(getActivity(), AllCityActivity.class);
					startActivityForResult(in, AllCity);
				}
			});

		} else {
			View v = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_nomal, null);
			mMusicianListViewList.add((PullToRefreshScrollView) v);
			mlistViewList.add((MyListView) v.findViewById(R.id.listView));
			TextView txt_time = (TextView) v.findViewById(R.id.txt_time);
			txt_time.setText(StringUtils.StringData());
			TextView txt_tianqi = (TextView) v.findViewById(R.id.txt_tianqi);
			txt_tianqi.setText("");
		}

	}

	/**
	 * 选择标签 设置属性
	 * 
	 * @param title
	 * @param id
	 */
	private TextView getTextView(String title, String id) {
		// The tab's id is stored as its tag, which ModifyTextColor copies into typeid. "推荐" starts
		// red because it is the tab selected when the pager opens at item 0.
		TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(
				R.layout.part_textview, null);
		tv.setText(title);
		tv.setTag(id);
		if (title.equals("推荐")) {
			tv.setTextColor(tv.getResources().getColor(R.color.red));
		}
		return tv;
	}

	String cityName = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_location:// 点击选择地区
			Toast.makeText(getActivity(), "点击选择其他城市", Toast.LENGTH_SHORT).show();
			break;
		case R.id.imageRight:// 搜索
			Intent in3 = new Intent(getActivity(), SearchActivity.class);
			startActivity(in3);
			break;
		case R.id.btn_arrow:// 点击选择标签
			// The chooser receives the current position as a string extra and is started with
			// request code 0. onActivityResult treats that code as GetTitleList and rebuilds the
			// tabs.
			Intent in = new Intent(getActivity(), ChooseTitleBarActivity.class)
					.putExtra("position", String.valueOf(index_position));
			startActivityForResult(in, 0);

			break;
		case R.id.btn_add01:// 添加订阅
			Intent in1 = new Intent(getActivity(), TopTopicActivity.class);
			startActivity(in1);
			break;
		case R.id.btn_add02:// 添加订阅
			Intent in2 = new Intent(getActivity(), TopTopicActivity.class);
			startActivity(in2);
			break;

		default:
			break;
		}

	}

	@Override
	public void DoDelete(int position) {
		// A new dialog is built on each call and stored in mDialog, so the cancel listener
		// dismisses the dialog that was just shown.
		mDialog = new Dialog(getActivity(), R.style.MyDialogStyleBottom);
		mDialog.setContentView(R.layout.dialog_delete_layout);
		cb01 = (CheckBox) mDialog.findViewById(R.id.cb01);
		cb02 = (CheckBox) mDialog.findViewById(R.id.cb02);
		cb03 = (CheckBox) mDialog.findViewById(R.id.cb03);
		btn_cancel = (TextView) mDialog.findViewById(R.id.btn_cancel);
		btn_submmit = (TextView) mDialog.findViewById(R.id.btn_submmit);
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});
		btn_submmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});
		mDialog.show();
	}

	@Override
	public void DoShare(int position) {
		// 转发
		Toast.makeText(getActivity(), "转发", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void DoComment(int position) {
		Toast.makeText(getActivity(), "评论", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void DoDown(int position) {
		Toast.makeText(getActivity(), "踩", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void DoZan(int position) {
		Toast.makeText(getActivity(), "赞", Toast.LENGTH_SHORT).show();
	}

	MySubscriptionAdapter adapter;
	List<MMDBean> entityList;
	AllDescAdapter01 descAdapter;
	ListView desclistView;
	DescPinyinComparator pinyinComparator;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that carry no Intent are ignored, so the tabs stay as they were.
		if (data != null) { // 回调传的数据不为空
			switch (requestCode) {
			case GetTitleList:
				Log.e("listdata", "空数据2");
				new Asyn().execute(GetInformation);

				break;
			case AllCity:// 搜索城市列表 选择
				String name = data.getStringExtra("name");
				// A trailing or inner "市" is removed before saving, so the stored name is the form
				// used for the city tab's text and for the comparisons in the load and refresh
				// methods.
				PreferenceHelper.SaveCity(getActivity(),
						name.replace("市", ""));

				// Tab 1 is renamed before its page is looked up by the new name. If the order were
				// reversed, getPulltoRefreshList would find no match and return null.
				mMusicianViewList.get(1).setText(
						PreferenceHelper.GetCity(getActivity()));
				getPulltoRefreshList(
						PreferenceHelper.GetCity(getActivity())).setTag("1");
				new Asyn().execute(CityHot, "1");
				break;
			default:
				break;
			}

		}

	}

	// 从服务器中获取下一页数据
	private void initLoadMore(List<TitleBarBean> list, int i, String type,
			PullToRefreshScrollView mScorllView) {
		// Requests the next page for tab i, choosing the request code by tab name. Pages whose
		// refresh mode is DISABLED load nothing.
		if (mScorllView.getMode() == Mode.DISABLED) {
			return;
		}
		if (type.equals("推荐")) {
			// The counter starts at 0, so the first pull-up requests page "1" with mode "2", and
			// onResult appends that page with addAll.
			loadMorePage[i]++;
			final int num = loadMorePage[i];
			Log.e("------------", num + "");
			new Asyn().execute(Recommend, String.valueOf(num), "2");

		} else if (type.equals("电商")) {
			// Tag "1" becomes "2" and page 2 is requested. Because the tag is no longer 1,
			// onResult appends rather than replacing the adapter.
			int page = StringUtils.toInt(mScorllView.getTag()) + 1;
			mScorllView.setTag(String.valueOf(page));
			new Asyn().execute(Electricity, String.valueOf(page));

		} else if (type.equals("体验")) {
			int page = StringUtils.toInt(mScorllView.getTag()) + 1;
			mScorllView.setTag(String.valueOf(page));
			new Asyn().execute(Experience, String.valueOf(page));
		} else if (type.equals("订阅")) {
			int page = StringUtils.toInt(mScorllView.getTag()) + 1;
			mScorllView.setTag(String.valueOf(page));
			new Asyn().execute(GetDingYueList, String.valueOf(page));
		} else if (type.equals(PreferenceHelper.GetCity(getActivity()))) {
			int page = StringUtils.toInt(mScorllView.getTag()) + 1;
			mScorllView.setTag(String.valueOf(page));
			new Asyn().execute(CityHot, String.valueOf(page));
		} else {
			loadMorePage[i]++;
			final int num = loadMorePage[i];
			new Asyn().execute(OtherItem, list
					.get(i).getId(), String.valueOf(num), "2");
		}
	}

	// 刷新或第一次进入从服务器获取该内容默认的条数数据
	private void initRefresh(List<TitleBarBean> list, int i, String type,
			PullToRefreshScrollView mScorllView) {

		// Reloads tab i from the top, or for "推荐" and the generic tabs, requests the next page in
		// refresh mode.
		if (mScorllView.getMode() == Mode.DISABLED) {
			return;
		}

		if (type.equals("推荐")) {
			// "推荐" refresh advances the tag instead of resetting it. Tag "1" becomes 2 and page 2
			// is requested with mode "1"; onResult then sees page 2 and merges the items with
			// addAllRe instead of replacing the adapter.
			final int page = StringUtils.toInt(mScorllView.getTag()) + 1;
			mScorllView.setTag(page);
			new Asyn().execute(Recommend, String.valueOf(page), "1");

		} else if (type.equals("电商")) {
			// These tabs reset the tag to "1", so onResult rebuilds their adapter from the first
			// page.
			mScorllView.setTag("1");
			new Asyn().execute(Electricity, "1");
		} else if (type.equals("体验")) {
			mScorllView.setTag("1");
			new Asyn().execute(Experience, "1");
		} else if (type.equals("订阅")) {
			mScorllView.setTag("1");
			new Asyn().execute(GetDingYueList, "1");
		} else if (type.equals(PreferenceHelper.GetCity(getActivity()))) {
			mScorllView.setTag("1");
			new Asyn().execute(CityHot, "1");
		} else {
			int page = StringUtils.toInt(mScorllView.getTag()) + 1;
			mScorllView.setTag(page);

			new Asyn().execute(OtherItem,
					list.get(i).getId(), String.valueOf(page), "1");

		}

	}

	// 根据标签的名称获取到刷新布局
	private PullToRefreshScrollView getPulltoRefreshList(String type) {
		// Finds a page by the text of its tab. If several tabs have the same text, the last match
		// wins. It returns null when nothing matches or no tabs exist yet, and the onResult
		// branches check for that.
		PullToRefreshScrollView list = null;

		if (mMusicianViewList == null || mMusicianViewList.size() == 0) {
			return null;
		}

		for (int i = 0; i < mMusicianViewList.size(); i++) {
			if (mMusicianViewList.get(i).getText().equals(type)) {
				list = (PullToRefreshScrollView) mMusicianListViewList.get(i);
			}
		}
		return list;
	}
	

	// 根据标签的名称获取到listView
	private MyListView getListView(String type) {
		// Same lookup as getPulltoRefreshList, but over mlistViewList. The cast requires a
		// MyListView, so it is not used for the "目的地" tab, whose list is a plain ListView.
		MyListView list = null;

		if (mMusicianViewList == null || mMusicianViewList.size() == 0) {
			return null;
		}

		for (int i = 0; i < mMusicianViewList.size(); i++) {
			if (mMusicianViewList.get(i).getText().equals(type)) {
				list = (MyListView) mlistViewList.get(i);
			}
		}
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Titles are fetched only while listData is null, so returning to this fragment keeps the
		// tabs built earlier.
		if (listData == null) {
			new Asyn().execute(GetTitleList);// 获取标题栏 列表数据
		}
		Log.d("登录用户ID------", PreferenceHelper.GetUserId(getActivity()));

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	// 全部目的地
	private List<MMDBean> filledData(List<MMDBean> stringArray) {
		// 重组列表增加A-Z标记字段
		List<MMDBean> mSortList = new ArrayList<MMDBean>();
		// Gives each destination a sort letter from the upper-cased first character of its
		// converted name: A to Z is kept, and anything else becomes "#". The entries are modified
		// in place, and the returned list holds the same objects.
		for (int i = 0; i < stringArray.size(); i++) {
			MMDBean sortModel = stringArray.get(i);
			// 汉字转换成拼音
			String pinyin = ChineseToEnglish.getPingYin(stringArray.get(i)
					.getDestinationname());
			String sortString = pinyin.substring(0, 1).toUpperCase();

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
		// An empty filter shows entityList itself, which is then sorted in place. Otherwise it
		// keeps entries whose name contains the text or whose converted name starts with it.
		// Either result is sorted with the same comparator used for the full list and pushed to
		// descAdapter.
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

	// 请求网络数据
	class Asyn extends AsyncTask<String, Object> {
		/**
		 * Shows the loading overlay only for the title-list request; onPreResult hides it again
		 * for the same request.
		 */
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			if (what == GetTitleList) {
				loading.setVisibility(View.VISIBLE);
			}

		}

		/**
		 * Holds the mode argument of a Recommend or OtherItem request for onResult to read: "1"
		 * for refresh or first page, "2" for load more. Each request uses a new Asyn, so each
		 * result sees the mode of its own request.
		 */
		String num = "1";

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			switch (what) {
			case GetTitleList: // 标题栏列表数据
			{
				Map<String, String> map = new HashMap<String, String>();
				// Titles are requested per device identifier, so the server decides the tab list
				// and its order for this device.
				map.put("deviceid",
						StringUtils.GetPhoneIMEI(getActivity()));
				return BaseApplication.mApplication.task.RequestInformation(
						"http://www.app-backend.example/information/app?", map, TitleBarBean.class
								.getSimpleName());
			}
			case Recommend: // 探索列表 推荐数据
			{
				// For Recommend, params[0] is the page and params[1] the mode; infoid is fixed at
				// "0", with 10 items per page.
				num = params[1];
				Map<String, String> map = new HashMap<String, String>();
				map.put("infoid", "0");
				map.put("page", params[0]);
				map.put("pagesize", "10");
				map.put("num", params[1]);
				return BaseApplication.mApplication.task.RequestRecommendPost(
						"http://www.app-backend.example/news/newslist1?", map);
			}

			case Electricity:
			{// 电商
				Map<String, String> map5 = new HashMap<String, String>();
				map5.put("pagesize", "10");
				map5.put("page", params[0]);
				return BaseApplication.mApplication.task.RequestInformation(
						"http://www.app-backend.example/electricity/electricitylist?", map5,
						ElectricityBean.class.getSimpleName());
			}

			case OtherItem: // 其他 数据
			{
				// For OtherItem, params are the tab id, the page and the mode, in that order.
				num = params[2];
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("infoid", params[0]);
				map1.put("page", params[1]);
				map1.put("pagesize", "10");
				map1.put("num", params[2]);
				return BaseApplication.mApplication.task.RequestRecommendPost(
						"http://www.app-backend.example/news/newslist1?", map1);
			}

			case CityHot:
			{// 当前城市热点
				Map<String, String> map5 = new HashMap<String, String>();
				// The city is read from preferences when the request runs, so a city changed in
				// the picker is used immediately.
				map5.put("cityname",
						PreferenceHelper.GetCity(getActivity()));
				map5.put("pagesize", "10");
				map5.put("page", params[0]);
				return BaseApplication.mApplication.task.CommonPost(
						"http://www.app-backend.example/news/getByArea?", map5,
						InformationBean.class.getSimpleName());
			}

			case GetSpace:
			{// 获取 目的地全部数据
				Map<String, String> map5 = new HashMap<String, String>();
				return BaseApplication.mApplication.task.CommonPost(
						"http://www.app-backend.example/destination/alllist", map5,
						MMDBean.class.getSimpleName());
			}

			case Experience:
			{// 体验
				Map<String, String> map5 = new HashMap<String, String>();
				map5.put("pagesize", "10");
				map5.put("page", params[0]);
				return BaseApplication.mApplication.task.CommonPost(
						"http://www.app-backend.example/games?", map5,
						ExperienceItemEntity.class.getSimpleName());
			}

			case TuiJianMDD: {// 推荐目的地
				Map<String, String> map5 = new HashMap<String, String>();

				return BaseApplication.mApplication.task.CommonPost(
						"http://www.app-backend.example/destination/list", map5,
						Destination.class.getSimpleName());
			}
			case GetDingYueList: {// 我的订阅 列表

				Map<String, String> map5 = new HashMap<String, String>();
				// Subscriptions are looked up by the logged-in user's id from preferences.
				map5.put("userid",
						PreferenceHelper
								.GetUserId(getActivity()));
				map5.put("pagesize", "10");
				map5.put("page", params[0]);

				return BaseApplication.mApplication.task.CommonPost(
						"http://www.app-backend.example/subscribe/subscribeUser?", map5,
						User.class.getSimpleName());

			}

			default:
				return null;
			}

		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			if (what == GetTitleList) {
				loading.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetTitleList:// 标签列表
				// Drops every per-tab cache and view before the new tabs are built, so the
				// lazy-load checks in ModifyTextColor start over. RecommendAdapter is left alone;
				// the Recommend request at the end replaces it, because the new first page carries
				// tag "1".
				if (entityList != null) {
					entityList.clear();
					descAdapter = null;
				}
				if (re_dy.list != null) {
					re_dy.list.clear();
				}

				electricityAdapter = null;
				Experienceadapter = null;
				CityHotAdapter = null;
				mMusicianViewList.clear();
				mMusicianListViewList.clear();
				mlistViewList.clear();
				mHorizontalTitleLayout.removeAllViews();
				Result<TitleBarBean> re = (Result<TitleBarBean>) result;
				listData = re.list;
				// Inserting at 0 and then 1 puts "推荐" first and the city second. This matches the
				// index 1 check in the refresh listeners and the rename of
				// mMusicianViewList.get(1) in onActivityResult.
				listData.add(0, new TitleBarBean("0", "推荐"));
				if (!StringUtils.isEmptyOrNull(PreferenceHelper
						.GetCity(getActivity()))) {
					listData.add(1, new TitleBarBean("0",
							PreferenceHelper.GetCity(getActivity())));
				}
				initTopAndContentView(listData);
				new Asyn().execute(Recommend, "1", "1");

				break;
			case Recommend:// 推荐列表
			{
				Result<InformationBean> re4 = (Result<InformationBean>) result;

				// Recommend results always go to the first page and list, where onResult placed
				// "推荐".
				if (num.equals("1")) {
					int page = 0;
					page = StringUtils.toInt(mMusicianListViewList.get(0)
							.getTag());
					// Page 1 replaces the adapter, a higher page from a refresh is merged through
					// addAllRe, and mode "2" appends through addAll. Only refreshes show the
					// update banner.
					if (page == 1) {
						if (RecommendAdapter != null) {
							RecommendAdapter.clear();
						}
						RecommendAdapter = new HomeListAdapter(getActivity(),
								re4.getRecommendList());
						((MyListView) mlistViewList.get(0)).setAdapter(RecommendAdapter);

					} else {
						if (re4.getRecommendList().size() > 0) {
							RecommendAdapter.addAllRe(re4.getRecommendList());
						}

					}
					TranslateAnim(txt_tx, re4.getRecommendList().size());
				} else if (num.equals("2")) {
					if (re4.getRecommendList().size() > 0) {
						RecommendAdapter.addAll(re4.getRecommendList());
					}

				}
				RecommendAdapter.notifyDataSetChanged();
				((PullToRefreshBase) mMusicianListViewList.get(0)).onRefreshComplete();

			}
				break;
			case Electricity:// 电商
			{
				final Result<ElectricityBean> re5 = (Result<ElectricityBean>) result;
				// "电商" is looked up by tab text, because its position depends on the server's
				// title list. When no such tab exists, the response is dropped.
				PullToRefreshScrollView scollView = getPulltoRefreshList("电商");
				if (null != scollView) {
					MyListView listView = getListView("电商");
					int page = 0;
					page = StringUtils.toInt(scollView.getTag());
					if (page == 1) {
						if (electricityAdapter != null) {
							electricityAdapter.clear();
						}
						electricityAdapter = new ElectricityAdapter(
								getActivity(), re5.list);
						listView.setAdapter(electricityAdapter);
						// Tapping an item opens its link in WebActivity, titled with the item's
						// name, both read from the first page's list at the tapped position.
						listView.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {

								// 打开商品链接
								Intent in = new Intent(getActivity(),
										WebActivity.class);
								in.putExtra("name",
										re5.list.get(arg2)
												.getElectricityname());
								in.putExtra("link",
										re5.list.get(arg2)
												.getElectricityhref());
								startActivity(in);

							}
						});

					} else {
						if (re5.list.size() > 0) {
							electricityAdapter.addAll(re5.list);
						}

					}
					electricityAdapter.notifyDataSetChanged();
					scollView.onRefreshComplete();
				}

			}
				break;
			case OtherItem:
			{// 其他列表
				Result<InformationBean> reOther = (Result<InformationBean>) result;

				// An empty or missing result only shows a toast and stops the refresh indicator;
				// the list stays unchanged.
				if (reOther.recommendList != null
						&& reOther.recommendList.size() != 0) {
					if (num.equals("1")) {
						int pageOther = 0;
						pageOther = StringUtils
								.toInt(OtherScollView.getTag());
						if (pageOther == 1) {
							if (OtherAdapter != null) {
								OtherAdapter.clear();
							}
							Log.e("index_position----", index_position + "");
							OtherAdapter = new HomeListAdapter(getActivity(),
									reOther.recommendList);
							OtherListView.setAdapter(OtherAdapter);

						} else {
							if (reOther.recommendList.size() > 0) {
								OtherAdapter.addAllRe(reOther.recommendList);
							}

						}
						TranslateAnim(txt_tx, reOther.recommendList.size());
					} else if (num.equals("2")) {
						if (reOther.recommendList.size() > 0) {
							OtherAdapter.addAll(reOther.recommendList);
						}

					}
					OtherAdapter.notifyDataSetChanged();
					OtherScollView.onRefreshComplete();
				} else {
					Toast.makeText(getActivity(), "当前列表没有更多数据哦！",
							Toast.LENGTH_SHORT).show();
					OtherScollView.onRefreshComplete();
				}

			}
				break;

			case CityHot:
			{// 当前地区热点 --城市
				Result<InformationBean> recity = (Result<InformationBean>) result;
				PullToRefreshScrollView scollView_city = getPulltoRefreshList(PreferenceHelper
						.GetCity(getActivity()));
				if (null != scollView_city) {
					MyListView cityList = getListView(PreferenceHelper
							.GetCity(getActivity()));
					// City results are applied only when the response type is "1"; page 1 rebuilds
					// the adapter and later pages append.
					if (recity.getType().equals("1")) {

						int pageCity = StringUtils.toInt(scollView_city.getTag());
						Log.e("page-----", pageCity + "");

						if (pageCity == 1) {
							if (CityHotAdapter != null) {
								CityHotAdapter.clear();
							}
							CityHotAdapter = new HomeListAdapter(getActivity(),
									recity.list);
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

			}
				break;
			case GetSpace:// 目的地全部数据
			{
				Result<MMDBean> respace = (Result<MMDBean>) result;
				// The full destination list is used only when the response type is "1". It is
				// tagged with sort letters, sorted, and bound to the destination list, which then
				// serves the side bar and the search filter.
				if (respace.getType().equals("1")) {
					entityList = filledData(respace.list);
					// 根据a-z进行排序源数据
					Collections.sort(entityList, pinyinComparator);
					descAdapter = new AllDescAdapter01(entityList,
							getActivity());
					desclistView.setAdapter(descAdapter);

				}
			}
				break;

			case Experience:// 体验列表
			{

				Result<ExperienceItemEntity> re8 = (Result<ExperienceItemEntity>) result;
				// Experience results follow the same rule as the city tab: a type of "1" is
				// required, tag 1 rebuilds the adapter and later pages append.
				if (re8.getType().equals("1")) {

					PullToRefreshScrollView scoll = getPulltoRefreshList("体验");
					if (scoll != null) {

						MyListView listview = getListView("体验");
						int pageExperience = StringUtils.toInt(scoll.getTag());
						if (pageExperience == 1) {
							if (Experienceadapter != null) {
								Experienceadapter.clear();
							}

							Experienceadapter = new ExperienceItemAdapter(
									getActivity(), re8.list);
							listview.setAdapter(Experienceadapter);

						} else {
							if (re8.list.size() > 0) {
								Experienceadapter.addAll(re8.list);
							}

						}
						Experienceadapter.notifyDataSetChanged();
						scoll.onRefreshComplete();
					}
				}

			}
				break;
			case TuiJianMDD:// 推荐目的地
			{
				Result<Destination> re9 = (Result<Destination>) result;
				if (re9.getType().equals("1")) {

					if (mudd != null) {
						mudd.clear();
					}

					mudd = new TuiJianMDDAdapter(getActivity(), re9.list);
					MDDgrid.setAdapter(mudd);

					// list holds the same Destination objects as re9.list. The click handler marks
					// only the tapped one as selected and notifies mudd to redraw the grid.
					list = new ArrayList<Destination>();
					for (int i = 0; i < re9.list.size(); i++) {
						list.add(re9.list.get(i));
					}
					MDDgrid.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							for (int i = 0; i < list.size(); i++) {
								if (i == position) {
									list.get(i).setSelect(true);
								} else {
									list.get(i).setSelect(false);
								}
								mudd.notifyDataSetChanged();
							}

						}
					});

				}

			}
				break;

			case GetDingYueList: {
				PullToRefreshScrollView scollView_dy = getPulltoRefreshList("订阅");
				if (null != scollView_dy) {
					MyListView listView_dy = getListView("订阅");
					// Replacing re_dy also updates the state that ModifyTextColor checks, so an
					// empty result makes the tab fetch again the next time it is selected.
					re_dy = (Result<User>) result;

					int page = 0;
					page = StringUtils.toInt(scollView_dy.getTag());
					// A first page with no subscriptions shows layout_01 with its add button in
					// place of the list. The break leaves the switch right after the refresh
					// indicator is stopped.
					if (page == 1) {
						if (re_dy.list == null || re_dy.list.size() == 0) {
							layout_01.setVisibility(View.VISIBLE);
							layout_02.setVisibility(View.GONE);
							scollView_dy.onRefreshComplete();
							break;
						} else {
							layout_02.setVisibility(View.VISIBLE);
							layout_01.setVisibility(View.GONE);
							if (adapter != null) {
								adapter.clear();
							}
							adapter = new MySubscriptionAdapter(getActivity(),
									re_dy.list);
							listView_dy.setAdapter(adapter);

						}

					} else {
						// Later pages are appended only when an adapter from page one exists and
						// the new page has items.
						if (adapter != null && re_dy.list != null
								&& re_dy.list.size() > 0) {
							adapter.addAll(re_dy.list);
						}

					}

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					scollView_dy.onRefreshComplete();

				}

			}

				break;

			default:
				break;
			}

		}

	}

	// 显示更新条数提示，渐显后隐藏
	public void TranslateAnim(final TextView view, int str_num) {
		// Shows a banner with the number of new items, or a no-updates message when the count is
		// zero or less. It fades the banner in over 2000 ms and hides it when the animation ends.
		view.setVisibility(View.VISIBLE);
		if (str_num > 0) {
			view.setText("旅友头条搜索引擎有" + str_num + "条更新");
		} else {
			view.setText("暂无更新，请稍后再试");
		}
		AlphaAnimation anim = new AlphaAnimation(0, 1);
		anim.setDuration(2000);
		view.setAnimation(anim);
		anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public void onDestroy() {
		// Unregisters the activity as the event receiver before the fragment's own teardown runs.
		JMessageClient.unRegisterEventReceiver(getActivity());
		super.onDestroy();
	}

}
