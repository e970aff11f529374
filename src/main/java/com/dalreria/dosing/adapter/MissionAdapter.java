/*
 * Binds a list of CompetitiveTaskItem records to rows of one shared layout and shows them in one
 * of seven display modes, picked by the int set through setType. getView reuses rows through a
 * ViewHolder kept as the row's tag, then hands the row to one binder per mode. Each binder fills
 * names, dates, prices and remaining time, and decides which sections and buttons are visible. Row
 * buttons start AbandonActivity, CompetitiveTaskSettingActivity or a phone call through the stored
 * context, using data of the item at the bound position. A recycled row keeps whatever the
 * previous binder set, so anything a binder leaves untouched shows the earlier row's state. The
 * list and mode are plain fields that send no change notification, so callers must refresh the
 * owning list view after changing them.
 */
package com.dalreria.dosing.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.AbandonActivity;
import com.dalreria.dosing.activity.CompetitiveTaskSettingActivity;
import com.dalreria.dosing.activity.LoginActivity;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.dalreria.dosing.utils.NetUtil;
import com.dalreria.dosing.utils.TimeUtil;
import com.dalreria.dosing.utils.Utils;
import com.umeng.socialize.utils.Log;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * None of the list mutators below call notifyDataSetChanged. A ListView using this adapter only
 * sees added, removed or replaced items after the caller triggers that refresh.
 */
public class MissionAdapter extends BaseAdapter {
    /**
     * Taken from the context's system service in the constructor. It is used only by getView to
     * inflate new rows.
     */
    private LayoutInflater meInflater;
    /**
     * Backing list read directly by getCount and getItem. It starts as an empty ArrayList but can
     * be swapped for a caller's list by setListItems.
     */
    private List<CompetitiveTaskItem> iItems = new ArrayList<CompetitiveTaskItem>();
    /**
     * Used for every startActivity and toast in the row listeners. The intents add no
     * FLAG_ACTIVITY_NEW_TASK, so this is expected to be an Activity context.
     */
    private Context mContext;
    /**
     * Selects the binder in getView. The handled values are 2, 4, 6, 7, 8, 9 and -1. The default 0
     * matches none of them, so rows come back unbound until a handled mode is set.
     */
    private int type;

    public int getType() {
        return type;
    }

