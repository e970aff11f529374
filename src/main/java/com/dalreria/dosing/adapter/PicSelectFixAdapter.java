/*
 * Shows pictures in a grid using the same cell layout and loading rules as the deletable picture
 * grid, but hides each cell's delete button. getView loads each image from a local file or from
 * Config.ImageUrl plus the path, depending on httpPath. Remote loads use the options built in the
 * constructor. Items enter only through addItem or setListItems, and nothing in getView changes
 * the list.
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

import java.util.ArrayList;
import java.util.List;

public class PicSelectFixAdapter extends BaseAdapter {
    private List<PicSelectModel> iItems = new ArrayList<PicSelectModel>();
    private Context mContext;
    private LayoutInflater meInflater;
    /**
     * Used only for remote loads; local loads run with the loader's defaults.
     */
    private DisplayImageOptions Options;
    /**
     * False loads each path as a local file; true prefixes it with Config.ImageUrl.
     */
    private boolean httpPath = false;


    public PicSelectFixAdapter(Context context) {
        mContext = context;
        meInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The launcher icon shows while loading, for an empty URI and on failure; RGB_565 uses two
        // bytes per pixel, and resetViewBeforeLoading blanks a recycled cell first.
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

    private PicSelectFixAdapter.Callback mCallback;

    // 按钮点击事件需要的方法
    public void setDeleteClickListener(PicSelectFixAdapter.Callback callBack) {
        mCallback = callBack;
    }

    public interface Callback {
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
        // Stores the caller's list object itself.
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
        // A fresh cell is inflated once and its holder kept in the tag, so recycled cells skip
        // findViewById.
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
            ImageLoader.getInstance().displayImage("file:///" + getItem(position).getPath(), holder.imageview);
        } else {
            // Remote mode joins the base URL and the path directly, with no separator added.
            ImageLoader.getInstance().displayImage(Config.ImageUrl + getItem(position).getPath(), holder.imageview, Options);
        }
        // Hidden on every bind, so no cell in this grid offers a delete button.
        holder.delete.setVisibility(View.GONE);

        return convertView;
    }


    /**
     * Caches the cell's picture and delete views; the delete view is only ever hidden.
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
