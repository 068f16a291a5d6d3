/*
 * Stores and reads the app's persistent settings and signed-in user details as key/value pairs in
 * one SharedPreferences file named by LOGIN_PREFERENCE_NAME. Every method is static and takes a
 * Context. Each call opens that file with the same mode flags, then either reads one key with a
 * fixed default or writes one key and commits. Nothing is cached between calls, so a value saved
 * by any Save/set method is what the next Get call from anywhere in the app sees. saveMap and
 * getValue reach the same file with arbitrary string keys, so they share one key space with the
 * named constants.
 */
package com.solnoro.topnew.app;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Callers can also use the public key constants with saveMap and getValue; private keys are
 * reached only through their getter and setter pairs here.
 */
public class PreferenceHelper {
	public static final String IsFirstIn = "isFirstIn";
	/**
	 * Every method opens the preference file with this name; renaming it would leave values
	 * already stored under the old name unread.
	 */
	public static final String LOGIN_PREFERENCE_NAME = "TourTopNews";


	// 用户信息
	public static final String UserId = "userId";	
	/**
	 * UserId, this key and the ones through Hobbyid hold the signed-in user's details, each stored
	 * as a string whose getter returns "" when nothing was saved.
	 */
	public static final String UserName = "userName";
	public static final String UserPwd="userPwd";
	public static final String Hash = "hash";
	public static final String Nick = "nick";
	public static final String UserIcon = "icon";
	public static final String Hobbyid = "hobbyid";
	/**
	 * Boolean flag: getShowNavigation returns true until hideNavigation stores false, and no
	 * method in this class stores true again.
	 */
	public static final String TAG_NAVOGATION = "navigation";
	/**
	 * Text size is kept as a string; GetThemeTextSize returns "2" when it is unset.
	 */
	private static final String ThemeTextSize="textSize";
	
	
	/**
	 * Private boolean keys, each read with its own default: true for remember-password, news
	 * notices and save-flux.
	 */
	private static final String IsRememberPsw="isRememberPsw";
	private static final String IsNewsNotion="isNewsNotion";
	private static final String IsSaveFlux="isSaveFlux";
	private static final String RewardId="rewardid";
	private static final String IsHeXiao="ishexiao";
	/**
	 * Read by IsNightMode and written by SaveIsSignStart; both use this one key.
	 */
	public static final String isNightMode="isnightmode";
	public static final String Destination="Destination";
	public static final String City = "city";
	public static final String UpdateImage = "updateImage";
	/**
	 * Kept apart from City, so saving the located city never changes the chosen one, and the
	 * reverse.
	 */
	private static final String LocationCity = "locationcity";
	/**引导页是否滑动*/
	private static final String Isguide="isguide";
	/**
	 * String key; GetIsChecked returns "2" when it was never saved.
	 */
	private static final String IsChecked="ischecked";
	/**
	 * Boolean key read by GetThemeStyle with default false.
	 */
	private static final String ThemeStyle="themeStyle";
	
