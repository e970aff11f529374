package im;

/**
 * Keys of the IM preferences (ECPreferences).
 */
public enum ECPreferenceSettings {
	/** Set when the app is to exit fully: MainActivity then tears IM down and ends the process. */
	SETTINGS_FULLY_EXIT("com.dalreria.dosing.im.fully_exit");

	private final String mId;

	ECPreferenceSettings(String id) {
		mId = id;
	}

	public String getId() {
		return mId;
	}
}
