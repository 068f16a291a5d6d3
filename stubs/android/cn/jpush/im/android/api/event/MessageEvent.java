// Stands in for the SDK's event that a message arrived
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public final class MessageEvent {
	private final Message message;

	public MessageEvent(Message message) {
		this.message = message;
	}
}
