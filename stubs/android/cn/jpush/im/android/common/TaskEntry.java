// Stands in for the SDK's queue entry: a task and its id
package cn.jpush.im.android.common;

import cn.jpush.im.android.tasks.AbstractTask;

public final class TaskEntry {
	private int id;
	private AbstractTask task;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public AbstractTask getTask() {
		return task;
	}

	public void setTask(AbstractTask task) {
		this.task = task;
	}

	@Override
	public String toString() {
		return "[" + id + ":" + task + "]";
	}
}
