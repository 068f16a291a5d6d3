/*
 * Drives the check-in tab, the prize exchange, the rewards rows, code redemption and experience
 * sign-up with Robolectric, and checks both the screens and the rows they leave in the server's
 * tables. Unlike the Me tab tests, setUp logs no one in; each test calls AppRunner.logIn itself,
 * sometimes after a screen is already open, to cover both logged-in and logged-out behaviour.
 * tab() opens a main tab, panel() switches the check-in screen's top bar, and rewards(), row() and
 * list() reach the rewards list. The counting helpers at the bottom read the server's tables for
 * the assertions.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.topnew.entity.Foot;
import com.solnoro.topnew.entity.PrizeBean;
import com.solnoro.topnew.ui.experience.ExperienceDetailsActivity;
import com.solnoro.topnew.ui.experience.JoinActivity;
import com.solnoro.topnew.ui.home.WebActivity;
import com.solnoro.topnew.ui.sign.PrizeDetailActivity;
import com.solnoro.topnew.user.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignJobsTest {
	/**
	 * Created in setUp and stopped in tearDown; the tests read its server tables directly.
	 */
	AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	@Test
	public void dailyCheckInFromTheTab() throws Exception {
		AppRunner.logIn("13800000050", "secret50");
		MainActivity main = tab(1);
		// The user starts the day with 20 points and no check-in.
		assertTrue(shows(main, R.id.txt_score, "20"));
		assertTrue(shows(main, R.id.txt_IsSigned, "今日未签到"));
		assertTrue(shows(main, R.id.txt_warnning, "(今日10:00点开抢50份额外积分)"));
		// The banner area becomes visible only once its images have loaded; its first page opens
		// WebActivity with a link extra.
		assertTrue(AppRunner.waitFor(() -> main.findViewById(R.id.layout_pic).getVisibility() == View.VISIBLE, 5000));
		((ViewGroup) main.findViewById(R.id.home_focus_vp)).getChildAt(0).performClick();
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.tour-portal.example/adv/sign.html", web.getStringExtra("link"));

		main.findViewById(R.id.btn_sign).performClick();
		// One check-in adds 3 points: 20 + 3 = 23, and the toast states the same gain.
		assertTrue(shows(main, R.id.txt_score, "23"));
		assertTrue(shows(main, R.id.txt_IsSigned, "今日已签到"));
		assertEquals("签到成功，积分+3", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.btn_sign).performClick();
		// A second tap on the same day is refused, leaving one record dated today and 23 stored
		// points.
		assertTrue(toast("今日已签到，明天再来吧"));
		assertEquals(1, checkInsToday("50"));
		assertEquals("23", user("50").get("signcode").getAsString());
	}

	@Test
	public void prizeExchangedForPoints() throws Exception {
		AppRunner.logIn("13800000050", "secret50");
		MainActivity main = tab(1);
		assertTrue(shows(main, R.id.txt_score, "20"));
		// Panel 1 is the prize list; its two sub-lists sit behind rb_jp01 and rb_jp02 and are
		// counted by laid-out children.
		panel(main, 1);
		AbsListView goods = (AbsListView) main.findViewById(R.id.listView_jp01);
		assertTrue(AppRunner.waitFor(() -> goods.getChildCount() == 2, 5000));
		main.findViewById(R.id.rb_jp02).performClick();
		AbsListView coupons = (AbsListView) main.findViewById(R.id.listView_jp02);
		assertTrue(AppRunner.waitFor(() -> coupons.getChildCount() == 1, 5000));
		assertTrue(AppRunner.texts(main).contains("温泉体验券"));

		coupons.getChildAt(0).performClick();
		PrizeDetailActivity detail = AppRunner.follow(main);
		// The detail shows the user's 20 points against the prize's 15, so the exchange leaves 20
		// − 15 = 5.
		assertTrue(shows(detail, R.id.txt_my_num, "20"));
		assertEquals("15", ((TextView) detail.findViewById(R.id.txt_need_num)).getText().toString());
		detail.findViewById(R.id.btn_exchange).performClick();
		// Exchanging needs a confirmation dialog; its confirm button is what sends the request.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		assertTrue(AppRunner.waitFor(() -> "5".equals(user("50").get("signcode").getAsString()), 5000));
		assertTrue(AppRunner.waitFor(() -> dialogSays("兑换成功\n\n请到\"我的-收货地址\"中设置默认收货地址"), 5000));
		JsonObject key = app.server.find("cdkeys", "userid", "50");
		// The exchange creates a code row for the user that refers to prize 502 and lowers the
		// prize's remaining count to 3.
		assertEquals("502", key.get("recodeid").getAsString());
		assertEquals("3", app.server.find("signprizes", "id", "502").get("hasnum").getAsString());
		// The tab underneath also shows the lowered score once it reloads.
		assertTrue(shows(main, R.id.txt_score, "5"));
	}

	@Test
	public void rankingHistoryMyPrizesAndBoard() throws Exception {
		AppRunner.logIn("13800000050", "secret50");
		MainActivity main = tab(1);
		AbsListView ranking = (AbsListView) main.findViewById(R.id.listView_ranking);
		// The ranking shows one row for every row in the check-in records table.
		assertTrue(AppRunner.waitFor(() -> ranking.getChildCount() == app.server.table("signrecords").size(), 5000));
		panel(main, 2);
		// Panel 2 is the user's own area: check-in count, history, shipped prizes and, for some
		// users, redemption.
		assertTrue(shows(main, R.id.txt_sign_num, "2"));
		AbsListView history = (AbsListView) main.findViewById(R.id.listView_myRecord);
		assertTrue(AppRunner.waitFor(() -> history.getChildCount() == 2, 5000));
		assertTrue(AppRunner.texts(main).contains("2026-01-04 08:05:00"));
		main.findViewById(R.id.rb_my02).performClick();
		assertTrue(AppRunner.waitFor(() -> AppRunner.texts(main).contains("快递单号：SF1234567"), 5000));
		assertTrue(AppRunner.texts(main).contains("已发货"));
		// The redemption tab stays hidden for an ordinary user.
		assertEquals(View.GONE, main.findViewById(R.id.rb_my03).getVisibility());
		panel(main, 3);
		AbsListView board = (AbsListView) main.findViewById(R.id.listView_bb);
		assertTrue(AppRunner.waitFor(() -> board.getChildCount() == 3, 5000));
		// Board rows join name, time and action with tabs.
		assertTrue(AppRunner.texts(main).contains("旅行者\t2026-01-05 10:00:00\t已兑换温泉体验券"));
		panel(main, 0);
		// Returning to panel 0 shows the ranking section again and hides the one for panel 3.
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_sign01).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.layout_sign04).getVisibility());
	}

	@Test
	public void verifierRedeemsACodeOnce() throws Exception {
		MainActivity main = tab(1);
		// Checked before anyone logs in, so the redemption tab is hidden here.
		assertEquals(View.GONE, main.findViewById(R.id.rb_my03).getVisibility());
		// Logging in after the tab has opened must still take effect when panel 2 is opened next.
		AppRunner.logIn("13800000051", "secret51");
		panel(main, 2);
		main.findViewById(R.id.rb_my03).performClick();
		AbsListView redeemed = (AbsListView) main.findViewById(R.id.listView_exchange);
		assertTrue(AppRunner.waitFor(() -> redeemed.getChildCount() == 1, 5000));
		// An empty code is refused with a toast before any dialog opens.
		main.findViewById(R.id.btn_sure).performClick();
		assertEquals("请填写兑换码", ShadowToast.getTextOfLatestToast());

		redeem(main, "TN501");
		assertTrue(toast("核销成功"));
		assertTrue(AppRunner.waitFor(() -> redeemed.getChildCount() == 2, 5000));
		// A successful redemption marks the code as used and adds it to the list of redeemed
		// codes.
		assertEquals("1", app.server.find("cdkeys", "cdkey", "TN501").get("isused").getAsString());
		// Redeeming the same code again and then a code that does not exist must each give its own
		// refusal toast.
		redeem(main, "TN501");
		assertTrue(toast("兑换码已使用"));
		redeem(main, "TN999");
		assertTrue(toast("兑换码不存在"));
	}

	@Test
	public void rewardCheckInAndClaim() throws Exception {
		AppRunner.logIn("13800000050", "secret50");
		Activity tourism = rewards();
		ViewGroup first = row(tourism, 0);
		assertTrue(AppRunner.texts(tourism).contains("西湖到此一游"));
		assertTrue(AppRunner.texts(tourism).contains("已经签到2次"));
		((ViewGroup) first.findViewById(R.id.signGrid)).getChildAt(2).findViewById(R.id.imageFoot).performClick();
		assertTrue(toast("签到成功，已签到3次"));
		assertEquals(3, signs("50", "500"));

		// Builds the view for adapter position 2 afresh from the adapter and clicks it, instead of
		// using a laid-out child.
		list(tourism).getAdapter().getView(2, null, list(tourism)).performClick();
		Activity detail = AppRunner.follow(tourism);
		// The detail lists one winner and offers the claim button.
		assertTrue(shows(detail, R.id.tv_sing_datetalis_huojiang, "获奖名单(共)1人"));
		assertTrue(AppRunner.texts(detail).contains("旅行者"));
		TextView claim = (TextView) detail.findViewById(R.id.tv_sing_datetalis_sing);
		assertEquals("领奖", claim.getText().toString());
		claim.performClick();
		assertTrue(toast("领奖成功"));
		assertEquals("501", app.server.find("rewardawards", "userid", "50").get("rewardid").getAsString());
		// Records the award count so the second claim can be shown to add no row.
		int awards = app.server.table("rewardawards").size();
		claim.performClick();
		assertTrue(toast("您已领过这份奖励"));
		assertEquals(awards, app.server.table("rewardawards").size());
	}

	@Test
	public void experienceListDetailSignUpAndJoined() throws Exception {
		AppRunner.logIn("13800000050", "secret50");
		MainActivity main = tab(0);
		assertTrue(AppRunner.waitFor(() -> AppRunner.texts(main).contains("体验"), 5000));
		// Finds the home tab's experience entry by its own text, since it is looked for without an
		// id.
		touchable(main, View.NO_ID, "体验").performClick();
		// Advances past the list's delayed first load before polling for the entry.
		AppRunner.pass(600);
		assertTrue(AppRunner.waitFor(() -> AppRunner.texts(main).contains("千岛湖骑行体验"), 5000));
		assertTrue(AppRunner.texts(main).contains("1人报名"));
		touchable(main, R.id.experience_list_item_name, "千岛湖骑行体验").performClick();
		Activity detail = AppRunner.follow(main);
		assertTrue(shows(detail, R.id.isover, "正在报名中"));
		// The detail's image strip is filled asynchronously; one image view is expected.
		assertTrue(AppRunner.waitFor(() -> ((ViewGroup) detail.findViewById(R.id.layout_addImage)).getChildCount() == 1, 5000));
		assertEquals("杭州淳安千岛湖", ((TextView) detail.findViewById(R.id.adress)).getText().toString());
		detail.findViewById(R.id.layout_joined).performClick();
		Activity joined = AppRunner.follow(detail);
		// The joined list needs only a short pass to show the earlier participant.
		AppRunner.pass(10);
		assertTrue(AppRunner.texts(joined).contains("旅行者"));

		detail.findViewById(R.id.Join).performClick();
		JoinActivity join = AppRunner.follow(detail);
		// The ID number and phone are valid, so the form passes its checks and is submitted.
		fill(join, "王小明", "13800000050", "11010519491231002X");
		join.findViewById(R.id.submit).performClick();
		assertTrue(AppRunner.waitFor(join::isFinishing, 5000));
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		JsonObject mine = app.server.find("gamejoins", "userid", "50");
		assertEquals("王小明", mine.get("username").getAsString());
		// The stored sign-up carries the typed name and experience 500.
		assertEquals("500", mine.get("gameid").getAsString());
	}

	@Test
	public void checkInAndExchangeAskLoggedOutUsersToLogIn() throws Exception {
		MainActivity main = tab(1);
		// With no one logged in, the score shows 0 and check-in is refused with a toast and a
		// login screen.
		assertEquals("0", ((TextView) main.findViewById(R.id.txt_score)).getText().toString());
		// Records the check-in count to prove below that the logged-out taps saved nothing.
		int records = app.server.table("signrecords").size();
		main.findViewById(R.id.btn_sign).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		panel(main, 2);
		// Opening the user's own panel while logged out also starts the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		PrizeDetailActivity detail = prize("500");
		// The prize detail shows a placeholder instead of the user's points.
		assertEquals("暂无信息", ((TextView) detail.findViewById(R.id.txt_my_num)).getText().toString());
		detail.findViewById(R.id.btn_exchange).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// Lets 200 ms pass so any request the taps might have sent can reach the server before the
		// count is compared.
		AppRunner.waitFor(() -> false, 200);
		assertEquals(records, app.server.table("signrecords").size());
		AppRunner.logIn("13800000050", "secret50");
		panel(main, 2);
		// After logging in, opening panel 2 again shows its content.
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_sign03).getVisibility());
	}

	@Test
	public void exchangeWithTooFewPointsIsRefused() throws Exception {
		AppRunner.logIn("13800000052", "secret52");
		PrizeDetailActivity detail = prize("500");
		// This user has 2 points; the refusal reports a shortfall of 8, so the prize costs 2 + 8 =
		// 10.
		assertTrue(shows(detail, R.id.txt_my_num, "2"));
		detail.findViewById(R.id.btn_exchange).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
		assertTrue(AppRunner.waitFor(() -> dialogSays("积分不足，还差8积分"), 5000));
		assertEquals("2", user("52").get("signcode").getAsString());
		// The refused exchange leaves both the points and the reward records table unchanged.
		assertEquals(3, app.server.table("signrewardrecords").size());
	}

	@Test
	public void rewardCheckInOnlyOnceADay() throws Exception {
		AppRunner.logIn("13800000052", "secret52");
		Activity tourism = rewards();
		ViewGroup feet = (ViewGroup) row(tourism, 0).findViewById(R.id.signGrid);
		// The first foot tap succeeds; a second foot in the same row on the same day is refused.
		feet.getChildAt(0).findViewById(R.id.imageFoot).performClick();
		assertTrue(toast("签到成功，已签到1次"));
		feet.getChildAt(1).findViewById(R.id.imageFoot).performClick();
		assertTrue(toast("今天已在这里签到过了"));
		assertEquals(1, signs("52", "500"));
		// Only the tapped foot's Foot item is marked as selected.
		assertTrue(((Foot) ((AbsListView) feet).getAdapter().getItem(0)).isSelect());
		assertFalse(((Foot) ((AbsListView) feet).getAdapter().getItem(1)).isSelect());
	}

	@Test
	public void signUpRefusesBadInputAndClosedExperiences() throws Exception {
		AppRunner.logIn("13800000052", "secret52");
		// Starts the sign-up form directly with experience id 500, without going through the
		// detail screen.
		JoinActivity join = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), JoinActivity.class).putExtra("id", "500"));
		fill(join, "", "13800000052", "11010519491231002X");
		join.findViewById(R.id.submit).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		fill(join, "新游客", "1380000", "11010519491231002X");
		join.findViewById(R.id.submit).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// The two ID numbers differ only in their last character, and the form rejects this one.
		fill(join, "新游客", "13800000052", "110105194912310021");
		join.findViewById(R.id.submit).performClick();
		assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
		AppRunner.pass(100);
		assertFalse(join.isFinishing());
		// None of the refused forms is saved, so the table keeps only its seeded row.
		assertEquals(1, app.server.table("gamejoins").size());

		Activity closed = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), ExperienceDetailsActivity.class).putExtra("id", "501"));
		// An experience whose sign-up has closed shows that it is closed, and its join button
		// starts nothing.
		assertTrue(shows(closed, R.id.isover, "报名已截止"));
		closed.findViewById(R.id.Join).performClick();
		assertNull(shadowOf(closed).getNextStartedActivity());
	}

	/**
	 * Opens a fresh main activity, waits up to 5 s for its five fragments, taps the radio button
	 * at the index, and lets 200 ms pass for the tab to load.
	 */
	MainActivity tab(int index) throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertTrue(AppRunner.waitFor(() -> main.fragments.size() == 5, 5000));
		((RadioGroup) main.findViewById(R.id.radiogroup)).getChildAt(index).performClick();
		AppRunner.waitFor(() -> false, 200);
		return main;
	}

	/** Clicks a tab of the check-in screen's pinned bar: 0 ranking, 1 prizes, 2 mine, 3 board. */
	static void panel(MainActivity main, int index) {
		((RadioGroup) main.findViewById(R.id.mTopRadioGroup)).getChildAt(index).performClick();
	}

	/** Person tab, then its rewards row, until the list shows. */
	Activity rewards() throws Exception {
		// Tab 4 is the Me tab; its rewards row opens the rewards screen, which has a delayed first
		// load.
		MainActivity main = tab(4);
		main.findViewById(R.id.layout_tourism).performClick();
		Activity tourism = AppRunner.follow(main);
		AppRunner.pass(600);
		// Counts laid-out children, including the header row that row() skips.
		assertTrue(AppRunner.waitFor(() -> list(tourism).getChildCount() == 3, 5000));
		return tourism;
	}

	/**
	 * Unwraps the rewards screen's pull-to-refresh list to its inner list view.
	 */
	static AbsListView list(Activity tourism) {
		return (AbsListView) ((PullToRefreshListView) tourism.findViewById(R.id.qd_listview)).getRefreshableView();
	}

	/**
	 * Index 0 is the first reward row, found at child 1 because the header takes child 0.
	 */
	static ViewGroup row(Activity tourism, int index) {
		return (ViewGroup) list(tourism).getChildAt(index + 1); // after the list's header row
	}

	PrizeDetailActivity prize(String id) throws Exception {
		// Builds the PrizeBean from the server's own row with Gson and passes it as the bean
		// extra, so the detail screen opens without the prize list.
		PrizeBean bean = new Gson().fromJson(app.server.find("signprizes", "id", id), PrizeBean.class);
		return AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), PrizeDetailActivity.class).putExtra("bean", bean));
	}

	/**
	 * Redemption needs two taps: the screen's confirm button and then the confirm button of the
	 * dialog it opens.
	 */
	static void redeem(MainActivity main, String code) {
		((EditText) main.findViewById(R.id.edit_num)).setText(code);
		main.findViewById(R.id.btn_sure).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
	}

	/**
	 * Also taps the man option and sets fixed email and address values, so only name, phone and ID
	 * number change between calls.
	 */
	static void fill(Activity join, String name, String phone, String card) {
		((EditText) join.findViewById(R.id.name)).setText(name);
		((EditText) join.findViewById(R.id.phone)).setText(phone);
		join.findViewById(R.id.man).performClick();
		((EditText) join.findViewById(R.id.personCard)).setText(card);
		((EditText) join.findViewById(R.id.email)).setText("x@example.com");
		((EditText) join.findViewById(R.id.adress)).setText("杭州西湖区");
	}

	/** The touchable view on screen that shows the text, itself (NO_ID) or in its view of the given id. */
	static View touchable(Activity screen, int id, String text) {
		// Scans the touchable views of the whole window and returns the first match, or null when
		// there is none, in which case the caller's click throws.
		for (View v : screen.getWindow().getDecorView().getTouchables()) {
			View label = id == View.NO_ID ? v : v.findViewById(id);
			if (label instanceof TextView && text.equals(((TextView) label).getText().toString())) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Polls for up to 5 s until the view's whole text equals the given text.
	 */
	static boolean shows(Activity screen, int id, String text) throws InterruptedException {
		return AppRunner.waitFor(() -> text.equals(((TextView) screen.findViewById(id)).getText().toString()), 5000);
	}

	/**
	 * Compares only the most recent toast, so a later toast hides an earlier one.
	 */
	static boolean toast(String text) throws InterruptedException {
		return AppRunner.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	/**
	 * Matches only dialogs that are still showing and have a txt_title view whose whole text
	 * equals the given text.
	 */
	static boolean dialogSays(String text) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			View title = dialog.findViewById(R.id.txt_title);
			if (dialog.isShowing() && title != null && text.equals(((TextView) title).getText().toString())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the server's users row with that id, or whatever find() gives when no row has it.
	 */
	JsonObject user(String id) {
		return app.server.find("users", "id", id);
	}

	int checkInsToday(String userid) {
		// Today's date in the default time zone, in yyyy-MM-dd form, so it matches rows whose
		// addtime starts with the same date.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		int n = 0;
		for (JsonObject row : app.server.table("signrecords")) {
			// Adds 1 only when both the user and the day match.
			n += userid.equals(row.get("userid").getAsString()) && row.get("addtime").getAsString().startsWith(today) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Counts the rewardsigns rows that match both the user and the reward, on any day.
	 */
	int signs(String userid, String rewardid) {
		int n = 0;
		for (JsonObject row : app.server.table("rewardsigns")) {
			n += userid.equals(row.get("userid").getAsString()) && rewardid.equals(row.get("rewardid").getAsString()) ? 1 : 0;
		}
		return n;
	}
}
