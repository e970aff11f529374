/*
 * Lists task points as rows that show a place label and a status flag worked out from photo files
 * on disk. For each item, getView builds the label from the site, unit, elevator and framedia
 * names. It then builds a folder path from today's date, the task address and those same names,
 * and asks UtilFile about that folder. The path and the branch taken both depend on type and
 * taskaddress, which getView reads on every bind, so callers set them before the list draws.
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
import com.dalreria.dosing.utils.UtilFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OmittedAdapter extends BaseAdapter {
    /**
     * Backing list for every row; setListItems swaps in the caller's list object, so later addItem
     * and removeItems calls act on that list.
     */
    private List<TaskFramediaItem> iItems = new ArrayList<TaskFramediaItem>();
    private Context mContext;
    private LayoutInflater meInflater;
    /**
     * Picks the getView branch: "1" checks photo name prefixes and any other value counts files.
     * It is also parsed with Integer.valueOf and passed to UtilFile.
     */
    private String type="";
    /**
     * Folder name placed between the date folder and the site folder in the path built by getView.
     */
    private String taskaddress="";

    public OmittedAdapter(Context context) {
        mContext = context;
        meInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    public String getTaskaddress() {
        return taskaddress;
    }

    public void setTaskaddress(String taskaddress) {
        this.taskaddress = taskaddress;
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
        // A fresh row is inflated once and its holder is kept in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = meInflater.inflate(
                    R.layout.adapter_point_detail_item2, parent, false);
            if (convertView != null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String Sitename = getItem(position).getSitename();
        String Unitname = getItem(position).getUnitname();//单元
        String Elevatorname = getItem(position).getElevatorname();//梯号
        String Framedianame = getItem(position).getFramedianame();//中点

        if(!TextUtils.isEmpty(Framedianame)){
            // The names are joined with no separator, e.g. "S"+"U"+"E"+"(F)" gives "SUE(F)".
            holder.placeTextView.setText(Sitename + Unitname + Elevatorname +"("+Framedianame+")");
        }else{
            holder.placeTextView.setText(Sitename + Unitname + Elevatorname);
        }

        //判斷是否有漏掉的照片
        if(!TextUtils.isEmpty(Framedianame)){
            // Slashes are stripped so the framedia name stays a single folder level, e.g. "A/B"
            // becomes "AB".
            Framedianame= Framedianame.replace("/","");
        }
        // Gives "/<yyyyMMdd>/<taskaddress>/<site>/<unit>/<elevator>/<framedia>/", with a trailing
        // slash.
        String path = "/"+getCameraPath()+"/"+getTaskaddress()+"/"+Sitename + "/" +Unitname + "/" +Elevatorname + "/" +Framedianame+"/";

        if(getType().equals("1")){
            //判断是否有上刊照 或者下刊照
            boolean sb=false;
            boolean xb=false;
            List<String> list = UtilFile.getFileNameLists(Integer.valueOf(getType()),path);
            for (int p=0;p<list.size();p++){
                if(!TextUtils.isEmpty(list.get(p))){
                    // Only the first two characters of each name count as its prefix, e.g.
                    // "XK_3.jpg" gives "XK".
                    String t=list.get(p).substring(0,2);
                    if(!TextUtils.isEmpty(t)){
                        if(t.equals("XK")){
                            xb=true;
                        }else if(t.equals("SK")){
                            sb=true;
                        }
                    }
                }
            }

            // When both prefixes are present, typeTextView is cleared.
            if(xb==true&&sb==false){
                // Exactly one of the two prefixes found shows "1"; neither found shows "2" in the
                // branch below.
                holder.typeTextView.setText("1");
            }else if(xb==false&&sb==true){
                holder.typeTextView.setText("1");
            }else if(xb==false&&sb==false){
                holder.typeTextView.setText("2");
            }else{
                holder.typeTextView.setText("");
            }
        }else{
            // For types other than "1" the check is only whether the folder has any files: an
            // empty result shows "1".
            List<File> mFileList = UtilFile.getFiles(Integer.valueOf(getType()),path);
            // A folder with files clears typeTextView.
            if(mFileList.size()==0){
                holder.typeTextView.setText("1");
            }else{
                holder.typeTextView.setText("");
            }
        }

        return convertView;
    }

    /**
     * Today's date as yyyyMMdd is the top folder, so the same row checks a different folder on a
     * different day.
     */
    private static String getCameraPath() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String time = df.format(new Date());
        return time;
    }


    /**
     * Caches the row's two TextViews so getView doesn't look them up again.
     */
    class ViewHolder {
        TextView placeTextView,typeTextView;

        ViewHolder(View convertView) {
            placeTextView = (TextView)convertView.findViewById(R.id.placeTextView);
            typeTextView = (TextView)convertView.findViewById(R.id.typeTextView);
        }
    }
}