	/**
	 * Returns "" until SaveIsguide has stored a value, so an empty result means nothing was
	 * recorded.
	 */
	public static String GetIsguide(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		return sp.getString(Isguide, "");
	}

	
	public static void SaveIsguide(Context context, String isguide) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		// commit() writes to storage synchronously on the calling thread before returning; its
		// boolean result is discarded, as in every setter here.
		sp.edit().putString(Isguide, isguide).commit();
	}
	
	public static String GetIsChecked(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		// Default "2" is what a fresh install reports, before SaveIsChecked runs.
		return sp.getString(IsChecked, "2");
	}

	
	public static void SaveIsChecked(Context context, String isChecked) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		sp.edit().putString(IsChecked, isChecked).commit();
	}
	/**记住密码配置 */
	public static boolean IsRememberPsw(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		// Defaults to true, so remember-password counts as on until SaveIsRememberPsw stores
		// false.
		return sp.getBoolean(IsRememberPsw, true);
	}

	/**
	 * The parameter is a boxed Boolean; passing null throws NullPointerException when putBoolean
	 * unboxes it. The same holds for the other Boolean setters here.
	 */
	public static void SaveIsRememberPsw(Context context, Boolean isBoolean) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		sp.edit().putBoolean(IsRememberPsw, isBoolean).commit();
	}
	/**新闻提醒 */
	public static boolean IsNewsNotion(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		// Defaults to true until SaveIsNewsNotion stores false.
		return sp.getBoolean(IsNewsNotion, true);
	}

	public static void SaveIsNewsNotion(Context context, Boolean isBoolean) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		sp.edit().putBoolean(IsNewsNotion, isBoolean).commit();
	}
	/**省流量 */
	public static boolean IsSaveFlux(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		// Defaults to true until SaveIsSaveFlux stores false.
		return sp.getBoolean(IsSaveFlux, true);
	}

	public static void SaveIsSaveFlux(Context context, Boolean isBoolean) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		sp.edit().putBoolean(IsSaveFlux, isBoolean).commit();
	}
	/**夜间模式 */
	public static boolean IsNightMode(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		// Defaults to false, so night mode is off until SaveIsSignStart stores true.
		return sp.getBoolean(isNightMode, false);
	}

	/**
	 * Writes the isNightMode key, the same key IsNightMode reads; it is the only boolean setter
	 * for that value.
	 */
	public static void SaveIsSignStart(Context context, Boolean isBoolean) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		sp.edit().putBoolean(isNightMode, isBoolean).commit();
	}
	
	public static boolean GetThemeStyle(Context context) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE+Context.MODE_WORLD_WRITEABLE);
		// Defaults to false until SaveThemeStyle stores true.
		return sp.getBoolean(ThemeStyle, false);
	}
	
	public static void SaveThemeStyle(Context context, boolean themeStyle) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE+Context.MODE_WORLD_WRITEABLE);
		sp.edit().putBoolean(ThemeStyle, themeStyle).commit();
	}
	
	public static String GetThemeTextSize(Context context) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE+Context.MODE_WORLD_WRITEABLE);
		return sp.getString(ThemeTextSize, "2");
	}
	
	public static void SaveThemeTextSize(Context context, String themeTextSize) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE+Context.MODE_WORLD_WRITEABLE);
		// Any string is stored unchanged; no range is checked here.
		sp.edit().putString(ThemeTextSize, themeTextSize).commit();
	}
	
	/**设置目的地是新闻还是旅游*/
	public static String GetDestination(Context context) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE+Context.MODE_WORLD_WRITEABLE);
		// Defaults to "2" when no destination has been saved.
		return sp.getString(Destination, "2");
	}
	
	public static void SaveDestination(Context context, String isDes) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE+Context.MODE_WORLD_WRITEABLE);
		sp.edit().putString(Destination, isDes).commit();
	}
	/**当前城市*/
	public static String GetCity(Context context) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE+Context.MODE_WORLD_WRITEABLE);
		return sp.getString(City, "");
	}
	
	public static void SaveCity(Context context, String isCity) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE+Context.MODE_WORLD_WRITEABLE);
		// putString with a null value removes the key, so GetCity then falls back to ""; the same
		// applies to every string setter here.
		sp.edit().putString(City, isCity).commit();
	}
	
	/**定位城市*/
	public static String GetLocationCity(Context context) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE+Context.MODE_WORLD_WRITEABLE);
		return sp.getString(LocationCity, "");
	}
	
	public static void SaveLocationCity(Context context, String isCity) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE+Context.MODE_WORLD_WRITEABLE);
		sp.edit().putString(LocationCity, isCity).commit();
	}
	/** 广告页图片 */
	public static String GetUpdateImage(Context context) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE+Context.MODE_WORLD_WRITEABLE);
		// Returns "" until SaveUpdateImage has stored a value.
		return sp.getString(UpdateImage, "");
	}
	
	public static void SaveUpdateImage(Context context, String updateIamge) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE+Context.MODE_WORLD_WRITEABLE);
		sp.edit().putString(UpdateImage, updateIamge).commit();
	}
	
	/**
	 * 设置是否第一次执行
	 * @param context
	 * @param isFirst
	 */
	public static void setIsFirst(Context context,boolean isFirst) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE+Context.MODE_WORLD_WRITEABLE);
		sp.edit().putBoolean(IsFirstIn, isFirst).commit();
	}
	
	/**
	 * 获取是否第一次执行
	 * @param context
	 * @return
	 */
	public static boolean getIsFirst(Context context) {
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE+Context.MODE_WORLD_WRITEABLE);
		// Defaults to true, so the first launch reads true until setIsFirst(context, false)
		// commits.
		return sp.getBoolean(IsFirstIn, true);
	}
	
	/**
	 * 隐藏旅游帮助泡泡
	 * @param context
	 */
	public static void hideNavigation(Context context){
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE+Context.MODE_WORLD_WRITEABLE);
		// Stores false under TAG_NAVOGATION; once committed, getShowNavigation returns false on
		// every later call.
		sp.edit().putBoolean(TAG_NAVOGATION, false).commit();
	}
	
	/**
	 * 是否显示旅游帮助泡泡
	 * @param context
	 * @return
	 */
	public static boolean getShowNavigation(Context context){
		SharedPreferences sp = context.getSharedPreferences(LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE+Context.MODE_WORLD_WRITEABLE);
		return sp.getBoolean(TAG_NAVOGATION, true);
	}
	public static String GetUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		// Empty string when no user id was saved; callers can test for "" to detect that.
		return sp.getString(UserId, "");
	}

	public static void SaveUserId(Context context, String userId) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		sp.edit().putString(UserId, userId).commit();
	}
	
	
	public static String GetUserName(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		return sp.getString(UserName, "");
	}

	public static void SaveUserName(Context context, String userName) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		sp.edit().putString(UserName, userName).commit();
	}
	public static String GetUserPwd(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		return sp.getString(UserPwd, "");
	}

	public static void SaveUserPwd(Context context, String usePwd) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		// Stored as the exact string given; GetUserPwd returns it unchanged.
		sp.edit().putString(UserPwd, usePwd).commit();
	}
	
	
	public static String GetHash(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		return sp.getString(Hash, "");
	}

	public static void SaveHash(Context context, String hash) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		// The hash is stored and returned as an opaque string; nothing here derives or checks it.
		sp.edit().putString(Hash, hash).commit();
	}

	public static String GetNick(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		return sp.getString(Nick, "");
	}

	public static void SaveNick(Context context, String nick) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		sp.edit().putString(Nick, nick).commit();
	}

	public static String GetUserIcon(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		// Returns the stored icon string, or "" when none was saved.
		return sp.getString(UserIcon, "");
	}

	public static void SaveUserIcon(Context context, String userIcon) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		sp.edit().putString(UserIcon, userIcon).commit();
	}
	
	public static void SaveHobbyid(Context context, String hobbyid) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		// Paired with GetHobbyid further down, which reads the same key with a "" default.
		sp.edit().putString(Hobbyid, hobbyid).commit();
	}
	
	public static String GetRewardId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		// Returns "" until SaveRewardId has stored an id.
		return sp.getString(RewardId, "");
	}
	
	public static void SaveRewardId(Context context, String rewardid) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		sp.edit().putString(RewardId, rewardid).commit();
	}
	
	
	public static String GetIsHeXiao(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		// Stored as a string, not a boolean; returns "" when never saved.
		return sp.getString(IsHeXiao, "");
	}
	
	public static void SaveIsHeXiao(Context context, String isHeXiao) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		sp.edit().putString(IsHeXiao, isHeXiao).commit();
	}
	
	public static String GetHobbyid(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		return sp.getString(Hobbyid, "");
	}

	/***
	 * 保存map
	 * 
	 * @param context
	 * @param params
	 */
	public static void saveMap(Context context, Map<String, String> params) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		// All entries go into one Editor and a single commit, so they are written together; an
		// empty map commits with no changes.
		SharedPreferences.Editor editor = sharedPreferences.edit();

		Set<Map.Entry<String, String>> set = params.entrySet();
		Iterator<Map.Entry<String, String>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> entry = it.next();
			// Keys are raw strings in the same file as the named constants, so a key such as
			// "userId" overwrites GetUserId's value, and a null value removes that key.
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

	/***
	 * 获取map值
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getValue(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				LOGIN_PREFERENCE_NAME, Context.MODE_WORLD_READABLE
						+ Context.MODE_WORLD_WRITEABLE);
		// Reads any key as a string with "" as the default; if the key holds a boolean, such as
		// isnightmode, getString throws ClassCastException instead of returning the default.
		String value = sharedPreferences.getString(key, "");
		return value;
	}
}
