// Stands in for the SDK's base task that the dispatcher runs
package cn.jpush.im.android.tasks;

public abstract class AbstractTask {
	protected boolean canceled;

	public boolean isCanceled() {
		return canceled;
	}

	public abstract void execute();
}
