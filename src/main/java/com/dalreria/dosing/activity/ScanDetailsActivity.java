/*
 * Lists the tasks or project points linked to a scanned code id and opens a follow-up screen for
 * the tapped row. onCreate reads the "CaptureId" and "Type" extras: "Mission" loads rows from
 * getTaskByFramedia.do, and any other value loads them from getProjectByFramedia.do. Both requests
 * parse "result" into a TaskFramedia and, when its list is non-empty, store that list in
 * mCompetitiveTaskList and give it to the shared adapter. The click listener reads the same list,
 * so taps do nothing until a request has filled it. In Mission mode a tap builds a folder path
 * from the item's names and starts CameraActivity; otherwise it starts MainPointDetailsActivity.
 */
package com.dalreria.dosing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.PoingDetailsAdapter;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.TaskFramedia;
import com.dalreria.dosing.model.TaskFramediaItem;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.NavigationBar;

import java.util.List;

import org.gaochun.camera.CameraActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanDetailsActivity extends FragmentActivity {


    private NavigationBar mNavBar;
    private ListView scanlistview;

    /**
     * A single adapter serves both modes; only the project request switches it with
     * setType("Project").
     */
    private PoingDetailsAdapter mscanAdapter;
    /**
     * Stays null until a request returns a non-empty list; click positions index into it, and the
     * adapter gets the same list, so rows and positions match.
     */
    private List<TaskFramediaItem> mCompetitiveTaskList;
    /**
     * Compared with "Mission" in onCreate and on every click, so it chooses both the request sent
     * and what a tap opens.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sacn_detail);

        scanlistview = (ListView) findViewById(R.id.scanlistview);

        mscanAdapter = new PoingDetailsAdapter(this);

        scanlistview.setAdapter(mscanAdapter);

        // Attaches the item click listener to scanlistview, so it must run after scanlistview is
        // found above.
        initListener();

        String CaptureId = getIntent().getStringExtra("CaptureId");
        type = getIntent().getStringExtra("Type");

        // Any Type other than exactly "Mission" takes the project route.
        if (type.equals("Mission")) {

            getTaskByFramedia(CaptureId);
        } else {

            getProjectByFramedia(CaptureId);
        }

    }

    private void initListener() {
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mNavBar.setTitle(getString(R.string.sacn_detail));
        mNavBar.setLeftBack();
        mNavBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int button) {
                switch (button) {
                    case 1: // Back
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });

        scanlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int point, long id) {

                // Before any data has arrived a tap is ignored, because the list is still null.
                if (mCompetitiveTaskList != null) {
                    if (type.equals("Mission")) {

                        TaskFramediaItem mItem = mCompetitiveTaskList.get(point);

                        if (mItem != null) {

                            // String concatenation turns a null name into the text "null" instead
                            // of throwing.
                            String Sitename = "" + mItem.getSitename();

                            String Unitname = "" + mItem.getUnitname();

                            String Elevatorname = "" + mItem.getElevatorname();

                            String Framedianame = "" + mItem.getFramedianame();

                            //去掉斜杠
                            if (!TextUtils.isEmpty(Framedianame)) {

                                // Removing slashes keeps the media name a single path segment; for
                                // example "F/4" becomes "F4".
                                Framedianame = Framedianame.replace("/", "");
                            }

                            String taskType = mItem.getTasktype();

                            String taskName = mItem.getBuildingname();

                            // Task type codes "1" to "4" each add a suffix to the building name;
                            // any other code keeps the plain building name.
                            if (taskType.equals("1")) {
                                taskName = mItem.getBuildingname() + "-上画";
                            } else if (taskType.equals("2")) {
                                taskName = mItem.getBuildingname() + "-巡查";
                            } else if (taskType.equals("3")) {
                                taskName = mItem.getBuildingname() + "-维修";
                            } else if (taskType.equals("4")) {
                                taskName = mItem.getBuildingname() + "-众包";
                            }


                            // Example: building "Tower", type "2", site "S1", unit "U2", elevator
                            // "E3", media "F/4" gives "/Tower-巡查/S1/U2/E3/F4/".
                            String path = "/" + taskName + "/" + Sitename + "/" + Unitname + "/" + Elevatorname + "/" + Framedianame + "/";

                            Intent intent = new Intent(ScanDetailsActivity.this, CameraActivity.class);
                            intent.putExtra("Task_Path", path);
                            Log.i("存储的路径", "Task_Path===" + path);
                            intent.putExtra("Task_Id", mItem.getId());
                            intent.putExtra("Task_Type", mItem.getTasktype());
                            // Task_Name is the same string as the first segment of Task_Path.
                            intent.putExtra("Task_Name", taskName);
                            intent.putExtra("Task_Remark", mItem.getRemark());
                            intent.putExtra("Task_Photoask", mItem.getTaskphotoask());
                            startActivity(intent);
                        }
                    } else {

                        // Project mode passes a new item that carries only the tapped row's tfid;
                        // its other fields keep their defaults.
                        TaskFramediaItem mTaskFramediaItem = new TaskFramediaItem();
                        mTaskFramediaItem.setTfid(mCompetitiveTaskList.get(point).getTfid());
                        Intent intent = new Intent(ScanDetailsActivity.this, MainPointDetailsActivity.class);
                        intent.putExtra("ProjectListItem", mTaskFramediaItem);
                        startActivity(intent);
                    }
                }
            }
        });

    }


    /**
     * 扫码结果返回任务
     */
    private void getTaskByFramedia(final String id) {

        MissionParams mModel = new MissionParams();
        // The task request sends the user id and token from App with the code; the project request
        // below sends only the code.
        mModel.setUserid(App.getInstance().getUserId_2());
        mModel.setTokenid(App.getInstance().getTokenId());
        mModel.setFramediano(id);

        // The parameter model is serialized to JSON and sent with the GET; the reply arrives in
        // the LoadDatahandler callbacks below.
        HttpUtil.get(Config.ServerIP + "getTaskByFramedia.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(ScanDetailsActivity.this, new LoadDatahandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);

                try {
                    // A reply without retcode shows nothing; retcode "1" means success, and any
                    // other code shows the server's "message".
                    if (!response.isNull("retcode")) {
                        if (response.getString("retcode").equals("1")) {
                            TaskFramedia mTaskFramedia = new Gson().fromJson(response.getString("result"), new TypeToken<TaskFramedia>() {
                            }.getType());

                            // A missing result list shows the server message, while an empty one
                            // shows a toast and leaves any earlier rows in place.
                            if (mTaskFramedia != null && mTaskFramedia.getList() != null) {

                                if (mTaskFramedia.getList().size() > 0) {

                                    // Stored before the adapter is updated so the click listener
                                    // indexes the same items the list shows.
                                    mCompetitiveTaskList = mTaskFramedia.getList();

                                    mscanAdapter.setListItems(mCompetitiveTaskList);
                                    mscanAdapter.notifyDataSetChanged();
                                } else {
                                    Utils.ToastLong(ScanDetailsActivity.this, "没有数据");
                                }
                            } else {
                                Utils.ToastLong(ScanDetailsActivity.this, response.getString("message"));

                            }
                        } else {
                            Utils.ToastLong(ScanDetailsActivity.this, response.getString("message"));
                        }
                    }
                }catch (JSONException e) {
                    // A JSONException, such as a missing "result" or "message" key, ends in a
                    // short error toast.
                    Utils.ToastShort(ScanDetailsActivity.this, "数据异常请稍后重试".toString());
                }

            }

            @Override
            public void onFailure(String error, String message) {
                // Failures go straight to the base handler with no extra handling here.
                super.onFailure(error, message);
            }

        }));

    }


    /**
     * 扫码结果返回点位
     */
    private void getProjectByFramedia(final String id) {

        MissionParams mModel = new MissionParams();
        // Only the scanned code is sent, with no user id or token.
        mModel.setFramediano(id);

        HttpUtil.get(Config.ServerIP + "getProjectByFramedia.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(ScanDetailsActivity.this, new LoadDatahandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    if (!response.isNull("retcode")) {
                        // Same retcode, empty-list and message handling as the task request.
                        if (response.getString("retcode").equals("1")) {
                            TaskFramedia mTaskFramedia = new Gson().fromJson(response.getString("result"), new TypeToken<TaskFramedia>() {
                            }.getType());

                            Log.i("网上获取的数据", "" + mTaskFramedia);
                            if (mTaskFramedia != null && mTaskFramedia.getList() != null) {

                                if (mTaskFramedia.getList().size() > 0) {
                                    mCompetitiveTaskList = mTaskFramedia.getList();

                                    mscanAdapter.setListItems(mCompetitiveTaskList);
                                    // Switches the adapter to project rows; the task path never
                                    // calls setType, so it keeps the adapter's initial type.
                                    mscanAdapter.setType("Project");
                                    mscanAdapter.notifyDataSetChanged();
                                } else {

                                    Utils.ToastLong(ScanDetailsActivity.this, "没有数据");
                                }
                            } else {
                                Utils.ToastLong(ScanDetailsActivity.this, response.getString("message"));

                            }
                        } else {
                            Utils.ToastLong(ScanDetailsActivity.this, response.getString("message"));
                        }
                    }
                }catch (JSONException e) {
                    Utils.ToastShort(ScanDetailsActivity.this, "数据异常请稍后重试".toString());
                }

            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
            }

        }));

    }
}
