package im;

import java.util.HashMap;
import java.util.Map;

/**
 * Nicknames of IM contacts, read from ContactSqlManager once and kept until stop().
 */
public class ContactsCache {
	private static ContactsCache sInstance;
	private final Map<String, String> mNicknames = new HashMap<String, String>();

	public static synchronized ContactsCache getInstance() {
		if (sInstance == null) {
			sInstance = new ContactsCache();
		}
		return sInstance;
	}

	public synchronized String getNickname(String contactId) {
		if (!mNicknames.containsKey(contactId)) {
			mNicknames.put(contactId, ContactSqlManager.getNickname(contactId));
		}
		return mNicknames.get(contactId);
	}

	/** Drops the kept nicknames; the next read loads them again. */
	public synchronized void stop() {
		mNicknames.clear();
	}
}
