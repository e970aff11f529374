/*
 * Tests the settings screen and the two pages it opens, feedback and about, against the shared
 * backend that AppTestBase exposes. They cover cache clearing, which touches both the cache folder
 * and the DBHelper task rows, and the work switch, whose state must survive a fresh login. They
 * also cover feedback sent to the server, the checks that stop bad feedback, and the about page's
 * title and URL. Most tests log in first; the about test does not.
 */
package com.dalreria.dosing.settings;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalreria.dosing.App;
import com.dalreria.dosing.AppTestBase;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.SetingAboutActivity;
import com.dalreria.dosing.activity.SetingActivity;
import com.dalreria.dosing.activity.SetingFacebackActivity;
import com.dalreria.dosing.dao.TaskInfo;
import com.dalreria.dosing.utils.DBHelper;
import com.dalreria.dosing.widgets.NavigationBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

	@Test
	public void clearingTheCacheEmptiesItsFolderAndOnlyThisMembersCachedTasks() throws IOException {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		App app = App.getInstance();
		// A 4096-byte file in an images subfolder of the cache makes the size label read exactly
		// 4096 / 1024 = 4.00KB.
		File dir = new File(app.getCacheDir(), "images");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "a.jpg"))) {
			out.write(new byte[4096]);
		}
		DBHelper db = DBHelper.getInstance(app);
		// Two cached task rows under link ids L303 and L320; clearing must remove the first and
		// keep the second.
		db.addToTaskInfoTable(new TaskInfo(null, "L303", "303=1001", "{}", "1"));
		db.addToTaskInfoTable(new TaskInfo(null, "L320", "320=1003", "{}", "1"));

		SetingActivity seting = open(SetingActivity.class, null).get();
		TextView size = seting.findViewById(R.id.mbTextView);
		assertEquals("4.00KB", size.getText().toString());
		seting.findViewById(R.id.clearLinearLayout).performClick();
		// The dialog's third button confirms the clear.
		shownDialog().findViewById(com.dalreria.xdialog.R.id.dilaog_button3).performClick();
		// No entries at all remain, so the images subfolder is removed along with its file.
		assertEquals(0, app.getCacheDir().listFiles().length);
		// The emptied cache is shown in MB, not KB.
		assertEquals("0.00MB", size.getText().toString());
		assertTrue(db.getTaskList("L303").isEmpty());
		assertEquals(1, db.getTaskList("L320").size());
	}

	@Test
	public void workSwitchChangesTheMembersWorkState() {
		// Clicking the work checkbox should set the member's work state to "0" through the server.
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		SetingActivity seting = open(SetingActivity.class, null).get();
		seting.findViewById(R.id.select_workCheckBox).performClick();
		waitFor("work state", () -> "0".equals(App.getInstance().getIswork()));
		// Clearing the saved preferences and logging in again reloads the state from the backend,
		// so the "0" checked next must have come from the server and not from local storage.
		App.getInstance().getSPUtil().clear();
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		assertEquals("0", App.getInstance().getIswork());
	}

	@Test
	public void feedbackTextReachesTheServer() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		SetingActivity seting = open(SetingActivity.class, null).get();
		seting.findViewById(R.id.facebackTextView).performClick();
		SetingFacebackActivity faceback = next(seting);
		((EditText) faceback.findViewById(R.id.facebackEditText)).setText("地图上的点位太密");
		faceback.findViewById(R.id.submitTextView).performClick();
		waitFor("sent", faceback::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		// The typed text reaches the backend unchanged as the content parameter of
		// saveMemberFeedback.
		assertEquals("地图上的点位太密", backend.params("saveMemberFeedback").get("content").getAsString());
	}

	@Test
	public void emptyOrOverlongFeedbackStopsAtItsToastWithNoRequest() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		SetingFacebackActivity faceback = open(SetingFacebackActivity.class, null).get();
		// Submitting with the box left empty stops at the first toast.
		faceback.findViewById(R.id.submitTextView).performClick();
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		((EditText) faceback.findViewById(R.id.facebackEditText)).setText(new String(new char[101]).replace('\0', '字'));
		faceback.findViewById(R.id.submitTextView).performClick();
		assertEquals("反馈内容文字不能超过100字", ShadowToast.getTextOfLatestToast());
		// settle lets any pending work run before the backend's call log is checked, so a request
		// that was merely delayed would still be counted.
		settle();
		assertFalse(backend.calls().contains("saveMemberFeedback"));
	}

	@Test
	public void aboutOpensTheAboutPageWithItsTitleAndUrl() {
		SetingActivity seting = open(SetingActivity.class, null).get();
		// The version label starts with "V".
		assertTrue(((TextView) seting.findViewById(R.id.vTextView)).getText().toString().startsWith("V"));
		seting.findViewById(R.id.aboutTextView).performClick();
		SetingAboutActivity about = next(seting);
		assertEquals("关于我们", ((NavigationBar) about.findViewById(R.id.nav_bar)).getTitle());
		assertEquals("http://www.app-portal.example/appH5/about-us.html",
				shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
	}
}
