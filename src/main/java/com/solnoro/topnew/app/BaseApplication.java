/*
 * Application subclass holding app-wide state: a static reference to itself, the network task
 * helper, the configured image loader and a cookie store, plus static network checks. onCreate
 * must have run before other code reads mApplication, task or imageLoader.
 */
package com.solnoro.topnew.app;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solnoro.topnew.net.Task;

import org.apache.http.client.CookieStore;

public class BaseApplication extends Application {
	public static BaseApplication mApplication;
	public static String location_Province;
	public Task task;
	public ImageLoader imageLoader;
	private CookieStore cookie;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so code reached from the helpers below can already use the static reference.
		mApplication = this;
		task = new Task(this);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	public boolean isNetworkConnected() {
		return checkNetworkAvailable(this);
	}

	public CookieStore getCookie() {
		return cookie;
	}

	public void setCookie(CookieStore cookie) {
		this.cookie = cookie;
	}

	public boolean isFirstIn() {
		// Reads the navigation flag from PreferenceHelper.
		return PreferenceHelper.getShowNavigation(this);
	}

	public static boolean checkNetworkAvailable(Context context) {
		return checkNetworkType(context) != 0;
	}

	/**
	 * Returns 0 when no network is connected, 1 for Wi-Fi and 2 for any other type.
	 */
	public static int checkNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static String getLocalIpAddress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wm.getConnectionInfo().getIpAddress();
		// The Wi-Fi address int holds the first octet in its lowest byte, so shifts of 0, 8, 16
		// and 24 print it in order, e.g. 0x0100A8C0 gives 192.168.0.1.
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}
}
