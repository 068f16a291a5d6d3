/*
 * Drives the news side of the app end to end under Robolectric. Each test starts real screens and
 * taps views it finds by their shown text or by id. It then checks both what the screens show and
 * the rows in the server tables held by the AppRunner. Screen changes are followed through the
 * intents each activity starts. Asynchronous loads are awaited by polling with until, which fails
 * the test after five seconds. A new AppRunner is made before each test and stopped after it, and
 * tearDown also clears the location LocationClient reports.
 */
package com.solnoro.topnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.ui.home.CommentDetailActivity;
import com.solnoro.topnew.ui.home.DestinationActivity;
import com.solnoro.topnew.ui.home.ImageViewPageActivity;
import com.solnoro.topnew.ui.home.LocationActivity;
import com.solnoro.topnew.ui.home.NewsDetailActivity;
import com.solnoro.topnew.ui.home.SearchActivity;
import com.solnoro.topnew.ui.home.SearchDescActivity;
import com.solnoro.topnew.ui.home.TopTopicActivity;
import com.solnoro.topnew.ui.home.ZanListActivity;
import com.solnoro.topnew.user.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
	/**
	 * Created anew for each test; tests read and change its server's tables directly, both to set
	 * up data and to check what the app sent.
	 */
	AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() throws Exception {
		// The location is set through a static call, so a value set by one test would otherwise
		// carry into the next; null for both parts is the same state locationFailureIsShown relies
		// on.
		LocationClient.setLocation(null, null);
		app.stop();
	}

	@Test
	public void searchFromTheHomeTabFindsArticles() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Waits for the search button to exist, since findViewById returns null until the home
		// screen has built it and click would then throw.
		until(() -> main.findViewById(R.id.imageRight) != null);
		click(main, R.id.imageRight);
		Activity search = AppRunner.follow(main);
		assertTrue(search instanceof SearchActivity);
		click(search, R.id.btn_search);
		// An empty keyword is refused with a toast, and next returning null shows that no results
		// screen was started.
		assertEquals("请输入搜索内容", toast());
		assertEquals(null, next(search));
		((EditText) search.findViewById(R.id.edit)).setText("西湖");
		click(search, R.id.btn_search);
		Activity results = AppRunner.follow(search);
		AppRunner.pass(500);
		until(() -> shows(results, "杭州西湖一日游") && shows(results, "三天玩转西湖"));
		tap(results, "杭州西湖一日游");
		// The row's article id travels in the "id" extra of the intent the results screen starts.
		assertEquals("200", next(results).getStringExtra("id"));
	}

	@Test
	public void topicResultsWatchATopic() throws Exception {
		logIn();
		Activity results = search("美食", R.id.btn_topic);
		until(() -> shows(results, "旅途中的美食"));
		// The row's button reads 围观 until the server has answered, then 已围观, and the onlookers row
		// for topic 2 must carry user 1, the account logIn uses.
		assertEquals("围观", text(look(results, "旅途中的美食")));
		look(results, "旅途中的美食").performClick();
		until(() -> "已围观".equals(text(look(results, "旅途中的美食"))));
		assertEquals("1", StubServer.str(app.server.find("onlookers", "topicid", "2"), "userid"));
		tap(results, "旅途中的美食");
		// A topic opened from these results carries type "1" in its intent.
		assertEquals("1", next(results).getStringExtra("type"));
	}

	@Test
	public void accountResultsSubscribe() throws Exception {
		logIn();
		Activity results = search("茶", R.id.btn_news);
		until(() -> shows(results, "茶山行者"));
		// The account search for 茶 must not list the other account, so the results are filtered by
		// the keyword.
		assertFalse(shows(results, "西湖漫游"));
		look(results, "茶山行者").performClick();
		until(() -> "已订阅".equals(text(look(results, "茶山行者"))));
		assertTrue(subscribed("lyhid", "91"));
		tap(results, "茶山行者");
		assertEquals("91", next(results).getStringExtra("id"));
	}

	@Test
	public void feedRowOpensTheArticle() throws Exception {
		MainActivity main = home();
		tap(main, "杭州西湖一日游");
		Activity detail = AppRunner.follow(main);
		assertTrue(detail instanceof NewsDetailActivity);
		until(() -> "杭州西湖一日游".equals(text(detail, R.id.title)));
		WebView content = (WebView) detail.findViewById(R.id.content);
		// The article body reaches the WebView through loadDataWithBaseURL, so the HTML is checked
		// through the shadow's last such call rather than a loaded URL.
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("<p>清晨的断桥最安静。</p>"));
	}

	@Test
	public void articleShowsAuthorTagsRelatedReadingAndComments() throws Exception {
		NewsDetailActivity detail = detail("200");
		until(() -> shows(detail, "龙井村里的十家茶馆") && shows(detail, "断桥的日出真美"));
		// Each of these texts must be shown; passing the text as the assertion message names the
		// one that is missing.
		for (String text : new String[] { "西湖漫游", "带你走遍杭州山水", "杭州", "一日游", "古城食记" }) {
			assertTrue(text, shows(detail, text));
		}
		assertEquals("1", text(detail, R.id.commentNum));
		// A tag opens the search with the tag as keyword in "edit" and the article kind in "type".
		tap(detail, "杭州");
		Intent tag = next(detail);
		assertEquals("杭州", tag.getStringExtra("edit"));
		assertEquals("文章", tag.getStringExtra("type"));
		tap(detail, "龙井村里的十家茶馆");
		assertEquals("202", next(detail).getStringExtra("id"));
	}

	@Test
	public void likeAndUnlikeCountOncePerReader() throws Exception {
		NewsDetailActivity detail = detail("200");
		// Like and unlike are one choice per reader: after the logged-out reader likes, that
		// reader's unlike is refused, while after logging in the new reader's unlike counts and
		// the like count stays at 5.
		click(detail, R.id.like_layout);
		until(() -> "5".equals(text(detail, R.id.likeNum)));
		assertEquals("操作成功", toast());
		click(detail, R.id.unlike_layout);
		until(() -> "您已经操作过了".equals(toast()));
		logIn();
		click(detail, R.id.unlike_layout);
		until(() -> "2".equals(text(detail, R.id.unlikeNum)));
		assertEquals("5", text(detail, R.id.likeNum));
	}

	@Test
	public void writtenCommentIsListed() throws Exception {
		logIn();
		NewsDetailActivity detail = detail("200");
		click(detail, R.id.writeComment);
		comment("值得一去");
		until(() -> "2".equals(text(detail, R.id.commentNum)) && shows(detail, "值得一去") && shows(detail, "旅行者"));
	}

	@Test
	public void commentGetsAReplyAndALike() throws Exception {
		logIn();
		NewsDetailActivity detail = detail("200");
		until(() -> shows(detail, "断桥的日出真美"));
		click(detail, R.id.layout_like);
		until(() -> "3".equals(text(row(detail, "断桥的日出真美").findViewById(R.id.like_num))));
		// The comment's like is also stored on the server's reply row, as its topnum.
		assertEquals("3", StubServer.str(app.server.find("newsreplies", "id", "200"), "topnum"));
		click(detail, R.id.comment_num);
		// Replying opens the comment dialog with the replied-to author in the hint; the double
		// space before the colon is part of the expected text.
		assertEquals("@古城食记  ：", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.write_comment)).getHint());
		comment("谢谢");
		until(() -> shows(detail, "@古城食记  ：谢谢"));
	}

	@Test
	public void favouriteAndSubscribeToTheAuthor() throws Exception {
		logIn();
		NewsDetailActivity detail = detail("200");
		// Waiting for the 订阅 label makes sure the author's subscription state has loaded before
		// the buttons are pressed.
		until(() -> "订阅".equals(text(detail, R.id.btn_dy)));
		click(detail, R.id.collect);
		until(() -> "收藏成功".equals(toast()));
		// A favourite is stored in the subscriptions table under newid and an author subscription
		// under lyhid, both for user 1.
		assertTrue(subscribed("newid", "200"));
		click(detail, R.id.btn_dy);
		until(() -> "取消订阅".equals(text(detail, R.id.btn_dy)));
		assertTrue(subscribed("lyhid", "90"));
	}

	@Test
	public void authorAndSourceOpen() throws Exception {
		NewsDetailActivity detail = detail("200");
		click(detail, R.id.layout_dy);
		Intent author = next(detail);
		assertEquals("com.solnoro.topnew.ui.person.DingYueDetailActivity", author.getComponent().getClassName());
		assertEquals("90", author.getStringExtra("id"));
		// Article 201 has a source; its source row passes that source's address in the "link"
		// extra.
		NewsDetailActivity reprint = detail("201");
		click(reprint, R.id.layout_from);
		assertEquals("http://www.travel-daily.example/a/201.html", next(reprint).getStringExtra("link"));
	}

	@Test
	public void textSizeKeepsTheArticleOpen() throws Exception {
		NewsDetailActivity detail = detail("200");
		click(detail, R.id.textSizeBtn);
		// The size menu is a PopupWindow, reached through the application's shadow, not through
		// the activity's own views.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((RadioButton) popup.findViewById(R.id.big)).setChecked(true);
		// Checking the big option stores size "3" at once, and the detail screen then starts
		// again, so the article must be shown by the screen reached through follow.
		assertEquals("3", PreferenceHelper.GetThemeTextSize(detail));
		Activity again = AppRunner.follow(detail);
		until(() -> shows(again, "杭州西湖一日游"));
	}

	@Test
	public void shareSendsTheArticle() throws Exception {
		click(detail("200"), R.id.share);
		// OnekeyShare keeps the last share made, so its title shows what the share button sent.
		assertEquals("杭州西湖一日游", OnekeyShare.getLastShare().getTitle());
	}

	@Test
	public void reportSendsTheTickedReasons() throws Exception {
		Activity report = report();
		for (String reason : new String[] { "内容低俗", "内容有误" }) {
			// Each reason is ticked by the checkbox in the row that shows the reason's text.
			row(report, reason).findViewById(R.id.cb).performClick();
		}
		click(report, R.id.subMit);
		until(() -> app.server.table("newsreports").size() == 1);
		// Both ticked reasons reach the server as one comma-separated toreportid value.
		assertEquals("200,202", StubServer.str(app.server.table("newsreports").get(0), "toreportid"));
		// waitFor with a condition that never holds simply waits the full 200 ms, giving the
		// success dialog time to appear.
		AppRunner.waitFor(() -> false, 200);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("举报成功，我们会尽快处理", text(done.findViewById(R.id.txt_title)));
		done.findViewById(R.id.btn_sure).performClick();
		// Confirming the success dialog closes the report screen.
		assertTrue(report.isFinishing());
	}

	@Test
	public void subscriptionTabLeadsToTravelAccounts() throws Exception {
		logIn();
		MainActivity main = home();
		// The subscription tab is reached by its label; the pause lets its content load before its
		// add button is used.
		tap(main, "订阅");
		AppRunner.pass(600);
		click(main, R.id.btn_add01);
		Activity accounts = AppRunner.follow(main);
		until(() -> shows(accounts, "西湖漫游") && shows(accounts, "古城食记"));
		// Two pages of accounts must give the pager two pages and the point layout two children.
		assertEquals(2, ((ViewPager) accounts.findViewById(R.id.mainActivity_viewpage)).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) accounts.findViewById(R.id.mainFragment_layoutPoint)).getChildCount());
		look(accounts, "西湖漫游").performClick();
		until(() -> "已订阅".equals(text(look(accounts, "西湖漫游"))));
		assertTrue(subscribed("lyhid", "90"));
	}

	@Test
	public void hotListOpensFromTheAccountsScreen() throws Exception {
		// The accounts screen is started directly, with no extras.
		Activity accounts = AppRunner.start(intent(TopTopicActivity.class));
		click(accounts, R.id.hot);
		Activity hot = AppRunner.follow(accounts);
		assertTrue(shows(hot, "最热门"));
		// The hot list's subscribe button here only shows a toast with the row's name; no server
		// change is checked.
		row(hot, "订阅数据2").findViewById(R.id.btn_order).performClick();
		assertEquals("订阅数据2", toast());
	}

	@Test
	public void accountsByDomainSubscribe() throws Exception {
		logIn();
		Activity accounts = AppRunner.start(intent(TopTopicActivity.class));
		click(accounts, R.id.type);
		Activity domains = AppRunner.follow(accounts);
		until(() -> shows(domains, "茶山行者"));
		// At first 茶山行者 is listed but not 古城食记; tapping 美食 swaps which of the two is shown.
		assertFalse(shows(domains, "古城食记"));
		tap(domains, "美食");
		until(() -> shows(domains, "古城食记") && !shows(domains, "茶山行者"));
		look(domains, "古城食记").performClick();
		// On this screen the subscribed label reads 取消, not 已订阅 as on the other account lists.
		until(() -> "取消".equals(text(look(domains, "古城食记"))));
		assertTrue(subscribed("lyhid", "92"));
	}

	@Test
	public void domainScreenWithoutDomainsStaysOpen() throws Exception {
		// Emptying the domains table before the screen starts tests the case of no domains at all.
		app.server.table("domains").clear();
		Activity accounts = AppRunner.start(intent(TopTopicActivity.class));
		click(accounts, R.id.type);
		Activity domains = AppRunner.follow(accounts);
		// A set adapter shows the empty reply has been handled; the extra 100 ms also catches a
		// finish that comes just after it.
		until(() -> ((ListView) domains.findViewById(R.id.list)).getAdapter() != null);
		AppRunner.pass(100);
		assertFalse(domains.isFinishing());
	}

	@Test
	public void advertRowOpensItsPageWithShare() throws Exception {
		MainActivity main = home();
		tap(main, "春季旅游节开幕");
		Activity web = AppRunner.follow(main);
		WebView page = (WebView) web.findViewById(R.id.webView);
		// The advert's page is loaded by URL, unlike articles, whose HTML is loaded as data.
		assertEquals("http://www.tour-portal.example/adv/111.html", shadowOf(page).getLastLoadedUrl());
		click(web, R.id.rightBtn);
		assertEquals("春季旅游节开幕", OnekeyShare.getLastShare().getTitle());
		// A key other than back must not close the page.
		web.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertFalse(web.isFinishing());
	}

	@Test
	public void imageViewerPagesThroughItsImages() throws Exception {
		ArrayList<String> images = new ArrayList<String>(Arrays.asList("/upload/a.jpg", "/upload/b.jpg", "/upload/c.jpg"));
		Activity viewer = AppRunner.start(intent(ImageViewPageActivity.class).putExtra("imagelist", images)
				.putExtra("lastPositon", 1));
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.imageBig_viewpage);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(2);
		// The title counts from one, so item 2 of 3 reads 3/3.
		assertEquals("3/3", text(viewer, R.id.title));

		// Strokes of 200 and 95 pixels across leave the viewer open, while a press and release
		// only 2 pixels apart closes it.
		touch(viewer, MotionEvent.ACTION_DOWN, 100);
		touch(viewer, MotionEvent.ACTION_UP, 300);
		touch(viewer, MotionEvent.ACTION_DOWN, 305);
		touch(viewer, MotionEvent.ACTION_MOVE, 308);
		touch(viewer, MotionEvent.ACTION_UP, 400);
		assertFalse(viewer.isFinishing());
		touch(viewer, MotionEvent.ACTION_DOWN, 200);
		touch(viewer, MotionEvent.ACTION_UP, 202);
		assertTrue(viewer.isFinishing());
	}

	static void touch(Activity screen, int action, float x) {
		// Down time and event time are both 0 and y is fixed at 300, so only the action and x vary
		// between calls.
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 300, 0));
	}

	@Test
	public void commentDetailOpensItsLikers() throws Exception {
		Activity comment = AppRunner.start(intent(CommentDetailActivity.class));
		// Started with no extras, the comment detail lists five entries.
		assertEquals(5, ((ListView) comment.findViewById(R.id.listView)).getAdapter().getCount());
		click(comment, R.id.zan_layout);
		Activity likers = AppRunner.follow(comment);
		assertTrue(likers instanceof ZanListActivity);
		assertTrue(shows(likers, "赞过的人"));
	}

	@Test
	public void locationShowsTheCity() throws Exception {
		// Sets the city and address LocationClient reports; tearDown clears them again.
		LocationClient.setLocation("杭州市", "浙江省杭州市西湖区");
		Activity location = AppRunner.start(intent(LocationActivity.class));
		// The short pause lets the screen handle the location before its labels are read.
		AppRunner.pass(10);
		assertEquals("杭州市", text(location, R.id.city));
		assertTrue(shows(location, "当前城市-杭州市"));
	}

	@Test
	public void destinationSearchFindsDestinations() throws Exception {
		Activity search = AppRunner.start(intent(SearchDescActivity.class));
		((EditText) search.findViewById(R.id.edit)).setText("北");
		click(search, R.id.search);
		until(() -> shows(search, "北京"));
	}

	@Test
	public void destinationListsItsNews() throws Exception {
		// Only news of the destination named in the extras is listed, so 故宫初雪 must be absent.
		Activity news = AppRunner.start(intent(DestinationActivity.class).putExtra("name", "杭州").putExtra("id", "200"));
		AppRunner.pass(500);
		until(() -> shows(news, "杭州西湖一日游") && shows(news, "龙井村里的十家茶馆"));
		assertFalse(shows(news, "故宫初雪"));
	}

	@Test
	public void loggedOutUserIsSentToLogIn() throws Exception {
		// Counted before any clicks, so the last check can show the logged-out attempts added no
		// subscription.
		int subscriptions = app.server.table("subscriptions").size();
		NewsDetailActivity detail = detail("200");
		// Each of these three buttons must send a logged-out reader to the login screen.
		for (int button : new int[] { R.id.writeComment, R.id.collect, R.id.btn_dy }) {
			click(detail, button);
			assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());
		}
		Activity results = search("茶", R.id.btn_news);
		until(() -> shows(results, "茶山行者"));
		look(results, "茶山行者").performClick();
		assertEquals(LoginActivity.class.getName(), next(results).getComponent().getClassName());
		// Waits the full 300 ms so any subscription request would have had time to reach the
		// server before the count is compared.
		AppRunner.waitFor(() -> false, 300);
		assertEquals(subscriptions, app.server.table("subscriptions").size());
	}

	@Test
	public void emptyAndOverlongCommentsAreRefused() throws Exception {
		logIn();
		NewsDetailActivity detail = detail("200");
		int comments = app.server.table("newsreplies").size();
		click(detail, R.id.writeComment);
		// Three refusals, each with its own toast: an empty comment, an overlong comment, and an
		// overlong reply to an existing comment.
		comment("");
		assertEquals("请填写评论内容", toast());
		click(detail, R.id.writeComment);
		comment(fiftyOne());
		assertEquals("内容超出限制", toast());
		until(() -> shows(detail, "断桥的日出真美"));
		click(detail, R.id.comment_num);
		comment(fiftyOne());
		assertEquals("帖子内容超过字符限制", toast());
		AppRunner.waitFor(() -> false, 300);
		assertEquals(comments, app.server.table("newsreplies").size());
	}

	@Test
	public void reportNeedsAReasonOfAtMostFiftyCharacters() throws Exception {
		Activity report = report();
		// With no reason ticked and no text the report is refused, and 51 characters of text are
		// refused too; the table must stay empty.
		click(report, R.id.subMit);
		assertEquals("请输入举报内容", toast());
		((EditText) report.findViewById(R.id.edit)).setText(fiftyOne());
		click(report, R.id.subMit);
		assertEquals("举报填写内容过长", toast());
		AppRunner.waitFor(() -> false, 300);
		assertTrue(app.server.table("newsreports").isEmpty());
	}

	@Test
	public void destinationSearchRefusesAnEmptyKeywordAndTellsOfNoMatch() throws Exception {
		Activity search = AppRunner.start(intent(SearchDescActivity.class));
		click(search, R.id.search);
		// On this screen the empty-keyword refusal is a dialog, not a toast as on the news search.
		assertEquals("关键字不能为空", text(ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)));
		((EditText) search.findViewById(R.id.edit)).setText("火星");
		click(search, R.id.search);
		until(() -> "无数据".equals(toast()));
	}

	@Test
	public void locationFailureIsShown() throws Exception {
		// With no city and no address the screen reports failure both in the city label and as a
		// toast.
		LocationClient.setLocation(null, null);
		Activity location = AppRunner.start(intent(LocationActivity.class));
		AppRunner.pass(10);
		assertEquals("定位失败", text(location, R.id.city));
		assertEquals("定位失败", toast());
	}

	static void logIn() throws Exception {
		// This phone's account is user 1 in the server's data, which subscribed relies on.
		AppRunner.logIn("13800000001", "secret1");
	}

	MainActivity home() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Waits for the tab label, pauses for the feed to start loading, then waits for the advert
		// row so feed rows can be tapped at once.
		until(() -> shows(main, "订阅"));
		AppRunner.pass(500);
		until(() -> shows(main, "春季旅游节开幕"));
		return main;
	}

	/** The article's screen, started as a feed row starts it, once the article is shown. */
	NewsDetailActivity detail(String id) throws Exception {
		NewsDetailActivity detail = AppRunner.start(intent(NewsDetailActivity.class).putExtra("id", id));
		// The expected title is read from the server's news row, so the same wait works for any
		// article id.
		String title = StubServer.str(app.server.find("news", "id", id), "newstitle");
		until(() -> title.equals(text(detail, R.id.title)));
		return detail;
	}

	Activity report() throws Exception {
		NewsDetailActivity detail = detail("200");
		click(detail, R.id.report);
		Activity report = AppRunner.follow(detail);
		// The report screen is ready once its reason rows are shown.
		until(() -> shows(report, "内容有误"));
		return report;
	}

	/** Types the keyword into the search screen, started as the home tab starts it, and taps the kind's button. */
	static Activity search(String keyword, int kind) throws Exception {
		Activity search = AppRunner.start(intent(SearchActivity.class));
		((EditText) search.findViewById(R.id.edit)).setText(keyword);
		click(search, kind);
		Activity results = AppRunner.follow(search);
		// The pause gives the results screen time to send its search before callers poll for rows.
		AppRunner.pass(500);
		return results;
	}

	/** Whether the logged-in user "1" holds a subscription of the kind to the id. */
	boolean subscribed(String kind, String id) {
		// The column is chosen by kind, so one call checks articles (newid) and accounts (lyhid)
		// alike; several matching rows still give true.
		for (JsonObject row : app.server.table("subscriptions")) {
			if ("1".equals(StubServer.str(row, "userid")) && id.equals(StubServer.str(row, kind))) {
				return true;
			}
		}
		return false;
	}

	/** Types the text into the comment dialog that is open and sends it. */
	static void comment(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.write_comment)).setText(text);
		dialog.findViewById(R.id.ok).performClick();
	}

	static String fiftyOne() {
		// A zeroed array of 51 chars, with each '\0' replaced, gives 51 copies of 好, one over a
		// 50-character limit.
		return new String(new char[51]).replace('\0', '好');
	}

	static void until(BooleanSupplier done) throws InterruptedException {
		// Fails the test if the condition is still false after 5000 ms.
		assertTrue(AppRunner.waitFor(done, 5000));
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static Intent next(Activity a) {
		// Each call takes the next started intent off the shadow's queue, so consecutive calls see
		// successive screens, and null means none was started.
		return shadowOf(a).getNextStartedActivity();
	}

	static String toast() {
		// The latest toast of the whole test, so a check may see an older toast if the expected
		// one never came.
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	static String text(View v) {
		// Throws ClassCastException if the view is not a TextView.
		return ((TextView) v).getText().toString();
	}

	static boolean shows(Activity a, String text) {
		// An exact match against every text AppRunner.texts collects from the screen.
		return AppRunner.texts(a).contains(text);
	}

	/** The subscribe (or watch) button of the list row showing the name. */
	static View look(Activity a, String name) {
		return row(a, name).findViewById(R.id.look);
	}

	/** The list row that shows the text. */
	static View row(Activity a, String text) {
		// Climbs from the matching text view until its parent is the list, so the result is the
		// row view itself; the text must be shown inside a list, or the climb fails.
		View v = find(a.getWindow().getDecorView(), text);
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Taps the row or button that shows the text, as a finger on it would. */
	static void tap(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		// The first ancestor with a click listener is clicked, but reaching a list row first sends
		// the list an item click with that row's position and id, as a touch on the row does. The
		// listener test comes before the list test at each level, so a row with its own listener
		// gets performClick.
		while (!v.hasOnClickListeners()) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int at = list.getPositionForView(v);
				list.performItemClick(v, at, list.getItemIdAtPosition(at));
				return;
			}
			v = (View) v.getParent();
		}
		v.performClick();
	}

	static View find(View v, String text) {
		// Hidden views are skipped together with their subtree, so text in a GONE or INVISIBLE
		// part never matches.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		// Children are searched depth first in order, so when a text appears twice the first in
		// layout order wins.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
