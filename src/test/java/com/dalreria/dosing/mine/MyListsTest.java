/*
 * Drives the member's own list screens for collections, comments, transfer applications and fault
 * reports against the test backend. Each test checks the first data rows and what tapping a row
 * opens. The helpers at the end unwrap each pull-to-refresh view to its inner ListView and wait
 * until the wrapped adapter holds data. They then render single rows straight from the adapter, so
 * the tests read data rows from position 1 onward. Robolectric records started intents without
 * launching them, so each test opens the next screen itself from the recorded intent.
 */
package com.dalreria.dosing.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalreria.dosing.App;
import com.dalreria.dosing.AppTestBase;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.MainPointDetailsActivity;
import com.dalreria.dosing.activity.MyCollectionActivity;
import com.dalreria.dosing.activity.MyCommentActivity;
import com.dalreria.dosing.activity.MyDiaoChuActivity;
import com.dalreria.dosing.activity.MyDiaoChuDetailsActivity;
import com.dalreria.dosing.activity.MyFixActivity;
import com.dalreria.dosing.activity.MyFixDetailsActivity;
import com.dalreria.dosing.model.TaskFramediaItem;
import com.dalreria.dosing.widgets.NavigationBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyListsTest extends AppTestBase {

	@Test
	public void collectedPointIsListedAndOpens() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MyCollectionActivity screen = open(MyCollectionActivity.class, null).get();
		ListView rows = rows(screen, R.id.listView);
		View row = row(rows, 1);
		assertEquals("点位路径:静安中心大厦A座1单元1号梯右框", text(row, R.id.pointTextView));
		assertEquals("收藏时间:2024-06-06 09:00:00", text(row, R.id.timeTextView));
		// Position and id 1 match the row rendered above, so the screen's item listener resolves
		// the same first data item that was just checked.
		rows.performItemClick(row, 1, 1);

		// The point screen is built from the intent the list screen tried to start, so it receives
		// exactly the extras the list put there.
		MainPointDetailsActivity point = open(MainPointDetailsActivity.class, shadowOf(screen).getNextStartedActivity()).get();
		TextView name = point.findViewById(R.id.pointTextView);
		// The point's name arrives asynchronously from the backend, so the test waits until the
		// text view is no longer empty.
		waitFor("point", () -> name.getText().length() > 0);
		assertEquals("A座1单元1号梯(右框)", name.getText().toString());
	}

	@Test
	public void postedCommentIsListedWithItsReview() {
		// This account's comments include one still awaiting review and one already approved,
		// which the second row checks.
		login("13800000003", "abc123");
		MyCommentActivity screen = open(MyCommentActivity.class, null).get();
		ListView rows = rows(screen, R.id.listView);
		View row = row(rows, 1);
		assertEquals("右框边角翘起", text(row, R.id.content));
		assertEquals("(待审核)", text(row, R.id.typeTextView));
		assertEquals("项目名称:静安中心大厦", text(row, R.id.taskName));
		assertEquals("(通过)", text(row(rows, 2), R.id.typeTextView));
		rows.performItemClick(row, 1, 1);
		// The tapped comment is passed on as a serializable extra under "ProjectListItem", and its
		// tfid ties it to the commented point.
		TaskFramediaItem item = (TaskFramediaItem) shadowOf(screen).getNextStartedActivity().getSerializableExtra("ProjectListItem");
		assertEquals("F10102", item.getTfid());
	}

	@Test
	public void applicationReachesServerAndTopsTheList() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MyDiaoChuActivity screen = open(MyDiaoChuActivity.class, null).get();
		ListView applies = rows(screen, R.id.listViewsearch);
		assertEquals("申请被驳回", text(row(applies, 1), R.id.stateTextView));
		screen.findViewById(R.id.submitTextView).performClick();
		// The apply button starts the details screen for a result, so the result can later be
		// handed back with receiveResult.
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();

		MyDiaoChuDetailsActivity details = open(MyDiaoChuDetailsActivity.class, started.intent).get();
		ListView tasks = rows(details, R.id.listViewsearch);
		assertEquals(4, count(tasks));
		((EditText) details.findViewById(R.id.contentEditText)).setText("家中有事,申请调出");
		// The call count is taken before submitting, so the check after the refused submit proves
		// that no request went out.
		int sent = backend.calls().size();
		details.findViewById(R.id.submitTextView).performClick();
		assertEquals("请选择调处任务", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, backend.calls().size());

		details.findViewById(R.id.img_btn_navigation_right).performClick();
		EditText search = details.findViewById(R.id.sosoEditText);
		// Robolectric does not move focus when text is set, so the search field is given focus by
		// hand as a tap would.
		shadowOf(details).setCurrentFocus(search);
		search.setText("换画");
		details.findViewById(R.id.sosoImageButton).performClick();
		// The search stores the matched task index as a string in App; one is added because the
		// adapter places the header before the data rows, e.g. a match at index 2 is rendered at
		// position 3.
		int found = Integer.parseInt(App.getInstance().getSindex());
		assertEquals("人民广场换画", text(row(tasks, found + 1), R.id.nameTextView));
		row(tasks, found + 1).findViewById(R.id.checkBox).performClick();
		details.findViewById(R.id.submitTextView).performClick();
		// The details screen finishes only after the backend accepts the application, so waiting
		// for isFinishing waits for that answer.
		waitFor("applied", details::isFinishing);
		Intent result = shadowOf(details).getResultIntent();
		// The result code and intent are passed back as Android would, and the list screen is
		// expected to put the new application at its top.
		shadowOf(screen).receiveResult(started.intent, shadowOf(details).getResultCode(), result);
		assertEquals("人民广场换画", text(row(applies, 1), R.id.nameTextView));
		assertEquals("未处理", text(row(applies, 1), R.id.stateTextView));

		// A freshly opened list loads from the backend again, so seeing the application here shows
		// it was stored on the server and not only added locally.
		ListView reloaded = rows(open(MyDiaoChuActivity.class, null).get(), R.id.listViewsearch);
		assertEquals("人民广场换画", text(row(reloaded, 1), R.id.nameTextView));
		assertEquals("未处理", text(row(reloaded, 1), R.id.stateTextView));
	}

	@Test
	public void faultReportIsListedWithItsState() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		MyFixActivity screen = open(MyFixActivity.class, null).get();
		ListView rows = rows(screen, R.id.listViewsearch);
		View row = row(rows, 1);
		assertEquals("DM10103", text(row, R.id.pointTextView));
		assertEquals("未修好", text(row, R.id.fixTextView));
		rows.performItemClick(row, 1, 1);

		MyFixDetailsActivity details = open(MyFixDetailsActivity.class, shadowOf(screen).getNextStartedActivity()).get();
		// The navigation bar title carries the report's review state.
		assertEquals("报修详情(已审核未通过)", ((NavigationBar) details.findViewById(R.id.nav_bar)).getTitle());
		assertEquals("静安中心大厦", ((TextView) details.findViewById(R.id.name)).getText().toString());
		assertEquals("灯箱不亮", ((TextView) details.findViewById(R.id.type)).getText().toString());
	}

	/** The list inside a pull-to-refresh view, once its first answer is shown. */
	private static ListView rows(Activity screen, int id) {
		ListView list = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
		// Waiting for a non-zero count means the first backend answer has been turned into rows.
		waitFor("rows", () -> count(list) > 0);
		return list;
	}

	private static int count(ListView list) {
		// The wrapped adapter is counted so that header and footer views added by the
		// pull-to-refresh list are left out; it stays 0 until data arrives.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private static View row(ListView list, int position) {
		// A new view is rendered with no convertView, so the row can be read even when the list
		// has not laid out its children; positions include the header.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
