/*
 * Supplies list rows for a collection of android.os.Message objects. For each row it inflates one
 * fixed item layout and caches the row's name view in a ViewHolder, which is stored as the view's
 * tag. Callers fill the list with addItem, removeItems or setListItems and then notify the list
 * view. No field of a Message is written into the row.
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

public class TabPicplacedongdanyuantiAdapter extends BaseAdapter {
	private List<Message> iItems = new ArrayList<Message>();
	private LayoutInflater meInflater;
	private Context mContext;

	public TabPicplacedongdanyuantiAdapter( Context context) {
		this.mContext = context;
		this.meInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(Message item) {
		iItems.add(item);
	}

	public void removeItems() {
		iItems.clear();
	}

	/**
	 * Keeps the caller's list itself, so later addItem and removeItems change that same list. A
	 * null list makes getCount throw.
	 */
	public void setListItems(List<Message> items) {
		iItems = items;

	}

	public Object getItem(int position) {
		return iItems.get(position);
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	@Override
	public int getCount() {
		return iItems.size();
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id changes whenever items are inserted or removed
		// before it.
		return position;
	}

	static class ViewHolder {
		private TextView nameTextView;

		ViewHolder(View convertView) {
			nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its holder as the tag, so inflation and findViewById run
		// only for rows that are new.
		if (convertView == null){
			convertView = meInflater.inflate(R.layout.adapter_tabpic_place_danyuanti_item, parent,false);
			if(holder==null){
				holder =new ViewHolder(convertView);
				convertView.setTag(holder);
			}
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

		return convertView;
	}


}
