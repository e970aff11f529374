/*
 * Backs a list of product reviews, one row per Comment, showing the reviewer's avatar, nickname,
 * text, time, up to three review pictures and three star ratings. Rows are inflated once and then
 * reused, with a ViewHolder stored as the view tag so getView only rebinds values. Because rows
 * are reused, every bound field is reset on each call, including the empty cases. Picture names
 * come from one comma-separated string on the Comment. Tapping any of the three pictures opens
 * GalleryUrlActivity on that review's full picture list.
 */
package com.dalreria.dosing.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.model.Comment;
import com.dalreria.dosing.widgets.GalleryUrlActivity;

import java.util.ArrayList;
import java.util.List;

/*商品评价适配器*/
public class CommAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Backing list read by getCount, getItem and getView; it is only changed through addItem,
     * removeItems, setListItems and addList.
     */
    private List<Comment> iItems = new ArrayList<Comment>();
    private LayoutInflater meInflater;
    class ViewHolder {
        ImageView icon;
        TextView nameTextView;
        TextView content;
        TextView timeTextView;

        private ImageView pic1ImageView;
        private ImageView pic2ImageView;
        private ImageView pic3ImageView;

        private LinearLayout imageLinearLayout;
        private RatingBar ratingbar1;
        private RatingBar ratingbar2;
        private RatingBar ratingbar3;

        /**
         * Non-static inner class because it reads mContext to load the star drawable; the rating
         * bars must sit inside a LinearLayout, or the cast of their layout params fails.
         */
        ViewHolder(View convertView) {
            icon = (ImageView) convertView.findViewById(R.id.icon);
            pic1ImageView= (ImageView) convertView.findViewById(R.id.pic1ImageView);
            pic2ImageView= (ImageView) convertView.findViewById(R.id.pic2ImageView);
            pic3ImageView= (ImageView) convertView.findViewById(R.id.pic3ImageView);

            nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            content = (TextView) convertView.findViewById(R.id.content);
            timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
            ratingbar1 = (RatingBar) convertView.findViewById(R.id.ratingbar1);
            ratingbar2 = (RatingBar) convertView.findViewById(R.id.ratingbar2);
            ratingbar3 = (RatingBar) convertView.findViewById(R.id.ratingbar3);

            // 评分条高度与星星图片高度一致
            Drawable mResourceId = mContext.getResources().getDrawable(R.drawable.selected);
            // Height of the star drawable, so each bar is exactly one star tall; all three bars
            // receive the same params object taken from ratingbar1, so they also share its width
            // and margins.
            int bitmapHight =mResourceId.getMinimumHeight();
            RatingBar mRatingBar = (RatingBar) convertView.findViewById(R.id.ratingbar1);
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mRatingBar.getLayoutParams();
            mParams.height = bitmapHight;
            ratingbar1.setLayoutParams(mParams);
            ratingbar2.setLayoutParams(mParams);
            ratingbar3.setLayoutParams(mParams);

            imageLinearLayout=(LinearLayout)convertView.findViewById(R.id.imageLinearLayout);
        }
    }
    //构造函数，传递进来上下文
    public CommAdapter(Context c) {
        mContext = c;
        meInflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    //添加数据
    public void addItem(final int i, final Comment item) {
        // Inserts at index i and shifts later items up; i must be within 0..size, or the list
        // throws IndexOutOfBoundsException.
        iItems.add(i, item);
    }

    public void addItem(final Comment item) {
        iItems.add(item);
    }
    //清空数据
    public void removeItems() {
        iItems.clear();
    }

    public void setListItems(final List<Comment> lit) {
        // Keeps the given reference rather than a copy, so later addItem or removeItems calls also
        // change the caller's list.
        iItems = lit;
    }

    public void addList(final List<Comment> lit) {
        iItems.addAll(lit);
    }

    //获得数据
    @Override
    public Comment getItem(final int position) {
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
        // The id is just the position, so an item's id changes when items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null && true){
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it; the list view attaches the row itself.
            convertView = meInflater.inflate(R.layout.adapter_comment_item, parent, false);
            holder = new ViewHolder(convertView);
            //一个对象，以便以后再使用时取出
            convertView.setTag(holder);
        } else {
            //getTag()以前使用过setTag（）保存的某个数据，可用getTag（）得到一个保存在这个view里面的Tag对象
            holder = (ViewHolder) convertView.getTag();
        }


        holder.nameTextView.setText(getItem(position).getNickname());
        holder.content.setText(getItem(position).getContent());
        if (!TextUtils.isEmpty(getItem(position).getCommenttime())){
            // Every "T" becomes a space, so an ISO-style "dateTtime" value shows as "date time";
            // an empty or null time clears the text so a reused row drops the old one.
            holder.timeTextView.setText(getItem(position).getCommenttime().replace("T"," "));
        }else{
            holder.timeTextView.setText("");
        }
        // The avatar name is appended to Config.ImageUrl as is, while review pictures go through
        // getServerImageUrl.
        ImageLoader.getInstance().displayImage(Config.ImageUrl+getItem(position).getAvatar(),holder.icon);
        if (!TextUtils.isEmpty(getItem(position).getPicurl())){
            // Example: "a.jpg,b.jpg" gives two entries, so pictures 1 and 2 show and 3 is hidden;
            // four or more entries show only the first three, and an empty entry loads
            // Config.ImageUrl alone.
            String[] piclist=getItem(position).getPicurl().split(",");
            if(piclist.length==1){
                ImageLoader.getInstance().displayImage(getServerImageUrl(piclist[0]),holder.pic1ImageView);
                holder.pic1ImageView.setVisibility(View.VISIBLE);
                holder.pic2ImageView.setVisibility(View.GONE);
                holder.pic3ImageView.setVisibility(View.GONE);
            }else if(piclist.length==2){
                ImageLoader.getInstance().displayImage(getServerImageUrl(piclist[0]),holder.pic1ImageView);
                ImageLoader.getInstance().displayImage(getServerImageUrl(piclist[1]),holder.pic2ImageView);
                holder.pic1ImageView.setVisibility(View.VISIBLE);
                holder.pic2ImageView.setVisibility(View.VISIBLE);
                holder.pic3ImageView.setVisibility(View.GONE);
            }else if(piclist.length>=3){
                ImageLoader.getInstance().displayImage(getServerImageUrl(piclist[0]),holder.pic1ImageView);
                ImageLoader.getInstance().displayImage(getServerImageUrl(piclist[1]),holder.pic2ImageView);
                ImageLoader.getInstance().displayImage(getServerImageUrl(piclist[2]),holder.pic3ImageView);
                holder.pic1ImageView.setVisibility(View.VISIBLE);
                holder.pic2ImageView.setVisibility(View.VISIBLE);
                holder.pic3ImageView.setVisibility(View.VISIBLE);
            }
            holder.imageLinearLayout.setVisibility(View.VISIBLE);
        }else{
            // No picture string hides the whole picture row, including all three image views.
            holder.imageLinearLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(getItem(position).getAppearscore())){
            // Integer.valueOf parses the score string, so "4" shows four stars and a non-numeric
            // value throws NumberFormatException; an empty score resets to 0 so a reused row shows
            // no stars.
            holder.ratingbar1.setRating(Integer.valueOf(getItem(position).getAppearscore()));
        }else{
            holder.ratingbar1.setRating(0);
        }
        if (!TextUtils.isEmpty(getItem(position).getContentscore())){
            holder.ratingbar2.setRating(Integer.valueOf(getItem(position).getContentscore()));
        }else{
            holder.ratingbar2.setRating(0);
        }
        if (!TextUtils.isEmpty(getItem(position).getEffectscore())){
            holder.ratingbar3.setRating(Integer.valueOf(getItem(position).getEffectscore()));
        }else{
            holder.ratingbar3.setRating(0);
        }

        // Listeners are set on every bind so each one captures the current position; a reused row
        // would otherwise open the pictures of the item it showed before. The first argument is
        // the tapped slot, 0 to 2.
        holder.pic1ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoGalleryUrlActivity(0,position);
            }
        });
        holder.pic2ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoGalleryUrlActivity(1,position);
            }
        });
        holder.pic3ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoGalleryUrlActivity(2,position);
            }
        });
        return  convertView;
    }

    /**
     * Leaves absolute http or https URLs unchanged and prefixes anything else with
     * Config.ImageUrl; for example "p/1.jpg" becomes Config.ImageUrl + "p/1.jpg", while null or ""
     * gives Config.ImageUrl alone.
     */
    public static String getServerImageUrl(String str) {
        String strUrl = "";
        if (!TextUtils.isEmpty(str)) {
            if (str.startsWith("http://") || str.startsWith("https://")) {
                strUrl = str;
            } else {
                strUrl = Config.ImageUrl + str;
            }
        }else{
            strUrl = Config.ImageUrl;
        }
        return strUrl;
    }

    private void gotoGalleryUrlActivity(int id,int position){
        if (!TextUtils.isEmpty(getItem(position).getPicurl())){
            List<String> list=new ArrayList<String>();
            // Empty entries are dropped, so "a.jpg,,b.jpg" gives a gallery list of two, and id is
            // shifted to match. The names are passed as stored, without the Config.ImageUrl prefix.
            String[] piclist=getItem(position).getPicurl().split(",");
            // Starts at the tapped slot and drops by one for each empty entry before it; for
            // "a,,b" with slot 2 tapped, the list is [a, b] and index ends at 1, which points to
            // b.
            int index=id;
            for(int i=0;i<piclist.length;i++){
                if(!TextUtils.isEmpty(piclist[i])) {
                    list.add(piclist[i]);
                }else if(i<id){
                    index--;
                }
            }
            Intent intent = new Intent(mContext, GalleryUrlActivity.class);
            // The gallery receives the tapped picture's index within the filtered list under
            // "position" and the picture names under "url".
            intent.putExtra("position", index);
            intent.putExtra("isHttp", true);
            intent.putStringArrayListExtra("url",(ArrayList)list);
            mContext.startActivity(intent);
        }
    }
}
