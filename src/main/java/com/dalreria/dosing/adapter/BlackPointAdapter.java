/*
 * Feeds a list of black-point records, one row per BlackpointListItem with its time, its type name
 * and one dot image for each point. Items arrive through addItem, addList or setListItems. None of
 * these calls notifyDataSetChanged, so the caller has to refresh the list view. Rows are reused
 * through a ViewHolder kept in each view's tag.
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
import android.widget.TextView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.model.BlackpointListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑点详情记录
 */

public class BlackPointAdapter extends BaseAdapter {
	private Context mContext;
	private List<BlackpointListItem> iItems = new ArrayList<>();
	private LayoutInflater meInflater;

	public BlackPointAdapter(Context context) {
		mContext = context;
		meInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(BlackpointListItem it) {
		iItems.add(it);
	}

	public void removeItems() {
		iItems.clear();
	}

	/**
	 * 设置列表
	 */
	public void setListItems(List<BlackpointListItem> lit) {
		// Keeps the given list itself rather than a copy, so later addItem, addList and
		// removeItems change the caller's list. The list must not be null, because getCount reads
		// its size.
		iItems = lit;
	}

	/**
	 * 追加到列表
	 */
	public void addList(List<BlackpointListItem> lit) {
		iItems.addAll(lit);
	}

	@Override
	public int getCount() {
		return iItems.size();
	}

	@Override
	public Object getItem(int position) {
		return iItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = meInflater.inflate(R.layout.adapter_blackpointdetails_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A timestamp with a "T" between the date and the time is shown with a space there. An
		// empty or null value sets blank text, so a reused row does not keep the previous item's
		// time.
		if (!TextUtils.isEmpty(iItems.get(position).getCreatetime())) {
			holder.timeTextView.setText(iItems.get(position).getCreatetime().replace("T", " "));
		} else {
			holder.timeTextView.setText("");
		}
		holder.typeTextView.setText(iItems.get(position).getTypename());
		// A reused row still holds the previous item's dots, so they are removed before the new
		// ones are added.
		holder.hd_LinearLayout.removeAllViews();
		if (iItems.get(position).getPointnum() != null) {
			// Adds one dot image per point. For example, a pointnum of 3 gives three dots and
			// 黑点数量:3. A null pointnum adds no dots and shows the count as 0.
			for (int i = 0; i < iItems.get(position).getPointnum(); i++) {
				ImageView mText = new ImageView(mContext);
				mText.setBackgroundResource(R.drawable.heidian);
				mText.setPadding(3, 3, 3, 3);
				holder.hd_LinearLayout.addView(mText);
			}
			holder.countTextView.setText("黑点数量:" + iItems.get(position).getPointnum());
		} else {
			holder.countTextView.setText("黑点数量:0");
		}

		return convertView;

	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	/**
	 * Looks up each row's child views once, when the row is inflated, so reused rows skip
	 * findViewById.
	 */
	class ViewHolder {
		TextView timeTextView, typeTextView, countTextView;
		ImageView pointImageView;
		LinearLayout hd_LinearLayout;

		ViewHolder(View convertView) {
			timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
			typeTextView = (TextView) convertView.findViewById(R.id.typeTextView);
			hd_LinearLayout = (LinearLayout) convertView.findViewById(R.id.hd_LinearLayout);
			countTextView = (TextView) convertView.findViewById(R.id.countTextView);
		}
	}
}
