// Stand-in for Umeng share's ShareAction: collects what it is given; open() shows the share board
// as a plain list dialog, share() logs the share and reports its result to the UMShareListener.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {
	private static final String TAG = "ShareAction";

	private final Activity mActivity;
	private final List<SHARE_MEDIA> mDisplayList = new ArrayList<SHARE_MEDIA>();
	private final List<String> mButtons = new ArrayList<String>();
	private ShareBoardlistener mBoardListener;
	private SHARE_MEDIA mPlatform;
	private UMShareListener mListener;
	private String mTitle;
	private String mText;
	private UMImage mMedia;
	private String mTargetUrl;

	public ShareAction(Activity activity) {
		mActivity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
		mDisplayList.clear();
		mDisplayList.addAll(Arrays.asList(platforms));
		return this;
	}

	/** A board entry of the app's own, told apart by its show word. */
	public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
		mButtons.add(showWord);
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		mBoardListener = listener;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		mPlatform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		mListener = listener;
		return this;
	}

	public ShareAction withTitle(String title) {
		mTitle = title;
		return this;
	}

	public ShareAction withText(String text) {
		mText = text;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		mMedia = media;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		mTargetUrl = targetUrl;
		return this;
	}

	/** The share board: the platforms first, then the app's own entries. */
	public void open() {
		final int platforms = mDisplayList.size();
		String[] items = new String[platforms + mButtons.size()];
		for (int i = 0; i < platforms; i++) {
			items[i] = mDisplayList.get(i).name();
		}
		for (int i = 0; i < mButtons.size(); i++) {
			items[platforms + i] = mButtons.get(i);
		}
		new AlertDialog.Builder(mActivity).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which < platforms) {
					SHARE_MEDIA platform = mDisplayList.get(which);
					mBoardListener.onclick(new SnsPlatform(platform.name()), platform);
				} else {
					mBoardListener.onclick(new SnsPlatform(mButtons.get(which - platforms)), null);
				}
			}
		}).show();
	}

	/** The platform takes the share; the result reaches the listener on the main looper. */
	public void share() {
		android.util.Log.i(TAG, "share to " + mPlatform + ": title=" + mTitle + ", text=" + mText
				+ ", url=" + mTargetUrl + ", image=" + (mMedia != null));
		final SHARE_MEDIA platform = mPlatform;
		final UMShareListener listener = mListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onResult(platform);
			}
		});
	}
}
