// Stands in for the SDK's avatar download result callback
package cn.jpush.im.android.api.callback;

import cn.jpush.im.api.BasicCallback;

import java.io.File;

public abstract class DownloadAvatarCallback extends BasicCallback {
	public abstract void gotResult(int responseCode, String responseMessage, File avatar);

	@Override
	public void gotResult(int responseCode, String responseMessage) {
		gotResult(responseCode, responseMessage, null);
	}
}
