/*
 * Shows one project's details: a header with its name, building and number, above a list of
 * grouped display points loaded from the server. onCreate reads the project from the intent,
 * builds the header and adapter, and calls getProjectFramedia. Picking a date from the navigation
 * dialog calls getBeforeBuilding instead. Both responses replace mTaskFramedia and turn it into
 * ranking groups, an "em_project" marker, then one group per elevator number, recording the marker
 * boundary in project_point. The search bar and the "点位分布" option both jump through that boundary,
 * so they only work once a response has arrived.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.TaskFramediaAdapter;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.ProjectFramedia;
import com.dalreria.dosing.model.TaskFramedia;
import com.dalreria.dosing.model.TaskFramediaItem;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.DateWindow;
import com.dalreria.dosing.widgets.NavigationBar;
import com.dalreria.dosing.widgets.NavigationBar.NavigationListener;
import com.dalreria.xdialog.ECListDialog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目详情
 */
public class ProjectDetailsActivity extends Activity {
    /**
     * Search bar container. It starts as laid out, the left image button hides it, and the "搜索点位"
     * dialog option shows it.
     */
    private LinearLayout soLinearLayout;
    private EditText sosoEditText;
    private ImageButton sosoImageButton;

    private NavigationBar mNavBar;
    private ImageButton img_btn_left;
    private ListView listview;
    private TextView typeTextView;
    private TextView prjnameTextView;
    private TextView addTextView;
    private TextView numTextView;
    private TextView countTextView;

    private TaskFramediaAdapter mTaskFramediaAdapter;
    private CompetitiveTaskItem mProjectListItem;
    private CompetitiveTaskItem mCompetitiveTaskItem;

    /**
     * Date picker popup, created anew each time the third dialog option is chosen; its click
     * handler dismisses it through this field.
     */
    DateWindow missionWindow;
    /**
     * Last date picked in the DateWindow, without a time part; empty until the first pick. The
     * navigation dialog uses it to label its third entry.
     */
    String selectdate = "";
    private String dates = "";

    /**
     * Adapter index of the first elevator group, i.e. the number of ranking groups plus the
     * marker; 0 until a response arrives. As a ListView row, which counts the header as row 0, it
     * selects the "em_project" marker.
     */
    public int project_point = 0;

    /**
     * Last parsed server result, replaced by each successful response; the search handlers scan
     * its getList().
     */
    private ProjectFramedia mTaskFramedia = null;

    /**
     * Ranking groups from every response. Each response appends to it and nothing here clears it.
     */
    List<TaskFramedia> rankList = new ArrayList<TaskFramedia>();

