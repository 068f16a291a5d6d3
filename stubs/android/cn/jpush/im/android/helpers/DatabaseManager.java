// Stands in for the SDK's database access: one SQLite database shared by reference count, and the per-conversation message tables
package cn.jpush.im.android.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseManager extends SQLiteOpenHelper {
	private static DatabaseManager instance;
	private int openCount;
	private SQLiteDatabase database;

	private DatabaseManager(Context context) {
		super(context, "im.db", null, 1);
	}

	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static void createMessageTable(SQLiteDatabase db, String tableName) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, from_id TEXT,"
				+ " from_name TEXT, direct TEXT, content TEXT, content_type TEXT, status TEXT, create_time INTEGER)");
	}

	public synchronized SQLiteDatabase openDatabase() {
		if (openCount++ == 0) {
			database = getWritableDatabase();
		}
		return database;
	}

	public SQLiteDatabase getDatabase() {
		return openDatabase();
	}

	public synchronized void closeDatabase() {
		if (openCount > 0 && --openCount == 0) {
			database.close();
		}
	}

	public void release() {
		closeDatabase();
	}
}
