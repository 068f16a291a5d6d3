/*
 * Keeps group rows in the shared SQLite database from DatabaseManager and keeps each group's
 * conversation title in step with the group's name and members. insertGroup and update write a
 * row, close the database, and then call syncGroupName. syncGroupName passes a non-empty new name
 * to ConversationStorage, or rebuilds a title with getGroupDisplayName when the member list
 * changed and the stored group has no name. The read methods check
 * CallbackDispatcher.checkInitialized first, close their cursor in a finally block, and then call
 * closeDatabase. Members are stored as one JSON text and parsed back into a set of names. Table,
 * column and SQL text all come from the static strings array.
 */
package cn.jpush.im.android.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.jpush.android.util.Logger;
import cn.jpush.im.android.ClientContext;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.helpers.DatabaseManager;
import cn.jpush.im.android.internalmodel.InternalGroupInfo;
import cn.jpush.im.android.utils.CallbackDispatcher;
import cn.jpush.im.android.utils.JsonUtils;

import com.google.gson.jpush.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class GroupStorage {
    /**
     * Holds 25 entries filled by the static initializer: the table name, column keys, SQL text and
     * log arguments used by every method here, looked up by index.
     */
    private static final String[] strings;

    /**
     * Writes one row and returns SQLiteDatabase.insert's result, which is the new row id, or -1
     * when the insert fails. Unlike the read methods, it does not check initialization first.
     */
    public static long insertGroup(InternalGroupInfo group) {
        SQLiteDatabase db = DatabaseManager.getInstance(ClientContext.context).getDatabase();
        ContentValues values = new ContentValues();
        values.put(strings[13], Long.valueOf(group.getGroupID()));
        values.put(strings[7], group.getGroupOwner());
        values.put(strings[11], group.getGroupName());
        values.put(strings[12], group.getGroupDescription());
        values.put(strings[10], Integer.valueOf(group.getGroupLevel()));
        values.put(strings[9], Integer.valueOf(group.getGroupFlag()));
        // The member list is stored as a single JSON text, which queryMembers later parses back
        // into a Set of names.
        values.put(strings[4], JsonUtils.toJson(group.getMemberNames()));
        long insert = db.insert(strings[0], null, values);
        // The database is closed before syncGroupName runs, because syncGroupName may open it
        // again through getGroup and ConversationStorage.
        DatabaseManager.getInstance(ClientContext.context).closeDatabase();
        // The same ContentValues are handed on, so a non-empty name under strings[11] becomes the
        // conversation title straight away.
        syncGroupName(group.getGroupID(), values);
        return insert;
    }

    /**
     * Returns null when the client is not initialized or no row matches the id. Only the first
     * matching row is read.
     */
    public static InternalGroupInfo getGroup(long groupID) {
        InternalGroupInfo result = null;
        if (CallbackDispatcher.checkInitialized(strings[14])) {
            // The SQL in strings[15] has one placeholder, which is bound to the group id as text.
            Cursor cursor = DatabaseManager.getInstance(ClientContext.context).getDatabase().rawQuery(strings[15], new String[]{String.valueOf(groupID)});
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                try {
                    if (cursor.moveToNext()) {
                        result = new InternalGroupInfo();
                        result.setId(cursor.getInt(cursor.getColumnIndex(strings[16])));
                        result.setGroupID(cursor.getLong(cursor.getColumnIndex(strings[13])));
                        result.setGroupOwner(cursor.getString(cursor.getColumnIndex(strings[7])));
                        result.setGroupName(cursor.getString(cursor.getColumnIndex(strings[11])));
                        result.setGroupDescription(cursor.getString(cursor.getColumnIndex(strings[12])));
                        result.setGroupLevel(cursor.getInt(cursor.getColumnIndex(strings[10])));
                        result.setGroupFlag(cursor.getInt(cursor.getColumnIndex(strings[9])));
                        // queryMembers opens and closes the database itself while this cursor is
                        // still open. The member list can be null if the client is not initialized
                        // or the members query finds no row.
                        result.setGroupMembers(queryMembers(result.getGroupID()));
                    }
                } finally {
                    cursor.close();
                }
            }
            DatabaseManager.getInstance(ClientContext.context).closeDatabase();
        }
        return result;
    }

    /**
     * Collects the strings[13] value of every row returned by strings[17]. That is the same key
     * insertGroup fills with the group id. The result is null, not an empty list, when there are
     * no rows or the client is not initialized.
     */
    public static List<Long> getGroupIds() {
        List<Long> result = null;
        if (CallbackDispatcher.checkInitialized(strings[18])) {
            Cursor cursor = DatabaseManager.getInstance(ClientContext.context).getDatabase().rawQuery(strings[17], null);
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                try {
                    result = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        result.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex(strings[13]))));
                    }
                } finally {
                    cursor.close();
                }
            }
            DatabaseManager.getInstance(ClientContext.context).closeDatabase();
        }
        return result;
    }

    /**
     * Applies the given values to the row whose id matches, through the where clause in
     * strings[1]. Returns true only when at least one row changed.
     */
    public static boolean update(long groupID, ContentValues values) {
        boolean isSucceed = false;
        if (CallbackDispatcher.checkInitialized(strings[2])) {
            int ret = DatabaseManager.getInstance(ClientContext.context).getDatabase().update(strings[0], values, strings[1], new String[]{String.valueOf(groupID)});
            DatabaseManager.getInstance(ClientContext.context).closeDatabase();
            // syncGroupName runs even when no row was updated, so the conversation title can
            // change for a group with no stored row.
            syncGroupName(groupID, values);
            if (ret > 0) {
                isSucceed = true;
            }
        }
        return isSucceed;
    }

    /**
     * Returns null when the client is not initialized or no row exists. Returns an empty list when
     * the row's member JSON parses to null.
     */
    public static List<String> queryMembers(long groupID) {
        List<String> result = null;
        if (CallbackDispatcher.checkInitialized(strings[5])) {
            Cursor cursor = DatabaseManager.getInstance(ClientContext.context).getDatabase().rawQuery(strings[3], new String[]{String.valueOf(groupID)});
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                try {
                    result = new ArrayList<>();
                    if (cursor.moveToNext()) {
                        // The JSON is parsed as a Set, so a name that appears twice in the stored
                        // text comes back only once.
                        Set<String> memberSet = cursor != null ? JsonUtils.fromJson(cursor.getString(cursor.getColumnIndex(strings[4])), new TypeToken<Set<String>>() {
                        }) : null;
                        if (memberSet != null) {
                            result.addAll(memberSet);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            DatabaseManager.getInstance(ClientContext.context).closeDatabase();
        }
        return result;
    }

    /**
     * Two cases are handled. When strings[11] carries a non-empty name, that name becomes the
     * conversation title. Otherwise, when the member key strings[4] is present, the title is
     * rebuilt only if the stored group exists, has an empty name and has at most five members. A
     * group with six members is left unchanged.
     */
    private static void syncGroupName(long groupID, ContentValues newGroupValues) {
        if (newGroupValues.containsKey(strings[11]) && !TextUtils.isEmpty(newGroupValues.getAsString(strings[11]))) {
            Logger.debug(strings[22], strings[20]);
            ContentValues values = new ContentValues();
            values.put(strings[19], newGroupValues.getAsString(strings[11]));
            ConversationStorage.updateConversation(String.valueOf(groupID), values);
        } else if (newGroupValues.containsKey(strings[4])) {
            // getGroup reads the row that the caller has just written, so the member count checked
            // here is the updated one.
            GroupInfo oldGroup = getGroup(groupID);
            if (!(oldGroup == null || !TextUtils.isEmpty(oldGroup.getGroupName()) || oldGroup.getGroupMembers().size() > 5)) {
                Logger.debug(strings[22], strings[21]);
                ContentValues values2 = new ContentValues();
                // The new title comes from getGroupDisplayName, which reads the members again from
                // the database.
                values2.put(strings[19], getGroupDisplayName(groupID));
                ConversationStorage.updateConversation(String.valueOf(groupID), values2);
            }
        }
    }

    /**
     * Reads the strings[7] column, which is the key insertGroup fills with the group owner.
     * Returns null when the client is not initialized or no row matches.
     */
    public static String queryOwnerName(long groupID) {
        String result = null;
        if (CallbackDispatcher.checkInitialized(strings[6])) {
            Cursor cursor = DatabaseManager.getInstance(ClientContext.context).getDatabase().rawQuery(strings[8], new String[]{String.valueOf(groupID)});
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                try {
                    if (cursor.moveToNext()) {
                        result = cursor.getString(cursor.getColumnIndex(strings[7]));
                    }
                } finally {
                    cursor.close();
                }
            }
            DatabaseManager.getInstance(ClientContext.context).closeDatabase();
        }
        return result;
    }

    /**
     * Does a full getGroup read, including the members query, just to test whether a row exists.
     * It is false when the client is not initialized.
     */
    public static boolean hasGroup(long groupId) {
        return getGroup(groupId) != null;
    }

    /**
     * Joins the nickname of each user, or the user name when the nickname is empty, with
     * strings[23] after every entry. When the user lookup returns null, the group id is appended
     * instead.
     */
    public static String getGroupDisplayName(long groupId) {
        StringBuffer displayName = new StringBuffer();
        List<UserInfo> userInfos = UserTable.queryUserInfosByNames(queryMembers(groupId), 5);
        if (userInfos != null) {
            for (UserInfo info : userInfos) {
                if (TextUtils.isEmpty(info.getNickname())) {
                    displayName.append(info.getUserName() + strings[23]);
                } else {
                    displayName.append(info.getNickname() + strings[23]);
                }
            }
        } else {
            Logger.debug(strings[22], strings[24]);
            displayName.append(groupId);
        }
        // lastIndexOf("") returns the buffer length, so a non-empty result loses its last
        // character. For example, names a and b with a one-character separator s give "asbs"
        // (length 4), and the result is "asb".
        return displayName.lastIndexOf("") > 0 ? displayName.substring(0, displayName.lastIndexOf("") - 1) : displayName.toString();
    }

    // Decodes the obfuscated string table.
    static {
        // Fills the 25 slots one at a time. Each outer pass turns the current text into a char
        // array, transforms it in place, interns the result and stores it at index.
        String[] decoded = new String[25];
        int index = 0;
        String encoded = "";
        // state starts at -1, which falls to the default branch and fills slot 0. Each later state
        // picks the next slot, up to state 23, which fills slot 24.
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
                                key = 36;
                                break;
                            case 1:
                                key = 120;
                                break;
                            case 2:
                                key = 45;
                                break;
                            case 3:
                                key = 7;
                                break;
                            default:
                                key = 28;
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
                            index = 15;
                            encoded = "";
                            state = 14;
                            continue outer;
                        case 14:
                            decoded[index] = value;
                            index = 16;
                            encoded = "";
                            state = 15;
                            continue outer;
                        case 15:
                            decoded[index] = value;
                            index = 17;
                            encoded = "";
                            state = 16;
                            continue outer;
                        case 16:
                            decoded[index] = value;
                            index = 18;
                            encoded = "";
                            state = 17;
                            continue outer;
                        case 17:
                            decoded[index] = value;
                            index = 19;
                            encoded = "";
                            state = 18;
                            continue outer;
                        case 18:
                            decoded[index] = value;
                            index = 20;
                            encoded = "";
                            state = 19;
                            continue outer;
                        case 19:
                            decoded[index] = value;
                            index = 21;
                            encoded = "";
                            state = 20;
                            continue outer;
                        case 20:
                            decoded[index] = value;
                            index = 22;
                            encoded = "";
                            state = 21;
                            continue outer;
                        case 21:
                            decoded[index] = value;
                            index = 23;
                            encoded = "";
                            state = 22;
                            continue outer;
                        case 22:
                            decoded[index] = value;
                            index = 24;
                            encoded = "";
                            state = 23;
                            continue outer;
                        case 23:
                            decoded[index] = value;
                            // The array is published to strings only after the last slot is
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
