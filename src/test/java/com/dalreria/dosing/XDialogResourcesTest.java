/*
 * Inflates common_dialog_generic through the xdialog R class and checks that four ids resolve to
 * views of the expected kind.
 */
package com.dalreria.dosing;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * The ids written in com.dalreria.xdialog.R name the app's own dialog resources.
 */
@RunWith(RobolectricTestRunner.class)
public class XDialogResourcesTest {

	@Test
	public void dialogLayoutInflatesThroughXdialogIds() {
		View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(com.dalreria.xdialog.R.layout.common_dialog_generic, null);
		// A missing id makes findViewById return null, and null fails instanceof, so either a
		// wrong id or a wrong view type fails the test.
		assertTrue(root.findViewById(com.dalreria.xdialog.R.id.dialog_tv_title) instanceof TextView);
		assertTrue(root.findViewById(com.dalreria.xdialog.R.id.dialog_tv_message) instanceof TextView);
		assertTrue(root.findViewById(com.dalreria.xdialog.R.id.dilaog_button1) instanceof Button);
		assertTrue(root.findViewById(com.dalreria.xdialog.R.id.dilaog_button3) instanceof Button);
	}
}
