/*
 * Shows task items in groups. Each outer row is a TaskFramedia with a title and a MeasureGridView,
 * and the grid is filled by its own TaskFramediaItemAdapter holding that group's TaskFramediaItem
 * list. getView picks the alternative layout for a group titled em_project, then configures the
 * inner adapter from showType, address and zxz and installs the grid listeners. Clicks launch
 * CameraActivity for a photo, TaskFramedMoreActivity on long press, or MainPointDetailsActivity
 * when no address is set. The listeners read address, tasktype and date when a click happens, not
 * when they are installed.
 */
package com.dalreria.dosing.adapter;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.MainPointDetailsActivity;
import com.dalreria.dosing.activity.TaskFramedMoreActivity;
import com.dalreria.dosing.activity.TaskFramediaActivity;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.dalreria.dosing.model.TaskFramedia;
import com.dalreria.dosing.model.TaskFramediaItem;
import com.dalreria.dosing.utils.MeasureGridView;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.gaochun.camera.CameraActivity;

/**
 * 任务项布点的适配器，包了一层适配器，是为了分项显示而设置的
 *
 */
public class TaskFramediaAdapter extends BaseAdapter {
    private List<TaskFramedia> iItems = new ArrayList<TaskFramedia>();
    private LayoutInflater meInflater;
    private Context mContext;
    /**
     * Root segment of the photo path built on click. An empty or null address also sends getView
     * into the project branch.
     */
    private String address;
    /**
     * Empty means normal task display, and Compare switches the grid to compare mode. Any other
     * value leaves the inner adapter unconfigured on bind.
     */
    private String showType = "";
    private String locLinkId = "";
    private CompetitiveTaskItem taskItem;
    private Boolean ThirdStatus = null;
    private Camera camera;
    private int mCurrentCameraId = 0;// cameraId
    private Handler handler = new Handler();
    /**
     * With an address set, true installs the camera and long-press listeners and puts the inner
     * adapter in task mode with status shown. False only displays the items.
     */
    private boolean zxz = true;
    /**
     * Defaults to 1. It is passed to the inner adapter and sent as Task_Type with the camera and
     * long-press launches.
     */
    private String tasktype = "1";// 传递的类型用的
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= 14) {
            }
            handler.postDelayed(this, 3000);
        }
    };
    /**
     * Sent as the time extra when a project item is opened. It stays empty until setDate is
     * called.
     */
    String date = "";

    public TaskFramediaAdapter(Context context, String address) {
        this.mContext = context;
        this.address = address;
        this.meInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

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

    public void addItem(TaskFramedia item) {
        iItems.add(item);
    }

    public void removeItems() {
        iItems.clear();
    }

    public void setListItems(List<TaskFramedia> items) {
        // Logging calls toString on the argument, so a null list throws here; otherwise the
        // caller's list itself is kept.
        Log.i("设置的数据", items.toString());
        iItems = items;
    }

    public List<TaskFramedia> getList() {
        return iItems;
    }

    public TaskFramedia getItem(int position) {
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

    /**
     * Not static, because building the inner adapter needs the outer mContext. Each holder creates
     * one TaskFramediaItemAdapter and attaches it to the grid once, so rebinding only swaps its
     * list and flags.
     */
    class ViewHolder {
        private TextView title;
        private MeasureGridView grid;
        private TaskFramediaItemAdapter mTaskFramediaItemAdapter;
        private LinearLayout mainsLinearLayout;
        private LinearLayout emLinearLayout;

        ViewHolder(View convertView) {
            mainsLinearLayout = (LinearLayout) convertView.findViewById(R.id.mainsLinearLayout);
            emLinearLayout = (LinearLayout) convertView.findViewById(R.id.emLinearLayout);
            title = (TextView) convertView.findViewById(R.id.title);
            grid = (MeasureGridView) convertView.findViewById(R.id.grid);
            mTaskFramediaItemAdapter = new TaskFramediaItemAdapter(mContext);
            grid.setAdapter(mTaskFramediaItemAdapter);
        }
    }


    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = meInflater.inflate(R.layout.adapter_taskframedia_item,
                    parent, false);
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A group's title must not be null. The marker title em_project swaps the normal title
        // block for the alternative layout instead of being shown as text.
        if (getItem(position).getTitel().equals("em_project")) {
            holder.mainsLinearLayout.setVisibility(View.GONE);
            holder.emLinearLayout.setVisibility(View.VISIBLE);
        } else {
            holder.mainsLinearLayout.setVisibility(View.VISIBLE);
            holder.emLinearLayout.setVisibility(View.GONE);
            holder.title.setText(getItem(position).getTitel());
        }

        /**
         * 设置数据
         */
        if (getShowType().equals("")) {

            if (!TextUtils.isEmpty(address)) {
                // These settings are pushed on every bind because a recycled row's inner adapter
                // may still hold another group's state.
                if (isZxz()) {
                    setOnClink(position, holder);
                    holder.mTaskFramediaItemAdapter.setTask(true);
                    holder.mTaskFramediaItemAdapter.setAddress(address);
                    holder.mTaskFramediaItemAdapter.setLocLinkId(getLocLinkId());
                    holder.mTaskFramediaItemAdapter.setTasktype(getTasktype());
                    holder.mTaskFramediaItemAdapter.setShowStatus(true);
                    holder.mTaskFramediaItemAdapter.setListItems(getItem(position).getList());
                    holder.mTaskFramediaItemAdapter.notifyDataSetChanged();
                } else {
                    // No listeners are installed in this branch, so a recycled grid keeps any
                    // listeners it received earlier.
                    holder.mTaskFramediaItemAdapter.setAddress(address);
                    holder.mTaskFramediaItemAdapter.setShowStatus(false);
                    holder.mTaskFramediaItemAdapter.setTasktype(getTasktype());
                    holder.mTaskFramediaItemAdapter.setListItems(getItem(position).getList());
                    holder.mTaskFramediaItemAdapter.notifyDataSetChanged();
                }

            } else {
                // A group with a null list leaves the recycled inner adapter showing whatever list
                // it had before.
                if (getItem(position).getList() != null) {
                    setOnProjectClink(position, holder);
                    holder.mTaskFramediaItemAdapter.setProject(getItem(position).getElevatorno());
                    holder.mTaskFramediaItemAdapter.setShowStatus(false);
                    holder.mTaskFramediaItemAdapter.setAddress(address);
                    holder.mTaskFramediaItemAdapter.setTasktype(getTasktype());
                    holder.mTaskFramediaItemAdapter.setListItems(getItem(position).getList());
                    holder.mTaskFramediaItemAdapter.notifyDataSetChanged();
                }
            }

        } else {
            if (getShowType().equals("Compare")) {
                // Compare mode lays each group out two cells per row; the column count is only
                // ever set here.
                holder.grid.setNumColumns(2);
                holder.mTaskFramediaItemAdapter.setCompare(true);
                holder.mTaskFramediaItemAdapter.setListItems(getItem(position).getList());
                holder.mTaskFramediaItemAdapter.notifyDataSetChanged();
            }
        }


        return convertView;
    }

    /**
     * Opens MainPointDetailsActivity for the clicked cell, passing the current task item, the date
     * and the cell's TaskFramediaItem. Here position is the group index captured when the row was
     * bound, and point is the cell index inside that group.
     */
    private void setOnProjectClink(final int position, final ViewHolder holder) {
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int point,
                                    long arg3) {
                Intent intent = new Intent(mContext, MainPointDetailsActivity.class);
                intent.putExtra("TaskItem", getTaskItem());
                intent.putExtra("time", date);
                // The group index goes into the shared static scrollY before the launch, as in the
                // camera click path.
                TaskFramediaActivity.scrollY = position;
                intent.putExtra("ProjectListItem", getItem(position).getList().get(point));
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 布点的点击
     *
     * @param position
     * @param
     */

    private void setOnClink(final int position, final ViewHolder holder) {

        // A tap opens the camera for the cell unless its status is 3. The long-press listener
        // installed below opens TaskFramedMoreActivity for the same cell.
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                               @Override
                                               public void onItemClick(AdapterView<?> arg0, View arg1, int point,
                                                                       long arg3) {
                                                   TaskFramediaItem mItem = getItem(position).getList().get(point);
                                                   TaskFramediaActivity.scrollY = position;
                                                   // getStatus must not return null here. Items with
                                                   // status 3 ignore the tap.
                                                   if (!mItem.getStatus().equals("3")) {
                                                       // Prefixing with an empty string turns a null field
                                                       // into the text null instead of throwing.
                                                       String Sitename = "" + mItem.getSitename();
                                                       String Unitname ="" + mItem.getUnitname();
                                                       String Elevatorname ="" + mItem.getElevatorname();
                                                       String Framedianame="" + mItem.getFramedianame();
                                                       // Slashes are removed only from the media name, so
                                                       // it stays one path segment. With address A, site S,
                                                       // unit U, elevator E and name F/1, the path becomes
                                                       // /A/S/U/E/F1/.
                                                       if(!TextUtils.isEmpty(Framedianame)){
                                                           Framedianame=	Framedianame.replace("/", "");
                                                       }
                                                       String path = "/" + address + "/" + Sitename + "/"
                                                               + Unitname + "/" + Elevatorname + "/" + Framedianame
                                                               + "/";

                                                       Intent intent = new Intent(mContext,
                                                               CameraActivity.class);
                                                       intent.putExtra("Task_Path", path);
                                                       intent.putExtra("Task_Id", mItem.getId());
                                                       // Task_Type comes from this adapter's tasktype, not
                                                       // from the item's own tasktype.
                                                       intent.putExtra("Task_Type", getTasktype());
                                                       intent.putExtra("Task_Name", mItem.getBuildingname());
                                                       intent.putExtra("Task_Remark", mItem.getRemark());
                                                       intent.putExtra("Task_Remark_xia", mItem.getOldpaperinfo());
                                                       intent.putExtra("Task_Photoask", mItem.getTaskphotoask());
                                                       Log.i("传递的拍照要求","Task_Path="+path+"===Task_Id=="+mItem.getId()+"===Task_Type=="+mItem.getTasktype()+"===Task_Name==="+mItem.getBuildingname()+"===Task_Remark==="+mItem.getRemark()+"====+Task_Photoask==="+mItem.getTaskphotoask()+"  下刊拍照要求 "+mItem.getOldpaperinfo());
                                                       mContext.startActivity(intent);
                                                   }
                                               }
                                           }


        );

        /**布点长按事件**/
        holder.grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int point, long arg3) {
                // A long press builds the same folder path as the camera tap but does not skip
                // items with status 3.
                TaskFramediaItem mItem = getItem(position).getList().get(point);
                String Sitename = "" + mItem.getSitename();
                String Unitname ="" + mItem.getUnitname();
                String Elevatorname ="" + mItem.getElevatorname();
                String Framedianame="" + mItem.getFramedianame();
                if(!TextUtils.isEmpty(Framedianame)){
                    Framedianame=	Framedianame.replace("/", "");
                }
                String path = "/" + address + "/" + Sitename + "/"
                        + Unitname + "/" + Elevatorname + "/" + Framedianame
                        + "/";
                Log.i("获取的显示的地址", mItem.getPhototime() + path);
                Intent intent = new Intent(mContext, TaskFramedMoreActivity.class);
                intent.putExtra("Task_Type", getTasktype());
                intent.putExtra("Task_Path", path);
                intent.putExtra("ID", getItem(position).getList().get(point).getId());
                // PATH is the server image URL that Config.getServerImageUrl builds from the
                // item's old picture URL.
                intent.putExtra("PATH", Config.getServerImageUrl(getItem(position).getList().get(point).getOldpicurl()));
                Log.i("获取的图片地址的PATH........", getItem(position).getList().get(point).getOldpicurl());
                mContext.startActivity(intent);

                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * 布点长按事件
     *
     * @param position
     * @param holder
     */
    private void setOnClinkthird(final int position, final ViewHolder holder) {

        // Installs the same long-press behaviour as setOnClink, without the logging and without an
        // item click listener.
        holder.grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int point,
                                           long arg3) {
                TaskFramediaItem mItem = getItem(position).getList().get(point);
                String Sitename = "" + mItem.getSitename();
                String Unitname ="" + mItem.getUnitname();
                String Elevatorname ="" + mItem.getElevatorname();
                String Framedianame="" + mItem.getFramedianame();
                if(!TextUtils.isEmpty(Framedianame)){
                    Framedianame=	Framedianame.replace("/", "");
                }
                String path = "/" + address + "/" + Sitename + "/"
                        + Unitname + "/" + Elevatorname + "/" + Framedianame
                        + "/";
                Intent intent = new Intent(mContext,
                        TaskFramedMoreActivity.class);
                intent.putExtra("Task_Type", getTasktype());
                intent.putExtra("Task_Path", path);
                intent.putExtra("ID", getItem(position).getList()
                        .get(point).getId());
                intent.putExtra("PATH", Config.getServerImageUrl(getItem(
                        position).getList().get(point).getOldpicurl()));
                mContext.startActivity(intent);
                return true;
            }
        });
    }

    /**
     * Also affects project listeners that are already installed, since they read date when
     * clicked.
     */
    public void setDate(String date) {
        this.date = date;
    }
}
