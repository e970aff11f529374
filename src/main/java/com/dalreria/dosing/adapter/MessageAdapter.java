/*
 * Shows stored MessageInfo rows in a list, one item each with title, time and text, recycling item
 * views through a ViewHolder kept in each view's tag. setData keeps the caller's list by
 * reference. After changing or replacing that list, the caller must call notifyDataSetChanged,
 * since nothing here does. Until setData is called the list is empty.
 */
package com.dalreria.dosing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.dao.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息: one row per stored push message, with its title, time and text.
 */
public class MessageAdapter extends BaseAdapter {

	private List<MessageInfo> iItems = new ArrayList<MessageInfo>();
	private LayoutInflater meInflater;

	public MessageAdapter(Context context) {
		meInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Keeps the caller's list itself.
	 */
	public void setData(List<MessageInfo> list) {
		// The list must not be null, because getCount and getView call into it directly.
		iItems = list;
	}

	public int getCount() {
		return iItems.size();
	}

	public Object getItem(int position) {
		return iItems.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they shift when the list changes and are not stable.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no view can be reused, so a new row is inflated and its holder
		// attached. Otherwise the holder saved in the tag is reused and only the texts are set
		// again.
		if (convertView == null) {
			convertView = meInflater.inflate(R.layout.adapter_message_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageInfo item = iItems.get(position);
		holder.titleTextView.setText(item.getTitle());
		holder.timeTextView.setText(item.getTime());
		holder.contentTextView.setText(item.getMessage());
		return convertView;
	}

	class ViewHolder {

		TextView titleTextView;
		TextView timeTextView;
		TextView contentTextView;

		ViewHolder(View convertView) {
			titleTextView = (TextView) convertView.findViewById(R.id.titleTextView);
			timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
			contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
		}
	}
}
