// Stands in for the SDK's base result callback
package cn.jpush.im.api;

public abstract class BasicCallback {
	private boolean runInUIThread = true;

	public BasicCallback() {
	}

	public BasicCallback(boolean runInUIThread) {
		this.runInUIThread = runInUIThread;
	}

	public abstract void gotResult(int responseCode, String responseMessage);

	public boolean isRunInUIThread() {
		return runInUIThread;
	}
}
