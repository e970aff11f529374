/*
 * Robolectric tests for the task map of a logged-in member: markers grouped by status icon, the
 * status filter popup, the grab-order info window, search by task name, dialogs for an ordinary
 * member and for an incomplete profile, and the push red dot. `start` logs in the given phone,
 * launches MainActivity, waits for the marker count expected for that member and settles. The
 * helpers then read the same `map`: `icons` counts markers per icon resource, `filter` opens the
 * status popup, and `grabMarkerAt` finds a grab-order marker by latitude.
 */
package com.dalreria.dosing.map;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.SupportMapFragment;
import com.dalreria.dosing.AppTestBase;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.CompetitiveTaskSettingActivity;
import com.dalreria.dosing.activity.MainActivity;
import com.dalreria.dosing.activity.MyCodeActivity;
import com.dalreria.dosing.activity.SetingMeActivity;
import com.dalreria.dosing.model.CompetitiveTaskItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskMapTest extends AppTestBase {
	private MainActivity activity;
	private BaiduMap map;

	/**
	 * `markers` is the count expected for that member: 11 for MEMBER_PHONE and 5 for the two other
	 * members used here.
	 */
	private void start(String phone, int markers) {
		login(phone, MEMBER_PASSWORD);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dalreria.dosing");
		activity = (MainActivity) open(MainActivity.class, launch).get();
		map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.bmapView)).getBaiduMap();
		waitFor(markers + " markers", () -> map.getMarkers().size() == markers);
		settle();
	}

	private Map<Integer, Integer> icons() {
		// Counts markers per icon resource id; for example, three grab-order icons give
		// {icon_qiang: 3}. Map.equals ignores the map class, so the TreeMap compares equal to a
		// Map.of literal.
		Map<Integer, Integer> out = new TreeMap<Integer, Integer>();
		for (Marker m : map.getMarkers()) out.merge(m.getIcon().getResourceId(), 1, Integer::sum);
		return out;
	}

	private View filter() {
		activity.findViewById(R.id.missionTextView).performClick();
		// The filter options are inside the latest popup window shown for the application, which
		// the click on missionTextView opens.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private Marker grabMarkerAt(double lat) {
		// Both the grab-order icon and the exact latitude must match; get() throws
		// NoSuchElementException if no such marker is shown.
		return map.getMarkers().stream().filter(m -> m.getIcon().getResourceId() == R.drawable.icon_qiang
				&& m.getPosition().latitude == lat).findFirst().get();
	}

	@Test
	public void memberSeesTasksFiltersAndGrabs() {
		start(MEMBER_PHONE, 11);
		// Eleven markers across seven icons: 3 + 1 + 1 + 1 + 2 + 2 + 1 = 11.
		assertEquals(Map.of(R.drawable.icon_qiang, 3, R.drawable.icon_lingqu, 1, R.drawable.icon_huang, 1, R.drawable.icon_shouhua, 1,
				R.drawable.icon_zhixing, 2, R.drawable.icon_shenghe, 2, R.drawable.icon_wanjie, 1), icons());
		View filter = filter();
		filter.findViewById(R.id.doingTextView).performClick();
		filter.findViewById(R.id.sureTextView).performClick();
		// The running filter narrows the map to the two markers with the icon_zhixing icon.
		waitFor("running tasks", () -> map.getMarkers().size() == 2);
		assertEquals(Map.of(R.drawable.icon_zhixing, 2), icons());
		map.performMarkerClick(map.getMarkers().get(0));
		map.getInfoWindow().getView().performClick();
		// The info window of a running task starts an activity with "ShowType" 7; -1 stands for
		// the extra being absent.
		assertEquals(7, shadowOf(activity).getNextStartedActivity().getIntExtra("ShowType", -1));
		filter = filter();
		filter.findViewById(R.id.allTextView).performClick();
		filter.findViewById(R.id.sureTextView).performClick();
		// The "all" filter brings back all 11 markers.
		waitFor("all tasks", () -> map.getMarkers().size() == 11);
		map.performMarkerClick(grabMarkerAt(31.2389));
		View window = map.getInfoWindow().getView();
		assertEquals("待抢单", ((TextView) window.findViewById(R.id.titleTextView)).getText().toString());
		assertEquals("1\n抢单\n人数", ((TextView) window.findViewById(R.id.compettasknum)).getText().toString());
		// The grab-order window shows the task title, a grab count of 1 split over three lines,
		// and a distance of 1.83 km.
		assertEquals("距离:1.83公里", ((TextView) window.findViewById(R.id.distance)).getText().toString());
		activity.findViewById(R.id.mission_qiang).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CompetitiveTaskSettingActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("ShowType", -1));
		// The grab button opens CompetitiveTaskSettingActivity with "ShowType" 1 and the task
		// whose id is 301.
		assertEquals("301", ((CompetitiveTaskItem) next.getSerializableExtra("CompetitiveTaskItem")).getId());
	}

	@Test
	public void searchFindsTasksByName() {
		start(MEMBER_PHONE, 11);
		((EditText) activity.findViewById(R.id.sosoEditText)).setText("人民广场");
		activity.findViewById(R.id.searchImageView).performClick();
		// The place-name search matches three tasks.
		waitFor("matching tasks", () -> map.getMarkers().size() == 3);
		((EditText) activity.findViewById(R.id.sosoEditText)).setText("无此任务");
		activity.findViewById(R.id.searchImageView).performClick();
		waitFor("markers cleared", () -> map.getMarkers().isEmpty());
		// An unmatched name clears every marker and shows the no-task toast.
		assertEquals("未找到符合条件的任务", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ordinaryMemberGetsUpgradeDialog() {
		start("13800000001", 5);
		activity.findViewById(R.id.oneLinearLayout).performClick();
		// For this member, the oneLinearLayout tab narrows the five markers to four open tasks.
		waitFor("open tasks", () -> map.getMarkers().size() == 4);
		map.performMarkerClick(grabMarkerAt(31.2389));
		map.getInfoWindow().getView().performClick();
		Dialog dialog = shownDialog();
		// Clicking the grab-order window as an ordinary member shows the upgrade offer instead of
		// opening the task.
		assertEquals("普通会员没有该功能的操作权限,是否升级为高级会员?", ((TextView) dialog.findViewById(R.id.dialog_tv_message)).getText().toString());
		dialog.findViewById(R.id.dilaog_button3).performClick();
		// The dialog's button 3 opens MyCodeActivity.
		assertEquals(MyCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void incompleteProfileLeadsToProfileScreen() {
		start("13800000004", 5);
		// For this member the profile dialog appears on its own after start, so the test waits for
		// it.
		waitFor("profile dialog", () -> shownDialog() != null);
		Dialog dialog = shownDialog();
		assertEquals("未完善个人信息,是否前往完善?", ((TextView) dialog.findViewById(R.id.dialog_tv_message)).getText().toString());
		dialog.findViewById(R.id.dilaog_button3).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SetingMeActivity.class.getName(), next.getComponent().getClassName());
		// Accepting it opens SetingMeActivity with "updeteLevel" set to true.
		assertTrue(next.getBooleanExtra("updeteLevel", false));
	}

	@Test
	public void pushShowsRedDotUntilMissionTabOpened() {
		start(MEMBER_PHONE, 11);
		View red = activity.findViewById(R.id.redImageView);
		// A pushed message shows the red dot after a wait; opening the oneLinearLayout tab hides
		// it during the click.
		JPushInterface.pushMessage(activity, "新任务", "附近有新的抢单任务", null);
		waitFor("red dot", () -> red.getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.oneLinearLayout).performClick();
		assertEquals(View.GONE, red.getVisibility());
	}
}
