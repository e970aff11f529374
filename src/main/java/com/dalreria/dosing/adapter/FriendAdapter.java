/*
 * Backs a friend list in which each reused row shows an Objectlogin's nickname and a round image
 * loaded from Config.ImageUrl plus its getActive value, and leaves the second text line blank.
 * Rows are inflated once and kept with a ViewHolder in the view tag, so getView only rebinds
 * values. Data arrives through addItem, addList, removeItems and setListItems, and getCount,
 * getItem and getView all read the same list.
 */
package com.dalreria.dosing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.model.Objectlogin;
import com.dalreria.dosing.widgets.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/*好友列表适配器*/
public class FriendAdapter extends BaseAdapter {

    private Context mContext;
    private List<Objectlogin> iItems = new ArrayList<Objectlogin>();
    private LayoutInflater meInflater;
    private DisplayImageOptions Options;
    class ViewHolder {
        CircleImageView iImageView;
        TextView nTextView;
        TextView cTextView;

        ViewHolder(View convertView) {
            iImageView = (CircleImageView) convertView.findViewById(R.id.iImageView);
            nTextView = (TextView) convertView.findViewById(R.id.nTextView);
            cTextView = (TextView) convertView.findViewById(R.id.cTextView);
        }
    }

    //构造函数，传递进来上下文
    public FriendAdapter(Context c) {
        mContext = c;
        meInflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).resetViewBeforeLoading(true).build();

    }
    public void addItem(final Objectlogin item) {
        iItems.add(item);
    }
    public void addList(final List<Objectlogin> lit) {
        iItems.addAll(lit);
    }
    //清空数据
    public void removeItems() {
        iItems.clear();
    }
    public void setListItems(final List<Objectlogin> lit) {
        // Keeps the given list itself, so later addItem or removeItems calls also change the
        // caller's list; a null list makes getCount throw NullPointerException.
        iItems = lit;
    }
    //获得数据
    @Override
    public Objectlogin getItem(final int position) {
        // A position outside 0..size-1 makes the list throw IndexOutOfBoundsException.
        return iItems.get(position);
    }
    public boolean areAllItemsSelectable() {
        return false;
    }
    //获得数据长度
    @Override
    public int getCount() {
        return iItems.size();
    }
    //获得元素Id
    @Override
    public long getItemId(final int position) {
        // The id is the position, so an item's id changes when items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null && true){
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it; the list view attaches the row itself.
            convertView = meInflater.inflate(R.layout.adapter_friend_item, parent, false);
            holder = new ViewHolder(convertView);
            //一个对象，以便以后再使用时取出
            convertView.setTag(holder);
        } else {
            //getTag()以前使用过setTag（）保存的某个数据，可用getTag（）得到一个保存在这个view里面的Tag对象
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nTextView.setText(iItems.get(position).getNickname());
        // Cleared on every bind, so the second line stays blank even on a reused row.
        holder.cTextView.setText("");
        // The URL is Config.ImageUrl followed by getActive() with no check; string concatenation
        // turns a null value into the text "null".
        ImageLoader.getInstance().displayImage(Config.ImageUrl+iItems.get(position).getActive(),holder.iImageView);

        return  convertView;
    }

}
