// Stands in for the SDK's message content base: JSON in and out, the class chosen by content type
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

import com.google.gson.Gson;

public class MessageContent {
	private static final Gson GSON = new Gson();
	private transient ContentType contentType;
	private transient String json;

	/**
	 * Only text and event-notification JSON get their own classes here. Every other type comes
	 * back as the base class holding the raw JSON, unlike the SDK's typed content classes.
	 */
	public static MessageContent fromJson(String json, ContentType type) {
		Class<? extends MessageContent> c = type == ContentType.text ? TextContent.class
				: type == ContentType.eventNotification ? EventNotificationContent.class : MessageContent.class;
		MessageContent content = GSON.fromJson(json, c);
		if (c == MessageContent.class) {
			content.json = json;
		}
		content.setContentType(type);
		return content;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public void setContentType(ContentType type) {
		contentType = type;
	}

	public String toJson() {
		return json != null ? json : GSON.toJson(this);
	}
}
