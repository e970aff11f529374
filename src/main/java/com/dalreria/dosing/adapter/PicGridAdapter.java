/*
 * Shows local photos in a grid, with each cell giving the file's base name and a label picked from
 * the name's prefix. getView loads each image with the Universal Image Loader singleton and fills
 * the texts from getFileName and getTitle. When select mode is on, every cell shows a checkbox
 * whose click rewrites the select flags across the whole list. At most one item is left selected,
 * and notifyDataSetChanged then redraws every visible checkbox from those flags. StrToDate is a
 * separate helper that turns "yyyy-MM-dd HH:mm:ss" text into a Date.
 */
package com.dalreria.dosing.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalreria.dosing.R;
import com.dalreria.dosing.model.PicSelect;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PicGridAdapter extends BaseAdapter {
    private List<PicSelect> iItems = new ArrayList<PicSelect>();
    private Context mContext;
    private LayoutInflater meInflater;
    /**
     * Held only for callers; getView doesn't read it.
     */
    private int type=1;
    /**
     * Turns checkbox mode on; when false every cell's checkbox is GONE.
     */
    private boolean select=false;

    public PicGridAdapter(Context context) {
        mContext = context;
        meInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void addItem(PicSelect it) {
        iItems.add(it);
    }
    public void removeItems() {
        iItems.clear();
    }

    public void setListItems(List<PicSelect> lit) {
        // Keeps the caller's list itself, so the select flags written by clicks show up in that
        // list.
        iItems = lit;
    }

    @Override public PicSelect getItem(int position) {
        return iItems.get(position);
    }

    /**
     * Returns the live list; callers read the select flags from it after the user picks.
     */
    public List<PicSelect> getlist(){
        return iItems;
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
        if (convertView == null) {
            convertView = meInflater.inflate(
                    R.layout.adapter_pic_item, parent, false);
            if (convertView != null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty path clears the image and texts of a reused cell.
        if(!TextUtils.isEmpty(getItem(position).getPath())){
            //加载本地图片
            ImageLoader.getInstance().displayImage("file:///"+getItem(position).getPath(), holder.imageview);

            // The path must contain a "/" and then a "." after it. Otherwise name is null and
            // no title is shown.
            String name = getFileName(getItem(position).getPath());
            // For "/x/SK_1.jpg" the time text is "SK_1" and the title, through getTitle, is "上刊".
            holder.time.setText(name);
            holder.title.setText(name == null ? "" : getTitle(name));
        }else{
            // Cancelling first stops an earlier load for this recycled ImageView from replacing
            // the default picture.
            ImageLoader.getInstance().cancelDisplayTask(holder.imageview);
            holder.imageview.setImageResource(R.drawable.moren);
            holder.time.setText("");
            holder.title.setText("");
        }

        if(isSelect()==true){
            // The position is kept on the view and read back at click time, so the listener acts
            // on whichever row the recycled checkbox currently shows.
            holder.checkBox.setTag(Integer.valueOf(position));
            // Checked state is always set from the model, so a recycled checkbox doesn't keep the
            // previous row's tick.
            holder.checkBox.setChecked(iItems.get(position).isSelect());
            holder.checkBox.setVisibility(View.VISIBLE);

            // A new listener is set on every bind, replacing the one from the cell's earlier
            // position.
            holder. checkBox.setOnClickListener (new View.OnClickListener() {@Override   public void onClick(View view) {
                CheckBox checkBox = (CheckBox) view;
                Integer intt = (Integer) checkBox.getTag();
                // By the time onClick runs the checkbox has already toggled, so isChecked is the
                // new state.
                if(checkBox.isChecked()){
                    //选择了 其他全部取消
                    for(int i=0;i<iItems.size();i++){
                        // Integer is unboxed for the compare; only the clicked index keeps true,
                        // which keeps at most one selected item.
                        if(intt==i){
                            iItems.get(i).setSelect(true);
                        }else{
                            iItems.get(i).setSelect(false);
                        }
                    }
                }else{
                    //全部取消
                    for(int i=0;i<iItems.size();i++){
                        iItems.get(i).setSelect(false);
                    }
                }

                // Redraws all cells so other checkboxes drop their ticks to match the cleared
                // flags.
                notifyDataSetChanged();
            }});
        }else{
            holder.checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Splits on "_" and maps the first part, e.g. "XK_3" gives "下刊"; a name with no underscore is
     * compared whole, and an unknown prefix gives "".
     */
    private String getTitle(String name) {
        String title = "";
        String[] arr = name.split("_");
        if(arr.length>0){
            if(arr[0].equals("SK")){
                title="上刊";
            }else if(arr[0].equals("XK")){
                title="下刊";
            }else if(arr[0].equals("JJ")){
                title="近景";
            }else if(arr[0].equals("YJ")){
                title="远景";
            }else if(arr[0].equals("XC")){
                title="巡检";
            }else if(arr[0].equals("WX")){
                title="检查";
            }else if(arr[0].equals("ZB")){
                title="众包";
            }
        }

        return title;
    }

    class ViewHolder {
        TextView title, time;
        ImageView imageview;
        private CheckBox checkBox;

        ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.title);
            time = (TextView) convertView.findViewById(R.id.time);
            imageview = (ImageView) convertView.findViewById(R.id.imageview);

            checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            // Bounds come from the drawable's minimum size because setCompoundDrawables draws only
            // drawables that already have bounds set.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.my_checkbox);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            checkBox.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * 根据文件的绝对路径，获取文件名但不包含扩展名
     *
     * @param pathandname
     * @return
     */
    public String getFileName(String pathandname) {

        // For example "/a/b/SK_1.jpg" gives "SK_1". A dot only in a folder name puts end before
        // start, and null is returned then.
        int start = pathandname.lastIndexOf("/");
        // Both are last occurrences, so "/a/b.c/d" has its dot before the last slash and yields
        // null.
        int end = pathandname.lastIndexOf(".");
        if (start != -1 && end > start) {
            return pathandname.substring(start + 1, end);
        } else {
            return null;
        }

    }
    /**
     * Parses "yyyy-MM-dd HH:mm:ss" with a new formatter on each call; on a ParseException it
     * prints the trace and returns null, so callers must handle null.
     */
    public static Date StrToDate(String str) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
