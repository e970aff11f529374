/*
 * Holds the look of one item in a row's swipe menu as plain settable values. MenuRow in
 * SwipeMenuListView reads them to build the item's view, and adds an icon or a title only when one
 * is set.
 */
package com.bridelix;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One menu item: its width in pixels, background, icon and title.
 */
public class SwipeMenuItem {

	private Context mContext;
	private Drawable background;
	private int width;
	private Drawable icon;
	private String title;
	private int titleColor;
	private int titleSize;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * This becomes the pixel width of the item's view, and a menu's item widths add up to how far
	 * its row can slide.
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public Drawable getIcon() {
		return icon;
	}

	/**
	 * Loads the drawable at once from the context's resources; until this is called the icon stays
	 * null and no icon view is built.
	 */
	public void setIcon(int resId) {
		this.icon = mContext.getResources().getDrawable(resId);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	/**
	 * In sp.
	 */
	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}
}
