/*
 * Exercises the order tab and the screens it opens end to end. Travellers publish requirements to
 * chosen designers, then cancel, bind, complete and rate orders. Designers edit their profile, add
 * route plans and accept orders. orderTab logs in, builds the main screen into the main field and
 * shows its third fragment, and v reads views only from that fragment, so orderTab must come
 * first. Rows are read through list adapters rather than on-screen children, and results of
 * started screens are handed back by hand with receiveResult.
 */
package com.solnoro.topnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.dz.ui.DzsDetailActivity;
import com.solnoro.topnew.dz.ui.SubmmitCommentActivity;
import com.solnoro.topnew.ui.home.ImageViewPageActivity;
import com.solnoro.topnew.ui.home.WebActivity;
import com.solnoro.topnew.user.RegisterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.onekeyshare.OnekeyShare;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	AppRunner app;
	/**
	 * Set by orderTab; a test may call it again to replace the screen with one for another user.
	 */
	ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	/** Logs in as the user of that phone (user id and password end with its last two digits). */
	static void logIn(String phone) throws Exception {
		// For 13800000070, substring(9) is "70", so the password is secret70 and the awaited user
		// id is "70".
		AppRunner.logIn(phone, "secret" + phone.substring(9));
		// Waits until the stored user id matches, so the steps that follow see the logged-in
		// account.
		await(() -> phone.substring(9).equals(PreferenceHelper.GetUserId(RuntimeEnvironment.getApplication())));
	}

	/** Starts the main screen and shows its third tab, the order tab. */
	void orderTab(String phone) throws Exception {
		if (phone != null) {
			logIn(phone);
		}
		// Waits for all five tab fragments before clicking radio child 2, the same index v reads.
		main = Robolectric.buildActivity(MainActivity.class).setup();
		await(() -> main.get().fragments.size() == 5);
		((RadioGroup) main.get().findViewById(R.id.radiogroup)).getChildAt(2).performClick();
		AppRunner.pass(100);
	}

	View v(int id) {
		// Fragment 2 is the order tab; views outside it give null here.
		return main.get().fragments.get(2).getView().findViewById(id);
	}

	static View root(Object where) {
		// Any other object is cast to View, so passing anything else throws ClassCastException.
		return where instanceof Activity ? ((Activity) where).getWindow().getDecorView()
				: where instanceof Dialog ? ((Dialog) where).getWindow().getDecorView() : (View) where;
	}

	static String text(Object where, int id) {
		return ((TextView) root(where).findViewById(id)).getText().toString();
	}

	static void type(Object where, int id, String text) {
		((EditText) root(where).findViewById(id)).setText(text);
	}

	static void click(Object where, int id) {
		root(where).findViewById(id).performClick();
	}

	/** The adapter of a list (a pull-to-refresh list's own, past its header). */
	static Adapter adapter(View list) {
		// Unwrapping the header wrapper keeps header and footer rows out of counts and positions.
		Adapter a = (list instanceof PullToRefreshListView ? ((PullToRefreshListView) list).getRefreshableView()
				: (AdapterView<?>) list).getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	static int count(View list) {
		// Zero while no adapter is set, so awaits may poll a list that has not loaded yet.
		return adapter(list) == null ? 0 : adapter(list).getCount();
	}

	/** Row i of a list, as its adapter shows it. */
	static View row(View list, int i) {
		// A new view from the adapter on each call, with no view to recycle, so it reflects the
		// adapter's current data and clicks reach the listeners the adapter sets; rows kept from
		// an earlier call don't update, which is why tests fetch rows again after a change.
		return adapter(list).getView(i, null, (ViewGroup) list);
	}

	/** The row of the list whose view `id` shows the text; null if none. */
	static View row(View list, int id, String text) {
		// Builds each row in turn, and builds the matching row again to return it.
		for (int i = 0; i < count(list); i++) {
			if (text(row(list, i), id).equals(text)) {
				return row(list, i);
			}
		}
		return null;
	}

	/** The last message dialog shown (the loading dialog has no message). */
	static Dialog message() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searching backwards from the newest shown dialog gives the latest one that has a title
		// view.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).findViewById(R.id.txt_title) != null) {
				return shown.get(i);
			}
		}
		return null;
	}

	static String dialog() {
		// Null while no message dialog has been shown, which lets awaits poll it.
		return message() == null ? null : text(message(), R.id.txt_title);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent next(Activity from) {
		return shadowOf(from).getNextStartedActivity();
	}

	String field(String table, String id, String key) {
		// Needs a row with that id that holds the key.
		return app.server.find(table, "id", id).get(key).getAsString();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		assertTrue(AppRunner.waitFor(done, 5000));
	}

	/** Picks row i of the province screen that `from` starts, and hands its answer back. */
	static void pickProvince(Activity from, int i) throws Exception {
		// The request is peeked before follow so it can still be passed to receiveResult
		// afterwards.
		Intent asked = shadowOf(from).peekNextStartedActivity();
		Activity provinces = AppRunner.follow(from);
		ListView list = (ListView) provinces.findViewById(R.id.listview);
		// Two provinces are listed; the tests use index 0 as 北京 and index 1 as 浙江.
		await(() -> count(list) == 2);
		list.performItemClick(row(list, i), i, 0);
		// Robolectric doesn't pass a finished screen's result back, so the province screen's
		// result code and intent are delivered to from by hand.
		shadowOf(from).receiveResult(asked, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
	}

	@Test
	public void loggedOutTabOffersLoginAndAfterItTheUsersSide() throws Exception {
		orderTab(null);
		assertEquals(View.VISIBLE, v(R.id.order_unLogin).getVisibility());
		assertEquals(View.GONE, v(R.id.order_hasLogin).getVisibility());
		v(R.id.btn_register_now).performClick();
		assertEquals(RegisterActivity.class.getName(), next(main.get()).getComponent().getClassName());
		v(R.id.btn_login_now).performClick();
		Activity login = AppRunner.follow(main.get());
		type(login, R.id.userName, "13800000070");
		type(login, R.id.pwd, "secret70");
		click(login, R.id.login);
		// The designer list reaching three rows shows the login took effect; pause and resume then
		// refresh the tab before its layout is checked.
		await(() -> count(v(R.id.listView_dzs)) == 3);
		main.pause().resume();
		assertEquals(View.VISIBLE, v(R.id.order_hasLogin).getVisibility());
		assertEquals("北京", text(v(R.id.layout_dz_top), R.id.btn_addr));
		// The third option shows the traveller's order panel and its three open orders.
		v(R.id.rb_order03).performClick();
		assertEquals(View.VISIBLE, v(R.id.layout_pt).getVisibility());
		await(() -> count(v(R.id.listview01)) == 3);
	}

	@Test
	public void designersOfAnotherProvince() throws Exception {
		orderTab("13800000070");
		await(() -> row(v(R.id.listView_dzs), R.id.txt_name, "李导") != null);
		v(R.id.btn_addr).performClick();
		// Province 1 is 浙江, whose only designer is 陈导.
		pickProvince(main.get(), 1);
		assertEquals("浙江", text(v(R.id.layout_dz_top), R.id.btn_addr));
		await(() -> count(v(R.id.listView_dzs)) == 1 && row(v(R.id.listView_dzs), R.id.txt_name, "陈导") != null);
	}

	@Test
	public void searchDesignersAndChooseOne() throws Exception {
		orderTab("13800000070");
		v(R.id.btn_search_dzs).performClick();
		Activity search = AppRunner.follow(main.get());
		View list = search.findViewById(R.id.listView);
		click(search, R.id.btn_search);
		// An empty keyword is refused with a dialog.
		assertEquals("关键字不能为空", dialog());
		type(search, R.id.edit_search, "张");
		click(search, R.id.btn_search);
		await(() -> count(list) == 1 && "张导".equals(text(row(list, 0), R.id.txt_name)));
		// Choosing and then unchoosing the designer flips the label twice, so the dialog then
		// reports zero designers chosen.
		for (String label : new String[] { "已定制", "定制" }) {
			row(list, 0).findViewById(R.id.btn_dz).performClick();
			await(() -> label.equals(text(row(list, 0), R.id.btn_dz)));
		}
		assertTrue(dialog().contains("您已经选择0个定制师"));
		// A search for 702 also finds 陈导, so numeric keywords match as well.
		type(search, R.id.edit_search, "702");
		click(search, R.id.btn_search);
		await(() -> row(list, R.id.txt_name, "陈导") != null);
		type(search, R.id.edit_search, "799");
		click(search, R.id.btn_search);
		// No match is shown as a dialog, not only as an empty list.
		await(() -> "未搜索到相关定制师".equals(dialog()));
	}

	@Test
	public void designerDetailFollowChooseShareAvatarAndRoutePlan() throws Exception {
		orderTab("13800000070");
		await(() -> row(v(R.id.listView_dzs), R.id.txt_name, "李导") != null);
		row(v(R.id.listView_dzs), R.id.txt_name, "李导").performClick();
		Activity detail = AppRunner.follow(main.get());
		assertTrue(detail instanceof DzsDetailActivity);
		View plans = detail.findViewById(R.id.listView_record);
		View comments = detail.findViewById(R.id.listview_comment);
		// 李导 has one route plan and two comments in the server data.
		await(() -> count(plans) == 1 && count(comments) == 2);
		assertEquals("13800000700", text(detail, R.id.txt_phone));
		assertTrue(row(comments, R.id.txt_comment, "行程安排很用心") != null);

		click(detail, R.id.btn_attention);
		await(() -> "取消关注".equals(text(detail, R.id.btn_attention)));
		// Following writes a subscriptions row for user 70 with concernid 71, the user id of the
		// 李导 account the designer tests log in as.
		assertEquals("71", app.server.find("subscriptions", "userid", "70").get("concernid").getAsString());
		for (String label : new String[] { "已定制", "定制Ta" }) {
			click(detail, R.id.btn_dz);
			await(() -> label.equals(text(detail, R.id.btn_dz)));
		}
		click(detail, R.id.btn_share);
		assertEquals("李导", OnekeyShare.getLastShare().getTitle());
		click(detail, R.id.img_people);
		Intent avatar = next(detail);
		assertEquals(ImageViewPageActivity.class.getName(), avatar.getComponent().getClassName());
		// The avatar opens the image viewer with the avatar's path as its first image.
		assertTrue(avatar.getStringArrayListExtra("imagelist").get(0).endsWith("/upload/guide700.jpg"));

		// A route plan row opens the plan's screen, which loads its province after it starts.
		row(plans, 0).performClick();
		Activity plan = AppRunner.follow(detail);
		assertEquals("胡同骑行一日", text(plan, R.id.txt_titile));
		await(() -> "北京".equals(text(plan, R.id.txt_province)));
	}

	@Test
	public void publishARequirementWithTheDateToTheChosenDesigner() throws Exception {
		orderTab("13800000070");
		View list = v(R.id.listView_dzs);
		await(() -> row(list, R.id.txt_name, "张导") != null);
		// Choosing 张导 from the list asks whether to go on with 1 designer; confirming shows the
		// requirement form in the tab.
		row(list, R.id.txt_name, "张导").findViewById(R.id.btn_dz).performClick();
		await(() -> "已定制".equals(text(row(list, R.id.txt_name, "张导"), R.id.btn_dz)));
		assertTrue(dialog().contains("您已经选择1个定制师"));
		click(message(), R.id.btn_sure);
		View form = v(R.id.layout_order_fragment02);
		assertEquals(View.VISIBLE, form.getVisibility());
		v(R.id.btn_xy).performClick();
		Intent agreement = next(main.get());
		assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
		assertEquals("http://www.travel-host.example/h/sm.html", agreement.getStringExtra("link"));

		// The date dialog fragment is found by its tag after a short wait; DatePicker months count
		// from zero, so month 4 shows as 05.
		v(R.id.layout_date).performClick();
		AppRunner.waitFor(() -> false, 100);
		View picker = main.get().getSupportFragmentManager().findFragmentByTag("SlideDateTimeDialogFragment").getView();
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2026, 4, 1);
		click(picker, R.id.okButton);
		assertEquals("2026年05月01日", text(form, R.id.txt_y) + text(form, R.id.txt_m) + text(form, R.id.txt_d));
		type(form, R.id.edit_mdd, "长城");
		type(form, R.id.edit_cfd, "上海");
		// Two taps of day add and one of adult add give days 2 and adults 1.
		v(R.id.btn_day_add).performClick();
		v(R.id.btn_day_add).performClick();
		v(R.id.btn_adult_add).performClick();
		type(form, R.id.edit_people, "周游");
		type(form, R.id.edit_phone, "13800000070");
		type(form, R.id.edit_qq, "12345");
		type(form, R.id.edit_weixin, "zhouyou");
		v(R.id.btn_submmit).performClick();
		// Five orders exist beforehand, so the new one is at index 5.
		await(() -> app.server.table("orders").size() == 6);
		String id = app.server.table("orders").get(5).get("id").getAsString();
		StringBuilder sent = new StringBuilder();
		for (String key : new String[] { "destination", "starttime", "days", "adults", "sendto", "qq", "weixin" }) {
			sent.append(field("orders", id, key)).append('|');
		}
		// sendto holds 701, the chosen designer 张导; days and adults come from the taps above.
		assertEquals("长城|2026-05-01|2|1|701|12345|zhouyou|", sent.toString());
		await(() -> "需求发布成功,请等待定制师接单".equals(dialog()));
		// After publishing, the chosen designer is cleared again.
		await(() -> "定制".equals(text(row(list, R.id.txt_name, "张导"), R.id.btn_dz)));
	}

	@Test
	public void requirementFormRefusesEmptyOrBadFieldsAndDesigners() throws Exception {
		orderTab("13800000070");
		v(R.id.rb_order02).performClick();
		View form = v(R.id.layout_order_fragment02);
		// Each fill step fixes the field its refusal names, so every submit meets the next rule in
		// turn; children add stands in for the people count. The last step is null because the
		// ten-digit phone 2380000007 is the final refusal and is corrected after the loop.
		Runnable[] fill = { () -> type(form, R.id.edit_mdd, "长城"), () -> type(form, R.id.edit_cfd, "上海"),
				() -> v(R.id.btn_day_add).performClick(), () -> v(R.id.btn_children_add).performClick(),
				() -> type(form, R.id.edit_people, "周游"), () -> type(form, R.id.edit_phone, "2380000007"), null };
		String[] refusals = { "请填写目的地城市", "请填写出发地城市", "出游天数必须大于0", "出游总人数必须大于0", "请填写联系人姓名",
				"请填写联系方式", "请填写正确的手机号码" };
		for (int i = 0; i < refusals.length; i++) {
			v(R.id.btn_submmit).performClick();
			assertEquals(refusals[i], toast());
			if (fill[i] != null) {
				fill[i].run();
			}
		}
		// The adult count is already 0, so minus is refused and the label stays 0.
		v(R.id.btn_adult_minus).performClick();
		assertEquals("数量不能小于零", toast());
		assertEquals("0", text(form, R.id.txt_nums_adult));

		type(form, R.id.edit_phone, "13800000070");
		v(R.id.btn_submmit).performClick();
		// A valid form with no designer chosen sends nothing, so the orders table keeps its five
		// rows.
		await(() -> "请先选择定制师".equals(dialog()));
		assertEquals(5, app.server.table("orders").size());

		// After logging in as the designer account, with the form still open, publishing is
		// refused by role.
		logIn("13800000071");
		v(R.id.btn_submmit).performClick();
		assertEquals("对不起,您是定制师,不能发布需求.", dialog());
	}

	@Test
	public void openOrdersCancelBindAndComplete() throws Exception {
		orderTab("13800000070");
		v(R.id.rb_order03).performClick();
		View list = v(R.id.listview01);
		await(() -> count(list) == 3);
		// The waiting order is cancelled: its row leaves the list, order 704 gets isdelete 1, and
		// a dialog confirms it.
		View waiting = row(list, R.id.txt_mdd, "目的城市：天坛");
		assertEquals("待接单|取消订单", text(waiting, R.id.txt_01) + "|" + text(waiting, R.id.btn_click));
		click(waiting, R.id.btn_click);
		await(() -> count(list) == 2);
		assertEquals("1", field("orders", "704", "isdelete"));
		assertEquals("订单已取消", dialog());

		View accepted = row(list, R.id.txt_mdd, "目的城市：北京");
		assertEquals("已接单", text(accepted, R.id.txt_01));
		assertEquals(View.GONE, accepted.findViewById(R.id.btn_02).getVisibility());
		// Binding the accepted order sets its guideid to 700 and relabels the row 已绑定.
		click(accepted, R.id.btn_01);
		await(() -> "已绑定".equals(text(row(list, R.id.txt_mdd, "目的城市：北京"), R.id.txt_01)));
		assertEquals("700", field("orders", "700", "guideid"));
		assertEquals("绑定成功", toast());

		View bound = row(list, R.id.txt_mdd, "目的城市：北京");
		// Once bound the button reads 完成; completing sets finish 1 and removes the row, and
		// completing the last one shows the empty view.
		assertEquals("完成", text(bound, R.id.btn_click));
		click(bound, R.id.btn_click);
		await(() -> count(list) == 1);
		assertEquals("1", field("orders", "700", "finish"));
		assertEquals(View.GONE, v(R.id.view_empty01).getVisibility());
		click(row(list, R.id.txt_mdd, "目的城市：故宫"), R.id.btn_click);
		await(() -> v(R.id.view_empty01).getVisibility() == View.VISIBLE);
	}

	@Test
	public void rateAFinishedOrderAndSeeItsDetail() throws Exception {
		orderTab("13800000070");
		v(R.id.rb_order03).performClick();
		// The second sub-option lists the traveller's two finished orders.
		v(R.id.rb_ptorder02).performClick();
		View list = v(R.id.listview02);
		await(() -> count(list) == 2);
		assertEquals("已评价", text(row(list, R.id.txt_mdd, "目的城市：颐和园"), R.id.btn_click));
		View unrated = row(list, R.id.txt_mdd, "目的城市：长城");
		assertEquals("评价", text(unrated, R.id.btn_click));
		click(unrated, R.id.btn_click);
		Activity comment = AppRunner.follow(main.get());
		assertTrue(comment instanceof SubmmitCommentActivity);
		// An empty evaluation is refused; with text and rating 4 the screen closes and order 702
		// stores both.
		click(comment, R.id.rightBtn);
		assertEquals("评价内容不能为空", toast());
		type(comment, R.id.editContent, "很专业");
		((RatingBar) comment.findViewById(R.id.ratingbar)).setRating(4);
		click(comment, R.id.rightBtn);
		await(comment::isFinishing);
		assertEquals("很专业|4", field("orders", "702", "evaluate") + "|" + field("orders", "702", "grade"));
		await(() -> "已评价".equals(text(row(list, R.id.txt_mdd, "目的城市：长城"), R.id.btn_click)));

		row(list, R.id.txt_mdd, "目的城市：长城").performClick();
		Activity detail = AppRunner.follow(main.get());
		List<String> shown = AppRunner.texts(detail);
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("订单状态：已完结", "目的城市：长城", "联系人：周游",
				"QQ：暂无", "其他要求：暂无", "已完结")));
		click(detail, R.id.img01);
		Intent designer = next(detail);
		assertEquals("700", designer.getStringExtra("id"));
		// The intent is started directly, since no result is needed back.
		Activity profile = AppRunner.start(designer);
		await(() -> "4.5".equals(text(profile, R.id.txt_num01))); // grades 5 and 4
	}

	@Test
	public void designerSeesOwnProfileAndEditsTheIntroduction() throws Exception {
		// Logging in as 71 puts the tab in designer mode: the traveller panel stays hidden and the
		// designer's own profile is shown.
		orderTab("13800000071");
		await(() -> {
			AppRunner.pass(20);
			return ((ViewGroup) v(R.id.listView_dzs)).getChildCount() > 0; // the designer list's rows are laid out
		});
		v(R.id.rb_order03).performClick();
		assertEquals(View.GONE, v(R.id.layout_pt).getVisibility());
		await(() -> "李导".equals(text(v(R.id.layout_dzs), R.id.txt_name)));
		// Three header values joined with | so that one assertion checks them all.
		assertEquals("4.6|58|+1", text(v(R.id.layout_dzs), R.id.txt_num01) + "|" + text(v(R.id.layout_dzs), R.id.txt_num02)
				+ "|" + text(v(R.id.layout_dzs), R.id.order_nums));
		await(() -> count(v(R.id.listView_record)) == 1 && count(v(R.id.listview_comment)) == 2);
		v(R.id.btn_edit_sign).performClick();
		// Peeked so the edit screen's result can be handed back later.
		Intent asked = shadowOf(main.get()).peekNextStartedActivity();
		Activity edit = AppRunner.follow(main.get());
		assertEquals("京城胡同达人", text(edit, R.id.edit_introduce));
		// An empty introduction is refused with a toast.
		type(edit, R.id.edit_introduce, "");
		click(edit, R.id.btn_submmit);
		assertEquals("内容不能为空", toast());
		type(edit, R.id.edit_introduce, "胡同里长大的向导");
		click(edit, R.id.btn_submmit);
		await(() -> "修改成功".equals(toast()));
		// The new introduction is saved on guide 700's server row.
		assertEquals("胡同里长大的向导", field("guides", "700", "introduce"));
		// The adapter is kept to show a reload later; realname is changed on the server so the
		// refreshed name can only come from a new request.
		Adapter plans = adapter(v(R.id.listView_record));
		app.server.find("guides", "id", "700").addProperty("realname", "李向导");
		// Pause and resume bring the tab back, then the edit screen's result is delivered by hand.
		main.pause().resume();
		shadowOf(main.get()).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// The sign is checked at once, without waiting for the reload, while the name, description
		// and new record adapter need the reloaded profile.
		assertEquals("胡同里长大的向导", text(v(R.id.layout_dzs), R.id.txt_sign));
		await(() -> "李向导".equals(text(v(R.id.layout_dzs), R.id.txt_name)));
		assertTrue(text(v(R.id.layout_dzs), R.id.txt_des).startsWith("李向导"));
		await(() -> adapter(v(R.id.listView_record)) != plans);
		v(R.id.btn_edit_sign).performClick();
		// Reopening the editor starts it with the new introduction.
		assertEquals("胡同里长大的向导", text(AppRunner.follow(main.get()), R.id.edit_introduce));
	}

	@Test
	public void designerAddsARoutePlanWithAPhoto() throws Exception {
		orderTab("13800000071");
		v(R.id.rb_order03).performClick();
		await(() -> count(v(R.id.listView_record)) == 1);
		v(R.id.btn_add_idea).performClick();
		Intent asked = shadowOf(main.get()).peekNextStartedActivity();
		Activity add = AppRunner.follow(main.get());
		click(add, R.id.btn_submmit);
		// A plan needs a province before anything else is checked.
		assertEquals("请选择发布省份", toast());
		click(add, R.id.txt_province);
		pickProvince(add, 0);
		assertEquals("北京", text(add, R.id.txt_province));

		// A real 40 by 20 PNG is written to a temp file so the add screen has an image to read at
		// the path it is given.
		File photo = File.createTempFile("line", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(add, R.id.btn_img);
		Intent askedPhoto = next(add);
		// Delivers the photo path as the picker's result, under photo_path.
		shadowOf(add).receiveResult(askedPhoto, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
		// The full 500 ms wait gives the screen time to take in the photo.
		AppRunner.waitFor(() -> false, 500);
		type(add, R.id.edit_title, "长城日出");
		type(add, R.id.edit_introduce, "看金山岭日出");
		type(add, R.id.edit_des, "凌晨出发,登顶看日出");
		click(add, R.id.btn_submmit);
		await(add::isFinishing);
		// The lines table held one plan before, so the new one is at index 1.
		String id = app.server.table("lines").get(1).get("id").getAsString();
		// proid 1 matches province 0, 北京, picked above, and guide 700 is the logged-in designer.
		assertEquals("700|1|长城日出", field("lines", id, "guideid") + "|" + field("lines", id, "proid") + "|"
				+ field("lines", id, "title"));
		assertTrue(field("lines", id, "pic").startsWith("/upload/"));
		// Handing the add screen's result back makes the tab reload its plans, now two.
		shadowOf(main.get()).receiveResult(asked, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		await(() -> count(v(R.id.listView_record)) == 2);
	}

	@Test
	public void designerAcceptsAnOrderAndTheUserSeesItAccepted() throws Exception {
		orderTab("13800000071");
		v(R.id.rb_order03).performClick();
		await(() -> "李导".equals(text(v(R.id.layout_dzs), R.id.txt_name)));
		v(R.id.layout_my_order).performClick();
		Activity mine = AppRunner.follow(main.get());
		View reserved = mine.findViewById(R.id.listview01);
		// The designer's reserved list holds five orders, and each row's button shows that order's
		// state.
		await(() -> count(reserved) == 5);
		StringBuilder states = new StringBuilder();
		for (String place : new String[] { "北京", "故宫", "长城", "天坛" }) {
			states.append(text(row(reserved, R.id.txt_mdd, "目的地：" + place), R.id.btn_click)).append('|');
		}
		assertEquals("已接单|已绑定|已完结|接单|", states.toString());
		// Accepting the 天坛 order sets receiving to 700 on order 704.
		click(row(reserved, R.id.txt_mdd, "目的地：天坛"), R.id.btn_click);
		await(() -> "已接单".equals(text(row(reserved, R.id.txt_mdd, "目的地：天坛"), R.id.btn_click)));
		assertEquals("700", field("orders", "704", "receiving"));
		assertEquals("接单成功", dialog());
		// The other two lists hold three and two orders.
		click(mine, R.id.rb_order02);
		await(() -> count(mine.findViewById(R.id.listview02)) == 3);
		click(mine, R.id.rb_order03);
		await(() -> count(mine.findViewById(R.id.listview03)) == 2);

		// A second orderTab replaces main with a new screen for the traveller, whose row for the
		// same order now offers binding; traveller rows say 目的城市 where designer rows say 目的地.
		orderTab("13800000070");
		v(R.id.rb_order03).performClick();
		await(() -> count(v(R.id.listview01)) == 3);
		View accepted = row(v(R.id.listview01), R.id.txt_mdd, "目的城市：天坛");
		assertEquals("已接单|绑定", text(accepted, R.id.txt_01) + "|" + text(accepted, R.id.btn_01));
	}
}
