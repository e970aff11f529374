/*
 * Robolectric tests that drive the account screens end to end: registration, local validation on
 * login, password reset, re-login after a stale token, and logout. Each test clicks real views,
 * then checks toasts, the intents each activity starts, broadcasts, the member state held by App,
 * and the requests the backend recorded. The test backend also supplies the verification codes the
 * screens ask for, so each send-code click has to finish before its code is read. `loginScreen`
 * returns a live controller and leaves destroying it to the caller, so the same login screen can
 * be checked after it finishes.
 */
package com.dalreria.dosing.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.dalreria.dosing.App;
import com.dalreria.dosing.AppTestBase;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.FindPswActivity;
import com.dalreria.dosing.activity.LoginActivity;
import com.dalreria.dosing.activity.MainActivity;
import com.dalreria.dosing.activity.RegActivity;
import com.dalreria.dosing.activity.SetingActivity;
import com.dalreria.dosing.widgets.NavigationBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

	/**
	 * Phone number used only by the registration test, which later registers it a second time and
	 * expects the already-registered toast.
	 */
	private static final String NEW_PHONE = "13900000009";

	/**
	 * The cast needs the id to name an EditText or a subclass, such as the AutoCompleteTextView
	 * used for the phone field; any other view throws ClassCastException.
	 */
	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void waitForToast(String text) {
		// Only the most recent toast counts, so a toast that a later one replaced never matches;
		// `text.equals(...)` yields false instead of throwing while no toast exists yet.
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Fills and submits LoginActivity; the caller destroys it once done, as the system would. */
	private static ActivityController<LoginActivity> loginScreen(Intent intent, String phone, String password) {
		ActivityController<LoginActivity> login = open(LoginActivity.class, intent);
		fill(login.get(), R.id.phoneEditText, phone);
		fill(login.get(), R.id.passEditText, password);
		// Local validation errors show their toast during this click, which the empty-field test
		// relies on when it reads the toast right after the call returns.
		login.get().findViewById(R.id.LogTextView).performClick();
		return login;
	}

	private static void pressDialogButton() {
		// Clicks button 3 of the shared dialog layout on whichever dialog is showing; both the
		// stale-token prompt and the logout confirmation are answered with it.
		shownDialog().findViewById(com.dalreria.xdialog.R.id.dilaog_button3).performClick();
	}

	@Test
	public void newPhoneRegistersLogsInAndCannotRegisterAgain() {
		RegActivity reg = open(RegActivity.class, null).get();
		reg.findViewById(R.id.dsshTextView).performClick();
		// Opening the terms page puts the page title in the "Title" extra of the started intent.
		assertEquals("法律条款", shadowOf(reg).getNextStartedActivity().getStringExtra("Title"));
		fill(reg, R.id.phoneEditText, NEW_PHONE);
		reg.findViewById(R.id.sendcodeTextView).performClick();
		waitForToast("验证码已发送");
		// The code exists only after the send request completes, which is why the sent-code toast
		// is awaited first.
		fill(reg, R.id.getcodeTextView, backend.sentCode(NEW_PHONE));
		fill(reg, R.id.passEditText, "new123");
		reg.findViewById(R.id.select_all).performClick();
		reg.findViewById(R.id.nextTextView).performClick();
		// A successful registration finishes RegActivity; its next started intent then carries the
		// phone on to login.
		waitFor("registered", reg::isFinishing);

		Intent toLogin = shadowOf(reg).getNextStartedActivity();
		assertEquals(NEW_PHONE, toLogin.getStringExtra("Phone"));
		// The intent from registration is reused as is, so LoginActivity receives the "Phone"
		// extra that registration set.
		ActivityController<LoginActivity> login = loginScreen(toLogin, NEW_PHONE, "new123");
		waitFor("login", login.get()::isFinishing);
		assertEquals(NEW_PHONE, App.getInstance().getPhone());
		assertEquals("1", App.getInstance().getUsertype());
		assertEquals(MainActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
		// The first broadcast recorded for the application must carry the "LOGIN" action.
		assertEquals("LOGIN", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		// Login is destroyed before a fresh LoginActivity opens; that screen's phone history lists
		// the new number as its first suggestion.
		login.destroy();
		AutoCompleteTextView history = open(LoginActivity.class, null).get().findViewById(R.id.phoneEditText);
		assertEquals(NEW_PHONE, history.getAdapter().getItem(0));

		RegActivity again = open(RegActivity.class, null).get();
		fill(again, R.id.phoneEditText, NEW_PHONE);
		again.findViewById(R.id.sendcodeTextView).performClick();
		// The second attempt stops at the send-code step with the already-registered toast.
		waitForToast("该手机号码已注册");
	}

	@Test
	public void emptyFieldOrShortPasswordStopsAtItsToastWithNoRequest() {
		loginScreen(null, MEMBER_PHONE, "").destroy();
		assertEquals("用户名或密码不能为空", ShadowToast.getTextOfLatestToast());
		// "ab12" has four characters, below the 6 to 12 range the toast names, so this is refused
		// before any request.
		loginScreen(null, MEMBER_PHONE, "ab12").destroy();
		assertEquals("密码为6-12位,请重新输入", ShadowToast.getTextOfLatestToast());
		settle();
		// The settle step lets pending work finish, so an empty call log shows that neither
		// attempt reached the backend.
		assertTrue(backend.calls().isEmpty());
	}

	@Test
	public void resetPasswordLogsInAndTheOldOneIsRefused() {
		// LoginActivity stays alive through the reset, so the same screen is filled again after
		// FindPswActivity finishes.
		ActivityController<LoginActivity> login = open(LoginActivity.class, null);
		login.get().findViewById(R.id.findpswTextView).performClick();
		FindPswActivity find = next(login.get());
		assertEquals("找回密码", ((NavigationBar) find.findViewById(R.id.nav_bar)).getTitle());
		fill(find, R.id.phoneEditText, MEMBER_PHONE);
		find.findViewById(R.id.sendcodeTextView).performClick();
		waitForToast("验证码已发送");
		fill(find, R.id.getcodeTextView, backend.sentCode(MEMBER_PHONE));
		fill(find, R.id.passEditText, "new456");
		find.findViewById(R.id.nextTextView).performClick();
		waitFor("reset", find::isFinishing);

		fill(login.get(), R.id.phoneEditText, MEMBER_PHONE);
		fill(login.get(), R.id.passEditText, MEMBER_PASSWORD);
		login.get().findViewById(R.id.LogTextView).performClick();
		waitForToast("密码错误");
		// After the wrong-password toast, checkUserInfo is false, so no member was stored.
		assertFalse(App.getInstance().checkUserInfo());
		login.destroy();
		// The new password is accepted through the base class login helper.
		login(MEMBER_PHONE, "new456");
	}

	@Test
	public void staleTokenBringsThePromptWhoseButtonLogsInAgain() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		// Resetting the backend after login leaves the app holding a token the backend no longer
		// knows.
		backend.reset();
		SetingActivity seting = open(SetingActivity.class, null).get();
		// Toggling this checkbox sends a request that the reset backend rejects, which brings up
		// the prompt.
		seting.findViewById(R.id.select_workCheckBox).performClick();
		waitFor("prompt", () -> shownDialog() != null);
		Dialog prompt = shownDialog();
		// The prompt cannot be cancelled, so its button is the only way out.
		assertFalse(shadowOf(prompt).isCancelable());
		pressDialogButton();
		Intent relogin = shadowOf(seting).getNextStartedActivity();
		// The re-login intent carries "Error_3" set to true.
		assertTrue(relogin.getBooleanExtra("Error_3", false));

		ActivityController<LoginActivity> login = loginScreen(relogin, MEMBER_PHONE, MEMBER_PASSWORD);
		waitFor("login", login.get()::isFinishing);
		assertTrue(App.getInstance().checkUserInfo());
		// Launched with that intent, a successful login finishes without starting another screen;
		// a normal login starts MainActivity, as the first test checks.
		assertNull(shadowOf(login.get()).getNextStartedActivity());
	}

	@Test
	public void logoutClearsTheMember() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		SetingActivity seting = open(SetingActivity.class, null).get();
		seting.findViewById(R.id.quitTextView).performClick();
		// The assertions below run with no wait, so logout clears the member, stops push, finishes
		// settings and starts LoginActivity during this click.
		pressDialogButton();
		assertFalse(App.getInstance().checkUserInfo());
		assertTrue(JPushInterface.isPushStopped(seting));
		assertTrue(seting.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(seting).getNextStartedActivity().getComponent().getClassName());
	}
}
