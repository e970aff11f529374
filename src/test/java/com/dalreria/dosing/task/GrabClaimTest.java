/*
 * Tests the competitive-task detail screen in its three ShowType modes. Mode 0 shows a task to
 * grab and opens mode 1, the bid form, for a result. The form posts the bid, shows a waiting
 * dialog, and passes UpdateCompetitiveTask back, which closes the detail screen as well. Mode 2
 * claims a task the member already holds. Each test then reads the task again through the task
 * helper to check the state the backend keeps.
 */
package com.dalreria.dosing.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalreria.dosing.AppTestBase;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.CompetitiveTaskSettingActivity;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.dalreria.dosing.widgets.ECAlertDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GrabClaimTest extends AppTestBase {

	/**
	 * Opens the detail screen with the given ShowType and the task item as extras.
	 */
	private static CompetitiveTaskSettingActivity detail(int showType, CompetitiveTaskItem task) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompetitiveTaskSettingActivity.class);
		intent.putExtra("ShowType", showType);
		intent.putExtra("CompetitiveTaskItem", task);
		return open(CompetitiveTaskSettingActivity.class, intent).get();
	}

	/**
	 * Fills the price and remark fields, then presses send; a rejected bid shows only a toast.
	 */
	private static void bid(Activity form, String price, String remark) {
		((EditText) form.findViewById(R.id.priceEditText)).setText(price);
		((EditText) form.findViewById(R.id.remarkEditText)).setText(remark);
		form.findViewById(R.id.sendTextView).performClick();
	}

	@Test
	public void grabsATaskWithPriceAndRemark() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		CompetitiveTaskSettingActivity detail = detail(0, task("getCompetitiveTask", "3", "301"));
		detail.findViewById(R.id.getImageView).performClick();
		ShadowActivity.IntentForResult grab = shadowOf(detail).getNextStartedActivityForResult();
		// The grab button starts the same activity for a result, now in mode 1 (the bid form).
		assertEquals(1, grab.intent.getIntExtra("ShowType", -1));

		CompetitiveTaskSettingActivity form = open(CompetitiveTaskSettingActivity.class, grab.intent).get();
		bid(form, "288.50", "本周六完成上画");
		// The waiting dialog appears only after the bid has been accepted.
		waitFor("wait dialog", () -> shownDialog() instanceof ECAlertDialog);
		Dialog wait = shownDialog();
		assertEquals("等待发单人选择接单人", ((TextView) wait.findViewById(com.dalreria.xdialog.R.id.dialog_tv_message)).getText().toString());
		// The dialog's second button closes it, and the form then finishes with its result.
		wait.findViewById(com.dalreria.xdialog.R.id.dilaog_button2).performClick();
		assertTrue(form.isFinishing());
		Intent result = shadowOf(form).getResultIntent();
		assertTrue(result.getBooleanExtra("UpdateCompetitiveTask", false));
		// Passing the form's result back makes the detail screen finish too.
		shadowOf(detail).receiveResult(grab.intent, Activity.RESULT_OK, result);
		assertTrue(detail.isFinishing());

		// Read again under "4", task 301 now has a count of "2" and keeps the bid price exactly as
		// typed.
		CompetitiveTaskItem after = task("getCompetitiveTask", "4", "301");
		assertEquals("2", after.getCompettasknum());
		assertEquals("288.50", after.getActprice());
	}

	@Test
	public void refusesABadBidWithoutAsking() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		CompetitiveTaskSettingActivity form = detail(1, task("getCompetitiveTask", "3", "301"));
		// Three decimal places are rejected as a bad price.
		bid(form, "100.505", "本周六完成上画");
		assertEquals("抢单价格输入有误", ShadowToast.getTextOfLatestToast());
		// 360.01 is over the task's total, while 360 passes the price checks below, so the limit
		// is inclusive.
		bid(form, "360.01", "本周六完成上画");
		assertEquals("抢单价格不能高于总价格", ShadowToast.getTextOfLatestToast());
		// A remark of only spaces counts as empty.
		bid(form, "360", "  ");
		assertEquals("抢单说明输入内容不能为空", ShadowToast.getTextOfLatestToast());
		// 101 characters, one over the remark limit.
		bid(form, "360", new String(new char[101]).replace('\0', '画'));
		assertEquals("抢单说明文字不能超过一百字", ShadowToast.getTextOfLatestToast());
		// Task 302 is past its deadline, so even a valid bid is refused.
		form = detail(1, task("getCompetitiveTask", "3", "302"));
		bid(form, "100", "本周六完成上画");
		assertEquals("任务已过期", ShadowToast.getTextOfLatestToast());
		settle();
		// None of the refusals may have reached the backend, and task 301's count stays at "1".
		assertFalse(backend.calls().contains("competitiveTask"));
		assertEquals("1", task("getCompetitiveTask", "3", "301").getCompettasknum());
	}

	@Test
	public void claimsATaskToClaim() {
		login(MEMBER_PHONE, MEMBER_PASSWORD);
		// Mode 2 claims task 303 from the member's getMyTask list under "2".
		CompetitiveTaskSettingActivity detail = detail(2, task("getMyTask", "2", "303"));
		detail.findViewById(R.id.getImageView).performClick();
		waitFor("claim", detail::isFinishing);
		assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
		// After claiming, the task is returned under "6".
		assertEquals("303", task("getMyTask", "6", "303").getId());
	}
}
