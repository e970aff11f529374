/*
 * Binds TaskFramediaItem entries to rows with a title, design name, picture and status icon, and
 * switches display mode through flags that are set before the list is drawn. In compare mode a row
 * shows either the server reference picture or the locally captured one. Otherwise, with project
 * "-", the title joins site, unit, elevator and frame names and the first three rows get numbered
 * icons. Other projects show the frame name, with pictures from the server or, offline in task
 * mode, from Base64-named files in the download folder. When showStatus is on, getView scans local
 * capture folders built from address and the item's location names, and picks the status icon from
 * what it finds and the item's status.
 */
package com.dalreria.dosing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.model.PicSelect;
import com.dalreria.dosing.model.TaskFramediaItem;
import com.dalreria.dosing.utils.NetUtil;
import com.dalreria.dosing.utils.UtilFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskFramediaItemAdapter extends BaseAdapter {


    private List<TaskFramediaItem> iItems = new ArrayList<TaskFramediaItem>();
    private Context mContext;
    private LayoutInflater meInflater;
    private boolean showStatus = true;
    private DisplayImageOptions options;
    private boolean compare = false;
    private boolean task = false;
    /**
     * Static, so a value set through any instance is shared by every adapter of this class and by
     * the static getter. getView calls equals on it whenever the status icon is shown, so it must
     * be set before then.
     */
    private  static String tasktype;
    private String address;
    private String downFilePath;
    String taskid;
    /**
     * Network state read once in the constructor; 0 sends task-mode rows to local files instead of
     * the server.
     */
    private int NETWORN_NONE = 0;
    private String locLinkId = "";
    private String project = "";

    public String getLocLinkId() {
        return locLinkId;
    }

    public void setLocLinkId(String locLinkId) {
        this.locLinkId = locLinkId;
    }

    public boolean isTask() {
        return task;
    }

    public void setTask(boolean task) {
        this.task = task;
    }

    public static String getTasktype() {
        return tasktype;
    }

    public void setTasktype(String tasktype) {
        TaskFramediaItemAdapter.tasktype = tasktype;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public boolean isCompare() {
        return compare;
    }

    public void setCompare(boolean compare) {
        this.compare = compare;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isShowStatus() {
        return showStatus;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }

    public TaskFramediaItemAdapter(Context context) {
        mContext = context;
        meInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // The moren2 drawable is shown while loading, for an empty URI and on failure. Images are
        // cached in memory only and decoded as RGB_565, which uses two bytes per pixel instead of
        // ARGB_8888's four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.moren2)
                .showImageForEmptyUri(R.drawable.moren2)
                .showImageOnFail(R.drawable.moren2)
                .cacheInMemory(true)
                .cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        //判断当前网络状态
                NETWORN_NONE  = NetUtil.getNetworkState(mContext);
        File sdCard = Environment.getExternalStorageDirectory();
        // Root of the offline picture copies; getView appends locLinkId and a separator to it.
        downFilePath = sdCard.getAbsolutePath() + "/DSSH/downLoadFile/";
    }

    public void addItem(TaskFramediaItem it) {
        iItems.add(it);
    }

    public void removeItems() {
        iItems.clear();
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setListItems(List<TaskFramediaItem> lit) {
        Log.i("单个点位数据", lit.toString());
        iItems = lit;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    @Override
    public int getCount() {
        return iItems.size();
    }

    @Override
    public TaskFramediaItem getItem(int position) {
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
        View view = meInflater.inflate(R.layout.adapter_taskframedia_item2, parent,
                false);
        holder = new ViewHolder(view);
        view.setTag(holder);
        Log.i("点位数据",iItems.toString());
        if(!isCompare()) {
            // getProject must not be null here; its default is an empty string, which falls to the
            // later branches.
            if(getProject().equals("-")){
                String sitename = getItem(position).getSitename();
                String unitname = getItem(position).getUnitname();
                String elevatorname = getItem(position).getElevatorname();
                String framedianame = getItem(position).getFramedianame();
                holder.designname.setText(getItem(position).getDesignname());
                if (!TextUtils.isEmpty(framedianame)) {
                    // Names are joined without separators, and a null name appears as the text
                    // "null".
                    holder.title.setText(sitename +unitname + elevatorname  + framedianame);}
                else{
                    holder.title.setText(sitename +unitname + elevatorname  ) ;
                }
                // Only positions 0, 1 and 2 get a numbered left icon; later rows get none.
                if(position==0) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.project_1);
                    //对图片的大小进行设置，要不会在textview内不显示该图片
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.title.setCompoundDrawables(drawable,null,null,null);
                }else if(position==1){
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.project_2);
                    //对图片的大小进行设置，要不会在textview内不显示该图片
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.title.setCompoundDrawables(drawable,null,null,null);
                }else if(position==2){
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.project_3);
                    //对图片的大小进行设置，要不会在textview内不显示该图片
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.title.setCompoundDrawables(drawable,null,null,null);
                }
            // The uploaded picture is used only if its path ends in ".jpg". A null, empty or
            // other-extension upload falls back to the original picture.
            if (getItem(position).getUppicurl() != null && !getItem(position).getUppicurl().equals("") && getItem(position).getUppicurl().endsWith(".jpg")) {
                ImageLoader.getInstance().displayImage(Config.getServerImageUrl(getItem(position).getUppicurl()), holder.imageview, options);
            } else {
                ImageLoader.getInstance().displayImage(Config.getServerImageUrl(getItem(position).getOldpicurl()), holder.imageview, options);
              }
            } else {
                if(isTask()){
                    holder.title.setText(getItem(position).getFramedianame());
                    holder.designname.setText(getItem(position).getDesignname());
                    // With a network, task mode always shows the original server picture, even
                    // when an upload exists.
                    if (NETWORN_NONE != 0) {
                        Log.i("显示的图片", "      " + getItem(position).getUppicurl() + "       旧" + getItem(position).getOldpicurl());
                        ImageLoader.getInstance().displayImage(Config.getServerImageUrl(getItem(position).getOldpicurl()), holder.imageview, options);
                    }else{
                        String mOldpicurl = getItem(position).getOldpicurl();
                        // Uses the same local-file mapping as TaskFramediaAdapter2: "a/b.png"
                        // becomes downFilePath + locLinkId + "/YS9i.png". NO_WRAP keeps line
                        // breaks out of the file name. Paths without a usable extension dot leave
                        // the image unset.
                        if(!TextUtils.isEmpty(mOldpicurl) && mOldpicurl.lastIndexOf(".")>0) {
                            String png = mOldpicurl.substring(mOldpicurl.lastIndexOf("."));
                            String str = mOldpicurl.replace(png, "");
                            str = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
                            mOldpicurl = downFilePath+getLocLinkId()+"/"+str+png;
                            ImageLoader.getInstance().displayImage("file:///"+mOldpicurl, holder.imageview, options);
                        }
                    }

                }else {
                    Log.i("显示的图片", "      " + getItem(position).getUppicurl() + "       旧" + getItem(position).getOldpicurl());
                    holder.title.setText(getItem(position).getFramedianame());
                    if (getItem(position).getUppicurl() != null && !getItem(position).getUppicurl().equals("")) {
                        // This check is made on the full server URL and on "jpg" without the dot,
                        // unlike the project "-" branch, which checks the raw path for ".jpg".
                        if (Config.getServerImageUrl(getItem(position).getUppicurl()).length() > 0 && Config.getServerImageUrl(getItem(position).getUppicurl()).endsWith("jpg")) {
                            ImageLoader.getInstance().displayImage(Config.getServerImageUrl(getItem(position).getUppicurl()), holder.imageview, options);
                        } else {
                            ImageLoader.getInstance().displayImage(Config.getServerImageUrl(getItem(position).getOldpicurl()), holder.imageview, options);
                        }
                    } else {
                        ImageLoader.getInstance().displayImage(Config.getServerImageUrl(getItem(position).getOldpicurl()), holder.imageview, options);
                    }
                }
            }

            // The status icon colour depends on files already captured for this item on local
            // storage. Status "3" selects the yellow icon in every branch below, whatever files
            // are found.
            if (isShowStatus()) {
                holder.statusImageView.setVisibility(View.VISIBLE);
                TaskFramediaItem mItem =  getItem(position);
                // Prefixing with "" turns a null name into the text "null" instead of throwing.
                String sitename = ""+mItem.getSitename();
                String unitname  = ""+ mItem.getUnitname();
                String elevatorname  = ""+ mItem.getElevatorname();
                String framedianame  = ""+mItem.getFramedianame();
                if(!TextUtils.isEmpty(framedianame) ){
                    // Slashes are stripped so that a frame name cannot add folder levels. Example:
                    // address "A", site "S", unit "U", elevator "E" and frame "F/1" give the path
                    // "/A/S/U/E/F1/".
                    framedianame = framedianame.replace("/","");
                }
                String path = "/"+getAddress()+"/"+sitename+"/"+unitname+"/"+elevatorname+"/"+framedianame+"/";
                // For task type "1", files come from getPicFileList and are told apart by their
                // two-letter prefix. Other types only check whether any matching file exists.
                if(getTasktype().equals("1")){
                            boolean isXK = false;
                            boolean isSK = false;
                            List<String> alllist = UtilFile.getPicFileList(Integer.valueOf(getTasktype()), path);
                            List<String> list = new ArrayList<String>();
                            for (int i1 = 0; i1 < alllist.size(); i1++) {
                                Log.i("获取的任务的id",alllist.get(i1)+"======="+mItem.getId());
                                // A file counts for this item only if its name contains the item
                                // id, so files of other items in the same folder are ignored.
                                if (alllist.get(i1).contains(mItem.getId())){
                                    list.add(alllist.get(i1));
                                }
                            }

                            for (int p = 0; p < list.size(); p++) {
                                if(!TextUtils.isEmpty(list.get(p))){
                                    // The first two characters of each matching name are compared
                                    // with "XK" and "SK"; any other prefix sets neither flag.
                                    String s = list.get(p).substring(0, 2);
                                    if(!TextUtils.isEmpty(s)){
                                        if(s.equals("XK")){
                                            isXK = true;
                                        }else if(s.equals("SK")){
                                            isSK = true;
                                        }
                                    }
                                }
                            }

                    // Both prefixes give the lvdain icon, exactly one gives the nan icon, and
                    // neither gives the red icon, unless status "3" selects yellow.
                    if(isXK&&isSK){
                        if(getItem(position).getStatus().equals("3")){
                            holder.statusImageView.setImageDrawable(
                                    mContext.getResources().getDrawable(R.drawable.task_yellow));
                        }else {
                            holder.statusImageView.setImageDrawable(
                                    mContext.getResources().getDrawable(R.drawable.task_lvdain));
                        }
                    }else if(isXK){
                        if(getItem(position).getStatus().equals("3")){
                            holder.statusImageView.setImageDrawable(
                                    mContext.getResources().getDrawable(R.drawable.task_yellow));
                        }else {
                            holder.statusImageView.setImageDrawable(
                                    mContext.getResources().getDrawable(R.drawable.task_nan));
                        }
                    }else if(isSK){
                        if(getItem(position).getStatus().equals("3")){
                            holder.statusImageView.setImageDrawable(
                                    mContext.getResources().getDrawable(R.drawable.task_yellow));
                        }else {
                            holder.statusImageView.setImageDrawable(
                                    mContext.getResources().getDrawable(R.drawable.task_nan));
                        }
                    }else{
                        if(getItem(position).getStatus().equals("3")){
                            holder.statusImageView.setImageDrawable(
                                    mContext.getResources().getDrawable(R.drawable.task_yellow));
                        }else {
                            holder.statusImageView.setImageDrawable(
                                    mContext.getResources().getDrawable(R.drawable.task_red));
                        }

                    }
                }else{
                    // Applies the same id filter, but to getDirectoryFileList. One match is enough
                    // for the lvdain icon; no match gives red.
                    List<String> Alllit = UtilFile.getDirectoryFileList(Integer.valueOf(getTasktype()), path);
                    List<String> lit = new ArrayList<String>();
                    for(int i1=0;i1<Alllit.size();i1++){
                        Log.i("图片的数量",Alllit.get(i1)+"======="+mItem.getId());
                        if(Alllit.get(i1).contains(mItem.getId())){
                            lit.add(Alllit.get(i1));
                        }
                    }
                    List<PicSelect> iItems = new ArrayList<PicSelect>();
                    for(int i1 = 0;i1<lit.size();i1++){
                        PicSelect mPicSelect = new PicSelect();
                        mPicSelect.setPath(lit.get(i1));
                        mPicSelect.setSelect(false);
                        iItems.add(mPicSelect);
                    }
                    if (lit.size() > 0) {//有拍摄
                        if (getItem(position).getStatus().equals("3")) {
                            holder.statusImageView.setImageDrawable(
                                    mContext.getResources().getDrawable(R.drawable.task_yellow));
                        } else {
                            holder.statusImageView.setImageDrawable(
                                    mContext.getResources().getDrawable(R.drawable.task_lvdain));
                        }
                    } else {
                        if (getItem(position).getStatus().equals("3")) {
                            holder.statusImageView.setImageDrawable(
                                    mContext.getResources().getDrawable(R.drawable.task_yellow));
                        } else {
                            holder.statusImageView.setImageDrawable(
                                    mContext.getResources().getDrawable(R.drawable.task_red));
                        }

                    }
                }
            } else {
                holder.statusImageView.setVisibility(View.GONE);
            }
        }else{
            // In compare mode, an entry with a frame name is the reference row and shows the
            // server original. An entry without one is the captured row and shows its local file.
            if(!TextUtils.isEmpty(getItem(position).getFramedianame())) {
                holder.title.setText("应上画");
                if (Config.getServerImageUrl(getItem(position).getOldpicurl()).length() > 0 && Config.getServerImageUrl(getItem(position).getOldpicurl()).endsWith("jpg")) {
                    ImageLoader.getInstance().displayImage(Config.getServerImageUrl(getItem(position).getOldpicurl()), holder.imageview, options);
                } else {
                    ImageLoader.getInstance().displayImage(Config.getServerImageUrl(getItem(position).getOldpicurl()), holder.imageview, options);
                }
            }else{
                holder.title.setText("拍摄图片");
                if(!TextUtils.isEmpty(getItem(position).getCompareLocPathStr())){
                    ImageLoader.getInstance().displayImage("file:///"+getItem(position).getCompareLocPathStr(),holder.imageview);
                }else{
                    // With no captured path, the placeholder is set as the background and no image
                    // load is started.
                    holder.imageview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.moren2));
                }
            }
            // Status icons are never shown in compare mode.
            holder.statusImageView.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Looks up the row's four views once per inflated row; getView stores it as the view's tag.
     */
    class ViewHolder {
        private TextView title;
        private TextView designname;
        private ImageView imageview;
        private ImageView statusImageView;

        ViewHolder(View convertView) {
            title = (TextView) convertView.findViewById(R.id.title);
            designname = (TextView) convertView.findViewById(R.id.designname);
            imageview = (ImageView) convertView.findViewById(R.id.imageview);
            statusImageView = (ImageView) convertView.findViewById(R.id.statusImageView);
        }
    }
}
