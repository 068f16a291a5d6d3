// Stands in for the SDK's saved task queue: the entries waiting when the dispatcher starts, first one out first
package cn.jpush.im.android.tasks;

import cn.jpush.im.android.common.TaskEntry;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class LocalTask {
	private static final LinkedList<TaskEntry> saved = new LinkedList<TaskEntry>();

	public static synchronized List<TaskEntry> queryAll() {
		return new ArrayList<TaskEntry>(saved);
	}

	public static List<TaskEntry> LocalTaskToTaskItem(List<TaskEntry> tasks) {
		return tasks;
	}

	public static synchronized void deleteFirst() {
		saved.pollFirst();
	}
}
