/*
 * Drives the Me tab and the screens it opens, with Robolectric, against the server that AppRunner
 * starts, and checks both what each screen shows and the rows that end up in the server's tables.
 * Before each test the shared account with id 40 is logged in, and after each test the runner is
 * stopped, so the tests share no session. The static helpers chain together into paths through the
 * app: me() opens the tab, open() and pick() tap a view and follow the activity it started, and
 * shows() waits for the delayed loads. at() and sub() then read the server's tables for the
 * assertions.
 */
package com.solnoro.topnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.entity.Fans;
import com.solnoro.topnew.ui.person.AddAdressActivity;
import com.solnoro.topnew.ui.person.DingYueDetailActivity;
import com.solnoro.topnew.ui.person.EditAdressActivity;
import com.solnoro.topnew.ui.person.EveryNumLookActivivty;
import com.solnoro.topnew.ui.person.ItemDynamicDetailActivity;
import com.solnoro.topnew.ui.person.PersonAboutUsActivity;
import com.solnoro.topnew.ui.person.PersonalHomepPageActivity;
import com.solnoro.topnew.ui.home.NewsDetailActivity;
import com.solnoro.topnew.ui.topic.FriendsDynamicActivity;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.user.RegisterActivity;
import com.solnoro.topnew.util.SetPhotoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonJobsTest {
	/**
	 * Created fresh for each test in setUp and stopped in tearDown; its server field is what at()
	 * and sub() query.
	 */
	AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
		// Logs in before every test, so the tests that need a logged-out user first tap the
		// log-out row themselves.
		AppRunner.logIn("13800000040", "secret40");
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	/** The Me tab of a started app. */
	static MainActivity me() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Waits up to five seconds for all five tab fragments before tapping, because tapping the
		// fifth radio button earlier would reach a fragment that does not yet exist.
		assertTrue(AppRunner.waitFor(() -> main.fragments.size() == 5, 5000));
		((RadioGroup) main.findViewById(R.id.radiogroup)).getChildAt(4).performClick();
		// The condition is always false, so this only lets 100 ms of work run for the newly shown
		// tab, and the boolean result is ignored.
		AppRunner.waitFor(() -> false, 100);
		return main;
	}

	/** Taps the view and starts the screen that the tap opened. */
	static <T extends Activity> T open(Activity from, int id) throws Exception {
		// follow() returns the activity that the tap started from this screen, so the view must
		// start one or the cast in the caller fails.
		from.findViewById(id).performClick();
		return AppRunner.follow(from);
	}

	/** Lets the screen's delayed first load and its requests run until it shows the text. */
	static boolean shows(Activity a, String text) throws Exception {
		// First advances 600 ms past the screen's delayed first load, then polls for up to 5 s
		// until the text appears among the screen's texts.
		AppRunner.pass(600);
		return AppRunner.waitFor(() -> AppRunner.texts(a).contains(text), 5000);
	}

	/**
	 * Depth-first search of v and all its descendants for a TextView whose whole text equals the
	 * given text; partial matches do not count.
	 */
	static boolean has(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (has(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** The row of the list that shows the text. */
	static View row(ListView list, String text) {
		// Looks only at the rows currently laid out, not at every adapter item, so a row scrolled
		// out of view makes this throw.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (has(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/**
	 * Unwraps a pull-to-refresh list to its inner ListView, so callers can treat both layouts the
	 * same way.
	 */
	static ListView list(Activity a, int id) {
		View v = a.findViewById(id);
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** Taps the list item that shows the text and starts the screen it opened. */
	static <T extends Activity> T pick(Activity a, int id, String text) throws Exception {
		assertTrue(shows(a, text));
		ListView list = list(a, id);
		View row = row(list, text);
		// Converts the child index into an adapter position; for example, with the first visible
		// position at 3 and the row as child 1, the click reports position 4.
		list.performItemClick(row, list.getFirstVisiblePosition() + list.indexOfChild(row), 0);
		return AppRunner.follow(a);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** A field of the stand-in's row whose key holds the value. */
	String at(String table, String key, String value, String field) {
		// Returns null when no row of the table has the value under the key, and otherwise the
		// field of the row that find() returned.
		JsonObject row = app.server.find(table, key, value);
		return row == null ? null : StubServer.str(row, field);
	}

	/**
	 * Returns the subscriptions row of the user whose column named by kind (for example lyhid for
	 * an account or concernid for a user) equals id, or null if there is none.
	 */
	JsonObject sub(String userid, String kind, String id) {
		for (JsonObject row : app.server.table("subscriptions")) {
			if (userid.equals(StubServer.str(row, "userid")) && id.equals(StubServer.str(row, kind))) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void addressListDeletesAndSetsTheDefault() throws Exception {
		Activity list = open(me(), R.id.layout_addr);
		assertTrue(shows(list, "林妈妈"));
		assertTrue(AppRunner.texts(list).contains("浙江绍兴市越城区解放路8号"));
		// Tapping the default checkbox of the second address should move the default flag from row
		// 400 to row 401 on the server.
		row(list(list, R.id.listAdress), "林妈妈").findViewById(R.id.layout_cbx).performClick();
		assertTrue(AppRunner.waitFor(() -> "1".equals(at("addresses", "id", "401", "moren")), 5000));
		assertEquals("0", at("addresses", "id", "400", "moren"));
		assertTrue(AppRunner.waitFor(() -> AppRunner.texts(list).contains("设置为默认地址"), 5000));
		// Deleting the other address must remove it from both the screen and the addresses table.
		row(list(list, R.id.listAdress), "林小路").findViewById(R.id.delect).performClick();
		assertTrue(AppRunner.waitFor(() -> !AppRunner.texts(list).contains("林小路"), 5000));
		assertNull(app.server.find("addresses", "id", "400"));
	}

	@Test
	public void addressIsAddedThroughTheRegionPickers() throws Exception {
		AddAdressActivity add = open(open(me(), R.id.layout_addr), R.id.rightBtn);
		type(add, R.id.name, "林爸爸");
		type(add, R.id.phone, "13700000040");
		type(add, R.id.adressDetail, "中山路2号");
		// The region picker is three screens deep: each pick() taps a province, city or district
		// row and follows the next screen, and the last pick returns to the add form.
		Activity cities = pick(open(add, R.id.layout_space), R.id.listAdress, "浙江");
		AddAdressActivity again = pick(pick(cities, R.id.listAdress, "宁波市"), R.id.listAdress, "鄞州区");
		// The chosen region is shown joined by single spaces, and the detail typed before picking
		// must survive the round trip through the pickers.
		assertEquals("浙江 宁波市 鄞州区", text(again, R.id.sapce));
		assertEquals("中山路2号", text(again, R.id.adressDetail));
		again.findViewById(R.id.rightBtn).performClick();
		assertTrue(AppRunner.waitFor(again::isFinishing, 5000));
		// The saved row carries the logged-in user's id and the id of the picked district.
		assertEquals("40", at("addresses", "name", "林爸爸", "userid"));
		assertEquals("410", at("addresses", "name", "林爸爸", "districtid"));
	}

	@Test
	public void addressIsEditedWithAnotherRegion() throws Exception {
		Activity list = open(me(), R.id.layout_addr);
		assertTrue(shows(list, "林妈妈"));
		row(list(list, R.id.listAdress), "林妈妈").findViewById(R.id.update).performClick();
		// The row's edit button starts the editor directly, so follow() is called on the list
		// screen.
		EditAdressActivity edit = AppRunner.follow(list);
		assertEquals("解放路8号", text(edit, R.id.adressDetail));
		Activity cities = pick(open(edit, R.id.layout_space), R.id.listAdress, "浙江");
		EditAdressActivity again = pick(pick(cities, R.id.listAdress, "宁波市"), R.id.listAdress, "海曙区");
		type(again, R.id.adressDetail, "解放路9号");
		again.findViewById(R.id.rightBtn).performClick();
		assertTrue(AppRunner.waitFor(again::isFinishing, 5000));
		assertEquals("解放路9号", at("addresses", "id", "401", "useraddress"));
		assertEquals("411", at("addresses", "id", "401", "districtid"));
	}

	@Test
	public void addressEditorsRefuseEmptyFieldsBadPhonesAndRefusedRequests() throws Exception {
		Activity list = open(me(), R.id.layout_addr);
		AddAdressActivity add = open(list, R.id.rightBtn);
		// Submitting an empty form stops at the first check, the name, before any phone or region
		// check runs.
		add.findViewById(R.id.rightBtn).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		type(add, R.id.name, "林爸爸");
		type(add, R.id.phone, "1370000");
		add.findViewById(R.id.rightBtn).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(add, R.id.phone, "13700000040");
		type(add, R.id.adressDetail, "中山路2号");
		add.findViewById(R.id.rightBtn).performClick();
		assertEquals("请选择地区信息", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		// Closes the add form so the list screen, still alive underneath, can be reused for the
		// edit checks.
		add.finish();
		assertTrue(shows(list, "林妈妈"));
		row(list(list, R.id.listAdress), "林妈妈").findViewById(R.id.update).performClick();
		EditAdressActivity edit = AppRunner.follow(list);
		type(edit, R.id.phone, "");
		edit.findViewById(R.id.rightBtn).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.phone, "1390000");
		edit.findViewById(R.id.rightBtn).performClick();
		// Gives the editor one second; it must stay open because the phone number is too short.
		AppRunner.waitFor(() -> false, 1000);
		assertFalse(edit.isFinishing());
		// The stored phone is unchanged and the table still has two rows, so the refused submit
		// neither updated nor added an address.
		assertEquals("13900000040", at("addresses", "id", "401", "telphone"));
		assertEquals(2, app.server.table("addresses").size());
	}

	@Test
	public void beenHereRewardsShowAfterTheLoginItAsksFor() throws Exception {
		MainActivity main = me();
		main.findViewById(R.id.loginOut).performClick();
		// Log-out itself starts the login screen; reading that intent here keeps it from being
		// taken for the one the rewards row starts.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Activity rewards = open(main, R.id.layout_tourism);
		// The rewards screen, opened while logged out, starts its own login screen, which is
		// followed and filled in.
		LoginActivity login = AppRunner.follow(rewards);
		type(login, R.id.userName, "13800000040");
		type(login, R.id.pwd, "secret40");
		login.findViewById(R.id.login).performClick();
		assertTrue(AppRunner.waitFor(login::isFinishing, 5000));
		// After the login screen finishes, the rewards screen that asked for it must load its list
		// without being reopened.
		assertTrue(shows(rewards, "西湖到此一游"));
	}

	@Test
	public void ticketsListTheClaimedRewards() throws Exception {
		Activity tickets = open(me(), R.id.myTicket);
		assertTrue(shows(tickets, "西湖到此一游"));
		assertTrue(AppRunner.texts(tickets).contains("有效期至:2099-12-31"));
		// Tapping the row itself rather than calling performItemClick opens the ticket detail
		// here.
		row(list(tickets, R.id.pull_refresh_list), "西湖到此一游").performClick();
		Activity detail = AppRunner.follow(tickets);
		// The detail shows the check-in count and the claim button.
		assertTrue(AppRunner.texts(detail).containsAll(Arrays.asList("已经签到了3次", "领奖")));
	}

	@Test
	public void collectionListsTheFavouritedNews() throws Exception {
		Activity collect = open(me(), R.id.myCollect);
		assertTrue(shows(collect, "成都街头的小吃地图"));
		// Only the news that the user has favourited may appear, so a news item that is not
		// favourited must be absent.
		assertFalse(AppRunner.texts(collect).contains("三天玩转西湖"));
	}

	@Test
	public void subscriptionsOpenTheAccountWhichCanBeUnsubscribed() throws Exception {
		Activity subs = open(me(), R.id.mydingyue);
		assertTrue(shows(subs, "西湖漫游"));
		row(list(subs, R.id.pull_refresh_list), "西湖漫游").performClick();
		DingYueDetailActivity account = AppRunner.follow(subs);
		assertTrue(shows(account, "杭州西湖一日游"));
		assertTrue(AppRunner.texts(account).contains("取消订阅"));
		// On an account that is already subscribed, btn_dy reads as unsubscribe; tapping it must
		// switch the label back to subscribe and delete the subscription row.
		account.findViewById(R.id.btn_dy).performClick();
		assertTrue(AppRunner.waitFor(() -> "订阅".equals(text(account, R.id.btn_dy)), 5000));
		assertNull(sub("40", "lyhid", "90"));
	}

	@Test
	public void recommendedAccountIsSubscribed() throws Exception {
		Activity accounts = open(me(), R.id.layout_add);
		assertTrue(shows(accounts, "茶山行者"));
		// The look button in a row subscribes without opening the account, which is why the server
		// row is checked before the row's label.
		row(list(accounts, R.id.colleact_list), "茶山行者").findViewById(R.id.look).performClick();
		assertTrue(AppRunner.waitFor(() -> sub("40", "lyhid", "91") != null, 5000));
		// Re-finds the row on every poll, because the list may rebuild its row views after the
		// subscription.
		assertTrue(AppRunner.waitFor(() -> has(row(list(accounts, R.id.colleact_list), "茶山行者"), "已订阅"), 5000));
		row(list(accounts, R.id.colleact_list), "茶山行者").performClick();
		DingYueDetailActivity account = AppRunner.follow(accounts);
		assertTrue(shows(account, "取消订阅"));
	}

	@Test
	public void fansAreIndexedFromAToZAndSearched() throws Exception {
		Activity fans = open(me(), R.id.myFans);
		assertTrue(shows(fans, "张三"));
		ListView list = list(fans, R.id.country_lvcountry);
		// Fans are ordered by index letter, so the one named at position 0 comes before the one at
		// position 2.
		assertEquals("李雷", ((Fans) list.getItemAtPosition(0)).getUsername());
		assertEquals("张三", ((Fans) list.getItemAtPosition(2)).getUsername());
		View bar = fans.findViewById(R.id.sidrbar);
		// The side bar is treated as 27 equal slots, and 25.5/27 touches the middle of the 26th;
		// for a 270 px bar, y = 255, inside the slot that spans 250 to 260.
		float y = bar.getHeight() * 25.5f / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, y, 0));
		// Touching that slot must select the first fan under its letter, which is adapter position
		// 2.
		assertEquals(2, list.getSelectedItemPosition());
		// The search box filters the adapter as text is set: one letter leaves a single fan, and
		// clearing it restores all three.
		type(fans, R.id.edit_fans, "w");
		assertEquals(1, list.getCount());
		type(fans, R.id.edit_fans, "");
		assertEquals(3, list.getCount());
		type(fans, R.id.edit_fans, "z");
		assertEquals(1, list.getCount());
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The filtered list's only row opens the homepage of user 44, passed as the id extra.
		assertEquals("44", shadowOf(fans).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void preferredCategoriesAreSaved() throws Exception {
		Activity like = open(me(), R.id.layout_like);
		assertTrue(shows(like, "海岛"));
		ListView list = list(like, R.id.likeList);
		// Waits until the category that the user already prefers shows as checked, so the saved
		// list starts from the stored preferences.
		assertTrue(AppRunner.waitFor(() -> ((CheckBox) row(list, "古镇").findViewById(R.id.cbx_like_choose)).isChecked(), 5000));
		// Tapping a second category adds it, so saving must store both ids, comma-joined in the
		// order shown.
		list.performItemClick(row(list, "海岛"), 2, 0);
		like.findViewById(R.id.rightBtn).performClick();
		assertTrue(AppRunner.waitFor(like::isFinishing, 5000));
		assertEquals("401,402", at("users", "id", "40", "hobbyid"));
	}

	@Test
	public void recommendedReadingRefreshesWithoutRepeats() throws Exception {
		Activity read = open(me(), R.id.layout_read);
		assertTrue(shows(read, "杭州西湖一日游"));
		PullToRefreshListView list = (PullToRefreshListView) read.findViewById(R.id.pull_refresh_list);
		// Counts the adapter items, not the visible rows, so the comparison does not depend on how
		// many rows fit on screen.
		int rows = list.getRefreshableView().getAdapter().getCount();
		list.pullDownToRefresh();
		AppRunner.waitFor(() -> !list.isRefreshing(), 5000);
		// A refresh must replace the items rather than append them again, so the count stays the
		// same.
		assertEquals(rows, list.getRefreshableView().getAdapter().getCount());
	}

	@Test
	public void settingsShowAndClearTheCacheAndCheckTheVersion() throws Exception {
		MainActivity main = me();
		// Writes 4096 bytes into the cache directory before the settings screen opens, so its size
		// label reads 4096 / 1024 = 4.00 KB.
		try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "img.tmp"))) {
			out.write(new byte[4096]);
		}
		Activity settings = open(main, R.id.setting);
		assertEquals("V1.0", text(settings, R.id.this_version));
		assertEquals("4.00KB", text(settings, R.id.txt_cache_size));
		settings.findViewById(R.id.clean).performClick();
		// Advances 2100 ms so the delayed step after the clean tap runs and its toast appears.
		AppRunner.pass(2100);
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		// Once the cache is cleared, the size label switches to the empty form shown here.
		assertEquals("0K", text(settings, R.id.txt_cache_size));
		settings.findViewById(R.id.update).performClick();
		// The version check runs asynchronously and ends with a toast saying the app is up to
		// date.
		assertTrue(AppRunner.waitFor(() -> "您当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void aboutUsAndTheRegistrationAgreementShowTheirText() throws Exception {
		PersonAboutUsActivity about = open(open(me(), R.id.setting), R.id.about);
		assertEquals("关于我们", text(about, R.id.title));
		assertTrue(AppRunner.waitFor(() -> page(about).contains("旅行资讯、目的地与定制旅行"), 5000));
		// The registration screen's agreement button opens the same activity class as About us,
		// with a different title and page.
		PersonAboutUsActivity agreement = open(Robolectric.setupActivity(RegisterActivity.class), R.id.btn_registe_xy);
		assertEquals("注册协议", text(agreement, R.id.title));
		assertTrue(AppRunner.waitFor(() -> page(agreement).contains("本用户协议"), 5000));
	}

	/** The HTML that the screen's web view was given. */
	static String page(Activity a) {
		// Returns an empty string until the web view has been given data, so the contains() polls
		// in the callers keep waiting instead of failing on null.
		ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
		return data == null ? "" : data.data;
	}

	@Test
	public void feedbackNeedsItsTextAndIsStored() throws Exception {
		Activity feedback = open(open(me(), R.id.setting), R.id.feekback);
		// Only the contact is filled at first, so the submit must be refused for the empty
		// content.
		type(feedback, R.id.edit_contact, "13800000040");
		feedback.findViewById(R.id.btn_submmit).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.edit, "希望多些海岛攻略");
		feedback.findViewById(R.id.btn_submmit).performClick();
		// The idea row is looked up by contact and then checked to hold the typed content.
		assertTrue(AppRunner.waitFor(() -> app.server.find("ideas", "contact", "13800000040") != null, 5000));
		assertEquals("希望多些海岛攻略", at("ideas", "contact", "13800000040", "ideacontent"));
	}

	@Test
	public void followsOpenTheHomepageWhereTheUserIsUnfollowed() throws Exception {
		PersonalHomepPageActivity page = pick(open(me(), R.id.myAttention), R.id.pull_refresh_list, "王五");
		// The homepage receives the followed user's id as a string extra.
		assertEquals("41", page.getIntent().getStringExtra("id"));
		assertTrue(shows(page, "照着地图吃遍了成都"));
		assertTrue(shows(page, "取消关注"));
		// Both counters load separately, so both are polled together.
		assertTrue(AppRunner.waitFor(() -> "1".equals(text(page, R.id.gz_num)) && "1".equals(text(page, R.id.fans_num)), 5000));
		// On another user's page btn_dy toggles following; after the tap its label returns to
		// follow and the concernid row is gone.
		page.findViewById(R.id.btn_dy).performClick();
		assertTrue(AppRunner.waitFor(() -> "关注".equals(text(page, R.id.btn_dy)), 5000));
		assertNull(sub("40", "concernid", "41"));
	}

	@Test
	public void ownFansAreListedAndFollowedBack() throws Exception {
		PersonalHomepPageActivity page = open(me(), R.id.toPerson_layout);
		// Waits for the counters to load; the result is not asserted here because the assertions
		// below re-check each value.
		AppRunner.waitFor(() -> "3".equals(text(page, R.id.fans_num)) && "1".equals(text(page, R.id.dy_num)), 5000);
		assertEquals("3", text(page, R.id.fans_num));
		assertEquals("1", text(page, R.id.gz_num));
		assertEquals("1", text(page, R.id.dy_num));
		// The follow button is hidden on the user's own page.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.btn_dy).getVisibility());
		EveryNumLookActivivty fans = open(page, R.id.layout02);
		assertTrue(shows(fans, "李雷"));
		ListView list = list(fans, R.id.listView02);
		// A fan whom the user already follows shows as followed in the fans list.
		assertTrue(has(row(list, "王五"), "已关注"));
		// Following a fan back from the list adds a concernid row for that fan.
		row(list, "李雷").findViewById(R.id.look).performClick();
		assertTrue(AppRunner.waitFor(() -> sub("40", "concernid", "43") != null, 5000));
		assertTrue(AppRunner.waitFor(() -> has(row(list(fans, R.id.listView02), "李雷"), "已关注"), 5000));
	}

	@Test
	public void postDetailShowsCommentsAndTakesCommentsAndReplies() throws Exception {
		PersonalHomepPageActivity page = pick(open(me(), R.id.myAttention), R.id.pull_refresh_list, "王五");
		assertTrue(shows(page, "照着地图吃遍了成都"));
		// A stored text-size setting of 4 must make the post body 20 sp, checked below in pixels:
		// 20 × scaledDensity, within 0.1 px.
		PreferenceHelper.SaveThemeTextSize(page, "4");
		row((ListView) page.findViewById(R.id.dylistView), "照着地图吃遍了成都").performClick();
		ItemDynamicDetailActivity post = AppRunner.follow(page);
		assertTrue(shows(post, "拍得真好"));
		float sp = post.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(20 * sp, ((TextView) post.findViewById(R.id.content)).getTextSize(), 0.1f);
		assertEquals("1", text(post, R.id.txt_comment_num));
		assertTrue(AppRunner.texts(post).contains("成都街头的小吃地图"));
		post.findViewById(R.id.btn_add_comment).performClick();
		// The comment box is a dialog, so it is reached through the latest dialog rather than
		// through the activity.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.write_comment)).setText("想去");
		dialog.findViewById(R.id.ok).performClick();
		assertTrue(AppRunner.waitFor(() -> "2".equals(text(post, R.id.txt_comment_num)), 5000));
		JsonObject comment = app.server.find("newsreplies", "content", "想去");
		// A top-level comment is stored at level 1 and points at post 400 through replyid.
		assertEquals("400", StubServer.str(comment, "replyid"));
		assertEquals("1", StubServer.str(comment, "level"));
		// The comment button inside a comment's row opens a reply to that comment's author.
		row((ListView) post.findViewById(R.id.listView), "李雷").findViewById(R.id.comment_num).performClick();
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.write_comment)).setText("同去");
		dialog.findViewById(R.id.ok).performClick();
		assertTrue(AppRunner.waitFor(() -> "3".equals(text(post, R.id.txt_comment_num)), 5000));
		// A reply is stored at level 2, its content prefixed with the author's name in the format
		// shown, and with that name in replyname.
		assertEquals("2", at("newsreplies", "content", "@李雷  ：同去", "level"));
		assertEquals("李雷", at("newsreplies", "content", "@李雷  ：同去", "replyname"));
		// The linked news title inside the post detail opens the news detail screen.
		post.findViewById(R.id.layout01).findViewById(R.id.title).performClick();
		assertEquals(NewsDetailActivity.class.getName(), shadowOf(post).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void postWithAPhotoIsPublishedButNotWithoutText() throws Exception {
		FriendsDynamicActivity friends = Robolectric.setupActivity(FriendsDynamicActivity.class);
		Activity submit = open(friends, R.id.btn_submmit);
		// Publishing with no text is refused with a toast before any photo is picked.
		submit.findViewById(R.id.rightBtn).performClick();
		assertEquals("发布内容不能为空", ShadowToast.getTextOfLatestToast());
		submit.findViewById(R.id.img).performClick();
		// The image tap starts the photo picker for a result; that request is answered below
		// instead of running the picker.
		Intent pick = shadowOf(submit).getNextStartedActivityForResult().intent;
		assertEquals(SetPhotoActivity.class.getName(), pick.getComponent().getClassName());
		File photo = new File(submit.getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
		}
		// Returns the written file's path as the picker's result under the photo_path extra.
		shadowOf(submit).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
		// Lets one second pass so the screen can handle the returned photo before the text is
		// typed.
		AppRunner.waitFor(() -> false, 1000);
		type(submit, R.id.edit, "今天在东钱湖");
		submit.findViewById(R.id.rightBtn).performClick();
		assertTrue(AppRunner.waitFor(submit::isFinishing, 5000));
		JsonObject post = app.server.find("newsreplies", "content", "今天在东钱湖");
		assertEquals("40", StubServer.str(post, "userid"));
		// The saved post has an image path under the upload folder, so the photo was uploaded
		// along with the text.
		assertTrue(StubServer.str(post, "replyimage").startsWith("/upload/"));
	}

	@Test
	public void meTabRowsAskALoggedOutUserToLogIn() throws Exception {
		MainActivity main = me();
		main.findViewById(R.id.loginOut).performClick();
		// Takes the login intent started by log-out, so each loop pass below reads only the intent
		// that its own row click started.
		shadowOf(main).getNextStartedActivity();
		// Each of these rows must both start the login screen and show the login toast when no one
		// is logged in.
		for (int id : new int[] { R.id.layout_addr, R.id.myCollect, R.id.myTicket, R.id.mydingyue, R.id.myFans,
				R.id.myAttention, R.id.layout_like }) {
			main.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			assertEquals("请先去登录！", ShadowToast.getTextOfLatestToast());
		}
	}
}
