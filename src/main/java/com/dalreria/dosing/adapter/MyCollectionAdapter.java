/*
 * Shows a list of collection items, each row giving a labelled point path, a collection time and
 * an optional picture. Items can be added one at a time, appended in bulk with addList, or
 * replaced by reference with setListItems. getView recycles rows through a holder stored as the
 * view's tag and fills every shown field on each call. Missing text gets -- placeholders, and the
 * picture area is hidden when there is no picture URL.
 */
package com.dalreria.dosing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.model.CollectionItem;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionAdapter extends BaseAdapter {

	private List<CollectionItem> iItems = new ArrayList<CollectionItem>();
	private LayoutInflater meInflater;
	private Context mContext;

	public MyCollectionAdapter(Context context) {
		this.mContext = context;
		meInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(CollectionItem it) {
		iItems.add(it);
	}

	public void addList(List<CollectionItem> lit) {
		// Appends to the current list, which after setListItems is the caller's own list.
		iItems.addAll(lit);
	}

	public void removeItems() {
		iItems.clear();
	}

	public void setListItems(List<CollectionItem> lit) {
		iItems = lit;
	}

	public CollectionItem getItem(int position) {
		return iItems.get(position);
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	public int getCount() {
		return iItems.size();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid
		// unneccessary calls to findViewById() on each row.
		ViewHolder holder;
		if (convertView == null) {
			convertView = meInflater.inflate(R.layout.adapter_collection_item,
					parent, false);
			// A new row has no holder yet, so one is created and tagged below.
			holder = null;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Lazy initialize the holder
		if (holder == null) {
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		// TextUtils.isEmpty treats null and empty alike, so either shows the -- placeholder after
		// the label.
		if (!TextUtils.isEmpty(iItems.get(position).getTitle())) {
			holder.pointTextView
					.setText("点位路径:" + iItems.get(position).getTitle());
		} else {
			holder.pointTextView.setText("点位路径:--");
		}
		if (!TextUtils.isEmpty(iItems.get(position).getCollectiontime())) {
			// The collection time is shown with its T separator replaced by a space.
			holder.timeTextView.setText("收藏时间:"
					+ iItems.get(position).getCollectiontime().replace("T", " "));
		} else {
			holder.timeTextView.setText("收藏时间:--");
		}

		if (!TextUtils.isEmpty(iItems.get(position).getUppicurl())) {
			// a recycled row may have had the image area hidden
			holder.imageLinearLayout.setVisibility(View.VISIBLE);
			// The stored value is appended to Config.ImageUrl; for example, a value of p/1.jpg is
			// loaded from Config.ImageUrl followed by p/1.jpg into the first picture view.
			String pic = iItems.get(position).getUppicurl();
			ImageLoader.getInstance().displayImage(
					Config.ImageUrl + pic, holder.pic1ImageView);
		} else {
			// With no picture, the whole image area is hidden with GONE so it takes no row space.
			holder.imageLinearLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Views looked up once per inflated row and reused while the row is recycled.
	 */
	class ViewHolder {

		LinearLayout imageLinearLayout;
		ImageView pic1ImageView;
		ImageView pic2ImageView;
		ImageView pic3ImageView;
		TextView timeTextView;
		TextView pointTextView;
		RatingBar ratingbar1;
		RatingBar ratingbar2;
		RatingBar ratingbar3;

		ViewHolder(View convertView) {

			imageLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.imageLinearLayout);
			timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
			pointTextView = (TextView) convertView.findViewById(R.id.pointTextView);
			pic1ImageView = (ImageView) convertView.findViewById(R.id.pic1ImageView);
			pic2ImageView = (ImageView) convertView.findViewById(R.id.pic2ImageView);
			pic3ImageView = (ImageView) convertView.findViewById(R.id.pic3ImageView);
		}
	}

}
