/*
 * Screen for entering an invite code, whose layout and title depend on the intent's "EditType"
 * extra. Type 2 shows the rules panel and hides the input and confirm button. A "WeChatInviteCode"
 * extra pre-fills the field. Confirming a non-blank code sends the user id, token and trimmed code
 * as JSON to saveGiftCode.do. The screen closes when the reply's retcode is "1", and the server
 * message is toasted either way.
 */
package com.dalreria.dosing.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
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
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.NavigationBar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendBackActivity extends FragmentActivity {

    private EditText codeEditText;
    private LinearLayout addbackLinearLayout , rulersLinearLayout;
    private TextView SureTextView;
    private NavigationBar mNavBar;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utils.s=true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfriend_back);
        SureTextView = (TextView)findViewById(R.id.SureTextView);
        codeEditText = (EditText)findViewById(R.id.codeEditText) ;
        mNavBar = (NavigationBar)findViewById(R.id.nav_bar);
        mNavBar.setTitle(getString(R.string.me_addfriend));
        mNavBar.setLeftBack();
        addbackLinearLayout = (LinearLayout)findViewById(R.id.addbackLinearLayout);
        rulersLinearLayout = (LinearLayout)findViewById(R.id.rulersLinearLayout);
        // A non-empty code passed in the intent is placed in the field so the user only has to
        // confirm.
        String WeChatInviteCode = getIntent().getStringExtra("WeChatInviteCode");
        if (!TextUtils.isEmpty(WeChatInviteCode)){
            codeEditText.setText(WeChatInviteCode);
        }
        // Runs after the views are looked up because it changes their title and visibility.
        initIntent();
        initActivity();
        initListener();

    }


    private void initListener() {
        mNavBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int button) {
                // Only button 1 closes the screen; other button indexes are ignored.
                if (button == 1) {
                    finish();
                }
            }
        });
        SureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code that is empty after trimming is never sent; the user gets a toast
                // instead.
                if (!TextUtils.isEmpty(codeEditText.getText().toString().trim())){
                    saveGiftCode();
                }else{
                    Utils.ToastShort(AddFriendBackActivity.this , "邀请码输入有误".toString());
                }
            }
        });
    }

    private void initIntent() {
        // The default 0 matches no case, so the title set in onCreate and the input layout stay as
        // they are.
        mType = getIntent().getIntExtra("EditType",0);
        switch (mType){
            case 1: //回馈好友
                mNavBar.setTitle("回馈好友");
                break;

            // Rules mode: the code entry and confirm button are hidden, so saveGiftCode cannot be
            // triggered from this screen.
            case 2:
                mNavBar.setTitle("活动规则");
                addbackLinearLayout.setVisibility(View.GONE);
                rulersLinearLayout.setVisibility(View.VISIBLE);
                SureTextView.setVisibility(View.GONE);
                break;
        }
    }

    private void initActivity() {

    }
    /**
     * Builds the request from the logged-in user's id and token plus the trimmed code.
     */
    private void saveGiftCode(){
        MissionParams mModel = new MissionParams();
        mModel.setUserid(App.getInstance().getUserId_2());
        mModel.setTokenid(App.getInstance().getTokenId());
        mModel.setGiftcode(codeEditText.getText().toString().trim());
        // The platform goes in the query string and the model is sent as a JSON string.
        HttpUtil.get(Config.ServerIP + "saveGiftCode.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel),
                new LoadJsonHttpResponseHandler(AddFriendBackActivity.this, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override public   void  onSuccess(JSONObject response)
                    {
                        super.onSuccess(response);
                        try{
                            // retcode "1": the code was accepted
                            if(!response.isNull("retcode") && response.getString("retcode").equals("1")){
                                // finish is called before the toast, and the message below is
                                // still shown.
                                finish();
                            }
                            // The server message is shown for both accepted and rejected codes. A
                            // missing "message" key throws JSONException, which is caught below.
                            Utils.ToastShort(AddFriendBackActivity.this ,response.getString("message").toString());
                        }catch(JSONException e){
                            // Any JSON parsing problem falls back to a generic retry message.
                            Utils.ToastShort(AddFriendBackActivity.this , "数据异常请稍后重试".toString());
                        }
                    }
                    // Failures are left entirely to the base handler; no toast is shown here.
                    @Override public void onFailure(String error ,String message)
                    {
                        super.onFailure(error,message);
                    }
                }));
    }
}
