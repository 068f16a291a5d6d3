// Stands in for the SDK's IM facade: init sets the app context, user and group lookups answer from the local stores
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jpush.android.JPushContext;
import cn.jpush.im.android.ClientContext;
import cn.jpush.im.android.SessionConfig;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.internalmodel.InternalGroupInfo;
import cn.jpush.im.android.internalmodel.InternalUserInfo;
import cn.jpush.im.android.storage.GroupStorage;
import cn.jpush.im.android.storage.UserTable;
import cn.jpush.im.android.utils.CallbackDispatcher;
import cn.jpush.im.api.BasicCallback;

public final class JMessageClient {
	public static String chattingTarget;

	public static void init(Context context) {
		Context app = context.getApplicationContext();
		ClientContext.context = app;
		ClientContext.appContext = app;
		ClientContext.applicationContext = app;
		JPushContext.applicationContext = app;
	}

	/**
	 * This stub only clears the local session, whereas the SDK's logout also ends the session with
	 * the IM server.
	 */
	public static void logout() {
		SessionConfig.clear();
	}

	public static void getGroupInfo(long groupId, BasicCallback callback) {
		InternalGroupInfo group = GroupStorage.getGroup(groupId);
		CallbackDispatcher.dispatchCallbackAsync(callback, group == null ? 871201 : 0, "",
				CallbackDispatcher.CallbackType.getGroupInfo, group);
	}

	public static void getUserInfo(String username, BasicCallback callback) {
		InternalUserInfo user = UserTable.queryByUserName(username);
		CallbackDispatcher.dispatchCallbackAsync(callback, user == null ? 871201 : 0, "",
				CallbackDispatcher.CallbackType.getUserInfo, user);
	}

	public static void unRegisterEventReceiver(Object receiver) {
		EventBus.getDefault().unregister(receiver);
	}
}
