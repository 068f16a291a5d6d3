// Stands in for the SDK's message record: the public model plus version, direction, state and content JSON
package cn.jpush.im.android.internalmodel;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.utils.JsonUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class InternalMessage extends Message {
	private int version = 1;
	private MessageDirect direct;
	private MessageStatus status;
	private JsonElement contentBody;
	private String customNotification;

	public String toJsonString() {
		return JsonUtils.toJson(this);
	}

	public int getVersion() {
		return version;
	}

	public String getContentJson() {
		return contentBody == null ? null : contentBody.toString();
	}

	public String getContentString() {
		return getContentJson();
	}

	public String getCustomNotification() {
		return customNotification;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTargetID(String targetID) {
		this.targetID = targetID;
	}

	public void setTargetType(ConversationType targetType) {
		this.targetType = targetType;
	}

	public void setFromID(String fromID) {
		this.fromID = fromID;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public void setDirect(MessageDirect direct) {
		this.direct = direct;
	}

	public void setStatus(MessageStatus status) {
		this.status = status;
	}

	public void setContentType(ContentType contentType) {
		this.contentType = contentType;
	}

	public void setContent(MessageContent content) {
		this.content = content;
		this.contentBody = content == null ? null : JsonParser.parseString(content.toJson());
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
