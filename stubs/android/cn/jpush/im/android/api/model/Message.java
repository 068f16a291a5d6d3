// Stands in for the SDK's public message model
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;

public abstract class Message {
	protected int id;
	protected String targetID;
	protected ConversationType targetType;
	protected String fromID;
	protected String fromName;
	protected ContentType contentType;
	protected transient MessageContent content;
	protected long createTime;

	public int getId() {
		return id;
	}

	public String getTargetID() {
		return targetID;
	}

	public ConversationType getTargetType() {
		return targetType;
	}

	public String getFromID() {
		return fromID;
	}

	public String getFromName() {
		return fromName;
	}

	public ContentType getContentType() {
		return contentType;
	}

	public MessageContent getContent() {
		return content;
	}

	public long getCreateTime() {
		return createTime;
	}

	@Override
	public String toString() {
		return "Message{id=" + id + ", targetID=" + targetID + ", targetType=" + targetType + ", fromID=" + fromID
				+ ", contentType=" + contentType + ", createTime=" + createTime + "}";
	}
}
