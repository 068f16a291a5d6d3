// Stands in for the SDK's after-download step: the message becomes the conversation's latest, is notified and posted
package cn.jpush.im.android.helpers;

import android.content.Context;

import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.internalmodel.InternalConversation;
import cn.jpush.im.android.storage.ConversationStorage;

import java.util.concurrent.Callable;

final class DownloadCompleteCallable implements Callable<Void> {
	private final Message message;
	private final InternalConversation conversation;
	private final Context context;

	DownloadCompleteCallable(Message message, InternalConversation conversation, Context context) {
		this.message = message;
		this.conversation = conversation;
		this.context = context;
	}

	@Override
	public Void call() {
		ConversationStorage.updateLatestMessage(conversation.getId(), message);
		IMReceiver.showNotification(context, message);
		IMReceiver.postMessageEvent(message);
		return null;
	}
}
