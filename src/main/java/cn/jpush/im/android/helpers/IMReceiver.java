/*
 * Handles broadcasts from the push service for the IM client and keeps local group and message
 * state in step with server replies. For one action, `onReceive` does one of three things: it
 * fails a pending request by id, stores login time info, or parses an `ImResponse`. A parsed
 * response is dispatched by packet type to a handler callable run through `Task`, and a
 * continuation then notifies the request's callback and removes the entry from
 * `PendingRequests.requests`. A second action is handed whole to `HandleIntentCallable`. The
 * static group helpers read and rewrite the stored member list in `GroupStorage`, create event
 * messages in the group conversation and post them as `MessageEvent`s on the default `EventBus`.
 * Shared state is the pending-request map keyed by request id, the list of receipt ids already
 * queued, and the `strings` table of log tags, messages and storage or intent keys.
 */
package cn.jpush.im.android.helpers;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.util.Logger;
import cn.jpush.android.util.StringUtils;
import cn.jpush.im.android.SessionConfig;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.bolts.Continuation;
import cn.jpush.im.android.bolts.Task;
import cn.jpush.im.android.common.NotificationHelper;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.internalmodel.GroupSnapshot;
import cn.jpush.im.android.internalmodel.InternalConversation;
import cn.jpush.im.android.request.GroupProxyRequest;
import cn.jpush.im.android.request.GroupSendRequest;
import cn.jpush.im.android.request.ProxyRequest;
import cn.jpush.im.android.request.SingleSendRequest;
import cn.jpush.im.android.storage.ConversationStorage;
import cn.jpush.im.android.storage.GroupMemberDb;
import cn.jpush.im.android.storage.GroupStorage;
import cn.jpush.im.android.tasks.GetGroupMembersTask;
import cn.jpush.im.android.utils.CallbackDispatcher;
import cn.jpush.im.android.utils.IdConverter;
import cn.jpush.im.android.utils.JsonUtils;
import cn.jpush.im.android.utils.MediaDownloader;
import cn.jpush.im.android.utils.MessageParser;
import cn.jpush.im.api.BasicCallback;
import cn.jpush.im.proto.ImProtocol;
import cn.jpush.proto.common.commands.ImResponse;
import cn.jpush.proto.common.commands.ImResponseParser;
import cn.jpush.proto.common.commands.ImResponseWithCommand;
import cn.jpush.proto.common.imcommands.CreateGroupCommand;
import cn.jpush.proto.common.imcommands.ImCommand;
import cn.jpush.proto.common.imcommands.ImPacket;
import cn.jpush.proto.common.imcommands.LoginCommand;
import cn.jpush.proto.common.imcommands.RoomCommand;
import cn.jpush.proto.common.imcommands.UserIdCommand;
import com.google.gson.jpush.annotations.SerializedName;
import com.google.gson.jpush.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class IMReceiver extends BroadcastReceiver {
    /**
     * Filled once by the static initializer. Index 1 serves as the usual log tag, index 0 as the
     * stored member-list column, and other entries as intent extra keys and log text.
     */
    static final String[] strings;
    public static List<Long> pendingEventIds;
    /**
     * Receipt ids that `onReceive` has already queued for handling; a receipt whose id is here is
     * logged and skipped.
     */
    public static List<Long> handledReceiptIds;

    static {
        // Builds the 42-entry table one slot at a time. The `step` counter picks which slot the
        // current string goes into and what comes next. Only the final step publishes the table
        // and creates the two id lists, so all three are set together when class initialization
        // ends.
        String[] table = new String[42];
        int index = 0;
        String encoded = "";
        int step = -1;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int skipXor;
            if (length <= 1) {
                skipXor = 0;
            } else {
                skipXor = 1;
            }
            while (true) {
                if (skipXor == 0) {
                    int keyIndex = position;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[position];
                        int key;
                        switch (keyIndex % 5) {
                            case 0:
                                key = 69;
                                break;
                            case 1:
                                key = 94;
                                break;
                            case 2:
                                key = 47;
                                break;
                            case 3:
                                key = 2;
                                break;
                            default:
                                key = 124;
                                break;
                        }
                        buffer[position] = (char) (key ^ ch);
                        position = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = position;
                        position = length;
                    }
                    skipXor = 1;
                    continue;
                }
                // Once every character of the current string has been processed it is interned and
                // stored, and the switch below moves on to the next slot.
                if (length <= position) {
                    String value = new String(chars).intern();
                    // Each case stores the finished string and sets the next index and step. The
                    // default case runs first, with step -1, and fills slot 0; case 39 fills slot
                    // 40.
                    switch (step) {
                        case 0:
                            table[index] = value;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            table[index] = value;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            table[index] = value;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            table[index] = value;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            table[index] = value;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            table[index] = value;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            table[index] = value;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            table[index] = value;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            table[index] = value;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            table[index] = value;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        case 10:
                            table[index] = value;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue decode;
                        case 11:
                            table[index] = value;
                            index = 13;
                            encoded = "";
                            step = 12;
                            continue decode;
                        case 12:
                            table[index] = value;
                            index = 14;
                            encoded = "";
                            step = 13;
                            continue decode;
                        case 13:
                            table[index] = value;
                            index = 15;
                            encoded = "";
                            step = 14;
                            continue decode;
                        case 14:
                            table[index] = value;
                            index = 16;
                            encoded = "";
                            step = 15;
                            continue decode;
                        case 15:
                            table[index] = value;
                            index = 17;
                            encoded = "";
                            step = 16;
                            continue decode;
                        case 16:
                            table[index] = value;
                            index = 18;
                            encoded = "";
                            step = 17;
                            continue decode;
                        case 17:
                            table[index] = value;
                            index = 19;
                            encoded = "";
                            step = 18;
                            continue decode;
                        case 18:
                            table[index] = value;
                            index = 20;
                            encoded = "";
                            step = 19;
                            continue decode;
                        case 19:
                            table[index] = value;
                            index = 21;
                            encoded = "";
                            step = 20;
                            continue decode;
                        case 20:
                            table[index] = value;
                            index = 22;
                            encoded = "";
                            step = 21;
                            continue decode;
                        case 21:
                            table[index] = value;
                            index = 23;
                            encoded = "";
                            step = 22;
                            continue decode;
                        case 22:
                            table[index] = value;
                            index = 24;
                            encoded = "";
                            step = 23;
                            continue decode;
                        case 23:
                            table[index] = value;
                            index = 25;
                            encoded = "";
                            step = 24;
                            continue decode;
                        case 24:
                            table[index] = value;
                            index = 26;
                            encoded = "";
                            step = 25;
                            continue decode;
                        case 25:
                            table[index] = value;
                            index = 27;
                            encoded = "";
                            step = 26;
                            continue decode;
                        case 26:
                            table[index] = value;
                            index = 28;
                            encoded = "";
                            step = 27;
                            continue decode;
                        case 27:
                            table[index] = value;
                            index = 29;
                            encoded = "";
                            step = 28;
                            continue decode;
                        case 28:
                            table[index] = value;
                            index = 30;
                            encoded = "";
                            step = 29;
                            continue decode;
                        case 29:
                            table[index] = value;
                            index = 31;
                            encoded = "";
                            step = 30;
                            continue decode;
                        case 30:
                            table[index] = value;
                            index = 32;
                            encoded = "";
                            step = 31;
                            continue decode;
                        case 31:
                            table[index] = value;
                            index = 33;
                            encoded = "";
                            step = 32;
                            continue decode;
                        case 32:
                            table[index] = value;
                            index = 34;
                            encoded = "";
                            step = 33;
                            continue decode;
                        case 33:
                            table[index] = value;
                            index = 35;
                            encoded = "";
                            step = 34;
                            continue decode;
                        case 34:
                            table[index] = value;
                            index = 36;
                            encoded = "";
                            step = 35;
                            continue decode;
                        case 35:
                            table[index] = value;
                            index = 37;
                            encoded = "";
                            step = 36;
                            continue decode;
                        case 36:
                            table[index] = value;
                            index = 38;
                            encoded = "";
                            step = 37;
                            continue decode;
                        case 37:
                            table[index] = value;
                            index = 39;
                            encoded = "";
                            step = 38;
                            continue decode;
                        case 38:
                            table[index] = value;
                            index = 40;
                            encoded = "";
                            step = 39;
                            continue decode;
                        case 39:
                            table[index] = value;
                            index = 41;
                            encoded = "";
                            step = 40;
                            continue decode;
                        // Last step: slot 41 is the 42nd entry, so the table is complete and can
                        // be assigned to the static fields.
                        case 40:
                            table[index] = value;
                            strings = table;
                            pendingEventIds = new ArrayList<>();
                            handledReceiptIds = new ArrayList<>();
                            break decode;
                        default:
                            table[index] = value;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                skipXor = 0;
            }
        }
    }

    /**
     * Builds the snapshot used for group member events: the affected member names, the operator as
     * a username, and optionally the remaining members. The remaining members are `allMembers`
     * with the operator and the current user removed, one occurrence each, then normalized. For
     * example, `[a, b, me, op]` becomes `[a, b]`. This removal changes the caller's list in place,
     * so callers that need the full list must use it first. A null `allMembers` gives a null
     * remaining-members field, as in removal events.
     */
    private static GroupSnapshot buildEventNotification(long groupId, long operatorId,
            EventNotificationContent.EventNotificationType type, List<String> members, List<String> allMembers) {
        List<String> memberNames = CallbackDispatcher.normalizeUsernames(members);
        List<String> otherMembers = null;
        String operatorName = IdConverter.toUsername(operatorId);
        if (allMembers != null) {
            String myName = SessionConfig.getUsername();
            allMembers.remove(operatorName);
            allMembers.remove(myName);
            otherMembers = CallbackDispatcher.normalizeUsernames(allMembers);
        }
        return new GroupSnapshot(groupId, operatorId, type, memberNames, otherMembers);
    }

    /**
     * Completes a send request once the server replies. A background `Callable` rebuilds the sent
     * `Message` from the request's content with `MessageParser` and finds its conversation. It
     * then marks the message `send_success` when the packet's response code is 0, otherwise
     * `send_fail`. The continuation then reports the code and error message through
     * `CallbackDispatcher.finishCallback` and drops the request from `PendingRequests`.
     */
    private static void sendMessage(long requestId, ConversationType conversationType, ImCommand request, ImPacket packet) {
        Task.a(new Callable() {
            private static final String[] strings;

            static {
                // Same slot-by-slot fill as the outer table, for two entries: step -1 fills slot
                // 0, and step 0 fills slot 1 and publishes the table.
                String[] table = new String[2];
                String encoded = "";
                int step = -1;
                String[] result = table;
                int index = 0;
                decode:
                while (true) {
                    char[] chars = encoded.toCharArray();
                    int length = chars.length;
                    int position;
                    int skipXor;
                    if (length <= 1) {
                        position = 0;
                        skipXor = 0;
                    } else {
                        position = 0;
                        skipXor = 1;
                    }
                    while (true) {
                        if (skipXor == 0) {
                            int keyIndex = position;
                            char[] buffer = chars;
                            while (true) {
                                char ch = buffer[position];
                                int key;
                                switch (keyIndex % 5) {
                                    case 0:
                                        key = 84;
                                        break;
                                    case 1:
                                        key = 122;
                                        break;
                                    case 2:
                                        key = 33;
                                        break;
                                    case 3:
                                        key = 78;
                                        break;
                                    default:
                                        key = 74;
                                        break;
                                }
                                buffer[position] = (char) (key ^ ch);
                                position = keyIndex + 1;
                                if (length != 0) {
                                    break;
                                }
                                buffer = chars;
                                keyIndex = position;
                                position = length;
                            }
                            skipXor = 1;
                            continue;
                        }
                        if (length <= position) {
                            String value = new String(chars).intern();
                            switch (step) {
                                case 0:
                                    table[index] = value;
                                    strings = result;
                                    break decode;
                                default:
                                    table[index] = value;
                                    encoded = "";
                                    index = 1;
                                    table = result;
                                    step = 0;
                                    continue decode;
                            }
                        }
                        skipXor = 0;
                    }
                }
            }

            @Override
            public final Object call() throws Exception {
                Message message;
                // Only single and group conversations carry a send request. The cast must match
                // the request stored under this id, or it throws `ClassCastException`. Any other
                // type yields no message.
                switch (conversationType) {
                    case single:
                        {
                            SingleSendRequest sendRequest = (SingleSendRequest) request;
                            message = MessageParser.parseMessage(sendRequest.getContent(), sendRequest.getContentType(),
                                    MessageDirect.send, -1L);
                            break;
                        }
                    case group:
                        {
                            GroupSendRequest sendRequest = (GroupSendRequest) request;
                            message = MessageParser.parseMessage(sendRequest.getContent(), sendRequest.getContentType(),
                                    MessageDirect.send, -1L);
                            break;
                        }
                    default:
                        message = null;
                        break;
                }
                // With no message there is nothing to update. The null result makes the
                // continuation log a warning and leave the request in `PendingRequests`.
                if (message == null) {
                    message = null;
                } else {
                    InternalConversation conversation = ConversationStorage.getConversation(message.getTargetType(),
                            message.getTargetID());
                    // The server's verdict is in the packet extension: 0 means accepted, and any
                    // other value is logged below with the message marked failed.
                    int responseCode = packet.getExtension().getResponseCode();
                    if (responseCode == 0) {
                        if (conversation != null && message != null) {
                            conversation.updateMessageStatus(message, MessageStatus.send_success);
                        } else if (conversation != null) {
                            conversation.updateMessageStatus(message, MessageStatus.send_fail);
                        }
                    } else {
                        if (conversation != null) {
                            conversation.updateMessageStatus(message, MessageStatus.send_fail);
                        }
                        Logger.verbose(strings[1], strings[0] + responseCode);
                    }
                }
                return message;
            }
        }).a(new Continuation() {
            private static final String[] strings;

            static {
                // Same two-slot fill as the callable's table above.
                String[] table = new String[2];
                String encoded = "";
                int step = -1;
                String[] result = table;
                int index = 0;
                decode:
                while (true) {
                    char[] chars = encoded.toCharArray();
                    int length = chars.length;
                    int position;
                    int skipXor;
                    if (length <= 1) {
                        position = 0;
                        skipXor = 0;
                    } else {
                        position = 0;
                        skipXor = 1;
                    }
                    while (true) {
                        if (skipXor == 0) {
                            int keyIndex = position;
                            char[] buffer = chars;
                            while (true) {
                                char ch = buffer[position];
                                int key;
                                switch (keyIndex % 5) {
                                    case 0:
                                        key = 46;
                                        break;
                                    case 1:
                                        key = 14;
                                        break;
                                    case 2:
                                        key = 33;
                                        break;
                                    case 3:
                                        key = 40;
                                        break;
                                    default:
                                        key = 89;
                                        break;
                                }
                                buffer[position] = (char) (key ^ ch);
                                position = keyIndex + 1;
                                if (length != 0) {
                                    break;
                                }
                                buffer = chars;
                                keyIndex = position;
                                position = length;
                            }
                            skipXor = 1;
                            continue;
                        }
                        if (length <= position) {
                            String value = new String(chars).intern();
                            switch (step) {
                                case 0:
                                    table[index] = value;
                                    strings = result;
                                    break decode;
                                default:
                                    table[index] = value;
                                    encoded = "";
                                    index = 1;
                                    table = result;
                                    step = 0;
                                    continue decode;
                            }
                        }
                        skipXor = 0;
                    }
                }
            }

            @Override
            public final Object then(Task task) throws Exception {
                // A null result means no message was rebuilt, so no callback is finished and the
                // pending entry is kept.
                if (task.getResult() == null) {
                    Logger.warn(strings[0], strings[1]);
                } else {
                    CallbackDispatcher.finishCallback(((Message) task.getResult()).getTargetID(),
                            ((Message) task.getResult()).getId(), packet.getExtension().getResponseCode(),
                            packet.getExtension().getErrorInfo().getErrorMessage());
                    // The entry is removed only after the callback has been finished with the
                    // server's code.
                    PendingRequests.requests.remove(Long.valueOf(requestId));
                }
                return null;
            }
        });
    }

    /**
     * Starts an activity from a receiver context, which needs the new-task flag. `setFlags`
     * replaces any flags already on the intent. A null intent, or an intent with no matching
     * activity, is logged as a user error, so callers never see `ActivityNotFoundException`.
     */
    static void startActivitySafely(Context context, Intent intent) {
        try {
            if (intent != null) {
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
                intent.setFlags(335544320);
                context.startActivity(intent);
            } else {
                Logger.userError(strings[1], strings[41]);
            }
        } catch (ActivityNotFoundException e) {
            Logger.userError(strings[1], strings[40]);
        }
    }

    /**
     * Starts a media download only for image and voice messages; other content types and a null
     * message do nothing. The callback updates the message's receive status and then calls
     * `notifyDownloaded`.
     */
    static void downloadMedia(Context context, Message message) {
        if (message != null) {
            MediaDownloader downloader = new MediaDownloader();
            switch (message.getContentType()) {
                case image:
                    downloader.downloadImage(message, new MediaDownloadCallback(context, message));
                    break;
                case voice:
                    downloader.downloadVoice(message, new MediaDownloadCallback(context, message));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Queues `DownloadCompleteCallable` on `Task` and returns at once; callers get no result or
     * completion signal.
     */
    static void notifyDownloaded(Context context, InternalConversation conversation, Message message) {
        Task.a(new DownloadCompleteCallable(message, conversation, context));
    }

    /**
     * Subscribers to `MessageEvent` on the default bus receive the message wrapped in a new event.
     */
    static void postMessageEvent(Message message) {
        MessageEvent event = new MessageEvent(message);
        EventBus.getDefault().post(event);
    }

    /**
     * Stores the new member list for a group and records a member-added event. When `allMembers`
     * is null nothing is stored and no event is made. The JSON is written before
     * `buildEventNotification` runs, because that call removes the operator and the current user
     * from `allMembers`. If the store fails, or there is no conversation yet, the snapshot is
     * saved through `GroupMemberDb` instead of becoming a message.
     */
    private static void saveAddedMembers(long operatorId, long groupId, int ctime, List<String> addedMembers,
            List<String> allMembers) {
        if (allMembers != null) {
            ContentValues values = new ContentValues();
            values.put(strings[0], JsonUtils.toJson(allMembers));
            GroupSnapshot snapshot = buildEventNotification(groupId, operatorId,
                    EventNotificationContent.EventNotificationType.group_member_added, addedMembers, allMembers);
            if (GroupStorage.update(groupId, values)) {
                InternalConversation conversation = ConversationStorage.getConversation(ConversationType.group,
                        String.valueOf(groupId));
                if (conversation != null) {
                    // The event time comes in seconds and is widened before multiplying, so it
                    // cannot overflow. For example, 1,500,000,000 s becomes 1,500,000,000,000 ms,
                    // which is beyond the int range.
                    Message message = conversation.createEventMessage(snapshot, "", strings[2], ctime * 1000L);
                    MessageEvent event = new MessageEvent(message);
                    EventBus.getDefault().post(event);
                } else {
                    Logger.error(strings[1], strings[7]);
                    GroupMemberDb.saveEventNotification(groupId, ctime, snapshot);
                }
            } else {
                Logger.error(strings[1], strings[6]);
                GroupMemberDb.saveEventNotification(groupId, ctime, snapshot);
            }
        }
    }

    /**
     * Removes members from the stored list of a group. It is `synchronized` on the class, like
     * `notifyMembersRemoved` and `onMembersAdded`, so these read-modify-write steps on the member
     * column do not interleave. The owner name is read before the update so a departing owner can
     * still be detected. `removeAll` drops every occurrence of each removed name.
     */
    static synchronized void removeGroupMembersLocal(long groupId, List<String> removedMembers) {
        String ownerName = GroupStorage.queryOwnerName(groupId);
        InternalConversation conversation = ConversationStorage.getConversation(ConversationType.group,
                String.valueOf(groupId));
        List members = GroupStorage.queryMembers(groupId);
        if (members != null) {
            members.removeAll(removedMembers);
            ContentValues values = new ContentValues();
            values.put(strings[0], JsonUtils.toJson(members));
            // `update` is evaluated first, so the list is stored even when the conversation is
            // missing. Only the owner check depends on both.
            if (GroupStorage.update(groupId, values) && conversation != null) {
                // the owner left the group, reload the members to learn the new owner
                if (!TextUtils.isEmpty(ownerName) && removedMembers.contains(ownerName)) {
                    Logger.debug(strings[1], strings[4]);
                    // Fetches the member list again because the owner left. Its callback runs
                    // later, outside the class lock.
                    new GetGroupMembersTask(groupId, new GetGroupMembersCallback() {
                        private static final String[] strings;

                        static {
                            // Three-slot version of the same fill: step -1 fills slot 0, step 0
                            // fills slot 1, and step 1 fills slot 2 and publishes the table.
                            String[] table = new String[3];
                            String encoded = "";
                            int step = -1;
                            String[] result = table;
                            int index = 0;
                            decode:
                            while (true) {
                                char[] chars = encoded.toCharArray();
                                int length = chars.length;
                                int position;
                                int skipXor;
                                if (length <= 1) {
                                    position = 0;
                                    skipXor = 0;
                                } else {
                                    position = 0;
                                    skipXor = 1;
                                }
                                while (true) {
                                    if (skipXor == 0) {
                                        int keyIndex = position;
                                        char[] buffer = chars;
                                        while (true) {
                                            char ch = buffer[position];
                                            int key;
                                            switch (keyIndex % 5) {
                                                case 0:
                                                    key = 41;
                                                    break;
                                                case 1:
                                                    key = 4;
                                                    break;
                                                case 2:
                                                    key = 101;
                                                    break;
                                                case 3:
                                                    key = 95;
                                                    break;
                                                default:
                                                    key = 125;
                                                    break;
                                            }
                                            buffer[position] = (char) (key ^ ch);
                                            position = keyIndex + 1;
                                            if (length != 0) {
                                                break;
                                            }
                                            buffer = chars;
                                            keyIndex = position;
                                            position = length;
                                        }
                                        skipXor = 1;
                                        continue;
                                    }
                                    if (length <= position) {
                                        String value = new String(chars).intern();
                                        switch (step) {
                                            case 0:
                                                table[index] = value;
                                                index = 2;
                                                table = result;
                                                encoded = "";
                                                step = 1;
                                                continue decode;
                                            case 1:
                                                table[index] = value;
                                                strings = result;
                                                break decode;
                                            default:
                                                table[index] = value;
                                                encoded = "";
                                                index = 1;
                                                table = result;
                                                step = 0;
                                                continue decode;
                                        }
                                    }
                                    skipXor = 0;
                                }
                            }
                        }

                        @Override
                        public final void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfos) {
                            // When the fetch returns a non-zero code, the first member still in
                            // the local list is written to the owner column as a fallback. A
                            // successful fetch leaves this callback with nothing to do.
                            if (responseCode != 0) {
                                Logger.debug(strings[0], strings[1]);
                                String newOwner = (String) members.get(0);
                                ContentValues ownerValues = new ContentValues();
                                ownerValues.put(strings[2], newOwner);
                                GroupStorage.update(groupId, ownerValues);
                            }
                        }
                    }, false).execute();
                }
            } else {
                // Reached when the store failed or there is no conversation for the group.
                Logger.error(strings[1], strings[5]);
            }
        }
    }

    /**
     * Skips the notification when the message's target id equals `JMessageClient.chattingTarget`.
     * Otherwise the current notification flag from `SessionConfig` decides how
     * `NotificationHelper` shows it. The message must not be null.
     */
    static void showNotification(Context context, Message message) {
        if (!message.getTargetID().equals(JMessageClient.chattingTarget)) {
            int notificationFlag = SessionConfig.getNotificationFlag();
            NotificationHelper.getInstance(context).showNotification(notificationFlag, message);
        }
    }

    /**
     * Stores the member list with the removed names taken out. A group with no stored list, or a
     * failed store, ends here silently.
     */
    static synchronized void notifyMembersRemoved(long operatorId, long groupId, List<String> removedMembers, int ctime) {
        List<String> members = GroupStorage.queryMembers(groupId);
        if (members != null) {
            members.removeAll(removedMembers);
            ContentValues values = new ContentValues();
            values.put(strings[0], JsonUtils.toJson(members));
            if (GroupStorage.update(groupId, values)) {
                InternalConversation conversation = ConversationStorage.getConversation(ConversationType.group,
                        String.valueOf(groupId));
                String myName = SessionConfig.getUsername();
                long myUserId = SessionConfig.getUserId();
                // An event message is created only when the current user was removed or did the
                // removal. Every other case, including a missing conversation, is just logged. The
                // snapshot carries no remaining-members list.
                if (conversation != null && (removedMembers.contains(myName) || operatorId == myUserId)) {
                    Message message = conversation.createEventMessage(buildEventNotification(groupId, operatorId,
                            EventNotificationContent.EventNotificationType.group_member_removed, removedMembers, null), "",
                            strings[2], ctime * 1000L);
                    MessageEvent event = new MessageEvent(message);
                    EventBus.getDefault().post(event);
                } else {
                    Logger.error(strings[1], strings[3]);
                }
            }
        }
    }

    /**
     * Records added members. When the current user is among them, the full list is fetched from
     * the server, since the local list may be missing or stale. Otherwise the stored list plus the
     * added names is used; with no stored list, `saveAddedMembers` receives null and does nothing.
     * `addAll` does not check for names already present. The lock covers only starting the fetch:
     * its callback calls `saveAddedMembers` later, outside the lock.
     */
    static synchronized void onMembersAdded(long operatorId, long groupId, List<String> addedMembers, int ctime) {
        String myName = SessionConfig.getUsername();
        if (myName != null && addedMembers.contains(myName)) {
            Logger.verbose(strings[1], strings[8]);
            new GetGroupMembersTask(groupId, new GetGroupMembersCallback() {
                @Override
                public final void gotResult(int responseCode, String responseMessage, List<UserInfo> userInfos) {
                    if (responseCode == 0) {
                        // On success the member list is rebuilt from the server's `UserInfo` user
                        // names.
                        List<String> allMembers = new ArrayList<>();
                        for (UserInfo info : userInfos) {
                            allMembers.add(info.getUserName());
                        }
                        IMReceiver.saveAddedMembers(operatorId, groupId, ctime, addedMembers, allMembers);
                    } else {
                        // The fallback differs from the branch below: with no stored list it
                        // passes an empty list, so an empty member list is still written and an
                        // event is still recorded.
                        List<String> allMembers = GroupStorage.queryMembers(groupId);
                        if (allMembers != null) {
                            allMembers.addAll(addedMembers);
                        } else {
                            allMembers = new ArrayList<>();
                        }
                        IMReceiver.saveAddedMembers(operatorId, groupId, ctime, addedMembers, allMembers);
                    }
                }
            }, false).execute();
        } else {
            List<String> allMembers = GroupStorage.queryMembers(groupId);
            if (allMembers != null) {
                allMembers.addAll(addedMembers);
            }
            saveAddedMembers(operatorId, groupId, ctime, addedMembers, allMembers);
        }
    }

    /**
     * Entry point for every broadcast. The client is initialized first so the session, storage and
     * callback lookups below have state to work on. The first action carries one of three
     * payloads, checked in order: a failure flag for a pending request, a login time JSON string,
     * or raw response bytes. The second action is passed whole to `HandleIntentCallable`.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        JMessageClient.init(context);
        String action = intent.getAction();
        if (action == null) {
            Logger.verbose(strings[1], strings[16]);
        } else {
            Logger.verbose(strings[1], strings[10] + action);
            if (action.equals(strings[34])) {
                // Failure path: the request with this id gets error 871201 and message
                // `strings[12]`. How it is reported depends on the command type sent with it.
                if (intent.getBooleanExtra(strings[29], false)) {
                    int commandType = intent.getIntExtra(strings[38], 0);
                    long requestId = intent.getLongExtra(strings[14], 0L);
                    ImCommand request = PendingRequests.requests.get(requestId);
                    // A request already answered or removed is only logged.
                    if (request == null) {
                        Logger.verbose(strings[1], strings[36]);
                    } else {
                        switch (commandType) {
                            case 1:
                            case 2:
                            case 9:
                            case 10:
                            case 11:
                            case 12:
                                // Commands reported through a basic callback.
                                CallbackDispatcher.dispatchCallbackAsync(request.getCallback(), 871201, strings[12],
                                        CallbackDispatcher.CallbackType.basic);
                                break;
                            case 3:
                                {
                                    SingleSendRequest sendRequest = (SingleSendRequest) request;
                                    Message message = MessageParser.parseMessage(sendRequest.getContent(),
                                            sendRequest.getContentType(), MessageDirect.send, -1L);
                                    // Marks the sent single message failed and finishes its
                                    // callback. If no message can be rebuilt, the method returns
                                    // early and the request stays pending.
                                    if (message != null) {
                                        InternalConversation conversation = ConversationStorage.getConversation(
                                                ConversationType.single, message.getTargetID());
                                        if (conversation != null) {
                                            conversation.updateMessageStatus(message, MessageStatus.send_fail);
                                        } else {
                                            Logger.warn(strings[1], strings[17]);
                                        }
                                        CallbackDispatcher.finishCallback(message.getTargetID(), message.getId(), 871201,
                                                strings[12]);
                                        break;
                                    }
                                    return;
                                }
                            case 4:
                                {
                                    GroupSendRequest sendRequest = (GroupSendRequest) request;
                                    Message message = MessageParser.parseMessage(sendRequest.getContent(),
                                            sendRequest.getContentType(), MessageDirect.send, -1L);
                                    // Same as the single case, but looks up the group
                                    // conversation.
                                    if (message != null) {
                                        InternalConversation conversation = ConversationStorage.getConversation(
                                                ConversationType.group, message.getTargetID());
                                        if (conversation != null) {
                                            conversation.updateMessageStatus(message, MessageStatus.send_fail);
                                        } else {
                                            Logger.warn(strings[1], strings[17]);
                                        }
                                        CallbackDispatcher.finishCallback(message.getTargetID(), message.getId(), 871201,
                                                strings[12]);
                                        break;
                                    }
                                    return;
                                }
                            case 8:
                                // Group creation reports the failure with a group id of 0.
                                CallbackDispatcher.dispatchCallbackAsync(request.getCallback(), 871201, strings[12],
                                        CallbackDispatcher.CallbackType.createGroup, Long.valueOf(0L));
                                break;
                            default:
                                break;
                        }
                        // Each handled failure, and any unknown type, ends by removing the
                        // request.
                        PendingRequests.requests.remove(Long.valueOf(requestId));
                    }
                } else {
                    String timeInfo = intent.getStringExtra(strings[27]);
                    if (!StringUtils.isEmpty(timeInfo)) {
                        Logger.verbose(strings[1], strings[26] + timeInfo);
                        // Both times present and non-zero are stored in `SessionConfig`. If either
                        // is 0 (missing fields stay 0), the JSON is read as a map instead and its
                        // boolean entry sets `SessionConfig` enabled.
                        LoginTimeInfo info = JsonUtils.fromJson(timeInfo, new TypeToken<LoginTimeInfo>() {});
                        if (0L != info.localTime && 0L != info.serverTime) {
                            SessionConfig.setLocalLoginTime(info.localTime);
                            SessionConfig.setServerLoginTime(info.serverTime);
                        } else {
                            SessionConfig.setEnabled(((Boolean) JsonUtils.parseObjectMap(timeInfo).get(strings[20])).booleanValue());
                        }
                    } else {
                        byte[] data = intent.getByteArrayExtra(strings[23]);
                        Logger.verbose(strings[1], strings[31] + data);
                        // A non-zero response code is only logged. With code 0 the response is
                        // treated as `ImResponseWithCommand` and its packet type chooses the
                        // handler.
                        ImResponse response = ImResponseParser.parse(data);
                        Logger.verbose(strings[1], strings[35] + response.toString());
                        if (response.code != 0) {
                            Logger.verbose(strings[1], strings[9] + response.code);
                        } else {
                            long requestId = response.getRequestInfo().getRequestId();
                            ImPacket packet = ((ImResponseWithCommand) response).getPacket();
                            Logger.verbose(strings[1], strings[15] + packet.toString());
                            int type = packet.getType();
                            Logger.verbose(strings[1], strings[32] + type);
                            ImCommand request = PendingRequests.requests.get(requestId);
                            Logger.verbose(strings[1], strings[37] + request);
                            // Type 14 is handled only when `checkLogin` passes. The handling runs
                            // on `Task`, and the packet is passed on with the context.
                            if (type == 14 && CallbackDispatcher.checkLogin(strings[33])) {
                                Task.a(new HandleNotificationCommandCallable(packet, context));
                            } else if (type == 13 && CallbackDispatcher.checkLogin(strings[33])) {
                                ImProtocol.ReceiptContent receipt = (ImProtocol.ReceiptContent) packet.getBody();
                                Logger.info(strings[1], strings[30] + receipt.getReceiptId());
                                // The id is added before the task is queued, so the same receipt
                                // arriving again while the first is still being handled is
                                // skipped.
                                if (handledReceiptIds.contains(receipt.getReceiptId())) {
                                    Logger.debug(strings[1], strings[13] + receipt.getReceiptId());
                                } else {
                                    handledReceiptIds.add(Long.valueOf(receipt.getReceiptId()));
                                    Task.a(new HandleReceiptCallable(receipt));
                                }
                            } else if (14 != type && 13 != type || CallbackDispatcher.checkLogin(strings[33])) {
                                // A reply with no matching pending request is dropped.
                                if (request == null && type != 14 && type != 13) {
                                    Logger.verbose(strings[1], strings[22]);
                                } else {
                                    Executor executor;
                                    // The continuation that notifies the callback runs on the UI
                                    // thread when the callback asks for it or when there is no
                                    // callback, and on the background executor otherwise.
                                    if (request != null && request.getCallback() != null) {
                                        executor = request.getCallback().isRunInUIThread() ? Task.UI_THREAD_EXECUTOR
                                                : Task.BACKGROUND_EXECUTOR;
                                    } else {
                                        executor = Task.UI_THREAD_EXECUTOR;
                                    }
                                    // Each case casts the pending request to the command class
                                    // expected for that type; a different stored class throws. The
                                    // response code and error message are read from the packet
                                    // when the chain is built, before the handler callable runs.
                                    switch (type) {
                                        case 1:
                                            {
                                                LoginCommand loginCommand = (LoginCommand) request;
                                                Logger.verbose(strings[11], strings[18]);
                                                // After `HandleLoginResponseCallable` has processed
                                                // the packet, `CallbackNotifier` reports the code
                                                // and removes the pending entry.
                                                Task.a(new HandleLoginResponseCallable(packet, loginCommand))
                                                        .a(new CallbackNotifier(requestId, loginCommand.getCallback(),
                                                                packet.getExtension().getResponseCode(),
                                                                packet.getExtension().getErrorInfo().getErrorMessage()),
                                                        executor);
                                                break;
                                            }
                                        case 2:
                                            {
                                                // Type 2 is handed to `CallableAdapter` alone; no
                                                // callback notifier is chained here.
                                                Task.a(new CallableAdapter(packet));
                                                break;
                                            }
                                        case 3:
                                            {
                                                Logger.verbose(strings[1], strings[24] + requestId + strings[21]
                                                        + System.currentTimeMillis());
                                                // For a single send the packet body is a
                                                // `NotificationCommand`; the payload id is read only
                                                // for logging.
                                                ImProtocol.NotificationPayload payload =
                                                        ((ImProtocol.NotificationCommand) packet.getBody()).getPayload();
                                                Logger.verbose(strings[1], strings[19] + payload.getPayloadId());
                                                sendMessage(requestId, ConversationType.single, request, packet);
                                                break;
                                            }
                                        case 4:
                                            {
                                                // For a group send the body is a
                                                // `NotificationCommandBody` instead.
                                                ImProtocol.NotificationPayload payload =
                                                        ((ImProtocol.NotificationCommandBody) packet.getBody()).getPayload();
                                                Logger.verbose(strings[1], strings[28] + payload.getPayloadId());
                                                sendMessage(requestId, ConversationType.group, request, packet);
                                                break;
                                            }
                                        case 8:
                                            {
                                                CreateGroupCommand createGroupCommand = (CreateGroupCommand) request;
                                                // `CreateGroupContinuation` gets the request id and
                                                // packet rather than a fixed callback, and runs on
                                                // the chosen executor.
                                                Task.a(new HandleCreateGroupResponseCallable(packet, createGroupCommand))
                                                        .a(new CreateGroupContinuation(requestId, packet), executor);
                                                break;
                                            }
                                        case 9:
                                            {
                                                UserIdCommand userIdCommand = (UserIdCommand) request;
                                                Task.a(new HandleUserInfoResponseCallable(packet, userIdCommand))
                                                        .a(new CallbackNotifier(requestId, userIdCommand.getCallback(),
                                                                packet.getExtension().getResponseCode(),
                                                                packet.getExtension().getErrorInfo().getErrorMessage()),
                                                        executor);
                                                break;
                                            }
                                        case 10:
                                            {
                                                ProxyRequest proxyRequest = (ProxyRequest) request;
                                                Task.a(new HandleUserInfoUploadResponseCallable(packet, proxyRequest))
                                                        .a(new CallbackNotifier(requestId, proxyRequest.getCallback(),
                                                                packet.getExtension().getResponseCode(),
                                                                packet.getExtension().getErrorInfo().getErrorMessage()),
                                                        executor);
                                                break;
                                            }
                                        case 11:
                                            {
                                                GroupProxyRequest groupRequest = (GroupProxyRequest) request;
                                                Task.a(new HandleAddMemberResponseCallable(packet, groupRequest))
                                                        .a(new CallbackNotifier(requestId, groupRequest.getCallback(),
                                                                packet.getExtension().getResponseCode(),
                                                                packet.getExtension().getErrorInfo().getErrorMessage()),
                                                        executor);
                                                break;
                                            }
                                        case 12:
                                            {
                                                RoomCommand roomCommand = (RoomCommand) request;
                                                Task.a(new HandleRoomResponseCallable(packet, roomCommand))
                                                        .a(new CallbackNotifier(requestId, roomCommand.getCallback(),
                                                                packet.getExtension().getResponseCode(),
                                                                packet.getExtension().getErrorInfo().getErrorMessage()),
                                                        executor);
                                                break;
                                            }
                                        default:
                                            break;
                                    }
                                }
                            } else {
                                Logger.verbose(strings[1], strings[39]);
                            }
                        }
                    }
                }
            } else if (action.equals(strings[25])) {
                // Runs asynchronously, so `onReceive` returns before the intent is handled.
                Task.a(new HandleIntentCallable(this, intent, context));
            }
        }
    }

    /**
     * Continuation that ignores the task's result and reports a response code and message captured
     * at construction. It then removes the request from `PendingRequests`.
     */
    private static final class CallbackNotifier implements Continuation {
        private long requestId;
        private BasicCallback callback;
        private int responseCode;
        private String responseMessage;

        public CallbackNotifier(long requestId, BasicCallback callback, int responseCode, String responseMessage) {
            this.requestId = requestId;
            this.callback = callback;
            this.responseCode = responseCode;
            this.responseMessage = responseMessage;
        }

        /**
         * Exceptions from dispatch are printed and swallowed, so the pending entry is removed even
         * when notifying fails. A null callback skips dispatch, but the removal still happens.
         */
        private Void notifyCallback() throws Exception {
            try {
                if (callback != null) {
                    CallbackDispatcher.dispatchCallbackAsync(callback, responseCode, responseMessage,
                            CallbackDispatcher.CallbackType.basic);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PendingRequests.requests.remove(Long.valueOf(requestId));
            return null;
        }

        @Override
        public final Object then(Task task) throws Exception {
            return notifyCallback();
        }
    }

    /**
     * Download callback that sets the message's receive status from the result code and then hands
     * the message to `notifyDownloaded`.
     */
    private static final class MediaDownloadCallback extends DownloadCompletionCallback {
        private static final String[] strings;
        private Context context;
        private Message message;

        static {
            // Same two-slot fill as the other nested tables.
            String[] table = new String[2];
            String encoded = "";
            int step = -1;
            String[] result = table;
            int index = 0;
            decode:
            while (true) {
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int position;
                int skipXor;
                if (length <= 1) {
                    position = 0;
                    skipXor = 0;
                } else {
                    position = 0;
                    skipXor = 1;
                }
                while (true) {
                    if (skipXor == 0) {
                        int keyIndex = position;
                        char[] buffer = chars;
                        while (true) {
                            char ch = buffer[position];
                            int key;
                            switch (keyIndex % 5) {
                                case 0:
                                    key = 73;
                                    break;
                                case 1:
                                    key = 34;
                                    break;
                                case 2:
                                    key = 54;
                                    break;
                                case 3:
                                    key = 11;
                                    break;
                                default:
                                    key = 99;
                                    break;
                            }
                            buffer[position] = (char) (key ^ ch);
                            position = keyIndex + 1;
                            if (length != 0) {
                                break;
                            }
                            buffer = chars;
                            keyIndex = position;
                            position = length;
                        }
                        skipXor = 1;
                        continue;
                    }
                    if (length <= position) {
                        String value = new String(chars).intern();
                        switch (step) {
                            case 0:
                                table[index] = value;
                                strings = result;
                                break decode;
                            default:
                                table[index] = value;
                                encoded = "";
                                index = 1;
                                table = result;
                                step = 0;
                                continue decode;
                        }
                    }
                    skipXor = 0;
                }
            }
        }

        public MediaDownloadCallback(Context context, Message message) {
            super(false);
            this.context = context;
            this.message = message;
        }

        @Override
        public final void onComplete(int responseCode, String responseMessage, File file) {
            String targetID = message.getTargetID();
            InternalConversation conversation = ConversationStorage.getConversation(message.getTargetType(), targetID);
            // Without a conversation the status cannot be stored, so only a warning is logged and
            // `notifyDownloaded` is not called.
            if (conversation == null) {
                Logger.warn(strings[0], strings[1]);
            } else {
                // Code 0 marks `receive_success` and any other code `receive_fail`.
                // `notifyDownloaded` is called in both cases.
                if (responseCode == 0) {
                    conversation.updateMessageStatus(message, MessageStatus.receive_success);
                } else {
                    conversation.updateMessageStatus(message, MessageStatus.receive_fail);
                }
                IMReceiver.notifyDownloaded(context, conversation, message);
            }
        }
    }

    /**
     * Gson target for the login time JSON, mapped by the serialized names. A field absent from the
     * JSON stays 0, which `onReceive` treats as not supplied.
     */
    final class LoginTimeInfo {
        @SerializedName("push_login_local_time")
        public long localTime;
        @SerializedName("push_login_server_time")
        public long serverTime;
    }
}
