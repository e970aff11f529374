/*
 * Shows the tasks linked to one task. onCreate reads the TaskItem and Taskid extras. When Taskid
 * is non-empty, it gives the item to the adapter and sends the user, token, location and task id
 * to getlinkTask.do. A retcode of "1" with a non-empty result fills the list. Any UIEvent posted
 * on the default EventBus closes the screen.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.LinkAdapter;
import com.dalreria.dosing.model.CompetitiveTask;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.NavigationBar;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkActivity extends Activity {
    private ListView listview;
    private CompetitiveTaskItem mCompetitiveTaskItem;
    private LinkAdapter mLinkAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only fires while the screen
     * exists.
     */
    public void onEventMainThread(UIEvent event) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utils.s = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link);
        EventBus.getDefault().register(this);
        initNavigationBar();
        listview = (ListView) findViewById(R.id.listview);
        mLinkAdapter = new LinkAdapter(this);
        listview.setAdapter(mLinkAdapter);
        mCompetitiveTaskItem = (CompetitiveTaskItem) this.getIntent().getSerializableExtra("TaskItem");
        // Without a Taskid no request is made and the TaskItem is not passed to the adapter, so
        // the list stays empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("Taskid"))) {
            mLinkAdapter.setItem(mCompetitiveTaskItem);
            getlinkTask();
        }
    }

    private void initNavigationBar() {
        NavigationBar mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mNavBar.setTitle("关联任务");
        mNavBar.setLeftBack();
        mNavBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int button) {
                if (button == 1) {
                    finish();
                }
            }
        });
    }

    public void getlist(int position) {
        // The second argument is a pixel offset from the top of the list, so row position ends up
        // position + 1 pixels below the top edge.
        listview.setSelectionFromTop(position, position + 1);
    }

    private void getlinkTask() {

        MissionParams mModel = new MissionParams();
        // The request body is this MissionParams serialized by Gson; the user id and token come
        // from App.
        mModel.setUserid(App.getInstance().getUserId_2());
        mModel.setTokenid(App.getInstance().getTokenId());
        mModel.setLbsx(App.getInstance().getY());
        mModel.setLbsy(App.getInstance().getX());
        mModel.setTaskid(this.getIntent().getStringExtra("Taskid"));

        HttpUtil.get(Config.ServerIP + "getlinkTask.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel),
                new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {

                        super.onSuccess(response);

                        try {
                            // A response without a retcode leaves the list unchanged and shows
                            // nothing.
                            if (!response.isNull("retcode")) {
                                if (response.getString("retcode").equals("1")) {
                                    // The "result" field is a JSON string that Gson parses into
                                    // one CompetitiveTask holding the list of linked tasks.
                                    CompetitiveTask mCompetitiveTask = new Gson().fromJson(response.getString("result"),
                                            new TypeToken<CompetitiveTask>() {
                                            }.getType());

                                    // The adapter's list is only replaced when the result has at
                                    // least one task, so an empty result keeps the current rows.
                                    if (mCompetitiveTask != null && mCompetitiveTask.getList() != null && mCompetitiveTask.getList().size() > 0) {
                                        mLinkAdapter.setListItems(mCompetitiveTask.getList());
                                        mLinkAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    Utils.ToastLong(LinkActivity.this, response.getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            Utils.ToastShort(LinkActivity.this, "数据异常请稍后重试".toString());
                        }
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        // A network failure gets no message here beyond what the handler's base
                        // class does.
                        super.onFailure(error, message);
                    }
                }));

    }
}
