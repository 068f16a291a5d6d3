/*
 * Routes results from SDK operations to the caller's callback objects and provides precondition
 * checks that public API methods run before doing work. dispatchCallback is the hub: it picks an
 * executor from the callback's isRunInUIThread flag and hands off to invokeCallback.
 * invokeCallback casts the callback to the subtype selected by a CallbackType constant and unpacks
 * the first extra argument. notifyProgress and finishCallback first look callbacks up in
 * CallbackRegistry by operation key and type, then feed them into the same path.
 */
package cn.jpush.im.android.utils;

import android.text.TextUtils;

import cn.jpush.android.util.q;
import cn.jpush.im.android.ClientContext;
import cn.jpush.im.android.SessionConfig;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.callback.DownloadAvatarCallback;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.bolts.Task;
import cn.jpush.im.android.internalmodel.InternalGroupInfo;
import cn.jpush.im.android.internalmodel.InternalUserInfo;
import cn.jpush.im.android.storage.UserTable;
import cn.jpush.im.android.tasks.GetUserInfoListTask;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * 负责处理上层UI的回调，以及参数检查。
 */
public final class CallbackDispatcher {
	/**
	 * Filled once when the class loads; index 0 is the first argument of most q calls here.
	 */
	private static final String[] STRINGS;

	// 解码本类使用的字符串
	static {
		String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 5) {
				case 0:
					key = 107;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 34;
					break;
				default:
					key = 33;
					break;
				}
				chars[pos] = (char) (key ^ chars[pos]);
				pos++;
			} while (pos < chars.length);
			decoded[index] = new String(chars).intern();
		}
		STRINGS = decoded;
	}

	/**
	 * Synchronized on the class, so concurrent readers are serialized through
	 * SessionConfig.getServerTime.
	 */
	public static synchronized long getServerTime() {
		long time = SessionConfig.getServerTime();
		q.c(STRINGS[0], STRINGS[1] + time);

		return time;
	}

	/**
	 * Builds one display name per UserInfo returned by the table query: the nickname when it is
	 * non-empty, otherwise the user name. A null input list gives an empty list rather than null.
	 */
	public static List<String> normalizeUsernames(List<String> userNames) {
		List<String> displayNames = new ArrayList<String>();
		if(userNames!=null) {
			List<UserInfo> userInfos = UserTable.queryUserInfosByNames(userNames, -1);
			for(UserInfo user : userInfos) {
				if(!TextUtils.isEmpty(user.getNickname())) {
					displayNames.add(user.getNickname());
				}else {
					displayNames.add(user.getUserName());
				}
			}
		}
		return displayNames;
	}
	
	/**
	 * 执行上层回调, 开异步线程做回调. 
	 */
	public static void dispatchCallbackAsync(final BasicCallback callback, final int code, final String message, final int callbackType, final Object... args) {
		// Passing false makes dispatchCallback post the call to an executor instead of running it
		// on the calling thread.
		dispatchCallback(false, callback, code, message, callbackType, args);
	}

	/**
	 * 执行上层回调, 确定是否异步.
	 */
	public static void dispatchCallback(Boolean sync, final BasicCallback callback, final int code, final String message, final int callbackType, final Object... args) {
		// Code 800013 triggers JMessageClient.logout() before the callback is delivered, whether
		// or not a callback was supplied.
		switch(code) {
		case 800013:
			q.g(STRINGS[0], STRINGS[8]);
			JMessageClient.logout();
			break;
		}

		if (callback != null) {
			// A callback that asks for the UI thread is posted to Task.UI_THREAD_EXECUTOR; any
			// other goes to Task.BACKGROUND_EXECUTOR.
			Executor executor = callback.isRunInUIThread() ? Task.UI_THREAD_EXECUTOR : Task.BACKGROUND_EXECUTOR; 
			// When sync is true the chosen executor is ignored and invokeCallback runs on the
			// caller's thread before this method returns.
			if(!sync) {
				Task.call(new Callable<Void>() {
					@Override
					public Void call() throws Exception {
						invokeCallback(callback, code, message, callbackType, args);
						return null;
					}
				}, executor);
			}else {
				invokeCallback(callback, code, message, callbackType, args);
			}
		}else {
			q.c(STRINGS[0], STRINGS[7]);
		}
	}
	/**
	 * 更新进度.
	 */
	public static void notifyProgress(String opKey, int type, final double progress){
		// Returns quietly when no progress callback is registered for this operation key and type.
		final ProgressUpdateCallback callback = CallbackRegistry.getProgressCallback(opKey, type);
		if(callback!=null) {
			Executor executor = callback.isRunInUIThread() ? Task.UI_THREAD_EXECUTOR : Task.BACKGROUND_EXECUTOR; 
			// ProgressTask runs on the chosen executor and then goes through
			// dispatchCallbackAsync, so the update is posted a second time before onProgressUpdate
			// runs.
			Task.call(new ProgressTask(callback, progress), executor);
		}
	}

	/**
	 * Carries one progress value to a ProgressUpdateCallback; any Throwable raised while
	 * dispatching is caught so the executor task itself completes normally.
	 */
	private static final class ProgressTask implements Callable<Void> {
		private static final String[] STRINGS;

		// 解码本类使用的字符串
		static {
			String[] encoded = {"", ""};
			String[] decoded = new String[encoded.length];
			for (int index = 0; index < encoded.length; index++) {
				char[] chars = encoded[index].toCharArray();
				int pos = 0;
				do {
					int key;
					switch (pos % 5) {
					case 0:
						key = 6;
						break;
					case 1:
						key = 39;
						break;
					case 2:
						key = 73;
						break;
					case 3:
						key = 104;
						break;
					default:
						key = 16;
						break;
					}
					chars[pos] = (char) (key ^ chars[pos]);
					pos++;
				} while (pos < chars.length);
				decoded[index] = new String(chars).intern();
			}
			STRINGS = decoded;
		}

		private final ProgressUpdateCallback callback;
		private final double progress;

		ProgressTask(ProgressUpdateCallback callback, double progress) {
			this.callback = callback;
			this.progress = progress;
		}

		@Override
		public Void call() throws Exception {
			try {
				// The double is boxed into the varargs array as a Double, which the progress case
				// of invokeCallback casts back.
				dispatchCallbackAsync(callback, 0, "", CallbackType.progress, progress);
			} catch (Throwable th) {
				q.f(STRINGS[1], STRINGS[0], th);
			}
			return null;
		}
	}
	
	public static void finishCallback(String opKey, int callbackType, int code, String message) {
		// The callback is read before the registry entries are removed. The asynchronous dispatch
		// holds its own reference, so the removal on the next lines cannot stop delivery.
		BasicCallback callback =  CallbackRegistry.getBasicCallback(opKey, callbackType);
		dispatchCallbackAsync(callback, code, message, CallbackType.basic);
		CallbackRegistry.removeCallbacks(opKey, callbackType);
	}

	/**
	 * 校验是否已经登陆
	 * @param tag
	 * @return
	 */
	public static boolean checkLogin(String tag) {
		// A uid of 0 is treated as no logged-in session.
		if (0 == SessionConfig.getUid()) {//might caused be not login.			
			q.j(STRINGS[0], tag + STRINGS[10]);
			return false;
		}
		return true;
	}
	/**
	 * 校验传入的第一个参数是否非空.
	 * @param tag
	 * @param objs
	 * @return
	 */
	public static boolean checkNotNull(String tag, Object... objs) {
		// The loop runs exactly once and checks only objs[0]; any further arguments are not
		// examined.
		for (int i = 0; i <= 0; i++) {
			if (objs[0] == null) {
				q.j(STRINGS[0], tag + STRINGS[2]);
				return false;
			}
		}
		return true;
	}

	/**
	 * 检查输入参数是否为空
	 * @param tag
	 * @param strs
	 * @return
	 */
	public static boolean checkNotEmpty(String tag, String... strs) {
		// Stops at the first null or empty string; the index passed into the message is that
		// string's position in strs.
		for (int i = 0; i <= strs.length - 1; i++) {
			if (TextUtils.isEmpty(strs[i])) {
				q.j(STRINGS[0], tag + STRINGS[3] + i
						+ STRINGS[4]);
				return false;
			}
		}
		return true;
	}
	
	public static boolean checkInitialized(String tag) {
		// Returns false until ClientContext.appContext has been set.
		if (ClientContext.appContext == null) {
			q.j(STRINGS[0], tag + STRINGS[9]);
			return false;
		}
		return true;
	}
	
	/**
	 * Integer tags that invokeCallback uses to decide which callback subtype to cast to and which
	 * argument type to expect.
	 */
	public static final class CallbackType {
		public static final int basic = 1;
		public static final int createGroup = 2;
		public static final int downloadCompletion = 3;
		public static final int getGroupIdList = 4;
		public static final int getGroupInfo = 5;
		public static final int getGroupMembers  = 6;
		public static final int getUserInfo = 7;
		public static final int progress = 8;
		public static final int getUserInfoList = 9;
		public static final int downloadAvatar = 10;
		private static final int[] VALUES = {basic, createGroup, downloadCompletion, getGroupIdList, getGroupInfo,
				getGroupMembers, getUserInfo, progress, getUserInfoList, downloadAvatar};

		public static int[] values() {
			// Returns a copy, so callers cannot alter the shared VALUES array.
			return VALUES.clone();
		}

		protected CallbackType() {
		}
	}
	
	/**
	 * Every case reads only args[0]. When that argument is missing or null, the value passed on is
	 * 0, 0.0 or null. A callback whose type does not match callbackType raises ClassCastException,
	 * which the catch below absorbs along with any exception thrown by the callback.
	 */
	private static void invokeCallback(BasicCallback callback, int code, String message, int callbackType, Object... args) {
		try {
			switch(callbackType) {
			case CallbackType.basic:					
				q.c(STRINGS[0], STRINGS[13]+System.currentTimeMillis());
				callback.gotResult(code, message);
				break;
			case CallbackType.createGroup:
				long groupId = 0;
				// A Long argument is unboxed here; any other type fails the cast and ends in the
				// catch block.
				if(args!=null && args.length>0 && args[0]!=null) {
					groupId = (Long)args[0];
				}
				((CreateGroupCallback)callback).gotResult(code, message, groupId);
				break;
			case CallbackType.downloadCompletion:
				File file = null;
				if(args!=null && args.length>0 && args[0]!=null) {
					file = (File)args[0];
				}
				((DownloadCompletionCallback)callback).onComplete(code, message, file);
				break;
			case CallbackType.getGroupIdList:
				List<Long> groupIds = null;
				if(args!=null && args.length>0 && args[0]!=null) {
					groupIds = (List<Long>)args[0];
				}
				((GetGroupIDListCallback)callback).gotResult(code, message, groupIds);
				break;
			case CallbackType.getGroupInfo:
				InternalGroupInfo groupInfo = null;
				if(args!=null && args.length>0 && args[0]!=null) {
					groupInfo = (InternalGroupInfo)args[0];
				}
				((GetGroupInfoCallback)callback).gotResult(code, message, groupInfo);
				break;
			case CallbackType.getGroupMembers:
				List<UserInfo> groupMembers = null;
				if(args!=null && args.length>0 && args[0]!=null) {
					groupMembers = (List<UserInfo>)args[0];
				}
				((GetGroupMembersCallback)callback).gotResult(code, message, groupMembers);
				break;
			case CallbackType.getUserInfo:
				InternalUserInfo user = null;
				if(args!=null && args.length>0 && args[0]!=null) {
					user = (InternalUserInfo)args[0];
				}
				((GetUserInfoCallback)callback).gotResult(code, message, user);
				break;
			case CallbackType.progress:
				// Boxed as a Double so that it can take the cast value directly.
				Double progress = 0.0d;
				if(args!=null && args.length>0 && args[0]!=null) {
					progress = (Double)args[0];
				}
				((ProgressUpdateCallback)callback).onProgressUpdate(progress);
				break;
			case CallbackType.getUserInfoList:
				List<UserInfo> info = null;
				if(args!=null && args.length>0 && args[0]!=null) {
					info = (List<UserInfo>)args[0];
				}
				((GetUserInfoListTask.GetUserInfoListCallback)callback).gotResult(code, message, info);
				break;
			case CallbackType.downloadAvatar:
				File avatar = null;
				if(args!=null && args.length>0 && args[0]!=null) {
					avatar = (File)args[0];
				}
				((DownloadAvatarCallback)callback).gotResult(code, message, avatar);
				break;
			default:
				q.h(STRINGS[0], STRINGS[11]);
				break;
			}
		}catch(Exception e) {
			q.j(STRINGS[0], STRINGS[12]+e.getMessage());
			e.printStackTrace();
		}
	}
	
	public static long getCurrentTime() {
		long serverTime = SessionConfig.getSyncedServerTime();
		long clientTime = SessionConfig.getSyncedLocalTime();
		q.c(STRINGS[0], STRINGS[6]+serverTime+STRINGS[5]+clientTime);
		// Extrapolates server time from the last sync point. For example, a synced server time of
		// 1,000,000 and a synced local time of 990,000 with a current clock of 995,000 give
		// 1,000,000 + 5,000 = 1,005,000.
		return serverTime + (System.currentTimeMillis() - clientTime);
	}
	
}
