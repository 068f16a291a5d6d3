/*
 * Robolectric tests that drive the home screen of MainActivity (the bar of category tabs, the
 * ViewPager pages behind it, and the feeds they load) against the StubServer started by AppRunner.
 * Each test gets a fresh AppRunner in setUp and stops it in tearDown, so server tables changed by
 * one test do not reach the next. Tests seed or change the server's tables, act on views, and then
 * poll with AppRunner.waitFor until row counts, toasts, dialogs or started intents match. home()
 * must run before tab(), page() or list(), because those read the main field it sets. The row
 * helpers subtract header views, so positions count data rows only.
 */
package com.solnoro.topnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.City;
import com.solnoro.topnew.entity.Destination;
import com.solnoro.topnew.entity.ExperienceItemEntity;
import com.solnoro.topnew.entity.InformationBean;
import com.solnoro.topnew.entity.MMDBean;
import com.solnoro.topnew.ui.experience.ExperienceDetailsActivity;
import com.solnoro.topnew.ui.home.AllCityActivity;
import com.solnoro.topnew.ui.home.ChooseTitleBarActivity;
import com.solnoro.topnew.ui.home.NewsDetailActivity;
import com.solnoro.topnew.ui.home.TopTopicActivity;
import com.solnoro.topnew.ui.home.VideoPlayActivity;
import com.solnoro.topnew.ui.home.WebActivity;
import com.solnoro.topnew.ui.person.DingYueDetailActivity;
import com.solnoro.topnew.widget.SideBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	/**
	 * Built anew for every test; its server field is the table store that tests read and change.
	 */
	AppRunner app;
	/**
	 * Set by home(); a second call to home() replaces it with a new activity.
	 */
	MainActivity main;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	@Test
	public void barShowsRecommendedSavedCityAndServerCategories() throws Exception {
		PreferenceHelper.SaveCity(RuntimeEnvironment.getApplication(), "北京");
		home();
		// The test expects 推荐 first, then the city saved just above, then the categories from the
		// server.
		assertEquals(Arrays.asList("推荐", "北京", "攻略", "美食", "目的地", "订阅", "视频", "电商", "体验"), tabs());
		tab("美食");
		ViewPager pager = (ViewPager) main.findViewById(R.id.musicianPager);
		// Tapping 美食 must move the pager to that tab's index: 推荐 0, 北京 1, 攻略 2, 美食 3.
		assertEquals(3, pager.getCurrentItem());
		// Only the stub's articles with infoid "2" are counted, so the 美食 feed must show all of
		// them and nothing else.
		assertTrue(AppRunner.waitFor(() -> rows(list(3)) == news("2"), 3000));
	}

	@Test
	public void recommendedFeedPagesDownAndUpWithTheUpdateNotice() throws Exception {
		home();
		TextView notice = (TextView) main.findViewById(R.id.txt_tx);
		// The first page holds 12 rows, and the notice reports the same 12 as updates.
		assertEquals(12, rows(list(0)));
		assertTrue(AppRunner.waitFor(() -> "旅友头条搜索引擎有12条更新".equals(notice.getText().toString()), 3000));
		((PullToRefreshListView) page(0)).pullUpToRefresh();
		// Computed before any article is added: two pages of 12 are capped by the table size, so a
		// table of 20 rows gives 20.
		int all = Math.min(24, app.server.table("news").size());
		assertTrue(AppRunner.waitFor(() -> rows(list(0)) == all, 3000));

		// A fresh id in category "1" that must appear at row 0 of the recommended feed after a
		// pull-down.
		app.server.table("news").add(article(app.server.nextId(), "1", "新开的海岛航线"));
		((PullToRefreshListView) page(0)).pullDownToRefresh();
		assertTrue(AppRunner.waitFor(() -> rows(list(0)) == all + 1, 3000));
		assertEquals("新开的海岛航线", title(list(0), 0));
		assertTrue(AppRunner.waitFor(() -> "旅友头条搜索引擎有1条更新".equals(notice.getText().toString()), 3000));

		((PullToRefreshListView) page(0)).pullDownToRefresh();
		assertTrue(AppRunner.waitFor(() -> "暂无更新，请稍后再试".equals(notice.getText().toString()), 3000));
		assertEquals(all + 1, rows(list(0)));
	}

	@Test
	public void categoryFeedPagesTheSameWay() throws Exception {
		home();
		tab("攻略");
		// With no city saved, 攻略 sits at tab and pager index 1.
		assertTrue(AppRunner.waitFor(() -> rows(list(1)) == 12, 3000));
		((PullToRefreshListView) page(1)).pullUpToRefresh();
		// Only category "1" counts here, so a table with 15 such rows gives min(24, 15) = 15.
		int all = Math.min(24, news("1"));
		assertTrue(AppRunner.waitFor(() -> rows(list(1)) == all, 3000));
		// This category "2" row must stay out of this feed, which is why the expected total grows
		// by one, not two.
		app.server.table("news").add(article(app.server.nextId(), "2", "火锅地图"));
		app.server.table("news").add(article(app.server.nextId(), "1", "徒步虎跳峡"));
		((PullToRefreshListView) page(1)).pullDownToRefresh();
		assertTrue(AppRunner.waitFor(() -> rows(list(1)) == all + 1, 3000));
		assertEquals("徒步虎跳峡", title(list(1), 0));
	}

	@Test
	public void cityIsChosenSavedAndItsNewsShown() throws Exception {
		home();
		tab("攻略");
		assertEquals(View.VISIBLE, main.findViewById(R.id.arraw).getVisibility());
		main.findViewById(R.id.layoutview).performClick();
		// Robolectric records the launch for result but does not run it, so the test starts
		// AllCityActivity itself.
		Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
		AllCityActivity cities = AppRunner.start(asked);
		ListView list = (ListView) cities.findViewById(R.id.cityList);
		assertTrue(AppRunner.waitFor(() -> list.getAdapter() != null, 3000));
		int hz = 0;
		// Linear scan that assumes the server's city list holds 杭州市.
		while (!"杭州市".equals(((City) list.getAdapter().getItem(hz)).getCityname())) {
			hz++;
		}
		list.performItemClick(list.getAdapter().getView(hz, null, list), hz, hz);
		// Hands the chosen city back to MainActivity, as the platform would when AllCityActivity
		// finishes.
		shadowOf(main).receiveResult(asked, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		// The saved name drops the 市 suffix shown in the city list.
		assertEquals("杭州", PreferenceHelper.GetCity(main));
		// The chosen city takes slot 1 in the bar, and the category tabs stay.
		assertTrue(AppRunner.waitFor(() -> tabs().indexOf("杭州") == 1, 3000));
		assertTrue(tabs().contains("攻略"));
		tab("杭州");
		assertTrue(AppRunner.waitFor(() -> rows(list(1)) == 2, 3000));
		assertEquals("西湖边的早茶", title(list(1), 0));
	}

	@Test
	public void shoppingRowOpensItsPage() throws Exception {
		home();
		tab("电商");
		// The pager index is taken from the bar, because the bar's order decides which page is
		// which.
		ListView list = list(tabs().indexOf("电商"));
		assertTrue(AppRunner.waitFor(() -> rows(list) == 2, 3000));
		// The view comes from row(), which adds the header count, while the click position 2 is
		// passed raw.
		list.performItemClick(row(list, 1), 2, 2);
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("景点门票", web.getStringExtra("name"));
		assertEquals("http://www.tour-portal.example/shop/101.html", web.getStringExtra("link"));
	}

	@Test
	public void experienceRowOpensItsDetails() throws Exception {
		home();
		tab("体验");
		ListView list = list(tabs().indexOf("体验"));
		assertTrue(AppRunner.waitFor(() -> rows(list) > 0, 3000));
		row(list, 0).performClick();
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(ExperienceDetailsActivity.class.getName(), details.getComponent().getClassName());
		// Adapter index 1 is data row 0, the row clicked above, when the list carries one header.
		assertEquals(((ExperienceItemEntity) list.getAdapter().getItem(1)).getId(), details.getStringExtra("id"));
	}

	@Test
	public void destinationsShowTheGridTheLettersAndTheFilter() throws Exception {
		home();
		tab("目的地");
		View dest = page(tabs().indexOf("目的地"));
		GridView grid = (GridView) dest.findViewById(R.id.mygridView);
		ListView all = (ListView) dest.findViewById(R.id.country_lvcountry);
		// Both adapters are set by separate loads, so the test waits for both.
		assertTrue(AppRunner.waitFor(() -> grid.getAdapter() != null && all.getAdapter() != null, 3000));
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("杭州", ((Destination) grid.getAdapter().getItem(0)).getDestinationname());
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		assertTrue(((Destination) grid.getAdapter().getItem(1)).isSelect());
		// Destinations in the order of their pinyin, e.g. Xiamen before Xi'an since m sorts before
		// n.
		assertEquals(Arrays.asList("北京", "成都", "杭州", "黄山", "丽江", "三亚", "厦门", "西安"), names(all));
		SideBar letters = (SideBar) dest.findViewById(R.id.sidrbar);
		// A y of 7.5/27 of the height hits the middle of the eighth of 27 equal bands; the test
		// expects that band to bring 杭州 to the top.
		letters.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, letters.getHeight() * 7.5f / 27, 0));
		// Moves the clock so that work posted by the touch can run before the list is read.
		AppRunner.pass(100);
		assertEquals("杭州", ((MMDBean) all.getAdapter().getItem(all.getFirstVisiblePosition())).getDestinationname());
		((EditText) dest.findViewById(R.id.edit_fans)).setText("杭州");
		// A full name narrows the list to its one entry.
		assertEquals(Arrays.asList("杭州"), names(all));
	}

	@Test
	public void subscriptionRowOpensTheAccount() throws Exception {
		// Logs in before home() so that the subscription page loads the user's accounts, not the
		// empty state.
		AppRunner.logIn("13800000080", "secret80");
		home();
		tab("订阅");
		View page = page(tabs().indexOf("订阅"));
		ListView list = (ListView) page.findViewById(R.id.listView);
		assertTrue(AppRunner.waitFor(() -> rows(list) == 1, 3000));
		// layout_02 holds the subscribed list; layout_01, seen in other tests, is shown when there
		// is nothing to list.
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_02).getVisibility());
		View row = row(list, 0);
		assertEquals("山水旅行号", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("2026-01-05", ((TextView) row.findViewById(R.id.time)).getText().toString());
		row.performClick();
		Intent account = shadowOf(main).getNextStartedActivity();
		assertEquals(DingYueDetailActivity.class.getName(), account.getComponent().getClassName());
		// "81" is the account id; article() gives its rows the same newsuserid and the same 山水旅行号
		// name.
		assertEquals("81", account.getStringExtra("id"));
	}

	@Test
	public void videosOpenThePlayerAndShare() throws Exception {
		home();
		tab("视频");
		View page = page(tabs().indexOf("视频"));
		ListView list = (ListView) page.findViewById(R.id.listView);
		assertTrue(AppRunner.waitFor(() -> rows(list) == 2, 3000));
		View row = row(list, 1);
		assertEquals("九寨沟的秋天", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
		// Only the image view of the row opens the player; the share button is tested separately
		// below.
		row.findViewById(R.id.img).performClick();
		Intent play = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("http://www.tour-portal.example/video/101.html", play.getStringExtra("url"));
		row.findViewById(R.id.btn_share).performClick();
		assertEquals("分享", ShadowToast.getTextOfLatestToast());
		assertEquals("九寨沟的秋天", OnekeyShare.getLastShare().getTitle());
		// The share link carries the video's id 101 as its last query value.
		assertTrue(OnekeyShare.getLastShare().getUrl().endsWith("videoid=101"));
	}

	@Test
	public void chosenChannelsRebuildTheBar() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		home();
		tab("电商");
		main.findViewById(R.id.btn_arrow).performClick();
		Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
		ChooseTitleBarActivity choose = AppRunner.start(asked);
		GridView mine = (GridView) choose.findViewById(R.id.userGridView);
		GridView others = (GridView) choose.findViewById(R.id.otherGridView);
		assertTrue(AppRunner.waitFor(() -> mine.getAdapter() != null && others.getAdapter() != null, 3000));
		assertEquals(7, mine.getAdapter().getCount());
		// Removing the item at index 1 (美食) moves it to the other grid, which then holds only that
		// entry.
		mine.performItemClick(null, 1, 1);
		assertTrue(AppRunner.waitFor(() -> others.getAdapter().getCount() == 1, 3000));
		assertEquals("美食", others.getAdapter().getItem(0));
		// The six ids left of the seven, stored on the server before the activity result is
		// delivered.
		assertEquals("1,100,101,102,103,104", app.server.find("channelchoices", "deviceid", "a1b2c3").get("infoid").getAsString());
		shadowOf(main).receiveResult(asked, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		// Seven tabs: 推荐 plus the six remaining channels, with 电商 moving to pager index 5.
		assertTrue(AppRunner.waitFor(() -> !tabs().contains("美食") && tabs().size() == 7, 3000));
		assertEquals(Arrays.asList("推荐", "攻略", "目的地", "订阅", "视频", "电商", "体验"), tabs());
		// Lets the rebuilt pages start their first loads before the feeds are checked.
		AppRunner.pass(500);
		assertTrue(AppRunner.waitFor(() -> rows(list(0)) == 12, 3000));
		tab("电商");
		assertTrue(AppRunner.waitFor(() -> rows(list(5)) == 2, 3000));
	}

	@Test
	public void feedRowsOpenTheArticleTheAdvertOrTheOutsidePage() throws Exception {
		home();
		ListView feed = list(0);
		// position() gives a data index and row() adds the headers back, so ids are found wherever
		// the feed puts them.
		row(feed, position(feed, "111")).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// Row 111 opens the advert page and passes the whole bean along.
		assertEquals("广告详情", web.getStringExtra("name"));
		assertEquals("http://www.tour-portal.example/adv/111.html", web.getStringExtra("link"));
		assertEquals("111", ((InformationBean) web.getSerializableExtra("bean")).getId());
		row(feed, position(feed, "110")).performClick();
		web = shadowOf(main).getNextStartedActivity();
		assertEquals("资讯详情", web.getStringExtra("name"));
		assertEquals("http://www.tour-portal.example/news/110.html", web.getStringExtra("link"));
		row(feed, position(feed, "109")).performClick();
		Intent article = shadowOf(main).getNextStartedActivity();
		// Row 109 opens the in-app article screen instead of a web page.
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("109", article.getStringExtra("id"));
	}

	@Test
	public void versionCheckOffersOnlyANewerVersion() throws Exception {
		home();
		// Waiting a full second with no dialog shows that the version already on the server is not
		// offered.
		assertFalse(AppRunner.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 1000));
		// The copy keeps every field of the first row, and only the code and name are raised.
		JsonObject newer = app.server.table("versions").get(0).deepCopy();
		newer.addProperty("versionCode", 2);
		newer.addProperty("versionName", "2.0");
		app.server.table("versions").add(newer);
		// A second MainActivity is started so that the version check runs again against the new
		// row.
		home();
		assertTrue(AppRunner.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000));
		assertEquals("软件版本更新：2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download must finish before the install intent is started, hence the longer wait.
		assertTrue(AppRunner.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file handed to the installer must be as long as the stub's apk.
		assertEquals(new File("stubs/server/APK/topnew.apk").length(), new File(install.getData().getPath()).length());
	}

	@Test
	public void loggingInAndOutReloadsTheFeedAndTheSubscriptions() throws Exception {
		home();
		tab("订阅");
		View page = page(tabs().indexOf("订阅"));
		assertTrue(AppRunner.waitFor(() -> page.findViewById(R.id.layout_01).getVisibility() == View.VISIBLE, 3000));
		// Added while logged out, so its appearance at the top proves the feed reloads after
		// login.
		app.server.table("news").add(article(app.server.nextId(), "1", "登录后的新文章"));
		AppRunner.logIn("13800000080", "secret80");
		assertTrue(AppRunner.waitFor(() -> rows(list(0)) > 0 && "登录后的新文章".equals(title(list(0), 0)), 3000));
		// The reload restarts at the first page of 12 rather than adding to what was loaded.
		assertEquals(12, rows(list(0)));
		tab("订阅");
		assertTrue(AppRunner.waitFor(() -> page.findViewById(R.id.layout_02).getVisibility() == View.VISIBLE, 3000));

		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radiogroup);
		// The fifth radio button shows the screen that holds the logout button; each pass lets the
		// switch settle.
		tabs.getChildAt(4).performClick();
		AppRunner.pass(100);
		main.findViewById(R.id.loginOut).performClick();
		AppRunner.pass(100);
		tabs.getChildAt(0).performClick();
		tab("订阅");
		// After logout the subscription page must fall back to its empty state.
		assertTrue(AppRunner.waitFor(() -> page.findViewById(R.id.layout_01).getVisibility() == View.VISIBLE, 3000));
	}

	// Rules and error paths the jobs rest on.

	@Test
	public void destinationFilterMatchesThePinyinAndAnEmptyBoxShowsAll() throws Exception {
		home();
		tab("目的地");
		View dest = page(tabs().indexOf("目的地"));
		ListView all = (ListView) dest.findViewById(R.id.country_lvcountry);
		assertTrue(AppRunner.waitFor(() -> all.getAdapter() != null, 3000));
		EditText filter = (EditText) dest.findViewById(R.id.edit_fans);
		// "h" matches 杭州 and 黄山 by pinyin, not by the characters themselves.
		filter.setText("h");
		assertEquals(Arrays.asList("杭州", "黄山"), names(all));
		filter.setText("");
		// Clearing the box brings back all eight destinations.
		assertEquals(8, names(all).size());
	}

	@Test
	public void emptyCityAndEmptySubscriptionsTellSoLeadOnAndStillRefresh() throws Exception {
		PreferenceHelper.SaveCity(RuntimeEnvironment.getApplication(), "成都");
		home();
		tab("成都");
		// A city with no articles reports this toast and leaves the list empty rather than
		// unloaded.
		assertTrue(AppRunner.waitFor(() -> "暂无更多数据".equals(ShadowToast.getTextOfLatestToast()), 3000));
		assertTrue(AppRunner.waitFor(() -> rows(list(1)) == 0, 3000));

		tab("订阅");
		View page = page(tabs().indexOf("订阅"));
		assertTrue(AppRunner.waitFor(() -> page.findViewById(R.id.layout_01).getVisibility() == View.VISIBLE, 3000));
		page.findViewById(R.id.btn_add01).performClick();
		assertEquals(TopTopicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The subscription page itself is the pull-to-refresh scroll view.
		PullToRefreshScrollView pull = (PullToRefreshScrollView) page;
		pull.pullUpToRefresh();
		// A pull-up with nothing to load must still end the refresh.
		assertTrue(AppRunner.waitFor(() -> !pull.isRefreshing(), 3000));
		AppRunner.logIn("13800000080", "secret80");
		pull.pullDownToRefresh();
		assertTrue(AppRunner.waitFor(() -> page.findViewById(R.id.layout_02).getVisibility() == View.VISIBLE, 3000));
	}

	@Test
	public void refusedChannelChoiceIsToldAndLeavesTheBar() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		home();
		main.findViewById(R.id.btn_arrow).performClick();
		Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
		ChooseTitleBarActivity choose = AppRunner.start(asked);
		GridView mine = (GridView) choose.findViewById(R.id.userGridView);
		assertTrue(AppRunner.waitFor(() -> mine.getAdapter() != null, 3000));
		// Removed after the grid has loaded, so the tap below sends a channel that the server no
		// longer has.
		app.server.table("channels").remove(app.server.find("channels", "id", "2"));
		mine.performItemClick(null, 0, 0);
		assertTrue(AppRunner.waitFor(() -> "频道不存在".equals(ShadowToast.getTextOfLatestToast()), 3000));
		// The refused choice must store no row for the device.
		assertNull(app.server.find("channelchoices", "deviceid", "a1b2c3"));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(choose).getResultCode());
		// The grid is expected to settle at six entries after the refusal.
		assertTrue(AppRunner.waitFor(() -> mine.getAdapter().getCount() == 6, 3000));
	}

	/** The count of the stand-in's articles of a category. */
	int news(String infoid) {
		// Compares infoid as a string, matching the string values that article() writes.
		return (int) app.server.table("news").stream().filter(row -> infoid.equals(row.get("infoid").getAsString())).count();
	}

	static int rows(ListView list) {
		// -1 means no adapter yet, which keeps an unloaded list apart from an empty one; 13
		// entries with 1 header give 12.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount();
	}

	static View row(ListView list, int position) {
		// Position is a data index; no view is passed for reuse.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	static String title(ListView list, int position) {
		// Casts to InformationBean, so it suits the feed lists only.
		return ((InformationBean) list.getAdapter().getItem(position + list.getHeaderViewsCount())).getNewstitle();
	}

	static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// Starts past the headers so only destination rows are named.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			names.add(((MMDBean) list.getAdapter().getItem(i)).getDestinationname());
		}
		return names;
	}

	static int position(ListView list, String id) {
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			if (id.equals(((InformationBean) list.getAdapter().getItem(i)).getId())) {
				// A data index: with 1 header, a match at adapter index 4 gives 3; -1 when no row
				// has the id.
				return i - list.getHeaderViewsCount();
			}
		}
		return -1;
	}

	static JsonObject article(String id, String infoid, String title) {
		JsonObject row = new JsonObject();
		// Every value is written as a string; newsuserid 81 and its name tie new rows to the
		// subscribed account.
		for (String[] kv : new String[][] { { "id", id }, { "infoid", infoid }, { "newstitle", title }, { "newsuserid", "81" },
				{ "username", "山水旅行号" }, { "newsmodle", "0" }, { "ishot", "0" }, { "isadd", "0" }, { "enteraddress", "0" } }) {
			row.addProperty(kv[0], kv[1]);
		}
		return row;
	}

	/** Starts the main screen and waits for the home tab's bar and its first feed. */
	void home() throws Exception {
		// setupActivity takes the activity through create, start and resume before the waits
		// begin.
		main = Robolectric.setupActivity(MainActivity.class);
		// The bar is filled from the server, so it starts empty.
		assertTrue(AppRunner.waitFor(() -> bar() != null && bar().getChildCount() > 0, 5000));
		AppRunner.pass(500);
		// Requires more than one adapter entry; the count includes header views.
		assertTrue(AppRunner.waitFor(() -> list(0).getAdapter() != null && list(0).getAdapter().getCount() > 1, 5000));
	}

	ViewGroup bar() {
		return (ViewGroup) main.findViewById(R.id.title_bar);
	}

	List<String> tabs() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < bar().getChildCount(); i++) {
			// Each child of the bar is expected to be a TextView.
			names.add(((TextView) bar().getChildAt(i)).getText().toString());
		}
		return names;
	}

	/** Taps the tab of the given name and lets its first load run. */
	void tab(String name) throws Exception {
		bar().getChildAt(tabs().indexOf(name)).performClick();
		// Moves the clock so that delayed work posted by the tap runs.
		AppRunner.pass(500);
	}

	View page(int index) {
		// Reads the pager adapter's private page list; its order is expected to match the bar's.
		List<View> pages = ReflectionHelpers.getField(((ViewPager) main.findViewById(R.id.musicianPager)).getAdapter(), "mListViews");
		return pages.get(index);
	}

	ListView list(int index) {
		// Suits only pages that are PullToRefreshListViews; the subscription page is a scroll
		// view.
		return ((PullToRefreshListView) page(index)).getRefreshableView();
	}
}
