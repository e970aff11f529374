/*
 * Exercises the points screen of a photographing round. The tests take photos through
 * CameraActivity and check the count row and the list of points still missing a photo. They also
 * report a point failed, compare and delete photos, and clear a failure. One TaskFramediaActivity
 * controller is kept in the points field and every instance helper reads views through it. The
 * points screen reloads only on resume, so refresh pauses and resumes it after anything done on
 * another screen. Started activities are only recorded, so next checks the recorded target and
 * builds it itself.
 */
package com.dalreria.dosing.photo;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalreria.dosing.AppTestBase;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.OmittedActivity;
import com.dalreria.dosing.activity.TaskCompareActivity;
import com.dalreria.dosing.activity.TaskFailActivity;
import com.dalreria.dosing.activity.TaskFramedMoreActivity;
import com.dalreria.dosing.activity.TaskFramediaActivity;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.dalreria.dosing.model.TaskFramedia;
import com.dalreria.dosing.model.TaskFramediaItem;
import com.dalreria.dosing.widgets.ECProgressDialog;

import org.gaochun.camera.CameraActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotographTest extends AppTestBase {

	/**
	 * Controller of the open points screen, set by openPoints; the instance helpers fail with a
	 * null pointer until a test has called it.
	 */
	private ActivityController<TaskFramediaActivity> points;

	@Test
	public void photographsAPointAndReportsAnotherFailed() {
		openPoints();
		// The test expects the count to stay at 0/3 after the first shot of this point and reach
		// 1/3 after the second.
		photograph(0, 0);
		assertEquals("拍照数:0/3", count());
		photograph(0, 0);
		assertEquals("拍照数:1/3", count());
		assertEquals(List.of("30602", "30603"), omitted());

		// failScreen(1) reports the second point of the first group, which is 30602 in this round.
		TaskFailActivity fail = failScreen(1);
		ListView reasons = (ListView) fail.findViewById(R.id.listview);
		reasons.getChildAt(0).findViewById(R.id.checkBox).performClick();
		fail.findViewById(R.id.textView).performClick();
		// Confirms the report dialog with its third button; the screen finishes once the backend
		// accepts the report.
		confirm();
		waitFor("report", fail::isFinishing);
		assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
		refresh();
		// After the report, 30602 leaves the omitted list along with the photographed 30601.
		assertEquals(List.of("30603"), omitted());
	}

	@Test
	public void aPointsPhotosAreComparedDeletedAndRetakenFromTheOmittedList() {
		openPoints();
		photograph(0, 0);
		photograph(0, 0);
		photograph(0, 1);
		points.get().findViewById(R.id.compareTextView).performClick();
		TaskCompareActivity compare = next(points.get(), TaskCompareActivity.class).get();
		ListView rows = (ListView) compare.findViewById(R.id.listview);
		// Row 0 of the compare list is the count row, with the same text as on the points screen.
		assertEquals("拍照数:1/3", ((TextView) rows.getChildAt(0).findViewById(R.id.countTextView)).getText().toString());
		// A local photo is stored in its frame folder as SK_ followed by the point id and a
		// 14-digit timestamp, then .jpg.
		assertTrue(localPhoto(rows, 0).matches(".*/左框/SK_30601_\\d{14}\\.jpg"));
		assertEquals("-", localPhoto(rows, 1));

		longPress(grid(0), 0);
		Activity more = next(points.get(), TaskFramedMoreActivity.class).get();
		GridView photos = (GridView) more.findViewById(R.id.gridview);
		assertEquals(2, photos.getAdapter().getCount());
		// The first dialog button leaves the photo in place, as the count of 1 after the next
		// deletion shows.
		longPress(photos, 1);
		shownDialog().findViewById(com.dalreria.xdialog.R.id.dilaog_button1).performClick();
		longPress(photos, 0);
		confirm();
		assertEquals(1, photos.getAdapter().getCount());
		refresh();
		assertEquals("拍照数:0/3", count());
		// With its last photo deleted, 30601 is counted as missing again, so all three points are
		// listed.
		assertEquals(List.of("30601", "30602", "30603"), omitted());

		OmittedActivity omitted = openOmitted();
		ListView left = (ListView) omitted.findViewById(R.id.scanlistview);
		for (int shot = 0; shot < 2; shot++) {
			// The third omitted entry, 30603, is tapped twice, and each tap starts the camera for
			// a result.
			left.performItemClick(left.getChildAt(2), 2, 2);
			Intent camera = shadowOf(omitted).getNextStartedActivityForResult().intent;
			// Building the camera from the recorded intent takes the photo; RESULT_OK is then
			// returned to the omitted screen.
			Robolectric.buildActivity(CameraActivity.class, camera).setup();
			shadowOf(omitted).receiveResult(camera, Activity.RESULT_OK, null);
		}
		// Two shots remove 30603 from this already open omitted list without reopening it.
		assertEquals(List.of("30601", "30602"), ids(omitted));
	}

	@Test
	public void anElevatorReportedFailedLeavesTheRoundUntilCleared() {
		openPoints();
		TaskFailActivity fail = failScreen(0);
		fail.findViewById(R.id.warrantyTextView1).performClick();
		// Submitting with no reason ticked is refused with a toast, before any dialog.
		assertEquals("请选择上画失败原因", ShadowToast.getTextOfLatestToast());
		((ListView) fail.findViewById(R.id.listview)).getChildAt(2).findViewById(R.id.checkBox).performClick();
		fail.findViewById(R.id.warrantyTextView1).performClick();
		confirm();
		waitFor("report", fail::isFinishing);
		refresh();
		// With the third reason, both points of the first group leave the omitted list, not only
		// the pressed one.
		assertEquals(List.of("30603"), omitted());
		grid(0).performItemClick(grid(0).getChildAt(1), 1, 1);
		// Tapping the other point of that group starts no camera.
		assertNull(shadowOf(points.get()).getNextStartedActivity());

		longPress(grid(0), 0);
		next(points.get(), TaskFramedMoreActivity.class).get().findViewById(R.id.clearTextView).performClick();
		confirm();
		// Clearing shows a progress dialog; waiting until it is hidden waits for the backend
		// answer.
		waitFor("clearing", () -> ShadowDialog.getLatestDialog() instanceof ECProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
		refresh();
		// Clearing brings back only the long-pressed 30601; 30602 stays off the list.
		assertEquals(List.of("30601", "30603"), omitted());
	}

	private void openPoints() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		CompetitiveTaskItem item = new CompetitiveTaskItem();
		item.setId("306");
		// Task type, status and count are set as the points screen reads them from this item.
		item.setTasktype("1");
		item.setTaskname("静安中心大厦上画");
		item.setStatus("7");
		item.setTasknum("3");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskFramediaActivity.class);
		intent.putExtra("Taskid", "306");
		intent.putExtra("Index", "306");
		intent.putExtra("CompetitiveTaskItem", item);
		points = open(TaskFramediaActivity.class, intent);
		// More than one row means the point groups have loaded beside the count row at position 0.
		waitFor("points", () -> list().getAdapter().getCount() > 1);
	}

	private ListView list() {
		return (ListView) points.get().findViewById(R.id.listview);
	}

	private GridView grid(int group) {
		// One is added because the first list row holds the count, so group 0 is the second row.
		return (GridView) list().getChildAt(group + 1).findViewById(R.id.grid);
	}

	private String count() {
		return ((TextView) list().getChildAt(0).findViewById(R.id.countTextView)).getText().toString();
	}

	/** Taps a point, lets the camera take its photo, and comes back to the refreshed points. */
	private void photograph(int group, int point) {
		// The grid's position and id are both the point index, so the screen resolves that point.
		grid(group).performItemClick(grid(group).getChildAt(point), point, point);
		next(points.get(), CameraActivity.class);
		refresh();
	}

	private void refresh() {
		// Pausing and resuming makes the screen load its points again.
		points.pause().resume();
		waitFor("points", () -> list().getAdapter().getCount() > 1);
	}

	private TaskFailActivity failScreen(int point) {
		longPress(grid(0), point);
		Activity more = next(points.get(), TaskFramedMoreActivity.class).get();
		more.findViewById(R.id.FailTextView).performClick();
		TaskFailActivity fail = next(more, TaskFailActivity.class).get();
		// The failure reasons come from the backend, so the test waits for the list to show rows.
		waitFor("reasons", () -> ((ListView) fail.findViewById(R.id.listview)).getChildCount() > 0);
		return fail;
	}

	private List<String> omitted() {
		// A new omitted screen is opened for each call, so the list reflects the latest data.
		return ids(openOmitted());
	}

	private OmittedActivity openOmitted() {
		points.get().findViewById(R.id.chakTextView).performClick();
		return next(points.get(), OmittedActivity.class).get();
	}

	private static List<String> ids(OmittedActivity omitted) {
		ListView list = (ListView) omitted.findViewById(R.id.scanlistview);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ids.add(((TaskFramediaItem) list.getAdapter().getItem(i)).getId());
		}
		return ids;
	}

	private static String localPhoto(ListView compareRows, int point) {
		// point + 1 skips the count row; the second entry of that row's list holds the local photo
		// path.
		TaskFramedia row = (TaskFramedia) compareRows.getAdapter().getItem(point + 1);
		return row.getList().get(1).getCompareLocPathStr();
	}

	private static void longPress(GridView grid, int position) {
		// The long-click listener is called directly, because performing a long click on a grid
		// child does not reach it.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
	}

	private static void confirm() {
		// The third dialog button is the one the app uses to confirm.
		shownDialog().findViewById(com.dalreria.xdialog.R.id.dilaog_button3).performClick();
	}

	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A wrong target class fails here instead of later with a confusing cast or view lookup.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}
}
