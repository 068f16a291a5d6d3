/*
 * Converts messages to and from JSON. getMessageJson serialises a Message through InternalMessage.
 * parseMessage reads a version-1 message. For received messages it builds the content, picks a
 * display name, creates the conversation and a new message marked receive_going. Otherwise it
 * fetches an existing stored conversation and returns its message by server id. Empty input,
 * another version, a message from the current user, a missing conversation or any exception gives
 * null.
 */
package cn.jpush.im.android.utils;

import android.text.TextUtils;

import cn.jpush.android.util.Logger;
import cn.jpush.im.android.SessionConfig;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.internalmodel.InternalConversation;
import cn.jpush.im.android.internalmodel.InternalMessage;
import cn.jpush.im.android.internalmodel.InternalUserInfo;
import cn.jpush.im.android.storage.ConversationStorage;
import cn.jpush.im.android.storage.UserTable;

import com.google.gson.jpush.reflect.TypeToken;

public final class MessageParser {
    private static final String[] strings;

    // Decodes the obfuscated string table
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        int[] key = {122, 69, 91, 37, 86};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (key[j % key.length] ^ chars[j]);
            }
            decoded[i] = new String(chars).intern();
        }
        strings = decoded;
    }
    
    public static String getMessageJson(Message message) {
        String jsonStr = null;
        if (message  != null) {
            Logger.d(strings[0], strings[1] + message.toString());
            // The cast requires that any Message passed here be an InternalMessage; otherwise the
            // ClassCastException reaches the caller, since nothing catches it here.
            InternalMessage internalMessage = (InternalMessage) message;
            jsonStr = internalMessage.toJsonString();
            Logger.e(strings[0], strings[2] + jsonStr);
        }
        return jsonStr;
    }
    
    public static Message parseMessage(final String msgJson, int serverId,
            MessageDirect direct, long createTime) {

        if (!TextUtils.isEmpty(msgJson)) {
            try {
                // The whole message is parsed with the KeepNulls variant.
                InternalMessage internalMessage = JsonUtils.fromJsonKeepNulls(msgJson,
                        new TypeToken<InternalMessage>() {
                        });
                Logger.d(strings[0], strings[7] + msgJson);
                // Only version 1 is handled; any other version is logged and falls through to
                // return null.
                if (1 == internalMessage.getVersion()) {
                    String targetId = internalMessage.getTargetID();
                    ConversationType targetType = internalMessage.getTargetType();
                    InternalConversation conversation;
                    Message msg = null;
                    if (MessageDirect.receive == direct) {
                        String fromId = internalMessage.getFromID();
                        String notifyToname = null;
                        // A received message whose sender is the current user is dropped; a null
                        // fromId throws here and is caught below, also giving null.
                        if (fromId.equals(SessionConfig.getCurrentUserName())) {
                            Logger.i(strings[0], strings[3]);
                            return null;
                        }
                        ConversationType type = internalMessage.getTargetType();
                        String nameInPersonalNotify = internalMessage.getFromName();
                        ContentType contentType = internalMessage.getContentType();
                        String contentJson = internalMessage.getContentJson();
                        MessageContent content = MessageContent.fromJson(
                                contentJson, contentType);
                        // The content type is set again after fromJson, so the content carries the
                        // message's type.
                        content.setContentType(contentType);
                        // One-to-one conversations are keyed by the sender's id; every other type
                        // uses targetId.
                        if (type.equals(ConversationType.single)) {
                            conversation = InternalConversation.create(
                                    type, fromId);
                        } else {
                            conversation = InternalConversation.create(
                                    type, targetId);
                        }
                        InternalUserInfo info = UserTable.queryByUserName(fromId);
                        // A non-empty note name stored for the sender wins over the name carried
                        // in the message.
                        if (info != null && !TextUtils.isEmpty(info.getNotename())) {
                            notifyToname = info.getNotename();
                        } else {
                            notifyToname = nameInPersonalNotify;
                        }
                        // Custom content uses the five-argument overload with false; all other
                        // types use the four-argument one.
                        if (contentType != ContentType.custom) {
                            msg = conversation.createMessage(content, notifyToname, fromId,
                                    createTime);
                        } else {
                            msg = conversation.createMessage(content, notifyToname, fromId,
                                    createTime, false);
                        }
                        // A newly built received message is set to receive_going.
                        conversation.updateMessageStatus(msg, MessageStatus.receive_going);
                    } else {
                        // In this branch serverId is used and createTime is not; the conversation
                        // must already exist in storage.
                        conversation = ConversationStorage.getConversation(
                                targetType, targetId);
                        if (conversation == null) {
                            Logger.d(strings[0], strings[8]);
                            return null;
                        }
                        msg = conversation.getMessage(serverId);
                    }
                    // If getMessage found nothing, msg is null and toString throws; the catch
                    // below logs it and null is returned.
                    Logger.d(strings[0], strings[5] + msg.toString());
                    return msg;
                } else {
                    Logger.w(strings[0], strings[4] + internalMessage.getVersion());
                }
            } catch (Exception e) {
                // Every exception, including parse and storage errors, is logged with its stack
                // trace and ends in a null return.
                Logger.e(strings[0], strings[6], e);
            }
        }
        return null;
    }
}
