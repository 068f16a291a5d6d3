// Stands in for the SDK's group event content: what happened and to whom
package cn.jpush.im.android.api.content;

import java.util.List;

public class EventNotificationContent extends MessageContent {
	private EventNotificationType eventNotificationType;
	private List<String> userNames;

	public EventNotificationContent(EventNotificationType type, List<String> userNames) {
		this.eventNotificationType = type;
		this.userNames = userNames;
	}

	public enum EventNotificationType {
		group_member_added, group_member_removed
	}
}
