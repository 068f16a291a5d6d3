// Stands in for the SDK's group event snapshot: the group, the event, the members it names and the others
package cn.jpush.im.android.internalmodel;

import cn.jpush.im.android.api.content.EventNotificationContent.EventNotificationType;

import java.util.List;

public final class GroupSnapshot {
	private final long groupId;
	private final long eventId;
	private final EventNotificationType type;
	private final List<String> userNames;
	private final List<String> memberList;

	public GroupSnapshot(long groupId, long eventId, EventNotificationType type, List<String> userNames,
			List<String> memberList) {
		this.groupId = groupId;
		this.eventId = eventId;
		this.type = type;
		this.userNames = userNames;
		this.memberList = memberList;
	}

	public long getEventId() {
		return eventId;
	}

	public EventNotificationType getType() {
		return type;
	}

	public List<String> getUserNames() {
		return userNames;
	}

	public List<String> getMemberList() {
		return memberList;
	}
}
