/*
 * Opens a set of activities straight from hand-built intents and checks that each one comes up.
 * Most are checked by the title their NavigationBar shows; SearchActivity is checked by its row
 * count and MainSearchActivity by its back button. The screens that need no account come first.
 * login runs only before LinkActivity, whose rows belong to the member.
 */
package com.dalreria.dosing.screens;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dalreria.dosing.AppTestBase;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.LinkActivity;
import com.dalreria.dosing.activity.MainNewsActivity;
import com.dalreria.dosing.activity.MainNewsDetailsActivity;
import com.dalreria.dosing.activity.MainSearchActivity;
import com.dalreria.dosing.activity.PicImageActivity;
import com.dalreria.dosing.activity.RegGoActivity;
import com.dalreria.dosing.activity.SearchActivity;
import com.dalreria.dosing.activity.SetingHelpActivity;
import com.dalreria.dosing.widgets.CameraShowActivity;
import com.dalreria.dosing.widgets.NavigationBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class UnreachedScreensTest extends AppTestBase {

	@Test
	public void eachScreenOpensFromItsIntent() throws IOException {
		assertEquals("新闻详情", title(open(MainNewsDetailsActivity.class, null).get()));
		assertEquals("点位——K1", title(open(PicImageActivity.class, null).get()));
		assertEquals("帮助", title(open(SetingHelpActivity.class, null).get()));
		assertEquals("新闻公告", title(open(MainNewsActivity.class, null).get()));
		// SearchActivity fills its list with 20 rows without any intent extras.
		assertEquals(20, ((ListView) open(SearchActivity.class, null).get().findViewById(R.id.listview)).getCount());
		assertNotNull(open(MainSearchActivity.class, null).get().findViewById(R.id.backImageView));

		// EditType 2 picks the registration variant of RegGoActivity, whose title is checked next.
		Intent reg = new Intent(RuntimeEnvironment.getApplication(), RegGoActivity.class).putExtra("EditType", 2);
		assertEquals("注册", title(open(RegGoActivity.class, reg).get()));

		// A tiny four-byte file in the app cache, so the path handed to CameraShowActivity exists
		// on disk.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "show.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
		}
		// The "url" list and the "path" extra both point at the same file.
		Intent show = new Intent(RuntimeEnvironment.getApplication(), CameraShowActivity.class)
				.putStringArrayListExtra("url", new ArrayList<String>(Arrays.asList(photo.getPath())))
				.putExtra("path", photo.getPath());
		assertEquals("拍照图片", title(open(CameraShowActivity.class, show).get()));

		login(MEMBER_PHONE, MEMBER_PASSWORD);
		// The task is fetched through the task helper for getMyTask under "2", and its id is also
		// passed as Taskid.
		Intent link = new Intent(RuntimeEnvironment.getApplication(), LinkActivity.class)
				.putExtra("TaskItem", task("getMyTask", "2", "303")).putExtra("Taskid", "303");
		LinkActivity linked = open(LinkActivity.class, link).get();
		assertEquals("关联任务", title(linked));
		ListView rows = linked.findViewById(R.id.listview);
		// LinkActivity must end up with exactly one linked task row.
		waitFor("linked tasks", () -> rows.getCount() == 1);
	}

	/**
	 * Reads the title shown in the activity's NavigationBar, the main check in this test.
	 */
	private static String title(Activity activity) {
		return ((NavigationBar) activity.findViewById(R.id.nav_bar)).getTitle();
	}
}
