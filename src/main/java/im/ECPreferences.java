package im;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalreria.dosing.App;

import java.io.InvalidClassException;

/**
 * The IM preferences, a SharedPreferences file of their own.
 */
public class ECPreferences {
	public static SharedPreferences getSharedPreferences() {
		return App.getInstance().getSharedPreferences("im_preferences", Context.MODE_PRIVATE);
	}

	/** Saves a boolean setting, written at once when commitNow, else in the background. */
	public static void savePreference(ECPreferenceSettings setting, Object value, boolean commitNow) throws InvalidClassException {
		if (!(value instanceof Boolean)) {
			throw new InvalidClassException("Unexpected preference type: " + value.getClass().getName());
		}
		SharedPreferences.Editor editor = getSharedPreferences().edit().putBoolean(setting.getId(), (Boolean) value);
		if (commitNow) {
			editor.commit();
		} else {
			editor.apply();
		}
	}
}
