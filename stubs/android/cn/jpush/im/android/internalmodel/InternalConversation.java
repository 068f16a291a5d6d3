// Stands in for the SDK's conversation record: its row in the conversation store and its own message table
package cn.jpush.im.android.internalmodel;

import android.content.ContentValues;

import cn.jpush.im.android.ClientContext;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.helpers.DatabaseManager;
import cn.jpush.im.android.storage.ConversationStorage;
import cn.jpush.im.android.storage.MessageStorage;

import java.io.File;
import java.util.UUID;

public final class InternalConversation extends Conversation {
	private String id = UUID.randomUUID().toString();
	private String targetId;
	private ConversationType type;
	private ContentType latestType;
	private String latestText;
	private long lastMsgDate;
	private int unReadMsgCnt;
	private String messageTableName;
	private String title;
	private String avatarPath;

	public static InternalConversation create(ConversationType type, String targetId) {
		return ConversationStorage.getOrCreateConversation(type, targetId);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public ConversationType getType() {
		return type;
	}

	public void setType(ConversationType type) {
		this.type = type;
	}

	public void setLatestType(ContentType latestType) {
		this.latestType = latestType;
	}

	public void setLatestText(String latestText) {
		this.latestText = latestText;
	}

	public long getLastMsgDate() {
		return lastMsgDate;
	}

	public void setLastMsgDate(long lastMsgDate) {
		this.lastMsgDate = lastMsgDate;
	}

	public int getUnReadMsgCnt() {
		return unReadMsgCnt;
	}

	public void setUnReadMsgCnt(int unReadMsgCnt) {
		this.unReadMsgCnt = unReadMsgCnt;
	}

	public String getMessageTableName() {
		return messageTableName;
	}

	public void setMessageTableName(String messageTableName) {
		this.messageTableName = messageTableName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	public File getAvatarFile() {
		return avatarPath == null ? null : new File(avatarPath);
	}

	public Message getLatestMessage() {
		return MessageStorage.getFirstMessage(targetId, type, messageTableName);
	}

	public Message getMessage(int messageId) {
		return MessageStorage.getMessage(messageId, targetId, type, messageTableName);
	}

	public Message createMessage(MessageContent content, String fromName, String fromId, long createTime) {
		return createMessage(content, fromName, fromId, createTime, true);
	}

	public Message createMessage(MessageContent content, String fromName, String fromId, long createTime,
			boolean countAsLatest) {
		InternalMessage message = new InternalMessage();
		message.setTargetID(targetId);
		message.setTargetType(type);
		message.setFromName(fromName);
		message.setFromID(fromId);
		message.setDirect(MessageDirect.receive);
		message.setContent(content);
		message.setContentType(content.getContentType());
		message.setStatus(MessageStatus.receive_going);
		message.setCreateTime(createTime);
		ContentValues values = new ContentValues();
		values.put("from_id", fromId);
		values.put("from_name", fromName);
		values.put("direct", MessageDirect.receive.toString());
		values.put("content", content.toJson());
		values.put("content_type", String.valueOf(content.getContentType()));
		values.put("status", MessageStatus.receive_going.toString());
		values.put("create_time", createTime);
		DatabaseManager manager = DatabaseManager.getInstance(ClientContext.applicationContext);
		message.setId((int) manager.openDatabase().insert(messageTableName, null, values));
		manager.closeDatabase();
		if (countAsLatest) {
			ConversationStorage.updateLatestMessage(id, message);
		}
		return message;
	}

	public Message createEventMessage(GroupSnapshot snapshot, String fromName, String fromId, long createTime) {
		MessageContent content = new EventNotificationContent(snapshot.getType(), snapshot.getUserNames());
		content.setContentType(ContentType.eventNotification);
		return createMessage(content, fromName, fromId, createTime);
	}

	public Message createGroupEventMessage(GroupSnapshot snapshot, String fromName, String fromId, long createTime) {
		return createEventMessage(snapshot, fromName, fromId, createTime);
	}

	public void updateMessageStatus(Message message, MessageStatus status) {
		((InternalMessage) message).setStatus(status);
		MessageStorage.updateStatus(messageTableName, message.getId(), status);
	}
}
