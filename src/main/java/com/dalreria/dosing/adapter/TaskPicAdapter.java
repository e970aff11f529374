/*
 * Shows PicSelect images in rows, loading remote URLs and local file paths through the shared
 * ImageLoader, and labels each picture from markers found in its path. When select mode is
 * switched on with setSelect, each row also shows a check box. The box's click handler keeps at
 * most one item selected, then refreshes the whole list so every visible box matches the model.
 * With select mode off, the boxes are hidden.
 */
package com.dalreria.dosing.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalreria.dosing.R;
import com.dalreria.dosing.model.PicSelect;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class TaskPicAdapter extends BaseAdapter {

	private List<PicSelect> iItems = new ArrayList<PicSelect>();
	private LayoutInflater meInflater;
	private Context mContext ;
	/**
	 * Select mode flag, read on every getView call; after changing it, call notifyDataSetChanged
	 * so visible rows show or hide their check boxes.
	 */
	private boolean select =false;
	 private DisplayImageOptions Options ;


	public TaskPicAdapter(Context context) {
		mContext =context;
		meInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_launcher) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.ic_launcher)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_launcher) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .resetViewBeforeLoading(true)// 在加载之前是在ImageView上设置为空图片或者不设置
				.build(); // 创建配置过得DisplayImageOption对象

	}

	public void addItem(PicSelect it) { iItems.add(it); }

	public void addList(List<PicSelect> lit){iItems.addAll(lit); }

	public void removeItems() {
		iItems.clear();
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	/**
	 * Replaces the backing list by reference, so later additions and clears act on the caller's
	 * list.
	 */
	public void setListItems(List<PicSelect> lit) { iItems = lit; }


	public List<PicSelect>getlist(){
		return iItems;
	}
	@Override
	public int getCount() {
		return iItems.size();
	}

	@Override
	public PicSelect getItem(int position) {
		return iItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = meInflater.inflate(R.layout.adapter_taskpic,parent, false);


			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String  path = getItem(position).getPath();
		Log.e("adb","---888---"+path);
		   if(path!=null){
			   // "SK" is tested first, so a path containing both markers gets the first label; a
			   // path with neither marker, or no path at all, hides the label.
			   if(path.contains("SK")){
				   holder.SKTextView.setVisibility(View.VISIBLE);
				   holder.SKTextView.setText("上刊");
			   } else if (path.contains("XK")){
				   holder.SKTextView.setVisibility(View.VISIBLE);
				   holder.SKTextView.setText("下刊");
			   }else {
				   holder.SKTextView.setVisibility(View.GONE);
			   }
		   }else {
			   holder.SKTextView.setVisibility(View.GONE);
		   }

		if(path==null||path.startsWith("http")){
			ImageLoader.getInstance().displayImage(path, holder.iImageView);
		}else {
			ImageLoader.getInstance().displayImage("file://"+path, holder.iImageView);
		}

		if(isSelect()){
			// The row position in the tag lets the click handler find its item, and the box state
			// comes from the item so a recycled view does not keep another row's check.
			holder.checkBox.setTag(position);
			holder.checkBox.setChecked(iItems.get(position).isSelect());
			holder.checkBox.setVisibility(View.VISIBLE);
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CheckBox checkBox = (CheckBox)view;
				Integer intt = (Integer)checkBox.getTag();
				// Single choice: with rows 0 to 2 and row 1 checked, item 1 becomes selected and
				// items 0 and 2 are cleared; unchecking a box clears every item.
				if(checkBox.isChecked()){
					for (int i=0;i<iItems.size();i++){
						if(intt==i){
							iItems.get(i).setSelect(true);
						}else {
							iItems.get(i).setSelect(false);
						}
					}
				}else {
					for (int i=0;i<iItems.size();i++){
							iItems.get(i).setSelect(false);
					}
				}
				// Rebinds every row so the box of a previously selected item visibly unchecks.
				notifyDataSetChanged();
			}
		});
		}else {
			holder.checkBox.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iImageView;
		TextView  SKTextView;
		CheckBox  checkBox;
		ViewHolder(View convertView){
			SKTextView = (TextView) convertView.findViewById(R.id.SKTextView);

			iImageView = (ImageView) convertView.findViewById(R.id.iImageView);

			checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);

			// setCompoundDrawables draws the drawable within the bounds it already has, so they
			// are set to its minimum size first; with empty bounds nothing would show.
			Drawable xKtopDraw0= mContext.getResources().getDrawable(R.drawable.my_checkbox);
			xKtopDraw0.setBounds( 0,0,xKtopDraw0.getMinimumWidth(),xKtopDraw0.getMinimumHeight());
			checkBox.setCompoundDrawables(xKtopDraw0, null, null, null);
		}
	}



}
