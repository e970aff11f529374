package im;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import com.dalreria.dosing.App;

/**
 * Watches the IM contacts: when one is stored, ContactsCache drops what it kept.
 */
public class ECContentObservers {
	private static ECContentObservers sInstance;
	private ContentObserver mContactsObserver;

	public static synchronized ECContentObservers getInstance() {
		if (sInstance == null) {
			sInstance = new ECContentObservers();
		}
		return sInstance;
	}

	/** Registers the contacts observer once. */
	public void initContentObserver() {
		if (mContactsObserver != null) {
			return;
		}
		mContactsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
			@Override
			public void onChange(boolean selfChange) {
				ContactsCache.getInstance().stop();
			}
		};
		App.getInstance().getContentResolver().registerContentObserver(ContactSqlManager.CONTENT_URI, true, mContactsObserver);
	}
}
