/*
 * Robolectric tests for the member profile and the upgrade flow: editing the nickname and email,
 * the rules that refuse edits, applying for an upgrade, completing a profile in upgrade mode, and
 * the black-point list. Most tests log in a member by phone, open the Me tab and move through the
 * screens by clicking. `edit` answers the text-input dialog, `pick` chooses a row in a list
 * dialog, and the backend's stored member fields are checked under ids 1002 and 1004. The `OK` id
 * is the confirm button of every dialog used here.
 */
package com.dalreria.dosing.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalreria.dosing.App;
import com.dalreria.dosing.AppTestBase;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.BlackPointActivity;
import com.dalreria.dosing.activity.BlackPointDetailsActivity;
import com.dalreria.dosing.activity.MainActivity;
import com.dalreria.dosing.activity.MyCodeActivity;
import com.dalreria.dosing.activity.SetingMeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileUpgradeTest extends AppTestBase {

	/**
	 * Button 3 of the shared dialog layout; every dialog in these tests is confirmed with it.
	 */
	private static final int OK = com.dalreria.xdialog.R.id.dilaog_button3;

	@Test
	public void nickname() {
		SetingMeActivity me = profile("13800000001");
		TextView nickname = me.findViewById(R.id.nicknameTextView);
		// Editing starts only after the loaded nickname is shown.
		waitFor("profile", () -> "小李".equals(nickname.getText().toString()));
		edit(nickname, "老张");
		waitFor("refusal", () -> "该昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));
		// A duplicate nickname is refused with a toast, and the field keeps its old value.
		assertEquals("小李", nickname.getText().toString());
		edit(nickname, "小李子");
		// The accepted nickname is checked in the backend's stored record for member 1002.
		waitFor("saved", () -> "小李子".equals(backend.memberField("1002", "nickname")));
		App.getInstance().setNickname("");
		meTab();
		// With the cached nickname cleared, the Me tab must fill it again with the saved value.
		waitFor("Me tab", () -> "小李子".equals(App.getInstance().getNickname()));
	}

	@Test
	public void invalidEmailSendsNothing() {
		SetingMeActivity me = profile("13800000001");
		TextView email = me.findViewById(R.id.messageTextView);
		waitFor("profile", () -> "lina@example.com".equals(email.getText().toString()));
		// "lina@example" has no dot after the "@" and is refused at once with a toast.
		edit(email, "lina@example");
		assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
		settle();
		assertFalse(backend.calls().contains("updateMember"));
		// No updateMember request was sent, and the stored email is unchanged.
		assertEquals("lina@example.com", backend.memberField("1002", "email"));
	}

	@Test
	public void advancedMemberKeepsNickname() {
		SetingMeActivity me = profile(MEMBER_PHONE);
		me.findViewById(R.id.nicknameTextView).performClick();
		// For an advanced member, tapping the nickname only shows the refusal toast, during the
		// click.
		assertEquals("高级会员不允许修改昵称", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void meTabShowsAgainAfterProjects() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MainActivity main = meTab();
		main.findViewById(R.id.twoLinearLayout).performClick();
		main.findViewById(R.id.fourLinearLayout).performClick();
		settle();
		assertEquals("高级会员", ((TextView) main.findViewById(R.id.lvTextView)).getText().toString());
		// After switching to the projects tab and back, the level label and MissionLinearLayout
		// show again.
		assertTrue(main.findViewById(R.id.MissionLinearLayout).isShown());
	}

	@Test
	public void upgradeWithCompleteProfile() {
		login("13800000001", MEMBER_PASSWORD);
		MainActivity main = meTab();
		main.findViewById(R.id.mywalletTextView).performClick();
		Dialog offer = shownDialog();
		// The wallet entry offers an upgrade to an ordinary member instead of opening.
		assertEquals("普通会员没有该功能的操作权限,是否升级为高级会员?",
				((TextView) offer.findViewById(com.dalreria.xdialog.R.id.dialog_tv_message)).getText().toString());
		offer.findViewById(OK).performClick();
		MyCodeActivity code = next(main);
		TextView upgrade = code.findViewById(R.id.updeteLevelTextView);
		upgrade.performClick();
		waitFor("applied", () -> "升级中".equals(upgrade.getText().toString()));
		// Applying changes the button text to the in-progress label and sets the stored
		// "uplevelstatus" to "1".
		assertEquals("1", backend.memberField("1002", "uplevelstatus"));
		TextView tab = meTab().findViewById(R.id.uplevelTextView);
		waitFor("Me tab", () -> "升级中".equals(tab.getText().toString()));
		SetingMeActivity me = open(SetingMeActivity.class, null).get();
		me.findViewById(R.id.qqTextView).performClick();
		// While an upgrade is in progress, any profile edit is refused with a toast.
		assertEquals("升级中不允许修改个人资料", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void upgradeWithIncompleteProfileLeadsToProfile() {
		login("13800000004", MEMBER_PASSWORD);
		MainActivity main = meTab();
		main.findViewById(R.id.uplevelTextView).performClick();
		MyCodeActivity code = next(main);
		code.findViewById(R.id.updeteLevelTextView).performClick();
		// The test waits until the dialog with the confirm button exists, not just any dialog.
		waitFor("offer", () -> shownDialog() != null && shownDialog().findViewById(OK) != null);
		shownDialog().findViewById(OK).performClick();
		Intent started = shadowOf(code).getNextStartedActivity();
		assertEquals(SetingMeActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("updeteLevel", false));
		// For an incomplete profile, the apply step leads to the profile screen in upgrade mode,
		// and no upMemberLevelApply request is made.
		assertFalse(backend.calls().contains("upMemberLevelApply"));
	}

	@Test
	public void completingProfileInUpgradeModeReturnsIt() throws Exception {
		login("13800000004", MEMBER_PASSWORD);
		meTab();
		// The "updeteLevel" extra opens the profile screen in upgrade mode.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetingMeActivity.class).putExtra("updeteLevel", true);
		SetingMeActivity me = open(SetingMeActivity.class, intent).get();
		me.findViewById(R.id.iconpicLinearLayout).performClick();
		// Row 1 of the photo chooser starts the camera, whose intent names the output file in
		// EXTRA_OUTPUT.
		pick(1);
		Intent camera = shadowOf(me).getNextStartedActivity();
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A few bytes are written to that path before RESULT_OK is delivered, so the screen has a
		// file to upload.
		Files.write(new File(photo.getPath()).toPath(), new byte[] { (byte) 0xff, (byte) 0xd8, 1, 2, (byte) 0xff, (byte) 0xd9 });
		shadowOf(me).receiveResult(camera, Activity.RESULT_OK, null);
		// An avatar upload shows up as a non-empty stored "avatar" field for member 1004.
		waitFor("avatar", () -> !backend.memberField("1004", "avatar").isEmpty());
		edit(me.findViewById(R.id.nicknameTextView), "小周");
		edit(me.findViewById(R.id.nameTextView), "周敏");
		edit(me.findViewById(R.id.qqTextView), "123456789");
		edit(me.findViewById(R.id.messageTextView), "zhoumin@example.com");
		me.findViewById(R.id.sexTextView).performClick();
		// Row 1 of the sex list is later checked as a stored "sex" of "0".
		pick(1);
		me.findViewById(R.id.cityTextView).performClick();
		// The city list loads into a dialog, so the test waits for its list view before picking
		// row 2, stored as province "广州市".
		waitFor("cities", () -> shownDialog() != null && shownDialog().findViewById(R.id.listview) != null);
		pick(2);
		me.findViewById(R.id.birthEditText).performClick();
		PopupWindow dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup bar = (ViewGroup) ((ViewGroup) dates.getContentView()).getChildAt(0);
		// Clicks the child at index 2 of the first child of the date popup, which must lead to a
		// saved birthday.
		bar.getChildAt(2).performClick();
		waitFor("birthday", () -> !backend.memberField("1004", "birthday").isEmpty());
		waitFor("nickname", () -> "小周".equals(backend.memberField("1004", "nickname")));
		assertEquals("0", backend.memberField("1004", "sex"));
		assertEquals("广州市", backend.memberField("1004", "province"));
		me.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		me.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back does not finish the screen right away; it finishes later with "isUpdeteLevel" true
		// in its result.
		assertFalse(me.isFinishing());
		waitFor("leave", me::isFinishing);
		assertTrue(shadowOf(me).getResultIntent().getBooleanExtra("isUpdeteLevel", false));
	}

	@Test
	public void blackPoints() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MainActivity main = meTab();
		main.findViewById(R.id.codeLinearLayout).performClick();
		MyCodeActivity code = next(main);
		code.findViewById(R.id.blackpiontsLinearLayout).performClick();
		BlackPointActivity list = next(code);
		ListView rows = list.findViewById(android.R.id.list);
		// Rows load later; the wait needs more than two rows before row 1 is clicked.
		waitFor("black points", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		BlackPointDetailsActivity details = next(list);
		assertEquals("照片不合格", ((TextView) details.findViewById(R.id.typeTextView)).getText().toString());
		// The black-point details show the type and a count of 1.
		assertEquals("黑点数量:1", ((TextView) details.findViewById(R.id.countTextView)).getText().toString());
	}

	/** Logs in and opens the profile from the Me tab's avatar. */
	private static SetingMeActivity profile(String phone) {
		login(phone, MEMBER_PASSWORD);
		MainActivity main = meTab();
		main.findViewById(R.id.iconImageView).performClick();
		// The avatar click starts SetingMeActivity, which next() returns from MainActivity's
		// started intent.
		return next(main);
	}

	private static void pick(int row) {
		ListView list = shownDialog().findViewById(R.id.listview);
		// The row is used both as the position and as the id; getChildAt(row) needs that row to be
		// laid out in the list.
		list.performItemClick(list.getChildAt(row), row, row);
	}

	private static void edit(TextView field, String text) {
		field.performClick();
		// The click opens a text-input dialog, which is filled and confirmed with OK.
		Dialog d = shownDialog();
		((EditText) d.findViewById(R.id.sendrequest_content2)).setText(text);
		d.findViewById(OK).performClick();
	}
}
