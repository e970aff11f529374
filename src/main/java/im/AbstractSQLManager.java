package im;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalreria.dosing.App;

/**
 * The one local IM database the SQL managers share: IM contacts and chat messages (a conversation
 * is the messages of one session id).
 */
abstract class AbstractSQLManager {
	private static final String DATABASE_NAME = "im.db";
	private static final int VERSION = 1;
	private static DatabaseHelper sHelper;

	protected static synchronized SQLiteDatabase sqliteDB() {
		if (sHelper == null) {
			sHelper = new DatabaseHelper(App.getInstance());
		}
		return sHelper.getWritableDatabase();
	}

	/** Closes the database; the next use opens it again. */
	protected static synchronized void release() {
		if (sHelper != null) {
			sHelper.close();
			sHelper = null;
		}
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE contacts (contact_id TEXT PRIMARY KEY NOT NULL, username TEXT, avatar TEXT)");
			db.execSQL("CREATE TABLE im_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, sid TEXT, sender TEXT, receiver TEXT, "
					+ "direction TEXT, type TEXT, body TEXT, time INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
