/*
 * Drives the topic tab's jobs through the UI: following topics, reading and answering posts, the
 * friends' feed, finding people, the search screen and the vote tab with its categories, ranking
 * and refusals. Tests reach screens through the helpers fourthTab, topicPosts, feed and category.
 * They then check both what the screens show and the server rows afterwards, read with last and
 * rows. Lists are read by drawing rows straight from their adapters. Background work is awaited
 * with until, which fails the test after 5 s.
 */
package com.solnoro.topnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solnoro.topnew.FragmentTabHost.VoteFragment;
import com.solnoro.topnew.ui.topic.FindTopicActivity;
import com.solnoro.topnew.ui.topic.MoreCommentActivity;
import com.solnoro.topnew.ui.topic.NiceAddrActivity;
import com.solnoro.topnew.ui.topic.NiceContentActiviy;
import com.solnoro.topnew.ui.topic.NicePeopleActivity;
import com.solnoro.topnew.ui.topic.RankingActivity;
import com.solnoro.topnew.ui.topic.SearchTopicActivity;
import com.solnoro.topnew.ui.topic.TopicDetailActivity;
import com.solnoro.topnew.user.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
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
public class TopicJobsTest {
	AppRunner app;

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() throws Exception {
		app.stop();
	}

	/**
	 * Asserts that the condition comes true within 5000 ms, so a missing result fails the test
	 * instead of hanging.
	 */
	static void until(BooleanSupplier done) throws Exception {
		assertTrue(AppRunner.waitFor(done, 5000));
	}

	/** MainActivity as the launcher leads to it, showing its fourth tab; logs in first when a phone is given. */
	static MainActivity fourthTab(String phone) throws Exception {
		// For an 11-digit phone, substring(9) keeps its last two digits, which end the password; a
		// null phone leaves the user logged out.
		if (phone != null) {
			AppRunner.logIn(phone, "secret" + phone.substring(9));
		}
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Waits for all five fragments before clicking index 3, the fourth tab; the 100 ms wait
		// lets the switch run.
		until(() -> main.fragments.size() == 5);
		((RadioGroup) main.findViewById(R.id.radiogroup)).getChildAt(3).performClick();
		AppRunner.waitFor(() -> false, 100);
		return main;
	}

