/*
 * Builds list rows from ReportrepairList records, one row per item, inflated from
 * adapter_myfix_item. Each row shows the frame number, a repair state label, the report time and
 * the report content. Callers change the backing list through the add, clear and replace methods
 * and must then call notifyDataSetChanged, because those methods don't notify the view. getView
 * reuses rows through a ViewHolder stored in the view's tag.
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
import com.dalreria.dosing.model.ReportrepairList;

import java.util.ArrayList;
import java.util.List;

public class MyFixAdapter extends BaseAdapter {
    private LayoutInflater meInflater;
    private Context mContext;
    /**
     * setListItems stores the caller's list object itself, so later add or clear calls change that
     * list too.
     */
    private List<ReportrepairList> iItems;

    public MyFixAdapter(Context context) {
        this.iItems = new ArrayList<ReportrepairList>();
        this.mContext = context;
        this.meInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(ReportrepairList it) {
        iItems.add(it);
    }

    public void removeItems() {
        iItems.clear();
    }

    public void addList(List<ReportrepairList> lit) {
        iItems.addAll(lit);
    }

    public void setListItems(List<ReportrepairList> lit) {
        iItems = lit;

    }

    public ReportrepairList getItem(int position) {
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
        // The position serves as the id, so ids shift when items before a row are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        boolean bool = true;
        // A new row gets a fresh holder kept as its tag. A reused row reads the holder back from
        // the tag, so each label below must be set on every call.
        if (convertView == null) {
            convertView = meInflater.inflate(
                    R.layout.adapter_myfix_item, parent, false);
            bool = false;
            holder = new ViewHolder(convertView);

            if (!bool)
                convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.pointTextView.setText(getItem(position).getFramediano());
        String ischeck=getItem(position).getIscheck();
        // "0" shows not reviewed, "1" not fixed and "2" fixed, while null or empty shows "--". Any
        // other non-empty value leaves the label untouched.
        if(!TextUtils.isEmpty(ischeck))
        {
            if(ischeck.equals("0"))
            {
                holder.fixTextView.setText("未审核");
            }
            else if(ischeck.equals("1"))
            {
                holder.fixTextView.setText("未修好");
            }

            else if(ischeck.equals("2"))
            {
                holder.fixTextView.setText("已修好");
            }
        }
        else
            holder.fixTextView.setText("--");
        // A null or empty report time clears the label. Otherwise every "T" is replaced by a
        // space.
        if(!TextUtils.isEmpty(getItem(position).getReporttime()))
        {
            String date=getItem(position).getReporttime().replace("T"," ");
            holder.timeTextView.setText(date);
        }
        else
            holder.timeTextView.setText("");
        holder.contentTextView.setText(getItem(position).getReportcontent());

        return convertView;
    }

    class ViewHolder {
        private TextView pointTextView;
        private TextView fixTextView;
        private TextView timeTextView;
        private TextView contentTextView;
        ViewHolder(View convertView) {
            this.fixTextView = (TextView) convertView.findViewById(R.id.fixTextView);
            this.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
            this.contentTextView = (TextView) convertView.findViewById(R.id.contentTextView);
            this.pointTextView = (TextView) convertView.findViewById(R.id.pointTextView);

        }

    }
}
