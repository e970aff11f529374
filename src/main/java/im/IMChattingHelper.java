package im;

import com.dalreria.dosing.App;

/**
 * Chat-side work after login: the member's own IM info, offline messages and downloads.
 */
public class IMChattingHelper {
	private static IMChattingHelper sInstance;

	public static synchronized IMChattingHelper getInstance() {
		if (sInstance == null) {
			sInstance = new IMChattingHelper();
		}
		return sInstance;
	}

	public void destroy() {
		sInstance = null;
	}

	/** The member's IM person info is its profile: the nickname names the messages it sends. */
	public void getPersonInfo() {
		CCPAppManager.getClientUser().setUserName(App.getInstance().getNickname());
	}

	/** True while offline messages are being pulled; the local IM keeps none to pull. */
	public static boolean isSyncOffline() {
		return false;
	}

	/** Retries attachment downloads that failed; only text messages are stored, so none wait. */
	public static void checkDownFailMsg() {
	}
}
