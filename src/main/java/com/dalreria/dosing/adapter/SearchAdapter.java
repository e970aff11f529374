/*
 * Feeds android.os.Message items to a list whose rows are built from the adapter_search_item
 * layout. getView only inflates a row, or reuses one with its cached holder, and returns it. No
 * item data is written into the row's four TextViews here. Items are added one at a time, cleared,
 * or replaced by a whole caller list.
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

public class SearchAdapter extends BaseAdapter {
    /**
     * Rows are counted and fetched by index from this list.
     */
    private List<Message> iItems = new ArrayList<Message>();
    private Context mContext;
    private LayoutInflater meInflater;

    public SearchAdapter(Context context) {
        mContext = context;
        meInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(Message it) {
        iItems.add(it);
    }
    public void removeItems() {
        iItems.clear();
    }

    public void setListItems(List<Message> lit) {
        // Keeps the caller's list object itself rather than copying it.
        iItems = lit;
    }

    /**
     * Returns the Message as a plain Object, so callers cast it.
     */
    @Override public Object getItem(int position) {
        return iItems.get(position);
    }
    public boolean areAllItemsSelectable() {
        return false;
    }
    @Override public int getCount() {
        return iItems.size();
    }
    @Override public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row is inflated once and its holder kept in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = meInflater.inflate(
                    R.layout.adapter_search_item, parent, false);
            if (convertView != null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }


    /**
     * Caches the four TextViews of a search row.
     */
    class ViewHolder {
        TextView fixTextView,timeTextView,contentTextView,pointTextView;

        ViewHolder(View convertView) {
            fixTextView = (TextView)convertView.findViewById(R.id.fixTextView);
            timeTextView = (TextView)convertView.findViewById(R.id.timeTextView);
            contentTextView = (TextView)convertView.findViewById(R.id.contentTextView);
            pointTextView = (TextView)convertView.findViewById(R.id.pointTextView);
        }
    }
}
