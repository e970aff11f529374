/*
 * Checks the HTTP layer that screens use. Login is checked by reading the JSON parameters the
 * backend recorded and by restoring the signed-in state in a new App instance. Two other tests
 * cover answers to a stale token and an HTTP error status. Those requests go through HttpUtil.get
 * with a params string and a LoadJsonHttpResponseHandler. The handler wraps a screen and a
 * LoadDatahandler, which is either kept from onSuccess or handed the error through onFailure.
 */
package com.dalreria.dosing.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalreria.dosing.App;
import com.dalreria.dosing.AppTestBase;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.LoginActivity;
import com.dalreria.dosing.widgets.ECAlertDialog;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NetLayerTest extends AppTestBase {

	@Test
	public void loginJsonReachesTheServerInParamsAndItsAnswerIsKeptAcrossARestart() {
		ActivityController<LoginActivity> login = open(LoginActivity.class, null);
		// Runs the login screen's posted start-up work before the fields are filled in.
		ShadowLooper.idleMainLooper();
		((EditText) login.get().findViewById(R.id.phoneEditText)).setText(MEMBER_PHONE);
		((EditText) login.get().findViewById(R.id.passEditText)).setText(MEMBER_PASSWORD);
		login.get().findViewById(R.id.LogTextView).performClick();
		// Login completes asynchronously; checkUserInfo turning true means the answer has been
		// stored.
		waitFor("login", () -> App.getInstance().checkUserInfo());
		login.destroy();

		// The backend keeps the decoded params JSON of each named call, so the exact fields the
		// app sent can be compared.
		JsonObject sent = backend.params("login");
		assertEquals(MEMBER_PHONE, sent.get("phone").getAsString());
		assertEquals(MEMBER_PASSWORD, sent.get("password").getAsString());
		assertEquals(JPushInterface.getRegistrationID(App.getInstance()), sent.get("deviceid").getAsString());
		assertEquals("121.4737", sent.get("lbsx").getAsString());
		assertEquals("31.2304", sent.get("lbsy").getAsString());

		// A second App attached to the same base context and created from scratch can know the
		// user only through what the first instance persisted.
		App restarted = new App();
		// attachBaseContext is protected in ContextWrapper, so it is reached by reflection.
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
				ClassParameter.from(Context.class, App.getInstance().getBaseContext()));
		restarted.onCreate();
		assertTrue(restarted.checkUserInfo());
		assertEquals("1001", restarted.getUserId_2());
		assertEquals(sent.get("deviceid").getAsString(), restarted.getDeviceId_2());
		assertEquals("31.2304", restarted.getX());
		assertEquals("121.4737", restarted.getY());
	}

	@Test
	public void staleTokenAnswersBringOnePromptAndNeverReachOnSuccess() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		List<JSONObject> reached = new ArrayList<JSONObject>();
		// A one-element array lets the anonymous handler count finishes from inside its callback.
		int[] finished = { 0 };
		LoadDatahandler handler = new LoadDatahandler() {
			@Override
			public void onSuccess(JSONObject body) {
				reached.add(body);
			}

			@Override
			public void onFinish() {
				finished[0]++;
			}
		};
		// The backend does not accept this token, so both calls come back with an expired-login
		// answer.
		String stale = "{\"userid\":\"1001\",\"tokenid\":\"stale\"}";
		HttpUtil.get(Config.getMySelfInfo, stale, new LoadJsonHttpResponseHandler(screen, handler));
		HttpUtil.get(Config.getMyOperator, stale, new LoadJsonHttpResponseHandler(screen, handler));
		// onFinish still runs for answers kept from onSuccess, so counting two finishes waits for
		// both requests.
		waitFor("both answers", () -> finished[0] == 2);

		assertTrue(reached.isEmpty());
		// Only the app's alert dialogs are counted, and two stale answers must yield exactly one
		// login prompt.
		List<Dialog> prompts = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ECAlertDialog)
				.collect(Collectors.toList());
		assertEquals(1, prompts.size());
		assertEquals("登录已失效,请重新登录",
				((TextView) prompts.get(0).findViewById(com.dalreria.xdialog.R.id.dialog_tv_message)).getText().toString());
	}

	@Test
	public void anErrorAnswerReachesTheScreensOnFailure() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		List<String> failed = new ArrayList<String>();
		// An unknown path under the server address makes the server answer with an HTTP error
		// status.
		HttpUtil.get(Config.ServerIP + "nosuch.do", "{}", new LoadJsonHttpResponseHandler(screen, new LoadDatahandler() {
			@Override
			public void onFailure(String error, String message) {
				failed.add(error);
			}
		}));
		waitFor("the failure", () -> !failed.isEmpty());
		// The error string passed to onFailure is the HTTP status code as text.
		assertEquals(List.of("404"), failed);
	}
}
