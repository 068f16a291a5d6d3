// Stand-in for the Baidu Mobile Statistics class of the same name: every call is a no-op (no statistics are sent).
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    private StatService() {
    }

    public static void setAppChannel(Context context, String channel, boolean withManifest) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(Context context, String page) {
    }

    public static void onPageEnd(Context context, String page) {
    }
}
