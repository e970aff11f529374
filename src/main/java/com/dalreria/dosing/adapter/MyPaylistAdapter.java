/*
 * Builds list rows from Myincomelist records, one row per item, inflated from adapter_myincome.
 * Each row shows the settle time, nickname, settle price and whether the entry is income or
 * expense. Callers change the backing list through the add, clear and replace methods and then
 * call notifyDataSetChanged, since those methods don't notify the view. getView reuses rows
 * through a ViewHolder stored in the view's tag.
 */
package com.dalreria.dosing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.model.Myincomelist;

import java.util.ArrayList;
import java.util.List;

public class MyPaylistAdapter extends BaseAdapter {
    private LayoutInflater meInflater;
    private Context mContext;
    /**
     * setListItems stores the caller's list object itself, so later add or clear calls change that
     * list as well.
     */
    private List<Myincomelist> iItems;

    public MyPaylistAdapter(Context context) {
        this.iItems = new ArrayList<Myincomelist>();
        this.mContext = context;
        this.meInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(Myincomelist it) {
        iItems.add(it);
    }

    public void removeItems() {
        iItems.clear();
    }

    public void addList(List<Myincomelist> lit) {
        iItems.addAll(lit);
    }

    public void setListItems(List<Myincomelist> lit) {
        iItems = lit;

    }

    public Myincomelist getItem(int position) {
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
        // The position is the id, so ids shift when earlier items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        boolean bool = true;
        // A new row gets a fresh holder as its tag. A reused row reads it back, so every label is
        // set again on each call.
        if (convertView == null) {
            convertView = meInflater.inflate(
                    R.layout.adapter_myincome, parent, false);
            bool = false;
            holder = new ViewHolder(convertView);

            if (!bool)
                convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getSettletime() must not be null, because toString is called on it. Every "T" in the
        // result becomes a space.
        holder.timeTextView.setText(getItem(position).getSettletime().toString().replace("T"," "));
        holder.nameTextView.setText(getItem(position).getNickname());
        holder.priceTextView.setText(getItem(position).getSettleprice());
        // Only "1" counts as income; any other value, including empty, shows expense.
        // getIsincome() must not be null, because equals is called on it.
        if(getItem(position).getIsincome().equals("1"))
        {
            holder.stateTextView.setText("进账");
        }
        else
        {
            holder.stateTextView.setText("支出");
        }



        return convertView;
    }

    class ViewHolder {
        private TextView nameTextView;
        private TextView timeTextView;
        private TextView priceTextView;
        private TextView stateTextView;

        ViewHolder(View convertView) {
            this.priceTextView = (TextView) convertView.findViewById(R.id.priceTextView);
            this.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
            this.stateTextView = (TextView) convertView.findViewById(R.id.stateTextView);
            this.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);

        }

    }
}
