/*
 * Checks the app's start-up paths and a few single screens under Robolectric: the first-run guide,
 * a returning user's automatic login and advert, start-up with an unreachable backend, and the
 * advert's handoff to the main screen. It also covers the tab that depends on the vote period, the
 * back key, the comment dialog and the broadcast receivers. Each test gets a fresh AppRunner in
 * setUp, and the tests read and edit the tables of its server. tearDown stops the runner so no
 * test leaks into the next.
 */
package com.solnoro.topnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.solnoro.topnew.FragmentTabHost.TopicFragment;
import com.solnoro.topnew.FragmentTabHost.VoteFragment;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.ui.home.WebActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
	public void firstRunShowsTheGuideOnce() throws Exception {
		// On a first run the launcher screen starts the guide; swiping it to index 2 and pressing
		// the button must lead to MainActivity.
		Activity guide = AppRunner.follow(AppRunner.start(AppRunner.launcher()));
		assertTrue(guide instanceof LoadingActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.navigation_viewpager);
		pager.setCurrentItem(2);
		AppRunner.pass(500);
		pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.navigation_btn).performClick();
		assertTrue(AppRunner.follow(guide) instanceof MainActivity);

		// A second launch in the same test must not queue the guide again; no started activity at
		// all also passes.
		Activity welcome = AppRunner.start(AppRunner.launcher());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertFalse(next != null && next.getComponent().getClassName().equals(LoadingActivity.class.getName()));
	}

	@Test
	public void laterRunLogsInAgainAndShowsTheAdvert() throws Exception {
		// A plain activity serves only as a context for writing preferences before launch; hiding
		// the guide and saving credentials and a city make the next launch take the returning-user
		// path.
		Activity context = Robolectric.setupActivity(Activity.class);
		PreferenceHelper.hideNavigation(context);
		PreferenceHelper.SaveUserName(context, "13800000001");
		PreferenceHelper.SaveUserPwd(context, "secret1");
		PreferenceHelper.SaveCity(context, "杭州");
		Activity welcome = AppRunner.start(AppRunner.launcher());
		AppRunner.waitFor(() -> false, 500);
		AppRunner.pass(3100);
		// Waits up to 5 s for the welcome screen to queue its next activity; by then the login
		// must have stored user id 1.
		assertTrue(AppRunner.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null, 5000));
		assertEquals("1", PreferenceHelper.GetUserId(context));
		Activity adv = AppRunner.follow(welcome);
		assertTrue(adv instanceof WelcomAdvActivity);
		assertEquals("http://www.tour-portal.example/adv/1.html", adv.getIntent().getStringExtra("adv_url"));
		// The cities table fills after start-up, so it is polled rather than checked once.
		assertTrue(AppRunner.waitFor(() -> app.server.table("cities").size() == 1, 5000));

		adv.findViewById(R.id.logo).performClick();
		Intent web = shadowOf(adv).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.tour-portal.example/adv/1.html", web.getStringExtra("link"));
	}

	@Test
	public void laterRunGoesOnWhenTheBackendIsDown() throws Exception {
		Activity context = Robolectric.setupActivity(Activity.class);
		PreferenceHelper.hideNavigation(context);
		PreferenceHelper.SaveUserName(context, "13800000001");
		PreferenceHelper.SaveUserPwd(context, "secret1");
		// Pointing the server property at port 1 on the loopback address makes requests fail; the
		// finally block restores the server URL so later tests in the same JVM still reach it.
		System.setProperty("topnew.server", "http://127.0.0.1:1");
		try {
			Activity welcome = AppRunner.start(AppRunner.launcher());
			AppRunner.pass(3100);
			assertTrue(AppRunner.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null, 8000));
			assertTrue(AppRunner.follow(welcome) instanceof WelcomAdvActivity);
			// A failed login must leave the saved password in place.
			assertEquals("secret1", PreferenceHelper.GetUserPwd(context));
		} finally {
			System.setProperty("topnew.server", app.server.url());
		}
	}

	@Test
	public void advertGoesOnToTheMainScreen() throws Exception {
		Activity adv = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), WelcomAdvActivity.class)
				.putExtra("adv_url", "http://www.tour-portal.example/adv/1.html").putExtra("img_url", ""));
		AppRunner.pass(5100);
		// After 5100 ms the advert screen first starts another advert screen, and only that one
		// goes on to MainActivity.
		Activity again = AppRunner.follow(adv);
		assertTrue(again instanceof WelcomAdvActivity);
		assertTrue(AppRunner.follow(again) instanceof MainActivity);

		ConnectivityManager cm = adv.getSystemService(ConnectivityManager.class);
		// With no active network, the same intent goes straight on to MainActivity.
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity offline = AppRunner.start(adv.getIntent());
		AppRunner.pass(5100);
		assertTrue(AppRunner.follow(offline) instanceof MainActivity);
	}

	@Test
	public void mainScreenShowsTheVoteTabOnlyInTheVotePeriod() throws Exception {
		// With the server's default vote rule the fourth tab holds a TopicFragment; once the
		// period runs from 86400000 ms (24 h) before now to 24 h after, a fresh MainActivity shows
		// a VoteFragment there.
		assertTrue(fourthTab() instanceof TopicFragment);
		JsonObject rule = app.server.table("voterules").get(0);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		rule.addProperty("votestarttime", f.format(new Date(System.currentTimeMillis() - 86400000L)));
		rule.addProperty("voteendtime", f.format(new Date(System.currentTimeMillis() + 86400000L)));
		assertTrue(fourthTab() instanceof VoteFragment);
	}

	/**
	 * Builds a new MainActivity on each call, so it reads the current vote rule; it waits for all
	 * five fragments, clicks the fourth tab and checks that the first fragment is hidden.
	 */
	Fragment fourthTab() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertTrue(AppRunner.waitFor(() -> main.fragments.size() == 5, 5000));
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radiogroup);
		assertEquals(5, tabs.getChildCount());
		// Index 1 of getCompoundDrawables is the top drawable; the fourth tab's current state is
		// captured before the click so the change of state can be asserted.
		Drawable order = ((RadioButton) tabs.getChildAt(2)).getCompoundDrawables()[1];
		Drawable topic = ((RadioButton) tabs.getChildAt(3)).getCompoundDrawables()[1];
		Drawable unchecked = topic.getCurrent();
		tabs.getChildAt(3).performClick();
		assertNotSame(unchecked, topic.getCurrent());
		// color casts to GradientDrawable, so both shapes must be of that type or the test fails
		// with a ClassCastException.
		assertNotEquals(color(order.getCurrent()), color(unchecked));
		AppRunner.waitFor(() -> false, 200);
		Fragment shown = main.fragments.get(3);
		assertTrue(shown.isAdded() && !shown.isHidden());
		assertTrue(main.fragments.get(0).isHidden());
		return shown;
	}

	static int color(Drawable shape) {
		return ((GradientDrawable) shape).getColor().getDefaultColor();
	}

	@Test
	public void firstBackPressOnlyWarns() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// onKeyDown returning true means the key was consumed; the activity stays open and shows a
		// toast.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(main.isFinishing());
		assertNotNull(ShadowToast.getLatestToast());
	}

	@Test
	public void commentDialogReturnsTheTypedComment() throws Exception {
		MyDailogActivity dialog = Robolectric.setupActivity(MyDailogActivity.class);
		// OK with an empty field leaves the dialog open; with text it finishes with result code 11
		// and the text under the pinlun extra.
		dialog.findViewById(R.id.ok).performClick();
		assertFalse(dialog.isFinishing());
		((EditText) dialog.findViewById(R.id.write_comment)).setText("好地方");
		dialog.findViewById(R.id.ok).performClick();
		assertEquals(11, shadowOf(dialog).getResultCode());
		assertEquals("好地方", shadowOf(dialog).getResultIntent().getStringExtra("pinlun"));
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void receiversTakeTheirBroadcasts() {
		Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.solnoro.topnew")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "hello");
		Intent net = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// Both intents must match a registered receiver before they are sent; after that the test
		// only needs the receivers not to throw during the 10 ms that follow.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(push));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(net));
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		RuntimeEnvironment.getApplication().sendBroadcast(net);
		AppRunner.pass(10);
	}
}
