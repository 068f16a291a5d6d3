/*
 * Stores and reads user profile rows in a SQLite table reached through DatabaseManager, and also
 * pushes nickname and avatar changes into conversation rows through ConversationStorage. Table,
 * column, selection and log strings come from the static table strings, filled once when the class
 * loads. Every database path that CallbackDispatcher.checkInitialized gates follows the same
 * order: get the database, run the query or write, close any cursor, then call release().
 * saveUserInfo first looks up an existing row by user name with getUserIdByName, then updates that
 * row or inserts a new one. queryUserInfosByNames builds a raw SQL statement from the names and
 * re-sorts the result into the caller's order.
 */
package cn.jpush.im.android.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.jpush.android.util.Logger;
import cn.jpush.im.android.ClientContext;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.helpers.DatabaseManager;
import cn.jpush.im.android.internalmodel.InternalUserInfo;
import cn.jpush.im.android.utils.CallbackDispatcher;
import cn.jpush.im.android.utils.IdConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class UserTable {
    /**
     * Holds the decoded strings that every method indexes into for table and column names,
     * selections, log tags and the argument passed to checkInitialized; it is assigned once, in
     * the static block below.
     */
    private final static String[] strings;
    
    static {
    	String[] encoded = new String[]{
    			"", "", "", "", "", "", "", "", "", "", "",
    			"", "", "", "", "", "", "", "", "", "", "",
    			"", "", "", "", "", "", "", "", ""
    	};
    	// The output array has 31 slots, matching the 31 entries of encoded (11 + 11 + 9), so each
    	// encoded index n lands in s[n].
    	String[] s = new String[31];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			int index = 0;
			// every string is XORed with a repeating five-value key; at least one char is always processed
			do {
				int key;
				// The key cycles with the character position; for example, position 7 gives 7 % 5
				// = 2 and uses key 57, and position 10 wraps back to key 16.
				switch (index % 5) {
					case 0:
						key = 16;
						break;
					case 1:
						key = 106;
						break;
					case 2:
						key = 57;
						break;
					case 3:
						key = 22;
						break;
					default:
						key = 86;
						break;
				}
				// XOR with the same key is its own inverse, so applying it once per character
				// turns the stored text into the text used at run time.
				chars[index] = (char) (key ^ chars[index]);
				index++;
			} while (index < chars.length);
			// Interning makes equal decoded strings share one instance.
			s[n] = new String(chars).intern();
		}
		strings=s;
    }

	public static InternalUserInfo queryByUserId(long userId) {
		// The id is turned into a selection argument and matched against strings[3], the same
		// column that cursorToUserInfo reads back as the user id.
		return queryUserInfo(strings[3], new String[]{String.valueOf(userId)});
	}
	
	/**
	 * Reads only the row the cursor is already positioned on, so the caller must call moveToNext
	 * first. Each column is looked up by name with getColumnIndex. If the gender text matches none
	 * of the three comparisons, setGender is not called, but the raw text is still kept through
	 * setGenderString.
	 */
	private static InternalUserInfo cursorToUserInfo(Cursor c){
	    if(c == null){
	        return null;
	    } else {
	        InternalUserInfo info = new InternalUserInfo();
	        info.setUserID(c.getLong(c.getColumnIndex(strings[3])));
	        info.setUserName(c.getString(c.getColumnIndex(strings[19])));
	        info.setNickname(c.getString(c.getColumnIndex(strings[0])));
	        info.setNotename(c.getString(c.getColumnIndex(strings[12])));
	        info.setNoteText(c.getString(c.getColumnIndex(strings[17])));
	        info.setSignature(c.getString(c.getColumnIndex(strings[1])));
	        info.setExtra(c.getString(c.getColumnIndex(strings[6])));
	        info.setRegion(c.getString(c.getColumnIndex(strings[13])));
	        info.setStar(c.getInt(c.getColumnIndex(strings[9])));
	        info.setBlacklist(c.getInt(c.getColumnIndex(strings[2])));
	        String genderStr = c.getString(c.getColumnIndex(strings[11]));
	        if(genderStr.equals("")){
	            info.setGender(UserInfo.Gender.unknown);
	        } else if (genderStr.equals("")){
	            info.setGender(UserInfo.Gender.male);
	        } else if (genderStr.equals("")){
	            info.setGender(UserInfo.Gender.female);
	        }
	        info.setGenderString(genderStr);
	        info.setAvatar(c.getString(c.getColumnIndex(strings[4])));
	        return info;
	    }
	}
	
	public static InternalUserInfo queryByUserName(String userName) {
		return queryUserInfo(strings[19], new String[]{userName});
	}
	
	/**
	 * Returns null when checkInitialized fails or no row matches. Otherwise it returns the info
	 * built from the last matching row.
	 */
	private static InternalUserInfo queryUserInfo(String col, String[] value) {
		InternalUserInfo user = null;
    	if(CallbackDispatcher.checkInitialized(strings[30])){
	        SQLiteDatabase db = DatabaseManager.getInstance(ClientContext.appContext).getDatabase();
	        // A null projection selects every column, which cursorToUserInfo needs because it
	        // reads all profile fields. The value is bound as a selection argument, not spliced
	        // into the SQL.
	        Cursor c = db.query(strings[7], null, col + strings[29],value, null, null, null);
	        if(c != null && c.getCount() > 0){
	        	try {
					// the last matching row wins
					while(c.moveToNext()){
					    user = cursorToUserInfo(c);
					}
	            } finally {
	        			c.close();
	        		}
	        } else if (c != null) {
	            c.close();
	        }
	        // Called after the cursor is closed, pairing with the getDatabase call above on every
	        // initialized path.
	        DatabaseManager.getInstance(ClientContext.appContext).release();
    	}
        return user;
	}
	
	
	
	public static boolean updateGender(long userId, UserInfo.Gender gender) {
		String gender_str = "";
		// A null gender makes this enum switch throw NullPointerException before anything is
		// written.
		switch (gender) {
        case unknown:
            gender_str = "";
            break;
        case male:
            gender_str = "";
            break;
        case female:
            gender_str = "";
            break;
    }
		ContentValues value = new ContentValues();
		value.put(strings[11], gender_str);
		return updateUserRow(value, userId);
	}

	public static boolean updateNickname(long userId, String nickname) {
		ContentValues value = new ContentValues();
		value.put(strings[0], nickname);
	    return updateUserRow(value, userId);
	}
	
	/**
	 * Returns true only when at least one row whose id matches userId was changed. It returns
	 * false when checkInitialized fails or no row matches; no row is ever inserted here.
	 */
	private static boolean updateUserRow(ContentValues value, long userId){
		if(CallbackDispatcher.checkInitialized(strings[16])){
	        SQLiteDatabase db = DatabaseManager.getInstance(ClientContext.appContext).getDatabase();
	        long ret = db.update(strings[7], value, strings[20], new String[]{String.valueOf(userId)});
	        DatabaseManager.getInstance(ClientContext.appContext).release();
	        if(ret > 0){
	            return true;
	        }
		}
	    return false;
	}

    /**
     * The method is synchronized on the class, so two saves cannot interleave between the
     * existence check by user name and the update or insert that follows it.
     */
    public synchronized static boolean saveUserInfo(InternalUserInfo info) {
        if (info == null) {  
            Logger.warn(strings[8], strings[5] + info);
            return false;
        } else {
            String genderText = info.getGenderString();
            if (genderText.equals("")) {
                info.setGender(UserInfo.Gender.unknown);
            } else if (genderText.equals("")) {
                info.setGender(UserInfo.Gender.male);
            } else if (genderText.equals("")) {
                info.setGender(UserInfo.Gender.female);
            }
            
            // A result of 0 is treated below as no stored row for this name. getUserIdByName also
            // returns 0 when checkInitialized fails.
            long userId = UserTable.getUserIdByName(info.getUserName());
            if (!TextUtils.isEmpty(info.getNickname())) {
            	Logger.debug(strings[8],strings[10] + info.getNickname() );
                ContentValues value = new ContentValues();
                value.put(strings[14], info.getNickname());
                // The nickname goes to conversation rows keyed by user name, under strings[14]
                // instead of the user table's nickname column. This happens whether the user row
                // is later updated or inserted.
                ConversationStorage.updateConversation(info.getUserName(), value);
            }
            
            if(info.getAvatarFile() != null){
                Logger.debug(strings[8],strings[18] + info.getAvatarFile());
                ContentValues value = new ContentValues();
                // Conversations store the avatar file's absolute path, while the user row stores
                // the value from getAvatar.
                value.put(strings[4], info.getAvatarFile().getAbsolutePath());
                ConversationStorage.updateConversation(info.getUserName(), value);
            }
            
            boolean ret = false;
            // an existing row is updated by user name, otherwise a new row is inserted
            if(userId != 0){
            ContentValues value = new ContentValues();
            value.put(strings[3], info.getUserID());
            value.put(strings[19], info.getUserName());
            value.put(strings[0], info.getNickname());
            value.put(strings[12], info.getNotename());
            value.put(strings[17], info.getNoteText());
            value.put(strings[9], info.getStar());
            value.put(strings[2], info.getBlacklist());
            value.put(strings[1], info.getSignature());
            value.put(strings[11], info.getGenderString());
            value.put(strings[6], info.getExtra());
            value.put(strings[13], info.getRegion());
            value.put(strings[4], info.getAvatar());
            // The name-to-id mapping is cached only on this update branch, not when a new row is
            // inserted.
            IdConverter.cacheUserId(info.getUserName(), info.getUserID());
                String userName = info.getUserName();
                if (CallbackDispatcher.checkInitialized(strings[16])) {
                    SQLiteDatabase db = DatabaseManager.getInstance(ClientContext.appContext).getDatabase();
                    // The selection strings[15] matches by user name, the same selection
                    // getUserIdByName used to find the row. String.valueOf turns a null name into
                    // the text "null".
                    long resultId = db.update(strings[7], value, strings[15], new String[] { String.valueOf(userName) });
                    DatabaseManager.getInstance(ClientContext.appContext).release();
                    if (resultId > 0) {
                        ret = true;
                    }
                }
            } else {
                SQLiteDatabase db = DatabaseManager.getInstance(ClientContext.appContext).getDatabase();
                ContentValues value = new ContentValues();
                value.put(strings[3], info.getUserID());
                value.put(strings[19], info.getUserName());
                value.put(strings[0], info.getNickname());
                value.put(strings[12], info.getNotename());
                value.put(strings[17], info.getNoteText());
                value.put(strings[9], info.getStar());
                value.put(strings[2], info.getBlacklist());
                value.put(strings[1], info.getSignature());
                value.put(strings[11], info.getGenderString());
                value.put(strings[6], info.getExtra());
                value.put(strings[13], info.getRegion());
                value.put(strings[4], info.getAvatar());
                // SQLiteDatabase.insert returns the new row id, or -1 on error, so only a positive
                // id sets ret.
                long resultId = db.insert(strings[7], null, value);
                DatabaseManager.getInstance(ClientContext.appContext).release();
                if (resultId > 0) {
                    ret = true;
                }
            }
            return ret;
        }
    }
    
    /**
     * Only the id column is fetched. The loop breaks after the first row, so the first match wins
     * here, while queryUserInfo keeps the last. Because the name goes through String.valueOf, a
     * null name is matched as the literal text "null".
     */
    public static long getUserIdByName(String userName){
    	long userId=0;
    	if(CallbackDispatcher.checkInitialized(strings[27])){
    		SQLiteDatabase db = DatabaseManager.getInstance(ClientContext.appContext).getDatabase();
    		Cursor c = db.query(strings[7], new String[]{strings[3]}, strings[15], new String[]{String.valueOf(userName)}, null, null, null);
    		if(c != null && c.getCount() > 0){
    			try {
    					while(c.moveToNext()){
    						userId = c.getLong(c.getColumnIndex(strings[3]));

    			break;
    		}
    				} finally {
    	            c.close();
    				}
    		}else if(c != null){
    			c.close();
    		}
    		DatabaseManager.getInstance(ClientContext.appContext).release();
    	}


        return userId;
    }

    /**
     * Returns null when checkInitialized fails or no row has this id; otherwise it returns the
     * name from the first matching row.
     */
    public static String getUserNameById(long userId){
        String userName = null;
        if(CallbackDispatcher.checkInitialized(strings[28])){
            SQLiteDatabase db = DatabaseManager.getInstance(ClientContext.appContext).getDatabase();
            Cursor c = db.query(strings[7], new String[]{strings[19]},strings[20], new String[]{String.valueOf(userId)}, null, null, null);
            if(c != null && c.getCount() > 0){
                try{
                    while(c.moveToNext()){
                        userName = c.getString(c.getColumnIndex(strings[19]));
                    break;
                }
                } finally {
                    c.close();
                }
            }else if(c != null){
                c.close();
            }
            DatabaseManager.getInstance(ClientContext.appContext).release();
        }
        return userName;
    }

    /**
     * Like the other single-field setters, this builds a one-column ContentValues and relies on
     * updateUserRow's id match and its true-only-on-change result.
     */
    public static boolean updateSignature(long userId, String signature) {
        ContentValues value = new ContentValues();
		value.put(strings[1], signature);
    	return updateUserRow(value, userId);
    }

    public static boolean updateExtra(long userId, String extra) {
        ContentValues value = new ContentValues();
        value.put(strings[6], extra);
        return updateUserRow(value, userId);
    }

    public static boolean updateRegion(long userId, String region) {
        ContentValues value = new ContentValues();
        value.put(strings[13], region);
        return updateUserRow(value, userId);
    }

    public static boolean updateAvatar(long userId, String avatar) {
        ContentValues value = new ContentValues();
        value.put(strings[4], avatar);
        return updateUserRow(value, userId);
    }
    
	// orders users by the position of their name in the requested list
	private static final class UserOrderComparator implements Comparator {
		/**
		 * Keeps the caller's list, not a copy, and searches it with indexOf on every comparison. A
		 * name absent from the list gets -1 and sorts before every listed name. For example, with
		 * names [b, a], user a gets position 1 and b gets 0, so b comes first.
		 */
		private List<String> names;
		public UserOrderComparator(List<String> names) {
			this.names = names;
		}

		@Override
		public final int compare(Object cl1, Object cl2) {
			int pos1 = this.names.indexOf(((UserInfo) cl1).getUserName());
			int pos2 = this.names.indexOf(((UserInfo) cl2).getUserName());
			return (pos1 > pos2) ? 1 : ((pos1 < pos2) ? -1 : 0);
		}
	}
    
    private static String escapeLiteral(String value) {
        // Doubles each single quote, so O'Neil becomes O''Neil, the SQL way to keep a quote inside
        // a string literal. A null name stays null, which StringBuilder then appends as "null".
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Returns null when checkInitialized fails or names is null. Otherwise it returns a list,
     * which is empty when no names are given or no rows match.
     */
    public static List<UserInfo> queryUserInfosByNames(List<String> names, int limit){
    	List<UserInfo> users = null;
    	if(CallbackDispatcher.checkInitialized(strings[24]) && names != null){
    		users = new ArrayList<UserInfo>();
    		// The copy is consumed by remove below, so the caller's list is left unchanged. Each
    		// occurrence of a name in names allows at most one row with that name.
    		List<String> names_copy = new ArrayList<String>();
    		names_copy.addAll(names);
    	    StringBuffer nameList = new StringBuffer();
    	    int len = names.size();
    	    // Every name is escaped and preceded by strings[22]. Each name except the last is
    	    // followed by strings[23]; the last is followed by nothing extra.
    	    for(int i= 0; i < len; i++){
    	        if(i == len - 1){
    	        	nameList.append(new StringBuilder(strings[22]).append(escapeLiteral(names.get(i))).append("").toString());
    	        } else {
    	        	nameList.append(new StringBuilder(strings[22]).append(escapeLiteral(names.get(i))).append(strings[23]).toString());
    	        }
    	    }
            // An empty names list leaves nameList empty, so no query runs and the empty list is
            // returned after a debug log.
            if(!TextUtils.isEmpty(nameList)){
				String selection = new StringBuilder(strings[25]).append(nameList).toString();
				// A limit of -1 means no limit clause; any other value, including 0, is appended
				// after strings[26].
				if(-1 != limit){
					selection += strings[26] + limit;
				}

    			SQLiteDatabase db = DatabaseManager.getInstance(ClientContext.appContext).getDatabase();
    			// rawQuery with no bind arguments is used because the names are already embedded
    			// as escaped literals in the statement text.
    			Cursor cursor = db.rawQuery(selection, null);
    			if(cursor != null && cursor.getCount() > 0){
    				try {
    					while(cursor.moveToNext()){
    						UserInfo ui = cursorToUserInfo(cursor);
                // each requested name is taken only once
                if (names_copy.remove(ui.getUserName())) {
                  users.add(ui);
                }
    	            	}
    	            }finally{
    	            	cursor.close();
    	            }
    			}else if(cursor != null){
    				cursor.close();
    			}
    			DatabaseManager.getInstance(ClientContext.appContext).release();
    			// The sort restores the order of the requested names, because the order of rows
    			// from the query is not tied to that list.
    			Collections.sort(users, new UserOrderComparator(names));
    		} else {
    			Logger.debug(strings[8],strings[21]);
    		}
    	}
    	return users;
    }

}
