/*
 * Robolectric end-to-end tests of the account screens: login by phone and password or through QQ
 * and WeChat profiles, logout, registration, password reset and change, and profile and avatar
 * editing. Each test drives real activities by typing into fields and clicking views. It then
 * checks toasts, dialogs, saved preferences and the rows held by the server that AppRunner owns.
 * The helpers start screens, read views and wait for results that arrive asynchronously. tearDown
 * cancels the timers of screens whose code countdown was started through getCode.
 */
package com.solnoro.topnew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnoro.topnew.app.PreferenceHelper;
import com.solnoro.topnew.ui.person.EditAgeActivity;
import com.solnoro.topnew.ui.person.EditNickNameActivity;
import com.solnoro.topnew.ui.person.PersonDataActivity;
import com.solnoro.topnew.ui.person.UpdatePwdActivity;
import com.solnoro.topnew.user.ForgetPwdActivity;
import com.solnoro.topnew.user.LoginActivity;
import com.solnoro.topnew.user.RegisterActivity;
import com.solnoro.topnew.user.ResetPwdActivity;
import com.solnoro.topnew.util.SetPhotoActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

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
import org.robolectric.util.ReflectionHelpers;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Built fresh for each test and stopped in tearDown.
	 */
	AppRunner app;
	/**
	 * Kept so a test can pause and resume the main screen.
	 */
	ActivityController<MainActivity> main;
	/**
	 * Screens whose countdown was started; tearDown cancels the timer of each one.
	 */
	final List<Activity> counting = new ArrayList<Activity>();

	@Before
	public void setUp() throws Exception {
		app = new AppRunner();
	}

	@After
	public void tearDown() throws Exception {
		// The condition is never true, so the call returns only at its 500 ms limit, which lets
		// work still under way settle before the timers are cancelled and the app is stopped.
		AppRunner.waitFor(() -> false, 500);
		for (Activity a : counting) {
			// The timer is read by reflection from a field named timer declared on the screen's
			// own class; a screen without that field makes getDeclaredField throw.
			Field timer = a.getClass().getDeclaredField("timer");
			timer.setAccessible(true);
			if (timer.get(a) != null) {
				((Timer) timer.get(a)).cancel();
			}
		}
		app.stop();
	}

	/** MainActivity as the launcher leads to it, showing the Me tab. */
	MainActivity me() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity m = main.get();
		// The wait for five fragments makes sure the radio button at index 4 has a tab to switch
		// to.
		assertTrue(AppRunner.waitFor(() -> m.fragments.size() == 5, 5000));
		((RadioGroup) m.findViewById(R.id.radiogroup)).getChildAt(4).performClick();
		AppRunner.pass(10);
		return m;
	}

	/** Asks for a texted code; the screen's countdown is stopped after the test, as it would run on past it. */
	void getCode(Activity a) {
		a.findViewById(R.id.getCode).performClick();
		counting.add(a);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** The address the header's avatar is loaded from. */
	static String avatar(Activity a) {
		String key = ImageLoader.getInstance().getLoadingUriForView((ImageView) a.findViewById(R.id.person_ico));
		// The image loader's key ends in an underscore and a size suffix, so the text before the
		// last underscore is the address being loaded.
		return key == null ? null : key.substring(0, key.lastIndexOf('_'));
	}

	static boolean toasted(String text) throws InterruptedException {
		// Toasts follow asynchronous replies, so this polls for up to 5000 ms for one with this
		// exact text.
		return AppRunner.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	static String dialogText() throws InterruptedException {
		// The outcome of the wait is not checked, so a dialog that never appears shows up as an
		// exception on the next line.
		AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.txt_title) != null, 5000);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_title)).getText().toString();
	}

	JsonObject user(String phone) {
		// Finds a row in the server's users table by its telphone column; registerRefusesBadInput
		// relies on a null result when there is no match.
		return app.server.find("users", "telphone", phone);
	}

	String smsCode(String phone) throws InterruptedException {
		// The texted code is read from the server's smscodes table once a row for that phone
		// exists.
		AppRunner.waitFor(() -> app.server.find("smscodes", "telphone", phone) != null, 5000);
		return app.server.find("smscodes", "telphone", phone).get("code").getAsString();
	}

	// J1: logged out the header offers login; after login it shows nick, account number and avatar.
	@Test
	public void meHeaderOffersLoginThenShowsTheAccount() throws Exception {
		MainActivity m = me();
		assertTrue(shown(m, R.id.toLogin));
		// While logged out, neither the account header nor the logout button may be visible.
		assertFalse(shown(m, R.id.topView01) || shown(m, R.id.loginOut));
		m.findViewById(R.id.toLogin).performClick();
		LoginActivity login = AppRunner.follow(m);
		type(login, R.id.userName, "13800000030");
		type(login, R.id.pwd, "pass30");
		login.findViewById(R.id.login).performClick();
		// Login returns asynchronously, so the test waits for the header before it checks any
		// text.
		assertTrue(AppRunner.waitFor(() -> shown(m, R.id.topView01), 5000));
		assertFalse(shown(m, R.id.toLogin));
		assertEquals("山行者", text(m, R.id.userName));
		assertEquals("旅友号：13800000030", text(m, R.id.userCode));
		assertEquals("http://www.travel-app.example/upload/head30.jpg", avatar(m));
		// The login screen must finish itself after success.
		assertTrue(login.isFinishing());
	}

	// J2
	@Test
	public void logOutClearsTheSessionAndResetsTheLists() throws Exception {
		// Logging in before MainActivity is built makes the Me tab open in the logged-in state.
		AppRunner.logIn("13800000030", "pass30");
		MainActivity m = me();
		assertTrue(shown(m, R.id.loginOut));
		assertEquals("旅友号：13800000030", text(m, R.id.userCode));
		m.findViewById(R.id.loginOut).performClick();
		// Logout must empty the stored id, hash and password at once, start LoginActivity and
		// broadcast the clear-data action.
		assertEquals("", PreferenceHelper.GetUserId(m));
		assertEquals("", PreferenceHelper.GetHash(m));
		assertEquals("", PreferenceHelper.GetUserPwd(m));
		assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "清空数据".equals(i.getAction())));
		// Pausing and resuming makes the Me tab refresh from the session that is now empty.
		main.pause().resume();
		assertTrue(shown(m, R.id.toLogin));
		assertFalse(shown(m, R.id.topView01));
	}

	// J3
	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		LoginActivity login = AppRunner.logIn("13800000030", "pass30");
		assertEquals("30", PreferenceHelper.GetUserId(login));
		// The stored hash must equal the one in the server's row for user 30.
		assertEquals(app.server.find("users", "id", "30").get("hash").getAsString(), PreferenceHelper.GetHash(login));
		assertTrue(login.isFinishing());
	}

	/** Tries to log in with a wrong password; true when the stand-in's refusal is shown and no session is saved. */
	static boolean refused(String phone, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.userName, phone);
		type(login, R.id.pwd, password);
		login.findViewById(R.id.login).performClick();
		// All three must hold: the error toast, the screen still open, and no user id saved.
		return toasted("用户名或密码错误") && !login.isFinishing() && PreferenceHelper.GetUserId(login).isEmpty();
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		assertTrue(refused("13800000030", "nope"));
		// An empty password is refused on the screen itself, and its toast is checked at once
		// without waiting.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.userName, "13800000030");
		login.findViewById(R.id.login).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void passwordIsKeptOnlyWhenRemembered() throws Exception {
		AppRunner.logIn("13800000030", "pass30");
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A remembered password is filled in on the next visit.
		assertEquals("pass30", text(again, R.id.pwd));
		((CheckBox) again.findViewById(R.id.remember_psw)).setChecked(false);
		again.findViewById(R.id.login).performClick();
		assertTrue(AppRunner.waitFor(again::isFinishing, 5000));
		LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000030", text(third, R.id.userName));
		assertEquals("", text(third, R.id.pwd));
		assertFalse(((CheckBox) third.findViewById(R.id.remember_psw)).isChecked());
	}

	@Test
	public void gatedRowsAskALoggedOutUserToLogInFirst() throws Exception {
		MainActivity m = me();
		// Each of these Me-tab rows must send a logged-out user to LoginActivity with the
		// log-in-first toast.
		int[] gated = { R.id.layout_addr, R.id.layout_like, R.id.myCollect, R.id.myTicket, R.id.mydingyue, R.id.myFans,
				R.id.myAttention, R.id.layout_person_setting };
		for (int id : gated) {
			m.findViewById(id).performClick();
			Intent next = shadowOf(m).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
			assertEquals("请先去登录！", ShadowToast.getTextOfLatestToast());
		}
		// Logging in on a separate LoginActivity must update the existing MainActivity, so the
		// same row then opens PersonDataActivity.
		LoginActivity login = AppRunner.start(new Intent(m, LoginActivity.class));
		type(login, R.id.userName, "13800000030");
		type(login, R.id.pwd, "pass30");
		login.findViewById(R.id.login).performClick();
		assertTrue(AppRunner.waitFor(login::isFinishing, 5000));
		m.findViewById(R.id.layout_person_setting).performClick();
		PersonDataActivity data = AppRunner.follow(m);
		assertTrue(AppRunner.waitFor(() -> "山行者".equals(text(data, R.id.nick)), 5000));
	}

	// J4
	@Test
	public void thirdPartyLoginShowsTheNewAccount() throws Exception {
		ShareSDK.setProfile(QQ.NAME, "qq-777", "QQ旅人", "m", "http://q.avatar.example/777.jpg");
		MainActivity m = me();
		m.findViewById(R.id.toLogin).performClick();
		LoginActivity login = AppRunner.follow(m);
		login.findViewById(R.id.qq).performClick();
		// Gives the QQ sign-in time to run before the test waits for the header.
		AppRunner.pass(600);
		assertTrue(AppRunner.waitFor(() -> shown(m, R.id.topView01), 5000));
		JsonObject made = app.server.find("users", "uuid", "qq-777");
		// A profile sex of "m" is stored as "0"; the WeChat test shows that "f" becomes "1".
		assertEquals("0", made.get("sex").getAsString());
		assertEquals(made.get("id").getAsString(), PreferenceHelper.GetUserId(m));
		assertEquals("QQ旅人", text(m, R.id.userName));
		assertEquals("http://q.avatar.example/777.jpg", avatar(m));
		// The profile is cleared here so it does not reach later tests.
		ShareSDK.clearProfile(QQ.NAME);
	}

	@Test
	public void eachPlatformSignsInThroughItsOwnAccount() throws Exception {
		// A saved phone and password are put in place first, so the test can show that a
		// third-party login removes them.
		PreferenceHelper.SaveUserName(RuntimeEnvironment.getApplication(), "13800000030");
		PreferenceHelper.SaveUserPwd(RuntimeEnvironment.getApplication(), "pass30");
		ShareSDK.setProfile(Wechat.NAME, "wx-1", "微信旅人", "f", "http://wx.avatar.example/1.jpg");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With no Weibo profile set, the Weibo button must end in the permission-failure toast.
		login.findViewById(R.id.weibo).performClick();
		assertTrue(toasted("获取权限失败，无法登录"));
		login.findViewById(R.id.weixin).performClick();
		AppRunner.pass(600);
		assertTrue(AppRunner.waitFor(login::isFinishing, 5000));
		JsonObject made = app.server.find("users", "uuid", "wx-1");
		assertEquals(made.get("id").getAsString(), PreferenceHelper.GetUserId(login));
		assertEquals("1", made.get("sex").getAsString());
		// After a third-party login both the stored password and the stored user name must be
		// empty.
		assertEquals("", PreferenceHelper.GetUserPwd(login));
		assertEquals("", PreferenceHelper.GetUserName(login));
		ShareSDK.clearProfile(Wechat.NAME);
	}

	// J5
	@Test
	public void registerThenLogIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.registered).performClick();
		RegisterActivity reg = AppRunner.follow(login);
		// On this screen the phone number goes in the field with id code, and writeCode takes the
		// texted code.
		type(reg, R.id.code, "13800000035");
		getCode(reg);
		assertTrue(toasted("验证码发送成功"));
		type(reg, R.id.writeCode, smsCode("13800000035"));
		type(reg, R.id.pwd, "new35");
		type(reg, R.id.pwdagain, "new35");
		((CheckBox) reg.findViewById(R.id.cb_registe)).setChecked(true);
		reg.findViewById(R.id.register).performClick();
		assertTrue(toasted("注册成功"));
		assertTrue(reg.isFinishing());
		// After registering, the login screen must already hold the new phone number.
		assertEquals("13800000035", text(login, R.id.userName));
		login.findViewById(R.id.login).performClick();
		assertTrue(AppRunner.waitFor(login::isFinishing, 5000));
		assertEquals(user("13800000035").get("id").getAsString(), PreferenceHelper.GetUserId(login));
	}

	@Test
	public void registerRefusesBadInput() throws Exception {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Asking for a code without a phone number shows a toast and texts nothing, so the
		// smscodes table stays empty.
		getCode(reg);
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(app.server.table("smscodes").isEmpty());
		type(reg, R.id.code, "13800000030");
		getCode(reg);
		// A phone that is already registered gets a dialog instead of a code.
		assertEquals("该手机号已注册", dialogText());

		// The checks run in order: phone format, matching passwords, the agreement box, then the
		// server's code check. Each step corrects one input to reach the next check.
		type(reg, R.id.code, "1380000");
		type(reg, R.id.writeCode, "123456");
		type(reg, R.id.pwd, "a1");
		type(reg, R.id.pwdagain, "a1");
		reg.findViewById(R.id.register).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.code, "13800000036");
		type(reg, R.id.pwdagain, "a2");
		reg.findViewById(R.id.register).performClick();
		assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.pwdagain, "a1");
		reg.findViewById(R.id.register).performClick();
		assertEquals("请同意注册协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) reg.findViewById(R.id.cb_registe)).setChecked(true);
		reg.findViewById(R.id.register).performClick();
		assertTrue(toasted("验证码错误"));
		// The wrong code must leave no user row for the new phone.
		assertNull(user("13800000036"));
	}

	// J6
	@Test
	public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forgetPwd).performClick();
		ForgetPwdActivity forget = AppRunner.follow(login);
		type(forget, R.id.code, "13800000030");
		getCode(forget);
		// For a registered phone, the sent code is confirmed in a dialog rather than a toast.
		assertEquals("验证码已发送，请注意查收", dialogText());
		type(forget, R.id.writeCode, smsCode("13800000030"));
		forget.findViewById(R.id.nextStep).performClick();
		ResetPwdActivity reset = AppRunner.follow(forget);
		type(reset, R.id.pwd, "fresh30");
		type(reset, R.id.pwdagain, "fresh30");
		reset.findViewById(R.id.OK).performClick();
		assertTrue(toasted("密码重置成功"));
		assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
		// After the reset, the old password is refused and the new one logs in as user 30.
		assertTrue(refused("13800000030", "pass30"));
		assertEquals("30", PreferenceHelper.GetUserId(AppRunner.logIn("13800000030", "fresh30")));
	}

	@Test
	public void resetRefusesAnUnknownPhoneAndAWrongCode() throws Exception {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		type(forget, R.id.code, "13800000039");
		getCode(forget);
		assertEquals("该手机号未注册", dialogText());
		// The reset screen is started directly with phone and code extras, which skips the code
		// request and reaches the server's code check.
		ResetPwdActivity reset = AppRunner.start(new Intent(forget, ResetPwdActivity.class)
				.putExtra("telphone", "13800000030").putExtra("code", "000000"));
		type(reset, R.id.pwd, "x1");
		type(reset, R.id.pwdagain, "x2");
		reset.findViewById(R.id.OK).performClick();
		assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.pwdagain, "x1");
		reset.findViewById(R.id.OK).performClick();
		assertTrue(toasted("验证码错误"));
		// The password in the server's row must still be the old one.
		assertEquals("pass30", user("13800000030").get("password").getAsString());
	}

	/** PersonDataActivity opened from the Me tab of a logged-in user. */
	PersonDataActivity profile(MainActivity m) throws Exception {
		m.findViewById(R.id.layout_person_setting).performClick();
		PersonDataActivity data = AppRunner.follow(m);
		// A loaded nick shows that the profile request has returned.
		assertTrue(AppRunner.waitFor(() -> text(data, R.id.nick).length() > 0, 5000));
		return data;
	}

	/** Starts the screen that `from` started for a result, and hands its result back. */
	static <T extends Activity> T forResult(Activity from, java.util.function.Consumer<T> use) throws Exception {
		Intent sent = shadowOf(from).peekNextStartedActivityForResult().intent;
		T screen = AppRunner.follow(from);
		use.accept(screen);
		// Hands the screen's result code and intent back to from, as the system does when a screen
		// started for a result finishes.
		shadowOf(from).receiveResult(sent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return screen;
	}

	// J7
	@Test
	public void profileChangesAreSavedAndShown() throws Exception {
		AppRunner.logIn("13800000031", "pass31");
		MainActivity m = me();
		PersonDataActivity data = profile(m);
		// User 31 starts out female and aged 30.
		assertEquals("女", text(data, R.id.sex));
		assertEquals("30", text(data, R.id.age));
		data.findViewById(R.id.layout_nickName).performClick();
		// The nickname and age editors return their values as results; the age editor also uses
		// the field id nickName.
		forResult(data, (EditNickNameActivity e) -> {
			type(e, R.id.nickName, "林间客");
			e.findViewById(R.id.rightBtn).performClick();
		});
		data.findViewById(R.id.layout_age).performClick();
		forResult(data, (EditAgeActivity e) -> {
			type(e, R.id.nickName, "41");
			e.findViewById(R.id.rightBtn).performClick();
		});
		data.findViewById(R.id.layout_sex).performClick();
		// The man option in the sex dialog must be stored on the server as sex 0.
		ShadowDialog.getLatestDialog().findViewById(R.id.man).performClick();
		data.findViewById(R.id.rightBtn).performClick();
		// Saving after all three edits must store each of them in the user's row.
		assertTrue(toasted("保存成功"));
		JsonObject row = user("13800000031");
		assertEquals("林间客", row.get("username").getAsString());
		assertEquals("41", row.get("age").getAsString());
		assertEquals("0", row.get("sex").getAsString());
		// The Me tab must show the new nick while the avatar address stays the same.
		assertTrue(AppRunner.waitFor(() -> "林间客".equals(text(m, R.id.userName)), 5000));
		assertEquals("http://img.social.example/31.jpg", avatar(m));
	}

	@Test
	public void profileEditorsRefuseBadInput() throws Exception {
		EditAgeActivity age = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(), EditAgeActivity.class)
				.putExtra("age", "25"));
		// Both an empty age and 200 are refused, and the editor stays open; the toast checked
		// after the loop comes from the last try.
		for (String bad : new String[] { "", "200" }) {
			type(age, R.id.nickName, bad);
			age.findViewById(R.id.rightBtn).performClick();
			assertFalse(age.isFinishing());
		}
		assertEquals("请输入正确的年龄段数字！", ShadowToast.getTextOfLatestToast());
		EditNickNameActivity nick = AppRunner.start(new Intent(RuntimeEnvironment.getApplication(),
				EditNickNameActivity.class).putExtra("nickName", "山行者"));
		// The delect button empties the nickname field, so saving is then refused.
		nick.findViewById(R.id.delect).performClick();
		nick.findViewById(R.id.rightBtn).performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		assertFalse(nick.isFinishing());
	}

	@Test
	public void profileOfAStaleSessionIsRefused() throws Exception {
		LoginActivity login = AppRunner.logIn("13800000030", "pass30");
		// Replacing the saved hash makes the profile request fail, and the screen must then ask
		// for a new login.
		PreferenceHelper.SaveHash(login, "stale");
		Robolectric.buildActivity(PersonDataActivity.class).setup();
		assertTrue(toasted("请重新登录"));
	}

	// J8
	@Test
	public void newAvatarIsUploadedSavedAndShown() throws Exception {
		AppRunner.logIn("13800000030", "pass30");
		MainActivity m = me();
		PersonDataActivity data = profile(m);
		data.findViewById(R.id.layout_headicon).performClick();
		forResult(data, (SetPhotoActivity photo) -> {
			photo.findViewById(R.id.btn_take_photo).performClick();
			Intent camera = shadowOf(photo).peekNextStartedActivityForResult().intent;
			// The camera's reply is supplied by hand as an 8x8 bitmap under the data extra, and
			// the screen must turn it into the avatar shown in icon.
			Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
			shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, shot);
		});
		assertTrue(AppRunner.waitFor(() -> ((ImageView) data.findViewById(R.id.icon)).getDrawable() != null, 5000));
		// The uploaded image's path must be kept in preferences before the profile is saved.
		assertTrue(AppRunner.waitFor(() -> !PreferenceHelper.GetUpdateImage(m).isEmpty(), 5000));
		data.findViewById(R.id.rightBtn).performClick();
		assertTrue(toasted("保存成功"));
		String stored = user("13800000030").get("headimage").getAsString();
		assertTrue(stored.startsWith("/upload/"));
		// The server's private uploads map, keyed by stored path, is read by reflection so its
		// bytes can be compared with the screen's private file.
		Map<String, byte[]> uploads = ReflectionHelpers.getField(app.server, "uploads");
		assertArrayEquals(Files.readAllBytes(((File) ReflectionHelpers.getField(data, "file")).toPath()), uploads.get(stored));
		// The Me tab must then load the avatar from the site address joined to the stored path.
		assertTrue(AppRunner.waitFor(() -> ("http://www.travel-app.example" + stored).equals(avatar(m)), 5000));
	}

	// J9
	@Test
	public void changedPasswordLogsIn() throws Exception {
		AppRunner.logIn("13800000030", "pass30");
		PersonDataActivity data = profile(me());
		data.findViewById(R.id.layout_updatePwd).performClick();
		UpdatePwdActivity change = AppRunner.follow(data);
		// The server refuses a wrong old password; the other fields keep their text for the next
		// attempts.
		type(change, R.id.oldPwd, "wrong");
		type(change, R.id.newPwd, "next30");
		type(change, R.id.Pwdagain, "next30");
		change.findViewById(R.id.ok).performClick();
		assertTrue(toasted("原密码错误"));
		// Only the confirmation changes here, and its mismatch toast is checked at once without
		// waiting.
		type(change, R.id.Pwdagain, "other");
		change.findViewById(R.id.ok).performClick();
		assertEquals("两次密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		type(change, R.id.oldPwd, "pass30");
		type(change, R.id.Pwdagain, "next30");
		change.findViewById(R.id.ok).performClick();
		assertTrue(toasted("修改成功"));
		assertTrue(change.isFinishing());
		// The stored id is cleared because refused needs an empty user id to pass, and the earlier
		// login left 30 there.
		PreferenceHelper.SaveUserId(change, "");
		assertTrue(refused("13800000030", "pass30"));
		assertEquals("30", PreferenceHelper.GetUserId(AppRunner.logIn("13800000030", "next30")));
	}
}
