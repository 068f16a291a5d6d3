/*
 * Stores chat conversations as rows of an SQLite table reached through DatabaseManager, with every
 * table name, column name, clause and log text taken from the decoded strings array.
 * getOrCreateConversation looks a row up through getConversation and, when none exists, creates a
 * per-conversation message table and writes a row. getConversation and loadAllConversations turn
 * rows into InternalConversation objects through buildConversation. While building, a conversation
 * whose group or user is not stored locally starts a remote lookup, and its callback posts a
 * ConversationRefreshEvent on the default EventBus. Each openDatabase call is paired with a
 * closeDatabase call in the same method.
 */
package cn.jpush.im.android.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.jpush.android.JPushContext;
import cn.jpush.android.util.Logger;
import cn.jpush.im.android.ClientContext;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.helpers.DatabaseManager;
import cn.jpush.im.android.internalmodel.GroupSnapshot;
import cn.jpush.im.android.internalmodel.InternalConversation;
import cn.jpush.im.android.utils.CallbackDispatcher;

import java.io.File;
import java.util.List;

public final class ConversationStorage {

	/**
	 * Filled once by the static block and only read after that. Every method refers to its texts
	 * by index, so the order of entries must not change.
	 */
	private static final String[] strings;

	static {
        // Each entry is decoded in its own position, so strings[i] always comes from encoded[i].
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "" };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            strings[i] = decode(encoded[i]);
        }
    }

    // 字符串常量以异或方式编码，按位置循环使用五个密钥值解码
    private static String decode(String encoded) {
        // The key depends only on the character's index modulo 5, and XOR undoes itself, so one
        // key cycle both encodes and decodes. Interning lets equal results share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return new String(chars).intern();
    }

	/**
	 * Adds up the column at strings[2], which buildConversation reads as the unread count, over
	 * every row that matches the clause strings[39] with conversationType as its only argument.
	 * With no matching rows or a null cursor the result is 0. The argument is compared exactly as
	 * given, so callers pass the type's string form as it is written in the rows.
	 */
	public static int getUnreadCount(String conversationType) {
        SQLiteDatabase database = DatabaseManager.getInstance(ClientContext.applicationContext)
                .openDatabase();
        int unReadCnt = 0;
        Cursor cursor = database.query(strings[23],
                new String[] { strings[2] }, strings[39],
                new String[] { conversationType }, null, null, null);

        // An empty cursor is closed in the else branch, so the cursor is closed on every path
        // before the database is released.
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    unReadCnt += cursor.getInt(cursor
                            .getColumnIndex(strings[2]));
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        DatabaseManager.getInstance(ClientContext.applicationContext).closeDatabase();
        return unReadCnt;
    }

    /**
     * Reads the row at the cursor's current position without moving the cursor, so the caller must
     * position it first. ContentType.valueOf and ConversationType.valueOf throw
     * IllegalArgumentException if a stored name matches no constant.
     */
    private static InternalConversation buildConversation(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        String targetId = cursor.getString(cursor.getColumnIndex(strings[10]));
        ConversationType conversationType = ConversationType.valueOf(cursor
                .getString(cursor.getColumnIndex(strings[3])));
        InternalConversation conversation = new InternalConversation();
        conversation.setId(cursor.getString(cursor
                .getColumnIndex(strings[4])));
        conversation.setTargetId(targetId);
        conversation.setType(conversationType);
        conversation.setLatestType(ContentType.valueOf(cursor.getString(cursor
                .getColumnIndex(strings[11]))));
        conversation.setLatestText(cursor.getString(cursor
                .getColumnIndex(strings[12])));
        conversation.setLastMsgDate(cursor.getLong(cursor
                .getColumnIndex(strings[0])));
        conversation.setUnReadMsgCnt(cursor.getInt(cursor
                .getColumnIndex(strings[2])));
        conversation.setMessageTableName(cursor.getString(cursor
                .getColumnIndex(strings[6])));
        String convTitle = cursor.getString(cursor
                .getColumnIndex(strings[9]));
        String convAvatar = cursor.getString(cursor
                .getColumnIndex(strings[1]));
        // Only a non-empty stored title keeps the stored avatar path. When the title is empty,
        // both are rebuilt from local user or group data, and the stored avatar column is not
        // used.
        if (TextUtils.isEmpty(convTitle)) {
            fillConversationTitle(conversation);
        } else {
            conversation.setTitle(convTitle);
            conversation.setAvatarPath(convAvatar);
        }
        // Building can also start a network request. A group conversation whose group is missing
        // from GroupStorage, or a single conversation whose user is missing from UserTable,
        // requests that info, and the refresher posts a refresh event when it arrives.
        // loadAllConversations builds one conversation per row, so many missing entries mean many
        // requests.
        if (conversationType == ConversationType.group) {
            // 从会话列表中获取的会话，相应的群是否存在
            long groupId = parseGroupId(targetId);
            // parseGroupId returns -1 for an empty or non-numeric target id such as "abc", so no
            // group lookup is made for it.
            if (-1 != groupId) {
                if (!GroupStorage.hasGroup(groupId)) {
                    Logger.debug(strings[8],
                            strings[7]);
                    JMessageClient.getGroupInfo(groupId,
                            new GroupConversationRefresher());
                }
            }
        } else {
            // 判断一下user表中的是否包含了这个用户
            UserInfo userInfo = UserTable
                    .queryByUserName(targetId);
            boolean hasUser = (userInfo == null ? false : true);
            if (!hasUser) {
                Logger.debug(strings[8],
                        strings[5]);
                JMessageClient.getUserInfo(targetId,
                        new SingleConversationRefresher());
            }
        }
        return conversation;
    }

	/**
	 * 获取已存在的会话，不存在时新建并保存
	 */
	public static synchronized InternalConversation getOrCreateConversation(
	        ConversationType type, String targetId) {
        // The method is synchronized on the class, so two concurrent calls through it cannot both
        // find no row and both create one.
        if (!CallbackDispatcher
                .checkInitialized(strings[35])) {
            return null;
        }
        if (type == null || TextUtils.isEmpty(targetId)) {
            Logger.warn(strings[8],
                    new StringBuilder().append(strings[36])
                            .append(type).append(strings[27])
                            .append(targetId).toString());
            return null;
        }
        // An existing row is returned as built, and nothing is written.
        InternalConversation conversation = getConversation(type, targetId);
        if (null == conversation) {
            conversation = new InternalConversation();
            conversation.setType(type);
            conversation.setTargetId(targetId);
            // The table name is strings[32] followed by the absolute value of the id's hash. For
            // example, a hash of -12345 gives the suffix 12345.
            conversation
                    .setMessageTableName(strings[32] + Math.abs(conversation.getId().hashCode()));
            conversation
                    .setLastMsgDate(CallbackDispatcher.getCurrentTime());
            DatabaseManager databaseManager = DatabaseManager
                    .getInstance(ClientContext.applicationContext);
            SQLiteDatabase database = databaseManager.openDatabase();
            // The message table is created before the conversation row below is inserted or
            // updated.
            DatabaseManager.createMessageTable(database, conversation.getMessageTableName());
            databaseManager.closeDatabase();

            fillConversationTitle(conversation);
            // 群会话：从群成员管理事件表中获取离线事件
            if (ConversationType.group == conversation.getType()) {
                // This parse has no guard, unlike parseGroupId, so a non-numeric group target id
                // throws NumberFormatException to the caller.
                long groupId = Long.parseLong(conversation.getTargetId());
                if (GroupMemberDb.hasEventNotification(groupId)) {
                    GroupSnapshot groupSnapshot = GroupMemberDb
                            .loadEventNotification(groupId);
                    long dateStamp = GroupMemberDb
                            .getEventId(groupId) * 1000L;
                    Message message = conversation.createGroupEventMessage(
                            groupSnapshot, "", strings[30],
                            dateStamp);
                    if (message != null
                            && CallbackDispatcher
                                    .checkInitialized(strings[33])) {
                        SQLiteDatabase database2 = DatabaseManager
                                .getInstance(ClientContext.applicationContext).openDatabase();
                        database2.delete(strings[31], strings[34],
                                new String[] { String.valueOf(groupId) });
                        DatabaseManager.getInstance(ClientContext.applicationContext).closeDatabase();
                    }
                }
            }

            // The title was set above by fillConversationTitle, which is why it runs before values
            // are collected. The avatar column is added only when the file exists, so otherwise an
            // insert leaves that column at its default and an update leaves it unchanged.
            ContentValues values = new ContentValues();
            values.put(strings[4], conversation.getId());
            values.put(strings[3], conversation.getType()
                    .toString());
            values.put(strings[10], conversation.getTargetId());
            values.put(strings[2],
                    conversation.getUnReadMsgCnt());
            values.put(strings[6], conversation.getMessageTableName());
            values.put(strings[9], conversation.getTitle());
            File file = conversation.getAvatarFile();
            if (file != null && file.exists()) {
                values.put(strings[1], file.getAbsolutePath());
            }
            // Preview text is kept only for text messages, and other content types store an empty
            // string. With no latest message, the row gets text type, empty text and the creation
            // time set above.
            Message message = conversation.getLatestMessage();
            if (message != null) {
                values.put(strings[11], message
                        .getContentType().toString());
                if (message.getContentType().compareTo(ContentType.text) == 0) {
                    TextContent textContent = (TextContent) message
                            .getContent();
                    values.put(strings[12],
                            textContent.getText());
                } else {
                    values.put(strings[12], "");
                }
                values.put(strings[0],
                        message.getCreateTime());
            } else {
                values.put(strings[11],
                        ContentType.text.toString());
                values.put(strings[12], "");
                values.put(strings[0], conversation
                        .getLastMsgDate());
            }

            // 先判断会话是否已经存在
            InternalConversation dialog = ConversationStorage
                    .getConversation(conversation.getType(), conversation.getTargetId());
            SQLiteDatabase database1 = DatabaseManager
                    .getInstance(ClientContext.applicationContext).openDatabase();
            if (dialog != null) {
                database1.update(strings[23], values, strings[28],
                        new String[] { conversation.getId() });
            } else {
                database1.insert(strings[23], null, values);
            }
            Logger.debug(strings[8],
                    strings[29]);
            DatabaseManager.getInstance(ClientContext.applicationContext).closeDatabase();
        }
        return conversation;
    }

    /**
     * Appends to the caller's list without clearing it, in the order given by strings[24], and
     * returns that same list. The cast is unchecked: every element is an InternalConversation, so
     * a T it cannot be assigned to only fails later, when the caller reads an element.
     */
    public static <T extends Conversation> List<T> loadAllConversations(List<T> out) {
        SQLiteDatabase database = DatabaseManager.getInstance(ClientContext.applicationContext)
                .openDatabase();
        Cursor cursor = database.query(strings[23], null, null, null, null,
                null, strings[24]);
        if (cursor != null && cursor.getCount() > 0) {
            try {
                while (cursor.moveToNext()) {
                    out.add((T) buildConversation(cursor));
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        DatabaseManager.getInstance(ClientContext.applicationContext).closeDatabase();
        return out;
    }

    /**
     * Uses local data only. For single conversations it picks the nickname, or the target id when
     * the nickname is empty or the user is unknown, and sets the avatar path only if the file
     * exists. For groups it picks the group name, then GroupStorage.getGroupDisplayName when the
     * name is empty, then the target id when the group is unknown. Any other type leaves the title
     * unset.
     */
    private static void fillConversationTitle(InternalConversation conversation) {
        ConversationType type = conversation.getType();
        String targetId = conversation.getTargetId();
        if (ConversationType.single == type) {
            UserInfo userInfo = UserTable.queryByUserName(targetId);
            if (userInfo != null) {
                if (TextUtils.isEmpty(userInfo.getNickname())) {
                    Logger.debug(
                            strings[8],
                            strings[18]);
                    conversation.setTitle(targetId);
                } else {
                    Logger.debug(strings[8],
                            strings[17] + userInfo.getNickname());
                    conversation.setTitle(userInfo.getNickname());
                }
                File avatarFile = userInfo.getAvatarFile();
                if (avatarFile != null && avatarFile.exists()) {
                    Logger.debug(strings[8],
                            strings[16] + avatarFile.getAbsolutePath());
                    conversation.setAvatarPath(avatarFile.getAbsolutePath());
                }
            } else {
                Logger.debug(
                        strings[8],
                        strings[15]);
                conversation.setTitle(targetId);
            }
        } else if (ConversationType.group == type) {
            // This parse is also unguarded, so a non-numeric target id in a group conversation
            // throws NumberFormatException.
            long groupId = Long.parseLong(conversation.getTargetId());
            GroupInfo groupInfo = GroupStorage.getGroup(groupId);
            if (groupInfo != null) {
                if (TextUtils.isEmpty(groupInfo.getGroupName())) {
                    Logger.debug(strings[8],
                            strings[13]);
                    conversation.setTitle(GroupStorage
                            .getGroupDisplayName(groupId));
                } else {
                    Logger.debug(strings[8],
                            strings[14] + groupInfo.getGroupName());
                    conversation.setTitle(groupInfo.getGroupName());
                }
            } else {
                Logger.debug(strings[8],
                        strings[19]);
                conversation.setTitle(targetId);
            }
        }
    }

    /**
     * Applies the caller's values to the rows that match the clause strings[26] with targetId as
     * its argument. It returns true only when at least one row changed. A null targetId or an
     * uninitialized client returns false without touching the database.
     */
    public static boolean updateConversation(String targetId,
                                             ContentValues values) {
        if (!CallbackDispatcher
                .checkInitialized(strings[40])) {
            return false;
        }
        if (null == targetId) {
            return false;
        }
        SQLiteDatabase database = DatabaseManager.getInstance(ClientContext.applicationContext)
                .openDatabase();
        long id = database.update(strings[23], values,
                strings[26], new String[] { targetId });
        DatabaseManager.getInstance(ClientContext.applicationContext).closeDatabase();
        return id > 0;
    }

    /**
     * Writes the same latest-message columns that getOrCreateConversation fills at creation. A
     * null lastMessage resets the row to text type, empty text and date 0 instead of keeping the
     * old preview. No initialization check is made here.
     */
    public static boolean updateLatestMessage(String convId, Message lastMessage) {
        ContentValues values = new ContentValues();
        if (lastMessage != null) {
            values.put(strings[11], lastMessage
                    .getContentType().toString());
            // Enum compareTo compares ordinals, so 0 means exactly ContentType.text. The cast then
            // relies on text messages carrying a TextContent.
            if (lastMessage.getContentType()
                    .compareTo(ContentType.text) == 0) {
                TextContent textContent = (TextContent) lastMessage
                        .getContent();
                values.put(strings[12],
                        textContent.getText());
            } else {
                values.put(strings[12], "");
            }
            values.put(strings[0],
                    lastMessage.getCreateTime());
        } else {
            values.put(strings[11],
                    ContentType.text.toString());
            values.put(strings[12], "");
            values.put(strings[0], 0);
        }
        SQLiteDatabase database = DatabaseManager.getInstance(ClientContext.applicationContext)
                .openDatabase();
        long id = database.update(strings[23], values,
                strings[26], new String[] { convId });
        DatabaseManager.getInstance(ClientContext.applicationContext).closeDatabase();
        return id > 0;
    }

    /**
     * Returns -1 for null, empty or unparsable input and logs a warning in each case; input such
     * as "10086" returns 10086.
     */
    private static long parseGroupId(String targetId) {
        long groupId = -1;
        try {
            if (!TextUtils.isEmpty(targetId)) {
                groupId = Long.parseLong(targetId);
            } else {
                Logger.warn(
                        strings[8],
                        new StringBuilder()
                                .append(strings[38])
                                .append(targetId).toString());
            }
        } catch (NumberFormatException ex) {
            Logger.warn(
                    strings[8],
                    strings[37]);
        }
        return groupId;
    }

    /**
     * The conversation is loaded before its row is deleted, because the message table name is
     * stored only in that row. Once at least one row is removed, the statement strings[22] is run
     * with that name appended. The method returns true when a row was deleted.
     */
    public static boolean deleteConversation(ConversationType type,
                                             String targetId) {
        if (!CallbackDispatcher
                .checkInitialized(strings[20])) {
            return false;
        }
        if (type == null || targetId == null) {
            return false;
        }
        SQLiteDatabase databaseTest = DatabaseManager.getInstance(
                JPushContext.applicationContext).openDatabase();
        InternalConversation dialog = getConversation(type, targetId);
        long id = databaseTest.delete(strings[23],
                strings[21], new String[] {
                        targetId, type.toString() });
        if (id > 0) {
            String avatarFile = dialog.getMessageTableName();
            if (avatarFile != null) {
                SQLiteDatabase database = DatabaseManager.getInstance(
                        ClientContext.applicationContext).openDatabase();
                database.execSQL(strings[22] + avatarFile);
                DatabaseManager.getInstance(ClientContext.applicationContext).closeDatabase();
            }
        }
        DatabaseManager.getInstance(ClientContext.applicationContext).closeDatabase();
        return id > 0;
    }

    /**
     * Matches target id and type string through the clause strings[21], ordered by strings[24],
     * and builds only the first row. It returns null when the client is not initialized, when
     * either argument is null, or when no row matches. Building can start the remote user or group
     * lookup described in buildConversation.
     */
    public static InternalConversation getConversation(ConversationType type,
                                                       String targetId) {
        if (!CallbackDispatcher
                .checkInitialized(strings[25])) {
            return null;
        }
        if (null == type || null == targetId) {
            return null;
        }
        SQLiteDatabase database = DatabaseManager.getInstance(JPushContext.applicationContext)
                .openDatabase();
        InternalConversation dialog = null;
        Cursor cursor = database.query(strings[23], null,
                strings[21], new String[] { targetId,
                        type.toString() }, null, null, strings[24]);
        if (cursor != null && cursor.getCount() > 0) {
            try {
                if (cursor.moveToFirst()) {
                    dialog = buildConversation(cursor);
                }
            } finally {
                cursor.close();
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
        }
        DatabaseManager.getInstance(JPushContext.applicationContext).closeDatabase();
        return dialog;
    }

    // Posts a refresh of the single conversation once its user's info arrives.
    private static final class SingleConversationRefresher extends GetUserInfoCallback {
        /**
         * Holds two entries, assigned once at the end of the static block below.
         */
        private static final String[] logStrings;

        SingleConversationRefresher() {
        }

        /**
         * Logs the status, using the second entry as the tag and the first as the message prefix.
         * Only status 0 leads to a refresh: the conversation is read again by the returned user
         * name, and the event is posted with whatever getConversation returns, including null.
         */
        @Override
        public final void gotResult(int status, String desc, UserInfo userInfo) {
            Logger.log(logStrings[1], logStrings[0] + status);
            if (status == 0) {
                InternalConversation conv = ConversationStorage.getConversation(ConversationType.single, userInfo.getUserName());
                ConversationRefreshEvent event = new ConversationRefreshEvent(conv);
                EventBus.getDefault().post(event);
            }
        }

        // Builds the string table by XOR-decoding each entry with a five-value key.
        static {
            // Makes two passes of the outer loop. The first pass, with stage -1, stores its result
            // in table[0], then sets index to 1 and stage to 0. The second pass stores into
            // table[1] and assigns the array to logStrings before leaving. Each inner step decodes
            // one character with the key for its position modulo 5, then checks pos against the
            // length. For example, a three-character string is decoded at positions 0, 1 and 2,
            // and once pos reaches 3 it is interned and stored.
            String[] table = new String[2];
            String encoded = "";
            int stage = -1;
            String[] result = table;
            int index = 0;
            outer: while (true) {
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int pos;
                int decodeDone;
                // A string longer than one character goes to the length check first. A single
                // character is decoded straight away and is finished on the following check.
                if (length <= 1) {
                    pos = 0;
                    decodeDone = 0;
                } else {
                    pos = 0;
                    decodeDone = 1;
                }
                while (true) {
                    if (decodeDone == 0) {
                        int keyPos = pos;
                        char[] buffer = chars;
                        while (true) {
                            char current = buffer[pos];
                            int key;
                            switch (keyPos % 5) {
                                case 0:
                                    key = 63;
                                    break;
                                case 1:
                                    key = 91;
                                    break;
                                case 2:
                                    key = 104;
                                    break;
                                case 3:
                                    key = 2;
                                    break;
                                default:
                                    key = 103;
                                    break;
                            }
                            buffer[pos] = (char) (key ^ current);
                            pos = keyPos + 1;
                            if (length != 0) {
                                break;
                            }
                            buffer = chars;
                            keyPos = pos;
                            pos = length;
                        }
                        decodeDone = 1;
                        continue;
                    }
                    if (length <= pos) {
                        String value = new String(chars).intern();
                        switch (stage) {
                            case 0:
                                table[index] = value;
                                logStrings = result;
                                break outer;
                            default:
                                table[index] = value;
                                encoded = "";
                                index = 1;
                                table = result;
                                stage = 0;
                                continue outer;
                        }
                    }
                    decodeDone = 0;
                }
            }
        }
    }

    // Posts a refresh of the group conversation once the group's info arrives.
    private static final class GroupConversationRefresher extends GetGroupInfoCallback {
        GroupConversationRefresher() {
        }

        /**
         * Only status 0 leads to a refresh: the group conversation is read again using the group
         * id as a decimal string, the form parsed by parseGroupId. The event is posted even if
         * that read returns null.
         */
        @Override
        public final void gotResult(int status, String desc, GroupInfo groupInfo) {
            if (status == 0) {
                InternalConversation conv = ConversationStorage.getConversation(ConversationType.group, String.valueOf(groupInfo.getGroupID()));
                ConversationRefreshEvent event = new ConversationRefreshEvent(conv);
                EventBus.getDefault().post(event);
            }
        }
    }
}
