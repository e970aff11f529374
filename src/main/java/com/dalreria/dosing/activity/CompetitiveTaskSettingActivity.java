/*
 * Shows one task item, passed as the Serializable extra "CompetitiveTaskItem", in a list header,
 * with the task's linked items listed below through LinkAdapter. The int extra "ShowType" decides
 * which header parts and buttons appear. onCreate has initDate fill the shared header fields
 * first, then runs the branch for that mode. initDate loads the linked items from the server or,
 * offline in mode 7, from JSON cached in DBHelper. The buttons post bids or claims, or open
 * AbandonActivity, ClearPhotoActivity or CheckLogActivity. In mode 7 the navigation bar caches the
 * task: getBufferTaskBylinkid stores the server JSON under "<taskid>=<userid>", and
 * downLoadFileInit hands its distinct image URLs to LoadingPic.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.LoadingPic;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.LinkAdapter;
import com.dalreria.dosing.dao.TaskInfo;
import com.dalreria.dosing.model.CTaskInfo;
import com.dalreria.dosing.model.CTaskInfo2;
import com.dalreria.dosing.model.CompetitiveTask;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.TaskFramedia;
import com.dalreria.dosing.model.TaskFramediaItem;
import com.dalreria.dosing.model.TaskInfo2;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.DBHelper;
import com.dalreria.dosing.utils.DataCleanManager;
import com.dalreria.dosing.utils.EditInputFilter;
import com.dalreria.dosing.utils.NetUtil;
import com.dalreria.dosing.utils.TimeUtil;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.UtilFile;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.ECAlertDialog;
import com.dalreria.dosing.widgets.NavigationBar;
import com.umeng.socialize.utils.Log;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CompetitiveTaskSettingActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Public and static, so it outlives this screen: initDate writes the opened item's id here
	 * each time one of these screens is created.
	 */
	public static String nowId = "";
	private ImageView getImageView;
	private NavigationBar mNavBar;
	private LinearLayout CompetitiveTaskLinearLayout, CompetitiveTaskBommoeLinearLayout, CompetitiveTaskSettingLinearLayout;
	private TextView numTextView;
	private TextView porjectnameTextView;
	private TextView starttimeTextView;
	private TextView endtimeTextView;
	private TextView kmTextView;
	private TextView remarkTextView;
	private TextView nummeitiTextView;
	private TextView linkTextView;
	private TextView cancelTextView;
	private TextView sendTextView;
	private TextView missionpriceTextView;
	private TextView djsTextView;
	private EditText priceEditText;
	private EditText remarkEditText;
	private ListView listView;
	private LinkAdapter mLinkAdapter;
	private CompetitiveTaskItem mCompetitiveTaskItem;
	/**
	 * The initial -1 is also the default used when reading the "ShowType" extra, so an intent
	 * without it lands in the abandoned-task branch of onCreate.
	 */
	private int ShowType = -1;
	/**
	 * When true, initDate loads the linked item list; onCreate sets it false only for mode 1, the
	 * bid form, before initDate runs.
	 */
	private boolean isGetlinkTask = true;
	/**
	 * Task type code copied from the item in initDate; "1", "2" and "3" pick the header label, and
	 * getpicCount and chPath pass it to UtilFile as an integer.
	 */
	private String ttype = "1";
	private TextView taskTextView, sendnameTextView, historysendTextView,
			historyfinishTextView;
	private TextView compettasknumTextView;
	private TextView requirementTextView;
    private TextView taskName;

	private LinearLayout tracLinearLayout;
	

	/**
	 * Pairs with the register call in onCreate, so the bus stops delivering UIEvent to a destroyed
	 * screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}



	/**
	 * Any UIEvent posted to the default EventBus closes this screen on the main thread, whatever
	 * the event holds.
	 */
	public void onEventMainThread(UIEvent event) {
		finish();
	}

	/**
	 * Sets up in a fixed order: the navigation bar and list header first, then ShowType from the
	 * intent, then initDate, and only then the mode branch. Every branch reads
	 * mCompetitiveTaskItem and the header views that initDate fills. All header views are looked
	 * up through head rather than through the activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Utils.s = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_competitive_task_setting);
		EventBus.getDefault().register(this);
		this.initNavigationBar();
		// Background pass over the DB cache that refills DataCleanManager.mAdList; it runs
		// alongside the rest of onCreate and touches no views.
		AsyncTask<String, Integer, String> task = new headTask();
        task.execute();
		LayoutInflater meInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View head = meInflater.inflate(R.layout.head_competitive_task, null,
				false);
		// Both sides of each countdown use this "yyyy-MM-dd HH:mm:ss" form. The item's time string
		// and the current time formatted here go to TimeUtil.gettime, and an empty result is shown
		// as the ended label.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		listView = (ListView) findViewById(R.id.listView);
		listView.addHeaderView(head);
		
		// Also handed to LinkAdapter through setShowType, so the rows know the current mode.
		ShowType = this.getIntent().getIntExtra("ShowType", -1);
		mLinkAdapter = new LinkAdapter(this);
		mLinkAdapter.setShowType(ShowType);
		listView.setAdapter(mLinkAdapter);
		tracLinearLayout = (LinearLayout) head.findViewById(R.id.tracLinearLayout);
		requirementTextView = (TextView) head
				.findViewById(R.id.requirementTextView);
		porjectnameTextView = (TextView) head
				.findViewById(R.id.porjectnameTextView);
		taskTextView = (TextView) head.findViewById(R.id.taskTextView);

		sendnameTextView = (TextView) head.findViewById(R.id.sendnameTextView);
		historysendTextView = (TextView) head
				.findViewById(R.id.historysendTextView);
		historyfinishTextView = (TextView) head
				.findViewById(R.id.historyfinishTextView);

		missionpriceTextView = (TextView) head
				.findViewById(R.id.missionpriceTextView);
		djsTextView = (TextView) head.findViewById(R.id.djsTextView);
		missiontypeTextView = (TextView) head
				.findViewById(R.id.missiontypeTextView);

		addTextView = (TextView) head.findViewById(R.id.addTextView);
		starttimeTextView = (TextView) head.findViewById(R.id.starttimeTextView);
		endtimeTextView = (TextView) head.findViewById(R.id.endtimeTextView);
		timeonlyTextView = (TextView) head.findViewById(R.id.timeonlyTextView);
		kmTextView = (TextView) head.findViewById(R.id.kmTextView);
		remarkTextView = (TextView) head.findViewById(R.id.remarkTextView);
		nummeitiTextView = (TextView) head.findViewById(R.id.nummeitiTextView);
		numTextView = (TextView) head.findViewById(R.id.numTextView);
		compettasknumTextView = (TextView) head
				.findViewById(R.id.compettasknumTextView);

		linkTextView = (TextView) head.findViewById(R.id.linkTextView);
		cancelTextView = (TextView) head.findViewById(R.id.cancelTextView);
		sendTextView = (TextView) head.findViewById(R.id.sendTextView);
		priceEditText = (EditText) head.findViewById(R.id.priceEditText);
		remarkEditText = (EditText) head.findViewById(R.id.remarkEditText);
        taskName=(TextView)head.findViewById(R.id.taskName);


		// Tapping this area runs onClick below, which hides the soft keyboard opened by the bid
		// form's inputs.
		this.findViewById(R.id.tracLinearLayout).setOnClickListener(this);

		initOnClickListener();
		// 获取传递过来的数据
		if(ShowType==1){
			isGetlinkTask = false;
		}else{
			isGetlinkTask = true;
		}
	
		// Must run before the branches below, which dereference mCompetitiveTaskItem, the field
		// set inside it.
		initDate();
		CompetitiveTaskLinearLayout = (LinearLayout) head.findViewById(R.id.CompetitiveTaskLinearLayout);
		CompetitiveTaskBommoeLinearLayout = (LinearLayout) head.findViewById(R.id.CompetitiveTaskBommoeLinearLayout);
		CompetitiveTaskSettingLinearLayout = (LinearLayout) head.findViewById(R.id.CompetitiveTaskSettingLinearLayout);
		// Mode 2: task awaiting claim. Hides the bid form, the call link and the drawing note. The
		// image button claims the task, and the abandon text opens AbandonActivity with Type 1 and
		// request code 2.
		if (ShowType == 2) {
			// 已抢单
			mNavBar.setTitle("任务详情(待领取)");
			// 隐藏抢单
			CompetitiveTaskSettingLinearLayout.setVisibility(View.GONE);
			 TextView callTextView = (TextView) head.findViewById(R.id.callTextView);
			 callTextView.setVisibility(View.GONE);
			 TextView shouhuaTextView = (TextView) head.findViewById(R.id.shouhuaTextView);
			 shouhuaTextView.setVisibility(View.GONE);

			TextView abandonTextView = (TextView) head.findViewById(R.id.abandonTextView);
			
			getImageView = (ImageView) this.findViewById(R.id.getImageView);
			getImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.ling));
			getImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The claim carries the logged-in user id, session token, task id and link id;
					// receiveTask closes the screen once the server answers.
					MissionParams mModel = new MissionParams();
					mModel.setUserid(App.getInstance().getUserId_2());
					mModel.setTokenid(App.getInstance().getTokenId());
					mModel.setTaskid(mCompetitiveTaskItem.getId());
					mModel.setLinkid(mCompetitiveTaskItem.getLinkid());
					receiveTask(mModel);
				}
			});
			abandonTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(CompetitiveTaskSettingActivity.this, AbandonActivity.class);
					intent.putExtra("Type", 1);
					intent.putExtra("Taskid", mCompetitiveTaskItem.getId());
					intent.putExtra("Linkid", mCompetitiveTaskItem.getLinkid());
					startActivityForResult(intent, 2);
				}
			});
			TextView timeTextView = (TextView) head.findViewById(R.id.timeTextView);
			// Concatenating with "" turns a null return into the text "null", so only an empty
			// string from TimeUtil.gettime counts as ended.
			String time = "" + TimeUtil.gettime(mCompetitiveTaskItem.getFinishtime(), formatter.format(new Date()));
			if (time.equals("")) {
				timeTextView.setText("领取倒计时:已结束");
			} else {
				timeTextView.setText("领取倒计时:" + time);
			}
			TextView mypriceTextView = (TextView) head.findViewById(R.id.mypriceTextView);
			mypriceTextView.setVisibility(View.GONE);
			TextView endcaseTextView = (TextView) head.findViewById(R.id.endcaseTextView);
			endcaseTextView.setVisibility(View.GONE);
		} else if (ShowType == 1) {
			CompetitiveTaskLinearLayout.setVisibility(View.GONE);
			CompetitiveTaskBommoeLinearLayout.setVisibility(View.GONE);
			TextView shouhuaTextView = (TextView) head.findViewById(R.id.shouhuaTextView);
			shouhuaTextView.setVisibility(View.GONE);
			TextView mypriceTextView = (TextView) head.findViewById(R.id.mypriceTextView);
			mypriceTextView.setVisibility(View.GONE);
			TextView endcaseTextView = (TextView) head.findViewById(R.id.endcaseTextView);
			endcaseTextView.setVisibility(View.GONE);
			getImageView = (ImageView) this.findViewById(R.id.getImageView);
			getImageView.setVisibility(View.GONE);
			// Repeats the value set before initDate; initDate has already decided whether to load
			// the linked list, so this does not change it.
			isGetlinkTask = false;
			
			// 抢单
			mNavBar.setTitle("抢单设置");
			djsTextView.setText("抢单倒计时:");

		} else if (ShowType == 0) {
			// 待抢单
			mNavBar.setTitle("任务详情(待抢单)");
			TextView mypriceTextView = (TextView) head.findViewById(R.id.mypriceTextView);
			mypriceTextView.setVisibility(View.GONE);
			TextView endcaseTextView = (TextView) head.findViewById(R.id.endcaseTextView);
			endcaseTextView.setVisibility(View.GONE);
			CompetitiveTaskSettingLinearLayout.setVisibility(View.GONE);
			TextView abandonTextView = (TextView) head.findViewById(R.id.abandonTextView);
			TextView callTextView = (TextView) head.findViewById(R.id.callTextView);
			abandonTextView.setVisibility(View.GONE);
		    callTextView.setVisibility(View.GONE);
		    TextView shouhuaTextView = (TextView) head.findViewById(R.id.shouhuaTextView);
		    shouhuaTextView.setVisibility(View.GONE);
			
		    TextView timeTextView = (TextView) head.findViewById(R.id.timeTextView);
			TextView missionnumTextView = (TextView) head.findViewById(R.id.missionnumTextView);
			TextView priceallTextView = (TextView) head.findViewById(R.id.priceallTextView);

			String time = ""
					+ TimeUtil.gettime(mCompetitiveTaskItem.getFinishtime(),
							formatter.format(new Date()));
			// Logs the raw finish time next to the current time, so the two countdown inputs can
			// be compared.
			Log.e("tagss", mCompetitiveTaskItem.getFinishtime() + "\n"
					+ formatter.format(new Date()));
			if (time.equals("")) {
				timeTextView.setText("抢单倒计时:已结束");
			} else {
				timeTextView.setText("抢单倒计时:" + time);
				Log.e("tagss", time + "待抢单");
			}
			// Whether linktasknum is empty decides which label appears, but the number shown comes
			// from tasknum; an empty linktasknum shows "--".
			if (!TextUtils.isEmpty(mCompetitiveTaskItem.getLinktasknum())) {
				missionnumTextView.setText("共"+mCompetitiveTaskItem.getTasknum()+"个任务");
			}else{
				missionnumTextView.setText("共--个任务");
			}
			// Config.priceMark prefixes the raw referprice string here, unformatted, unlike the
			// two-decimal value that initDate shows.
			priceallTextView.setText(Config.priceMark + mCompetitiveTaskItem.getReferprice());
			getImageView = (ImageView) this.findViewById(R.id.getImageView);
			getImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.qiang));
			getImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 抢单操作
					Intent intent = new Intent(CompetitiveTaskSettingActivity.this,
							CompetitiveTaskSettingActivity.class);
					intent.putExtra("ShowType", 1);
					intent.putExtra("CompetitiveTaskItem", mCompetitiveTaskItem);
					startActivityForResult(intent, 5);
				}
			});
			djsTextView.setText("抢单倒计时:");

		} else if (ShowType == 8) {
			// 待审核
			mNavBar.setTitle("任务详情(待审核)");
			CompetitiveTaskSettingLinearLayout.setVisibility(View.GONE);
			TextView callTextView = (TextView) head.findViewById(R.id.callTextView);
			TextView timeTextView = (TextView) head.findViewById(R.id.timeTextView);
			timeTextView.setVisibility(View.INVISIBLE);
			TextView mypriceTextView = (TextView) head.findViewById(R.id.mypriceTextView);
			String actprice=mCompetitiveTaskItem.getActprice();
			if(!TextUtils.isEmpty(actprice)){
				// actprice must be numeric when non-empty, or parseDouble throws. "###.00" keeps
				// exactly two decimals and drops a leading zero: "12.5" gives "12.50" and "0.5"
				// gives ".50".
				Double price=Double.parseDouble(actprice);
				DecimalFormat df=new DecimalFormat("###.00");
				System.out.println(df.format(price));
				actprice=df.format(price);
			mypriceTextView.setText(Config.priceMark+actprice +"元");
			}else{
				mypriceTextView.setText("");
			}
			mypriceTextView.setVisibility(View.VISIBLE);
			TextView shouhuaTextView = (TextView) head.findViewById(R.id.shouhuaTextView);
			TextView abandonTextView = (TextView) head.findViewById(R.id.abandonTextView);
			// getTasktype() must be non-null here. Only type "1" shows the drawing note, with "--"
			// when recordcontent is empty.
			if (mCompetitiveTaskItem.getTasktype().equals("1")) {
				if (!TextUtils.isEmpty(mCompetitiveTaskItem.getRecordcontent())) {
					shouhuaTextView.setText("收画说明:"
							+ mCompetitiveTaskItem.getRecordcontent());
				} else {
					shouhuaTextView.setText("收画说明:--");
				}

			} else {
				shouhuaTextView.setVisibility(View.GONE);
			}
			TextView missionnumTextView = (TextView) head.findViewById(R.id.missionnumTextView);
			TextView priceallTextView = (TextView) head.findViewById(R.id.priceallTextView);
			if (!TextUtils.isEmpty(mCompetitiveTaskItem.getLinktasknum())) {
				missionnumTextView.setText("共"+mCompetitiveTaskItem.getTasknum()+"个任务");
			}else{
				missionnumTextView.setText("共--个任务");
			}
			priceallTextView.setText(Config.priceMark + mCompetitiveTaskItem.getReferprice());
			getImageView = (ImageView) this.findViewById(R.id.getImageView);
			getImageView.setVisibility(View.GONE);
			abandonTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					Intent intent = new Intent(CompetitiveTaskSettingActivity.this, AbandonActivity.class);
					intent.putExtra("Type", 1);
					intent.putExtra("Taskid", mCompetitiveTaskItem.getId());
					intent.putExtra("Linkid", mCompetitiveTaskItem.getLinkid());
					startActivityForResult(intent, 8);
				}
			});
			TextView zqhTextView = (TextView) head.findViewById(R.id.zqhTextView);
			zqhTextView.setVisibility(View.VISIBLE);
			zqhTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent(
							CompetitiveTaskSettingActivity.this,
							ClearPhotoActivity.class);
					// ClearPhotoActivity receives the boolean Type true, both ids and the whole
					// item.
					intent.putExtra("Type", true);
					intent.putExtra("Taskid", mCompetitiveTaskItem.getId());
					intent.putExtra("Linkid", mCompetitiveTaskItem.getLinkid());
					intent.putExtra("CompetitiveTaskItem", mCompetitiveTaskItem);
					startActivity(intent);
				}
			});
			callTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// ACTION_CALL dials directly and needs the CALL_PHONE permission; an empty
					// linkphone shows a toast instead.
					if (!TextUtils.isEmpty(mCompetitiveTaskItem.getLinkphone())) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mCompetitiveTaskItem.getLinkphone()));
						startActivity(intent);
					} else {
						Utils.ToastShort(CompetitiveTaskSettingActivity.this, "为提供相关联系方式");
					}
				}
			});

		} else if (ShowType == 6) {
			// 待收画
			mNavBar.setTitle("任务详情(待收画)");
			CompetitiveTaskSettingLinearLayout.setVisibility(View.GONE);
			TextView shouhuaTextView = (TextView) head
					.findViewById(R.id.shouhuaTextView);
			shouhuaTextView.setVisibility(View.GONE);
			TextView mypriceTextView = (TextView) head
					.findViewById(R.id.mypriceTextView);
			if(!TextUtils.isEmpty(mCompetitiveTaskItem.getActprice())){
				Double price=Double.parseDouble(mCompetitiveTaskItem.getActprice());
				DecimalFormat df=new DecimalFormat("###.00");
				System.out.println(df.format(price));
				mypriceTextView.setText(Config.priceMark
						+ df.format(price)+"元");
			}else{
				mypriceTextView.setText("");
			}
			mypriceTextView.setVisibility(View.VISIBLE);
			TextView missionnumTextView = (TextView) head
					.findViewById(R.id.missionnumTextView);
			TextView priceallTextView = (TextView) head
					.findViewById(R.id.priceallTextView);
			if(!TextUtils.isEmpty(mCompetitiveTaskItem.getLinktasknum())){
				missionnumTextView.setText("共"+mCompetitiveTaskItem.getTasknum()+"个任务");
			}else{
				missionnumTextView.setText("共--个任务");
			}
			priceallTextView.setText(Config.priceMark
					+ mCompetitiveTaskItem.getReferprice());
			TextView callTextView = (TextView) head
					.findViewById(R.id.callTextView);
			TextView timeTextView = (TextView) head
					.findViewById(R.id.timeTextView);
			            timeTextView.setVisibility(View.INVISIBLE);
			TextView abandonTextView = (TextView) head
					.findViewById(R.id.abandonTextView);
			getImageView = (ImageView) this.findViewById(R.id.getImageView);
			getImageView.setImageDrawable(this.getResources().getDrawable(
					R.drawable.shouhua));
			getImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// 收画
					final Intent intent = new Intent(
							CompetitiveTaskSettingActivity.this,
							AbandonActivity.class);
					intent.putExtra("Type", 2);
					intent.putExtra("Taskid", mCompetitiveTaskItem.getId());
					intent.putExtra("Linkid", mCompetitiveTaskItem.getLinkid());
					startActivityForResult(intent, 6);
				}
			});
			abandonTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent(
							CompetitiveTaskSettingActivity.this,
							AbandonActivity.class);
					intent.putExtra("Type", 1);
					intent.putExtra("Taskid", mCompetitiveTaskItem.getId());
					intent.putExtra("Linkid", mCompetitiveTaskItem.getLinkid());
					startActivityForResult(intent, 6);
				}
			});
			TextView zqhTextView = (TextView) head.findViewById(R.id.zqhTextView);
			zqhTextView.setVisibility(View.VISIBLE);
			zqhTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					if (NetUtil.getNetworkState(CompetitiveTaskSettingActivity.this) > 0) {
						// 整轻化页面展示
						Intent intent = new Intent(
								CompetitiveTaskSettingActivity.this,
								ClearPhotoActivity.class);
						intent.putExtra("Type", true);
						intent.putExtra("Taskid", mCompetitiveTaskItem.getId());
						intent.putExtra("Linkid",
								mCompetitiveTaskItem.getLinkid());
						intent.putExtra("CompetitiveTaskItem",
								mCompetitiveTaskItem);
						startActivity(intent);
					} else {
						Utils.ToastShort(CompetitiveTaskSettingActivity.this, "请在网络环境良好的情况下查看");
					}
				}
			});

			callTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!TextUtils.isEmpty(mCompetitiveTaskItem.getLinkphone())) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mCompetitiveTaskItem.getLinkphone()));
						startActivity(intent);
					} else {
						Utils.ToastShort(CompetitiveTaskSettingActivity.this, "为提供相关联系方式");
					}
				}
			});

		} else if (ShowType == 7) {
			// 执行中
			mNavBar.setTitle("任务详情(执行中)");

			Log.e("indexca", App.getInstance().getIndexca(indexca) + "\n"
					+ indexca + "   setTitle");
			// When the item has no cstate, the button label depends on App's stored cache marker.
			// If the marker equals this screen's indexca, the task was cached before and the label
			// offers to cache again. downLoadFileInit sets that marker and getBufferTaskBylinkid
			// clears it to "".
			if (mCompetitiveTaskItem.getCstate() == null) {
				if (App.getInstance().getIndexca(indexca) != null && App.getInstance().getIndexca(indexca).equals(indexca)) {
					mNavBar.setRightText("重新缓存");
				} else {
					mNavBar.setRightText("缓存任务");
				}
			} else {
				mNavBar.setRightText(mCompetitiveTaskItem.getCstate());
				Log.e("CtChes", mCompetitiveTaskItem.getCstate() + "  3");
			}
			CompetitiveTaskSettingLinearLayout.setVisibility(View.GONE);
			TextView mypriceTextView = (TextView) head.findViewById(R.id.mypriceTextView);
			if(!TextUtils.isEmpty(mCompetitiveTaskItem.getActprice())){
				Double price=Double.parseDouble(mCompetitiveTaskItem.getActprice());
				DecimalFormat df=new DecimalFormat("###.00");
				mypriceTextView.setText(Config.priceMark + df.format(price)+"元");
			}else{
				mypriceTextView.setText("");
			}
			mypriceTextView.setVisibility(View.VISIBLE);
			TextView shouhuaTextView = (TextView) head.findViewById(R.id.shouhuaTextView);
			TextView timeTextView = (TextView) head.findViewById(R.id.timeTextView);
			TextView missionnumTextView = (TextView) head.findViewById(R.id.missionnumTextView);
			TextView priceallTextView = (TextView) head.findViewById(R.id.priceallTextView);
			String time = ""+ TimeUtil.gettime(mCompetitiveTaskItem.getFinishtime(), formatter.format(new Date()));
			if (time.equals("")) {
				timeTextView.setText("抢单倒计时:已结束");
			} else {
				timeTextView.setText("抢单倒计时:" + time);
			}
			if (!TextUtils.isEmpty(mCompetitiveTaskItem.getLinktasknum())) {
				missionnumTextView.setText("共"+mCompetitiveTaskItem.getTasknum()+"个任务");
			}else{
				missionnumTextView.setText("共--个任务");
			}
			if (mCompetitiveTaskItem.getTasktype().equals("1")) {
				if (!TextUtils.isEmpty(mCompetitiveTaskItem.getRecordcontent())) {
					shouhuaTextView.setText("收画说明:"+ mCompetitiveTaskItem.getRecordcontent());
				} else {
					shouhuaTextView.setText("收画说明:--");
				}

			} else {
				shouhuaTextView.setVisibility(View.GONE);
			}
			// In this mode remark holds the rejection note; remarkTextView is shown only when it
			// is non-empty.
			if (!TextUtils.isEmpty(mCompetitiveTaskItem.getRemark())) {
				remarkTextView.setVisibility(View.VISIBLE);
				remarkTextView.setText("驳回说明:"+ mCompetitiveTaskItem.getRemark());
			} else {
				remarkTextView.setVisibility(View.GONE);

			}
			priceallTextView.setText(Config.priceMark + mCompetitiveTaskItem.getReferprice());
			TextView callTextView = (TextView) head.findViewById(R.id.callTextView);
			TextView abandonTextView = (TextView) head.findViewById(R.id.abandonTextView);
			getImageView = (ImageView) this.findViewById(R.id.getImageView);
			getImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.jiedan));

			// With a network, getTaskFramedia opens AbandonActivity with Type 3 and request code
			// 7.
			getImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (NetUtil.getNetworkState(CompetitiveTaskSettingActivity.this) > 0) {
						getTaskFramedia();
					} else {
						Utils.ToastShort(CompetitiveTaskSettingActivity.this, "网络异常,请检查网络设置");
					}
				}
			});
			TextView zqhTextView = (TextView) head.findViewById(R.id.zqhTextView);
			zqhTextView.setVisibility(View.VISIBLE);
			zqhTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					Intent intent = new Intent(
							CompetitiveTaskSettingActivity.this,
							ClearPhotoActivity.class);
					intent.putExtra("Type", true);
					intent.putExtra("Taskid", mCompetitiveTaskItem.getId());
					intent.putExtra("Linkid",
							mCompetitiveTaskItem.getLinkid());
					intent.putExtra("CompetitiveTaskItem",
							mCompetitiveTaskItem);
					startActivity(intent);

				}
			});
			abandonTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (NetUtil.getNetworkState(CompetitiveTaskSettingActivity.this) > 0) {
						Intent intent = new Intent(
								CompetitiveTaskSettingActivity.this,
								AbandonActivity.class);
						intent.putExtra("Type", 1);
						intent.putExtra("ZXZ_Type", true);
						intent.putExtra("Taskid",
								mCompetitiveTaskItem.getId());
						intent.putExtra("Linkid",
								mCompetitiveTaskItem.getLinkid());
						startActivityForResult(intent, 7);
					} else {
                        Utils.ToastShort(CompetitiveTaskSettingActivity.this, "网络异常,请检查网络设置");
					}
				}
			});
			callTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!TextUtils.isEmpty(mCompetitiveTaskItem.getLinkphone())) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+mCompetitiveTaskItem.getLinkphone()));
						startActivity(intent);
					} else {
						Utils.ToastShort(CompetitiveTaskSettingActivity.this, "为提供相关联系方式");
					}
				}
			});
			// getFailnum() returns an object, so the null test comes first to avoid unboxing null.
			// The finish button shows only when the count is exactly 0.
			if (mCompetitiveTaskItem.getFailnum()!=null && mCompetitiveTaskItem.getFailnum() == 0) {
				getImageView.setVisibility(View.VISIBLE);
			} else {
				getImageView.setVisibility(View.GONE);
			}
		} else if (ShowType == 9) {
			// 已完结
			mNavBar.setTitle("任务详情(已完结)");
			mNavBar.setRightText("查看评价");
			CompetitiveTaskSettingLinearLayout.setVisibility(View.GONE);
			TextView callTextView = (TextView) head.findViewById(R.id.callTextView);
			callTextView.setVisibility(View.GONE);
			TextView mypriceTextView = (TextView) head.findViewById(R.id.mypriceTextView);
			if(!TextUtils.isEmpty(mCompetitiveTaskItem.getActprice())){
				Double price=Double.parseDouble(mCompetitiveTaskItem.getActprice());
				DecimalFormat df=new DecimalFormat("###.00");
				mypriceTextView.setText(Config.priceMark + df.format(price)+"元");
			}else{
				mypriceTextView.setText("");
			}
			mypriceTextView.setVisibility(View.VISIBLE);
			TextView shouhuaTextView = (TextView) head.findViewById(R.id.shouhuaTextView);
			TextView timeTextView = (TextView) head.findViewById(R.id.timeTextView);
			TextView missionnumTextView = (TextView) head.findViewById(R.id.missionnumTextView);
			TextView priceallTextView = (TextView) head.findViewById(R.id.priceallTextView);
			String time = ""+ TimeUtil.gettime(mCompetitiveTaskItem.getFinishtime(), formatter.format(new Date()));
			Log.e("tagss", mCompetitiveTaskItem.getFinishtime() + "\n"+ formatter.format(new Date()));
			if (time.equals("")) {
				timeTextView.setText("抢单倒计时:已结束");
			} else {
				timeTextView.setText("抢单倒计时:" + time);
				Log.e("tagss", time + "已完结");
			}
			if (!TextUtils.isEmpty(mCompetitiveTaskItem.getLinktasknum())) {
				// Unlike the other modes, this one shows linktasknum itself as the count.
				missionnumTextView.setText("共"+mCompetitiveTaskItem.getLinktasknum()+"个任务");
			}else{
				missionnumTextView.setText("共--个任务");
			}
			if (mCompetitiveTaskItem.getTasktype().equals("1")) {
				if (!TextUtils.isEmpty(mCompetitiveTaskItem.getRecordcontent())) {
					shouhuaTextView.setText("收画说明:"+ mCompetitiveTaskItem.getRecordcontent());
				} else {
					shouhuaTextView.setText("收画说明:--");
				}

			} else {
				shouhuaTextView.setVisibility(View.GONE);
			}
			priceallTextView.setText(Config.priceMark + mCompetitiveTaskItem.getReferprice());
			TextView abandonTextView = (TextView) head.findViewById(R.id.abandonTextView);
			abandonTextView.setVisibility(View.GONE);
			getImageView = (ImageView) this.findViewById(R.id.getImageView);
			getImageView.setVisibility(View.GONE);
		} else if (ShowType == 4) {
			// 待确认
			mNavBar.setTitle("任务详情(待确认)");
			
			CompetitiveTaskSettingLinearLayout.setVisibility(View.GONE);
			TextView callTextView = (TextView) head.findViewById(R.id.callTextView);
			TextView timeTextView = (TextView) head.findViewById(R.id.timeTextView);
			String time = ""+ TimeUtil.gettime(mCompetitiveTaskItem.getFinishtime(), formatter.format(new Date()));
			if (time.equals("")) {
				timeTextView.setText("抢单倒计时:已结束");
			} else {
				timeTextView.setText("抢单倒计时:" + time);
			}

			TextView mypriceTextView = (TextView) head.findViewById(R.id.mypriceTextView);
			if(!TextUtils.isEmpty(mCompetitiveTaskItem.getActprice())){
				Double price=Double.parseDouble(mCompetitiveTaskItem.getActprice());
				DecimalFormat df=new DecimalFormat("###.00");
				mypriceTextView.setText(Config.priceMark + df.format(price)+"元");
			}else{
				mypriceTextView.setText("");
			}
			mypriceTextView.setVisibility(View.VISIBLE);
			TextView shouhuaTextView = (TextView) head.findViewById(R.id.shouhuaTextView);
			shouhuaTextView.setVisibility(View.GONE);
			TextView abandonTextView = (TextView) head.findViewById(R.id.abandonTextView);
			TextView missionnumTextView = (TextView) head.findViewById(R.id.missionnumTextView);
			TextView priceallTextView = (TextView) head.findViewById(R.id.priceallTextView);
			if (!TextUtils.isEmpty(mCompetitiveTaskItem.getLinktasknum())) {
				missionnumTextView.setText("共"+mCompetitiveTaskItem.getTasknum()+"个任务");
			}else{
				missionnumTextView.setText("共--个任务");
			}
			priceallTextView.setText(Config.priceMark + mCompetitiveTaskItem.getReferprice());
			getImageView = (ImageView) this.findViewById(R.id.getImageView);
			getImageView.setVisibility(View.GONE);
			abandonTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					
					Intent intent = new Intent(CompetitiveTaskSettingActivity.this, AbandonActivity.class);
					intent.putExtra("Type", 1);
					intent.putExtra("Taskid", mCompetitiveTaskItem.getId());
					intent.putExtra("Linkid", mCompetitiveTaskItem.getLinkid());
					startActivityForResult(intent, 8);
				}
			});
			callTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!TextUtils.isEmpty(mCompetitiveTaskItem.getLinkphone())) {
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:"
										+ mCompetitiveTaskItem.getLinkphone()));
						startActivity(intent);
					} else {
						Utils.ToastShort(CompetitiveTaskSettingActivity.this,
								"为提供相关联系方式");
					}
				}
			});
		}else if (ShowType==-1) {
			// 弃单后的任务
			mNavBar.setTitle("任务详情(弃单)");
			CompetitiveTaskSettingLinearLayout.setVisibility(View.GONE);
			
			numTextView.setVisibility(View.GONE);
			compettasknumTextView.setVisibility(View.GONE);
			TextView mypriceTextView = (TextView) head.findViewById(R.id.mypriceTextView);
			if(!TextUtils.isEmpty(mCompetitiveTaskItem.getActprice())){
				Double price=Double.parseDouble(mCompetitiveTaskItem.getActprice());
				DecimalFormat df=new DecimalFormat("###.00");
				mypriceTextView.setText(Config.priceMark + df.format(price)+"元");
			}else{
				mypriceTextView.setText("");
			}
			mypriceTextView.setVisibility(View.VISIBLE);
			TextView shouhuaTextView = (TextView) head.findViewById(R.id.shouhuaTextView);
			TextView timeTextView = (TextView) head.findViewById(R.id.timeTextView);
			TextView missionnumTextView = (TextView) head.findViewById(R.id.missionnumTextView);
			TextView priceallTextView = (TextView) head.findViewById(R.id.priceallTextView);
			String time = ""+ TimeUtil.gettime(mCompetitiveTaskItem.getFinishtime(), formatter.format(new Date()));
			if (time.equals("")) {
				timeTextView.setText("抢单倒计时:已结束");
			} else {
				timeTextView.setText("抢单倒计时:" + time);
			}
			if (!TextUtils.isEmpty(mCompetitiveTaskItem.getLinktasknum())) {
				missionnumTextView.setText("共"+mCompetitiveTaskItem.getTasknum()+"个任务");
			}else{
				missionnumTextView.setText("共--个任务");
			}
				shouhuaTextView.setVisibility(View.GONE);
			priceallTextView.setText(Config.priceMark + mCompetitiveTaskItem.getReferprice());
				TextView lineview=(TextView) head.findViewById(R.id.lineview);
				lineview.setVisibility(View.GONE);
				TextView abandonTextView = (TextView) head.findViewById(R.id.abandonTextView);
                abandonTextView.setVisibility(View.GONE);
			getImageView = (ImageView) this.findViewById(R.id.getImageView);
			getImageView.setVisibility(View.GONE);
			TextView qidanTextView =(TextView)head.findViewById(R.id.qidanTextView);
			qidanTextView.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(mCompetitiveTaskItem.getRecordcontent())){
				qidanTextView.setText("放弃说明:"+mCompetitiveTaskItem.getRecordcontent());
			}else{
				qidanTextView.setText("放弃说明:--");
			}
		}
	}

	/**
	 * Fills the header fields that every mode shares from the intent's item, then starts loading
	 * the linked list. The intent must carry a non-null "CompetitiveTaskItem".
	 */
	private void initDate() {
		mCompetitiveTaskItem = (CompetitiveTaskItem) this.getIntent()
				.getSerializableExtra("CompetitiveTaskItem");
		nowId = this.mCompetitiveTaskItem.getId();
		Log.i("task", this.mCompetitiveTaskItem.toString());
		if (ShowType == 7) {
			// indexca is read only in mode 7, where it marks whether this task was cached; it
			// stays null in other modes.
			indexca = this.getIntent().getStringExtra("CompetitiveTaskItemindex");
		}
		if (mCompetitiveTaskItem != null) {
			Log.i("传递到的任务数据", this.mCompetitiveTaskItem.toString());
			sendnameTextView.setText(mCompetitiveTaskItem.getPublisher());
			taskName.setVisibility(View.VISIBLE);
		    taskName.setText("项目名称:"+(mCompetitiveTaskItem.getTaskname()==null?"--"
				:mCompetitiveTaskItem.getTaskname().toString()));
            
			Integer mPubliserhfinishtasknum = mCompetitiveTaskItem.getPubliserhfinishtasknum();
			Integer mPubliserhtasknum = mCompetitiveTaskItem.getPubliserhtasknum();
			// Finish rate is finished divided by published, shown as a percent with one decimal: 3
			// of 4 gives 0.75, shown as "75.0%" in a locale using that style. Zero published gives
			// 0.0% instead of a division by zero. If either count is null, the rate view keeps its
			// layout text.
			if (mPubliserhfinishtasknum != null && mPubliserhtasknum != null) {
				NumberFormat format = NumberFormat.getPercentInstance();
                
				format.setMinimumFractionDigits(1);
				double mPubliserhtasknums = mPubliserhtasknum.doubleValue();
				double mPubliserhfinishtasknums = mPubliserhfinishtasknum.doubleValue();
				double finishRate = mPubliserhtasknums == 0 ? 0 : mPubliserhfinishtasknums / mPubliserhtasknums;
				taskTextView.setText(format.format(finishRate));
				historysendTextView.setText(mCompetitiveTaskItem.getPubliserhtasknum()+ "单");
				historyfinishTextView.setText(mCompetitiveTaskItem.getPubliserhfinishtasknum()+ "单");
			} else {
				historysendTextView.setText("-"+"单");
				historyfinishTextView.setText("-"+"单");
				
			}
			// A non-empty referprice must be a numeric string here. An empty one shows as "--".
			String ds=mCompetitiveTaskItem.getReferprice();
			if (!TextUtils.isEmpty(ds)) {
			Double price=Double.parseDouble(ds);
			DecimalFormat df=new DecimalFormat("###.00");
			System.out.println(df.format(price));
			ds=df.format(price);
			} else {
				ds="--";
			}
			// With an empty referprice this shows the price mark, "--" and the unit.
			missionpriceTextView.setText(Config.priceMark + ds+"元");
			if (!TextUtils.isEmpty(mCompetitiveTaskItem.getRequirement())) {
				
                requirementTextView.setText("任务说明:"+mCompetitiveTaskItem.getRequirement());

			} else {
				requirementTextView.setText("任务说明:--");

			}
			ttype = mCompetitiveTaskItem.getTasktype();
			// tasktype must be non-null here; a code other than "1", "2" or "3" leaves the
			// layout's label in place.
			if (ttype.equals("1")) {
				porjectnameTextView.setText("上画");
			} else if (ttype.equals("2")) {
				porjectnameTextView.setText("巡查");
			} else if (ttype.equals("3")) {
				porjectnameTextView.setText("维修");
			}
			addTextView.setText(mCompetitiveTaskItem.getTaskaddress());
			// getTime keeps the first 10 characters, the yyyy-MM-dd part of a "yyyy-MM-dd
			// HH:mm:ss" value.
			starttimeTextView.setText(getTime(mCompetitiveTaskItem.getPublicdate()));
			if(!TextUtils.isEmpty(mCompetitiveTaskItem.getFinishtime())){
				// A "T" between date and time, as in ISO 8601 strings, becomes a space.
				endtimeTextView.setText(mCompetitiveTaskItem.getFinishtime().replace("T", " "));
			}
			
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Modes 6, 7 and 8 count down to finishtime. All other modes count down to stoptime,
			// the bid deadline that the send button also checks.
			if (ShowType == 7||ShowType == 6||ShowType == 8) {
				String time = TimeUtil.gettime(mCompetitiveTaskItem.getFinishtime(),formatter.format(new Date()));
				if (time.equals("")) {
					timeonlyTextView.setText("已结束");
				} else {
					timeonlyTextView.setText(time);
				}
			} else {
				String time = TimeUtil.gettime(mCompetitiveTaskItem.getStoptime(),formatter.format(new Date()));
				if (time.equals("")) {
					timeonlyTextView.setText("已结束");
				} else {
					timeonlyTextView.setText(time);
				}
			}

			if (!TextUtils.isEmpty(mCompetitiveTaskItem.getDistance())) {
				kmTextView.setText(mCompetitiveTaskItem.getDistance()+"公里");
			} else {
				kmTextView.setText("--公里");
			}
			nummeitiTextView.setText(mCompetitiveTaskItem.getTasknum());
			compettasknumTextView.setText(mCompetitiveTaskItem.getCompettasknum());

			linkTextView.setText(mCompetitiveTaskItem.getLinktasknum());
			// The adapter gets the current item before any list arrives, on both the online and
			// the offline path.
			mLinkAdapter.setItem(mCompetitiveTaskItem);
			// Online, getlinkTask fills the adapter asynchronously. Offline, only mode 7 has a
			// fallback; other modes leave the list empty.
			if (isGetlinkTask) {
				if (NetUtil.getNetworkState(this) > 0) {
					getlinkTask();
				} else {
					if (ShowType == 7) {
						// 来自执行中的数据
						String mIndex = this.getIntent().getStringExtra("Index");
						if (!TextUtils.isEmpty(mIndex)) {
							List<TaskInfo> mTaskInfoList = DBHelper.getInstance(
									CompetitiveTaskSettingActivity.this)
									.getTaskInfoList();
							for (int i = 0; i < mTaskInfoList.size(); i++) {
								String tid = mTaskInfoList.get(i).getTaskid();
								if (tid.split("=")[0].equals(mIndex.split("=")[0])) {
									String json = mTaskInfoList.get(i).getJosn();
									// JSON of 100 characters or fewer is skipped without parsing.
									if (json.length() > 100) {
										com.dalreria.dosing.model.TaskInfo mTaskInfo = new Gson().fromJson(json,
												new TypeToken<com.dalreria.dosing.model.TaskInfo>() {
												}.getType());
										if (mTaskInfo != null) {
											CTaskInfo mItem = mTaskInfo.getResult();
											if (mItem != null) {
												// list2 holds the task's media entries, so its size
												// stands in for the media count.
												if (mItem.getList2() != null) {
													nummeitiTextView.setText(""
															+ mItem.getList2().size());
												}
												mLinkAdapter.setid(mIndex);
												Log.e("bbbbb","" + new Gson().toJson(mItem.getList()));
												// The entry whose id equals Index is taken out and
												// inserted at position 0, so the opened task becomes
												// the first row; competitiveTaskItem keeps the last
												// match found in the loop.
												for (int j = 0; j < mItem.getList()
														.size(); j++) {
													if (mItem.getList().get(j)
															.getId().equals(mIndex)) {
														competitiveTaskItem = mItem
																.getList().get(j);
														mItem.getList().remove(j);
													}
												}
												mItem.getList().add(0,
														competitiveTaskItem);

												mLinkAdapter.setListItems(mItem
														.getList());
												mLinkAdapter.notifyDataSetChanged();
											}
										}
									}
									break;
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Returns null and empty input unchanged, and returns any string under 10 characters whole.
	 */
	private String getTime(String time) {
		if (!TextUtils.isEmpty(time)) {
			if (time.length() >= 10) {
				return time.substring(0, 10);
			} else {
				return time;
			}
		} else {
			return time;
		}
	}

	/**
	 * Runs before ShowType is read from the intent, so the title check sees the initial -1 and
	 * sets the generic title; the mode branches in onCreate replace it. The click listener reads
	 * ShowType only when tapped, by which point it holds the intent's value.
	 */
	private void initNavigationBar() {
		mNavBar = (NavigationBar) this.findViewById(R.id.nav_bar);
		if (ShowType == 1) {
			mNavBar.setTitle("抢单设置");
		} else {
			mNavBar.setTitle("任务详情");
		}
		mNavBar.setLeftBack();
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int button) {
				// 1: left button, 3: right button
				if (button == 1) {
					finish();
				} else if (button == 3) {
					if (ShowType == 9){
						Intent intent = new Intent(CompetitiveTaskSettingActivity.this, CheckLogActivity.class);
						intent.putExtra("Taskid", mCompetitiveTaskItem.getLinkid());
			        	CompetitiveTaskSettingActivity.this.startActivity(intent);
					}else if (ShowType == 7){
						// 任务的缓存
						if (NetUtil.getNetworkState(CompetitiveTaskSettingActivity.this) > 0) {
							if (NetUtil.getNetworkState(CompetitiveTaskSettingActivity.this) == 1) {
							if (mCompetitiveTaskItem != null) {
								// This local shadows the field: the field only guards the call,
								// and the task that gets cached is the adapter's first row.
								CompetitiveTaskItem mCompetitiveTaskItem = mLinkAdapter.getItem(0);
								if (mCompetitiveTaskItem!=null) {
									getBufferTaskBylinkid(0,mCompetitiveTaskItem.getLinkid(), mCompetitiveTaskItem.getId());
								}
							}
						}else{
							final ECAlertDialog buildAlert = new ECAlertDialog(CompetitiveTaskSettingActivity.this);
							buildAlert.setTitle("提示信息");
							buildAlert.setMessage("手机处于非WIFI状态,是否继续缓存?");
							// "取消" closes the dialog and does nothing else.
							buildAlert.setButton(0, "取消",new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int which) {
								}
							});
							buildAlert.setButton(2,"继续", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											if (mCompetitiveTaskItem != null) {
												CompetitiveTaskItem mCompetitiveTaskItem = mLinkAdapter.getItem(0);
												if (mCompetitiveTaskItem!=null) {
													getBufferTaskBylinkid(0,mCompetitiveTaskItem.getLinkid(), mCompetitiveTaskItem.getId());
														}
													}
												}
										});
							buildAlert.show();
					    }
					} else {
							Utils.ToastShort(CompetitiveTaskSettingActivity.this, "网络异常,请检查网络设置");
						}
					}
				}
			}
		});
	}

	/**
	 * Fetches a task's full cache payload by link id, stores it in the DB and starts the image
	 * download. The row's previous cstate is saved in state and restored on every failure path, so
	 * the "正在缓存" label stays only while the request is open. App's cache marker is cleared at the
	 * start and set again only after a download starts.
	 */
	private void getBufferTaskBylinkid(final int position,final String id,final String tid) {
		App.getInstance().setIndexca("");
		final String state = mLinkAdapter.getItem(position).getCstate();
		MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setLinkid(id);
		mModel.setLbsx(App.getInstance().getY());
		mModel.setLbsy(App.getInstance().getX());
		HttpUtil.get(Config.ServerIP + "getBufferTaskBylinkid.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel),
				new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {
					@Override
					public void onStart() {
						super.onStart();
						// Both the navigation bar and the adapter row show the in-progress label
						// until a callback replaces it.
						CompetitiveTaskSettingActivity.this.mNavBar.setRightText("正在缓存");
						mLinkAdapter.getItem(position).setCstate("正在缓存");
						mLinkAdapter.notifyDataSetChanged();
					}

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						try {
							// Only retcode "1" stores data. A missing retcode or any other value
							// shows the server's message; if that message is also absent,
							// getString throws and the catch shows the generic data error.
							if (!response.isNull("retcode")) {
								if (response.getString("retcode").equals(
										"1")) {
									TaskInfo taskItem = new TaskInfo();
									List<TaskInfo> mlist = DBHelper
											.getInstance(
													CompetitiveTaskSettingActivity.this)
											.getTaskList(id);
									Log.i("获取到的缓存数据", response.toString());
									// Stored task ids have the form "<taskid>=<userid>". headTask
									// and the offline branch of initDate split on "=" to read them
									// back. If this user's row for the task exists, it is
									// overwritten; otherwise a new row is added.
									TaskInfo match = null;
									// If several rows match, the last one in the list is the one
									// updated.
									if (mlist != null) {
										for (TaskInfo t : mlist) {
											if (t.getTaskid().equals(tid + "=" + App.getInstance().getUserId_2())) {
												match = t;
											}
										}
									}
									if (match != null) {
										taskItem = match;
										CompetitiveTaskSettingActivity.this.mNavBar.setRightText("重新缓存");
										taskItem.setCid(id);
										taskItem.setTaskid(tid + "="+ App.getInstance().getUserId_2());
										taskItem.setJosn(response.toString());// 整个json
										taskItem.setState("缓存任务");
										CompetitiveTaskSettingActivity.this.mNavBar.setRightText("缓存任务");
										DBHelper.getInstance(CompetitiveTaskSettingActivity.this).updateToTaskInfoTable(taskItem);
									} else {
										taskItem.setCid(id);
										taskItem.setTaskid(tid + "="+ App.getInstance().getUserId_2());
										taskItem.setJosn(response.toString());// 整个json
										taskItem.setState("缓存任务");
										CompetitiveTaskSettingActivity.this.mNavBar.setRightText("缓存任务");
										DBHelper.getInstance(CompetitiveTaskSettingActivity.this)
												.addToTaskInfoTable(taskItem);
									}
									// Only logs every cached row; nothing here changes the data.
									List<TaskInfo> mlists = DBHelper.getInstance(CompetitiveTaskSettingActivity.this).getTaskInfoList();
									for (int i = 0; i < mlists.size(); i++) {
										String cid = mlists.get(i).getCid();
										long id1 = mlists.get(i).getId();
										String tid1 = mlists.get(i).getTaskid();
										String state1 = mlists.get(i).getState();
										Log.e("cdb", i + ",cid=" + cid + ",id="+ id1 + ",tid=" + tid1 + ",state="+ state1);
									}
									// taskItem is the row just written or updated, passed on to
									// LoadingPic.upPic.
									downLoadFileInit(id,response.toString(),taskItem);

								} else {
									CompetitiveTaskSettingActivity.this.mNavBar.setRightText(state);
									mLinkAdapter.getItem(position).setCstate(state);
									mLinkAdapter.notifyDataSetChanged();
									Utils.ToastShort(CompetitiveTaskSettingActivity.this, response.getString("message").toString());
								}
							} else {
								CompetitiveTaskSettingActivity.this.mNavBar.setRightText(state);
								mLinkAdapter.getItem(position).setCstate(state);
								mLinkAdapter.notifyDataSetChanged();
								Utils.ToastShort(CompetitiveTaskSettingActivity.this, response.getString("message").toString());
							}
						} catch (JSONException e) {
							CompetitiveTaskSettingActivity.this.mNavBar.setRightText(state);
							mLinkAdapter.getItem(position).setCstate(state);
							mLinkAdapter.notifyDataSetChanged();
							Utils.ToastShort(CompetitiveTaskSettingActivity.this, "数据异常请稍后重试".toString());
						}
					}

					@Override
					public void onFailure(String error, String message) {
						// The base handler's failure handling runs only for the first failure,
						// while isToast is still true; after that, failures only restore the
						// labels.
						if (CompetitiveTaskSettingActivity.this.isToast) {
							CompetitiveTaskSettingActivity.this.isToast = false;
							super.onFailure(error, message);
						}
						CompetitiveTaskSettingActivity.this.mNavBar.setRightText(state);
						mLinkAdapter.getItem(position).setCstate(state);
						mLinkAdapter.notifyDataSetChanged();
					}
				}));
	}

	/**
	 * Prepares <external storage>/DSSH/downLoadFile/<link id>/ and queues the task's images into
	 * it. An existing folder is deleted recursively and recreated, so a re-cache starts from an
	 * empty folder. Nothing is queued, and App's marker stays cleared, when the JSON is empty,
	 * fails to map or lists no images.
	 */
	private void downLoadFileInit(final String id,final String json,TaskInfo taskItem) {
		Log.i("下载数据设置的id", "" + taskItem.getId());
		List<String> mTaskInfo_list = new ArrayList<String>();
		// 获取sdcard根目录
		File sdCard = Environment.getExternalStorageDirectory();
		String downFilePath = sdCard.getAbsolutePath()+ "/DSSH/downLoadFile/";
		downFilePath = downFilePath + id + "/";
		File dir = new File(downFilePath);
		if (!dir.exists()) {
			dir.mkdirs();
		} else {
			Log.i("文件夹路径已经存在       ", downFilePath);
			deleteDir(dir);
			dir.mkdirs();
		}
		if (!TextUtils.isEmpty(json)) {
			TaskInfo2 mTaskInfo = new Gson().fromJson(json,new TypeToken<TaskInfo2>() {}.getType());
			if (mTaskInfo != null) {
				CTaskInfo2 mItems = mTaskInfo.getResult();
				if (mItems != null && mItems.getList2() != null) {
					mTaskInfo_list.clear();
					// Removes entries whose oldpicurl was already seen, in place through the
					// iterator, and collects each URL once in first-seen order: URLs a, b, a
					// become [a, b], and list2 keeps two entries.
					Iterator<TaskFramediaItem> it = mItems.getList2().iterator();
					while (it.hasNext()) {
						TaskFramediaItem a = it.next();
						if (mTaskInfo_list.contains(a.getOldpicurl())) {
							it.remove();
						} else {
							mTaskInfo_list.add(a.getOldpicurl());
						}
					}
					if (mTaskInfo_list.size() > 0) {
						Log.e("cdb", "/PATH=" + downFilePath);
						for (int i = 0; i < mTaskInfo_list.size(); i++) {
							Log.e("cdb", i + "/URL=" + mTaskInfo_list.get(i));
						}
						// LoadingPic gets the folder and the distinct URLs; upPic receives the DB
						// row that getBufferTaskBylinkid wrote.
						final LoadingPic mLoadingPic = new LoadingPic(CompetitiveTaskSettingActivity.this, downFilePath,mTaskInfo_list);
						mLoadingPic.upPic(taskItem);
						Utils.ToastShort(CompetitiveTaskSettingActivity.this,"正在缓存任务数据,请不要断开网络连接");
						mNavBar.setRightText("重新缓存");
						// Stores this screen's indexca as the cache marker, which the mode 7 label
						// check in onCreate compares against.
						App.getInstance().setIndexca(indexca);
						Log.e("indexca", App.getInstance().getIndexca(indexca));
						Utils.ToastShort(CompetitiveTaskSettingActivity.this, "缓存成功".toString());
					}
				}
			}
		}
	}

	/**
	 * Deletes depth-first: children go first because File.delete fails on a non-empty directory.
	 * The first child that cannot be deleted stops the walk and returns false, leaving the rest in
	 * place. A plain file is deleted directly.
	 */
	private static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			// 递归删除目录中的子目录下
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// 目录此时为空，可以删除
		Log.i("递归删除目录下的所有文件及子目录下所有文件       ", "删除成功");
		return dir.delete();
	}

	/**
	 * True only when the whole string matches: one to twenty digits, one character, then one or
	 * two digits. "12.5" and "3.14" match; "12" and "1.234" do not.
	 */
	public static boolean isDouble2(String str) {
		String strPattern = "[0-9]{1,20}.[0-9]{1,2}";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * Wires the bid form: cancel closes the screen, the price field gets EditInputFilter, and the
	 * remark field warns past 100 characters. Send checks, in order, the price, the price against
	 * the total, the remark, the remark length and the deadline before posting.
	 */
	private void initOnClickListener() {
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		InputFilter[] filters = { new EditInputFilter() };
		priceEditText.setFilters(filters);

		remarkEditText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// onTextChanged runs before afterTextChanged for the same edit, so temp is already
				// set when the length check reads it.
				this.temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only warns; the text is not cut, and the send button rejects it later.
				if (this.temp.length() > 100) {
					Utils.ToastShort(CompetitiveTaskSettingActivity.this,
							"输入内容不能超过100字");
				}
			}
		});
		sendTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String m = priceEditText.getText().toString().trim();
				if (TextUtils.isEmpty(m)) {
					Utils.ToastShort(CompetitiveTaskSettingActivity.this,
							"抢单价格输入有误");
					return;
				} else {
					// The bid may equal referprice but not exceed it: with "200", a bid of "200"
					// passes and "200.01" is refused. With an empty referprice any non-empty price
					// passes. Both strings must parse as numbers.
					if (!TextUtils.isEmpty(mCompetitiveTaskItem.getReferprice())) {
						double mPrice = Double.parseDouble(mCompetitiveTaskItem.getReferprice());
						double newPrice = Double.parseDouble(priceEditText.getText().toString().trim());
						if (newPrice > mPrice) {
							Utils.ToastShort(CompetitiveTaskSettingActivity.this,"抢单价格不能高于总价格");
							return;
						}
					}
				}

				if (TextUtils.isEmpty(remarkEditText.getText().toString()
						.trim())) {
					Utils.ToastShort(CompetitiveTaskSettingActivity.this,
							"抢单说明输入内容不能为空");
					return;
				} else {
					// Length is checked on the untrimmed text, while the value sent is trimmed.
					if (remarkEditText.getText().length() > 100) {
						Utils.ToastShort(CompetitiveTaskSettingActivity.this,
								"抢单说明文字不能超过一百字");
						return;
					}

				}
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// The bid deadline is stoptime; an empty result from TimeUtil.gettime means the
				// deadline has passed, and nothing is sent.
				String time = TimeUtil.gettime(
						mCompetitiveTaskItem.getStoptime(),
						formatter.format(new Date()));
				if (time.equals("")) {
					Utils.ToastShort(CompetitiveTaskSettingActivity.this,
							"任务已过期");
					return;
				} else {
					// The bid carries user id, token, task id, link id, the trimmed price as
					// commetprice and the trimmed remark.
					MissionParams mModel = new MissionParams();
					mModel.setUserid(App.getInstance().getUserId_2());
					mModel.setTokenid(App.getInstance().getTokenId());
					mModel.setTaskid(mCompetitiveTaskItem.getId());
					mModel.setLinkid(mCompetitiveTaskItem.getLinkid());
					mModel.setCommetprice(priceEditText.getText().toString()
							.trim());
					mModel.setRemark(remarkEditText.getText().toString().trim());
					competitiveTask(mModel);
				}
			}
		});
	}

	/**
	 * True for a positive whole number without leading zeros, one to twenty digits long: "7" and
	 * "120" match; "0", "012" and "" do not.
	 */
	public static boolean isDouble2Int(String str) {
		String strPattern = "[1-9]{1}[0-9]{0,19}";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * Request and result codes are ignored; only a returned status extra of 0 closes this screen,
	 * since the condition reduces to status == 0. A null intent, or a missing status read as -1,
	 * keeps the screen open. This is also how a successful bid in a mode 1 child closes its mode 0
	 * parent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			int status = data.getIntExtra("status", -1);
			if (status != 2 && status == 0) {
				finish();
			}
		}
	}

	/**
	 * Posts the bid. Retcode "1" opens the waiting dialog from show(); any other response shows
	 * the server's message, and a response without a message falls through to the generic error
	 * toast.
	 */
	private void competitiveTask(MissionParams mModel) {
		HttpUtil.get(Config.ServerIP + "competitiveTask.do?SYS_TYPE=ANDROID",
				new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(
						this, new LoadDatahandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(JSONObject response) {
								super.onSuccess(response);
								try {
									if (!response.isNull("retcode")) {
										if (response.getString("retcode")
												.equals("1")) {
											CompetitiveTaskSettingActivity.this.show();
										} else {
											Utils.ToastShort(
													CompetitiveTaskSettingActivity.this,
													response.getString(
															"message")
															.toString());
										}
									} else {
										Utils.ToastShort(
												CompetitiveTaskSettingActivity.this,
												response.getString("message")
														.toString());
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Utils.ToastShort(
											CompetitiveTaskSettingActivity.this,
											"数据异常,请稍后重试");
								}
							}

							@Override
							public void onFailure(String error, String message) {
								super.onFailure(error, message);
							}
						}));
	}

	/**
	 * Back and outside taps cannot dismiss the dialog, so its confirm button is the only way on.
	 * It sets RESULT_OK with UpdateCompetitiveTask true and status 0, then finishes.
	 */
	private void show() {
		ECAlertDialog buildAlert = new ECAlertDialog(this);
		buildAlert.setTitle("提示信息");
		buildAlert.setMessage("等待发单人选择接单人");
		buildAlert.setButton(1, "确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.putExtra("UpdateCompetitiveTask", true);
				intent.putExtra("status", 0);
				CompetitiveTaskSettingActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});
		buildAlert.setCanceledOnTouchOutside(false);
		buildAlert.setCancelable(false);
		buildAlert.show();
	}

	/**
	 * Any parsed response that has a message is shown and closes the screen, whatever its retcode.
	 * Without a message the exception is only printed, and the screen stays open.
	 */
	private void receiveTask(MissionParams mModel) {
		HttpUtil.get(Config.ServerIP + "receiveTask.do?SYS_TYPE=ANDROID", new Gson()
				.toJson(mModel), new LoadJsonHttpResponseHandler(this,
				new LoadDatahandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						try {
							Utils.ToastShort(CompetitiveTaskSettingActivity.this, response.getString("message").toString());
							CompetitiveTaskSettingActivity.this.finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
					}
				}));
	}

	/**
	 * Opens the finish flow directly: AbandonActivity with Type 3, both ids and request code 7.
	 */
	private void getTaskFramedia() {
		Intent intent = new Intent(this, AbandonActivity.class);
		intent.putExtra("Type", 3);
		intent.putExtra("Taskid", mCompetitiveTaskItem.getId());
		intent.putExtra("Linkid", mCompetitiveTaskItem.getLinkid());
		startActivityForResult(intent, 7);

	}

	/**
	 * Counts the points whose photo folder for today holds more than one file, then compares that
	 * count with tasknum. Each folder is "/<yyyyMMdd>/<taskname>/<site>/<unit>/<elevator>/<frame
	 * name>/" under UtilFile's base for the task type. Example: tasknum "3" with two qualifying
	 * folders gives a count of 2, so the shortfall dialog shows. An empty tasknum does nothing.
	 */
	private void getpicCount(TaskFramedia mTaskFramedia) {

		int i = 0;
		int count = 0;

		for (i = 0; i < mTaskFramedia.getList().size(); i++) {
			String Sitename = mTaskFramedia.getList().get(i).getSitename();
			String Unitname = mTaskFramedia.getList().get(i).getUnitname();
			String Elevatorname = mTaskFramedia.getList().get(i)
					.getElevatorname();
			String Framedianame = mTaskFramedia.getList().get(i)
					.getFramedianame();
			if (!TextUtils.isEmpty(Framedianame)) {
				// Slashes are removed so the frame name stays a single path segment.
				Framedianame = Framedianame.replace("/", "");
			}
			// A null name is concatenated into the path as the text "null".
			String path = "/" + getCameraPath() + "/"
					+ mCompetitiveTaskItem.getTaskname() + "/" + Sitename + "/"
					+ Unitname + "/" + Elevatorname + "/" + Framedianame + "/";

			List<File> mFileList = UtilFile.getFiles(
					Integer.valueOf(ttype), path);

			if (mFileList.size() > 1) {
				count++;
			}
		}
		if (!TextUtils.isEmpty(mCompetitiveTaskItem.getTasknum())) {
			if (!(Integer.valueOf(mCompetitiveTaskItem.getTasknum()) == count)) {
				ECAlertDialog buildAlert = new ECAlertDialog(this);
				buildAlert.setTitle("提示信息");
				buildAlert.setMessage("点位拍照数量未能达到结单要求,请完成点位拍照后重试");
				buildAlert.setButton(2, "确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				buildAlert.show();
			} else {
				// 结单
				boolean ischpath = chPath();
				if (ischpath) {
					Intent intent = new Intent(this, AbandonActivity.class);
					intent.putExtra("Type", 3);
					intent.putExtra("Taskid",
							mCompetitiveTaskItem.getId());
					intent.putExtra("Linkid",
							mCompetitiveTaskItem.getLinkid());
					startActivityForResult(intent, 7);
				} else {
					ECAlertDialog buildAlert = new ECAlertDialog(this);
					buildAlert.setTitle("提示信息");
					buildAlert.setMessage("请上传该项目点位拍照图片后重试");
					buildAlert.setButton(2,
							"确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					buildAlert.show();
				}
			}
		}
	}

	/**
	 * Looks two levels deep through UtilFile. It first takes the entry under the type's base whose
	 * name ends with today's yyyyMMdd, then searches inside it for an entry whose name ends with
	 * the task address. Returns false if either one is missing.
	 */
	private boolean chPath() {
		boolean isc=false;

		String onePath = "";
		String address =mCompetitiveTaskItem.getTaskaddress();
		List<String> list = UtilFile
				.getFileNameList(Integer.valueOf(ttype), "");

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).endsWith(getCameraPath())) {
				onePath = list.get(i);
				break;
			}
		}

		if (!TextUtils.isEmpty(onePath)) {
			list = UtilFile.getFileNameList(Integer.valueOf(ttype),
					onePath);

			for (int i = 0; i < list.size(); i++) {

				if (list.get(i).endsWith(address)) {

					 isc=true;

					break;
				}
			}
		}
		
		return isc;

	}

	/**
	 * Today's date as yyyyMMdd in the device's default time zone, so photo folders are looked up
	 * for the current day only.
	 */
	private String getCameraPath() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String time = df.format(new Date());
		return time;
	}

	private TextView missiontypeTextView;
	private TextView timeonlyTextView;
	/**
	 * Set by the offline branch of initDate to the entry moved to the front of the list.
	 */
	CompetitiveTaskItem competitiveTaskItem;
	private TextView addTextView;

	/**
	 * Loads the task's linked items, sending the user's position and the task id. On retcode "1",
	 * the entry whose taskname equals App's stored taskname is moved to the front. When none
	 * matches, item stays a fresh CompetitiveTaskItem, added only if its task name is non-empty. A
	 * response without retcode does nothing.
	 */
	private void getlinkTask() {
		MissionParams mModel = new MissionParams();
		mModel.setUserid(App.getInstance().getUserId_2());
		mModel.setTokenid(App.getInstance().getTokenId());
		mModel.setLbsx(App.getInstance().getY());
		mModel.setLbsy(App.getInstance().getX());
		mModel.setTaskid(mCompetitiveTaskItem.getId());

		HttpUtil.get(Config.ServerIP + "getlinkTask.do?SYS_TYPE=ANDROID", new Gson()
				.toJson(mModel), new LoadJsonHttpResponseHandler(this,
				new LoadDatahandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(JSONObject response) {
						super.onSuccess(response);
						Log.i("获取到的数据", response.toString());
						try {

							if (!response.isNull("retcode")) {
								if (response.getString("retcode").equals(
										"1")) {
									CompetitiveTask mCompetitiveTask = new Gson()
											.fromJson(
													response.getString("result"),
													new TypeToken<CompetitiveTask>() {
													}.getType());

									if (mCompetitiveTask != null
											&& mCompetitiveTask.getList() != null && mCompetitiveTask.getList().size() > 0) {
										CompetitiveTaskItem item = new CompetitiveTaskItem();
										String Taskname = App
												.getInstance()
												.getTaskname();
										for (int i = 0; i < mCompetitiveTask
												.getList().size(); i++) {
											String ItemTaskname = mCompetitiveTask
													.getList().get(i)
													.getTaskname();
											// Each entry must have a non-null taskname; the loop
											// stops at the first match.
											if (ItemTaskname.equals(Taskname)) {
												item = mCompetitiveTask
														.getList().get(i);
												mCompetitiveTask.getList()
														.remove(i);
												break;
											}
										}
										if (item != null
												&& !TextUtils.isEmpty(item
														.getTaskname()))
											mCompetitiveTask.getList().add(
													0, item);
										mLinkAdapter
												.setListItems(mCompetitiveTask
														.getList());
										mLinkAdapter.notifyDataSetChanged();
									}

								} else {
									Utils.ToastLong(
											CompetitiveTaskSettingActivity.this,
											response.getString("message"));
								}
							}
						} catch (JSONException e) {
							Utils.ToastShort(
									CompetitiveTaskSettingActivity.this,
									"数据异常请稍后重试".toString());
						}
					}

					@Override
					public void onFailure(String error, String message) {
						super.onFailure(error, message);
					}
				}));
	}

	/**
	 * Only the tracLinearLayout registered in onCreate is handled; the clicked view's window token
	 * picks the window whose keyboard is hidden.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tracLinearLayout:
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		}
	}

	/**
	 * Rebuilds the static DataCleanManager.mAdList on a background thread, adding one entry per
	 * cached row owned by the current user. Each row's taskid must contain "=": the part after it
	 * is the owner's user id, and the part before it is the task id looked up in the cached list.
	 * The entry found gets the row's cache state and, as its task count, the size of list2.
	 */
	public class headTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			DataCleanManager.mAdList.clear();
			List<TaskInfo> mTaskInfoList = DBHelper.getInstance(
					CompetitiveTaskSettingActivity.this).getTaskInfoList();
			for (int i = 0; i < mTaskInfoList.size(); i++) {
				String cid = mTaskInfoList.get(i).getCid();
				String tid = mTaskInfoList.get(i).getTaskid();
				String json = mTaskInfoList.get(i).getJosn();
				String cstate = mTaskInfoList.get(i).getState();
				Log.i("断网  详情获取到的缓存数据", "cid==" + cid + "=tid=" + tid);
				if (App.getInstance().getUserId_2()
						.equals(tid.split("=")[1].toString())) {

					// Rows with JSON of 100 characters or fewer are skipped.
					if (json.length() > 100) {
						com.dalreria.dosing.model.TaskInfo mTaskInfo = new Gson().fromJson(json,
								new TypeToken<com.dalreria.dosing.model.TaskInfo>() {
								}.getType());
						if (mTaskInfo != null) {
							CTaskInfo mItem = mTaskInfo.getResult();
							if (mItem != null) {
								List<CompetitiveTaskItem> mList = mItem
										.getList();
								List<CompetitiveTaskItem> mList2 = mItem
										.getList2();
								for (int p = 0; p < mList.size(); p++) {
									Log.i("匹配pid", mList.get(p).getId());
									if (mList.get(p).getId()
											.equals(tid.split("=")[0].toString())) {
										Log.i("匹配pid获取到的数据", mList.get(p)
												.toString());
										if (mList.get(p) != null) {
											CompetitiveTaskItem tItem = mList
													.get(p);
											tItem.setCstate(cstate);
											tItem.setTasknum(""
													+ mList2.size());
											DataCleanManager.mAdList
													.add(tItem);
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
		protected void onPostExecute(String result) {
			// Only logs how many entries were collected; no view is updated.
			Log.i("断网了   详情", "数据获取成功"+ DataCleanManager.mAdList.size());
			super.onPostExecute(result);
		}

	}

	/**
	 * Value passed as "CompetitiveTaskItemindex" in mode 7; it is written to App's cache marker
	 * and compared with it.
	 */
	private String indexca;
	/**
	 * Starts true; the first failure in getBufferTaskBylinkid sets it false, so later failures
	 * skip the base handler's reporting.
	 */
	boolean isToast = true;
}