    /**
     * Unregistering here pairs with the register call in onCreate, so the bus stops delivering
     * UIEvents to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this); // 反注册
    }

    /**
     * 关闭
     *
     * @param mUIEvent
     */
    public void onEventMainThread(UIEvent mUIEvent) {
        // Any UIEvent posted on the default EventBus closes this screen, whatever the event
        // carries.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_details);
        // Registering makes onEventMainThread receive UIEvents on the main thread until onDestroy.
        EventBus.getDefault().register(this); // 注册

        soLinearLayout = (LinearLayout) findViewById(R.id.soLinearLayout);
        sosoEditText = (EditText) findViewById(R.id.sosoEditText);
        sosoImageButton = (ImageButton) findViewById(R.id.sosoImageButton);

        img_btn_left = (ImageButton) findViewById(R.id.img_btn_left);
        // The left image button only hides the search bar; it does not clear the query.
        img_btn_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                soLinearLayout.setVisibility(View.GONE);
            }
        });

        // Must run after the search views above are found, because it also attaches the search
        // button and IME listeners to them.
        initNavigationBar();

        // Same "ProjectListItem" extra as mProjectListItem below. This copy supplies the building
        // number for both server requests, and is null if the extra is missing.
        mCompetitiveTaskItem = (CompetitiveTaskItem) getIntent().getSerializableExtra("ProjectListItem");

        listview = (ListView) findViewById(R.id.listview);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated without a parent; its text views are looked up on the header
        // view, not on the activity.
        View head = inflater.inflate(R.layout.head_dianwei, null, false);
        typeTextView = (TextView) head.findViewById(R.id.typeTextView);
        prjnameTextView = (TextView) head.findViewById(R.id.prjnameTextView);
        addTextView = (TextView) head.findViewById(R.id.addTextView);
        numTextView = (TextView) head.findViewById(R.id.numTextView);
        countTextView = (TextView) head.findViewById(R.id.countTextView);
        // Only the project name, address and number lines are used here; the type and count lines
        // are hidden.
        typeTextView.setVisibility(View.GONE);
        countTextView.setVisibility(View.GONE);

        mProjectListItem = (CompetitiveTaskItem) getIntent().getSerializableExtra("ProjectListItem");
        // The header becomes ListView row 0, so every adapter position is one row lower in
        // setSelection calls.
        listview.addHeaderView(head);
        // The adapter starts with no groups; the list shows only the header until a response calls
        // setListItems.
        mTaskFramediaAdapter = new TaskFramediaAdapter(ProjectDetailsActivity.this, "");
        mTaskFramediaAdapter.setTaskItem(mProjectListItem);
        listview.setAdapter(mTaskFramediaAdapter);

        // A missing extra leaves the header texts as laid out.
        if (mProjectListItem != null) {
            prjnameTextView.setText("项目名称:" + mProjectListItem.getFormName());
            addTextView.setText("项目名称:" + mProjectListItem.getBuildingname());
            numTextView.setText("项目编号:" + mProjectListItem.getBuildingno());
        }
        // With no building number no request is sent, so the list stays empty and search finds
        // nothing.
        if (mCompetitiveTaskItem != null && !TextUtils.isEmpty(mCompetitiveTaskItem.getBuildingno())) {
            getProjectFramedia(mCompetitiveTaskItem.getBuildingno());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化导航栏
     */
    private void initNavigationBar() {
        // The title and right icon come from resources; setLeftBack gives button 1, which the
        // listener below uses to finish.
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mNavBar.setTitle(getString(R.string.project_details));
        mNavBar.setRightButton(R.drawable.fengxiang);
        mNavBar.setLeftBack();
        mNavBar.setListener(new NavigationListener() {
            @Override
            public void onButtonClick(int button) { // button 1左 2右
                // Any button other than 1 opens the options dialog.
                if (button == 1) {
                    finish();
                } else {
                    // Entries 0 and 1 are fixed; entry 2 is a date, and its position is what
                    // onDialogItemClick tests for.
                    List<String> strs = new ArrayList<String>();
                    strs.add("点位分布");
                    strs.add("搜索点位");
                    // With dates empty, the date entry comes from selectdate, or from today's date
                    // if nothing has been picked. It is stored in App's project-details date, and
                    // also as App's birthday value, before being shown.
                    if (TextUtils.isEmpty(dates)) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        // formatter.format accepts the Long from currentTimeMillis because
                        // DateFormat.format(Object) takes any Number as epoch milliseconds.
                        if (selectdate.equals("")) {
                            App.getInstance().setDatesprodetails(formatter.format(System.currentTimeMillis()));
                        } else {
                            App.getInstance().setDatesprodetails(selectdate);
                        }
                        if (App.getInstance().getDatesprodetails().equals("")) {
                            strs.add(formatter.format(new Date()));
                            App.getInstance().setBirthday(formatter.format(new Date()));
                        } else {
                            // Stored values may carry a " 00:00:00" suffix; removing it keeps the
                            // entry as yyyy-MM-dd only.
                            strs.add(App.getInstance().getDatesprodetails().replace(" 00:00:00", ""));
                            App.getInstance().setBirthday(App.getInstance().getDatesprodetails().replace(" 00:00:00", ""));
                        }
                    } else {
                        // Here dates is shown as it is, minus the time suffix, and App's values
                        // are left alone.
                        strs.add(dates.replace(" 00:00:00", ""));
                    }
                    // The dialog is built anew on every right-button press, so its date entry
                    // reflects the latest selectdate.
                    final ECListDialog alertDialog = new ECListDialog(ProjectDetailsActivity.this, strs);
                    alertDialog.setTitle("提示");
                    alertDialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {
                        @Override
                        public void onDialogItemClick(Dialog d, int position) {
                            if (position == 0) {
                                // Jumps to row project_point, which with the header offset is the
                                // "em_project" marker just above the first elevator group. Before
                                // any response it is 0, the header.
                                listview.setSelection(project_point);
                            } else if (position == 1) {
                                // Shows the search bar; the search itself runs from the button or
                                // the IME search action.
                                soLinearLayout.setVisibility(View.VISIBLE);
                            } else if (position == 2) {
                                // The constructor arguments 2010 and 0 are passed through to
                                // DateWindow as given.
                                missionWindow = new DateWindow(ProjectDetailsActivity.this, 2010, 0, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // A click without a tag only dismisses the window, leaving
                                        // the date and the list unchanged.
                                        if (view.getTag() != null) {
                                            String date = (String) view.getTag();
                                            Log.i("搜索的时间", date);
                                            selectdate = date;
                                            // The picked date goes to three places: selectdate for
                                            // the dialog label, App's birthday value, and the
                                            // adapter through setDate.
                                            App.getInstance().setBirthday(date);
                                            mTaskFramediaAdapter.setDate(date);
                                            // A midnight time is appended because
                                            // getBeforeBuilding passes the string on unchanged as
                                            // the request's start time.
                                            if (!TextUtils.isEmpty(date)) {
                                                getBeforeBuilding(date + " 00:00:00");
                                            }
                                        }
                                        // Dismissed whether or not a date was taken. The network
                                        // request has already been sent and completes later.
                                        missionWindow.dismiss();
                                    }
                                });
                                // Anchored at the bottom of the main layout; findViewById must
                                // find mainLinearLayout in activity_project_details.
                                missionWindow.showAtLocation((View) findViewById(R.id.mainLinearLayout), Gravity.BOTTOM, 0, 0);
                            }
                        }
                    });
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.setCancelable(true);
                    alertDialog.show();
                }
            }
        });

        // Search compares a query with each point's site, unit, elevator and media names joined
        // together, without regard to case. For example, with elevator name "B2" and query "b2",
        // both upper-case to "B2", so the point matches.
        sosoImageButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Counts non-matching points; equal to the list size means nothing matched.
                int count = 0;
                String str = sosoEditText.getText().toString().trim();
                // The query is trimmed, so input of only spaces gets the "please enter" toast.
                if (!TextUtils.isEmpty(str)) {
                    // Without a loaded result or with an empty list, the search does nothing and
                    // shows no toast.
                    if (mTaskFramedia != null && mTaskFramedia.getList() != null && mTaskFramedia.getList().size() > 0) {
                        for (int i = 0; i < mTaskFramedia.getList().size(); i++) {
                            TaskFramediaItem mItem = (TaskFramediaItem) mTaskFramedia.getList().get(i);

                            String name = mItem.getSitename() + mItem.getUnitname() + mItem.getElevatorname() + mItem.getFramedianame();
                            String upperName = name.toUpperCase();
                            if (upperName.contains(str.toUpperCase())) {
                                // Jumps to the row of the point's elevator group. Every match
                                // moves the selection again, so with several matches the list ends
                                // on the last one.
                                listview.setSelection(pointRow(mItem));

                                // The keyboard is hidden on every point checked, matched or not;
                                // hintKbTwo does nothing when no view has focus.
                                hintKbTwo();

                            } else {
                                ++count;
                                hintKbTwo();
                            }

                        }
                        // The toast only appears when every point missed; one match suppresses it.
                        if (count == mTaskFramedia.getList().size()) {
                            Utils.ToastShort(ProjectDetailsActivity.this, "未找到搜索结果");
                        }
                    }
                } else {
                    Utils.ToastShort(ProjectDetailsActivity.this, "请输入搜索内容");
                }

            }
        });

        // Same search as the button, but triggered by the keyboard's search action; other IME
        // actions are ignored.
        sosoEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH runs the search. The layout has to request that action,
                // or this branch never runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    int count = 0;
                    String str = sosoEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(str)) {
                        if (mTaskFramedia != null && mTaskFramedia.getList() != null && mTaskFramedia.getList().size() > 0) {
                            for (int i = 0; i < mTaskFramedia.getList().size(); i++) {
                                TaskFramediaItem mItem = (TaskFramediaItem) mTaskFramedia.getList().get(i);

                                String name = mItem.getSitename() + mItem.getUnitname() + mItem.getElevatorname() + mItem.getFramedianame();
                                String upperName = name.toUpperCase();
                                if (upperName.contains(str.toUpperCase())) {
                                    // Same row as the search button: the point's elevator
                                    // group. With several matches the last one wins.
                                    listview.setSelection(pointRow(mItem));

                                    hintKbTwo();

                                } else {
                                    ++count;
                                    hintKbTwo();
                                }

                            }
                            if (count == mTaskFramedia.getList().size()) {
                                Utils.ToastShort(ProjectDetailsActivity.this, "未找到搜索结果");
                            }
                        }
                    } else {
                        Utils.ToastShort(ProjectDetailsActivity.this, "请输入搜索内容");
                    }

                }
                // Returning false lets the IME action's default handling continue after the
                // search.
                return false;
            }
        });

    }

    /**
     * The list row of the elevator group holding the point. Row 0 of the ListView is the
     * head_dianwei header, so 1 is added to the group's index in the adapter.
     */
    private int pointRow(TaskFramediaItem mItem) {
        // The scan starts at project_point, so ranking groups, which hold points too, are skipped.
        // It also only ever finds elevator groups, which are matched on elevator number alone.
        for (int k = project_point; k < mTaskFramediaAdapter.getCount(); k++) {
            if (mTaskFramediaAdapter.getItem(k).getElevatorno().equals(mItem.getElevatorno())) {
                // Example: with all four ranking groups, project_point is 5, so a point in the
                // first elevator group is at adapter index 5 and list row 6.
                return k + 1;
            }
        }
        // With no group for that elevator number, the fallback row project_point is the
        // "em_project" marker row.
        return project_point;
    }

    private void hintKbTwo() {
        // Hides the soft keyboard using the focused view's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // With nothing focused there is no token to pass, so the keyboard is left as it is.
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void getBeforeBuilding(String designendtime) {

        // Needs mCompetitiveTaskItem to be set, which the date dialog only reaches after onCreate
        // has read the intent.
        MissionParams mModel = new MissionParams();
        mModel.setBuildingno(mCompetitiveTaskItem.getBuildingno());
        // The string passed in, a date plus " 00:00:00", becomes the request's design start time.
        mModel.setDesignstarttime(designendtime);
        // The params are serialised to JSON with Gson and handed to HttpUtil with the endpoint
        // URL; the response arrives in the handler below.
        HttpUtil.get(Config.ServerIP + "getBeforeBuilding.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(ProjectDetailsActivity.this, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    // The "result" member is parsed as ProjectFramedia and replaces the previous
                    // result at once. The search then uses it even if the list below is not
                    // updated.
                    mTaskFramedia = new Gson().fromJson(response.getString("result"), new TypeToken<ProjectFramedia>() {
                    }.getType());
                    // Groups are built in display order: ranking groups, the marker, then elevator
                    // groups in the order their first point appears.
                    List<TaskFramedia> mTaskList = new ArrayList<TaskFramedia>();

                    // "最受欢迎" is added only when its list is non-empty. The other three ranking
                    // groups are always added, with empty lists when the server sends none.
                    if (mTaskFramedia != null && mTaskFramedia.getApprovallist() != null && mTaskFramedia.getApprovallist().size() > 0) {
                        TaskFramedia mTemp = new TaskFramedia();
                        mTemp.setTitel("最受欢迎");
                        mTemp.setElevatorno("-");
                        // The ranking items are copied into a new list, so points added to the
                        // group later do not go into the parsed result's list.
                        List<TaskFramediaItem> list = new ArrayList<TaskFramediaItem>();
                        for (int i = 0; i < mTaskFramedia.getApprovallist().size(); i++) {
                            list.add(mTaskFramedia.getApprovallist().get(i));
                        }
                        mTemp.setList(list);
                        mTaskList.add(mTemp);
                        rankList.add(mTemp);
                    }
                    if (mTaskFramedia != null && mTaskFramedia.getCommentlist() != null && mTaskFramedia.getCommentlist().size() > 0) {
                        TaskFramedia mTemp = new TaskFramedia();
                        mTemp.setTitel("评论最多");
                        mTemp.setElevatorno("-");
                        List<TaskFramediaItem> list = new ArrayList<TaskFramediaItem>();
                        for (int i = 0; i < mTaskFramedia.getCommentlist().size(); i++) {
                            list.add(mTaskFramedia.getCommentlist().get(i));
                        }
                        mTemp.setList(list);
                        mTaskList.add(mTemp);
                        rankList.add(mTemp);
                    } else {
                        TaskFramedia mTemp = new TaskFramedia();
                        mTemp.setTitel("评论最多");
                        mTemp.setElevatorno("-");
                        List<TaskFramediaItem> list = new ArrayList<TaskFramediaItem>();
                        mTemp.setList(list);
                        mTaskList.add(mTemp);
                        rankList.add(mTemp);
                    }

                    // "年排行", built like the comment ranking above, with an empty list when absent.
                    if (mTaskFramedia != null && mTaskFramedia.getCommentyearlist() != null && mTaskFramedia.getCommentyearlist().size() > 0) {
                        TaskFramedia mTemp = new TaskFramedia();
                        mTemp.setTitel("年排行");
                        mTemp.setElevatorno("-");
                        List<TaskFramediaItem> list = new ArrayList<TaskFramediaItem>();
                        for (int i = 0; i < mTaskFramedia.getCommentyearlist().size(); i++) {
                            list.add(mTaskFramedia.getCommentyearlist().get(i));
                        }
                        mTemp.setList(list);
                        mTaskList.add(mTemp);
                        rankList.add(mTemp);
                    } else {
                        TaskFramedia mTemp = new TaskFramedia();
                        mTemp.setTitel("年排行");
                        mTemp.setElevatorno("-");
                        List<TaskFramediaItem> list = new ArrayList<TaskFramediaItem>();
                        mTemp.setList(list);
                        mTaskList.add(mTemp);
                        rankList.add(mTemp);
                    }

                    // "月排行", built the same way.
                    if (mTaskFramedia != null && mTaskFramedia.getCommentmonthlist() != null && mTaskFramedia.getCommentmonthlist().size() > 0) {
                        TaskFramedia mTemp = new TaskFramedia();
                        mTemp.setTitel("月排行");
                        mTemp.setElevatorno("-");
                        List<TaskFramediaItem> list = new ArrayList<TaskFramediaItem>();
                        for (int i = 0; i < mTaskFramedia.getCommentmonthlist().size(); i++) {
                            list.add(mTaskFramedia.getCommentmonthlist().get(i));
                        }
                        mTemp.setList(list);
                        mTaskList.add(mTemp);
                        rankList.add(mTemp);
                    } else {
                        TaskFramedia mTemp = new TaskFramedia();
                        mTemp.setTitel("月排行");
                        mTemp.setElevatorno("-");
                        List<TaskFramediaItem> list = new ArrayList<TaskFramediaItem>();
                        mTemp.setList(list);
                        mTaskList.add(mTemp);
                        rankList.add(mTemp);
                    }

                    // The marker group has a null list and elevator number "-", like the ranking
                    // groups, so it sits between the rankings and the elevator groups.
                    TaskFramedia mEMTemp = new TaskFramedia();
                    mEMTemp.setTitel("em_project");
                    mEMTemp.setElevatorno("-");
                    List<TaskFramediaItem> EMlist = null;
                    mEMTemp.setList(EMlist);
                    mTaskList.add(mEMTemp);
                    // Taken before elevator groups are added: 4 when "最受欢迎" is absent, 5 when
                    // present. It marks where pointRow starts scanning.
                    project_point = mTaskList.size();

                    // When the server sends no points, the adapter is not updated, but
                    // project_point and rankList have already changed.
                    if (mTaskFramedia != null && mTaskFramedia.getList() != null && mTaskFramedia.getList().size() > 0) {
                        for (int i = 0; i < mTaskFramedia.getList().size(); i++) {
                            TaskFramediaItem mItem = (TaskFramediaItem) mTaskFramedia.getList().get(i);
                            // Group title: site, unit and elevator names joined, without the media
                            // name the search also uses.
                            String name = mItem.getSitename() + mItem.getUnitname() + mItem.getElevatorname();

                            boolean ise = false;
                            // Every group with the same elevator number gets the point, since the
                            // loop does not stop at the first hit. Ranking groups and the marker
                            // carry "-", so a point whose elevator number is "-" would be matched
                            // against them too.
                            for (int k = 0; k < mTaskList.size(); k++) {
                                if (mTaskList.get(k).getElevatorno().equals(mItem.getElevatorno())) {
                                    mTaskList.get(k).getList().add(mItem);
                                    ise = true;
                                }
                            }
                            // The first point of each new elevator number starts a group. Later
                            // points with that number join it in the loop above.
                            if (ise == false) {
                                TaskFramedia mTemp = new TaskFramedia();
                                mTemp.setTitel(name);
                                mTemp.setElevatorno(mItem.getElevatorno());
                                List<TaskFramediaItem> list = new ArrayList<TaskFramediaItem>();
                                list.add(mItem);
                                mTemp.setList(list);
                                mTaskList.add(mTemp);

                            }
                        }
                        // The whole group list replaces the adapter's data, and the list redraws.
                        mTaskFramediaAdapter.setListItems(mTaskList);
                        mTaskFramediaAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures go only to the shared handler's default handling; this screen keeps what it
            // showed.
            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
            }

        }));
    }

    private String getTimepub(String time) {
        // Keeps the first ten characters when the string is at least that long. A 19-character
        // "date time" string becomes its date part, and null or empty input comes back unchanged.
        if(!TextUtils.isEmpty(time)){
            if(time.length()>=10){
                time=time.substring(0,10);
            }
        }
        return time;
    }

    /**
     * 查询项目框架
     *
     * @param buildingno
     */
    private void getProjectFramedia(String buildingno) {
        // Sent once from onCreate, with the building number checked there to be non-empty.
        Log.i("", "请求=====");
        MissionParams mModel = new MissionParams();
        mModel.setBuildingno(buildingno);
        // Same request shape as getBeforeBuilding, minus the start time, sent to
        // getProjectFramedia.do.
        HttpUtil.get(Config.ServerIP + "getProjectFramedia.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(ProjectDetailsActivity.this, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    // Replaces mTaskFramedia as in getBeforeBuilding; the grouping below repeats
                    // that method's steps.
                    mTaskFramedia = new Gson().fromJson(response.getString("result"), new TypeToken<ProjectFramedia>() {
                    }.getType());
                    // Built fresh for this response; rankList, by contrast, keeps the groups from
                    // earlier responses.
                    List<TaskFramedia> mTaskList = new ArrayList<TaskFramedia>();

                    // Same rule as before: "最受欢迎" only when non-empty, the other three rankings
                    // always.
                    if (mTaskFramedia != null && mTaskFramedia.getApprovallist() != null && mTaskFramedia.getApprovallist().size() > 0) {
                        TaskFramedia mTemp = new TaskFramedia();
                        mTemp.setTitel("最受欢迎");
                        mTemp.setElevatorno("-");
                        List<TaskFramediaItem> list = new ArrayList<TaskFramediaItem>();
                        for (int i = 0; i < mTaskFramedia.getApprovallist().size(); i++) {
                            list.add(mTaskFramedia.getApprovallist().get(i));
                        }
                        mTemp.setList(list);
                        mTaskList.add(mTemp);
                        rankList.add(mTemp);
                    }
                    if (mTaskFramedia != null && mTaskFramedia.getCommentlist() != null && mTaskFramedia.getCommentlist().size() > 0) {
                        TaskFramedia mTemp = new TaskFramedia();
                        mTemp.setTitel("评论最多");
                        mTemp.setElevatorno("-");
                        List<TaskFramediaItem> list = new ArrayList<TaskFramediaItem>();
                        for (int i = 0; i < mTaskFramedia.getCommentlist().size(); i++) {
                            list.add(mTaskFramedia.getCommentlist().get(i));
                        }
                        mTemp.setList(list);
                        mTaskList.add(mTemp);
                        rankList.add(mTemp);
                    } else {
                        TaskFramedia mTemp = new TaskFramedia();
                        mTemp.setTitel("评论最多");
                        mTemp.setElevatorno("-");
                        List<TaskFramediaItem> list = new ArrayList<TaskFramediaItem>();
                        mTemp.setList(list);
                        mTaskList.add(mTemp);
                        rankList.add(mTemp);
                    }

                    if (mTaskFramedia != null && mTaskFramedia.getCommentyearlist() != null && mTaskFramedia.getCommentyearlist().size() > 0) {
                        TaskFramedia mTemp = new TaskFramedia();
                        mTemp.setTitel("年排行");
                        mTemp.setElevatorno("-");
                        List<TaskFramediaItem> list = new ArrayList<TaskFramediaItem>();
                        for (int i = 0; i < mTaskFramedia.getCommentyearlist().size(); i++) {
                            list.add(mTaskFramedia.getCommentyearlist().get(i));
                        }
                        mTemp.setList(list);
                        mTaskList.add(mTemp);
                        rankList.add(mTemp);
                    } else {
                        TaskFramedia mTemp = new TaskFramedia();
                        mTemp.setTitel("年排行");
                        mTemp.setElevatorno("-");
                        List<TaskFramediaItem> list = new ArrayList<TaskFramediaItem>();
                        mTemp.setList(list);
                        mTaskList.add(mTemp);
                        rankList.add(mTemp);
                    }

                    if (mTaskFramedia != null && mTaskFramedia.getCommentmonthlist() != null && mTaskFramedia.getCommentmonthlist().size() > 0) {
                        TaskFramedia mTemp = new TaskFramedia();
                        mTemp.setTitel("月排行");
                        mTemp.setElevatorno("-");
                        List<TaskFramediaItem> list = new ArrayList<TaskFramediaItem>();
                        for (int i = 0; i < mTaskFramedia.getCommentmonthlist().size(); i++) {
                            list.add(mTaskFramedia.getCommentmonthlist().get(i));
                        }
                        mTemp.setList(list);
                        mTaskList.add(mTemp);
                        rankList.add(mTemp);
                    } else {
                        TaskFramedia mTemp = new TaskFramedia();
                        mTemp.setTitel("月排行");
                        mTemp.setElevatorno("-");
                        List<TaskFramediaItem> list = new ArrayList<TaskFramediaItem>();
                        mTemp.setList(list);
                        mTaskList.add(mTemp);
                        rankList.add(mTemp);
                    }

                    // Same null-list marker, placed after the ranking groups.
                    TaskFramedia mEMTemp = new TaskFramedia();
                    mEMTemp.setTitel("em_project");
                    mEMTemp.setElevatorno("-");
                    List<TaskFramediaItem> EMlist = null;
                    mEMTemp.setList(EMlist);
                    mTaskList.add(mEMTemp);
                    // Recomputed here, so a later getBeforeBuilding response can move it if "最受欢迎"
                    // appears or disappears.
                    project_point = mTaskList.size();

                    // With no points the adapter keeps its current groups, which is the empty
                    // start state on the first load.
                    if (mTaskFramedia != null && mTaskFramedia.getList() != null && mTaskFramedia.getList().size() > 0) {
                        for (int i = 0; i < mTaskFramedia.getList().size(); i++) {
                            TaskFramediaItem mItem = (TaskFramediaItem) mTaskFramedia.getList().get(i);
                            String name = mItem.getSitename() + mItem.getUnitname() + mItem.getElevatorname();

                            boolean ise = false;
                            // As before, a point is added to every group whose elevator number
                            // equals its own.
                            for (int k = 0; k < mTaskList.size(); k++) {
                                if(mTaskList.get(k).getElevatorno().equals(mItem.getElevatorno())){
                                    mTaskList.get(k).getList().add(mItem);
                                    ise = true;
                                }
                            }
                            if(!ise){
                                TaskFramedia mTemp = new TaskFramedia();
                                mTemp.setTitel(name);
                                mTemp.setElevatorno(mItem.getElevatorno());
                                List<TaskFramediaItem> list = new ArrayList<TaskFramediaItem>();
                                list.add(mItem);
                                mTemp.setList(list);
                                mTaskList.add(mTemp);

                            }
                        }
                        // Hands the grouped list to the adapter; search scrolling depends on this
                        // order matching project_point.
                        mTaskFramediaAdapter.setListItems(mTaskList);
                        mTaskFramediaAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Request failures change nothing on screen beyond the shared handler's default
            // handling.
            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
            }

        }));
    }
}
