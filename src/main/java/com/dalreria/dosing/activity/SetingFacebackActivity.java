/*
 * Collects feedback text, checks that it is not empty and is at most 100 characters, and sends it
 * with the user id and token to the feedback endpoint. A reply with retcode "1" closes the screen,
 * and the server's message is shown as a toast whenever it can be read. Like the other settings
 * screens, it closes on any UIEvent and drops its EventBus registration in onDestroy.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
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

public class SetingFacebackActivity extends Activity {
    private NavigationBar mNavBar;
    private EditText facebackEditText;
    private LinearLayout allLinearLayout;
    /**
     * Any UIEvent, such as the one the logout dialog posts, closes this screen.
     */
    public void onEventMainThread(UIEvent Event) {
        SetingFacebackActivity.this.finish();
    }
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting_faceback);
        EventBus.getDefault().register(this);
        facebackEditText = (EditText) findViewById(R.id.facebackEditText);
        TextView submitTextView = (TextView) findViewById(R.id.submitTextView);
        allLinearLayout = (LinearLayout) findViewById(R.id.allLinearLayout);
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mNavBar.setTitle(getString(R.string.seting_faceback));
        mNavBar.setLeftBack();
        initIntent();
        initActivity();
        initListener();
        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is rejected first, then anything longer than 100 characters: 100
                // characters are accepted and 101 are not.
                if (TextUtils.isEmpty(facebackEditText.getText().toString())) {
                    Utils.ToastShort(SetingFacebackActivity.this, "请输入反馈内容");
                } else if (facebackEditText.getText().length()>100) {
                    Utils.ToastShort(SetingFacebackActivity.this, "反馈内容文字不能超过100字");
                } else {
                    saveMemberFeedback();
                }
            }
        });
        // Tapping the outer layout hides the soft keyboard, using the tapped view's window token.
        allLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }

    private void initIntent() {
    }

    private void initActivity() {

    }

    private void initListener() {
        mNavBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int buttonId) {
                if (buttonId == 1) {
                    SetingFacebackActivity.this.finish();
                }
            }
        });
    }

    private void saveMemberFeedback() {
        // Reads the typed text again at send time and passes the model to HttpUtil.get as a JSON
        // string, together with the endpoint address.
        MissionParams mModel = new MissionParams();
        mModel.setUserid(App.getInstance().getUserId_2());
        mModel.setTokenid(App.getInstance().getTokenId());
        mModel.setContent(facebackEditText.getText().toString());
        HttpUtil.get(Config.ServerIP + "saveMemberFeedback.do?SYS_TYPE=ANDROID",
                new Gson().toJson(mModel),
                new LoadJsonHttpResponseHandler(this,
                        new LoadDatahandler() {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onSuccess(JSONObject statusCode) {
                                super.onSuccess(statusCode);
                                try {
                                    // Only a retcode that is present and equal to "1" finishes the
                                    // screen; in either case the server's message is toasted
                                    // afterwards. If retcode or message cannot be read as a
                                    // string, the JSONException branch shows a generic retry toast
                                    // instead.
                                    if (!statusCode.isNull("retcode") && statusCode.getString("retcode").equals("1")) {
                                        SetingFacebackActivity.this.finish();
                                    }
                                    Utils.ToastShort(SetingFacebackActivity.this, statusCode.getString("message").toString());
                                } catch (JSONException e) {
                                    Utils.ToastShort(SetingFacebackActivity.this, "数据异常请稍后重试".toString());
                                }
                            }

                            @Override
                            public void onFailure(String error, String content) {
                                // A network failure only reaches the base handler, so the screen
                                // stays open and the typed text stays in the field.
                                super.onFailure(error, content);

                            }
                        }));
    }
}
