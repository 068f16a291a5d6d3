// Stands in for the SDK's media download: no media server can be had, so each download ends unanswered
package cn.jpush.im.android.utils;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.model.Message;

public final class MediaDownloader {
	public void downloadImage(Message message, DownloadCompletionCallback callback) {
		download(callback);
	}

	public void downloadVoice(Message message, DownloadCompletionCallback callback) {
		download(callback);
	}

	private void download(DownloadCompletionCallback callback) {
		CallbackDispatcher.dispatchCallbackAsync(callback, 871201, "", CallbackDispatcher.CallbackType.downloadCompletion);
	}
}
