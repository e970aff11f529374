/*
 * Robolectric tests for the map home screen while no member is logged in: project markers after
 * the first location fix, opening a project from its info window, search by building name, zoom
 * limits, relocation, and the tabs that require login. `start` launches MainActivity from the
 * package's launch intent, gets the BaiduMap from the map fragment and waits for five project
 * markers. Every test calls it first, so the two fields are always set before use. The search and
 * latitude helpers then act on that same map.
 */
package com.dalreria.dosing.map;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.SupportMapFragment;
import com.dalreria.dosing.AppTestBase;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.LoginActivity;
import com.dalreria.dosing.activity.MainActivity;
import com.dalreria.dosing.activity.ProjectDetailsActivity;
import com.dalreria.dosing.model.CompetitiveTaskItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MapHomeTest extends AppTestBase {
	/**
	 * Set by start(); both fields are null until a test calls it.
	 */
	private MainActivity activity;
	private BaiduMap map;

	private void start() {
		// The launch intent is taken from the package manager, so MainActivity opens as it would
		// from the launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dalreria.dosing");
		activity = (MainActivity) open(MainActivity.class, launch).get();
		map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.bmapView)).getBaiduMap();
		// Five markers is the project count this screen shows after its first location fix; the
		// tests below compare against it.
		waitFor("project markers", () -> map.getMarkers().size() == 5);
	}

	private List<Double> latitudes() {
		// Sorting makes the comparison independent of marker order; for example, the five project
		// markers give [31.032, 31.1957, 31.2288, 31.2325, 31.2389].
		return map.getMarkers().stream().map(m -> m.getPosition().latitude).sorted().collect(Collectors.toList());
	}

	private void search(String text) {
		((EditText) activity.findViewById(R.id.sosoEditText)).setText(text);
		// Results arrive later, so callers wait on the marker count instead of asserting right
		// after the click.
		activity.findViewById(R.id.searchImageView).performClick();
	}

	@Test
	public void firstFixShowsNearProjectsAndOpensOne() {
		start();
		// After the first fix, the map target sits at latitude 31.2304, within a tolerance of
		// 1e-9.
		assertEquals(31.2304, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(List.of(31.032, 31.1957, 31.2288, 31.2325, 31.2389), latitudes());
		// Picks the marker by exact latitude; get() throws NoSuchElementException if no marker
		// matches.
		Marker jingan = map.getMarkers().stream().filter(m -> m.getPosition().latitude == 31.2325).findFirst().get();
		map.performMarkerClick(jingan);
		TextView name = map.getInfoWindow().getView().findViewById(R.id.taskname);
		assertEquals("名称:静安中心大厦", name.getText().toString());
		map.getInfoWindow().getView().performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProjectDetailsActivity.class.getName(), next.getComponent().getClassName());
		// Clicking the info window starts ProjectDetailsActivity with the chosen
		// CompetitiveTaskItem in the "ProjectListItem" extra, building number B001.
		assertEquals("B001", ((CompetitiveTaskItem) next.getSerializableExtra("ProjectListItem")).getBuildingno());
	}

	@Test
	public void searchByBuildingName() {
		start();
		search("外滩");
		waitFor("one marker", () -> map.getMarkers().size() == 1);
		// The search term leaves only the marker at 31.2389.
		assertEquals(List.of(31.2389), latitudes());
		search("不存在的大厦");
		waitFor("markers cleared", () -> map.getMarkers().isEmpty());
		// A search with no match removes every marker and shows the no-project toast.
		assertEquals("未找到符合条件的项目", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.sosoEditText)).setText("");
		// Clearing the text restores all five markers without another search click, so the field
		// reacts to text changes on its own.
		waitFor("all projects again", () -> map.getMarkers().size() == 5);
	}

	@Test
	public void zoomAndRelocate() {
		start();
		activity.findViewById(R.id.map_d).performClick();
		// map_d sets the zoom to exactly 13, hence a delta of 0.
		assertEquals(13f, map.getMapStatus().zoom, 0f);
		for (int i = 0; i < 10; i++) {
			activity.findViewById(R.id.map_x).performClick();
		}
		// Ten presses of map_x from zoom 13 are expected to reach the map's minimum zoom and stay
		// there, with the minimum-zoom toast as the last one shown.
		assertEquals(map.getMinZoomLevel(), map.getMapStatus().zoom, 0f);
		assertEquals("已经达到最小缩放", ShadowToast.getTextOfLatestToast());
		search("不存在的大厦");
		waitFor("markers cleared", () -> map.getMarkers().isEmpty());
		activity.findViewById(R.id.map_loc).performClick();
		// After a failed search empties the map, map_loc reloads all five projects.
		waitFor("projects reloaded", () -> map.getMarkers().size() == 5);
	}

	@Test
	public void loggedOutTabsAskForLogin() {
		start();
		int[] views = { R.id.fourLinearLayout, R.id.oneLinearLayout, R.id.setingTextView };
		String[] types = { "Main_Me", "Main_Mission", "Main_Set" };
		// The two arrays run in parallel: clicking views[i] must open LoginActivity with types[i]
		// as "LoginType". getNextStartedActivity removes each intent it returns, so every pass
		// reads the intent from its own click.
		for (int i = 0; i < views.length; i++) {
			activity.findViewById(views[i]).performClick();
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(types[i], next.getStringExtra("LoginType"));
		}
	}
}
