/*
 * Builds the settings screen. It shows the cache size and the app version, copies two stored
 * switches (Wi-Fi-only update and work status) into check boxes, and sends taps to sub-screens, a
 * cache-clearing dialog or a logout dialog. A change to the work-status box is sent to the server
 * through Set, and the App singleton's value changes only when the reply reports success. Logout
 * clears push notifications, preferences and chat state, then posts a UIEvent that closes every
 * screen registered on EventBus, this one included, before the login screen starts.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.dao.TaskInfo;
import com.dalreria.dosing.jpush.ExampleUtil;
import com.dalreria.dosing.model.Objectlogin;
import com.dalreria.dosing.model.SetworkModel;
import com.dalreria.dosing.net.CopyOfHttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.DBHelper;
import com.dalreria.dosing.utils.DataCleanManager;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.ECAlertDialog;
import com.dalreria.dosing.widgets.NavigationBar;
import com.umeng.socialize.utils.Log;

import de.greenrobot.event.EventBus;

import im.ContactSqlManager;
import im.ConversationSqlManager;
import im.GroupMemberSqlManager;
import im.GroupNoticeSqlManager;
import im.GroupSqlManager;
import im.IMChattingHelper;
import im.IMessageSqlManager;
import im.ImgInfoSqlManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SetingActivity extends Activity {
    private NavigationBar mNavBar;
    private TextView helpTextView;//帮助
    private TextView aboutTextView;//关于我们
    private TextView facebackTextView;//意见反馈跳转
    private TextView clearLinearLayout;//清除缓存
    private TextView quitTextView;//退出当前账号
    private TextView mbTextView;// 清除缓存的内存大小
    private TextView vTextView;// 版本号显示
    private TextView mesetingTextView;// 账户管理
    private TextView newsTextView;
    private TextView newsreportTextView;// 新闻公告
    /**
     * Shared parser for the reply handled in Set.
     */
    private Gson gson = new Gson();
    private long cachesize;
    /**
     * Starts true for every new instance, so the cache-size block in onCreate runs on each
     * creation; it is set false only after the size was read without an exception.
     */
    private boolean first = true;
    private CheckBox select_wifiCheckBox;
    private CheckBox select_workCheckBox;

    /**
     * Finishes this screen on any UIEvent, whatever its content; the logout dialog posts one so
     * every registered screen closes together. Events arrive only between the register call in
     * onCreate and the unregister call in onDestroy.
     */
    public void onEventMainThread(UIEvent Event) {
        SetingActivity.this.finish();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus keeps no reference to a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting);
        EventBus.getDefault().register(this);

        mesetingTextView = (TextView) findViewById(R.id.mesetingTextView);
        newsTextView = (TextView) findViewById(R.id.newsTextView);
        newsreportTextView = (TextView) findViewById(R.id.newsreportTextView);
        aboutTextView = (TextView) findViewById(R.id.aboutTextView);
        facebackTextView = (TextView) findViewById(R.id.facebackTextView);
        helpTextView = (TextView) findViewById(R.id.helpTextView);
        clearLinearLayout = (TextView) findViewById(R.id.clearLinearLayout);
        quitTextView = (TextView) findViewById(R.id.quitTextView);
        mbTextView = (TextView) findViewById(R.id.mbTextView);
        select_wifiCheckBox = (CheckBox) findViewById(R.id.select_wifiCheckBox);
        select_workCheckBox = (CheckBox) findViewById(R.id.select_workCheckBox);
        if (first) {
            try {
                // The helper returns a formatted size string. Any value beginning with "0K" is
                // shown as "0.00MB", so an empty cache reads the same as one just cleared; any
                // other text, such as "3.52MB", is shown unchanged. If reading throws, the label
                // keeps its layout text and first stays true.
                String count = DataCleanManager.getTotalCacheSize(this);
                if (count.startsWith("0K")) {
                    mbTextView.setText("0.00MB");
                    first = false;
                } else {
                    mbTextView.setText(count);
                    first = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 版本号显示
        vTextView = (TextView) findViewById(R.id.vTextView);
        // An "Unknown" version leaves the label blank; otherwise the version gets a "V" prefix, so
        // "1.2" becomes "V1.2".
        if ("Unknown".equals(ExampleUtil.GetVersion(this))) {
            vTextView.setText("");
        } else {
            vTextView.setText("V" + ExampleUtil.GetVersion(this));

        }

        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mNavBar.setTitle(getString(R.string.seting));
        mNavBar.setLeftBack();
        initIntent();
        initActivity();
        initListener();
        // An empty stored work flag ticks the box, the same as "0"; any other value, such as "1",
        // clears it. Set uses the same "0"/"1" mapping when it sends a change.
        if (!TextUtils.isEmpty(App.getInstance().getIswork())) {
            Log.e("tagss", App.getInstance().getIswork() + "");
            if (App.getInstance().getIswork().equals("0"))
                select_workCheckBox.setChecked(true);
            else
                select_workCheckBox.setChecked(false);
        } else
            select_workCheckBox.setChecked(true);
        // Copies the stored Wi-Fi-only update flag into the box; the box's click listener writes
        // changes straight back.
        if (App.getInstance().getWifiUpdate()) {
            select_wifiCheckBox.setChecked(true);
        } else {
            select_wifiCheckBox.setChecked(false);
        }
    }

    private void initIntent() {
    }

    private void initActivity() {

    }

    private void initListener() {
        mNavBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int buttonId) {
                // Only button id 1 closes the screen; other ids are ignored.
                if (buttonId == 1) {
                    SetingActivity.this.finish();
                }
            }
        });
        // 账户管理
        mesetingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetingActivity.this, SetingMeActivity.class);
                // Each sub-screen receives an EditType extra: the account screen gets 2, and the
                // news and feedback screens get 1.
                intent.putExtra("EditType", 2);
                startActivity(intent);
            }
        });
        select_wifiCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox has already toggled when its click listener runs, so isChecked gives
                // the new state and the flag is saved locally with no server call.
                if (select_wifiCheckBox.isChecked()) {
                    App.getInstance().setWifiUpdate(true);
                } else {
                    App.getInstance().setWifiUpdate(false);
                }
            }
        });
        select_workCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ticked box sends iswork "0" and an unticked box sends "1", together with the
                // user id and token. The box shows the new state at once, while the App value
                // waits for the server reply handled in Set.
                if (select_workCheckBox.isChecked()) {
                    Objectlogin mModel = new Objectlogin();
                    mModel.setUserid(App.getInstance().getUserId_2());
                    mModel.setTokenid(App.getInstance().getTokenId());
                    mModel.setIswork("0");
                    Set(mModel);
                } else {
                    Objectlogin mModel = new Objectlogin();
                    mModel.setUserid(App.getInstance().getUserId_2());
                    mModel.setTokenid(App.getInstance().getTokenId());
                    mModel.setIswork("1");
                    Set(mModel);
                }
            }
        });
        newsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetingActivity.this, SetingNewsActivity.class);
                intent.putExtra("EditType", 1);
                startActivity(intent);
            }
        });
        // 新闻公告
        newsreportTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // News, about and help all open SetingAboutActivity and differ only in the Title
                // and Url extras they pass.
                Intent intent = new Intent(SetingActivity.this, SetingAboutActivity.class);
                intent.putExtra("Title", "新闻公告");
                intent.putExtra("Url", "http://www.app-portal.example/appH5/news-list.html?typeid=1");
                startActivity(intent);
            }
        });

        //意见反馈跳转
        facebackTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(SetingActivity.this, SetingFacebackActivity.class);
                intent.putExtra("EditType", 1);
                startActivity(intent);
            }
        });
        //关于我们
        aboutTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(SetingActivity.this, SetingAboutActivity.class);
                intent.putExtra("Title", "关于我们");
                intent.putExtra("Url", "http://www.app-portal.example/appH5/about-us.html");
                startActivity(intent);
            }
        });
        //帮助
        helpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(SetingActivity.this, SetingAboutActivity.class);
                intent.putExtra("Title", "帮助");
                intent.putExtra("Url", "http://www.app-portal.example/appH5/helping.html");
                startActivity(intent);
            }
        });

        //清除缓存
        clearLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The index-0 button has an empty handler; only the index-2 button clears
                // anything.
                final ECAlertDialog buildAlert = new ECAlertDialog(SetingActivity.this);
                buildAlert.setTitle("提示信息");
                buildAlert.setMessage("是否清空缓存?");
                buildAlert.setButton(0, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                buildAlert.setButton(2, "清空", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A label starting with "0.0" counts as an already empty cache, so only a
                        // toast appears and nothing is cleared. Otherwise the cache is cleared and
                        // the label is reset to "0.00MB". In both cases the current user's stored
                        // tasks are deleted next.
                        if (mbTextView.getText().toString().startsWith("0.0"))
                            Toast.makeText(SetingActivity.this, "已清空缓存", Toast.LENGTH_LONG).show();
                        else {
                            DataCleanManager.clearAllCache(SetingActivity.this);
                            mbTextView.setText("0.00MB");
                        }
                        deleteUserBufferTask();//删除缓存的任务
                    }
                });
                buildAlert.show();
            }
        });
        //退出当前账号
        quitTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final ECAlertDialog buildAlert = new ECAlertDialog(SetingActivity.this);
                buildAlert.setTitle("提示信息");
                buildAlert.setMessage("是否退出当前登录?");
                buildAlert.setButton(0, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                buildAlert.setButton(2, "退出", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Order matters here. Push notifications are cleared and push is stopped,
                        // both preference stores are wiped and chat state is released before the
                        // UIEvent is posted. That event finishes each registered screen, this one
                        // among them, and then the login screen is started from this activity's
                        // context.
                        buildAlert.dismiss();
                        JPushInterface.clearAllNotifications(getApplicationContext());
                        JPushInterface.stopPush(getApplicationContext());
                        App.getInstance().getSPUtil().clear();
                        App.getInstance().SPClear();
                        release();
                        EventBus.getDefault().post(new UIEvent("app_finish"));
                        Intent intent = new Intent(SetingActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                buildAlert.show();
            }
        });
    }

    //删除任务
    public void deleteUserBufferTask() {
        // Collects the tasks that belong to the current user, then deletes them by cid in a second
        // pass. The user is matched by the text after the first "=" in the task id: an id "x=42"
        // matches user id "42", and any text after a second "=" is ignored. A null list deletes
        // nothing.
        try {
            List<TaskInfo> mTaskInfoList = DBHelper.getInstance(this).getTaskInfoList();
            List<TaskInfo> mTaskBufferList = new ArrayList<TaskInfo>();
            if (mTaskInfoList != null) {
                for (int i = 0; i < mTaskInfoList.size(); i++) {
                    // An id with no "=" puts index 1 out of range. The exception is caught below,
                    // and because deletion only starts after the scan, no task is deleted in that
                    // pass.
                    if (App.getInstance().getUserId_2().equals(mTaskInfoList.get(i).getTaskid().split("=")[1].toString())) {
                        mTaskBufferList.add(mTaskInfoList.get(i));
                    }
                }
            }
            for (int i = 0; i < mTaskBufferList.size(); i++) {
                DBHelper.getInstance(this).deleteTaskInfoListName(mTaskBufferList.get(i).getCid());
            }
        } catch (Exception e) {
            Log.i("报错了", e.getMessage());
        }
    }

    /**
     * Destroys the chat helper and resets each chat-related SQL manager. Logout calls it after
     * clearing preferences and before the UIEvent closes the open screens.
     */
    public static void release() {

        IMChattingHelper.getInstance().destroy();
        ContactSqlManager.reset();
        ConversationSqlManager.reset();
        GroupMemberSqlManager.reset();
        GroupNoticeSqlManager.reset();
        GroupSqlManager.reset();
        IMessageSqlManager.reset();
        ImgInfoSqlManager.reset();
    }

    /**
     * Sends the model as JSON in a "params" field to the work-status endpoint. When the reply
     * parses to a model with retcode 1, the App work flag takes the model's value ("0" or "1"). A
     * null model or any other retcode shows a short failure toast.
     */
    private void Set(final Objectlogin mModel) {
        RequestParams p = new RequestParams();
        p.put("params",
                new Gson().toJson(mModel));
        CopyOfHttpUtil.get(Config.updateMemberwork, p,
                new LoadJsonHttpResponseHandler(this, false, new LoadDatahandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(JSONObject statusCode) {
                        super.onSuccess(statusCode);
                        SetworkModel mworkModel = (SetworkModel) gson
                                .fromJson(
                                        statusCode.toString(),
                                        new TypeToken<SetworkModel>() {
                                        }.getType());
                        // Only retcode 1 counts as success; for example, retcode 0 leaves App's
                        // flag unchanged and shows the failure toast.
                        if (mworkModel != null && mworkModel.getRetcode() == 1) {
                            if (mModel.getIswork().equals("0")) {
                                App.getInstance().setIswork("0");
                            } else {
                                App.getInstance().setIswork("1");
                            }
                        } else
                            Utils.ToastShort(SetingActivity.this, "修改失败,请检查网络");
                    }

                    @Override
                    public void onFailure(String error, String content) {
                        // A network failure only reaches the base handler, so App's flag stays as
                        // it was.
                        super.onFailure(error, content);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                }));

    }

}
