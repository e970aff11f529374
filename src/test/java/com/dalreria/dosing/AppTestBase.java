package com.dalreria.dosing;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalreria.dosing.activity.LoginActivity;
import com.dalreria.dosing.backend.Backend;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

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
		LoginActivity activity = open(LoginActivity.class, intent).get();
		((EditText) activity.findViewById(R.id.phoneEditText)).setText(phone);
		((EditText) activity.findViewById(R.id.passEditText)).setText(password);
		activity.findViewById(R.id.LogTextView).performClick();
		waitFor("login", () -> App.getInstance().checkUserInfo());
		assertTrue(App.getInstance().checkUserInfo());
	}
}
