/*
 * Lists TaskFramediaItem entries; each row shows the item's name and a radio button whose checked
 * state mirrors isSelect. One click listener, supplied through setOnClickListeners, is shared by
 * every button. Each button carries its row position as its tag, so the listener can find the
 * clicked item with getItem. The list is live: getList returns the same list the adapter draws
 * from, and changes to it show after notifyDataSetChanged.
 */
package com.dalreria.dosing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.model.TaskFramediaItem;

import java.util.ArrayList;
import java.util.List;

public class TaskFailAdapter extends BaseAdapter {
	private List<TaskFramediaItem> iItems = new ArrayList<TaskFramediaItem>();
	private LayoutInflater meInflater;
	private Context mContext;

	public TaskFailAdapter( Context context) {
		this.mContext = context;
		this.meInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(TaskFramediaItem item) {
		iItems.add(item);
	}

	public void removeItems() {
		iItems.clear();
	}

	public List<TaskFramediaItem> getList(){
		return  iItems;
	}
	public void setListItems(List<TaskFramediaItem> items) {
		iItems = items;

	}

	public TaskFramediaItem getItem(int position) {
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
		return position;
	}

	static class ViewHolder {
		private TextView nameTextView;
		private RadioButton checkBox;

		ViewHolder(View convertView) {
			checkBox = (RadioButton) convertView.findViewById(R.id.checkBox);
			nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null){
			convertView = meInflater.inflate(R.layout.adapter_taskfail_item, parent,false);
			if(holder==null){
				holder =new ViewHolder(convertView);
				convertView.setTag(holder);
			}
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
		holder.nameTextView.setText(getItem(position).getName());
		// The tag is rewritten on every bind because a recycled button may have belonged to
		// another row.
		holder.checkBox.setTag(position);
		holder.checkBox.setOnClickListener(listener);
		// Both branches set the state explicitly, so a recycled button never keeps the previous
		// row's check.
		if( getItem(position).isSelect()){
			holder.checkBox.setChecked(true);
		}else {
			holder.checkBox.setChecked(false);
		}

		return convertView;
	}
	private View.OnClickListener listener;

	/**
	 * Only rows bound after this call get the listener; call notifyDataSetChanged to rebind rows
	 * already on screen.
	 */
	public void setOnClickListeners(View.OnClickListener listener){
		this.listener=listener;
	}
}
