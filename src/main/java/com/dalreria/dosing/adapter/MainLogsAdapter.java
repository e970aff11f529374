/*
 * Holds android.os.Message items for a home-page list. getView inflates the adapter_main_news_item
 * layout and looks up its name, send, call and give-up text views once into a holder stored as the
 * row's tag. It hands back recycled rows with their existing holder.
 */
package com.dalreria.dosing.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalreria.dosing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页动态
 * 
 */
public class MainLogsAdapter extends BaseAdapter {

	/**
	 * setListItems replaces this reference with the caller's list, so addItem and removeItems then
	 * change that list.
	 */
	private List<Message> iItems = new ArrayList<Message>();
	private LayoutInflater meInflater;
	private Context mContext;

	public MainLogsAdapter(Context context) {
		this.mContext = context;
		meInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(Message it) {
		iItems.add(it);
	}

	public void removeItems() {
		iItems.clear();
	}

	public void setListItems(List<Message> lit) {
		iItems = lit;
	}

	public Object getItem(int position) {
		return iItems.get(position);
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	public int getCount() {
		return iItems.size();
	}

	/**
	 * The position doubles as the id, so ids shift when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid
		// unneccessary calls to findViewById() on each row.
		ViewHolder holder;
		if (convertView == null) {
			convertView = meInflater.inflate(R.layout.adapter_main_news_item, parent, false);
			// A newly inflated row has no holder yet; one is created below and attached as the
			// tag.
			holder = null;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Lazy initialize the holder
		if (holder == null) {
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		return convertView;
	}

	class ViewHolder {

		TextView nameTextView;
		TextView sendTextView;
		TextView callTextView;
		TextView giveupTextView;

		ViewHolder(View convertView) {

			nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
			sendTextView = (TextView) convertView.findViewById(R.id.sendTextView);
			callTextView = (TextView) convertView.findViewById(R.id.callTextView);
			giveupTextView = (TextView) convertView.findViewById(R.id.giveupTextView);
		}
	}

}
