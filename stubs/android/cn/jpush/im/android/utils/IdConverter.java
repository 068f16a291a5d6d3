// Stands in for the SDK's user id and name cache, falling back on the user store
package cn.jpush.im.android.utils;

import cn.jpush.im.android.storage.UserTable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class IdConverter {
	private static final Map<Long, String> names = new ConcurrentHashMap<Long, String>();

	public static void cacheUserId(String userName, long userId) {
		names.put(userId, userName);
	}

	public static String toUsername(long userId) {
		String name = names.get(userId);
		return name != null ? name : UserTable.getUserNameById(userId);
	}
}
