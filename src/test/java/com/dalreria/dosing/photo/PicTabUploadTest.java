/*
 * Covers the picture tab of MainActivity. The tab lists the photo folders that CameraActivity
 * writes under external storage, goes down to single photos and deletes them. It also uploads a
 * task folder and offers a swipe-to-delete on folders. Photos are made by building CameraActivity
 * with task type, point id and folder path extras. The tests then open MainActivity from the
 * launch intent, switch to the tab and find rows by their shown name. Uploads and deletions are
 * confirmed with the dialogs' third button. Afterwards taskPoints and served ask the backend over
 * HTTP what it now holds.
 */
package com.dalreria.dosing.photo;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalreria.dosing.App;
import com.dalreria.dosing.AppTestBase;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.MainActivity;
import com.dalreria.dosing.fragment.TabFragmentPic;
import com.dalreria.dosing.widgets.GalleryUrlActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.gaochun.camera.CameraActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PicTabUploadTest extends AppTestBase {

	private static final String TASK = "静安中心大厦上画";
	private static final String OTHER = "人民广场换画";
	/**
	 * Formatted like the date folder the camera writes, so folder() and the row names match
	 * today's photos.
	 */
	private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
	/**
	 * Set by openPicTab; the helpers that read views need a test to have opened the tab first.
	 */
	private MainActivity main;

	@Test
	public void browsesDownToThePhotosAndUploadsATaskFolder() throws IOException {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		// Two photos go to the left frame of point 30601 and, below, one to the right frame of
		// 30602.
		photo("30601", "/" + TASK + "/A座/1单元/1号梯/左框/");
		photo("30601", "/" + TASK + "/A座/1单元/1号梯/左框/");
		photo("30602", "/" + TASK + "/A座/1单元/1号梯/右框/");
		// An empty folder for an earlier day is made beside today's, reached by going up one level
		// from today's folder.
		assertTrue(new File(folder(""), "../20240101/" + TASK).mkdirs());
		openPicTab();
		// Date folders are listed newest first.
		assertEquals(List.of(today, "20240101"), rows());
		tap(today);
		for (String folder : new String[] { TASK, "A座", "1单元", "1号梯", "左框" }) tap(folder);
		GridView grid = (GridView) main.findViewById(R.id.gridView);
		assertEquals(2, grid.getAdapter().getCount());
		// Tapping a photo opens the gallery with the addresses of every photo in the folder.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent gallery = shadowOf(main).getNextStartedActivity();
		assertEquals(GalleryUrlActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(2, gallery.getStringArrayListExtra("url").size());
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
		main.findViewById(R.id.confirmTextView).performClick();
		// A long press followed by the confirm button deletes the pressed photo.
		assertEquals(1, grid.getAdapter().getCount());
		// Five steps back climb from the frame folder to today's folder, where the task row is
		// listed.
		for (int i = 0; i < 5; i++) main.findViewById(R.id.img_btn_navigation_left).performClick();
		settle();

		upload(TASK);
		Map<String, JsonObject> held = taskPoints("306");
		// Point 30601 reports one photo because one of its two left-frame photos was deleted
		// before the upload.
		assertEquals("1", held.get("30601").get("photonum").getAsString());
		assertEquals("1", held.get("30602").get("photonum").getAsString());
		File right = new File(folder(TASK), "A座/1单元/1号梯/右框").listFiles()[0];
		// The bytes the server serves for the stored name equal the right-frame file on the
		// device.
		assertArrayEquals(Files.readAllBytes(right.toPath()), served(held.get("30602").get("uppicurl").getAsString()));
		TextView time = (TextView) row(TASK).findViewById(R.id.timeTextView);
		assertEquals(View.VISIBLE, time.getVisibility());
		// After an upload the row shows its time as a date and a clock time on two lines.
		assertTrue(time.getText().toString().matches("\\d{4}-\\d{2}-\\d{2}\n\\d{2}:\\d{2}:\\d{2}"));
	}

	@Test
	public void onlyAnUploadedFolderSlidesAway() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		photo("30601", "/" + TASK + "/A座/1单元/1号梯/左框/");
		photo("30702", "/" + OTHER + "/主楼/西单元/西梯/左框/");
		// A folder named after the current year is made inside today's folder; the year is the
		// first four characters of yyyyMMdd.
		File year = folder(today.substring(0, 4));
		assertTrue(year.mkdirs());
		openPicTab();
		tap(today);
		upload(TASK);
		slideAndDelete(TASK);
		assertEquals("是否删除该目录及其所有照片?", message());
		confirm();
		assertFalse(folder(TASK).exists());
		// Two rows remain after the deletion: the other task and the year folder.
		assertEquals(2, list().getAdapter().getCount());
		// A folder whose name lies within the open folder's path is itself deleted.
		slideAndDelete(year.getName());
		confirm();
		assertFalse(year.exists());
		// Only the year folder went; today's folder, the parent of the task folder, still exists.
		assertTrue(folder(TASK).getParentFile().exists());

		slideAndDelete(OTHER);
		// A folder that was never uploaded gets another prompt and, once confirmed, is refused
		// with a toast and kept.
		assertEquals("是否删除未上传照片目录下所有文件?", message());
		confirm();
		assertEquals("照片未上传,无法删除", ShadowToast.getTextOfLatestToast());
		assertTrue(folder(OTHER).exists());
	}

	@Test
	public void aCancelledTasksPhotosAreOfferedForDeletionNotSent() throws IOException {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		photo("31001", "/徐家汇花园右框上画/1号楼/1单元/1号梯/右框/");
		openPicTab();
		tap(today);
		row("徐家汇花园右框上画").findViewById(R.id.sendpicTextView).performClick();
		// The upload takes two confirmations, as in upload().
		confirm();
		confirm();
		// Before sending, the app checks the task with the backend; this task's changed state
		// brings up a dialog telling the member the local data must be updated.
		waitFor("the check", () -> shownDialog() != null && "部分任务的状态已更改,需要更新本地数据".equals(message()));
		confirm();
		assertTrue(TabFragmentPic.getAllFile(folder("徐家汇花园右框上画")).isEmpty());
		// Confirming deletes the local photos, and the backend still records no photo for the
		// point.
		assertEquals("0", taskPoints("310").get("31001").get("photonum").getAsString());
	}

	private static void photo(String id, String path) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class);
		intent.putExtra("Task_Type", "1");
		intent.putExtra("Task_Id", id);
		intent.putExtra("Task_Path", path);
		// Setting up the camera with these extras saves one photo into the given folder below
		// today's date.
		Robolectric.buildActivity(CameraActivity.class, intent).setup();
	}

	private void openPicTab() {
		// The launch intent for the package gives MainActivity the same extras as a start from the
		// launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dalreria.dosing");
		main = open(MainActivity.class, launch).get();
		main.findViewById(R.id.threeLinearLayout).performClick();
		// The tab's list is inflated only after the switch, so the view is checked for null before
		// its children are counted.
		waitFor("the pic tab", () -> main.findViewById(R.id.listView) != null && list().getChildCount() > 0);
	}

	private ListView list() {
		return (ListView) main.findViewById(R.id.listView);
	}

	private List<String> rows() {
		// The main looper is idled so the list lays out its children; only laid-out rows are read,
		// not the whole adapter.
		ShadowLooper.idleMainLooper();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list().getChildCount(); i++) {
			names.add(((TextView) list().getChildAt(i).findViewById(R.id.nameTextView)).getText().toString());
		}
		return names;
	}

	private View row(String name) {
		int i = rows().indexOf(name);
		assertTrue("no row " + name, i >= 0);
		return list().getChildAt(i);
	}

	private void tap(String name) {
		View row = row(name);
		// indexOfChild is the item position only while the list is not scrolled.
		list().performItemClick(row, list().indexOfChild(row), 0);
		settle();
	}

	private void upload(String name) {
		row(name).findViewById(R.id.sendpicTextView).performClick();
		confirm();
		confirm();
		// The send button's text switches to the re-upload label once the upload has finished.
		waitFor("the upload", () -> "重新上传".equals(((TextView) row(name).findViewById(R.id.sendpicTextView)).getText().toString()));
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
	}

	private void slideAndDelete(String name) {
		ViewGroup row = (ViewGroup) row(name);
		// The swipe runs along the vertical middle of the row.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A swipe from x 200 to 50 in steps of 50; each event's time grows with the distance
		// moved, ending 200 ms after the press.
		list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y, 0));
		for (int x = 150; x >= 50; x -= 50) list().dispatchTouchEvent(MotionEvent.obtain(t, t + 200 - x, MotionEvent.ACTION_MOVE, x, y, 0));
		list().dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, y, 0));
		// A positive horizontal scroll means the row slid left, showing its second child, which
		// holds the delete button.
		assertTrue(row.getScrollX() > 0);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
	}

	private File folder(String name) {
		// The same layout CameraActivity writes for user 1001: Camera, then the date, then the
		// given path.
		return new File(Environment.getExternalStorageDirectory(), "DSSH/1001/Camera/" + today + "/" + name);
	}

	private static String message() {
		return ((TextView) shownDialog().findViewById(com.dalreria.xdialog.R.id.dialog_tv_message)).getText().toString();
	}

	private static void confirm() {
		shownDialog().findViewById(com.dalreria.xdialog.R.id.dilaog_button3).performClick();
	}

	/** The task's points as the replacement holds them, by id. */
	private static Map<String, JsonObject> taskPoints(String taskid) throws IOException {
		JsonObject p = new JsonObject();
		p.addProperty("userid", "1001");
		// The token comes from the signed-in App, so the backend accepts the call.
		p.addProperty("tokenid", App.getInstance().getTokenId());
		p.addProperty("taskid", taskid);
		HttpURLConnection c = (HttpURLConnection) new URL(Config.ServerIP + "getTaskFramedia.do").openConnection();
		c.setDoOutput(true);
		// The JSON is sent form-encoded in a params field.
		c.getOutputStream().write(("params=" + URLEncoder.encode(p.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
		Map<String, JsonObject> out = new HashMap<String, JsonObject>();
		try (InputStream in = c.getInputStream()) {
			JsonObject r = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			// Each entry of result.list is stored by its id.
			for (JsonElement e : r.getAsJsonObject("result").getAsJsonArray("list")) out.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
		}
		return out;
	}

	private static byte[] served(String name) throws IOException {
		// Config turns the stored name into the address the image server serves it at.
		try (InputStream in = new URL(Config.getServerImageUrl(name)).openStream()) {
			return in.readAllBytes();
		}
	}
}
