package com.dalreria.dosing.touchgallery.GalleryWidget;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalreria.dosing.Config;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows each picture of the list on its own page. With setHttp(true) the entries are server
 * pictures: a full address as it is, a bare name under Config.ImageUrl; otherwise they are
 * local file paths.
 */
public class UrlPagerAdapter extends BasePagerAdapter {

	private boolean isHttp = false;

	public UrlPagerAdapter(Context context, List<String> resources) {
		super(context, resources);
	}

	public void setHttp(boolean isHttp) {
		this.isHttp = isHttp;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		String item = mResources.get(position);
		String uri;
		if (!isHttp) {
			uri = "file://" + item;
		} else if (item.startsWith("http")) {
			uri = item;
		} else {
			uri = Config.ImageUrl + item;
		}
		ImageLoader.getInstance().displayImage(uri, imageView);
		return imageView;
	}
}
