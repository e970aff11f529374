/*
 * Binds a list of CompetitiveTaskItem rows to views that show the task name and a radio button,
 * reusing recycled rows through a ViewHolder kept in the view's tag. A row's background is
 * highlighted when its position equals the index string held by App. The button's checked state is
 * read from each item's isSelects flag. Clicks on every button go to one shared listener, which
 * finds its row through the position stored in the button's tag.
 */
package com.dalreria.dosing.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalreria.dosing.App;
import com.dalreria.dosing.R;
import com.dalreria.dosing.model.CompetitiveTaskItem;

import java.util.ArrayList;
import java.util.List;

public class TaskMissAdapter extends BaseAdapter {

	private List<CompetitiveTaskItem> iItems = new ArrayList<CompetitiveTaskItem>();
	private LayoutInflater meInflater;
	private Context mContext ;
	/**
	 * Shared click listener for every row's radio button; it is attached in getView, so rows
	 * already bound keep the previous listener until they are rebound.
	 */
	private View.OnClickListener l;

	public TaskMissAdapter(Context context) {
		mContext =context;
		meInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(CompetitiveTaskItem it) { iItems.add(it); }

	public void removeItems() {
		iItems.clear();
	}


	public List<CompetitiveTaskItem> getList() {
		return iItems;
	}
	
	/**
	 * Replaces the backing list by reference, so later addItem, addList or removeItems calls
	 * change the caller's list too.
	 */
	public void setListItems(List<CompetitiveTaskItem> lit) { iItems = lit; }
	
	@Override
	public int getCount() {
		return iItems.size();
	}

	@Override
	public CompetitiveTaskItem getItem(int position) {
		return iItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = meInflater.inflate(R.layout.adapter_taskfail_item,parent, false);
			holder = new ViewHolder(convertView);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		holder.nameTextView.setText(getItem(position).getTaskname());
		Log.e("Sindex",App.getInstance().getSindex()+position+"   1") ;
		// An empty index means no row is highlighted; otherwise it is parsed as a position, so "3"
		// highlights the fourth row and all other rows get the normal background. Both branches
		// set a color because a recycled view may still carry an earlier highlight.
		if(App.getInstance().getSindex().equals("")){
			holder.headLinearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_main_me_bg));
		}else {
			String Sindex = App.getInstance().getSindex();
			int i = Integer.parseInt(Sindex);

			if(position==i){
				holder.headLinearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.text_graysearch));
				Log.e("Sindex",App.getInstance().getSindex()+position+"   2") ;
			}else{
				holder.headLinearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.list_item_main_me_bg));
			}
		}
		// The tag lets the shared listener tell which position was clicked.
		holder.checkBox.setTag(position);
		holder.checkBox.setOnClickListener(l);
		
		// The state is set both ways because a recycled button may still hold the previous row's
		// check.
		if (getItem(position).isSelects()) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		return convertView;
	}

	public void setOnClickListeners(View.OnClickListener l) {
        this.l=l;
    }


	class ViewHolder {
		private RadioButton checkBox;
		private TextView nameTextView;
		private LinearLayout headLinearLayout;


		ViewHolder(View convertView){
			checkBox = (RadioButton) convertView.findViewById(R.id.checkBox);
			
			nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
			headLinearLayout = (LinearLayout) convertView.findViewById(R.id.headLinearLayout);
		}
	}


	public void addList(List<CompetitiveTaskItem> list) {
		iItems.addAll(list);
	}

}
