/*
 * Builds the rows of a list of the current user's own comments, one row per CommentItem, inflated
 * from adapter_comment_item_my. Callers fill or replace the backing list through the add, clear
 * and replace methods, and the list view reads it through getCount, getItem and getView. The
 * nickname and avatar come from App.getInstance() rather than from the item, so every row shows
 * the same person. getView reuses rows through a ViewHolder kept in the view's tag and shows up to
 * three pictures named in the comma-separated picurl field, each prefixed with Config.ImageUrl.
 * Tapping a picture opens GalleryUrlActivity on that picture.
 */
package com.dalreria.dosing.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.model.CommentItem;
import com.dalreria.dosing.widgets.GalleryUrlActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class MyCommentAdapter extends BaseAdapter {
	private LayoutInflater meInflater;
	private Context mContext;

	/**
	 * Backing list that getCount, getItem and getView all index into. setListItems stores the
	 * caller's own list object, so later addItem or removeItems calls change that list as well.
	 */
	private List<CommentItem> iItems;
	/**
	 * Options shared by the one-picture case and by setimage. The launcher icon shows while
	 * loading, for an empty URI and on failure, and the view is reset first so a reused row
	 * doesn't keep showing its old picture meanwhile.
	 */
	private DisplayImageOptions Options;

	public MyCommentAdapter(Context context) {
		this.iItems = new ArrayList<CommentItem>();
		this.mContext = context;
		this.meInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		 Options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_launcher) //设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.ic_launcher)//设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.ic_launcher)  //设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true)  //设置下载的图片是否缓存在内存中
			.cacheOnDisc(true)  //设置下载的图片是否缓存在SD卡中
			.bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
			.considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）
			.resetViewBeforeLoading(true)  //设置图片在下载前是否重置，复位
			.build();
	}

	/**
	 * None of the mutators notify the list view, so after changing the items the caller must call
	 * notifyDataSetChanged for the rows to redraw.
	 */
	public void addItem(CommentItem it) {
		iItems.add(it);
	}

	public void addList(List<CommentItem> lit) {
		iItems.addAll(lit);
	}

	public void removeItems() {
		iItems.clear();
	}

	public void setListItems(List<CommentItem> lit) {
		iItems = lit;

	}

	public CommentItem getItem(int position) {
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
		// The position doubles as the id, so ids shift whenever items are inserted or removed
		// ahead of a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		boolean bool = true;
		// A new row is inflated without attaching it to parent, and its holder is stored as the
		// tag. A reused row takes its holder from the tag, so every field below is set on each
		// call or it would keep the previous row's value.
		if (convertView == null) {
			convertView = meInflater.inflate(
					R.layout.adapter_comment_item_my, parent, false);
			bool = false;
			holder = new ViewHolder(convertView);

			if (!bool)
				convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameTextView.setText(App.getInstance().getNickname());
		// "2" shows passed and "1" not passed; any other value, including empty, shows pending.
		// getIscheck() must not be null, because equals is called on it.
		if(iItems.get(position).getIscheck().equals("2"))
		{
			holder.typeTextView.setText("(通过)");
		}
		else if(iItems.get(position).getIscheck().equals("1"))
		{
			holder.typeTextView.setText("(不通过)");
		}
		else
		{
			holder.typeTextView.setText("(待审核)");
		}
		holder.remarkTextView.setText(iItems.get(position).getRemark());
		holder.content.setText(iItems.get(position).getContent());
		// A null project description shows as "--". An empty one leaves only the prefix.
		holder.taskName.setText("项目名称:" + (iItems.get(position).getBuildingDescribe()==null?"--":iItems.get(position).getBuildingDescribe()));

		if(!TextUtils.isEmpty(iItems.get(position).getPicurl()))
		{
			// String.split drops trailing empty entries but keeps inner ones. For example, "a,,b"
			// gives three entries, so it takes the Picasso branch with an empty middle name.
			String picurl[]=iItems.get(position).getPicurl().split(",");
			// A reused row may still have a Picasso load pending from an earlier three-picture
			// row. Cancelling it stops that late result from overwriting the pictures that
			// Universal Image Loader sets below.
			Picasso.with(mContext).cancelRequest(holder.pic1ImageView);
			Picasso.with(mContext).cancelRequest(holder.pic2ImageView);
			if(picurl.length==1)
			{
				ImageLoader.getInstance().displayImage(
						Config.ImageUrl
								+picurl[0], holder.pic1ImageView,
						Options);
				holder.pic1ImageView.setVisibility(View.VISIBLE);
				holder.pic2ImageView.setVisibility(View.GONE);
				holder.pic3ImageView.setVisibility(View.GONE);
			}
			else if(picurl.length==2)
			{
				// The two-picture case uses the loader's default options instead of Options.
				ImageLoader.getInstance().displayImage(
						Config.ImageUrl
								+picurl[0], holder.pic1ImageView);
				ImageLoader.getInstance().displayImage(
						Config.ImageUrl
								+picurl[1], holder.pic2ImageView);
				holder.pic1ImageView.setVisibility(View.VISIBLE);
				holder.pic2ImageView.setVisibility(View.VISIBLE);
				holder.pic3ImageView.setVisibility(View.GONE);
			}
			else if(picurl.length>=3)
			{
				// Each of the three pictures is fetched by Picasso, resized to 100 by 100 and
				// center-cropped, with the launcher icon shown while loading and on error.
				Picasso.with(mContext)
						.load(Config.ImageUrl
								+picurl[0])
						.resize(100,100)
						.centerCrop()
						.placeholder(R.drawable.ic_launcher)
						.error(R.drawable.ic_launcher)
						.into(holder.pic1ImageView);
				Picasso.with(mContext)
						.load(Config.ImageUrl
								+picurl[1])
						.resize(100,100)
						.centerCrop()
						.placeholder(R.drawable.ic_launcher)
						.error(R.drawable.ic_launcher)
						.into(holder.pic2ImageView);
				Picasso.with(mContext)
						.load(Config.ImageUrl
								+picurl[2])
						.resize(100,100)
						.centerCrop()
						.placeholder(R.drawable.ic_launcher)
						.error(R.drawable.ic_launcher)
						.into(holder.pic3ImageView);
				holder.pic1ImageView.setVisibility(View.VISIBLE);
				holder.pic2ImageView.setVisibility(View.VISIBLE);
				holder.pic3ImageView.setVisibility(View.VISIBLE);
			}
			// The picture strip is shown only when picurl is non-empty; otherwise the whole strip
			// is hidden.
			holder.imageLinearLayout.setVisibility(View.VISIBLE);
		}
		else
			holder.imageLinearLayout.setVisibility(View.GONE);

		if (App.getInstance().getAvatar() != null) {
			ImageLoader.getInstance().displayImage(
					Config.ImageUrl
							+ App.getInstance().getAvatar(), holder.icon);
		}

		// Each score string is parsed with Integer.valueOf and used directly as the bar's
		// progress. A null or non-numeric score throws NumberFormatException.
		holder.ratingbar1.setProgress(Integer.valueOf(iItems.get(position)
				.getAppearscore()));
		holder.ratingbar2.setProgress(Integer.valueOf(iItems.get(position)
				.getContentscore()));
		holder.ratingbar3.setProgress(Integer.valueOf(iItems.get(position)
				.getEffectscore()));
		// A null or empty time clears the label. Otherwise every "T" is replaced by a space.
		if(!TextUtils.isEmpty(iItems.get(position).getCommenttime()))
			holder.timeTextView.setText(iItems.get(position).getCommenttime().replace("T"," "));
		else
			holder.timeTextView.setText("");

		// The listeners are attached again on each bind so that the captured position matches the
		// row now shown. Each one passes its slot, 0, 1 or 2, as the picture to open first.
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
		});		holder.pic3ImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoGalleryUrlActivity(2,position);

			}
		});

		return convertView;
	}

	@SuppressWarnings("deprecation")
	public void setimage(final ViewHolder holder, String url, final int p) {
		ImageSize targetSize = new ImageSize(100,100);//宽高就是所需要的宽高

		ImageLoader.getInstance().loadImage(Config.ImageUrl + url,
				targetSize,Options, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri,
												 View view) { // 图片开始加载的时候执行
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
												FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
												  Bitmap bm) { // 图片加载完成时执行
						holder.mListImage.get(p).setImageBitmap(bm);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				}
		);
	}

	/**
	 * Picasso transformation that crops the centered square out of a bitmap. For a 300 by 200
	 * source, size is 200, x is 50 and y is 0. The source is recycled only when createBitmap
	 * returned a new bitmap, because a crop covering the whole image can return the source itself.
	 */
	public class CropSquareTransformation implements Transformation {
		@Override public Bitmap transform(Bitmap source) {
			//获取bitmap的最小边
			int size = Math.min(source.getWidth(), source.getHeight());
			//修正bitmap左上角，确保截取的bitmap在指定位置
			int x = (source.getWidth() - size) / 2;
			int y = (source.getHeight() - size) / 2;

			Bitmap result = Bitmap.createBitmap(source, x, y, size, size);
			if (result != source) {
				source.recycle();
			}
			return result;
		}

		/**
		 * Picasso uses this key to tell cached results apart, so it must differ from the key of
		 * any other transformation.
		 */
		@Override public String key() {
			return "square()";
		}
	}

	class ViewHolder {
		private LinearLayout imageLinearLayout;
		private TextView nameTextView;
		private TextView timeTextView;
		private TextView typeTextView;
		private TextView remarkTextView;
		private TextView meiguanTextView;
		private TextView neirongTextView;
		private TextView xiaoguoTextView;
		private TextView content;
		private ImageView pic1ImageView;
		private ImageView pic2ImageView;
		private ImageView pic3ImageView;

		private ImageView icon;
		RatingBar ratingbar1,ratingbar2,ratingbar3;
		private TextView taskName;
		/**
		 * Holds the three picture views in slot order, so setimage can address them by index.
		 */
		List<ImageView> mListImage = new ArrayList<ImageView>();

		ViewHolder(View convertView) {
			this.imageLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.imageLinearLayout);

			this.nameTextView = (TextView) convertView
					.findViewById(R.id.nameTextView);
			this.timeTextView = (TextView) convertView
					.findViewById(R.id.timeTextView);
			this.typeTextView = (TextView) convertView
					.findViewById(R.id.typeTextView);
			this.remarkTextView = (TextView) convertView
					.findViewById(R.id.remarkTextView);
			content = (TextView) convertView.findViewById(R.id.content);
			this.pic1ImageView = (ImageView) convertView.findViewById(R.id.pic1ImageView);
			this.pic2ImageView = (ImageView) convertView.findViewById(R.id.pic2ImageView);
			this.pic3ImageView = (ImageView) convertView.findViewById(R.id.pic3ImageView);
			this.icon = (ImageView) convertView
					.findViewById(R.id.icon);
			ratingbar1=(RatingBar) convertView.findViewById(R.id.ratingbar1);
			ratingbar2=(RatingBar) convertView.findViewById(R.id.ratingbar2);
			ratingbar3=(RatingBar) convertView.findViewById(R.id.ratingbar3);

			Drawable dd=mContext.getResources().getDrawable(R.drawable.selected);
			int minheight=dd.getMinimumHeight();

			// The cast assumes ratingbar1 sits in a LinearLayout. This one params object is shared
			// by all three bars, so any later change to it affects all of them.
			LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) ((RatingBar)convertView.findViewById(R.id.ratingbar1)).getLayoutParams();   //取评分控件当前的布局参数
             linearParams.height =minheight;// 控件的高设成星星图片的最小高度
			ratingbar1.setLayoutParams(linearParams); //使设置好的布局参数应用到三个评分控件
			ratingbar2.setLayoutParams(linearParams);
			ratingbar3.setLayoutParams(linearParams);

			this.taskName = (TextView) convertView
					.findViewById(R.id.taskName);
			mListImage.add(pic1ImageView);
			mListImage.add(pic2ImageView);
			mListImage.add(pic3ImageView);

		}

	}
	/**
	 * id is the photo to open first. Empty picurl entries are dropped, id is shifted to match, and
	 * the names are passed without the Config.ImageUrl prefix. If picurl is empty, nothing starts.
	 */
	private void gotoGalleryUrlActivity(int id,int position)
	{
		// For picurl "a,,b" and id 2: the entry at i=1 is empty and comes before id, so index
		// drops to 1. The list is [a, b] and the gallery opens on b.
		if(!TextUtils.isEmpty(iItems.get(position).getPicurl()))
		{
			List<String> list=new ArrayList<String>();

			String picurlstr=iItems.get(position).getPicurl();
			String[] picurl=picurlstr.split(",");
			int index=id;
			for(int i=0;i<picurl.length;i++)
			{
				if(!TextUtils.isEmpty(picurl[i]))
					list.add(picurl[i]);
				else if(i<id)
					index--;
			}
			Intent intent=new Intent(mContext,GalleryUrlActivity.class);
			intent.putExtra("position",index);
			intent.putExtra("isHttp", true);
			// The cast holds because list is created as an ArrayList above.
			intent.putStringArrayListExtra("url", (ArrayList<String>) list);
			mContext.startActivity(intent);
		}
	}
}
