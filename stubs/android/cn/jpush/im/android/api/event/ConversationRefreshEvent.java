// Stands in for the SDK's event that a conversation changed
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;

public final class ConversationRefreshEvent {
	private final Conversation conversation;

	public ConversationRefreshEvent(Conversation conversation) {
		this.conversation = conversation;
	}
}
