/*
 * Reacts to connectivity-change broadcasts by asking BaseApplication.checkNetworkType for the
 * current network type and logging it.
 */
package com.solnoro.topnew.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.solnoro.topnew.app.BaseApplication;

public class WIFIReciver extends BroadcastReceiver {

	// 定义NetworkInfo对象
	private NetworkInfo info;

	private ConnectivityManager connectivityManager;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction()
				.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			int nettype = BaseApplication.checkNetworkType(context);
			// Types 0, 1 and 2 log no connection, WiFi and mobile data respectively; any other
			// value falls through with no log.
			switch (nettype) {
			case 0:
				Log.e("TAG----", "无网络链接");
				break;
			case 1:
				Log.e("TAG----", "WIFI链接");
				break;
			case 2:
				Log.e("TAG----", "手机网络链接");
				break;
			}
		}
	}
}
