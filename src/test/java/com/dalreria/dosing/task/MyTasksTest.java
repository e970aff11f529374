/*
 * Tests MeMissionActivity, whose ViewPager holds seven pages of the member's tasks, each a
 * pull-to-refresh list or an empty-state message. The static helpers dig from the activity down to
 * a page's fragment view, its list and its MissionAdapter. mission() opens the screen and waits
 * until all seven pages have loaded, so every test starts from filled pages. The tests then press
 * buttons on adapter rows, follow the screens that open, and confirm the result through the
 * backend.
 */
package com.dalreria.dosing.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalreria.dosing.AppTestBase;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.AbandonActivity;
import com.dalreria.dosing.activity.CheckLogActivity;
import com.dalreria.dosing.activity.ClearPhotoActivity;
import com.dalreria.dosing.activity.CompetitiveTaskSettingActivity;
import com.dalreria.dosing.activity.LoginActivity;
import com.dalreria.dosing.activity.MeMissionActivity;
import com.dalreria.dosing.adapter.MissionAdapter;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyTasksTest extends AppTestBase {

	static View page(MeMissionActivity mission, int index) {
		// Goes through the pager's FragmentPagerAdapter to the fragment at index and returns its
		// view, which is null until the fragment has been created.
		Fragment f = ((FragmentPagerAdapter) ((ViewPager) mission.findViewById(R.id.viewpager)).getAdapter()).getItem(index);
		return f.getView();
	}

	static PullToRefreshListView list(MeMissionActivity mission, int index) {
		return (PullToRefreshListView) page(mission, index).findViewById(R.id.listView);
	}

	static MissionAdapter adapter(MeMissionActivity mission, int index) {
		// The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter because it adds a
		// header row, so the MissionAdapter has to be unwrapped; list positions are one ahead of
		// adapter indexes.
		return (MissionAdapter) ((HeaderViewListAdapter) list(mission, index).getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	/** The task ids a page shows, empty while it shows its empty state. */
	static List<String> shown(MeMissionActivity mission, int index) {
		List<String> ids = new ArrayList<String>();
		// A hidden list means the page shows its empty state, so its ids are not counted.
		if (list(mission, index).getVisibility() == View.VISIBLE) {
			for (CompetitiveTaskItem t : adapter(mission, index).getList()) {
				ids.add(t.getId());
			}
		}
		return ids;
	}

	private static boolean loaded(MeMissionActivity mission, int index) {
		View page = page(mission, index);
		// A page counts as loaded once its view exists and it either shows its list or shows the
		// empty-state message.
		return page != null && (list(mission, index).getVisibility() == View.VISIBLE
				|| ((TextView) page.findViewById(R.id.emptTextView)).getText().toString().startsWith("您还没有"));
	}

	private static MeMissionActivity mission() {
		MeMissionActivity mission = open(MeMissionActivity.class, null).get();
		// All seven pages are waited on, since each one loads its own data.
		for (int i = 0; i < 7; i++) {
			final int index = i;
			waitFor("page " + i, () -> loaded(mission, index));
		}
		return mission;
	}

	@Test
	public void runningTaskShowsOnTheRunningPageOnly() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MeMissionActivity mission = mission();
		for (int i = 0; i < 7; i++) {
			// Task 306 must show on page 3 and on no other page.
			assertEquals("page " + i, i == 3, shown(mission, i).contains("306"));
		}
	}

	@Test
	public void anEmptyPageLeadsBackToGrabbing() {
		// This account has no tasks on page 1, so the page shows its empty state.
		login("13800000003", MEMBER_PASSWORD);
		MeMissionActivity mission = mission();
		assertTrue(shown(mission, 1).isEmpty());
		assertEquals("您还没有相关任务,赶紧抢任务吧!", ((TextView) page(mission, 1).findViewById(R.id.emptTextView)).getText().toString());
		page(mission, 1).findViewById(R.id.goMissionTextView).performClick();
		// The empty state's button closes the task screen.
		assertTrue(mission.isFinishing());
	}

	@Test
	public void pagesOnPastTwentyTasks() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MeMissionActivity mission = mission();
		PullToRefreshListView done = list(mission, 5);
		// The first fetch fills 20 rows, and both pull directions are enabled.
		assertEquals(20, shown(mission, 5).size());
		assertEquals(PullToRefreshBase.Mode.BOTH, done.getMode());
		// The refresh listener is private, so it is read by reflection and called directly,
		// without a pull gesture.
		PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(done, "mOnRefreshListener2");
		pull.onPullUpToRefresh(done);
		// Pulling up asks for page "2", which adds 3 rows to the 20.
		waitFor("next page", () -> shown(mission, 5).size() == 23);
		assertEquals("2", backend.params("getMyTask").get("page").getAsString());
		// List position 23 is the header plus 22, so it opens the 23rd task, the last one shown.
		done.getRefreshableView().performItemClick(null, 23, 0);
		CompetitiveTaskItem opened = (CompetitiveTaskItem) shadowOf(mission).getNextStartedActivity().getSerializableExtra("CompetitiveTaskItem");
		assertEquals(shown(mission, 5).get(22), opened.getId());
		pull.onPullDownToRefresh(done);
		// Pulling down reloads from the first page, back to 20 rows.
		waitFor("first page again", () -> shown(mission, 5).size() == 20);
	}

	@Test
	public void finishesARunningTaskWithARemarkAndAPhoto() throws Exception {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MeMissionActivity mission = mission();
		// The running task's row button opens its detail screen, whose main button opens the
		// finish form for a result.
		row(mission, 3, "306").findViewById(R.id.getTextView).performClick();
		CompetitiveTaskSettingActivity detail = next(mission);
		detail.findViewById(R.id.getImageView).performClick();
		ShadowActivity.IntentForResult finish = shadowOf(detail).getNextStartedActivityForResult();
		AbandonActivity form = open(AbandonActivity.class, finish.intent).get();
		((EditText) form.findViewById(R.id.remarkEditText)).setText("三个点位均已上画");
		form.findViewById(R.id.photoImageView).performClick();
		((ListView) shownDialog().findViewById(com.dalreria.xdialog.R.id.listview)).performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The test writes the photo into the EXTRA_OUTPUT file and then returns RESULT_OK with no
		// data, so the form has to read the photo from that file.
		Files.write(photo.toPath(), image("p10101a.jpg"));
		shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
		form.findViewById(R.id.okTextView).performClick();
		waitFor("finish", form::isFinishing);
		// No progress or picker dialog may still be showing after the form finishes.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
		// The form reports status 0, which the detail screen accepts by finishing.
		assertEquals(0, shadowOf(form).getResultIntent().getIntExtra("status", -1));
		shadowOf(detail).receiveResult(finish.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		assertTrue(detail.isFinishing());

		// After finishing, task 306 is returned under "8".
		assertNotNull(task("getMyTask", "8", "306"));
		File sent = new File(new File(form.getCacheDir(), "compress"), photo.getName());
		// The upload is the compressed copy kept under cache/compress with the camera file's name,
		// and the backend stores those exact bytes under picurl.
		assertArrayEquals(Files.readAllBytes(sent.toPath()), image(backend.params("saveTaskApply").get("picurl").getAsString()));
	}

	@Test
	public void abandonsATaskWithAReason() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MeMissionActivity mission = mission();
		row(mission, 3, "307").findViewById(R.id.giveupTextView).performClick();
		AbandonActivity form = next(mission);
		((EditText) form.findViewById(R.id.remarkEditText)).setText("电梯停用,无法施工");
		form.findViewById(R.id.okTextView).performClick();
		// Abandoning closes the task screen, and the form then starts LoginActivity.
		waitFor("abandon", mission::isFinishing);
		assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MeMissionActivity again = mission();
		// After a fresh login, 307 moves from page 3 to page 6.
		assertTrue(shown(again, 6).contains("307"));
		assertFalse(shown(again, 3).contains("307"));
	}

	@Test
	public void refusesAnEmptyRemarkWithoutAsking() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AbandonActivity.class);
		// Type 3 is the finish form, which asks for a closing remark.
		intent.putExtra("Type", 3);
		intent.putExtra("Taskid", "306");
		intent.putExtra("Linkid", "L306");
		AbandonActivity form = open(AbandonActivity.class, intent).get();
		((EditText) form.findViewById(R.id.remarkEditText)).setText("   ");
		form.findViewById(R.id.okTextView).performClick();
		assertEquals("请输入结单说明", ShadowToast.getTextOfLatestToast());
		// Reopening with Type 1 gives the abandon form with its remark empty, which asks for a
		// reason instead.
		intent.putExtra("Type", 1);
		form = open(AbandonActivity.class, intent).get();
		form.findViewById(R.id.okTextView).performClick();
		assertEquals("请输入放弃原因", ShadowToast.getTextOfLatestToast());
		settle();
		// Neither form may have sent a request, and task 306 is still returned under "7".
		assertFalse(backend.calls().contains("saveTaskApply") || backend.calls().contains("cancleTask"));
		assertNotNull(task("getMyTask", "7", "306"));
	}

	@Test
	public void confirmsReceiptOfTheFrames() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MeMissionActivity mission = mission();
		// Task 305 on page 2 goes through the same detail-then-form path as a finish, but with no
		// photo.
		row(mission, 2, "305").findViewById(R.id.getTextView).performClick();
		CompetitiveTaskSettingActivity detail = next(mission);
		detail.findViewById(R.id.getImageView).performClick();
		ShadowActivity.IntentForResult confirm = shadowOf(detail).getNextStartedActivityForResult();
		AbandonActivity form = open(AbandonActivity.class, confirm.intent).get();
		((EditText) form.findViewById(R.id.remarkEditText)).setText("画面已收到,共两张");
		form.findViewById(R.id.okTextView).performClick();
		waitFor("confirm", form::isFinishing);
		shadowOf(detail).receiveResult(confirm.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		assertTrue(detail.isFinishing());
		assertNotNull(task("getMyTask", "7", "305"));
	}

	@Test
	public void showsTheEvaluationAndTheClearPhotos() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MeMissionActivity mission = mission();
		// The row's comment button on page 5 opens the finished task, and its right navigation
		// button opens the evaluation log.
		row(mission, 5, "309").findViewById(R.id.comTextView).performClick();
		CompetitiveTaskSettingActivity done = next(mission);
		done.findViewById(R.id.tv_navigation_right).performClick();
		CheckLogActivity log = next(done);
		ListView comments = ((PullToRefreshListView) log.findViewById(R.id.listView)).getRefreshableView();
		// More than two rows must appear before row 1, which holds the evaluation text, is read.
		waitFor("evaluation", () -> comments.getAdapter().getCount() > 2);
		assertEquals("画面平整,照片清晰,按时完成", ((TextView) comments.getAdapter().getView(1, null, comments)
				.findViewById(R.id.content)).getText().toString());

		// Adds 1 to the index for the list header so the click lands on task 308.
		list(mission, 4).getRefreshableView().performItemClick(null, shown(mission, 4).indexOf("308") + 1, 0);
		CompetitiveTaskSettingActivity review = next(mission);
		review.findViewById(R.id.zqhTextView).performClick();
		ClearPhotoActivity photos = next(review);
		GridView grid = ((PullToRefreshGridView) photos.findViewById(R.id.gridView)).getRefreshableView();
		// The clear-photo grid must show exactly one item, whose title is checked next.
		waitFor("clear photos", () -> grid.getAdapter().getCount() == 1);
		assertEquals("家电促销【1】", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.titleTextView)).getText().toString());
	}

	/** The row the page's adapter draws for the task. */
	static View row(MeMissionActivity mission, int index, String id) {
		// Fails if the task is not on that page, then builds the row with the adapter and no
		// recycled view, so its buttons can be clicked directly.
		MissionAdapter adapter = adapter(mission, index);
		int position = shown(mission, index).indexOf(id);
		assertTrue(id + " on page " + index, position >= 0);
		return adapter.getView(position, null, list(mission, index).getRefreshableView());
	}
}
