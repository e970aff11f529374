/*
 * Feeds a list in which each ClearPhotoItem becomes a single title row showing the design name
 * followed by the total count in 【】 brackets. The list is managed the same way as the other
 * adapters: add, clear, replace or append. Any of these needs a notifyDataSetChanged from the
 * caller before it shows.
 */
package com.dalreria.dosing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.model.ClearPhotoItem;

import java.util.ArrayList;
import java.util.List;

public class ClearPhotoAdapter extends BaseAdapter {
	private Context mContext;
	private List<ClearPhotoItem> iItems = new ArrayList<>();
	private LayoutInflater meInflater;

	public ClearPhotoAdapter(Context context) {
		mContext = context;
		meInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The index must be between 0 and the current size; otherwise List.add throws
	 * IndexOutOfBoundsException.
	 */
	public void addItem(int index, ClearPhotoItem it) {
		iItems.add(index, it);
	}

	public void addItem(ClearPhotoItem it) {
		iItems.add(it);
	}

	public void removeItems() {
		iItems.clear();
	}

	/**
	 * 设置列表
	 */
	public void setListItems(List<ClearPhotoItem> lit) {
		// Stores the caller's list by reference, so later changes through this adapter also change
		// that list.
		iItems = lit;
	}

	/**
	 * 追加到列表
	 */
	public void addList(List<ClearPhotoItem> lit) {
		iItems.addAll(lit);
	}

	@Override
	public int getCount() {
		return iItems.size();
	}

	@Override
	public ClearPhotoItem getItem(int position) {
		return iItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so inserting with addItem(index, …) changes the ids of
		// every row after that index.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = meInflater.inflate(R.layout.adapter_clearphoto_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// For example, designname "A" and totalnum 5 give "A【5】". A null field prints as "null"
		// through string concatenation.
		holder.titleTextView.setText(getItem(position).getDesignname() + "【" + getItem(position).getTotalnum() + "】");

		return convertView;

	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	class ViewHolder {
		TextView titleTextView;

		ViewHolder(View convertView) {
			titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
		}
	}
}
