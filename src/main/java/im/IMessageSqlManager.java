/*
 * Maps ECMessage objects to rows of the im_message table in the database that AbstractSQLManager
 * shares, and back again. Direction and type are stored by enum name and rebuilt with valueOf, so
 * renaming a constant makes older rows fail to load with an IllegalArgumentException.
 */
package im;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.ECMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat messages, each under its session id (the other party's voip account).
 */
public class IMessageSqlManager extends AbstractSQLManager {
	/** A friend from getMyFriend.do becomes an IM contact: voip account, nickname, avatar. */
	public static void checkContact(String contactId, String username, String avatar) {
		ContactSqlManager.insertContact(contactId, username, avatar);
	}

	public static long insertIMessage(ECMessage msg) {
		ContentValues values = new ContentValues();
		values.put("sid", msg.getSessionId());
		values.put("sender", msg.getForm());
		values.put("receiver", msg.getTo());
		values.put("direction", msg.getDirection().name());
		values.put("type", msg.getType().name());
		values.put("body", msg.getBody());
		values.put("time", msg.getMsgTime());
		// Returns the new row id, or -1 when SQLite rejects the insert.
		return sqliteDB().insert("im_message", null, values);
	}

	/** The messages account sent or received in one session, oldest first. */
	public static List<ECMessage> queryIMessageList(String sessionId, String account) {
		List<ECMessage> list = new ArrayList<ECMessage>();
		// Ordering by time and then _id keeps messages with equal timestamps in insertion order.
		Cursor cursor = sqliteDB().query("im_message", new String[] { "sender", "receiver", "direction", "type", "body", "time" },
				"sid = ? AND (sender = ? OR receiver = ?)", new String[] { sessionId, account, account }, null, null, "time, _id");
		try {
			while (cursor.moveToNext()) {
				// Cursor indexes follow the projection: 0 sender, 1 receiver, 2 direction, 3 type,
				// 4 body, 5 time.
				ECMessage msg = ECMessage.createECMessage(ECMessage.Type.valueOf(cursor.getString(3)));
				msg.setSessionId(sessionId);
				msg.setForm(cursor.getString(0));
				msg.setTo(cursor.getString(1));
				msg.setDirection(ECMessage.Direction.valueOf(cursor.getString(2)));
				msg.setBody(cursor.getString(4));
				msg.setMsgTime(cursor.getLong(5));
				list.add(msg);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public static void reset() {
		// Closes the shared database, so the next call through sqliteDB opens it again.
		release();
	}
}