	static AbsListView list(Activity a, int id) {
		View v = a.findViewById(id);
		// Pull-to-refresh widgets wrap the real list, so their inner refreshable view is returned;
		// any other view is cast as it is.
		return (AbsListView) (v instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) v).getRefreshableView() : v);
	}

	static int count(Activity a, int id) {
		ListAdapter adapter = list(a, id).getAdapter();
		// Returns -1 while no adapter is set, so an until on a count keeps waiting rather than
		// throwing.
		return adapter == null ? -1 : adapter.getCount();
	}

	/** Row `i` of a list as its adapter draws it (pull-to-refresh lists have a header row 0). */
	static View row(AbsListView list, int i) {
		// With null as the convert view the adapter builds a new view on each call; the view is
		// not attached to the list, and tests click it to reach the listeners the adapter set.
		return list.getAdapter().getView(i, null, list);
	}

	/** The row of a list whose TextView `id` shows `text`. */
	static View row(AbsListView list, int id, String text) {
		// Rows that lack the TextView, such as a header row, are skipped; the first match wins,
		// and no match fails the test naming the text sought.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = row(list, i);
			if (v.findViewById(id) != null && text.equals(text(v, id))) {
				return v;
			}
		}
		throw new AssertionError("no row " + text);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static void toast(String text) throws Exception {
		// Resetting after a match means a later wait for the same message, as after two votes or
		// two comments, cannot pass on the old toast.
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** Types into the latest dialog's field (the code it shows when text is null) and presses its button. */
	static void dialog(int field, String text, int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(field)).setText(text != null ? text : text(d.getWindow().getDecorView(), R.id.txt_psw));
		d.findViewById(button).performClick();
	}

	int rows(String table) {
		return app.server.table(table).size();
	}

	/** The given fields of the table's last row, joined by "|". */
	String last(String table, String... keys) {
		// Reads the table's last row; for keys userid and topicid, a row holding 60 and 600 gives
		// "60|600".
		JsonObject row = app.server.table(table).get(rows(table) - 1);
		StringBuilder out = new StringBuilder();
		for (String key : keys) {
			out.append(out.length() > 0 ? "|" : "").append(StubServer.str(row, key));
		}
		return out.toString();
	}

	/** Sets the stand-in's vote rule, as its operator would, to a period around now. */
	void votePeriodNow(String min, String max, String check) {
		JsonObject rule = app.server.table("voterules").get(0);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 86400000 ms is 24 hours, so the period runs from a day before now to a day after; the
		// counts and the check flag are stored as strings.
		rule.addProperty("votestarttime", f.format(new Date(System.currentTimeMillis() - 86400000L)));
		rule.addProperty("voteendtime", f.format(new Date(System.currentTimeMillis() + 86400000L)));
		rule.addProperty("mincount", min);
		rule.addProperty("maxcount", max);
		rule.addProperty("ischeck", check);
	}

	@Test
	public void topicTabListsFollowsAndFindsTopicsByCategory() throws Exception {
		MainActivity main = fourthTab(null);
		// Logged out, the topic list already shows five topics; after logging in the list is
		// awaited again before the empty-follow message is checked.
		until(() -> count(main, R.id.List02) == 5);
		AppRunner.logIn("13800000060", "secret60");
		TextView mine = (TextView) main.findViewById(R.id.text_myattention);
		until(() -> count(main, R.id.List02) == 5);
		assertEquals("您还没有围观的话题，点击右上角添加吧！", mine.getText().toString());
		// Following a topic must add it to the followed list and store an onlookers row for user
		// 60 and topic 600. The row's label must turn to the followed state with one follower and
		// eleven posts.
		row(list(main, R.id.List02), R.id.topicName, "乌镇的清晨").findViewById(R.id.look).performClick();
		until(() -> count(main, R.id.interestedTopicList) == 1);
		assertEquals("我围观的话题", mine.getText().toString());
		assertEquals("60|600", last("onlookers", "userid", "topicid"));
		until(() -> text(row(list(main, R.id.List02), R.id.topicName, "乌镇的清晨"), R.id.look).equals("已围观"));
		View followed = row(list(main, R.id.List02), R.id.topicName, "乌镇的清晨");
		assertEquals("已围观 1人围观，11条帖子", text(followed, R.id.look) + " " + text(followed, R.id.num));

		row(list(main, R.id.interestedTopicList), 0).performClick();
		TopicDetailActivity posts = AppRunner.follow(main);
		AppRunner.pass(600);
		until(() -> count(posts, R.id.pull_refresh_list) > 0);
		// Row 1 is the first post below the pull-to-refresh header; for a followed topic its
		// attention view offers to unfollow. Clicking it empties the followed list, and user 60 no
		// longer holds the last onlookers row.
		TextView attention = (TextView) row(list(posts, R.id.pull_refresh_list), 1).findViewById(R.id.attention);
		assertEquals("取消围观", attention.getText().toString());
		attention.performClick();
		until(() -> mine.getText().toString().startsWith("您还没有"));
		assertNotEquals("60", last("onlookers", "userid"));

		main.findViewById(R.id.addTopic).performClick();
		FindTopicActivity find = AppRunner.follow(main);
		until(() -> count(find, R.id.rigth_List) == 2);
		AbsListView types = list(find, R.id.list);
		assertEquals("美食", text(row(types, 1), R.id.titleName));
		// Choosing the second category narrows the right-hand list from two topics to one;
		// following that topic also updates the followed list on the main screen still open
		// behind.
		types.performItemClick(row(types, 1), 1, 1);
		until(() -> count(find, R.id.rigth_List) == 1);
		row(list(find, R.id.rigth_List), R.id.topicName, "街边小吃").findViewById(R.id.look).performClick();
		until(() -> text(row(list(find, R.id.rigth_List), 0), R.id.look).equals("已围观"));
		until(() -> count(main, R.id.interestedTopicList) == 1);
	}

	/** The posts of a topic, reached through the topic tab's find-topics screen. */
	static TopicDetailActivity topicPosts(String phone) throws Exception {
		MainActivity main = fourthTab(phone);
		main.findViewById(R.id.addTopic).performClick();
		Activity find = AppRunner.follow(main);
		until(() -> count(find, R.id.rigth_List) == 2);
		row(list(find, R.id.rigth_List), R.id.topicName, "乌镇的清晨").performClick();
		TopicDetailActivity posts = AppRunner.follow(find);
		// Lets 600 ms go by after the detail screen starts, then polls until its post list has
		// rows.
		AppRunner.pass(600);
		until(() -> count(posts, R.id.pull_refresh_list) > 0);
		return posts;
	}

	@Test
	public void topicPostsPageLikeCommentReplyShareAndShowAllReplies() throws Exception {
		TopicDetailActivity posts = topicPosts("13800000060");
		AbsListView list = list(posts, R.id.pull_refresh_list);
		// The first load gives 12 rows; pulling up loads one more, making 13.
		assertEquals(12, list.getAdapter().getCount());
		((PullToRefreshBase<?>) posts.findViewById(R.id.pull_refresh_list)).pullUpToRefresh();
		until(() -> list.getAdapter().getCount() == 13);

		// This view is drawn once and reused below; its buttons act on post 610, whose like count
		// rises to 3 both in a redrawn row and on the server.
		View post = row(list, 2);
		assertEquals("河边的早餐铺", text(post, R.id.content));
		post.findViewById(R.id.zan).performClick();
		toast("成功");
		assertEquals("3", text(row(list, 2), R.id.zan_num));
		assertEquals("3", StubServer.str(app.server.find("invitations", "id", "610"), "topnum"));

		row(list, 3).findViewById(R.id.comment).performClick();
		dialog(R.id.write_comment, "想去", R.id.ok);
		// The replies table starts with three rows. A comment on post 609 adds a level-1 reply,
		// and answering the first comment under post 610 adds a level-2 reply aimed at user 61.
		until(() -> rows("invitationreplies") == 4);
		assertEquals("609|1|想去", last("invitationreplies", "invitaid", "level", "content"));
		((ViewGroup) post.findViewById(R.id.comment_Content)).getChildAt(0).performClick();
		dialog(R.id.write_comment, "谢谢", R.id.ok);
		until(() -> rows("invitationreplies") == 5);
		assertEquals("610|2|61", last("invitationreplies", "invitaid", "level", "replyuserid"));

		post.findViewById(R.id.share).performClick();
		// The shared link must end with the post page for id 610.
		assertTrue(OnekeyShare.getLastShare().getUrl().endsWith("gambitapp.jsp?id=610"));

		post.findViewById(R.id.moreComment).performClick();
		MoreCommentActivity more = AppRunner.follow(posts);
		// The all-replies screen lists four replies to post 610, the new level-2 reply last.
		until(() -> count(more, R.id.listView) == 4);
		assertEquals("回复 山行 谢谢", text(row(list(more, R.id.listView), 3), R.id.content));
	}

	@Test
	public void postCommentsAreRefusedWhenEmptyTooLongOrLoggedOut() throws Exception {
		TopicDetailActivity posts = topicPosts(null);
		AbsListView list = list(posts, R.id.pull_refresh_list);
		// Logged out, the attention button leads to the login screen.
		row(list, 1).findViewById(R.id.attention).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(posts).getNextStartedActivity().getComponent().getClassName());

		row(list, 3).findViewById(R.id.comment).performClick();
		// The same dialog takes three tries: empty text, 51 characters, and finally valid text
		// while logged out. Each is refused with its own toast, and the replies table keeps its
		// three rows.
		dialog(R.id.write_comment, "", R.id.ok);
		toast("帖子内容不能为空");
		dialog(R.id.write_comment, "长".repeat(51), R.id.ok);
		toast("帖子内容超过字符限制");
		dialog(R.id.write_comment, "想去", R.id.ok);
		toast("请先登录");
		assertEquals(3, rows("invitationreplies"));
	}

	/** The friends' feed, reached from the topic tab. */
	static Activity feed() throws Exception {
		MainActivity main = fourthTab("13800000060");
		main.findViewById(R.id.FriendDynamics).performClick();
		Activity feed = AppRunner.follow(main);
		AppRunner.pass(600);
		// Logs in as the user whose phone ends in 60, opens the feed from the topic tab and waits
		// for at least three items.
		until(() -> count(feed, R.id.pull_refresh_list) >= 3);
		return feed;
	}

	@Test
	public void friendsFeedLikeCommentReplyShareAndOpen() throws Exception {
		Activity feed = feed();
		AbsListView list = list(feed, R.id.pull_refresh_list);
		int all = list.getAdapter().getCount();
		((PullToRefreshBase<?>) feed.findViewById(R.id.pull_refresh_list)).pullUpToRefresh();
		AppRunner.waitFor(() -> false, 300);
		// Pulling up finds no further page, so the count stays the same.
		assertEquals(all, list.getAdapter().getCount());

		View other = row(list, R.id.content, "照着地图吃了一整天");
		other.findViewById(R.id.zan).performClick();
		toast("点赞成功");
		// Liking item 600 raises its topnum to 2; commenting on it stores a level-1 reply to item
		// 600 with replyuserid 61.
		assertEquals("2", StubServer.str(app.server.find("newsreplies", "id", "600"), "topnum"));
		other.findViewById(R.id.comment).performClick();
		dialog(R.id.write_comment, "好吃", R.id.ok);
		toast("评论成功");
		assertEquals("600|1|61|好吃", last("newsreplies", "replyid", "level", "replyuserid", "content"));

		AbsListView replies = (AbsListView) row(list, R.id.content, "今天去了西湖").findViewById(R.id.listView);
		// Clicking the first reply under another item answers it; the stored reply is level 2
		// under item 601 and carries the answered user's name.
		replies.performItemClick(row(replies, 0), 0, 0);
		dialog(R.id.write_comment, "谢谢", R.id.ok);
		toast("评论成功");
		assertEquals("601|2|山行|谢谢", last("newsreplies", "replyid", "level", "replyname", "content"));
		((PullToRefreshBase<?>) feed.findViewById(R.id.pull_refresh_list)).pullDownToRefresh();
		// Pulling down reloads the feed; the wait ends once the item count is back to its first
		// value and the answered item shows two replies.
		until(() -> count(feed, R.id.pull_refresh_list) == all && ((AbsListView) row(list, R.id.content, "今天去了西湖")
				.findViewById(R.id.listView)).getAdapter().getCount() == 2);

		// The row is drawn again after the reload so its views reflect the reloaded data.
		other = row(list, R.id.content, "照着地图吃了一整天");
		other.findViewById(R.id.share).performClick();
		assertTrue(OnekeyShare.getLastShare().getUrl().endsWith("dongtaiapp.jsp?id=600"));
		other.findViewById(R.id.icon).performClick();
		// The icon starts an activity carrying id 61, and the title one carrying id 3.
		assertEquals("61", shadowOf(feed).getNextStartedActivity().getStringExtra("id"));
		other.findViewById(R.id.title).performClick();
		assertEquals("3", shadowOf(feed).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void findPeopleToFollow() throws Exception {
		Activity feed = feed();
		feed.findViewById(R.id.rightBtn).performClick();
		Activity people = AppRunner.follow(feed);
		AbsListView list = list(people, R.id.listview);
		until(() -> list.getAdapter() != null);
		// Following a person shows a toast, turns the label to its followed state and stores a
		// subscriptions row in which user 60 follows user 61.
		row(list, R.id.topicName, "山行").findViewById(R.id.look).performClick();
		toast("关注成功");
		until(() -> text(row(list, R.id.topicName, "山行"), R.id.look).equals("已关注"));
		assertEquals("60|61", last("subscriptions", "userid", "concernid"));
	}

	@Test
	public void searchTopicScreenClearsAndGoesBack() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchTopicActivity.class);
		// A non-null resolveActivity shows the manifest declares the screen before it is started
		// directly.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		Activity search = AppRunner.start(intent);
		EditText field = (EditText) search.findViewById(R.id.edit_search);
		field.setText("古镇");
		// The clear button empties the field, and the back button finishes the screen.
		search.findViewById(R.id.delect).performClick();
		assertEquals("", field.getText().toString());
		search.findViewById(R.id.back).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void voteTabShowsTheVoteItsCategoriesAndRules() throws Exception {
		votePeriodNow("1", "3", "0");
		MainActivity main = fourthTab(null);
		assertTrue(main.fragments.get(3) instanceof VoteFragment);
		// With the period open, the vote tab shows six place categories on the left and the vote
		// title; btn_02 hides the left list and shows one people category on the right.
		until(() -> count(main, R.id.list_left) == 6 && AppRunner.texts(main).contains("最美景点评选"));
		main.findViewById(R.id.btn_02).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.list_left).getVisibility());
		assertEquals(1, count(main, R.id.list_right));

		main.findViewById(R.id.btn_more).performClick();
		Activity more = AppRunner.follow(main);
		TextView rules = (TextView) more.findViewById(R.id.txt01);
		// The more screen is ready once its rules label is set; txt03 opens the results link, and
		// the rules label opens a screen with the rules text.
		until(() -> rules.getText().toString().equals("投票规则"));
		more.findViewById(R.id.txt03).performClick();
		assertEquals("http://www.tour-portal.example/vote/result.html",
				shadowOf(more).getNextStartedActivity().getStringExtra("link"));
		rules.performClick();
		assertTrue(AppRunner.texts(AppRunner.follow(more)).contains("选出你心中最美的景点"));
	}

	/** A vote category's screen, opened from the vote tab's left (places) or right (people) list. */
	static Activity category(MainActivity main, boolean people) throws Exception {
		// Waits for the adapter and the vote title, clicks row 0, follows to the category screen
		// and then waits for its grid.
		AbsListView list = list(main, people ? R.id.list_right : R.id.list_left);
		until(() -> list.getAdapter() != null && AppRunner.texts(main).contains("最美景点评选"));
		list.performItemClick(row(list, 0), 0, 0);
		Activity screen = AppRunner.follow(main);
		until(() -> count(screen, R.id.girdView) > 0);
		return screen;
	}

	static void choose(Activity screen, int i) {
		// Clicks the choose button of grid item i on a freshly drawn row.
		row(list(screen, R.id.girdView), i).findViewById(R.id.btn_choose).performClick();
	}

	@Test
	public void votesForPlacesAndPeopleThenRankingAndContent() throws Exception {
		votePeriodNow("1", "3", "0");
		MainActivity main = fourthTab("13800000060");
		Activity places = category(main, false);
		assertTrue(places instanceof NiceAddrActivity);
		choose(places, 0);
		choose(places, 1);
		// With a maximum of 3, two choices leave one, which the hint shows; the stored choice
		// lists each chosen id followed by a comma, giving 600,601,.
		assertEquals("还可选择1个", text(places.getWindow().getDecorView(), R.id.txt_ts02));
		places.findViewById(R.id.btn_submmit).performClick();
		toast("投票成功");
		assertEquals("600|600,601,", last("votes", "typeid", "choice"));
		// After the vote the grid still has four items, and the second shows two votes, which also
		// puts it first in the ranking.
		until(() -> count(places, R.id.girdView) == 4 && text(row(list(places, R.id.girdView), 1), R.id.txt_num).equals("共2票"));

		places.findViewById(R.id.btn_ranking).performClick();
		Activity ranking = AppRunner.follow(places);
		assertTrue(ranking instanceof RankingActivity);
		until(() -> count(ranking, R.id.mListView) == 4);
		View first = row(list(ranking, R.id.mListView), 0);
		assertEquals("周庄 共计2票", text(first, R.id.txt_name) + " " + text(first, R.id.txt_num));

		row(list(places, R.id.girdView), 2).performClick();
		Activity content = AppRunner.follow(places);
		assertTrue(content instanceof NiceContentActiviy);
		assertTrue(AppRunner.texts(content).contains("来源：旅游局"));

		// Back on the main screen the people list is chosen; with a minimum of 1 one choice is
		// enough, stored as type 606 with choice 605.
		main.findViewById(R.id.btn_02).performClick();
		Activity people = category(main, true);
		assertTrue(people instanceof NicePeopleActivity);
		choose(people, 1);
		people.findViewById(R.id.btn_submmit).performClick();
		toast("投票成功");
		assertEquals("606|605,", last("votes", "typeid", "choice"));
	}

	@Test
	public void voteIsRefusedOutsideTheRulesCountsAndCodeAndAfterVoting() throws Exception {
		// With minimum 2, maximum 3 and check flag 1, one choice is refused; two choices open a
		// code dialog where a wrong code is refused, and the votes table keeps its one row.
		votePeriodNow("2", "3", "1");
		Activity places = category(fourthTab("13800000060"), false);
		choose(places, 0);
		places.findViewById(R.id.btn_submmit).performClick();
		toast("请至少选择2个选项进行投票");
		choose(places, 1);
		places.findViewById(R.id.btn_submmit).performClick();
		dialog(R.id.edit_num, "x", R.id.btn_sure);
		toast("输入验证码有误");
		assertEquals(1, rows("votes"));

		// A fourth choice is refused against the maximum of 3, so three are submitted; the code
		// copied from the dialog passes, and the choice 600,601,602, is stored.
		choose(places, 2);
		choose(places, 3);
		toast("当前不能选择更多选项");
		places.findViewById(R.id.btn_submmit).performClick();
		dialog(R.id.edit_num, null, R.id.btn_sure);
		toast("投票成功");
		assertEquals("600,601,602,", last("votes", "choice"));
		AppRunner.waitFor(() -> false, 300);
		// A second submit by the same user is refused as already voted.
		places.findViewById(R.id.btn_submmit).performClick();
		toast("您已经参与此投票了，无法再投票");
	}
}
