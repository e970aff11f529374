/*
 * Runs the app's home screen: a Baidu map that shows either project markers or task markers around
 * the user, plus tabs that swap the map for a picture fragment or a personal fragment. Location
 * fixes from the Baidu location client trigger the first marker load. Server JSON is parsed with
 * Gson into CompetitiveTaskItem lists, which are drawn as markers whose array positions match list
 * positions, so a tapped marker maps back to its list item. The isProject flag picks which list,
 * request and info window each refresh uses, and App holds the state shared with the login and
 * task screens started for results: coordinates, filters, login type and user type. The screen
 * also logs into the ECDevice IM SDK with server-supplied credentials and caches task pictures
 * when an EventBus event asks for it; onDestroy releases location, receivers and EventBus.
 */
package com.dalreria.dosing.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.dao.TaskInfo;
import com.dalreria.dosing.fragment.TabFragment;
import com.dalreria.dosing.fragment.TabFragmentMe;
import com.dalreria.dosing.fragment.TabFragmentPic;
import com.dalreria.dosing.jpush.ExampleUtil;
import com.dalreria.dosing.jpush.LocalBroadcastManager;
import com.dalreria.dosing.model.CTaskInfo2;
import com.dalreria.dosing.model.CompetitiveTask;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.dalreria.dosing.model.GetMyselfModel;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.Objectlogin;
import com.dalreria.dosing.model.RlyModel;
import com.dalreria.dosing.model.TaskFramediaItem;
import com.dalreria.dosing.model.TaskInfo2;
import com.dalreria.dosing.net.CopyOfHttpUtil;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.net.TaskHttpUtil;
import com.dalreria.dosing.scan.CaptureActivity;
import com.dalreria.dosing.utils.DBHelper;
import com.dalreria.dosing.utils.TimeUtil;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.ECAlertDialog;
import com.dalreria.dosing.widgets.MainMissonWindow;
import com.umeng.socialize.utils.Log;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import de.greenrobot.event.EventBus;

import im.CCPAppManager;
import im.ClientUser;
import im.ContactsCache;
import im.ECContentObservers;
import im.ECPreferenceSettings;
import im.ECPreferences;
import im.IMChattingHelper;
import im.IMConfig;
import im.SDKCoreHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one marker array is live at a time. mMarkerList is rebuilt by whichever overlay routine ran
 * last, and a tapped marker's position is then read from mProjectList or from mCompetitiveTaskList
 * depending on isProject. The mode flag and the list that drew the markers therefore have to
 * agree. The class is its own OnMapClickListener, so taps on empty map close the info window and
 * hide the claim and grab buttons.
 */
public class MainActivity extends FragmentActivity implements BaiduMap.OnMapClickListener {
    // 定位相关
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * getLocationClients rebuilds this client and registers the same myListener instance on it
     * each time. The field stays null until that first call, which is why every stop/start
     * elsewhere is guarded by a null check.
     */
    LocationClient mLocClient;
    /**
     * Latest fix, set by the listener. While it is still null, project requests fall back to the
     * coordinates stored in App.
     */
    private BDLocation mLocation;
    private ImageView map_loc;
    /**
     * Set to true to make the next location fix load markers for the current mode. The listener
     * clears it on that fix and stops the client on any fix that arrives while it is false.
     */
    boolean isFirstLoc = true;// 是否首次定位
    /**
     * Default marker icon. Every project marker uses it, and so does any task status without its
     * own branch. Its drawable height also sets the info window offset.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
    private InfoWindow mInfoWindow;
    /**
     * Holds the markers at the same positions as the list that drew them, so mMarkerList[i]
     * belongs to item i. The marker click handler searches it by object identity.
     */
    private Marker[] mMarkerList;
    /**
     * Status icons chosen in UploadImageTask. icon_shenghe is used for both status 8 and status
     * -1.
     */
    BitmapDescriptor icon_shenghe = BitmapDescriptorFactory.fromResource(R.drawable.icon_shenghe);
    BitmapDescriptor icon_shouhua = BitmapDescriptorFactory.fromResource(R.drawable.icon_shouhua);
    BitmapDescriptor icon_daishouhua = BitmapDescriptorFactory.fromResource(R.drawable.icon_daishouhua);
    BitmapDescriptor icon_qiang = BitmapDescriptorFactory.fromResource(R.drawable.icon_qiang);
    BitmapDescriptor icon_zhixing = BitmapDescriptorFactory.fromResource(R.drawable.icon_zhixing);
    BitmapDescriptor icon_lingqu = BitmapDescriptorFactory.fromResource(R.drawable.icon_lingqu);
    BitmapDescriptor icon_wanjie = BitmapDescriptorFactory.fromResource(R.drawable.icon_wanjie);
    BitmapDescriptor icon_huang = BitmapDescriptorFactory.fromResource(R.drawable.icon_huang);
    /**
     * Position of the last tapped marker. The claim and grab button listeners read the task list
     * at this position when they are pressed.
     */
    int index = 0;
    BitmapDescriptor mCurrentMarker;
    /**
     * Time of the last back press that showed the exit toast; see onKeyDown.
     */
    private long mExitTime;
    // UI相关
    RadioGroup.OnCheckedChangeListener radioButtonListener;
    Button requestLocButton;
    /**
     * True shows projects and false shows tasks. It is set by selectTab, by the start-up user-type
     * check and by the logged-out path in onCreate, and every refresh branches on it.
     */
    private boolean isProject = true;
    private LinearLayout mapLinearLayout;
    private FrameLayout otherFrameLayout;
    private ImageView mission_ling, mission_qiang;
    private TextView setingTextView;
    private TextView locationTextView;
    private ImageView closeImageView;
    private TextView missionTextView;
    private ImageView scanImageView;
    private EditText sosoEditText;
    private ImageView searchImageView;
    /**
     * Trimmed search text captured when a search is submitted. getProjectsec sends it as the
     * building name, and both search requests store it in App only after a non-empty result.
     */
    private String sosoStr = "";
    private ImageView map_d, map_x;
    /**
     * Minimum height of the default marker drawable. It is passed negated as the InfoWindow y
     * offset, which moves the window by one marker height.
     */
    private int height;
    private RelativeLayout newsLinearLayout;
    /**
     * True only until the first marker tap. That tap shifts the map anchor 350 pixels lower than
     * later taps do.
     */
    private boolean isfirstmaker = true;
    private boolean firstpro = true;
    private boolean firstnews = false;
    private TabFragment tabLayout;
    private TabFragmentMe meFragment;// 个人
    private TabFragmentPic picFragment;// 图片
    private LayoutInflater meInflater;
    private LayoutInflater mProjectInflater;
    /**
     * Last non-empty task result. It is replaced only when a task request returns at least one
     * item, so an empty result clears the map but leaves the previous list here.
     */
    private List<CompetitiveTaskItem> mCompetitiveTaskList;
    /**
     * Last non-empty project result. It follows the same rule as the task list: an empty response
     * clears the map without replacing it.
     */
    private List<CompetitiveTaskItem> mProjectList;
    /**
     * Filter popup. It is rebuilt on every tap of missionTextView and dismissed by its own click
     * listener before the chosen action runs.
     */
    private MainMissonWindow missionWindow;
    /**
     * Listens for the global "LOGIN" broadcast. It is registered in onCreate and unregistered in
     * onDestroy, and on each broadcast it reloads markers for the current mode.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("LOGIN")) {
                if (isProject) {
                    getProject(mLocation);
                } else {
                    // Tasks need a logged-in user. Without a fix, App's X and Y are used; onCreate
                    // also reads those as latitude and longitude. Both calls pass latitude first,
                    // the order getCompetitiveTask expects, and the fixed Status and Tasktype
                    // fields are used rather than App's saved filter.
                    if (App.getInstance().checkUserInfo()) {
                        if (mLocation != null) {
                            getCompetitiveTask(mLocation.getLatitude() + "", mLocation.getLongitude() + "", Status, Tasktype);
                        } else {
                            getCompetitiveTask(App.getInstance().getX(), App.getInstance().getY(), Status, Tasktype);
                        }
                    }
                }
            }
        }
    };
    private ConnectivityManager connectivityManager;
    private NetworkInfo info;
    int mPage = 1;
    int mRows = 30;
    boolean isDown = true;
    /**
     * Name of the last tab passed to selectTab. The cancel button of the profile dialog in
     * GetMySelf reads it to decide whether to move to the personal tab.
     */
    String nowType = "";

