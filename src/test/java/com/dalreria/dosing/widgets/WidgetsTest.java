/*
 * Checks four widgets on their own: CameraShowActivity's discard dialog, NavigationBar's tap
 * codes, GridPasswordView's six-digit entry, and SwipeMenuListView's swipe menu. Each is built on
 * a bare activity or started from an intent.
 */
package com.dalreria.dosing.widgets;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridelix.SwipeMenu;
import com.bridelix.SwipeMenuCreator;
import com.bridelix.SwipeMenuItem;
import com.bridelix.SwipeMenuListView;
import com.dalreria.dosing.AppTestBase;
import com.dalreria.dosing.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WidgetsTest extends AppTestBase {

	@Test
	public void backAsksFirstAndOnlyTheRightButtonDiscardsThePhoto() throws IOException {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.jpg");
		photo.createNewFile();
		// The activity gets the photo both in the url list and as path.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraShowActivity.class)
				.putStringArrayListExtra("url", new ArrayList<String>(Arrays.asList(photo.getPath())))
				.putExtra("path", photo.getPath());
		CameraShowActivity show = open(CameraShowActivity.class, intent).get();

		show.findViewById(R.id.img_btn_navigation_left).performClick();
		ECAlertDialog ask = (ECAlertDialog) shownDialog();
		assertEquals("是否放弃已拍图片?", ((TextView) ask.findViewById(com.dalreria.xdialog.R.id.dialog_tv_message)).getText().toString());
		// button1 only closes the dialog: the file stays and the activity keeps running.
		ask.findViewById(com.dalreria.xdialog.R.id.dilaog_button1).performClick();
		assertFalse(ask.isShowing());
		assertTrue(photo.exists());
		assertFalse(show.isFinishing());

		show.findViewById(R.id.img_btn_navigation_left).performClick();
		ECAlertDialog again = (ECAlertDialog) shownDialog();
		// button3 deletes the photo and finishes the activity.
		again.findViewById(com.dalreria.xdialog.R.id.dilaog_button3).performClick();
		assertFalse(again.isShowing());
		assertFalse(photo.exists());
		assertTrue(show.isFinishing());
	}

	@Test
	public void navigationBarReportsOneForLeftAndThreeForEitherRightButton() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		NavigationBar bar = new NavigationBar(screen, null);
		List<Integer> taps = new ArrayList<Integer>();
		// The listener gets one code per tap: 1 for the left button, 3 for the right text, and 3
		// again for the right image button.
		bar.setListener(taps::add);
		bar.setLeftBack();
		bar.setRightText("好友列表");
		bar.findViewById(R.id.img_btn_navigation_left).performClick();
		bar.findViewById(R.id.tv_navigation_right).performClick();
		bar.setRightButton(R.drawable.soso);
		bar.findViewById(R.id.img_btn_navigation_right).performClick();
		assertEquals(Arrays.asList(1, 3, 3), taps);
	}

	@Test
	public void gridPasswordViewReturnsTheSixDigitsTyped() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		GridPasswordView password = new GridPasswordView(screen, null);
		screen.setContentView(password);
		// Idling the main looper lets the view lay out before it takes focus and receives keys.
		ShadowLooper.idleMainLooper();
		assertTrue(password.requestFocus());
		// Seven digits are typed, and the seventh is dropped because only six fit.
		for (char c : "2581470".toCharArray()) {
			// KEYCODE_0 to KEYCODE_9 are consecutive, so '5' gives KEYCODE_0 + 5, which is
			// KEYCODE_5.
			int code = KeyEvent.KEYCODE_0 + c - '0';
			password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			password.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
		assertEquals("258147", password.getPassWord());
		password.clearPassword();
		assertEquals("", password.getPassWord());
	}

	@Test
	public void swipedRowReportsItsPositionMenuAndItemIndexUnlessSlideIsOff() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeMenuListView list = new SwipeMenuListView(screen, null);
		list.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
			}

			// Only this overload, given the position, adds items: two per row, each 80 wide.
			@Override
			public void create(SwipeMenu menu, int position) {
				for (String title : new String[] { "上传", "删除" }) {
					SwipeMenuItem item = new SwipeMenuItem(screen);
					item.setWidth(80);
					item.setTitle(title);
					menu.addMenuItem(item);
				}
			}
		});
		List<Object> tapped = new ArrayList<Object>();
		list.setOnMenuItemClickListener((position, menu, index) -> {
			// Records the position, the menu's item count and the item's index, then returns
			// false.
			tapped.addAll(Arrays.asList(position, menu.getMenuItems().size(), index));
			return false;
		});
		list.setAdapter(new ArrayAdapter<String>(screen, android.R.layout.simple_list_item_1, Arrays.asList("今天", "昨天", "前天")));
		screen.setContentView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		ShadowLooper.idleMainLooper();

		ViewGroup row = (ViewGroup) list.getChildAt(1);
		// With slide off, the swipe leaves the row unscrolled; with slide on, the row scrolls to
		// show its menu.
		list.setSlide(false);
		swipe(list, row);
		assertEquals(0, row.getScrollX());
		list.setSlide(true);
		swipe(list, row);
		assertTrue(row.getScrollX() > 0);
		((ViewGroup) row.getChildAt(1)).getChildAt(1).performClick();
		assertEquals(Arrays.asList(1, 2, 1), tapped);
	}

	private static void swipe(SwipeMenuListView list, ViewGroup row) {
		// The touches run through the middle of the row's height.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// x runs 250, 200, 150, 100, 50 while i runs 0 to 4. That gives DOWN at 250, MOVE at the
		// three middle points and UP at 50, each 20 ms after the last: a 200-pixel drag to the
		// left.
		for (int x = 250, i = 0; x >= 50; x -= 50, i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : x == 50 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y, 0));
		}
	}
}
