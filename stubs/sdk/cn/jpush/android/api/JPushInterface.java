// Stand-in for JPush's JPushInterface: keeps the registration id, the stopped state and the local
// notifications; pushMessage delivers a custom message the way the service would, as a broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.jpush.android.data.JPushLocalNotification;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String PREFS = "jpush_stand_in";
	private static final List<JPushLocalNotification> sNotifications = new ArrayList<JPushLocalNotification>();

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** This device's id, made once and kept. */
	public static String getRegistrationID(Context context) {
		String rid = prefs(context).getString("rid", null);
		if (rid == null) {
			rid = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			prefs(context).edit().putString("rid", rid).commit();
		}
		return rid;
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).commit();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).commit();
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean("stopped", false);
	}

	public static void addLocalNotification(Context context, JPushLocalNotification notification) {
		synchronized (sNotifications) {
			sNotifications.add(notification);
		}
	}

	public static void clearAllNotifications(Context context) {
		synchronized (sNotifications) {
			sNotifications.clear();
		}
	}

	public static List<JPushLocalNotification> getLocalNotifications() {
		synchronized (sNotifications) {
			return new ArrayList<JPushLocalNotification>(sNotifications);
		}
	}

	/**
	 * A custom message arriving from the push server: broadcast to the app's package with the
	 * message extras, unless push is stopped. Returns whether it was sent.
	 */
	public static boolean pushMessage(Context context, String title, String message, String extras) {
		if (isPushStopped(context)) {
			return false;
		}
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extras);
		context.sendBroadcast(intent);
		return true;
	}
}
