/*
 * Checks that a running task can be cached and later read with no network. Each test logs in,
 * starts caching from a task row or from the task detail, and lets cached confirm the dialog. It
 * then checks the stored TaskInfo row and the picture files on disk. The first test also drops the
 * network and counts the cached points; the second checks that one missing picture does not stop
 * caching from finishing.
 */
package com.dalreria.dosing.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.util.Base64;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dalreria.dosing.AppTestBase;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.CompetitiveTaskSettingActivity;
import com.dalreria.dosing.activity.MeMissionActivity;
import com.dalreria.dosing.activity.TaskFramediaActivity;
import com.dalreria.dosing.adapter.TaskFramediaAdapter;
import com.dalreria.dosing.dao.TaskInfo;
import com.dalreria.dosing.model.TaskFramedia;
import com.dalreria.dosing.utils.DBHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class OfflineCacheTest extends AppTestBase {

	private static MeMissionActivity runningPage() {
		MeMissionActivity mission = open(MeMissionActivity.class, null).get();
		// Blocks until list 3 shows at least one row, so callers can then find rows by name; it is
		// called again after going offline to get a page built without the network.
		waitFor("running page", () -> !MyTasksTest.shown(mission, 3).isEmpty());
		return mission;
	}

	/** Goes on over the mobile network and waits for the cached row to be stored and its pictures fetched. */
	private static TaskInfo cached(Context context) {
		shownDialog().findViewById(com.dalreria.xdialog.R.id.dilaog_button3).performClick();
		// Emptiness is checked before get(0) because the list starts empty; the state 重新缓存 on the
		// first row is what marks the end of caching.
		waitFor("cached", () -> !DBHelper.getInstance(context).getTaskInfoList().isEmpty()
				&& "重新缓存".equals(DBHelper.getInstance(context).getTaskInfoList().get(0).getState()));
		return DBHelper.getInstance(context).getTaskInfoList().get(0);
	}

	private static File picture(String link, String name) {
		// Builds the path expected for a cached picture. It takes the name's stem (the name
		// without its extension), Base64-encodes it on one line (NO_WRAP), adds .jpg, and places
		// it under DSSH/downLoadFile/<link id> in external storage. A name without a dot makes
		// lastIndexOf give -1, and substring then throws.
		String stem = name.substring(0, name.lastIndexOf('.'));
		return new File(Environment.getExternalStorageDirectory(), "DSSH/downLoadFile/" + link + "/"
				+ Base64.encodeToString(stem.getBytes(), Base64.NO_WRAP) + ".jpg");
	}

	@Test
	public void cachesARunningTaskAndOpensItOffline() throws Exception {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MeMissionActivity online = runningPage();
		MyTasksTest.row(online, 3, "306").findViewById(R.id.cTextView).performClick();
		TaskInfo row = cached(online);
		assertEquals("L306", row.getCid());
		assertEquals("306=1001", row.getTaskid());
		for (String name : new String[] { "p10101b.jpg", "p10102b.jpg", "p10103a.jpg" }) {
			assertArrayEquals(name, image(name), Files.readAllBytes(picture("L306", name).toPath()));
		}

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the pages opened below can only be built from the cache.
		shadowOf(cm).setActiveNetworkInfo(null);
		MeMissionActivity mission = runningPage();
		assertEquals("[306]", MyTasksTest.shown(mission, 3).toString());
		// Position 1 is the first task row; the second test adds 1 to indexOf for the same offset.
		MyTasksTest.list(mission, 3).getRefreshableView().performItemClick(null, 1, 1);
		CompetitiveTaskSettingActivity detail = next(mission);
		ListView linked = (ListView) detail.findViewById(R.id.listView);
		linked.getAdapter().getView(1, null, linked).findViewById(R.id.TaskFramediaTextView).performClick();
		TaskFramediaActivity points = next(detail);
		ListView sections = (ListView) points.findViewById(R.id.listview);
		int count = 0;
		// The point list carries header views, so the TaskFramediaAdapter is unwrapped and the
		// points of every section are summed; the count of three matches the three pictures
		// checked above.
		for (TaskFramedia section : ((TaskFramediaAdapter) ((HeaderViewListAdapter) sections.getAdapter()).getWrappedAdapter()).getList()) {
			count += section.getList().size();
		}
		assertEquals(3, count);
	}

	@Test
	public void aLostPictureStillEndsTheCache() throws Exception {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MeMissionActivity mission = runningPage();
		MyTasksTest.list(mission, 3).getRefreshableView().performItemClick(null, MyTasksTest.shown(mission, 3).indexOf("307") + 1, 0);
		CompetitiveTaskSettingActivity detail = next(mission);
		waitFor("linked tasks", () -> ((ListView) detail.findViewById(R.id.listView)).getAdapter().getCount() > 1);
		detail.findViewById(R.id.tv_navigation_right).performClick();
		TaskInfo row = cached(detail);
		assertEquals("307=1001", row.getTaskid());
		assertEquals("L307", row.getCid());
		assertArrayEquals(image("p10202a.jpg"), Files.readAllBytes(picture("L307", "p10202a.jpg").toPath()));
		// cached still returned although p10203a was never written, so the state reached 重新缓存
		// without it.
		assertFalse(picture("L307", "p10203a.jpg").exists());
	}
}
