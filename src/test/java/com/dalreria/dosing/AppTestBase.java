package com.dalreria.dosing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.dalreria.dosing.activity.LoginActivity;
import com.dalreria.dosing.activity.MainActivity;
import com.dalreria.dosing.backend.Backend;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.dalreria.dosing.utils.DBHelper;
import com.dalreria.dosing.widgets.ECProgressDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;
import im.IMessageSqlManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDebug;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Runs each job test against the backend replacement on a loopback port, as the app joins it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/* Member seeded in the replacement's data */
	protected static final String MEMBER_PHONE = "13800000002";
	protected static final String MEMBER_PASSWORD = "abc123";

	protected static Backend backend;

	/**
	 * Each test starts on a fresh app: Robolectric keeps Debug's tracing flag (LoginActivity traces
	 * from onCreate to onDestroy), and the database helpers and the event bus are singletons.
	 */
	@Before
	public void freshApp() {
		ReflectionHelpers.setStaticField(ShadowDebug.class, "tracingStarted", false);
		ReflectionHelpers.setStaticField(DBHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
		IMessageSqlManager.reset();
	}

	@Before
	public void startBackend() throws Exception {
		if (backend == null) {
			backend = Backend.start(0);
		}
		backend.reset();
	}

	/** Idles the main looper until the condition holds, at most ten seconds. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The dialog shown last that still shows, progress dialogs aside: each request opens its own, and
	 * one that starts after the awaited dialog would otherwise stand in for it.
	 */
	protected static Dialog shownDialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (dialogs.get(i).isShowing() && !(dialogs.get(i) instanceof ECProgressDialog)) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	/** Lets pending answers arrive for a short while. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 500;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), type);
		}
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Logs in through LoginActivity, as a member does. */
	protected static void login(String phone, String password) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		intent.putExtra("LoginType", "Test");
		ActivityController<LoginActivity> controller = open(LoginActivity.class, intent);
		LoginActivity activity = controller.get();
		((EditText) activity.findViewById(R.id.phoneEditText)).setText(phone);
		((EditText) activity.findViewById(R.id.passEditText)).setText(password);
		activity.findViewById(R.id.LogTextView).performClick();
		waitFor("login", () -> App.getInstance().checkUserInfo());
		assertTrue(App.getInstance().checkUserInfo());
		// destroyed as the system would: its onDestroy ends the method tracing its onCreate began
		controller.destroy();
	}

	/** Opens the home screen on its Me tab and waits for the tab's profile refresh. */
	protected static MainActivity meTab() {
		MainActivity main = open(MainActivity.class, null).get();
		main.findViewById(R.id.fourLinearLayout).performClick();
		waitFor("Me tab", () -> !App.getInstance().getUplevelstatus().isEmpty());
		return main;
	}

	/** Starts the activity the given one asked for last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) {
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		try {
			return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The task with the id in the replacement's answer to the logged-in member (getMyTask...), or null. */
	protected static CompetitiveTaskItem task(String endpoint, String status, String id) {
		JsonObject p = new JsonObject();
		p.addProperty("userid", App.getInstance().getUserId_2());
		p.addProperty("tokenid", App.getInstance().getTokenId());
		p.addProperty("status", status);
		try (Reader in = new InputStreamReader(new URL(Config.ServerIP + endpoint + ".do?params="
				+ URLEncoder.encode(p.toString(), "UTF-8")).openStream(), StandardCharsets.UTF_8)) {
			for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("result").getAsJsonArray("list")) {
				CompetitiveTaskItem t = new Gson().fromJson(e, CompetitiveTaskItem.class);
				if (id.equals(t.getId())) {
					return t;
				}
			}
			return null;
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The bytes the replacement serves under the image name, as Config.getServerImageUrl addresses them. */
	protected static byte[] image(String name) {
		try (InputStream in = new URL(Config.getServerImageUrl(name)).openStream()) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
