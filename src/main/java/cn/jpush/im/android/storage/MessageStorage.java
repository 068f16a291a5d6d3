/*
 * Reads and updates message rows in a conversation table whose name the caller passes in. Each row
 * becomes an InternalMessage through parseMessage. The conversation target id and type are stamped
 * onto each message by the caller's arguments rather than read from the row. Single-message reads
 * take the first row of their query, and the list loaders append to the caller's list and return
 * that same list. Every query or update closes its cursor and then calls closeDatabase. There is
 * no initialization check, and the methods declare SQLiteException so database errors reach the
 * caller.
 */
package cn.jpush.im.android.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cn.jpush.im.android.ClientContext;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.helpers.DatabaseManager;
import cn.jpush.im.android.internalmodel.InternalMessage;

import java.util.ArrayList;
import java.util.List;

public final class MessageStorage {
    /**
     * Holds 15 entries filled by the static initializer: the column keys, where and order clauses,
     * and SQL pieces looked up by index below.
     */
    private static final String[] strings;

    /**
     * Selects rows whose strings[2] column matches msgId, ordered by strings[1], and parses only
     * the first row. Returns null when nothing matches.
     */
    public static InternalMessage getMessage(int msgId, String convTargetId, ConversationType convType, String tableName) throws SQLiteException {
        InternalMessage msg = null;
        Cursor cursor = DatabaseManager.getInstance(ClientContext.context).getDatabase().query(tableName, null, strings[2], new String[]{String.valueOf(msgId)}, null, null, strings[1]);
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
        } else {
            try {
                if (cursor.moveToFirst()) {
                    msg = parseMessage(cursor);
                    // The row holds no conversation data, so the target id and type come from the
                    // arguments.
                    msg.setTargetID(convTargetId);
                    msg.setTargetType(convType);
                }
            } finally {
                cursor.close();
            }
        }
        DatabaseManager.getInstance(ClientContext.context).closeDatabase();
        return msg;
    }

    /**
     * Maps one cursor row to a new InternalMessage. The direct, status and content type columns
     * are turned back into enums with valueOf, so a stored text that is not a constant name throws
     * IllegalArgumentException.
     */
    private static InternalMessage parseMessage(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        InternalMessage msg = new InternalMessage();
        // The content type is read first because MessageContent.fromJson needs it to parse the
        // content column.
        ContentType contentType = ContentType.valueOf(cursor.getString(cursor.getColumnIndex(strings[7])));
        msg.setId(cursor.getInt(cursor.getColumnIndex(strings[6])));
        msg.setFromName(cursor.getString(cursor.getColumnIndex(strings[5])));
        msg.setFromID(cursor.getString(cursor.getColumnIndex(strings[9])));
        msg.setDirect(MessageDirect.valueOf(cursor.getString(cursor.getColumnIndex(strings[10]))));
        msg.setContent(MessageContent.fromJson(cursor.getString(cursor.getColumnIndex(strings[3])), contentType));
        msg.setContentType(contentType);
        msg.setStatus(MessageStatus.valueOf(cursor.getString(cursor.getColumnIndex(strings[0]))));
        msg.setCreateTime(cursor.getLong(cursor.getColumnIndex(strings[8])));
        return msg;
    }

    /**
     * Reads the whole table ordered by strings[4] and parses the first row. Returns null for an
     * empty table.
     */
    public static InternalMessage getFirstMessage(String convTargetId, ConversationType convType, String tableName) throws SQLiteException {
        InternalMessage msg = null;
        Cursor cursor = DatabaseManager.getInstance(ClientContext.context).getDatabase().query(tableName, null, null, null, null, null, strings[4], "");
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
        } else {
            try {
                if (cursor.moveToFirst()) {
                    msg = parseMessage(cursor);
                    msg.setTargetID(convTargetId);
                    msg.setTargetType(convType);
                }
            } finally {
                cursor.close();
            }
        }
        DatabaseManager.getInstance(ClientContext.context).closeDatabase();
        return msg;
    }

    /**
     * Builds the SQL by joining the strings pieces with tableName and the numbers startIndex and
     * pageSize. For startIndex 20 and pageSize 10, the text "20" and "10" appear after strings[13]
     * and strings[11]. last_msg_id is bound to the single "?" placeholder.
     */
    public static <T extends Message> List<T> loadMessagesPage(ArrayList<T> msgList, String last_msg_id, int pageSize, int startIndex, String convTargetId, ConversationType convType, String tableName) {
        StringBuilder sql = new StringBuilder(strings[12]).append(tableName).append(strings[14]).append("?").append(strings[13]).append(startIndex).append(strings[11]).append(pageSize);
        SQLiteDatabase db = DatabaseManager.getInstance(ClientContext.context).getDatabase();
        // tableName and both numbers are written straight into the SQL text. Only last_msg_id goes
        // through binding.
        Cursor cursor = db.rawQuery(sql.toString(), new String[]{last_msg_id});
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
        } else {
            try {
                // Rows are added after anything already in msgList, so the caller decides whether
                // to pass a fresh list.
                while (cursor.moveToNext()) {
                    InternalMessage msg = parseMessage(cursor);
                    msg.setTargetID(convTargetId);
                    msg.setTargetType(convType);
                    ((ArrayList) msgList).add(msg);
                }
            } finally {
                cursor.close();
            }
        }
        DatabaseManager.getInstance(ClientContext.context).closeDatabase();
        return msgList;
    }

    /**
     * Appends every row of the table to msgList, ordered by strings[1], the same order getMessage
     * uses. Returns msgList unchanged when the table is empty.
     */
    public static <T extends Message> List<T> loadMessages(ArrayList<T> msgList, String convTargetId, ConversationType convType, String tableName) throws SQLiteException {
        Cursor cursor = DatabaseManager.getInstance(ClientContext.context).getDatabase().query(tableName, null, null, null, null, null, strings[1]);
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) {
                cursor.close();
            }
        } else {
            try {
                while (cursor.moveToNext()) {
                    InternalMessage msg = parseMessage(cursor);
                    msg.setTargetID(convTargetId);
                    msg.setTargetType(convType);
                    ((ArrayList) msgList).add(msg);
                }
            } finally {
                cursor.close();
            }
        }
        DatabaseManager.getInstance(ClientContext.context).closeDatabase();
        return msgList;
    }

    /**
     * Stores content.toJson() in strings[3], the column parseMessage passes to
     * MessageContent.fromJson together with the row's content type.
     */
    public static boolean updateContent(String tableName, int messageId, MessageContent content) throws SQLiteException {
        return updateField(tableName, messageId, strings[3], content.toJson());
    }

    /**
     * Stores status.toString() in strings[0]. parseMessage reads that column back with
     * MessageStatus.valueOf, so the text must equal a constant's name.
     */
    public static boolean updateStatus(String tableName, int messageId, MessageStatus status) throws SQLiteException {
        return updateField(tableName, messageId, strings[0], status.toString());
    }

    /**
     * Writes one column of the row whose id matches, through the where clause strings[2], the same
     * one getMessage uses. Returns true when any row changed and false when no row has that id.
     */
    private static boolean updateField(String tableName, int messageId, String fieldName, String fieldValue) throws SQLiteException {
        ContentValues values = new ContentValues();
        values.put(fieldName, fieldValue);
        int ret = DatabaseManager.getInstance(ClientContext.context).getDatabase().update(tableName, values, strings[2], new String[]{String.valueOf(messageId)});
        DatabaseManager.getInstance(ClientContext.context).closeDatabase();
        if (ret != 0) {
            return true;
        }
        return false;
    }

    // Decodes the obfuscated string table.
    static {
        // Fills the 15 slots one at a time. Each outer pass transforms the current text in place,
        // interns it and stores it at index.
        String[] decoded = new String[15];
        int index = 0;
        String encoded = "";
        // state starts at -1, which falls to the default branch and fills slot 0. State 13 fills
        // slot 14 and then publishes the array.
        int state = -1;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int pass;
            if (length <= 1) {
                pass = 0;
            } else {
                pass = 1;
            }
            while (true) {
                if (pass == 0) {
                    int keyIndex = position;
                    char[] buffer = chars;
                    while (true) {
                        char current = buffer[position];
                        int key;
                        // Each character is XORed with one of five fixed values, chosen by its
                        // position modulo 5.
                        switch (keyIndex % 5) {
                            case 0:
                                key = 113;
                                break;
                            case 1:
                                key = 86;
                                break;
                            case 2:
                                key = 24;
                                break;
                            case 3:
                                key = 77;
                                break;
                            default:
                                key = 7;
                                break;
                        }
                        buffer[position] = (char) (key ^ current);
                        position = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        keyIndex = position;
                        position = length;
                    }
                    pass = 1;
                    continue;
                }
                if (length <= position) {
                    String value = new String(chars).intern();
                    switch (state) {
                        case 0:
                            decoded[index] = value;
                            index = 2;
                            encoded = "";
                            state = 1;
                            continue outer;
                        case 1:
                            decoded[index] = value;
                            index = 3;
                            encoded = "";
                            state = 2;
                            continue outer;
                        case 2:
                            decoded[index] = value;
                            index = 4;
                            encoded = "";
                            state = 3;
                            continue outer;
                        case 3:
                            decoded[index] = value;
                            index = 5;
                            encoded = "";
                            state = 4;
                            continue outer;
                        case 4:
                            decoded[index] = value;
                            index = 6;
                            encoded = "";
                            state = 5;
                            continue outer;
                        case 5:
                            decoded[index] = value;
                            index = 7;
                            encoded = "";
                            state = 6;
                            continue outer;
                        case 6:
                            decoded[index] = value;
                            index = 8;
                            encoded = "";
                            state = 7;
                            continue outer;
                        case 7:
                            decoded[index] = value;
                            index = 9;
                            encoded = "";
                            state = 8;
                            continue outer;
                        case 8:
                            decoded[index] = value;
                            index = 10;
                            encoded = "";
                            state = 9;
                            continue outer;
                        case 9:
                            decoded[index] = value;
                            index = 11;
                            encoded = "";
                            state = 10;
                            continue outer;
                        case 10:
                            decoded[index] = value;
                            index = 12;
                            encoded = "";
                            state = 11;
                            continue outer;
                        case 11:
                            decoded[index] = value;
                            index = 13;
                            encoded = "";
                            state = 12;
                            continue outer;
                        case 12:
                            decoded[index] = value;
                            index = 14;
                            encoded = "";
                            state = 13;
                            continue outer;
                        case 13:
                            decoded[index] = value;
                            // The array is published to strings only after all 15 slots are
                            // filled.
                            strings = decoded;
                            break outer;
                        default:
                            decoded[index] = value;
                            index = 1;
                            encoded = "";
                            state = 0;
                            continue outer;
                    }
                }
                pass = 0;
            }
        }
    }
}
