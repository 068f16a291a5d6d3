/*
 * Logs every push broadcast it receives, then branches on the JPush action. Registration-ID
 * broadcasts are ignored, custom messages print their message extra, received notifications print
 * their alert text, opened notifications print a fixed line, and any other action is logged as
 * unhandled.
 */
package com.solnoro.topnew.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * 自定义接收器
 */
public class MessageReciver extends BroadcastReceiver {
	private static final String TAG = "Demo--MessageReciver";
	@Override
	public void onReceive(Context context, Intent intent) {
		// The extras are read once up front and are used only by the message and notification
		// branches.
		Bundle bundle = intent.getExtras();
        
        Log.d(TAG, "onReceive - " + intent.getAction());
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // 注册 ID 广播不做处理
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
        	System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
        	 System.out.println("收到了通知" + bundle.getString(JPushInterface.EXTRA_ALERT));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
        	 System.out.println("用户点击打开了通知");
       }else {
           Log.d(TAG, "Unhandled intent - " + intent.getAction());
       }
	}
}
