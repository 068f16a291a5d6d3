/*
 * Stores and reads one snapshot row per group id in a local SQLite table: an event id, the
 * snapshot's own event id, and JSON lists of user names and members. saveEventNotification asks
 * hasEventNotification whether a row for the gid exists, then updates it or inserts a new one.
 * getEventId and loadEventNotification read that row back. Every public method first calls
 * CallbackDispatcher.checkInitialized and returns false, 0 or null if it fails. Each opens the
 * database through DatabaseManager and calls closeDatabase before returning, and all table, column
 * and log strings come from dbStrings, which the static initializer fills once.
 */
package cn.jpush.im.android.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.android.util.Logger;
import cn.jpush.im.android.ClientContext;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.helpers.DatabaseManager;
import cn.jpush.im.android.internalmodel.GroupSnapshot;
import cn.jpush.im.android.utils.CallbackDispatcher;
import cn.jpush.im.android.utils.JsonUtils;
import com.google.gson.jpush.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public final class GroupMemberDb {
    /**
     * Returns true only when the update changed at least one row or the insert produced a positive
     * row id. hasEventNotification opens and closes the database on its own, so the existence
     * check and the write are two separate database sessions.
     */
    public static boolean saveEventNotification(long gid, long eventId, GroupSnapshot snapshot) {
        ContentValues cv;
        if (hasEventNotification(gid)) {
            if (!CallbackDispatcher.checkInitialized(dbStrings[13])) {
                return false;
            }
            Logger.log(dbStrings[10], dbStrings[11] + gid);

            SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(ClientContext.appContext).getDatabase();
            cv = new ContentValues();
            // The snapshot's event id goes to column dbStrings[7], which loadEventNotification
            // reads, while the eventId argument goes to dbStrings[0], which getEventId reads; the
            // two values serve different readers.
            cv.put(dbStrings[7], snapshot.getEventId());
            cv.put(dbStrings[0], eventId);
            // Both lists are saved as JSON text through JsonUtils, and loadEventNotification
            // parses them back as List<String>.
            cv.put(dbStrings[6], JsonUtils.toJson(snapshot.getUserNames()));
            cv.put(dbStrings[5], JsonUtils.toJson(snapshot.getMemberList()));
            // The selection dbStrings[1] is bound to gid as its only argument, and update returns
            // the number of rows changed, for example 1 when a single row matches.
            long result = sqLiteDatabase.update(dbStrings[2], cv, dbStrings[1], new String[]{String.valueOf(gid)});
            DatabaseManager.getInstance(ClientContext.appContext).closeDatabase();
            if (result > 0) {
                return true;
            }
            return false;
        }

        if (!CallbackDispatcher.checkInitialized(dbStrings[9])) {
            return false;
        }
        Logger.log(dbStrings[10], dbStrings[14] + gid);
        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(ClientContext.appContext).getDatabase();
        cv = new ContentValues();
        // Only the insert path writes gid into column dbStrings[12]; the update path leaves that
        // column as it is on the existing row.
        cv.put(dbStrings[12], gid);
        cv.put(dbStrings[0], eventId);
        cv.put(dbStrings[7], snapshot.getEventId());
        cv.put(dbStrings[6], JsonUtils.toJson(snapshot.getUserNames()));
        cv.put(dbStrings[5], JsonUtils.toJson(snapshot.getMemberList()));
        // insert returns the new row id, or -1 on error, so a failed insert gives false below.
        long result = sqLiteDatabase.insert(dbStrings[2], null, cv);
        DatabaseManager.getInstance(ClientContext.appContext).closeDatabase();
        if (result > 0) {
            return true;
        }
        return false;
    }

    /**
     * Only the row count of the query is used, so the answer is true when at least one row matches
     * gid. On every path the cursor, when non-null, is closed before the database is released.
     */
    public static boolean hasEventNotification(long gid) {
        if (!CallbackDispatcher.checkInitialized(dbStrings[4])) {
            return false;
        }
        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(ClientContext.appContext).getDatabase();

        // A null column array selects all columns; no row data is read here.
        Cursor heroCursor = sqLiteDatabase.query(dbStrings[2], null, dbStrings[1], new String[]{String.valueOf(gid)}, null, null, null);
        if (heroCursor != null && heroCursor.getCount() > 0) {
            heroCursor.close();
            DatabaseManager.getInstance(ClientContext.appContext).closeDatabase();
            return true;
        } else if (heroCursor == null) {
            DatabaseManager.getInstance(ClientContext.appContext).closeDatabase();
            return false;
        } else {
            heroCursor.close();
            DatabaseManager.getInstance(ClientContext.appContext).closeDatabase();
            return false;
        }
    }

    /**
     * Returns the dbStrings[0] value of the first row matching gid. It returns 0 when
     * initialization fails, the cursor is null or no row matches, so a stored 0 looks the same to
     * the caller as a missing row.
     */
    public static long getEventId(long gid) {
        if (!CallbackDispatcher.checkInitialized(dbStrings[3])) {
            return 0;
        }
        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(ClientContext.appContext).getDatabase();
        Cursor heroCursor = sqLiteDatabase.query(dbStrings[2], new String[]{dbStrings[0]}, dbStrings[1], new String[]{String.valueOf(gid)}, null, null, null);
        if (heroCursor != null && heroCursor.getCount() > 0) {
            long j;
            // The finally block closes the cursor even if getColumnIndex or getLong throws;
            // closeDatabase after it runs only on the normal path.
            try {
                if (heroCursor.moveToNext()) {
                    j = heroCursor.getLong(heroCursor.getColumnIndex(dbStrings[0]));
                } else {
                    j = 0;
                }
            } finally {
                heroCursor.close();
            }
            DatabaseManager.getInstance(ClientContext.appContext).closeDatabase();
            return j;
        } else if (heroCursor == null) {
            DatabaseManager.getInstance(ClientContext.appContext).closeDatabase();
            return 0;
        } else {
            heroCursor.close();
            DatabaseManager.getInstance(ClientContext.appContext).closeDatabase();
            return 0;
        }
    }

    /**
     * Rebuilds a GroupSnapshot from the first row for gid and always tags it group_member_added,
     * whatever event produced the saved data. It returns null when initialization fails or no row
     * is found.
     */
    public static GroupSnapshot loadEventNotification(long gid) {
        if (!CallbackDispatcher.checkInitialized(dbStrings[8])) {
            return null;
        }
        SQLiteDatabase sqLiteDatabase = DatabaseManager.getInstance(ClientContext.appContext).getDatabase();
        Cursor heroCursor = sqLiteDatabase.query(dbStrings[2], null, dbStrings[1], new String[]{String.valueOf(gid)}, null, null, null);

        if (heroCursor != null && heroCursor.getCount() > 0) {
            GroupSnapshot groupSnapshot = null;
            try {
                if (heroCursor.moveToNext() && heroCursor != null) {
                    long eventId = heroCursor.getLong(heroCursor.getColumnIndex(dbStrings[7]));
                    String userNamesJson = heroCursor.getString(heroCursor.getColumnIndex(dbStrings[6]));
                    String memberListJson = heroCursor.getString(heroCursor.getColumnIndex(dbStrings[5]));
                    // Each anonymous TypeToken subclass carries the full List<String> type, so the
                    // JSON parser gets the element type.
                    List<String> userNames = JsonUtils.fromJson(userNamesJson, new TypeToken<List<String>>() {});
                    List<String> memberList = JsonUtils.fromJson(memberListJson, new TypeToken<List<String>>() {});
                    // A member list that parses to null is replaced by an empty ArrayList, so the
                    // snapshot's member list is never null; userNames is passed on as parsed and
                    // may be null.
                    if (memberList != null) {
                        groupSnapshot = new GroupSnapshot(gid, eventId, EventNotificationContent.EventNotificationType.group_member_added, userNames, memberList);
                    } else {
                        groupSnapshot = new GroupSnapshot(gid, eventId, EventNotificationContent.EventNotificationType.group_member_added, userNames, new ArrayList());
                    }
                }
            } finally {
                heroCursor.close();
            }
            DatabaseManager.getInstance(ClientContext.appContext).closeDatabase();
            return groupSnapshot;
        } else if (heroCursor == null) {
            DatabaseManager.getInstance(ClientContext.appContext).closeDatabase();
            return null;
        } else {
            heroCursor.close();
            DatabaseManager.getInstance(ClientContext.appContext).closeDatabase();
            return null;
        }
    }

    /**
     * Holds 15 strings that the methods use by index. Index 2 is the table name, 1 is the gid
     * selection, and 0, 5, 6, 7 and 12 are columns. Index 10 is the log tag, 11 and 14 are log
     * prefixes, and 3, 4, 8, 9 and 13 are the names passed to checkInitialized.
     */
    private static final String[] dbStrings;

    // Builds the string table by XOR-decoding each entry with a five-value key.
    static {
        // Size 15 matches indices 0 through 14, each filled exactly once by the stage switch
        // below.
        String[] table = new String[15];
        int index = 0;
        String encoded = "";
        // Stage -1 sends the first decoded string to the default case, which stores it at index 0
        // and moves to stage 0. From then on, stage k stores at index k + 1, so stage 13 fills
        // index 14 and ends the loop.
        int stage = -1;
        outer: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int decodeDone;
            // decodeDone works as a phase flag: 0 means decode the character at pos next, 1 means
            // check whether the whole string is done.
            if (length <= 1) {
                decodeDone = 0;
            } else {
                decodeDone = 1;
            }
            while (true) {
                if (decodeDone == 0) {
                    int keyPos = pos;
                    char[] buffer = chars;
                    // Each pass of this loop rewrites one character in place and then moves pos
                    // forward.
                    while (true) {
                        char current = buffer[pos];
                        int key;
                        // The key depends on the position modulo 5, so the five values repeat in a
                        // cycle; for example, positions 2, 7 and 12 all use case 2.
                        switch (keyPos % 5) {
                            case 0:
                                key = 105;
                                break;
                            case 1:
                                key = 109;
                                break;
                            case 2:
                                key = 31;
                                break;
                            case 3:
                                key = 85;
                                break;
                            default:
                                key = 60;
                                break;
                        }
                        // XOR with the selected key and write back into chars, so the same array
                        // becomes the decoded string.
                        buffer[pos] = (char) (key ^ current);
                        pos = keyPos + 1;
                        // For any non-empty string this exits after one character, which returns
                        // control to the length check.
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
                // Once pos reaches length, every character has been processed, and the interned
                // result is stored at the slot for the current stage.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (stage) {
                        case 0:
                            table[index] = value;
                            index = 2;
                            encoded = "";
                            stage = 1;
                            continue outer;
                        case 1:
                            table[index] = value;
                            index = 3;
                            encoded = "";
                            stage = 2;
                            continue outer;
                        case 2:
                            table[index] = value;
                            index = 4;
                            encoded = "";
                            stage = 3;
                            continue outer;
                        case 3:
                            table[index] = value;
                            index = 5;
                            encoded = "";
                            stage = 4;
                            continue outer;
                        case 4:
                            table[index] = value;
                            index = 6;
                            encoded = "";
                            stage = 5;
                            continue outer;
                        case 5:
                            table[index] = value;
                            index = 7;
                            encoded = "";
                            stage = 6;
                            continue outer;
                        case 6:
                            table[index] = value;
                            index = 8;
                            encoded = "";
                            stage = 7;
                            continue outer;
                        case 7:
                            table[index] = value;
                            index = 9;
                            encoded = "";
                            stage = 8;
                            continue outer;
                        case 8:
                            table[index] = value;
                            index = 10;
                            encoded = "";
                            stage = 9;
                            continue outer;
                        case 9:
                            table[index] = value;
                            index = 11;
                            encoded = "";
                            stage = 10;
                            continue outer;
                        case 10:
                            table[index] = value;
                            index = 12;
                            encoded = "";
                            stage = 11;
                            continue outer;
                        case 11:
                            table[index] = value;
                            index = 13;
                            encoded = "";
                            stage = 12;
                            continue outer;
                        case 12:
                            table[index] = value;
                            index = 14;
                            encoded = "";
                            stage = 13;
                            continue outer;
                        case 13:
                            table[index] = value;
                            // The final stage publishes the finished table to the static final
                            // field, its only assignment, and leaves the outer loop.
                            dbStrings = table;
                            break outer;
                        default:
                            table[index] = value;
                            index = 1;
                            encoded = "";
                            stage = 0;
                            continue outer;
                    }
                }
                // Characters are still left, so control switches back to the decode phase for the
                // next position.
                decodeDone = 0;
            }
        }
    }
}
