/*
 * Lists task points as rows showing a place label and, in one mode, a task type label. getView
 * picks its layout of text by the adapter's type. With "" it shows a building name line, falling
 * back to a second building name getter, plus a label for the item's task type. With any other
 * value it shows the building line only when a name exists and hides the type view. In both modes
 * the place line joins site, unit and elevator names, adding the framedia name in brackets when it
 * is present.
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
import com.dalreria.dosing.model.TaskFramediaItem;

import java.util.ArrayList;
import java.util.List;

public class PoingDetailsAdapter extends BaseAdapter {
    private List<TaskFramediaItem> iItems = new ArrayList<TaskFramediaItem>();
    private Context mContext;
    private LayoutInflater meInflater;
    /**
     * "" selects the full row with a task type label; any other value gives the short row with the
     * type view hidden.
     */
    private String type="";

    public PoingDetailsAdapter(Context context) {
        mContext = context;
        meInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void addItem(TaskFramediaItem it) {
        iItems.add(it);
    }
    public void removeItems() {
        iItems.clear();
    }

    public void setListItems(List<TaskFramediaItem> lit) {
        iItems = lit;
    }

    @Override public TaskFramediaItem getItem(int position) {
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
                    R.layout.adapter_point_detail_item, parent, false);
            if (convertView != null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Compares the adapter's field; the local type declared inside this branch comes later and
        // doesn't affect this test.
        if(getType().equals("")){
            //点位
            String name = getItem(position).getBuildingname();
            String name2 = getItem(position).getBuildname();
            String Sitename = getItem(position).getSitename();
            String Unitname = getItem(position).getUnitname();//单元
            String Elevatorname = getItem(position).getElevatorname();//梯号
            String Framedianame = getItem(position).getFramedianame();//中点
            if(!TextUtils.isEmpty(Framedianame)){
                if(!TextUtils.isEmpty(name)){
                    // E.g. building "B", site "S", unit "U", elevator "E", framedia "F" gives
                    // "B\nSUE(F)".
                    holder.placeTextView.setText(name+"\n"+Sitename + Unitname + Elevatorname +"("+Framedianame+")");
                }else{
                    holder.placeTextView.setText(name2+"\n"+Sitename + Unitname + Elevatorname +"("+Framedianame+")");
                }
            }else{
                if(!TextUtils.isEmpty(name)){
                    holder.placeTextView.setText(name+"\n"+Sitename + Unitname + Elevatorname);
                }else{
                    holder.placeTextView.setText(name2+"\n"+Sitename + Unitname + Elevatorname);
                }

            }


            // This local type shadows the adapter's field for the rest of the branch.
            String type = getItem(position).getTasktype();//任务类型
            // Task types "1", "2" and "3" map to labels. Any other value leaves the text
            // empty.
            holder.typeTextView.setText("");
            if(!TextUtils.isEmpty(type)){
                if(type.equals("1")){
                    holder.typeTextView.setText("上画");
                }else  if(type.equals("2")){
                    holder.typeTextView.setText("巡查");
                }
                else  if(type.equals("3")){
                    holder.typeTextView.setText("维修");
                }
            }
        }else{
            //点位
            String name = getItem(position).getBuildname();
            // Only getBuildname is consulted in this mode.
            String Sitename = getItem(position).getSitename();
            String Unitname = getItem(position).getUnitname();//单元
            String Elevatorname = getItem(position).getElevatorname();//梯号
            String Framedianame = getItem(position).getFramedianame();//中点
            if(!TextUtils.isEmpty(Framedianame)){
                if(!TextUtils.isEmpty(name)){
                    holder.placeTextView.setText(name+"\n"+Sitename + Unitname + Elevatorname +"("+Framedianame+")");
                }else{
                    // With no building name the row has a single line and no leading newline.
                    holder.placeTextView.setText(Sitename + Unitname + Elevatorname +"("+Framedianame+")");
                }
            }else{
                if(!TextUtils.isEmpty(name)){
                    holder.placeTextView.setText(name+"\n"+Sitename + Unitname + Elevatorname);
                }else{
                    holder.placeTextView.setText(Sitename + Unitname + Elevatorname);
                }
            }


            // Short rows hide the type view with GONE, so it takes no space in the row.
            holder.typeTextView.setVisibility(View.GONE);
        }


        return convertView;
    }


    class ViewHolder {
        TextView placeTextView,typeTextView;

        ViewHolder(View convertView) {
            placeTextView = (TextView)convertView.findViewById(R.id.placeTextView);
            typeTextView = (TextView)convertView.findViewById(R.id.typeTextView);
        }
    }
}
