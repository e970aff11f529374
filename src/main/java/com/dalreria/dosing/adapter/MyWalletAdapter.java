/*
 * Builds list rows from OperItem records, each showing the operator and the operation time,
 * inflated from adapter_mywalk_item. The backing list is changed through the add, clear and
 * replace methods, which don't notify the view, so callers must call notifyDataSetChanged. Rows
 * are reused through a ViewHolder kept in the view's tag.
 */
package com.dalreria.dosing.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.model.OperItem;

import java.util.ArrayList;
import java.util.List;

public class MyWalletAdapter extends BaseAdapter {
	private LayoutInflater meInflater;
	private Context mContext;
	
	/**
	 * setListItems stores the caller's list object itself, so later add or clear calls change that
	 * list too.
	 */
	private List<OperItem> iItems;
	public MyWalletAdapter(Context context) {
		this.iItems = new ArrayList<OperItem>();
		this.mContext = context;
		this.meInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	public void addItem(OperItem it) {
		iItems.add(it);	
	}
	public void addList(List<OperItem> lit) {
		iItems.addAll(lit);	
	}

	public void removeItems() {
		iItems.clear();
	}
	public void setListItems(List<OperItem> lit) {
		iItems = lit;

	}

	/**
	 * Returns Object rather than OperItem, so callers must cast the result.
	 */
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
		// The position serves as the id, so ids shift when earlier items are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		boolean bool = true;
		// A new row stores a fresh holder as its tag. A reused row reads it back, so both labels
		// are set again on each call.
		if (convertView == null) {
			convertView = meInflater.inflate(
					R.layout.adapter_mywalk_item, parent, false);
			bool = false;
			holder = new ViewHolder(convertView);
			
			if (!bool)
				convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.styleTextView.setText(iItems.get(position).getOperator());
		// A null or empty time clears the text. Otherwise every "T" becomes a space.
		if(!TextUtils.isEmpty(iItems.get(position).getOpertime()))
			holder.timeTextView.setText(iItems.get(position).getOpertime().replace("T", " "));
		else
			holder.timeTextView.setText("");

		return convertView;
	}

	class ViewHolder {
		private TextView timeTextView;
		private TextView styleTextView;

		ViewHolder(View convertView) {
			this.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
			this.styleTextView = (TextView) convertView.findViewById(R.id.styleTextView);

		}

	}
}
