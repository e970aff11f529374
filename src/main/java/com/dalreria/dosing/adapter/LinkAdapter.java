/*
 * Backs a list of competitive task items in which one row at a time can be expanded to show extra
 * details and action buttons. Per-row text such as name, address, times and distance comes from
 * the list. Publisher statistics, prices and the link count come from the single item given to
 * setItem, so that item must be set before rows are drawn. Tapping a row's select area records its
 * position and redraws the list. The TaskFramedia button, and for show types 6 to 8 a second
 * button, open other activities carrying the task id and item. The inner headTask rebuilds the
 * shared DataCleanManager.mAdList from cached task JSON in the database.
 */
package com.dalreria.dosing.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.ClearPhotoActivity;
import com.dalreria.dosing.activity.TaskFramediaActivity;
import com.dalreria.dosing.dao.TaskInfo;
import com.dalreria.dosing.model.CTaskInfo;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.dalreria.dosing.utils.DBHelper;
import com.dalreria.dosing.utils.DataCleanManager;
import com.dalreria.dosing.utils.NetUtil;
import com.dalreria.dosing.utils.TimeUtil;
import com.dalreria.dosing.utils.Utils;
import com.umeng.socialize.utils.Log;

import im.ToastUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class LinkAdapter extends BaseAdapter {

	/**
	 * Rows to show; setListItems replaces this reference with the caller's list rather than
	 * copying it, so later addItem and removeItems calls act on that list.
	 */
	private List<CompetitiveTaskItem> iItems = new ArrayList<CompetitiveTaskItem>();
	private LayoutInflater meInflater;
	/**
	 * Single item shared by every row for publisher statistics, prices and link count; getView
	 * reads it on each row, so setItem must be called before the list is drawn.
	 */
	private CompetitiveTaskItem Item;
	/**
	 * Index extra sent to TaskFramediaActivity; if it is still null at the first tap, it takes
	 * that tap's task id and keeps it for later taps.
	 */
	private String mIndex;
	/**
	 * Screen mode; the values 6, 7 and 8 make getView show the cTaskTextView button.
	 */
	private int showType;
	private Context mContext;

	public LinkAdapter(Context context) {
		this.mContext = context;
		meInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Returns the shared item set by setItem, unlike getItem(int), which returns the row at a
	 * position.
	 */
	public CompetitiveTaskItem getItem() {
		return this.Item;
	}

	public void setItem(CompetitiveTaskItem mItem) {
		this.Item = mItem;
	}

	public void addItem(CompetitiveTaskItem it) {
		iItems.add(it);
	}

	public void removeItems() {
		iItems.clear();
	}

	/**
	 * Marks the first item selected, so a non-empty list starts with one selection; an empty list
	 * is stored unmarked.
	 */
	public void setListItems(List<CompetitiveTaskItem> lit) {
		iItems = lit;
		if (iItems != null && iItems.size() > 0) {
			iItems.get(0).setSelects(true);
		}
	}

	public CompetitiveTaskItem getItem(int position) {
		return iItems.get(position);
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	public int getCount() {
		return iItems.size();
	}

	/**
	 * Uses the position as the id, so ids are not stable when items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A ViewHolder keeps references to children views to avoid
		// unneccessary calls to findViewById() on each row.
		ViewHolder holder;
		if (convertView == null) {
			convertView = meInflater.inflate(R.layout.adapter_link_item, parent,
					false);
			// A freshly inflated row has no tag yet, so the lazy step below builds its holder.
			holder = null;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Lazy initialize the holder
		if (holder == null) {
			holder = new ViewHolder(convertView, position);
			convertView.setTag(holder);
		}

		holder.porjectnameTextView.setText(getItem(position).getTaskname());
		holder.sendnameTextView.setText(getItem(position).getPublisher());

		// Publisher totals come from the shared item, not from the row at this position.
		Integer mPubliserhfinishtasknum = getItem().getPubliserhfinishtasknum();
		Integer mPubliserhtasknum = getItem().getPubliserhtasknum();
		if (mPubliserhfinishtasknum != null && mPubliserhtasknum != null) {
			// Example: 3 finished out of 8 gives 0.375, shown as 37.5%. A total of 0 shows 0.0%.
			NumberFormat format = NumberFormat.getPercentInstance();
			format.setMinimumFractionDigits(1);
			double mPubliserhtasknums = mPubliserhtasknum;
			double mPubliserhfinishtasknums = mPubliserhfinishtasknum;
			double finishRate = mPubliserhtasknums == 0 ? 0
					: mPubliserhfinishtasknums / mPubliserhtasknums;
			holder.taskTextView.setText(format.format(finishRate));
			// Shows the raw sent and finished counts with a unit suffix.
			holder.historysendTextView.setText(getItem()
					.getPubliserhtasknum() + "单");
			holder.historyfinishTextView.setText(getItem()
					.getPubliserhfinishtasknum() + "单");
		} else {
			// With either count missing, both history labels show placeholders.
			holder.historysendTextView.setText("--单");
			holder.historyfinishTextView.setText("--单");
		}
		if (!TextUtils.isEmpty(getItem().getReferprice())) {
			// The price is prefixed with Config.priceMark and followed by a unit; a null or empty
			// price shows --.
			holder.missionpriceTextView.setText(Config.priceMark
					+ getItem().getReferprice() + "元");
		} else {
			holder.missionpriceTextView.setText("--");
		}
		if (!TextUtils.isEmpty(getItem().getActprice())) {
			holder.mypriceTextView.setText(Config.priceMark
					+ getItem().getActprice() + "元");
		} else {
			holder.mypriceTextView.setText("--");
		}

		// Only "1", "2" and "3" set a type label; any other clears it.
		holder.missiontypeTextView.setText("");
		String type = getItem(position).getTasktype();
		if (type.equals("1")) {
			holder.missiontypeTextView.setText("上画");
		} else if (type.equals("2")) {
			holder.missiontypeTextView.setText("巡查");
		} else if (type.equals("3")) {
			holder.missiontypeTextView.setText("维修");
		}
		holder.addTextView.setText(getItem(position).getTaskaddress());
		// Each drawn row overwrites the app-wide requirement, so it holds the requirement of
		// whichever row was drawn last.
		App.getInstance().setRequirement(
				getItem(position).getRequirement());
		if (!TextUtils.isEmpty(getItem(position).getPublishtime())) {
			// Replaces the T separator with a space for display; an empty time clears the label so
			// a recycled row shows no stale value.
			holder.starttimeTextView.setText(getItem(position)
					.getPublishtime().replace("T", " "));
		} else {
			holder.starttimeTextView.setText("");
		}
		if (!TextUtils.isEmpty(getItem(position).getStoptime())) {
			holder.endtimeTextView.setText(getItem(position)
					.getStoptime().replace("T", " "));
		} else {
			holder.endtimeTextView.setText("");
		}
		
	
		holder.timeonlyTextView.setText(TimeUtil.gettime(getItem(position)
				.getPublishtime(),getItem(position).getFinishtime()));
		// Distance text is the raw value plus a kilometre suffix.
		holder.kmTextView.setText(getItem(position).getDistance() + "公里");
		holder.nummeitiTextView.setText(getItem(position).getTasknum());
		holder.compettasknumTextView.setText(getItem(position)
				.getCompettasknum());
		if (!TextUtils.isEmpty(getItem().getLinktasknum())) {
			holder.linkTextView.setText(getItem().getLinktasknum());
		} else {
			holder.linkTextView.setText("--");
		}

		// The task id travels on the view's tag and is read back in the click handler.
		holder.TaskFramediaTextView.setTag(getItem(position).getId());// Taskid
		// 作品框
		holder.TaskFramediaTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String Taskid = (String) v.getTag();
				Intent intent = new Intent(mContext,
						TaskFramediaActivity.class);
				intent.putExtra("Taskid", Taskid);
				// If setid was never called, the first tap fixes mIndex to its own task id, and
				// later taps reuse that value.
				if (mIndex == null) {
					mIndex = (String) v.getTag();
				}
				intent.putExtra("Index", mIndex);
				CompetitiveTaskItem competitiveTaskItem = getItem(position);
				// When offline this only logs the cached list size; the activity still starts.
				if (NetUtil.getNetworkState(mContext) == 0) {
					Log.i("断网了", "================Taskid===" + Taskid + "===="
							+ DataCleanManager.mAdList.size());
				}
				intent.putExtra("CompetitiveTaskItem", competitiveTaskItem);
				// A missing row item shows a toast instead of opening the activity.
				if (competitiveTaskItem == null) {
					ToastUtil.showMessage("缓存数据未获取成功,请返回至任务界面重新获取!");
				} else {
					mContext.startActivity(intent);
				}
			}
		});
		holder.selectImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Remembers the tapped row and redraws, so only that row is expanded by the
				// visibility step below.
				selectedPosition = position;
				notifyDataSetChanged();
			}
		});

		// Only show types 6, 7 and 8 get the extra button; other types hide it with GONE so it
		// takes no space.
		if (getShowType() == 6 || getShowType() == 7 || getShowType() == 8) {
			holder.cTaskTextView.setVisibility(View.VISIBLE);
			holder.cTaskTextView.setTag(getItem(position).getId());// Taskid
			holder.cTaskTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Opens ClearPhotoActivity only when NetUtil reports a network state above 0;
					// otherwise a toast asks for a good connection.
					if (NetUtil.getNetworkState(mContext) > 0) {
						String Taskid = (String) view.getTag();
						Intent intent = new Intent(mContext,
								ClearPhotoActivity.class);
						intent.putExtra("Taskid", Taskid);
						intent.putExtra("Linkid", getItem(position)
								.getLinkid());
						intent.putExtra("CompetitiveTaskItem", getItem(position));
						mContext.startActivity(intent);
					} else {
						Utils.ToastShort(mContext, "请在网络环境良好的情况下查看");
					}

				}
			});
		} else {
			holder.cTaskTextView.setVisibility(View.GONE);
		}

		// Both branches set the visibility and both backgrounds because rows are recycled and
		// would otherwise keep another row's look. For example, after tapping row 2, row 2 expands
		// and every other row collapses.
		if (selectedPosition == position) {
			holder.bomLinearLayout.setVisibility(View.VISIBLE);
			holder.rightImageView.setBackgroundDrawable(mContext
					.getResources().getDrawable(R.drawable.right_bom));
			holder.selectImageView.setBackgroundDrawable(mContext
					.getResources().getDrawable(R.drawable.dingbu));
		} else {
			holder.bomLinearLayout.setVisibility(View.GONE);
			holder.rightImageView.setBackgroundDrawable(mContext
					.getResources().getDrawable(R.drawable.right));
			holder.selectImageView.setBackgroundDrawable(mContext
					.getResources().getDrawable(R.drawable.dingbu2));
		}

		setOnClickListener(holder, position);
		return convertView;
	}

	private void setOnClickListener(ViewHolder holder, int position) {

	}

	/**
	 * A value of -1 means no row is expanded until setSelect or a tap sets a position.
	 */
	int selectedPosition = -1;

	/**
	 * Caches the row's child views, found once when the row is inflated and reused through the
	 * view tag.
	 */
	class ViewHolder {
		private TextView porjectnameTextView;
		private TextView taskTextView;
		private TextView sendnameTextView;
		private TextView historysendTextView;
		private TextView historyfinishTextView;
		private TextView missionpriceTextView;
		private TextView mypriceTextView;

		private TextView missiontypeTextView;
		private TextView addTextView;
		private TextView starttimeTextView;
		private TextView endtimeTextView;
		private TextView timeonlyTextView;
		private TextView kmTextView;

		private TextView cTaskTextView;

		private TextView nummeitiTextView;
		private TextView compettasknumTextView;
		private TextView linkTextView;
		private ImageView rightImageView;
		private TextView TaskFramediaTextView;
		private LinearLayout selectImageView;
		private LinearLayout bomLinearLayout;

		ViewHolder(View convertView, int position) {
			porjectnameTextView = (TextView) convertView
					.findViewById(R.id.porjectnameTextView);
			taskTextView = (TextView) convertView
					.findViewById(R.id.taskTextView);
			sendnameTextView = (TextView) convertView
					.findViewById(R.id.sendnameTextView);
			historysendTextView = (TextView) convertView
					.findViewById(R.id.historysendTextView);
			historyfinishTextView = (TextView) convertView
					.findViewById(R.id.historyfinishTextView);
			missionpriceTextView = (TextView) convertView
					.findViewById(R.id.missionpriceTextView);
			mypriceTextView = (TextView) convertView
					.findViewById(R.id.mypriceTextView);

			missiontypeTextView = (TextView) convertView
					.findViewById(R.id.missiontypeTextView);
			addTextView = (TextView) convertView
					.findViewById(R.id.addTextView);
			starttimeTextView = (TextView) convertView
					.findViewById(R.id.starttimeTextView);
			endtimeTextView = (TextView) convertView
					.findViewById(R.id.endtimeTextView);
			timeonlyTextView = (TextView) convertView
					.findViewById(R.id.timeonlyTextView);
			kmTextView = (TextView) convertView.findViewById(R.id.kmTextView);
			cTaskTextView = (TextView) convertView
					.findViewById(R.id.cTaskTextView);// 待完成按钮
			nummeitiTextView = (TextView) convertView
					.findViewById(R.id.nummeitiTextView);
			compettasknumTextView = (TextView) convertView
					.findViewById(R.id.compettasknumTextView);
			linkTextView = (TextView) convertView
					.findViewById(R.id.linkTextView);

			TaskFramediaTextView = (TextView) convertView
					.findViewById(R.id.TaskFramediaTextView);// 作品框

			bomLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.bomLinearLayout);
			selectImageView = (LinearLayout) convertView
					.findViewById(R.id.selectImageView);

			rightImageView = (ImageView) convertView
					.findViewById(R.id.rightImageView);
		}
	}

	public List<CompetitiveTaskItem> getList() {
		return iItems;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public void setid(String index) {
		this.mIndex = index;
	}

	public void setSelect(int index) {
		this.selectedPosition = index;
	}

	/**
	 * Background task that rebuilds DataCleanManager.mAdList from task JSON cached in the
	 * database, keeping only entries for the current user.
	 */
	class headTask extends AsyncTask<String, Integer, String> {

		List<CompetitiveTaskItem> mAdList = new ArrayList<CompetitiveTaskItem>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// The shared list is cleared first, so it ends up holding only what this pass finds.
			DataCleanManager.mAdList.clear();
			List<TaskInfo> mTaskInfoList = DBHelper.getInstance(mContext)
					.getTaskInfoList();
			for (int i = 0; i < mTaskInfoList.size(); i++) {
				String cid = mTaskInfoList.get(i).getCid();
				String tid = mTaskInfoList.get(i).getTaskid();
				String json = mTaskInfoList.get(i).getJosn();
				String cstate = mTaskInfoList.get(i).getState();
				Log.i("获取到的缓存数据", "cid==" + cid + "=tid=" + tid);
				// Each cached taskid holds a task id and a user id joined by =; for example, T5=U9
				// gives task T5 for user U9. Rows for other users are skipped.
				if (App.getInstance().getUserId_2()
						.equals(tid.split("=")[1].toString())) {
					// JSON of 100 characters or fewer is skipped without parsing.
					if (json.length() > 100) {
						com.dalreria.dosing.model.TaskInfo mTaskInfo = new Gson()
								.fromJson(
										json,
										new TypeToken<com.dalreria.dosing.model.TaskInfo>() {
										}.getType());
						if (mTaskInfo != null) {
							CTaskInfo mItem = mTaskInfo.getResult();
							if (mItem != null) {
								List<CompetitiveTaskItem> mList = mItem
										.getList();
								List<CompetitiveTaskItem> mList2 = mItem
										.getList2();
								// Searches the result list for the item whose id matches the task
								// part of taskid; the break keeps only the first match.
								for (int p = 0; p < mList.size(); p++) {
									Log.i("匹配pid", mList.get(p).getId());
									if (mList.get(p).getId()
											.equals(tid.split("=")[0]
													.toString())) {
										Log.i("匹配pid获取到的数据", mList.get(p)
												.toString());
										CompetitiveTaskItem tItem;
										if (mList.get(p) != null) {
											tItem = mList.get(p);
											// Stamps the cached state and the size of the second
											// list as the task count before adding the item.
											tItem.setCstate(cstate);
											tItem.setTasknum(mList2.size() + "");
											DataCleanManager.mAdList.add(tItem);
										}
										break;
									}
								}
							}
						}
					}
				}
			}
			return "";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String unused) {

			super.onPostExecute(unused);
		}

	}

}
