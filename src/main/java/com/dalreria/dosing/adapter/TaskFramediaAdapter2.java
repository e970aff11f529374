/*
 * Binds a list of TaskFramedia entries to rows that each show a title, a reference picture with
 * its shooting-requirement remark, and a captured comparison picture. The network state is read
 * once in the constructor and decides, for every later getView call, where the reference picture
 * comes from. With a network it comes from the server through Config.getServerImageUrl. Without
 * one it comes from a file under the external-storage download folder, grouped by locLinkId and
 * named from the Base64 of its server path. Each entry's inner list is read by position: index 0
 * supplies the reference picture, remark and id, and index 1 the local comparison path.
 */
package com.dalreria.dosing.adapter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.dalreria.dosing.model.TaskFramedia;
import com.dalreria.dosing.model.TaskFramediaItem;
import com.dalreria.dosing.utils.NetUtil;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskFramediaAdapter2 extends BaseAdapter {


    /**
     * Backing list for getCount and getItem. setListItems swaps in the caller's own list rather
     * than a copy, so changes made to that list show up here once the adapter is notified.
     */
    private List<TaskFramedia> iItems = new ArrayList<TaskFramedia>();
    private Context mContext;
    private LayoutInflater meInflater;
    private String showType ="";
    private  String tasktype;
    private CompetitiveTaskItem taskItem;
    private boolean zxz = true;
    private String downFilePath;

    /**
     * Network state taken from NetUtil at construction, where 0 selects the offline branch in
     * getView. It is never re-read, so the adapter keeps the state it was built with.
     */
    private int NETWORN_NONE = 0;
    /**
     * Folder name under downFilePath that holds the offline copies. It must be set before offline
     * rows are drawn, because it forms the folder part of each local picture path.
     */
    private String locLinkId = "";

    public String getLocLinkId() {
        return locLinkId;
    }

    public void setLocLinkId(String locLinkId) {
        this.locLinkId = locLinkId;
    }

    public String getTasktype() {
        return tasktype;
    }

    public void setTasktype(String tasktype) {
        this.tasktype = tasktype;
    }

    public boolean isZxz() {
        return zxz;
    }

    public void setZxz(boolean zxz) {
        this.zxz = zxz;
    }

    public CompetitiveTaskItem getTaskItem() {
        return taskItem;
    }

    public void setTaskItem(CompetitiveTaskItem taskItem) {
        this.taskItem = taskItem;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public TaskFramediaAdapter2(Context context, String address) {
        mContext = context;
        meInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //判断当前网络状态
        NETWORN_NONE  = NetUtil.getNetworkState(mContext);
        File sdCard = Environment.getExternalStorageDirectory();
        // The trailing slash matters because getView appends locLinkId directly to this string.
        downFilePath = sdCard.getAbsolutePath() + "/DSSH/downLoadFile/";
    }

    public void addItem(TaskFramedia it) {
        iItems.add(it);
    }

    public void removeItems() {
        iItems.clear();
    }

    public void setListItems(List<TaskFramedia> lit) {
        iItems = lit;
    }

    public List<TaskFramedia> getList() {
        return iItems;
    }

    @Override
    public int getCount() {
        return iItems.size();
    }

    @Override
    public TaskFramedia getItem(int position) {
        return iItems.get(position);
    }

    public boolean areAllItemsSelectable() {
        return false;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = meInflater.inflate(R.layout.adapter_taskframedia_2_item, parent,
                false);
        holder = new ViewHolder(view);
        view.setTag(holder);

        holder.title.setText(getItem(position).getTitel());

        /*先判断网络 根据网络来选择显示网络图片 还是从本地磁盘中显示*/
        if (NETWORN_NONE!=0) {
            ImageLoader.getInstance().displayImage(Config.getServerImageUrl(getItem(position).getList().get(0).getOldpicurl()), holder.imageview1);
            // A null remark is replaced by a fixed placeholder after the label. The offline branch
            // sets the same text.
            holder.remakTextView.setText("拍照要求:"+(getItem(position).getList().get(0).getRemark()==null?"无":getItem(position).getList().get(0).getRemark()));
        }else{
            String mOldpicurl = getItem(position).getList().get(0).getOldpicurl();
            // Only paths with a dot after the first character are mapped; otherwise the image is
            // left unset. Example: "a/b.png" gives extension ".png" and stem "a/b", which encodes
            // to "YS9i", so the file is downFilePath + locLinkId + "/YS9i.png".
            if(!TextUtils.isEmpty(mOldpicurl) && mOldpicurl.lastIndexOf(".")>0) {
                String png = mOldpicurl.substring(mOldpicurl.lastIndexOf("."));
                // replace removes every occurrence of the extension text, not only the last one,
                // so "x.png/y.png" loses both.
                String str = mOldpicurl.replace(png, "");
                str = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
                mOldpicurl = downFilePath + getLocLinkId() + "/" + str + png;
                ImageLoader.getInstance().displayImage("file:///"+mOldpicurl, holder.imageview1);
            }
            holder.remakTextView.setText("拍照要求:"+(getItem(position).getList().get(0).getRemark()==null?"无":getItem(position).getList().get(0).getRemark()));
        }
        Log.i("tag2", getItem(position).getList().get(0).getId()+"======"+getItem(position).getList().get(1).getCompareLocPathStr());

        // The comparison picture is shown only when its local path contains the reference item's
        // id, which ties the captured file to this entry. Otherwise an empty URI is passed instead
        // of a file path.
        if(getItem(position).getList().get(1).getCompareLocPathStr().contains(getItem(position).getList().get(0).getId())){
            ImageLoader.getInstance().displayImage("file:///"+getItem(position).getList().get(1).getCompareLocPathStr(), holder.imageview2);
        }else{
            ImageLoader.getInstance().displayImage("", holder.imageview2);
        }

        return view;
    }

    /**
     * Finds the title, remark and two picture views of a freshly inflated row.
     */
    class ViewHolder {
        private TextView title;
        private TextView remakTextView;
        private ImageView imageview1;
        private ImageView imageview2;
        TaskFramediaItemAdapter mTaskFramediaItemAdapter ;

        ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.title);

            remakTextView = (TextView) convertView.findViewById(R.id.remakTextView);

            imageview1 = (ImageView) convertView.findViewById(R.id.imageview1);
            imageview2 = (ImageView) convertView.findViewById(R.id.imageview2);
        }
    }
}
