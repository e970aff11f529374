/*
 * Shows chosen pictures in a grid where each cell has a delete button. getView loads each image as
 * a local file or from Config.ImageUrl plus the path, depending on httpPath; remote loads use the
 * placeholder and cache options built in the constructor. A delete click removes the item at that
 * position from the list. In local mode it also deletes the file on disk. It then refreshes the
 * grid and passes the remaining list to the registered Callback.
 */
package com.dalreria.dosing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.model.PicSelectModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicSelectAdapter extends BaseAdapter {
    private List<PicSelectModel> iItems = new ArrayList<PicSelectModel>();
    private Context mContext;
    private LayoutInflater meInflater;
    /**
     * Used only for remote loads; local loads run with the loader's defaults.
     */
    private DisplayImageOptions Options;
    /**
     * Also decides whether a delete removes the file from storage.
     */
    private boolean httpPath = false;//默认本地图片

    public PicSelectAdapter(Context context) {
        mContext = context;
        meInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The launcher icon stands in while loading, for an empty URI and on failure; RGB_565 uses
        // two bytes per pixel instead of four, and resetViewBeforeLoading blanks a recycled view
        // before its new image arrives.
        Options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher) // resource or drawable
                .showImageForEmptyUri(R.drawable.ic_launcher) // resource or drawable
                .showImageOnFail(R.drawable.ic_launcher) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .resetViewBeforeLoading(true)
                .build();
    }
    public boolean isHttpPath() {
        return httpPath;
    }

    /**
     * Null until setDeleteClickListener is called; deletes still work without it.
     */
    private Callback mCallback;

    // 按钮点击事件需要的方法
    public void setDeleteClickListener(PicSelectAdapter.Callback callBack) {
        mCallback = callBack;
    }
    public interface Callback {
        /**
         * Receives the adapter's own list after the removal, not a copy.
         */
        public void click(List<PicSelectModel> path);
    }

    public void setHttpPath(boolean httpPath) {
        this.httpPath = httpPath;
    }

    public void addItem(PicSelectModel it) {
        iItems.add(it);
    }

    public List<PicSelectModel> getlist() {
        return iItems;
    }

    public void removeItems() {
        iItems.clear();
    }

    public void setListItems(List<PicSelectModel> lit) {
        // Keeps the caller's list itself, so deletes also shrink that list.
        iItems = lit;
    }

    @Override
    public PicSelectModel getItem(int position) {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = meInflater.inflate(
                    R.layout.adapter_picselect_item, parent, false);
            if (convertView != null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (!isHttpPath()) {
            //加载本地图片
            ImageLoader.getInstance().displayImage("file:///" + getItem(position).getPath(), holder.imageview);
            //加载网络图片
        } else {
            ImageLoader.getInstance().displayImage(Config.ImageUrl + getItem(position).getPath(), holder.imageview,Options);
        }

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(!isHttpPath()){
                    File file = new File(getItem(position).getPath());
                    if(file!=null){
                        file.delete();//删除
                    }
                }
                // Removing by index shifts later items down one place; notifyDataSetChanged then
                // rebinds every cell with fresh positions.
                iItems.remove(position);
                notifyDataSetChanged();
                if(mCallback!=null){
                    mCallback.click(iItems);
                }
            }
        });

        return convertView;
    }




    /**
     * Caches the picture and delete ImageViews of a cell.
     */
    class ViewHolder {
        private ImageView imageview;
        private ImageView delete;


        ViewHolder(View convertView) {

            imageview = (ImageView) convertView.findViewById(R.id.imageview);
            delete = (ImageView) convertView.findViewById(R.id.delete);
        }
    }
}
