/*
 * Builds list rows from DiaochuListItem records, one row per item, inflated from
 * adapter_diaochu_item. Each row shows the task name, apply time, task number, remark and a status
 * label. The add, insert, clear and replace methods change the backing list that getCount, getItem
 * and getView read. They don't notify the list view, so callers must call notifyDataSetChanged
 * afterwards. getView reuses rows through a ViewHolder kept in the view's tag.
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
import com.dalreria.dosing.model.DiaochuListItem;

import java.util.ArrayList;
import java.util.List;

public class MyDiaoChuAdapter extends BaseAdapter {
	private LayoutInflater meInflater;
	private Context mContext;
	
	/**
	 * setListItems stores the caller's list object itself, so later add or clear calls change the
	 * caller's list too.
	 */
	private List<DiaochuListItem> iItems;
	
	public MyDiaoChuAdapter(Context context) {
		this.iItems = new ArrayList<DiaochuListItem>();
		this.mContext = context;
		this.meInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	public void addItem(DiaochuListItem it) {
		iItems.add(it);	
	}
	/**
	 * Inserts at index point and shifts later items down. point must be from 0 to the current
	 * size, or List.add throws IndexOutOfBoundsException.
	 */
	public void addItem(int point, DiaochuListItem it) {
		iItems.add(point, it);	
	}
	public void removeItems() {
		iItems.clear();
	}
	public void addList(List<DiaochuListItem> lit) {
		iItems.addAll(lit);
	}
	public void setListItems(List<DiaochuListItem> lit) {
		iItems = lit;

	}

	public DiaochuListItem getItem(int position) {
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
		// The position is the id, so ids move when items are inserted ahead of a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		boolean bool = true;
		// A new row gets a fresh holder stored as its tag. A reused row takes its holder back from
		// the tag, which is why each label is set on every call.
		if (convertView == null) {
			convertView = meInflater.inflate(
					R.layout.adapter_diaochu_item, parent, false);
			bool = false;
			holder = new ViewHolder(convertView);
			
			if (!bool)
				convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.nameTextView.setText(iItems.get(position).getTaskname());
		String casetime=iItems.get(position).getApplytime();
		// The label is cleared first so that a reused row doesn't keep the previous time when
		// casetime is null or empty. Otherwise every "T" becomes a space.
		holder.timeTextView.setText("");
		if(!TextUtils.isEmpty(casetime))
		{
			holder.timeTextView.setText(casetime.replace("T"," "));


		}
		holder.numcodeTextView.setText(iItems.get(position).getTaskno());
		holder.resultTextView.setText(iItems.get(position).getRemark());
		String applystatus=iItems.get(position).getApplystatus();
		// The label is cleared for the same reason before the status mapping below.
		holder.stateTextView.setText("");
		if(!TextUtils.isEmpty(applystatus))
		{
			// "1" means unhandled, "2" confirmed and "3" rejected. An empty or other value leaves the
			// label empty.
			if(applystatus.equals("1"))
			{
				holder.stateTextView.setText("未处理");
			}
			else if(applystatus.equals("2"))
			{
				holder.stateTextView.setText("已确认");


			}
			else if(applystatus.equals("3"))
			{
				holder.stateTextView.setText("申请被驳回");
			}
		}

		return convertView;
	}

	class ViewHolder {
		private TextView nameTextView;
		private TextView timeTextView;
		private TextView numcodeTextView;
		private TextView stateTextView;
		private TextView resultTextView;

		ViewHolder(View convertView) {
			this.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
			this.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
			this.numcodeTextView = (TextView) convertView.findViewById(R.id.numcodeTextView);
			this.stateTextView = (TextView) convertView.findViewById(R.id.stateTextView);
			this.resultTextView = (TextView) convertView.findViewById(R.id.resultTextView);

		}

	}
}
