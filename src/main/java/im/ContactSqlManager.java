package im;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalreria.dosing.App;

/**
 * IM contacts: voip account, nickname and avatar.
 */
public class ContactSqlManager extends AbstractSQLManager {
	/** Notified whenever a contact is stored (ECContentObservers watches it). */
	public static final Uri CONTENT_URI = Uri.parse("content://com.dalreria.dosing.im/contacts");

	/** Stores the contact, replacing the earlier row of the same account. */
	public static void insertContact(String contactId, String username, String avatar) {
		ContentValues values = new ContentValues();
		values.put("contact_id", contactId);
		values.put("username", username);
		values.put("avatar", avatar);
		sqliteDB().insertWithOnConflict("contacts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		App.getInstance().getContentResolver().notifyChange(CONTENT_URI, null);
	}

	/** The stored nickname of the contact, or null. */
	public static String getNickname(String contactId) {
		Cursor cursor = sqliteDB().query("contacts", new String[] { "username" }, "contact_id = ?",
				new String[] { contactId }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	public static void reset() {
		release();
	}
}