    /**
     * Only stores the mode. Rows already on screen keep their old rendering until getView runs
     * again, for example after notifyDataSetChanged.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * context must provide LAYOUT_INFLATER_SERVICE. The same context is kept for starting
     * activities from row buttons.
     */
    public MissionAdapter(Context context) {
        mContext = context;
        meInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends to whatever list is current, which may be a list handed in through setListItems.
     */
    public void addItem(CompetitiveTaskItem it) {
        iItems.add(it);
    }

    /**
     * Clears the current backing list in place. If setListItems supplied a caller's list, that
     * caller's list is emptied too, because only the reference is stored.
     */
    public void removeItems() {
        iItems.clear();
    }

    /**
     * Stores the reference rather than copying it, so later changes to lit show up here and
     * changes made here show up in lit. lit must not be null, since getCount calls size() on it.
     * If lit is unmodifiable, addItem, addList and removeItems will throw
     * UnsupportedOperationException.
     */
    public void setListItems(List<CompetitiveTaskItem> lit) {
        iItems = lit;
    }

    /**
     * Appends all items of lit in their order to the current list.
     */
    public void addList(List<CompetitiveTaskItem> lit) {
        iItems.addAll(lit);
    }

    /**
     * Returns the live backing list, not a copy, so edits to it change what the adapter shows on
     * the next refresh.
     */
    public List<CompetitiveTaskItem> getList() {
        return iItems;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0..getCount()-1. The click listeners
     * call this when the click happens, not when the row is bound, so they see whatever item sits
     * at that position at click time.
     */
    public CompetitiveTaskItem getItem(int position) {
        return iItems.get(position);
    }

    public boolean areAllItemsSelectable() {
        return false;
    }

    /**
     * Reads the size of the backing list on each call, so a swapped or modified list is reflected
     * immediately.
     */
    public int getCount() {
        return iItems.size();
    }

    /**
     * The id is just the position, so it changes whenever items are inserted, removed or reordered
     * and does not identify an item across refreshes.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when the list supplies one and otherwise inflates a fresh row. It then
     * dispatches on the mode, so the same method renders all seven modes from one layout.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // attachToRoot is false so the parent's layout params are applied while the list stays
            // in charge of adding the row.
            convertView = meInflater.inflate(R.layout.adapter_mission_item, parent, false);
            if (convertView != null) {
                holder = new ViewHolder(convertView);
                // Storing the holder as the tag lets a recycled row skip the findViewById calls
                // made in the ViewHolder constructor.
                convertView.setTag(holder);
            }
        } else {
            // A recycled row still shows the texts, visibilities and listeners left by the item
            // and mode it last displayed, until the binder below overwrites them.
            holder = (ViewHolder) convertView.getTag();
        }
        // 待领取
        if (getType() == 2) {
            // Each branch passes the same holder and position; the chosen binder alone decides
            // what this row shows.
            dailingqu(position, holder);
        }
        // 待收画
        else if (getType() == 6) {
            daishouhua(position, holder);
        }
        // 执行中
        else if (getType() == 7) {
            zhixingzhong(position, holder);
        }
        // 待审核
        else if (getType() == 8) {
            daishenhe(position, holder);
        }
        // 完结
        else if (getType() == 9) {
            wanjie(position, holder);
        }
        // 待确认
        else if (getType() == 4) {
            daiquren(position, holder);
        }
        // 弃单
        else if (getType() == -1) {
            qidan(position, holder);
        }
        // When the mode matches no branch, a new row shows the layout's default content and a
        // recycled row keeps its previous content.
        return convertView;
    }

    /**
     * Renders state -1. It shows the give-up-type section and hides the quote, requirement and
     * boom sections. It sets no click listeners and does not change the visibility of the take,
     * call or give-up buttons.
     */
    private void qidan(final int position, ViewHolder holder) {
        // -----------------------------任务名称----------------------------------------------------
        holder.nameTextView.setText(getItem(position).getTaskname());
        // ----------------------------任务编号-----------------------------------------------------
        holder.idTextView.setText(getItem(position).getTaskno());
        // ----------------------------任务点数据------------------------------------------------------
        holder.allpointnumTextView.setText(getItem(position).getTasknum());
        // ----------------------------任务类型-----------------------------------------------------
        holder.typeTextView.setText("");
        String type = getItem(position).getTasktype();
        // Tasktype codes 1, 2 and 3 map to 上画, 巡查 and 维修; any other code clears the text of a
        // recycled row. Tasktype must be non-null here, since only zhixingzhong checks for
        // null before comparing.
        if (type.equals("1")) {
            holder.typeTextView.setText("上画");
        } else if (type.equals("2")) {
            holder.typeTextView.setText("巡查");
        } else if (type.equals("3")) {
            holder.typeTextView.setText("维修");
        }
        // Only states -1, 7, 8 and 9 set this label. Rows recycled into states 2, 4 and 6 keep the
        // label from their previous use.
        holder.qiangtext.setText("结束时间:");
        // ---------------------------发布人--------------------------------------------------
        holder.sendnameTextView.setText(getItem(position).getPublisher());
        // ---------------------------发布时间-------------------------------------------------
        if (!TextUtils.isEmpty(getItem(position).getPublicdate())) {
            // The T is replaced first, then getTimepub keeps the first ten characters. A value
            // shaped like yyyy-MM-ddTHH:mm:ss ends up as yyyy-MM-dd. An empty Publicdate leaves
            // the previous text on a recycled row.
            holder.sendtimeTextView.setText(getTimepub(getItem(position).getPublicdate().replace("T", " ")));
        }
        // ---------------------------完成时间------------------------------------------------
        if (!TextUtils.isEmpty(getItem(position).getFinishtime())) {
            // Here Finishtime is shown in full with the T turned into a space, so hours, minutes
            // and seconds remain. An empty value leaves the old text in place.
            holder.overtimeTextView.setText(getItem(position).getFinishtime().replace("T", " "));
        }
        // ------------------------------------任务数量---------------------------------------------
        holder.missionnumTextView.setText("共" + getItem(position).getLinktasknum() + "个点位");
        // --------------------------------参考单价------------------------------------------------
        String ds = getItem(position).getReferprice();
        Double d = TextUtils.isEmpty(ds) ? null : Double.parseDouble(ds);
        // "###.00" always prints two decimals but no leading zero and no grouping. For example,
        // 12.5 shows as "12.50", 1234.5 as "1234.50" and 0.5 as ".50". A null or empty Referprice
        // shows empty text; non-numeric text throws
        // NumberFormatException.
        DecimalFormat df = new DecimalFormat("###.00");
        holder.missionpriceTextView.setText(d == null ? "" : Config.priceMark + df.format(d) + "元");
        // ------------------------------------总价---------------------------------------------
        if (!TextUtils.isEmpty(getItem(position).getReferprice())) {
            // The total shows the raw Referprice string without formatting. A Referprice of 12.5
            // shows here as priceMark plus 12.5, while the unit price line above shows 12.50元.
            holder.allpriceTextView.setText(Config.priceMark + getItem(position).getReferprice());
        }
        // ------------------------------------我的报价-------------------------------------
        holder.mypriceLinearLayout.setVisibility(View.GONE);
        // ------------------------------------要求------------------------------------------
        holder.logLinearLayout.setVisibility(View.GONE);
        // -------------------------------------爆单时间---------------------------------------
        holder.boomLinearLayout.setVisibility(View.GONE);

        // -------------------------------------放弃类型--------------------------------------
        holder.giveupLinearLayout.setVisibility(View.VISIBLE);
        // Isadmindel codes 0, 1 and 2 pick one of three give-up labels. An empty value or any
        // other code leaves the previous text of a recycled row.
        String giveuptype = getItem(position).getIsadmindel();
        if (!TextUtils.isEmpty(giveuptype)) {
            if (giveuptype.equals("0")) {
                holder.giveuptypeTextView.setText("用户放弃");
            } else if (giveuptype.equals("1")) {
                holder.giveuptypeTextView.setText("系统放弃");
            } else if (giveuptype.equals("2")) {
                holder.giveuptypeTextView.setText("指定给别人");
            }
        }
    }

    // 待确认
    private void daiquren(final int position, ViewHolder holder) {

        // -----------------------------任务名称----------------------------------------------------
        holder.nameTextView.setText(getItem(position).getTaskname());
        // ----------------------------任务编号-----------------------------------------------------
        holder.idTextView.setText(getItem(position).getTaskno());
        // ----------------------------任务点数据------------------------------------------------------
        holder.allpointnumTextView.setText(getItem(position).getTasknum());
        // ----------------------------任务类型-----------------------------------------------------
        holder.typeTextView.setText("");
        // As in the other binders except zhixingzhong, Tasktype is compared without a null check,
        // so it must be non-null for state 4 rows.
        String type = getItem(position).getTasktype();
        if (type.equals("1")) {
            holder.typeTextView.setText("上画");
        } else if (type.equals("2")) {
            holder.typeTextView.setText("巡查");
        } else if (type.equals("3")) {
            holder.typeTextView.setText("维修");
        }
        // ---------------------------发布人--------------------------------------------------
        holder.sendnameTextView.setText(getItem(position).getPublisher());
        // ---------------------------发布时间-------------------------------------------------
        if (!TextUtils.isEmpty(getItem(position).getPublicdate())) {
            holder.sendtimeTextView.setText(getTimepub(getItem(position).getPublicdate().replace("T", " ")));
        }
        // ---------------------------结束时间------------------------------------------------
        if (!TextUtils.isEmpty(getItem(position).getStoptime())) {
            // States 4 and 2 take the end time from Stoptime, while states -1, 7, 8 and 9 use
            // Finishtime.
            holder.overtimeTextView.setText(getItem(position).getStoptime().replace("T", " "));
        }
        // ------------------------------------参考单价---------------------------------------------
        String ds = getItem(position).getReferprice();
        Double d = TextUtils.isEmpty(ds) ? null : Double.parseDouble(ds);
        DecimalFormat df = new DecimalFormat("###.00");
        holder.missionpriceTextView.setText(d == null ? "" : Config.priceMark + df.format(d) + "元");
        // ------------------------------------要求---------------------------------------------
        holder.logTextView.setText(getItem(position).getRequirement());
        // ------------------------------------任务数量---------------------------------------------
        holder.missionnumTextView.setText("共" + getItem(position).getLinktasknum() + "个任务");
        // ------------------------------------总价-----------------------------------------------
        if (!TextUtils.isEmpty(getItem(position).getReferprice())) {
            holder.allpriceTextView.setText(Config.priceMark + getItem(position).getReferprice());
        }
        // -------------------------------剩余时间-----------------------------------------------
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The current time is formatted as yyyy-MM-dd HH:mm:ss in the default time zone and passed
        // with the raw Stoptime, which may still contain its T. An empty result shows the ended
        // label; any other result is shown as returned.
        String time = TimeUtil.gettime(getItem(position).getStoptime(), formatter.format(new Date()));
        String time2 = getItem(position).getStoptime();
        String time3 = formatter.format(new Date());
        if (time.equals("")) {
            holder.timeonlyTextView.setText("已结束");
        } else {
            holder.timeonlyTextView.setText(time);
        }
        // The take button is hidden in state 4. The give-up and call buttons handle the actions.
        holder.getTextView.setVisibility(View.GONE);

        // The extras Type 1, Taskid and Linkid are read by AbandonActivity. The same three extras
        // are sent by states 2, 6, 7 and 8. Unlike state 7, this listener does not check the
        // network first.
        holder.giveupTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, AbandonActivity.class);
                intent.putExtra("Type", 1);
                intent.putExtra("Taskid", getItem(position).getId());
                intent.putExtra("Linkid", getItem(position).getLinkid());
                mContext.startActivity(intent);
            }
        });
        // ACTION_CALL dials directly and needs the CALL_PHONE permission. Without it,
        // startActivity throws SecurityException. An empty Linkphone shows a toast instead of
        // dialing.
        holder.callTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!TextUtils.isEmpty(getItem(position).getLinkphone())) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getItem(position).getLinkphone()));
                    mContext.startActivity(intent);
                } else {
                    Utils.ToastShort(mContext, "未提供相关联系方式");
                }

            }
        });
        // ----------------------------------放弃类型---------------------------------------
        holder.giveupLinearLayout.setVisibility(View.GONE);
        // -------------------------------------电话按钮--------------------------------------
        holder.callTextView.setVisibility(View.VISIBLE);
        // ----------------------------------我的报价---------------------------------------
        holder.mypriceLinearLayout.setVisibility(View.VISIBLE);
        // Actprice must parse as a number or Double.parseDouble throws NumberFormatException. An
        // empty Actprice leaves whatever quote text the recycled row had. The format matches the
        // unit price, so 80 shows as 80.00元.
        if (!TextUtils.isEmpty(getItem(position).getActprice())) {
            String dss = getItem(position).getActprice();
            Double dd = Double.parseDouble(dss);
            DecimalFormat dff = new DecimalFormat("###.00");
            holder.mypriceTextView.setText(Config.priceMark + dff.format(dd) + "元");
        }
    }

    // 帐号被锁定时提示并跳转到登录页
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent is ignored. A missing status extra reads as -1, and only status 2
        // leads to the toast and the LoginActivity start. Neither requestCode nor resultCode is
        // checked.
        if (null != data) {
            int status = data.getIntExtra("status", -1);
            if (status == 2) {
                Utils.ToastShort(mContext, "您的帐号已被锁定,请重新登录".toString());
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

    // 完结
    private void wanjie(final int position, ViewHolder holder) {
        // -----------------------------任务名称----------------------------------------------------
        holder.nameTextView.setText(getItem(position).getTaskname());
        // ----------------------------任务编号-----------------------------------------------------
        holder.idTextView.setText(getItem(position).getTaskno());
        // ----------------------------任务点数据------------------------------------------------------
        holder.allpointnumTextView.setText(getItem(position).getTasknum());
        // ----------------------------任务类型-----------------------------------------------------
        holder.typeTextView.setText("");
        String type = getItem(position).getTasktype();
        if (type.equals("1")) {
            holder.typeTextView.setText("上画");
        } else if (type.equals("2")) {
            holder.typeTextView.setText("巡查");
        } else if (type.equals("3")) {
            holder.typeTextView.setText("维修");
        }
        // This section is made visible only here. Other modes do not hide it again, so a recycled
        // row can keep it visible.
        holder.sendfinishLinearLayout.setVisibility(View.VISIBLE);
        // 无提交时间时以发布时间代替
        holder.sendfinishTextView.setText((getTimepub(getItem(position).getApplytime())==null?getTimepub(getItem(position).getPublicdate()).replace("T", " "):getTimepub(getItem(position).getApplytime())).replace("T", " "));
        // A null Opertime shows empty text. Otherwise the full value is shown with its T replaced
        // by a space.
        holder.surefinishTextView.setText(getItem(position).getOpertime()==null?"":getItem(position).getOpertime().replace("T", " "));
        holder.qiangtext.setText("结束时间:");
        // ---------------------------发布人--------------------------------------------------
        holder.sendnameTextView.setText(getItem(position).getPublisher());
        // ---------------------------发布时间-------------------------------------------------
        if (!TextUtils.isEmpty(getItem(position).getPublicdate())) {
            holder.sendtimeTextView.setText(getTimepub(getItem(position).getPublicdate().replace("T", " ")));
        }
        // ---------------------------结束时间------------------------------------------------
        if (!TextUtils.isEmpty(getItem(position).getFinishtime())) {
            holder.overtimeTextView.setText(getItem(position).getFinishtime().replace("T", " "));
        }
        // ------------------------------------参考单价---------------------------------------------
        String ds = getItem(position).getReferprice();
        Double d = TextUtils.isEmpty(ds) ? null : Double.parseDouble(ds);
        DecimalFormat df = new DecimalFormat("###.00");
        holder.missionpriceTextView.setText(d == null ? "" : Config.priceMark + df.format(d) + "元");
        // ------------------------------------总价-----------------------------------------------
        if (!TextUtils.isEmpty(getItem(position).getReferprice())) {
            holder.allpriceTextView.setText(Config.priceMark + getItem(position).getReferprice());
        }
        // -------------------------------剩余时间-----------------------------------------------
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // In states -1, 6, 7, 8 and 9 the remaining time counts toward Finishtime. States 2 and 4
        // use Stoptime instead.
        String time = TimeUtil.gettime(getItem(position).getFinishtime(), formatter.format(new Date()));
        if (time.equals("")) {
            holder.timeonlyTextView.setText("已结束");
        } else {
            holder.timeonlyTextView.setText(time);
        }
        holder.comTextView.setVisibility(View.VISIBLE);
        // The whole item is put into the intent under CompetitiveTaskItem. This compiles only
        // because the item type is Serializable or Parcelable. ShowType 9 tells the settings
        // screen which mode opened it.
        holder.comTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, CompetitiveTaskSettingActivity.class);
                intent.putExtra("ShowType", 9);

                Log.i("MissionAdapter中9的数据", "" + getItem(position).getPubliserhtasknum());
                intent.putExtra("CompetitiveTaskItem", getItem(position));
                mContext.startActivity(intent);
            }
        });
        holder.giveupTextView.setVisibility(View.GONE);
        holder.getTextView.setVisibility(View.GONE);
        holder.missionnumTextView.setVisibility(View.GONE);
        holder.callTextView.setVisibility(View.GONE);
        holder.logLinearLayout.setVisibility(View.GONE);
        holder.giveupLinearLayout.setVisibility(View.GONE);
        // Same conversion as the unit price. The quote section's visibility is not set here, so it
        // stays as the recycled row had it.
        if (!TextUtils.isEmpty(getItem(position).getActprice())) {
            String dss = getItem(position).getActprice();
            Double dd = Double.parseDouble(dss);
            DecimalFormat dff = new DecimalFormat("###.00");
            holder.mypriceTextView.setText(Config.priceMark + dff.format(dd) + "元");
        }
    }

    // 待审核
    private void daishenhe(final int position, ViewHolder holder) {
        // -----------------------------任务名称----------------------------------------------------
        holder.nameTextView.setText(getItem(position).getTaskname());
        // ----------------------------任务编号-----------------------------------------------------
        holder.idTextView.setText(getItem(position).getTaskno());
        // ----------------------------任务点数据------------------------------------------------------
        holder.allpointnumTextView.setText(getItem(position).getTasknum());
        // ----------------------------任务类型-----------------------------------------------------
        holder.typeTextView.setText("");
        String type = getItem(position).getTasktype();
        if (type.equals("1")) {
            holder.typeTextView.setText("上画");
        } else if (type.equals("2")) {
            holder.typeTextView.setText("巡查");
        } else if (type.equals("3")) {
            holder.typeTextView.setText("维修");
        }
        holder.qiangtext.setText("结束时间:");
        // ---------------------------发布人--------------------------------------------------
        holder.sendnameTextView.setText(getItem(position).getPublisher());
        // ---------------------------发布时间-------------------------------------------------
        if (!TextUtils.isEmpty(getItem(position).getPublicdate())) {
            holder.sendtimeTextView.setText(getTimepub(getItem(position).getPublicdate().replace("T", " ")));
        }
        // ---------------------------结束时间------------------------------------------------
        if (!TextUtils.isEmpty(getItem(position).getFinishtime())) {
            holder.overtimeTextView.setText(getItem(position).getFinishtime().replace("T", " "));
        }
        // ------------------------------------参考单价---------------------------------------------
        String ds = getItem(position).getReferprice();
        Double d = TextUtils.isEmpty(ds) ? null : Double.parseDouble(ds);
        DecimalFormat df = new DecimalFormat("###.00");
        holder.missionpriceTextView.setText(d == null ? "" : Config.priceMark + df.format(d) + "元");
        // ------------------------------------总价-----------------------------------------------
        if (!TextUtils.isEmpty(getItem(position).getReferprice())) {
            holder.allpriceTextView.setText(Config.priceMark + getItem(position).getReferprice());
        }
        // -------------------------------剩余时间-----------------------------------------------
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The remaining time counts toward Finishtime. An empty TimeUtil result shows the ended
        // label.
        String time = TimeUtil.gettime(getItem(position).getFinishtime(), formatter.format(new Date()));
        if (time.equals("")) {
            holder.timeonlyTextView.setText("已结束");
        } else {
            holder.timeonlyTextView.setText(time);
        }
        // This listener does not check the network state before opening AbandonActivity.
        holder.giveupTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, AbandonActivity.class);
                intent.putExtra("Type", 1);
                intent.putExtra("Taskid", getItem(position).getId());
                intent.putExtra("Linkid", getItem(position).getLinkid());
                mContext.startActivity(intent);
            }
        });
        holder.getTextView.setVisibility(View.GONE);
        holder.missionnumTextView.setVisibility(View.GONE);
        holder.callTextView.setVisibility(View.GONE);
        holder.logLinearLayout.setVisibility(View.GONE);
        holder.giveupLinearLayout.setVisibility(View.GONE);
        // An empty Actprice leaves the previous quote text. A non-numeric one throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(getItem(position).getActprice())) {
            String dss = getItem(position).getActprice();
            Double dd = Double.parseDouble(dss);
            DecimalFormat dff = new DecimalFormat("###.00");
            holder.mypriceTextView.setText(Config.priceMark + dff.format(dd) + "元");
        }
    }

    // 执行中
    private void zhixingzhong(final int position, final ViewHolder holder) {
        // -----------------------------任务名称----------------------------------------------------
        holder.nameTextView.setText(getItem(position).getTaskname());
        // ----------------------------任务编号-----------------------------------------------------
        holder.idTextView.setText(getItem(position).getTaskno());
        // ----------------------------任务点数据------------------------------------------------------
        holder.allpointnumTextView.setText(getItem(position).getTasknum());
        // ----------------------------任务类型-----------------------------------------------------
        holder.typeTextView.setText("");
        String type = getItem(position).getTasktype();
        // Only this binder tolerates a null Tasktype, leaving the type text empty.
        if (type != null) {
            if (type.equals("1")) {
                holder.typeTextView.setText("上画");
            } else if (type.equals("2")) {
                holder.typeTextView.setText("巡查");
            } else if (type.equals("3")) {
                holder.typeTextView.setText("维修");
            }
        }
        // Same label as states -1, 8 and 9.
        holder.qiangtext.setText("结束时间:");
        // ---------------------------发布人--------------------------------------------------
        holder.sendnameTextView.setText(getItem(position).getPublisher());
        // ---------------------------发布时间-------------------------------------------------
        if (!TextUtils.isEmpty(getItem(position).getPublicdate())) {
            holder.sendtimeTextView.setText(getTimepub(getItem(position).getPublicdate().replace("T", " ")));
        }
        // ---------------------------结束时间------------------------------------------------
        if (!TextUtils.isEmpty(getItem(position).getFinishtime())) {
            holder.overtimeTextView.setText(getItem(position).getFinishtime().replace("T", " "));
        }
        // ------------------------------------参考单价---------------------------------------------
        String ds = getItem(position).getReferprice();
        Double d = TextUtils.isEmpty(ds) ? null : Double.parseDouble(ds);
        DecimalFormat df = new DecimalFormat("###.00");
        holder.missionpriceTextView.setText(d == null ? "" : Config.priceMark + df.format(d) + "元");
        // ------------------------------------总价-----------------------------------------------
        if (!TextUtils.isEmpty(getItem(position).getReferprice())) {
            holder.allpriceTextView.setText(Config.priceMark + getItem(position).getReferprice());
        }

        // -------------------------------剩余时间-----------------------------------------------
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = TimeUtil.gettime(getItem(position).getFinishtime(), formatter.format(new Date()));
        if (time.equals("")) {
            holder.timeonlyTextView.setText("已结束");
        } else {
            holder.timeonlyTextView.setText(time);
        }
        // The take button shows with the text 结单 only when Failnum is non-null and equals(0)
        // holds. A null Failnum or any other value hides it.
        if (getItem(position).getFailnum() != null) {
            if (getItem(position).getFailnum().equals(0)) {
                holder.getTextView.setText("结单");
                holder.getTextView.setVisibility(View.VISIBLE);
            } else {
                holder.getTextView.setVisibility(View.GONE);
            }
        } else {
            holder.getTextView.setVisibility(View.GONE);
        }
        holder.getTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // NetUtil.getNetworkState must return more than 0 to continue. Otherwise the click
                // only shows a network-error toast and no screen opens.
                if (NetUtil.getNetworkState(mContext) > 0) {
                    Intent intent = new Intent(mContext, CompetitiveTaskSettingActivity.class);
                    // ShowType 7 together with the serialized item lets the settings screen handle
                    // this state.
                    intent.putExtra("ShowType", 7);
                    Log.i("MissionAdapter中7的数据", "" + getItem(position).getPubliserhtasknum());
                    intent.putExtra("CompetitiveTaskItem", getItem(position));
                    mContext.startActivity(intent);
                } else {
                    Utils.ToastShort(mContext, "网络异常,请检查网络设置");
                }

            }
        });
        holder.giveupTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same network gate as the take button, so giving up in state 7 also needs a
                // network state above 0.
                if (NetUtil.getNetworkState(mContext) > 0) {
                    Intent intent = new Intent(mContext, AbandonActivity.class);
                    intent.putExtra("Type", 1);
                    intent.putExtra("Taskid", getItem(position).getId());
                    intent.putExtra("Linkid", getItem(position).getLinkid());
                    mContext.startActivity(intent);
                } else {
                    Utils.ToastShort(mContext, "网络异常,请检查网络设置");
                }

            }
        });
        holder.missionnumTextView.setVisibility(View.GONE);
        holder.callTextView.setVisibility(View.GONE);
        holder.logLinearLayout.setVisibility(View.GONE);
        holder.giveupLinearLayout.setVisibility(View.GONE);
        // An empty Actprice leaves the previous quote text. A non-numeric one throws
        // NumberFormatException.
        if (!TextUtils.isEmpty(getItem(position).getActprice())) {
            String dss = getItem(position).getActprice();
            Double dd = Double.parseDouble(dss);
            DecimalFormat dff = new DecimalFormat("###.00");
            holder.mypriceTextView.setText(Config.priceMark + dff.format(dd) + "元");
        }

        // The position is stored as the tag because every row shares the single listener l. That
        // listener can only tell rows apart by reading getTag() from the clicked view.
        holder.cTextView.setVisibility(View.VISIBLE);
        holder.cTextView.setTag(position);
        // An empty Cstate leaves whatever text the recycled cTextView had.
        if (!TextUtils.isEmpty(getItem(position).getCstate())) {
            holder.cTextView.setText(getItem(position).getCstate());
            Log.e("cdb", "---缓存cTextView---" + getItem(position).getCstate() + getItem(position).getTasktype());
        }
        // l is read when the row is bound, so setOnClickItems must be called before rows render. A
        // later call only affects rows bound afterwards.
        holder.cTextView.setOnClickListener(l);

    }

    // 待收画
    private void daishouhua(final int position, ViewHolder holder) {
        // -----------------------------任务名称----------------------------------------------------
        holder.nameTextView.setText(getItem(position).getTaskname());
        // ----------------------------任务编号-----------------------------------------------------
        holder.idTextView.setText(getItem(position).getTaskno());
        // ----------------------------任务点数据------------------------------------------------------
        holder.allpointnumTextView.setText(getItem(position).getTasknum());
        // ----------------------------任务类型-----------------------------------------------------
        holder.typeTextView.setText("");
        // Tasktype must be non-null here, as in all binders except zhixingzhong.
        String type = getItem(position).getTasktype();
        if (type.equals("1")) {
            holder.typeTextView.setText("上画");
        } else if (type.equals("2")) {
            holder.typeTextView.setText("巡查");
        } else if (type.equals("3")) {
            holder.typeTextView.setText("维修");
        }
        // ---------------------------发布人--------------------------------------------------
        holder.sendnameTextView.setText(getItem(position).getPublisher());
        // ---------------------------发布时间-------------------------------------------------
        if (!TextUtils.isEmpty(getItem(position).getPublicdate())) {
            // Only the first ten characters of Publicdate, after the T is replaced, are shown.
            holder.sendtimeTextView.setText(getTimepub(getItem(position).getPublicdate().replace("T", " ")));
        }
        // ------------------------------------参考单价---------------------------------------------
        String ds = getItem(position).getReferprice();
        Double d = TextUtils.isEmpty(ds) ? null : Double.parseDouble(ds);
        DecimalFormat df = new DecimalFormat("###.00");
        holder.missionpriceTextView.setText(d == null ? "" : Config.priceMark + df.format(d) + "元");
        // ------------------------------------总价-----------------------------------------------
        if (!TextUtils.isEmpty(getItem(position).getReferprice())) {
            holder.allpriceTextView.setText(Config.priceMark + getItem(position).getReferprice());
        }
        // -------------------------------剩余时间-----------------------------------------------
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The remaining time counts toward Finishtime even though the end-time row is hidden in
        // this mode.
        String time = TimeUtil.gettime(getItem(position).getFinishtime(), formatter.format(new Date()));
        if (time.equals("")) {
            holder.timeonlyTextView.setText("已结束");
        } else {
            holder.timeonlyTextView.setText(time);
        }
        // This overwrites the layout's original text. dailingqu restores it from holder.takeLabel
        // when the row is reused for state 2.
        holder.getTextView.setText("收画");
        holder.getTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, CompetitiveTaskSettingActivity.class);
                // ShowType 6 and the serialized item are what the settings screen receives for
                // this state.
                intent.putExtra("ShowType", 6);
                Log.i("MissionAdapter中6的数据", "" + getItem(position).getPubliserhtasknum());
                intent.putExtra("CompetitiveTaskItem", getItem(position));
                mContext.startActivity(intent);

            }
        });
        holder.giveupTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, AbandonActivity.class);
                intent.putExtra("Type", 1);
                intent.putExtra("Taskid", getItem(position).getId());
                intent.putExtra("Linkid", getItem(position).getLinkid());
                mContext.startActivity(intent);

            }
        });
        holder.missionnumTextView.setVisibility(View.GONE);
        holder.callTextView.setVisibility(View.GONE);
        holder.mypriceLinearLayout.setVisibility(View.GONE);
        // Only this binder hides the end-time row. No other binder shows it again, so a row once
        // used for state 6 keeps it hidden when recycled.
        holder.overtimeLinearLayout.setVisibility(View.GONE);
        holder.logLinearLayout.setVisibility(View.GONE);
        holder.giveupLinearLayout.setVisibility(View.GONE);


    }

    // 待领取
    private void dailingqu(final int position, ViewHolder holder) {
        // -----------------------------任务名称----------------------------------------------------
        holder.nameTextView.setText(getItem(position).getTaskname());
        // ----------------------------任务编号-----------------------------------------------------
        holder.idTextView.setText(getItem(position).getTaskno());
        // ----------------------------任务点数据------------------------------------------------------
        holder.allpointnumTextView.setText(getItem(position).getTasknum());
        // ----------------------------任务类型-----------------------------------------------------
        holder.typeTextView.setText("");
        String type = getItem(position).getTasktype();
        if (type.equals("1")) {
            holder.typeTextView.setText("上画");
        } else if (type.equals("2")) {
            holder.typeTextView.setText("巡查");
        } else if (type.equals("3")) {
            holder.typeTextView.setText("维修");
        }
        // ---------------------------发布人--------------------------------------------------
        holder.sendnameTextView.setText(getItem(position).getPublisher());
        // ---------------------------发布时间-------------------------------------------------
        if (!TextUtils.isEmpty(getItem(position).getPublicdate())) {
            holder.sendtimeTextView.setText(getTimepub(getItem(position).getPublicdate().replace("T", " ")));
        }
        // ---------------------------结束时间------------------------------------------------
        if (!TextUtils.isEmpty(getItem(position).getStoptime())) {
            holder.overtimeTextView.setText(getItem(position).getStoptime().replace("T", " "));
        }
        // ------------------------------------参考单价---------------------------------------------
        String ds = getItem(position).getReferprice();
        Double d = TextUtils.isEmpty(ds) ? null : Double.parseDouble(ds);
        DecimalFormat df = new DecimalFormat("###.00");
        holder.missionpriceTextView.setText(d == null ? "" : Config.priceMark + df.format(d) + "元");
        // ------------------------------------要求---------------------------------------------
        holder.logTextView.setText(getItem(position).getRequirement());
        // ------------------------------------任务数量-------------------------------------
        holder.missionnumTextView.setText("共" + getItem(position).getLinktasknum() + "个任务");
        // ------------------------------------总价-----------------------------------------------
        if (!TextUtils.isEmpty(getItem(position).getReferprice())) {
            holder.allpriceTextView.setText(Config.priceMark + getItem(position).getReferprice());
        }
        // -------------------------------剩余时间-----------------------------------------------
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The remaining time counts toward Stoptime. An empty TimeUtil result shows the ended
        // label.
        String time = TimeUtil.gettime(getItem(position).getStoptime(), formatter.format(new Date()));
        if (time.equals("")) {
            holder.timeonlyTextView.setText("已结束");
        } else {
            holder.timeonlyTextView.setText(time);
        }
        holder.getTextView.setVisibility(View.VISIBLE);
        // States 6 and 7 overwrite this button's text on shared rows. takeLabel holds the text the
        // layout had at inflation, so a recycled row shows its original label again.
        holder.getTextView.setText(holder.takeLabel);
        holder.getTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, CompetitiveTaskSettingActivity.class);
                // ShowType 2 and the serialized item open the settings screen for this state.
                intent.putExtra("ShowType", 2);
                Log.i("MissionAdapter中2的数据", "" + getItem(position).getPubliserhtasknum());
                intent.putExtra("CompetitiveTaskItem", getItem(position));
                mContext.startActivity(intent);
            }
        });
        holder.giveupTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, AbandonActivity.class);
                intent.putExtra("Type", 1);
                intent.putExtra("Taskid", getItem(position).getId());
                intent.putExtra("Linkid", getItem(position).getLinkid());
                mContext.startActivity(intent);

            }
        });
        // In state 2 the count and requirement rows are shown; call, quote and give-up type are
        // hidden.
        holder.missionnumTextView.setVisibility(View.VISIBLE);
        holder.logLinearLayout.setVisibility(View.VISIBLE);
        holder.callTextView.setVisibility(View.GONE);
        holder.mypriceLinearLayout.setVisibility(View.GONE);
        holder.giveupLinearLayout.setVisibility(View.GONE);
    }

    // 截取时间字符串的日期部分(前10位)
    private String getTimepub(String s) {
        return !TextUtils.isEmpty(s) && s.length() >= 10 ? s.substring(0, 10) : s;
    }

    /**
     * A single listener shared by every state 7 row's cTextView. It tells rows apart through the
     * position tag set in zhixingzhong.
     */
    private View.OnClickListener l;

    /**
     * Only rows bound after this call pick up the new listener. Rows already bound keep the old
     * one until they are rebound.
     */
    public void setOnClickItems(View.OnClickListener l) {
        this.l = l;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row, not once per bind.
     * The fields keep their values across reuse, which is why binders must overwrite them.
     */
    class ViewHolder {
        TextView qiangtext;
        TextView nameTextView;
        TextView idTextView;
        TextView typeTextView;
        TextView sendnameTextView;
        TextView sendtimeTextView;
        TextView overtimeTextView;
        TextView missionpriceTextView;
        TextView mypriceTextView;
        TextView logTextView;
        TextView missionnumTextView;
        TextView allpriceTextView;
        TextView timeonlyTextView;
        TextView allpointnumTextView;
        TextView getTextView;
        /**
         * Captured once in the constructor, before any binder changes the button text. It holds
         * the label the layout defines.
         */
        CharSequence takeLabel;
        TextView callTextView;
        TextView giveupTextView;
        TextView giveuptypeTextView;
        TextView sendfinishTextView;
        TextView surefinishTextView;
        private LinearLayout sendfinishLinearLayout;
        private LinearLayout mypriceLinearLayout;
        private LinearLayout overtimeLinearLayout;
        private LinearLayout logLinearLayout;
        private LinearLayout boomLinearLayout;
        private LinearLayout giveupLinearLayout;
        TextView cTextView;
        TextView comTextView;

        /**
         * Every id must exist in adapter_mission_item with the cast type, or a ClassCastException
         * or a later NullPointerException follows. getTextView must be present because getText is
         * called on it right away.
         */
        ViewHolder(View convertView) {
            qiangtext = (TextView) convertView.findViewById(R.id.qiangtext);
            this.nameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            this.idTextView = (TextView) convertView.findViewById(R.id.idTextView);
            this.typeTextView = (TextView) convertView.findViewById(R.id.typeTextView);
            this.sendnameTextView = (TextView) convertView.findViewById(R.id.sendnameTextView);
            this.sendtimeTextView = (TextView) convertView.findViewById(R.id.sendtimeTextView);
            this.overtimeTextView = (TextView) convertView.findViewById(R.id.overtimeTextView);
            this.missionpriceTextView = (TextView) convertView.findViewById(R.id.missionpriceTextView);
            this.mypriceTextView = (TextView) convertView.findViewById(R.id.mypriceTextView);
            this.logTextView = (TextView) convertView.findViewById(R.id.logTextView);
            this.missionnumTextView = (TextView) convertView.findViewById(R.id.missionnumTextView);
            this.allpriceTextView = (TextView) convertView.findViewById(R.id.allpriceTextView);
            this.timeonlyTextView = (TextView) convertView.findViewById(R.id.timeonlyTextView);
            this.allpointnumTextView = (TextView) convertView.findViewById(R.id.allpointnumTextView);
            this.getTextView = (TextView) convertView.findViewById(R.id.getTextView);
            // This runs while the row is freshly inflated, so it records the layout's label rather
            // than text set by a binder.
            this.takeLabel = this.getTextView.getText();
            this.callTextView = (TextView) convertView.findViewById(R.id.callTextView);
            this.giveupTextView = (TextView) convertView.findViewById(R.id.giveupTextView);
            this.giveuptypeTextView = (TextView) convertView.findViewById(R.id.giveuptypeTextView);
            this.sendfinishTextView = (TextView) convertView.findViewById(R.id.sendfinishTextView);
            this.surefinishTextView = (TextView) convertView.findViewById(R.id.surefinishTextView);
            this.sendfinishLinearLayout = (LinearLayout) convertView.findViewById(R.id.sendfinishLinearLayout);
            this.mypriceLinearLayout = (LinearLayout) convertView.findViewById(R.id.mypriceLinearLayout);
            this.overtimeLinearLayout = (LinearLayout) convertView.findViewById(R.id.overtimeLinearLayout);
            this.logLinearLayout = (LinearLayout) convertView.findViewById(R.id.logLinearLayout);
            this.boomLinearLayout = (LinearLayout) convertView.findViewById(R.id.boomLinearLayout);
            this.giveupLinearLayout = (LinearLayout) convertView.findViewById(R.id.giveupLinearLayout);
            this.cTextView = ((TextView) convertView.findViewById(R.id.cTextView));
            this.comTextView = ((TextView) convertView.findViewById(R.id.comTextView));
        }
    }
}