    /**
     * Handles two flags set elsewhere: a full-exit preference that shuts the process down, and a
     * mission flag of "ok" that reloads the current map tab.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // When the full-exit preference is set, it is cleared first so the next launch does not
        // exit at once. The contacts cache, the client user and the ECDevice SDK are then released
        // before finish and the process kill. The return skips the tab reload below.
        boolean fullExit = ECPreferences.getSharedPreferences().getBoolean(ECPreferenceSettings.SETTINGS_FULLY_EXIT.getId(), false);
        if (fullExit) {
            try {
                ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_FULLY_EXIT, false, true);
                ContactsCache.getInstance().stop();
                CCPAppManager.setClientUser(null);
                ECDevice.unInitial();
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                return;
            } catch (InvalidClassException e) {
                e.printStackTrace();
            }
        }
        // A mission flag of "ok" reloads the tab that matches isProject through selectTab. The
        // flag is then cleared, so each "ok" causes exactly one reload.
        if (App.getInstance().getMissionsc().equals("ok")) {
            if (isProject) {
                selectTab("Main_Project");
                App.getInstance().setMissionsc("");
            } else {
                selectTab("Main_Mission");
                App.getInstance().setMissionsc("");
            }

        }
    }

    /**
     * Registers mBroadcastReceiver with the system for the "LOGIN" action; onDestroy unregisters
     * it.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("LOGIN");
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Registers a MessageReceiver on the app's LocalBroadcastManager for MESSAGE_RECEIVED_ACTION
     * at system-high priority. The instance is kept in mMessageReceiver so onDestroy can remove
     * it.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Sets up the receivers, IM login, EventBus, the map and every click handler, then picks the
     * start tab from the user type and starts location. The IM connect receiver is registered
     * before getMemberRly starts the login, so the connect broadcast has a listener when it
     * arrives. The map fragment is found before selectTab runs, because selectTab clears the map.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utils.s = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        registerBoradcastReceiver();
        registerMessageReceiver();
        //设置下载文件的地址
        File sdCard = Environment.getExternalStorageDirectory();
        // Base folder for cached task pictures. downLoadFileInit rebuilds it and appends the task
        // id as a subfolder.
        downFilePath = sdCard.getAbsolutePath() + "/DSSH/downLoadFile/";
        // Registers internalReceiver for SDK connect results; registerReceiver also adds the
        // kick-off action, and both are handled in handleReceiver.
        registerReceiver(new String[]{"com.yuntongxun.Intent_Action_SDK_CONNECT"});
        ECContentObservers.getInstance().initContentObserver();
        // Fetches IM credentials from the server; on success, loginRly starts the SDK login.
        getMemberRly();
        // Resets the task filter to status "0" and task type "1" and clears both saved search
        // texts, so each launch starts unfiltered.
        App.getInstance().setALLStatus("0");
        App.getInstance().setALLTasktype("1");
        App.getInstance().setMissonsoso("");
        App.getInstance().setPrososo("");
        // Pairs with the unregister in onDestroy. Events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        meInflater = (LayoutInflater) getSystemService(MainActivity.LAYOUT_INFLATER_SERVICE);
        mProjectInflater = (LayoutInflater) getSystemService(MainActivity.LAYOUT_INFLATER_SERVICE);
        tabLayout = (TabFragment) findViewById(R.id.tabLayout);
        // 地图初始化
        MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(GEO_BEIJING);
        // The map is centred on App's stored coordinates only when both are non-empty, read as
        // latitude then longitude. Otherwise the GEO_BEIJING default stays.
        if (!TextUtils.isEmpty(App.getInstance().getX()) && !TextUtils.isEmpty(App.getInstance().getY())) {
            u1 = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(App.getInstance().getX()), Double.parseDouble(App.getInstance().getY())));
        }
        mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.bmapView);
        mSupportMapFragment.getBaiduMap().setMapStatus(u1);
        // Rotation gestures and the built-in zoom controls are turned off; the map_d and map_x
        // buttons handle zoom instead.
        mSupportMapFragment.getBaiduMap().getUiSettings().setRotateGesturesEnabled(false);
        mSupportMapFragment.getMapView().showZoomControls(false);
        mapLinearLayout = (LinearLayout) findViewById(R.id.mapLinearLayout);
        mapLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        // Fragment
        otherFrameLayout = (FrameLayout) findViewById(R.id.fragment_container);
        otherFrameLayout.setVisibility(View.GONE);
        mission_ling = (ImageView) findViewById(R.id.mission_ling);
        mission_qiang = (ImageView) findViewById(R.id.mission_qiang);
        setingTextView = (TextView) findViewById(R.id.setingTextView);
        locationTextView = (TextView) findViewById(R.id.locationTextView);
        closeImageView = (ImageView) findViewById(R.id.closeImageView);
        missionTextView = (TextView) findViewById(R.id.missionTextView);
        scanImageView = (ImageView) findViewById(R.id.scanImageView);
        sosoEditText = (EditText) findViewById(R.id.sosoEditText);
        searchImageView = (ImageView) findViewById(R.id.searchImageView);
        map_d = (ImageView) findViewById(R.id.map_d);
        map_x = (ImageView) findViewById(R.id.map_x);
        map_loc = (ImageView) findViewById(R.id.map_loc);
        Drawable starDrawable = getResources().getDrawable(R.drawable.icon_marka);
        // The marker icon's height becomes the InfoWindow offset used in the marker click handler.
        height = starDrawable.getMinimumHeight();
        newsLinearLayout = (RelativeLayout) findViewById(R.id.newsLinearLayout);

        // Zoom is applied as a separate status update after the centre, so the map opens at level
        // 12 on the chosen point.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(12.0f);
        // 设置地图缩放比例
        mSupportMapFragment.getBaiduMap().setMapStatus(msu);
        mSupportMapFragment.getBaiduMap().setOnMapClickListener(this);
        // Maps the tapped marker back to its list item by identity in mMarkerList, falling back to
        // item 0 when no marker matches. It then moves the map to the marker and shows the
        // matching info window. In task mode it also shows the claim button for status "2" or the
        // grab button for status "3", and hides both for any other status.
        mSupportMapFragment.getBaiduMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker marker) {
                index = 0;
                for (int i = 0; i < mMarkerList.length; i++) {
                    if (marker == mMarkerList[i]) {
                        index = i;
                        break;
                    }
                }
                // The first tap moves the target screen point 350 pixels down; every later tap
                // keeps the current point. Example: with a target screen point of (540, 900), the
                // first tap builds (540, 1250) and later taps build (540, 900).
                int addy = 0;
                if (isfirstmaker) {
                    addy = 350;
                    isfirstmaker = false;
                } else {
                    addy = 0;
                    isfirstmaker = false;
                }
                LatLng ll = marker.getPosition();
                int targrtX = mSupportMapFragment.getBaiduMap().getMapStatus().targetScreen.x;
                int targrtY = mSupportMapFragment.getBaiduMap().getMapStatus().targetScreen.y;
                Point point = new Point(targrtX, targrtY + addy);
                MapStatus.Builder buliers = new MapStatus.Builder();
                MapStatus mMapStatuss = buliers.target(ll).targetScreen(point).build();
                MapStatusUpdate mMapStatusUpdates = MapStatusUpdateFactory.newMapStatus(mMapStatuss);
                // The new status is set at once and also animated, so the map lands on the marker
                // even if the animation is cut short.
                mSupportMapFragment.getBaiduMap().setMapStatus(mMapStatusUpdates);
                //设置地图状态的更新动画
                mSupportMapFragment.getBaiduMap().animateMapStatus(mMapStatusUpdates);
                // Projects read mProjectList and tasks read mCompetitiveTaskList at the same
                // index, so the correct entry depends on isProject matching the list that drew the
                // markers.
                if (isProject) {
                    mInfoWindow = new InfoWindow(getProjectInfoWindoView(index), marker.getPosition(), -height);
                    mSupportMapFragment.getBaiduMap().showInfoWindow(mInfoWindow);
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mSupportMapFragment.getBaiduMap().animateMapStatus(u);
                } else {
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mSupportMapFragment.getBaiduMap().animateMapStatus(u);
                    mInfoWindow = new InfoWindow(getInfoWindoView(index, marker.getPosition()), marker.getPosition(), -height);
                    mSupportMapFragment.getBaiduMap().showInfoWindow(mInfoWindow);
                    // Status "2" (awaiting claim) offers claiming and status "3" (awaiting grab)
                    // offers grabbing. Each listener reads the index field when it fires, so it
                    // always acts on the last tapped marker.
                    String status = mCompetitiveTaskList.get(index).getStatus();
                    if (status.equals("2")) {
                        mission_ling.setVisibility(View.VISIBLE);
                        mission_qiang.setVisibility(View.GONE);
                        mission_ling.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only user type "2" may claim; other users see the upgrade
                                // dialog. Request code 812 lies outside the login codes 10, 101
                                // and 102, so returning from the setting screen reloads tasks in
                                // onActivityResult.
                                if (App.getInstance().getUsertype().equals("2")) {
                                    onMapClickGoneIcon();
                                    //领取
                                    Intent intent2 = new Intent(MainActivity.this, CompetitiveTaskSettingActivity.class);
                                    intent2.putExtra("ShowType", 2);
                                    intent2.putExtra("CompetitiveTaskItem", (Serializable) mCompetitiveTaskList.get(index));
                                    startActivityForResult(intent2, 812);
                                } else {
                                    UserAlertDialog();
                                }
                            }
                        });
                    } else if (status.equals("3")) {
                        //抢单
                        mission_ling.setVisibility(View.GONE);
                        mission_qiang.setVisibility(View.VISIBLE);
                        mission_qiang.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Grabbing opens the same setting screen with ShowType 1 and
                                // request code 811. That code also leads to a task reload on
                                // return.
                                if (App.getInstance().getUsertype().equals("2")) {
                                    onMapClickGoneIcon();
                                    Intent intent = new Intent(MainActivity.this, CompetitiveTaskSettingActivity.class);
                                    intent.putExtra("ShowType", 1);
                                    Log.i("TabFragmentMission中1的数据", mCompetitiveTaskList.get(index).getPubliserhtasknum() + "");
                                    intent.putExtra("CompetitiveTaskItem", (Serializable) mCompetitiveTaskList.get(index));
                                    startActivityForResult(intent, 811);
                                } else {
                                    UserAlertDialog();
                                }

                            }
                        });
                    } else {
                        mission_ling.setVisibility(View.GONE);
                        mission_qiang.setVisibility(View.GONE);
                    }
                }
                return true;
            }
        });
        // Logged-in users go straight to settings. Others go to login with login type "Main_Set"
        // and request code 101, and onActivityResult then opens settings.
        setingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance().checkUserInfo()) {
                    onMapClickGoneIcon();
                    Intent intent0 = new Intent(MainActivity.this, SetingActivity.class);
                    startActivity(intent0);
                } else {
                    Intent intent0 = new Intent(MainActivity.this, LoginActivity.class);
                    intent0.putExtra("LoginType", "Main_Set");
                    startActivityForResult(intent0, 101);
                }

            }
        });
        // Opens the news list page in SetingAboutActivity. The current time in milliseconds is
        // appended as the _t parameter, so each open uses a different URL.
        newsLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstnews = true;
                Intent intent = new Intent(MainActivity.this, SetingAboutActivity.class);
                intent.putExtra("Title", "新闻公告");
                intent.putExtra("Url", "http://www.news-portal.example/appH5/news-list.html?typeid=1&_t=" + System.currentTimeMillis());
                startActivity(intent);
            }
        });
        // Hides the news banner only until the next selectTab call for a map tab, which shows it
        // again.
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsLinearLayout.setVisibility(View.GONE);
            }
        });
        // Shows the filter popup. Its click listener gets the tapped view, whose Integer tag
        // selects the action. Only tag 18 is handled: it fills any missing filter values with "0"
        // and "1" and reloads tasks from App's stored coordinates. A logged-out user is sent to
        // login with type "Main" instead.
        missionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                missionWindow = new MainMissonWindow(MainActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        missionWindow.dismiss();
                        if (App.getInstance().checkUserInfo()) {
                            onMapClickGoneIcon();
                            Integer point = (Integer) view.getTag();
                            switch (point) {
                                case 18:
                                    if (App.getInstance().getALLStatus() == null) {
                                        App.getInstance().setALLStatus("0");
                                    }
                                    if (App.getInstance().getALLTasktype() == null) {
                                        App.getInstance().setALLTasktype("1");
                                    }
                                    getCompetitiveTask(App.getInstance().getX(), App.getInstance().getY(), App.getInstance().getALLStatus(), App.getInstance().getALLTasktype());
                                    break;
                            }
                        } else {
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            intent.putExtra("LoginType", "Main");
                            startActivity(intent);
                        }
                    }
                });
                missionWindow.showPopupWindow(missionTextView);

            }
        });
        // In project mode ShakeActivity opens for anyone. In task mode it needs login and user
        // type "2". A logged-out tap in task mode starts login with request code 1002;
        // onActivityResult treats that like any code other than a login code, reloading tasks if
        // the screen is still in task mode.
        locationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isProject) {
                    Intent intent = new Intent(MainActivity.this, ShakeActivity.class);
                    intent.putExtra("Type", isProject);
                    startActivity(intent);
                } else {
                    if (App.getInstance().checkUserInfo()) {
                        onMapClickGoneIcon();
                        if (App.getInstance().getUsertype().equals("2")) {
                            Intent intent = new Intent(MainActivity.this, ShakeActivity.class);
                            intent.putExtra("Type", isProject);
                            startActivity(intent);
                        } else {
                            UserAlertDialog();
                        }
                    } else {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.putExtra("Type", isProject);
                        startActivityForResult(intent, 1002);
                    }
                }
            }
        });
        // Uses the same checks as the location button but opens CaptureActivity. A logged-out tap
        // in task mode logs in with type "Main_Capture" and code 102, after which onActivityResult
        // opens the scanner.
        scanImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isProject) {
                    Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                    intent.putExtra("Type", isProject);
                    startActivity(intent);
                } else {
                    if (App.getInstance().checkUserInfo()) {
                        onMapClickGoneIcon();
                        if (App.getInstance().getUsertype().equals("2")) {
                            Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                            intent.putExtra("Type", isProject);
                            startActivity(intent);
                        } else {
                            UserAlertDialog();
                        }
                    } else {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        intent.putExtra("LoginType", "Main_Capture");
                        startActivityForResult(intent, 102);
                    }

                }

            }
        });
        // 放大地图
        map_d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zooms one level in from the current status. controlZoomShow then compares the
                // level with the map's limits and shows a toast at either end.
                mSupportMapFragment.getBaiduMap().setMapStatus(MapStatusUpdateFactory.zoomTo(mSupportMapFragment.getBaiduMap().getMapStatus().zoom + 1));
                controlZoomShow();
            }
        });
        // 缩小地图
        map_x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zooms one level out, then runs the same limit check.
                mSupportMapFragment.getBaiduMap().setMapStatus(MapStatusUpdateFactory.zoomTo(mSupportMapFragment.getBaiduMap().getMapStatus().zoom - 1));
                controlZoomShow();
            }
        });
        // 重新定位
        map_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forces a new first fix. isFirstLoc is set before the restart, so the next fix
                // reloads markers for the current mode as well as recentring the map.
                isFirstLoc = true;
                if (mLocClient != null) {
                    mLocClient.stop();
                    mLocClient.start();
                }
            }
        });
        // Reloads unfiltered markers when the search box goes from non-blank text to empty, so
        // clearing a search restores the full set. Example: deleting "abc" to "" triggers a
        // reload, while clearing "  " to "" does not, because the old text trims to empty. Tab
        // switches that call setText("") on a non-blank box also go through this path.
        sosoEditText.addTextChangedListener(new TextWatcher() {
            String charSequence1;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.i("======1=======", charSequence.toString());
                // Keeps the text as it was before the edit, for the comparison in
                // afterTextChanged.
                this.charSequence1 = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.i("======2=======", charSequence.toString() + "------------");
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.i("======3======", editable.toString() + "------------" + charSequence1.toString() + "----" + (charSequence1 == null) + (!charSequence1.toString().equals("")) + TextUtils.isEmpty(editable.toString()));

                if ((charSequence1 == null || !charSequence1.toString().trim().equals("")) && TextUtils.isEmpty(editable.toString())) {

                    // Project reload uses the latest fix or App's coordinates. Task reload needs
                    // login and uses App's saved status and type filter.
                    if (isProject) {
                        //项目
                        Log.e("=====", "项目点位获取");
                        getProject(mLocation);
                    } else {
                        if (App.getInstance().checkUserInfo()) {
                            Log.e("=====", "任务点位获取");
                            getCompetitiveTask(App.getInstance().getX(), App.getInstance().getY(), App.getInstance().getALLStatus(), App.getInstance().getALLTasktype());
                        }
                    }
                }
            }
        });
        // Handles only the keyboard search key. Non-empty text runs the search for the current
        // mode; empty text shows a toast and returns true to consume the action. Every other
        // action, and a search that ran, returns false. This check does not trim, so text made
        // only of spaces runs a search with an empty sosoStr.
        sosoEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(sosoEditText.getText().toString())) {
                        sosoStr = sosoEditText.getText().toString().trim();
                        if (isProject) {
                            getProjectsec(mLocation);
                        } else {
                            // getCompetitiveTasksec takes longitude first, so App's Y is passed
                            // before X here, the reverse of the getCompetitiveTask calls.
                            getCompetitiveTasksec(App.getInstance().getY(), App.getInstance().getX(), App.getInstance().getALLStatus(), App.getInstance().getALLTasktype());
                        }
                    } else {
                        Utils.ToastShort(MainActivity.this, "请输入搜索内容");
                        return true;
                    }
                }
                return false;
            }
        });
        // Runs the same search as the keyboard action but checks the trimmed text, so a box
        // holding only spaces shows the prompt toast instead.
        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(sosoEditText.getText().toString().trim())) {
                    sosoStr = sosoEditText.getText().toString().trim();
                    if (isProject) {
                        getProjectsec(mLocation);
                    } else {
                        getCompetitiveTasksec(App.getInstance().getY(), App.getInstance().getX(), App.getInstance().getALLStatus(), App.getInstance().getALLTasktype());
                    }
                } else {
                    Utils.ToastShort(MainActivity.this, "请输入搜索内容");
                }
            }
        });
        // Default layout before the start tab is chosen: map shown, fragment host hidden, filter
        // button hidden.
        mapLinearLayout.setVisibility(View.VISIBLE);
        otherFrameLayout.setVisibility(View.GONE);
        missionTextView.setVisibility(View.GONE);

        // User type "2" starts on the task tab with the filter button; every other user starts on
        // projects.
        if (App.getInstance().getUsertype().equals("2")) {
            selectTab("Main_Mission");
            onMapClickGoneIcon();
            tabLayout.OnTabSelected("Main_Mission");
            isProject = false;
            missionTextView.setVisibility(View.VISIBLE);
            mapLinearLayout.setVisibility(View.VISIBLE);
            otherFrameLayout.setVisibility(View.GONE);
            mSupportMapFragment.getBaiduMap().clear();
        } else {
            isProject = true;
            selectTab("Main_Project");
            tabLayout.OnTabSelected("Main_Project");
        }
        //开启定位图层
        mSupportMapFragment.getBaiduMap().setMyLocationEnabled(true);
        // The "isLogin" extra from the launching intent changes nothing here, since logged-in
        // users build the location client either way.
        Intent intent = getIntent();
        boolean isLogin = intent.getBooleanExtra("isLogin", false);
        // Without login, the screen is forced into project mode before location starts, so the
        // first fix loads projects rather than tasks.
        if (App.getInstance().checkUserInfo()) {
            if (isLogin) {
                getLocationClients();
            }
            getLocationClients();
        } else {
            isProject = true;
            getLocationClients();
        }
        // For user type "2", the task tab's red dot is restored from App; tapping that tab clears
        // it.
        if (App.getInstance().getUsertype().equals("2")) {
            if (App.getInstance().getRedShow()) {
                tabLayout.setRedImageView(true);
            }
        }
        //绑定TAB按钮
        tabLayout.setOnClickListener1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task tab needs login. A logged-out tap goes to login with request code 10
                // and type "Main_Mission", which onActivityResult turns into
                // selectTab("Main_Mission"). Selecting the tab clears the red dot both in App and
                // on screen, then clears the search box.
                if (App.getInstance().checkUserInfo()) {
                    selectTab("Main_Mission");
                    App.getInstance().setRedShow(false);
                    tabLayout.setRedImageView(false);
                    sosoEditText.setText("");
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("LoginType", "Main_Mission");
                    startActivityForResult(intent, 10);
                }

            }
        });
        tabLayout.setOnClickListener2(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The project tab is open to everyone; both branches select it. Any open info
                // window and buttons are hidden first, and the search box is cleared last, which
                // can fire the text watcher's reload.
                mSupportMapFragment.getBaiduMap().hideInfoWindow();
                mission_ling.setVisibility(View.GONE);
                mission_qiang.setVisibility(View.GONE);
                if (App.getInstance().checkUserInfo()) {
                    selectTab("Main_Project");
                } else {
                    selectTab("Main_Project");
                }
                sosoEditText.setText("");
            }
        });
        tabLayout.setOnClickListener3(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picture tab needs login. Otherwise login runs with request code 10, and
                // onActivityResult switches tabs through handler message 3.
                if (App.getInstance().checkUserInfo()) {
                    selectTab("Main_Pic");
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("LoginType", "Main_Pic");
                    startActivityForResult(intent, 10);
                }
            }
        });
        tabLayout.setOnClickListener4(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The personal tab needs login. Otherwise login runs with request code 10, and
                // onActivityResult switches tabs through handler message 4.
                if (App.getInstance().checkUserInfo()) {
                    selectTab("Main_Me");
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("LoginType", "Main_Me");
                    startActivityForResult(intent, 10);
                }
            }
        });
    }

    /**
     * Shown when a user without type "2" tries a task action. With an upgrade status of "1" it
     * only says the upgrade is under review, and its button opens the personal tab. Otherwise it
     * offers cancel, which also opens the personal tab, or upgrade, which starts MyCodeActivity
     * with request code 101 and so returns through the login branch of onActivityResult.
     */
    private void UserAlertDialog() {
        ECAlertDialog buildAlert = new ECAlertDialog(this);
        buildAlert.setTitle("提示信息");
        if (!TextUtils.isEmpty(App.getInstance().getUplevelstatus()) && App.getInstance().getUplevelstatus().equals("1")) {
            buildAlert.setMessage("升级正在审核中,请耐心等待");
            buildAlert.setButton(2, "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            selectTab("Main_Me");
                        }
                    });
        } else {
            buildAlert.setMessage("普通会员没有该功能的操作权限,是否升级为高级会员?");
            buildAlert.setButton(0, "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            selectTab("Main_Me");
                        }
                    });
            buildAlert.setButton(2, "升级",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            Intent intent = new Intent(MainActivity.this, MyCodeActivity.class);
                            startActivityForResult(intent, 101);
                        }
                    });
        }
        buildAlert.show();
    }

    /**
     * Central tab switch. Every tab except the personal one first runs checkUserLevel, which may
     * ask the user to complete the profile. The map tabs clear all overlays and reload markers.
     * The picture and personal tabs hide the map and put a lazily created fragment into
     * fragment_container; if no mission time is recorded yet, they also request tasks once just to
     * record it.
     */
    private void selectTab(String type) {
        if (!type.equals("Main_Me")) {
            checkUserLevel();
        }
        if (type.equals("Main_Mission")) {
            nowType = "Main_Mission";
            newsLinearLayout.setVisibility(View.VISIBLE);
            // Clearing a non-blank search box fires the text watcher, which requests tasks as
            // well.
            sosoEditText.setText("");
            onMapClickGoneIcon();
            tabLayout.OnTabSelected(type);
            isProject = false;
            missionTextView.setVisibility(View.VISIBLE);
            mapLinearLayout.setVisibility(View.VISIBLE);
            otherFrameLayout.setVisibility(View.GONE);
            // After clearing, tasks are loaded with the saved filter. Null values are given
            // defaults inside getCompetitiveTasksec; the defaults written to App just below only
            // affect later calls.
            mSupportMapFragment.getBaiduMap().clear();
            //任务点位获取
            getCompetitiveTasksec(App.getInstance().getY(), App.getInstance().getX(), App.getInstance().getALLStatus(), App.getInstance().getALLTasktype());
            if (App.getInstance().getALLStatus() == null) {
                App.getInstance().setALLStatus("0");
            }
            if (App.getInstance().getALLTasktype() == null) {
                App.getInstance().setALLTasktype("1");
            }
            // Restarts location without setting isFirstLoc. If a first fix has already happened,
            // the next fix only recentres the map and stops the client.
            if (mLocClient != null) {
                mLocClient.stop();
                mLocClient.start();
            }
        } else if (type.equals("Main_Project")) {
            nowType = "Main_Project";
            newsLinearLayout.setVisibility(View.VISIBLE);
            onMapClickGoneIcon();
            tabLayout.OnTabSelected(type);
            mapLinearLayout.setVisibility(View.VISIBLE);
            otherFrameLayout.setVisibility(View.GONE);
            missionTextView.setVisibility(View.GONE);
            isProject = true;
            // Projects load only for logged-in users: setting isFirstLoc before the restart makes
            // the next fix call getProject. A logged-out user just gets a cleared map on this tab.
            mSupportMapFragment.getBaiduMap().clear();
            //项目点位获取
            if (App.getInstance().checkUserInfo()) {
                Log.i("================", "项目点位数据获取");
                isFirstLoc = true;
                if (mLocClient != null) {
                    mLocClient.stop();
                    mLocClient.start();
                }
            }
        } else if (type.equals("Main_Pic")) {
            nowType = "Main_Pic";
            tabLayout.OnTabSelected(type);
            mapLinearLayout.setVisibility(View.GONE);
            otherFrameLayout.setVisibility(View.VISIBLE);
            if (picFragment == null) {
                picFragment = new TabFragmentPic();
            }
            checkUserLevel();
            FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
            localFragmentTransaction.replace(R.id.fragment_container, picFragment, "tab_three");
            localFragmentTransaction.commit();
            // getMissiontime() is set by every successful getCompetitiveTask or
            // getCompetitiveTaskredtime response. While it is still empty,
            // getCompetitiveTaskredtime sends one request only to record it.
            if (App.getInstance().getMissiontime().equals("")) {
                getCompetitiveTaskredtime(App.getInstance().getX() + "", App.getInstance().getY() + "", Status, Tasktype);
            }
        } else if (type.equals("Main_Me")) {
            nowType = "Main_Me";
            tabLayout.OnTabSelected(type);
            mapLinearLayout.setVisibility(View.GONE);
            otherFrameLayout.setVisibility(View.VISIBLE);
            if (meFragment == null) {
                meFragment = new TabFragmentMe();
            }
            FragmentManager fm = getSupportFragmentManager();
            // The fragment swap is skipped if the manager or the transaction comes back null.
            if (fm != null) {
                FragmentTransaction localFragmentTransaction = fm.beginTransaction();
                if (localFragmentTransaction != null) {
                    localFragmentTransaction.replace(R.id.fragment_container, meFragment, "tab_four");
                    localFragmentTransaction.commit();
                }
            }
            if (App.getInstance().getMissiontime().equals("")) {
                getCompetitiveTaskredtime(App.getInstance().getX() + "", App.getInstance().getY() + "", Status, Tasktype);
            }
        }
    }

    /**
     * Fetches the user's own profile and stores the returned user type in App. If any of eight
     * fields (avatar, nickname, username, sex, province, QQ, email, birthday) is empty, it shows a
     * dialog that swallows the back key and offers to open SetingMeActivity. No new dialog is
     * built while the previous one is still showing.
     */
    private void GetMySelf() {
        // Returns early only when the user id is empty while a token exists. Every other
        // combination, including both empty, still sends the request.
        if (TextUtils.isEmpty(App.getInstance().getUserId_2()) && !TextUtils.isEmpty(App.getInstance().getTokenId())) {
            return;
        }
        Objectlogin mModel = new Objectlogin();
        mModel.setUserid(App.getInstance().getUserId_2());
        mModel.setTokenid(App.getInstance().getTokenId());
        CopyOfHttpUtil.get(Config.getMySelfInfo, new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                GetMyselfModel mselfModel = new Gson().fromJson(response.toString(), new TypeToken<GetMyselfModel>() {
                }.getType());
                // The else-if chain stops at the first empty field, so isEC stays true only when
                // all eight fields are filled.
                if (mselfModel != null && mselfModel.getResult() != null) {
                    boolean isEC = true;
                    if (TextUtils.isEmpty(mselfModel.getResult().getAvatar())) {
                        isEC = false;
                    } else if (TextUtils.isEmpty(mselfModel.getResult().getNickname())) {
                        isEC = false;
                    } else if (TextUtils.isEmpty(mselfModel.getResult().getUsername())) {
                        isEC = false;
                    } else if (TextUtils.isEmpty(mselfModel.getResult().getSex())) {
                        isEC = false;
                    } else if (TextUtils.isEmpty(mselfModel.getResult().getProvince())) {
                        isEC = false;
                    } else if (TextUtils.isEmpty(mselfModel.getResult().getQq())) {
                        isEC = false;
                    } else if (TextUtils.isEmpty(mselfModel.getResult().getEmail())) {
                        isEC = false;
                    } else if (TextUtils.isEmpty(mselfModel.getResult().getBirthday())) {
                        isEC = false;
                    }

                    // The user type is saved before the dialog check, so later checks against type
                    // "2" see the server's value.
                    App.getInstance().setUsertype(mselfModel.getResult().getUsertype());
                    if (!isEC && (buildAlert == null || !buildAlert.isShowing())) {
                        buildAlert = new ECAlertDialog(MainActivity.this);
                        buildAlert.setTitle("提示信息");
                        buildAlert.setMessage("未完善个人信息,是否前往完善?");
                        buildAlert.setOnKeyListener(keylistener);
                        buildAlert.setButton(0, "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Cancel leaves the map tabs where they are; from any
                                        // other tab it moves to the personal tab.
                                        if (nowType.equals("Main_Mission") || nowType.equals("Main_Project")) {

                                        } else {
                                            selectTab("Main_Me");
                                        }
                                    }
                                });
                        buildAlert.setButton(2, "确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Intent intent = new Intent(MainActivity.this, SetingMeActivity.class);
                                        intent.putExtra("updeteLevel", true);
                                        // Request code 101 sends the return through the login
                                        // branch of onActivityResult.
                                        startActivityForResult(intent, 101);
                                    }
                                });
                        buildAlert.show();
                    }
                } else {
                    Utils.ToastShort(MainActivity.this, "获取数据失败");
                }

            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                Utils.ToastShort(MainActivity.this, "获取数据失败,请检查网络");
            }
        }));

    }

    // 拦截返回键，不让对话框被关闭
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        // Consumes back-key events with a repeat count of 0 and passes all other keys through, so
        // a back press does not close the profile dialog.
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * The profile dialog currently or last shown. GetMySelf calls isShowing on it to avoid
     * stacking dialogs.
     */
    ECAlertDialog buildAlert;

    /**
     * Runs the profile check only for logged-in users whose type is not "2".
     */
    public void checkUserLevel() {
        if (App.getInstance().checkUserInfo()) {
            if (!App.getInstance().getUsertype().equals("2")) {
                GetMySelf();
            }
        }
    }

    /**
     * Shows a toast when the zoom has reached the map's maximum or its minimum; the two checks are
     * independent.
     */
    private void controlZoomShow() {
        float zoom = mSupportMapFragment.getBaiduMap().getMapStatus().zoom;
        if (zoom >= mSupportMapFragment.getBaiduMap().getMaxZoomLevel()) {
            Utils.ToastShort(this, "已经达到最大缩放");
        }
        if (zoom <= mSupportMapFragment.getBaiduMap().getMinZoomLevel()) {
            Utils.ToastShort(this, "已经达到最小缩放");
        }
    }

    /**
     * Builds a fresh LocationClient. Any previous client is stopped first, then the shared
     * listener is registered, GPS is enabled, bd09ll coordinates are requested with a 5000 ms scan
     * span, and the client starts. Because the listener stops the client on any fix that arrives
     * while isFirstLoc is false, periodic updates end after the fix that follows the marker load.
     */
    private void getLocationClients() {
        // 定位初始化
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(5000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * Builds the project info window: name and address of mProjectList[index], plus a click that
     * opens ProjectDetailsActivity with that item. The final index parameter shadows the field, so
     * the click opens the project that was tapped even if another marker is tapped later.
     */
    private View getProjectInfoWindoView(final int index) {
        final View view = mProjectInflater.inflate(R.layout.map_pro_item, null, false);
        LinearLayout pro_map = (LinearLayout) view.findViewById(R.id.pro_map);
        pro_map.setGravity(0);
        TextView taskname = (TextView) view.findViewById(R.id.taskname);
        TextView taskaddress = (TextView) view.findViewById(R.id.taskaddress);
        taskname.setText("名称:" + mProjectList.get(index).getBuildingname());
        taskaddress.setText("地址:" + mProjectList.get(index).getAddress());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ProjectDetailsActivity.class);
                intent.putExtra("ProjectListItem", (Serializable) mProjectList.get(index));
                startActivity(intent);
            }
        });
        return view;
    }

    // 地图默认中心点坐标
    private static final LatLng GEO_BEIJING = new LatLng(39.945, 116.404);

    /**
     * Builds the task info window for mCompetitiveTaskList[index]: a status title, media and
     * linked-task counts, name, address, type, publisher, dates, a countdown and distance. It also
     * stores the task name in App. Clicking the window, for user type "2" only, opens
     * CompetitiveTaskSettingActivity with a ShowType and request code chosen by status.
     */
    private View getInfoWindoView(final int index, final LatLng mLatLng) {
        View view = meInflater.inflate(R.layout.map_item, null, false);
        TextView title = (TextView) view.findViewById(R.id.titleTextView);
        TextView tasknum = (TextView) view.findViewById(R.id.tasknum);
        TextView linktasknum = (TextView) view.findViewById(R.id.linktasknum);
        TextView compettasknum = (TextView) view.findViewById(R.id.compettasknum);
        compettasknum.setVisibility(View.GONE);
        TextView taskname = (TextView) view.findViewById(R.id.taskname);
        TextView taskaddress = (TextView) view.findViewById(R.id.taskaddress);
        TextView tasktype = (TextView) view.findViewById(R.id.tasktype);
        TextView publisher = (TextView) view.findViewById(R.id.publisher);
        TextView finishtime = (TextView) view.findViewById(R.id.finishtime);
        TextView stoptime = (TextView) view.findViewById(R.id.stoptime);
        TextView djs = (TextView) view.findViewById(R.id.djs);
        TextView distance = (TextView) view.findViewById(R.id.distance);
        String mStatus = mCompetitiveTaskList.get(index).getStatus();
        if (mStatus.equals("2")) {
            // 待领取
            title.setText("待领取");
        } else if (mStatus.equals("3")) {
            // 待抢单
            title.setText("待抢单");
            // Only tasks awaiting a grab show the grab-count column, and an empty count is shown
            // as 0.
            compettasknum.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mCompetitiveTaskList.get(index).getCompettasknum())) {
                compettasknum.setText(mCompetitiveTaskList.get(index).getCompettasknum() + "\n抢单\n人数");
            } else {
                compettasknum.setText("0\n抢单\n人数");
            }
        } else if (mStatus.equals("4")) {
            // 待确认
            title.setText("待确认");
        } else if (mStatus.equals("6")) {
            // 待收画
            title.setText("待收画");
        } else if (mStatus.equals("7")) {
            // 执行中
            title.setText("执行中");
        } else if (mStatus.equals("8")) {
            // 待审核
            title.setText("待审核");
        } else if (mStatus.equals("9")) {
            // 已完结
            title.setText("已完结");
        } else if (mStatus.equals("-1")) {
            // 已弃单
            title.setText("已弃单");
        }
        // The media count is shown as the server value followed by a line break and the label.
        tasknum.setText(mCompetitiveTaskList.get(index).getTasknum() + " \n媒体");
        if (!TextUtils.isEmpty(mCompetitiveTaskList.get(index).getLinktasknum())) {
            // The linked-task count shown is one less than the server value: "5" appears as 4, and
            // an empty value appears as 0.
            int num = Integer.valueOf(mCompetitiveTaskList.get(index).getLinktasknum()) - 1;
            linktasknum.setText(num + "\n关联\n任务");
        } else {
            linktasknum.setText("0\n" + "关联\n任务");
        }
        taskname.setText("名称:" + mCompetitiveTaskList.get(index).getTaskname());
        App.getInstance().setTaskname(mCompetitiveTaskList.get(index).getTaskname());
        taskaddress.setText("地址:" + mCompetitiveTaskList.get(index).getTaskaddress());
        // Types "1" to "4" get the posting, inspection, repair and crowdsourcing labels. Any other
        // type leaves the layout's default text.
        String type = mCompetitiveTaskList.get(index).getTasktype();
        if (type.equals("1")) {
            tasktype.setText("类型:上画");
        } else if (type.equals("2")) {
            tasktype.setText("类型:巡查");
        } else if (type.equals("3")) {
            tasktype.setText("类型:维修");
        } else if (type.equals("4")) {
            tasktype.setText("类型:众包");
        }
        publisher.setText("发单人:" + mCompetitiveTaskList.get(index).getPublisher());
        // The publish date is cut to its date part by getTimepub. The end time keeps date and
        // time, with the T replaced by getTime.
        String times = getTimepub(mCompetitiveTaskList.get(index).getPublicdate());
        finishtime.setText("发布日期:" + times);
        // 结束时间
        String stop = getTime(mCompetitiveTaskList.get(index).getFinishtime());
        stoptime.setText("结束时间:" + stop);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Statuses 4, 6, 7 and 8 count down to the finish time as a task countdown; all other
        // statuses count down to the stop time as a grab countdown. An empty string from
        // TimeUtil.gettime is shown as ended.
        if (mStatus.equals("4") || mStatus.equals("6") || mStatus.equals("7") || mStatus.equals("8")) {
            String time = TimeUtil.gettime(mCompetitiveTaskList.get(index).getFinishtime(), formatter.format(new Date())) + "";
            if (time.equals("")) {
                djs.setText("任务倒计时:已结束");
            } else {
                djs.setText("任务倒计时:" + time);
            }
        } else {
            String time = TimeUtil.gettime(mCompetitiveTaskList.get(index).getStoptime(), formatter.format(new Date()));
            if (time.equals("")) {
                djs.setText("抢单倒计时:已结束");
            } else {
                djs.setText("抢单倒计时:" + time);
            }
        }
        distance.setText("距离:" + mCompetitiveTaskList.get(index).getDistance() + "公里");
        // Each status opens the setting screen with its own ShowType and request code: 2 uses
        // ShowType 2, 3 uses 0, and 4, 6, 7, 8 and 9 use their own number. Status "-1" only shows
        // a toast that the task was abandoned, and any other status does nothing. None of these
        // request codes is a login code, so returning reloads tasks.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.getInstance().getUsertype().equals("2")) {
                    onMapClickGoneIcon();
                    String mStatus = mCompetitiveTaskList.get(index).getStatus();
                    if (mStatus.equals("2")) {
                        // 待领取
                        Intent intent2 = new Intent(MainActivity.this, CompetitiveTaskSettingActivity.class);
                        intent2.putExtra("ShowType", 2);
                        Log.i("Main中2的数据", mCompetitiveTaskList.get(index).getPubliserhtasknum() + "");
                        intent2.putExtra("CompetitiveTaskItem", (Serializable) mCompetitiveTaskList.get(index));
                        startActivityForResult(intent2, 2);
                    } else if (mStatus.equals("3")) {
                        // 待抢单
                        Intent intent3 = new Intent(MainActivity.this, CompetitiveTaskSettingActivity.class);
                        intent3.putExtra("ShowType", 0);
                        Log.i("Main中3的数据", mCompetitiveTaskList.get(index).getPubliserhtasknum() + "");
                        intent3.putExtra("CompetitiveTaskItem", (Serializable) mCompetitiveTaskList.get(index));
                        startActivityForResult(intent3, 103);
                    } else if (mStatus.equals("4")) {
                        // 待确认
                        String time = getTime(mCompetitiveTaskList.get(index).getPublicdate());
                        Intent intent4 = new Intent(MainActivity.this, CompetitiveTaskSettingActivity.class);
                        intent4.putExtra("ShowType", 4);
                        Log.i("Main中4的数据", mCompetitiveTaskList.get(index).getPubliserhtasknum() + "");
                        intent4.putExtra("CompetitiveTaskItem", (Serializable) mCompetitiveTaskList.get(index));
                        startActivityForResult(intent4, 4);
                    } else if (mStatus.equals("6")) {
                        // 待收画
                        Intent intent6 = new Intent(MainActivity.this, CompetitiveTaskSettingActivity.class);
                        intent6.putExtra("ShowType", 6);
                        Log.i("Main中6的数据", mCompetitiveTaskList.get(index).getPubliserhtasknum() + "");
                        intent6.putExtra("CompetitiveTaskItem", (Serializable) mCompetitiveTaskList.get(index));
                        startActivityForResult(intent6, 6);
                    } else if (mStatus.equals("7")) {
                        // 执行中
                        Intent intent7 = new Intent(MainActivity.this, CompetitiveTaskSettingActivity.class);
                        // Status 7 also passes the list position as a string, so index 3 is sent
                        // as "3".
                        intent7.putExtra("ShowType", 7);
                        Log.i("Main中7的数据", mCompetitiveTaskList.get(index).getPubliserhtasknum() + "");
                        intent7.putExtra("CompetitiveTaskItem", (Serializable) mCompetitiveTaskList.get(index));
                        // 传递index
                        intent7.putExtra("CompetitiveTaskItemindex", index + "");
                        Log.e("indexca", index + "");
                        startActivityForResult(intent7, 7);
                    } else if (mStatus.equals("8")) {
                        // 待审核
                        Intent intent8 = new Intent(MainActivity.this, CompetitiveTaskSettingActivity.class);
                        intent8.putExtra("ShowType", 8);
                        Log.i("Main中8的数据", mCompetitiveTaskList.get(index).getPubliserhtasknum() + "");
                        intent8.putExtra("CompetitiveTaskItem", (Serializable) mCompetitiveTaskList.get(index));
                        startActivityForResult(intent8, 8);
                    } else if (mStatus.equals("9")) {
                        // 已完结
                        Intent intent9 = new Intent(MainActivity.this, CompetitiveTaskSettingActivity.class);
                        intent9.putExtra("ShowType", 9);
                        Log.i("Main中9的数据", mCompetitiveTaskList.get(index).getPubliserhtasknum() + "");
                        intent9.putExtra("CompetitiveTaskItem", (Serializable) mCompetitiveTaskList.get(index));
                        startActivityForResult(intent9, 9);
                    } else if (mStatus.equals("-1")) {
                        Utils.ToastShort(MainActivity.this, "该单你已放弃");
                    }
                } else {
                    UserAlertDialog();
                }
            }
        });
        return view;
    }

    /**
     * Keeps the first ten characters, the yyyy-MM-dd part of a yyyy-MM-ddTHH:mm:ss value. Shorter
     * strings, null and empty input come back unchanged.
     */
    private String getTimepub(String time) {
        // 2016-1-30T0:0:2
        if (!TextUtils.isEmpty(time)) {
            if (time.length() >= 10) {
                time = time.substring(0, 10);
            }
        }

        return time;

    }

    /**
     * 赋值时间
     *
     * @param time
     * @return
     */
    private String getTime(String time) {
        // 2016-1-30T0:0:2
        if (!TextUtils.isEmpty(time)) {
            // Replaces every T with a space, turning yyyy-MM-ddTHH:mm:ss into yyyy-MM-dd HH:mm:ss.
            // Null or empty input becomes "--".
            time = time.replace("T", " ");

        } else {
            time = "--";
        }
        return time;
    }

    public void initOverlay(final List<CompetitiveTaskItem> mlist) {
        // 覆盖物

        mSupportMapFragment.getBaiduMap().clear();
        // UploadImageTask's background step does nothing, so the markers are added in
        // onPostExecute on the UI thread, after this method has returned.
        AsyncTask<String, Integer, String> task = new UploadImageTask(mSupportMapFragment.getBaiduMap(), mlist);
        task.execute();

    }

    /******************************************************/
    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map closes the info window, hides the claim and grab buttons and hides
        // the keyboard.
        mSupportMapFragment.getBaiduMap().hideInfoWindow();
        mission_ling.setVisibility(View.GONE);
        mission_qiang.setVisibility(View.GONE);
        // key控制输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sosoEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Does the same cleanup without touching the keyboard. It is called before leaving the map or
     * switching tabs, so no window or button for an old marker stays on screen.
     */
    public void onMapClickGoneIcon() {
        mSupportMapFragment.getBaiduMap().hideInfoWindow();
        mission_ling.setVisibility(View.GONE);
        mission_qiang.setVisibility(View.GONE);
    }

    /******************************************************/
    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    // 接受返回值返回首页操作
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 10, 101 and 102 come back from login or upgrade screens. The action is chosen from
        // the login type held in App, not from the result intent, and that type is cleared
        // afterwards so it cannot act twice. Any other code, such as the task setting screens,
        // reloads tasks when in task mode. The result code and data are not read, so the same
        // steps run whether the started screen finished normally or was cancelled.
        if (requestCode == 10 || requestCode == 101 || requestCode == 102) {
            //判断是否得到某个tab传来的值
            if (App.getInstance().getLoginType().equals("Main_Mission")) {
                //登陆
                selectTab("Main_Mission");
            } else if (App.getInstance().getLoginType().equals("Main_Pic")) {
                // The picture and personal tabs are switched by a handler message, which runs
                // after this callback returns. Unlike selectTab, that path skips the profile check
                // and the mission-time request.
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            } else if (App.getInstance().getLoginType().equals("Main_Me")) {
                Message message = new Message();
                message.what = 4;
                handler.sendMessage(message);
            } else if (App.getInstance().getLoginType().equals("Main_Capture")) {
                // After a login started from the scan button, the scanner opens with request code
                // 102. Its return comes back through this branch with the login type already
                // cleared, so none of the branches match.
                onMapClickGoneIcon();
                Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                intent.putExtra("Type", isProject);
                intent.putExtra("LoginType", "Main_Capture");
                startActivityForResult(intent, 102);
            } else if (App.getInstance().getLoginType().equals("Main_Capture")) {
                onMapClickGoneIcon();
                Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                intent.putExtra("Type", isProject);
                startActivity(intent);
            } else if (App.getInstance().getLoginType().equals("Main_Set")) {
                onMapClickGoneIcon();
                Intent intent = new Intent(MainActivity.this, SetingActivity.class);
                startActivity(intent);
            }
            App.getInstance().setLoginType("");
        } else {
            // Outside task mode nothing is reloaded.
            if (!isProject) {
                mSupportMapFragment.getBaiduMap().hideInfoWindow();
                mission_ling.setVisibility(View.GONE);
                mission_qiang.setVisibility(View.GONE);
                if (App.getInstance().getALLStatus() == null) {
                    App.getInstance().setALLStatus("0");
                }
                if (App.getInstance().getALLTasktype() == null) {
                    App.getInstance().setALLTasktype("1");
                }
                getCompetitiveTask(App.getInstance().getX(), App.getInstance().getY(), App.getInstance().getALLStatus(), App.getInstance().getALLTasktype());
            }
        }
    }

    /**
     * 任务信息
     *
     * @param x
     * @param y
     * @param status
     * @param tasktype
     */
    private void getCompetitiveTask(String x, String y, String status, String tasktype) {
        // Requests tasks within distance "20" of the given point and draws them. x is latitude and
        // y is longitude: y is sent as lbsx and x as lbsy, which matches the overlay code reading
        // lbsy as latitude. A missing type or status defaults to "1" or "0", and the current
        // search box text is always sent as the task name, even when empty.
        Log.i("", "点位请求4");
        MissionParams mModel = new MissionParams();
        mModel.setUserid(App.getInstance().getUserId_2());
        mModel.setTokenid(App.getInstance().getTokenId());
        mModel.setLbsx(y);
        mModel.setLbsy(x);
        if (tasktype == null || tasktype.equals("")) {
            mModel.setTasktype("1");
        } else {
            mModel.setTasktype(tasktype);
        }
        if (status == null || status.equals("")) {
            mModel.setStatus("0");
        } else {
            mModel.setStatus(status);
        }
        mModel.setDistance("20");
        mModel.setTaskname(sosoEditText.getText().toString());
        TaskHttpUtil.get(Config.ServerIP + "getIosCompetitiveTask.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                Log.i("请求获取的数据", response.toString());
                try {
                    if (!response.isNull("retcode")) {
                        if (response.getString("retcode").equals("1")) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            // Every successful response records the current time as the mission
                            // time, which selectTab checks before calling
                            // getCompetitiveTaskredtime.
                            App.getInstance().setMissiontime(formatter.format(new Date()) + "");
                            CompetitiveTask mCompetitiveTask = new Gson().fromJson(response.getString("result"), new TypeToken<CompetitiveTask>() {
                            }.getType());
                            if (mCompetitiveTask != null && mCompetitiveTask.getList() != null && mCompetitiveTask.getList().size() > 0) {
                                mCompetitiveTaskList = mCompetitiveTask.getList();
                                initOverlay(mCompetitiveTaskList);
                            } else {
                                // On a null or empty list the map fragment is looked up again and
                                // cleared, a "no matching tasks" toast is shown, and the previous
                                // task list stays in the field.
                                mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.bmapView);
                                //清空地图
                                mSupportMapFragment.getBaiduMap().clear();
                                Utils.ToastLong(MainActivity.this, "未找到符合条件的任务");
                            }
                        } else {
                            // A retcode other than "1" shows the server's message; a response
                            // without a retcode is ignored without any toast.
                            Utils.ToastLong(MainActivity.this, response.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    Utils.ToastShort(MainActivity.this, "数据异常请稍后重试".toString());
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
            }
        }));

    }

    /**
     * 任务信息
     *
     * @param x
     * @param y
     * @param status
     * @param tasktype
     */
    private void getCompetitiveTaskredtime(String x, String y, String status, String tasktype) {
        // Sends the same task request as getCompetitiveTask but only records the mission time on
        // success; no markers are drawn or cleared. Type and status are set as given first, then
        // replaced with "1" or "0" when null or empty.
        Log.i("", "点位请求3");
        MissionParams mModel = new MissionParams();
        mModel.setUserid(App.getInstance().getUserId_2());
        mModel.setTokenid(App.getInstance().getTokenId());
        mModel.setLbsx(y);
        mModel.setLbsy(x);
        mModel.setTasktype(tasktype);
        mModel.setStatus(status);
        mModel.setDistance("20");
        if (tasktype == null || tasktype.equals("")) {
            mModel.setTasktype("1");
        }
        if (status == null || status.equals("")) {
            mModel.setStatus("0");
        }
        mModel.setTaskname(sosoEditText.getText().toString());
        TaskHttpUtil.get(Config.ServerIP + "getIosCompetitiveTask.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    if (!response.isNull("retcode")) {
                        if (response.getString("retcode").equals("1")) {
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            App.getInstance().setMissiontime(formatter.format(new Date()) + "");
                        } else {
                            Utils.ToastLong(MainActivity.this, response.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    Utils.ToastShort(MainActivity.this, "数据异常请稍后重试".toString());
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
            }
        }));

    }

    /**
     * 搜索任务
     *
     * @param x
     * @param y
     * @param status
     * @param tasktype
     */
    private void getCompetitiveTasksec(String x, String y, String status, String tasktype) {
        // Search version of the task request, with its parameters the other way round: x is sent
        // as lbsx (longitude) and y as lbsy (latitude), so callers pass App's Y before X. The task
        // name is sent only when the search box has text.
        MissionParams mModel = new MissionParams();
        mModel.setUserid(App.getInstance().getUserId_2());
        mModel.setTokenid(App.getInstance().getTokenId());
        mModel.setLbsy(y);
        mModel.setLbsx(x);
        mModel.setTasktype(tasktype);
        mModel.setStatus(status);
        mModel.setDistance("20");
        if (!TextUtils.isEmpty(sosoEditText.getText().toString())) {
            mModel.setTaskname(sosoEditText.getText().toString());
        }
        if (tasktype == null || tasktype.equals("")) {
            mModel.setTasktype("1");
        }
        if (status == null || status.equals("")) {
            mModel.setStatus("0");
        }
        TaskHttpUtil.get(Config.ServerIP + "getIosCompetitiveTask.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    if (!response.isNull("retcode")) {
                        if (response.getString("retcode").equals("1")) {
                            CompetitiveTask mCompetitiveTask = new Gson().fromJson(response.getString("result"), new TypeToken<CompetitiveTask>() {
                            }.getType());
                            // A non-empty result is drawn and sosoStr is saved as the task search
                            // text in App. Unlike getCompetitiveTask, this does not record the
                            // mission time, and a transport failure shows a toast.
                            if (mCompetitiveTask != null && mCompetitiveTask.getList() != null && mCompetitiveTask.getList().size() > 0) {
                                mCompetitiveTaskList = mCompetitiveTask.getList();
                                initOverlay(mCompetitiveTaskList);
                                App.getInstance().setMissonsoso(sosoStr);
                            } else {
                                mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.bmapView);
                                //清空地图
                                mSupportMapFragment.getBaiduMap().clear();
                                Utils.ToastLong(MainActivity.this, "未找到符合条件的任务");
                            }
                        } else {
                            Utils.ToastLong(MainActivity.this, response.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    Utils.ToastShort(MainActivity.this, "数据异常请稍后重试".toString());
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                Utils.ToastShort(MainActivity.this, "000000000".toString());
            }
        }));

    }

    /**
     * Requests projects within distance "100" of the fix, or of App's coordinates when there is no
     * fix, with longitude as lbsx and latitude as lbsy. No user id, token or retcode is involved:
     * "result" is parsed directly, and if it is missing getString throws JSONException, which ends
     * in the retry toast.
     */
    private void getProject(BDLocation location) {
        MissionParams mModel = new MissionParams();
        if (location != null) {
            mModel.setLbsx(location.getLongitude() + "");
            mModel.setLbsy(location.getLatitude() + "");
        } else {
            mModel.setLbsx(App.getInstance().getY());
            mModel.setLbsy(App.getInstance().getX());
        }
        mModel.setDistance("100");
        TaskHttpUtil.get(Config.ServerIP + "getProject.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    CompetitiveTask mCompetitiveTask = new Gson().fromJson(response.getString("result"), new TypeToken<CompetitiveTask>() {
                    }.getType());
                    if (mCompetitiveTask != null && mCompetitiveTask.getList() != null && mCompetitiveTask.getList().size() > 0) {
                        mProjectList = mCompetitiveTask.getList();
                        initOverlayProject(mProjectList);
                    } else {
                        mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.bmapView);
                        //清空地图
                        mSupportMapFragment.getBaiduMap().clear();
                        Utils.ToastLong(MainActivity.this, "未找到符合条件的项目");
                    }
                } catch (JSONException e) {
                    Utils.ToastShort(MainActivity.this, "数据异常请稍后重试".toString());
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
            }
        }));

    }

    /**
     * 搜索项目
     *
     * @param location
     */
    private void getProjectsec(BDLocation location) {
        // Sends the same project request, adding sosoStr as the building name when it is not
        // empty. A non-empty result is drawn and sosoStr is saved as the project search text in
        // App.
        MissionParams mModel = new MissionParams();
        if (location != null) {
            mModel.setLbsx(location.getLongitude() + "");
            mModel.setLbsy(location.getLatitude() + "");
        } else {
            mModel.setLbsx(App.getInstance().getY());
            mModel.setLbsy(App.getInstance().getX());
        }
        mModel.setDistance("100");
        if (!TextUtils.isEmpty(sosoStr)) {
            mModel.setBuildingname(sosoStr);
        }
        TaskHttpUtil.get(Config.ServerIP + "getProject.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    CompetitiveTask mCompetitiveTask = new Gson().fromJson(response.getString("result"), new TypeToken<CompetitiveTask>() {
                    }.getType());
                    if (mCompetitiveTask != null && mCompetitiveTask.getList() != null && mCompetitiveTask.getList().size() > 0) {
                        mProjectList = mCompetitiveTask.getList();
                        initOverlayProject(mProjectList);
                        App.getInstance().setPrososo(sosoStr);
                    } else {
                        mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.bmapView);
                        //清空地图
                        mSupportMapFragment.getBaiduMap().clear();
                        Utils.ToastLong(MainActivity.this, "未找到符合条件的项目");
                    }
                } catch (JSONException e) {
                    Utils.ToastShort(MainActivity.this, "数据异常请稍后重试".toString());
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
            }
        }));

    }

    /**
     * Draws every project at once with the default icon, reading lbsy as latitude and lbsx as
     * longitude. mMarkerList is rebuilt so that mMarkerList[i] is the marker for mlist[i]. A
     * coordinate that is not a number makes Double.parseDouble throw.
     */
    public void initOverlayProject(final List<CompetitiveTaskItem> mlist) {
        // 覆盖物
        mSupportMapFragment.getBaiduMap().clear();
        mMarkerList = new Marker[mlist.size()];
        for (int i = 0; i < mlist.size(); i++) {
            LatLng latLngs = new LatLng(Double.parseDouble(mlist.get(i).getLbsy()), Double.parseDouble(mlist.get(i).getLbsx()));
            OverlayOptions overlayOptions_marker = new MarkerOptions().position(latLngs).icon(bdA);
            mMarkerList[i] = (Marker) (mSupportMapFragment.getBaiduMap().addOverlay(overlayOptions_marker));
        }
    }

    /**
     * Adds task markers with an icon chosen by status. doInBackground returns an empty string at
     * once, so all the work is done in onPostExecute on the UI thread.
     */
    class UploadImageTask extends AsyncTask<String, Integer, String> {
        private BaiduMap mBaiduMap;
        private List<CompetitiveTaskItem> mlist;

        public UploadImageTask(BaiduMap mBaiduMap, List<CompetitiveTaskItem> mlist) {
            this.mBaiduMap = mBaiduMap;
            this.mlist = mlist;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mBaiduMap.clear();
            // Items are added from last to first, but each marker is stored at its own list
            // position, so the marker click lookup still lands on the right task.
            mMarkerList = new Marker[mlist.size()];
            for (int i = mlist.size() - 1; i >= 0; i--) {
                LatLng latLngs = new LatLng(Double.parseDouble(mlist.get(i).getLbsy()), Double.parseDouble(mlist.get(i).getLbsx()));
                OverlayOptions overlayOptions_marker = null;
                String mStatus = mlist.get(i).getStatus();
                // Statuses 2, 3, 4, 6, 7, 8, 9 and -1 have their own icons, with 8 and -1 sharing
                // one. Any other status, such as "5", gets the default icon.
                if (mStatus.equals("2")) {
                    // 待领取
                    overlayOptions_marker = new MarkerOptions().position(latLngs).icon(icon_lingqu);
                } else if (mStatus.equals("3")) {
                    // 待抢单
                    overlayOptions_marker = new MarkerOptions().position(latLngs).icon(icon_qiang);
                } else if (mStatus.equals("4")) {
                    // 待确认
                    overlayOptions_marker = new MarkerOptions().position(latLngs).icon(icon_huang);
                } else if (mStatus.equals("6")) {
                    // 待收画
                    overlayOptions_marker = new MarkerOptions().position(latLngs).icon(icon_shouhua);
                } else if (mStatus.equals("7")) {
                    // 执行中
                    overlayOptions_marker = new MarkerOptions().position(latLngs).icon(icon_zhixing);
                } else if (mStatus.equals("8")) {
                    // 待审核
                    overlayOptions_marker = new MarkerOptions().position(latLngs).icon(icon_shenghe);
                } else if (mStatus.equals("9")) {
                    // 已完结
                    overlayOptions_marker = new MarkerOptions().position(latLngs).icon(icon_wanjie);
                } else if (mStatus.equals("-1")) {
                    // 已弃单
                    overlayOptions_marker = new MarkerOptions().position(latLngs).icon(icon_shenghe);
                } else {
                    overlayOptions_marker = new MarkerOptions().position(latLngs).icon(bdA);
                }
                mMarkerList[i] = (Marker) (mSupportMapFragment.getBaiduMap().addOverlay(overlayOptions_marker));
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        /**
         * Receives each fix from the LocationClient. Fixes are dropped once the map fragment
         * reference is null. Each accepted fix becomes the map's my-location data, and on a first
         * fix the coordinates are stored in App and markers load for the current mode. Any later
         * fix stops the client, and every accepted fix recentres the map on the position.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mSupportMapFragment == null) {
                return;
            }
            mLocation = location;
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mSupportMapFragment.getBaiduMap().setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                // App's coordinates are stored latitude first; the start-up centre and the
                // requests that read App's X and Y use that same order.
                App.getInstance().setLBS(location.getLatitude() + "", location.getLongitude() + "");
                if (isProject) {
                    //项目点位获取
                    Log.e("", "项目点位获取");
                    // Project loading passes the fix just stored in mLocation, so the request is
                    // centred on it rather than on App's coordinates.
                    getProject(mLocation);
                } else {
                    if (App.getInstance().checkUserInfo()) {
                        //任务点位获取
                        Log.e("", "任务点位获取");
                        // Tasks load with the Status and Tasktype fields ("0" and "1"), not App's
                        // saved filter, and only for a logged-in user.
                        getCompetitiveTask(location.getLatitude() + "", location.getLongitude() + "", Status, Tasktype);
                    }
                }
            } else {
                // Stopping here ends periodic scanning. The map_loc button, selectTab and
                // getLocationClients start it again.
                mLocClient.stop();
            }
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
            mSupportMapFragment.getBaiduMap().animateMapStatus(u);
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Action and extra keys of the local push-message broadcast that MessageReceiver is registered
     * for.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Map fragment from the layout. It is found in onCreate and looked up again before the map is
     * cleared on empty results; the location listener ignores fixes while it is null.
     */
    private SupportMapFragment mSupportMapFragment;
    private MessageReceiver mMessageReceiver;

    public static class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {

                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Switches to the picture fragment (what 3) or the personal fragment (what 4) after a login
     * returns; other values do nothing. The handler is created with the activity on the main
     * thread, so these switches run on the UI thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3: {
                    tabLayout.OnTabSelected("Main_Pic");
                    mapLinearLayout.setVisibility(View.GONE);
                    otherFrameLayout.setVisibility(View.VISIBLE);
                    if (picFragment == null) {
                        picFragment = new TabFragmentPic();
                    }
                    FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
                    localFragmentTransaction.replace(R.id.fragment_container, picFragment, "tab_three");
                    localFragmentTransaction.commit();
                    break;
                }
                case 4: {
                    tabLayout.OnTabSelected("Main_Me");
                    mapLinearLayout.setVisibility(View.GONE);
                    otherFrameLayout.setVisibility(View.VISIBLE);
                    if (meFragment == null) {
                        meFragment = new TabFragmentMe();
                    }
                    FragmentManager fm = getSupportFragmentManager();
                    if (fm != null) {
                        FragmentTransaction localFragmentTransaction = fm.beginTransaction();
                        if (localFragmentTransaction != null) {
                            localFragmentTransaction.replace(R.id.fragment_container, meFragment, "tab_four");
                            localFragmentTransaction.commit();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };
    /**
     * Fixed defaults used by the location listener, the LOGIN receiver and the mission-time
     * request. The user's chosen filter lives in App's ALLStatus and ALLTasktype.
     */
    String Status = "0";
    String Tasktype = "1";
    /**
     * Index of the next picture URL for upPic to download. It is reset to 0 before each caching
     * run.
     */
    int porint = 0;
    /**
     * Unique picture URLs of the task being cached, in the order first seen.
     */
    List<String> mTaskInfo_list = new ArrayList<>();

    /**
     * EventBus callback on the main thread that dispatches on the event's message. Any message not
     * listed, not only a logout one, takes the final branch: IM logout, push notifications cleared
     * and push stopped, stored preferences cleared, and the activity finished.
     */
    public void onEventMainThread(final UIEvent event) {
        if (event.getMsg().equals("to_Main_Mission")) {
            // 任务
            selectTab("Main_Mission");
        } else if (event.getMsg().equals("Task_Info_Ca")) {
            // Starts caching: the event id is the link id, and the second id becomes part of the
            // stored task id.
            getBufferTaskBylinkid(event.getId(), event.gettId());
        } else if (event.getMsg().equals("app_finish")) {
            // In task mode this switches back to projects; in project mode it only hides the
            // window and buttons.
            mSupportMapFragment.getBaiduMap().hideInfoWindow();
            mission_ling.setVisibility(View.GONE);
            mission_qiang.setVisibility(View.GONE);
            if (!isProject) {
                selectTab("Main_Project");
            }
        } else if (event.getMsg().equals("Push_Message")) {
            // A push moves logged-in users to the task tab and lights the red dot for type "2".
            // Logged-out users are sent to login with type "Main_Mission", so onActivityResult
            // opens tasks afterwards.
            if (App.getInstance().checkUserInfo()) {
                selectTab("Main_Mission");
                if (App.getInstance().getUsertype().equals("2")) {
                    App.getInstance().setRedShow(true);
                    tabLayout.setRedImageView(true);
                }
            } else {
                Intent intent0 = new Intent(MainActivity.this, LoginActivity.class);
                intent0.putExtra("LoginType", "Main_Mission");
                startActivityForResult(intent0, 10);
            }

        } else if (event.getMsg().equals("app_finish_too")) {
            finish();
        } else {
            //注销
            SDKCoreHelper.logout(false);
            // 停止推送
            JPushInterface.clearAllNotifications(getApplicationContext());
            JPushInterface.stopPush(getApplicationContext());
            // 清空缓存
            App.getInstance().getSPUtil().clear();
            finish();
        }
    }

    ;

    /**
     * Back needs two presses within 800 ms to finish the activity. Example: presses at 0 ms and
     * 500 ms finish it; presses at 0 ms and 900 ms show the toast again and restart the window at
     * 900 ms. The back key is always consumed, and every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 800) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops location and removes every receiver and the EventBus registration. internalReceiver
     * may already be null because handleReceiver unregisters it after a successful IM connect, and
     * the null check stops a second unregister of the same receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时销毁定位
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (internalReceiver != null) {
            unregisterReceiver(internalReceiver);
        }
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**********************************************************************/
    //下载文件路径
    private String downFilePath;

    /**
     * Prepares a folder for one task and starts downloading its pictures. It overwrites
     * downFilePath with the task folder, which upPic then uses for file paths. It reads the stored
     * JSON of the first database row whose cid equals id, removes duplicate picture URLs from that
     * row's list2 while collecting the unique ones, and starts upPic if any remain. Rows after the
     * first match are not examined.
     */
    private void downLoadFileInit(String id, final TaskInfo taskItem) {
        //路径
        File sdCard = Environment.getExternalStorageDirectory();
        // The base path is rebuilt here, so the per-task suffix is never added twice.
        downFilePath = sdCard.getAbsolutePath() + "/DSSH/downLoadFile/";
        downFilePath = downFilePath + id + "/";
        File dir = new File(downFilePath);
        if (!dir.exists()) {
            // An existing folder is deleted and recreated, so a re-cache starts from an empty
            // folder.
            dir.mkdirs();
        } else {
            Log.i("文件夹路径已经存在       ", downFilePath);
            deleteDir(dir);
            dir.mkdirs();
        }
        //取出解析图片
        List<TaskInfo> mTaskInfoList = DBHelper.getInstance(this).getTaskList(id);
        for (int i = 0; i < mTaskInfoList.size(); i++) {
            if (mTaskInfoList.get(i).getCid().equals(id)) {
                String json = mTaskInfoList.get(i).getJosn();
                if (!TextUtils.isEmpty(json)) {
                    TaskInfo2 mTaskInfo = new Gson().fromJson(json, new TypeToken<TaskInfo2>() {
                    }.getType());
                    if (mTaskInfo != null) {
                        CTaskInfo2 mItems = mTaskInfo.getResult();
                        if (mItems != null && mItems.getList2() != null) {
                            // 解析图片
                            mTaskInfo_list.clear();
                            // Each run starts from the first URL with an empty URL list.
                            porint = 0;
                            //去重复处理
                            Iterator<TaskFramediaItem> it = mItems.getList2().iterator();
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException. Example: URLs u1, u2, u1 leave
                            // list2 with its first two items and mTaskInfo_list as [u1, u2].
                            while (it.hasNext()) {
                                TaskFramediaItem item = it.next();
                                if (mTaskInfo_list.contains(item.getOldpicurl())) {
                                    it.remove();
                                } else {
                                    mTaskInfo_list.add(item.getOldpicurl());
                                }
                            }
                            // Nothing is downloaded when no URLs were collected, and the task row
                            // then keeps its "缓存任务" (cache task) state.
                            if (mTaskInfo_list.size() > 0) {
                                upPic(taskItem);
                                Utils.ToastShort(MainActivity.this, "正在缓存任务数据,请不要断开网络连接");
                            }
                        }
                    }

                }

                break;
            }
        }

    }

    // 递归删除目录下的所有文件及子目录下所有文件
    private static boolean deleteDir(File dir) {
        // Deletes children depth first, then the directory itself. The first child that cannot be
        // deleted stops the walk and returns false, leaving the remaining entries in place. For a
        // plain file only that file is deleted.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        Log.i("递归删除目录下的所有文件及子目录下所有文件       ", "删除成功");
        return dir.delete();// 目录此时为空，可以删除
    }

    /**
     * Downloads the collected URLs one at a time. Each success, failure or empty URL advances
     * porint and calls upPic again from the callback, so only one request is in flight. When
     * porint equals the list size, the task row's state becomes "重新缓存" (re-cache) and is saved,
     * and a completion toast is shown.
     */
    public void upPic(final TaskInfo taskItem) {
        Log.e("cdb", "---loading---");
        if (mTaskInfo_list != null && mTaskInfo_list.size() == porint) {
            taskItem.setState("重新缓存");
            DBHelper.getInstance(this).updateToTaskInfoTable(taskItem);
            Utils.ToastShort(MainActivity.this, "任务缓存完毕");
            Log.e("cdb", "---update---");
            List<TaskInfo> mlist = DBHelper.getInstance(this).getTaskInfoList();
            for (int i = 0; i < mlist.size(); i++) {
                mlist.get(i).getCid();// 企业id
                mlist.get(i).getId().longValue();
                mlist.get(i).getTaskid();// 执行人id
                mlist.get(i).getState();// 缓存状态
            }
        } else {
            String mOldpicurl = mTaskInfo_list.get(porint);
            if (!TextUtils.isEmpty(mOldpicurl)) {
                // The file name is the Base64 of the URL without its extension, followed by the
                // extension. Example: "pic/a.jpg" gives the extension ".jpg" and a name built from
                // the Base64 of "pic/a". NO_WRAP keeps the encoded name on one line, without the
                // line break the default flags add.
                String png = mOldpicurl.substring(mOldpicurl.lastIndexOf("."));
                //去掉扩展名后做Base64编码作为文件名
                String baseName = mOldpicurl.replace(png, "");
                baseName = Base64.encodeToString(baseName.getBytes(), Base64.NO_WRAP);
                final String SDPATH = downFilePath + baseName + png;
                // Only image/png and image/jpeg responses are accepted. Any other content type
                // goes to onFailure, which still moves on to the next URL.
                HttpUtil.get(Config.getServerImageUrl(mOldpicurl), new BinaryHttpResponseHandler(new String[]{"image/png", "image/jpeg"}) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.e("cdb", "---Failure---");
                        porint += 1;
                        upPic(taskItem);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] fileData) {
                        // An empty body writes nothing but still moves to the next URL. Write,
                        // flush and close each catch their own IOException, so a failed write
                        // still tries to close the stream.
                        if (fileData.length > 0) {
                            OutputStream output = null;
                            try {
                                Log.e("cdb", "---Success---");
                                File outFile = new File(SDPATH);
                                output = new FileOutputStream(outFile);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }

                            if (output != null) {
                                try {
                                    output.write(fileData);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    output.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    output.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        porint += 1;
                        upPic(taskItem);
                    }
                });
            } else {
                porint += 1;
                upPic(taskItem);
            }
        }
    }

    /**
     * Fetches a task's buffered data by link id around App's coordinates. The whole JSON response
     * is stored as a TaskInfo row, and picture caching then starts.
     */
    private void getBufferTaskBylinkid(final String id, final String tId) {
        MissionParams mModel = new MissionParams();
        mModel.setUserid(App.getInstance().getUserId_2());
        mModel.setTokenid(App.getInstance().getTokenId());
        mModel.setLinkid(id);
        mModel.setLbsx(App.getInstance().getY());
        mModel.setLbsy(App.getInstance().getX());
        HttpUtil.get(Config.ServerIP + "getBufferTaskBylinkid.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    if (!response.isNull("retcode")) {
                        if (response.getString("retcode").equals("1")) {
                            TaskInfo taskItem = new TaskInfo();
                            taskItem.setCid(id);
                            // The stored task id joins tId and the user id with "=": tId "A" for
                            // user "B" gives "A=B".
                            taskItem.setTaskid(tId + "=" + App.getInstance().getUserId_2());
                            taskItem.setJosn(response.toString());
                            App.getInstance().getUserId_2();
                            taskItem.setState("缓存任务");
                            // The row is written with state "缓存任务" (cache task) before any
                            // download starts; upPic later changes it to "重新缓存" (re-cache) on the
                            // same TaskInfo object.
                            DBHelper.getInstance(MainActivity.this).addToTaskInfoTable(taskItem);
                            Log.e("cdb", "---add---");
                            List<TaskInfo> mlist = DBHelper.getInstance(MainActivity.this).getTaskInfoList();
                            for (int i = 0; i < mlist.size(); i++) {
                                mlist.get(i).getCid();// 企业id
                                mlist.get(i).getId().longValue();
                                mlist.get(i).getTaskid();// 执行人id
                                mlist.get(i).getState();// 缓存状态
                            }
                            //解析json图片，下载图片数据到本地
                            downLoadFileInit(id, taskItem);
                        } else {
                            Utils.ToastShort(MainActivity.this, response.getString("message").toString());
                        }
                    } else {
                        // When there is no retcode, the server's message is shown; a missing
                        // message throws JSONException, which ends in the retry toast.
                        Utils.ToastShort(MainActivity.this, response.getString("message").toString());
                    }
                } catch (JSONException e) {
                    Utils.ToastShort(MainActivity.this, "数据异常请稍后重试".toString());
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
            }
        }));
    }

    /////////////////////////////////////////////////容联操作//////////////////////////////////////////////

    private void loginRly(final String voipaccount, final String voippwd) {
        // Builds the IM client user with the app key and token from IMConfig and password
        // authentication, makes it the current user, and starts the SDK in force-login mode. The
        // result arrives as a connect broadcast to internalReceiver. mVoipaccount is kept so
        // handleReceiver can save it to App only after a successful connect.
        mVoipaccount = voipaccount;
        final ClientUser clientUser = new ClientUser(voipaccount);
        clientUser.setAppKey(IMConfig.appkey);
        clientUser.setAppToken(IMConfig.token);
        clientUser.setLoginAuthType(ECInitParams.LoginAuthType.PASSWORD_AUTH);
        clientUser.setPassword(voippwd);
        CCPAppManager.setClientUser(clientUser);
        // 初始化SDK
        SDKCoreHelper.init(this, ECInitParams.LoginMode.FORCE_LOGIN);
    }

    private InternalReceiver internalReceiver;
    private String mVoipaccount = "";

    /**
     * A kick-off action finishes the activity. A connect broadcast counts as success only when the
     * SDK reports CONNECT_SUCCESS and the error extra is 200. On success it loads personal info,
     * starts the offline-message check, unregisters and drops internalReceiver, and saves the
     * account. Otherwise, when an error extra is present and is not 100, a failure toast with the
     * code is shown, preceded by a parameter hint when the code is -1.
     */
    protected void handleReceiver(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if ("com.yuntongxun.Intent_ACTION_KICK_OFF".equals(intent.getAction())) {
            finish();
        }
        // -1 is the fallback when the intent carries no error extra.
        int error = intent.getIntExtra("error", -1);
        if ("com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction())) {
            if (SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS && error == 200) {
                IMChattingHelper.getInstance().getPersonInfo();
                checkOffineMessage();
                unregisterReceiver(internalReceiver);
                internalReceiver = null;
                App.getInstance().setVoipaccount(mVoipaccount);
            } else {
                if (intent.hasExtra("error") && 100 != error) {
                    if (error == -1) {
                        Utils.ToastShort(this, "请检查登录参数是否正确[" + error + "]");
                    }
                    Utils.ToastShort(this, "登录失败,请稍后重试[" + error + "]");
                }
            }
        }

    }

    /***************************************************************************/
    private void checkOffineMessage() {
        // Runs only while connected. After 1000 ms on the helper's thread, if offline sync is not
        // in progress, IMChattingHelper checks for failed message downloads.
        if (SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS) {
            ECHandlerHelper handlerHelper = new ECHandlerHelper();
            handlerHelper.postDelayedRunnOnThead(new Runnable() {
                @Override
                public void run() {
                    boolean result = IMChattingHelper.isSyncOffline();
                    if (!result) {
                        ECHandlerHelper.postRunnOnUI(new Runnable() {

                            @Override
                            public void run() {
                            }
                        });
                        IMChattingHelper.checkDownFailMsg();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Registers internalReceiver for the kick-off action plus each given action, reusing the
     * existing receiver object if there is one. A null array registers nothing.
     */
    protected final void registerReceiver(String[] actionArray) {
        if (actionArray == null) {
            return;
        }

        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.yuntongxun.Intent_ACTION_KICK_OFF");
        for (String action : actionArray) {
            intentfilter.addAction(action);
        }
        if (internalReceiver == null) {
            internalReceiver = new InternalReceiver();
        }
        registerReceiver(internalReceiver, intentfilter);
    }

    /**
     * Asks the server for this user's IM account and password, and logs in only when both are
     * non-empty. Failures and JSON errors are ignored, so the map keeps working without IM.
     */
    private void getMemberRly() {
        MissionParams mModel = new MissionParams();
        mModel.setUserid(App.getInstance().getUserId_2());
        HttpUtil.get(Config.ServerIP + "getMemberRly.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    if (!response.isNull("retcode")) {
                        if (response.getString("retcode").equals("1")) {
                            RlyModel mRlyModel = new Gson().fromJson(response.getString("result").toString(), new TypeToken<RlyModel>() {
                            }.getType());
                            if (mRlyModel != null && !TextUtils.isEmpty(mRlyModel.getVoipaccount()) && !TextUtils.isEmpty(mRlyModel.getVoippwd())) {
                                loginRly(mRlyModel.getVoipaccount(), mRlyModel.getVoippwd());
                            }
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
            }
        }));
    }

    /**
     * Passes broadcasts with a non-null action on to handleReceiver.
     */
    private class InternalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || intent.getAction() == null) {
                return;
            }

            handleReceiver(context, intent);
        }

    }
}
