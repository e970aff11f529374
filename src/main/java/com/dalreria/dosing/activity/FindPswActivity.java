/*
 * Lets a user reset a forgotten password by phone. The send button checks the number, asks the
 * server for a verification code and starts a 120-second countdown. The confirm button checks the
 * typed code against the code the server returned, then posts the new password. Code holds the
 * server's code, isTimeout marks it expired, and App remembers which phone the code was sent to.
 * Every reset callback clears Code, so one code serves one reset attempt and confirming always
 * needs a fresh send first.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.model.ObjectModel;
import com.dalreria.dosing.net.CopyOfHttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.CheckUtil;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.ECProgressDialog;
import com.dalreria.dosing.widgets.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPswActivity extends Activity {
    private NavigationBar mNavBar;
    private EditText mPhoneEditText, getcodeTextView, passEditText;
    private TextView sendcodeTextView, nextTextView;
    private timeCount mtimeCount;
    /**
     * Set true by timeCount.onFinish, either when 120 s pass or when a send fails; cleared again
     * on each new send.
     */
    boolean isTimeout = false;
    /**
     * The code returned by the server for the last send; an empty value makes the confirm step
     * reject any input.
     */
    private String Code = "";
    private LinearLayout agreementLinearLayout;
    private ECProgressDialog mPostingdialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish no longer update views after the screen is
        // gone.
        mtimeCount.cancel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any UIEvent posted on the default EventBus closes this screen; registration is in onCreate
     * and is removed in onDestroy.
     */
    public void onEventMainThread(UIEvent event) {
        this.finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utils.s = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        EventBus.getDefault().register(this);

        mPhoneEditText = (EditText) findViewById(R.id.phoneEditText);
        getcodeTextView = (EditText) findViewById(R.id.getcodeTextView);
        sendcodeTextView = (TextView) findViewById(R.id.sendcodeTextView);
        passEditText = (EditText) findViewById(R.id.passEditText);
        nextTextView = (TextView) findViewById(R.id.nextTextView);
        nextTextView.setText("确定");
        agreementLinearLayout = (LinearLayout) findViewById(R.id.agreementLinearLayout);
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mNavBar.setTitle(this.getIntent().getStringExtra("title"));
        mNavBar.setLeftBack();

        initIntent();
        initActivity();
        initListener();

        setEditTextInhibitInputSpace(passEditText);
    }

    public void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {

            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {

                // Only a source that is exactly one space is dropped; returning null keeps any
                // other input as typed.
                if (source.equals(" ")) return "";
                return null;
            }
        };
        // setFilters replaces any filters set on the view before, so this space filter is the only
        // one left on the password field.
        editText.setFilters(new InputFilter[]{filter});

    }

    private void initIntent() {

    }

    private void initActivity() {

        agreementLinearLayout.setVisibility(View.GONE);
        // 120000 ms total with a 1000 ms tick gives about 120 onTick calls before onFinish.
        mtimeCount = new timeCount(120000, 1000);//分别为总时长,和计时的时间间隔

    }

    private void initListener() {
        mNavBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int button) {
                // Button 1 is the back button set up by setLeftBack in onCreate.
                if (button == 1) {
                    finish();
                }
            }
        });
        sendcodeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = mPhoneEditText.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Utils.ToastShort(FindPswActivity.this, "用户名不能为空");
                    return;
                }
                // A number must pass CheckUtil.isMobileNO and also be exactly 11 characters long.
                if (!CheckUtil.isMobileNO(phone) || phone.length() != 11) {
                    Utils.ToastShort(FindPswActivity.this, "请输入合法的手机号");
                    return;
                }
                // Clears any earlier code and expiry first, so a stale code cannot be confirmed
                // while the new request is pending.
                Code = "";
                isTimeout = false;
                ObjectModel mModel = new ObjectModel();
                mModel.setPhone(phone);
                getCheckCodeForfindpass(mModel);
                // The button stays disabled until timeCount.onFinish runs, either after 120 s or
                // when the request fails.
                sendcodeTextView.setEnabled(false);
                mtimeCount.start();
            }
        });
        nextTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = mPhoneEditText.getText().toString();
                String getcd = getcodeTextView.getText().toString();
                String paswd = passEditText.getText().toString();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(paswd)) {
                    Utils.ToastShort(FindPswActivity.this, "用户名或密码不能为空");
                    return;
                }
                if (!CheckUtil.isMobileNO(phone) || phone.length() != 11) {
                    Utils.ToastShort(FindPswActivity.this, "请输入合法的手机号");
                    return;
                }
                // An empty Code means no code has arrived yet, or the last one was used or
                // rejected.
                if (TextUtils.isEmpty(getcd) || TextUtils.isEmpty(Code)) {
                    Utils.ToastShort(FindPswActivity.this, "验证码错误,请重新输入");
                    return;
                }
                if (!Code.equals(getcd)) {
                    Utils.ToastShort(FindPswActivity.this, "验证码错误,请重新输入");
                    return;
                }
                // Accepts lengths 6 to 12: 5 characters fails the first test and 13 fails the
                // second.
                if (paswd.length() <= 5 || paswd.length() >= 13) {
                    Utils.ToastShort(FindPswActivity.this, "密码为6-12位,请重新输入");
                    return;
                }

                // A character class of ASCII and full-width punctuation plus a space; find()
                // rejects the password if any one of them appears anywhere in it.
                String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？ ]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(paswd);
                if (m.find()) {
                    Utils.ToastShort(FindPswActivity.this, "不能输入特殊字符");
                    return;
                }

                if (!Utils.isLetterDigit(paswd)) {
                    Utils.ToastShort(FindPswActivity.this, "密码为数字与大小写字母的组合");
                    return;
                }
                // Checked after all field checks, so an expired code is only reported once the
                // inputs are otherwise valid.
                if (isTimeout) {
                    Utils.ToastShort(FindPswActivity.this, "验证码过期失效,请重新获取验证码");
                    return;
                }

                // Holds the phone stored by getCheckCodeForfindpass, so the reset only goes ahead
                // for the same number the code was sent to.
                String checkphonefind = App.getInstance().getCheckPhonefind();
                if (checkphonefind.equals(mPhoneEditText.getText().toString())) {
                    ObjectModel mModel = new ObjectModel();
                    mModel.setPhone(mPhoneEditText.getText().toString());
                    mModel.setPassword(passEditText.getText().toString());
                    mModel.setCheckcode(getcd);
                    resetMemberPassWord(mModel);
                } else {
                    Utils.ToastShort(FindPswActivity.this, "手机号码与获取验证码的手机号码不一致");
                }

            }
        });
    }

    private void resetMemberPassWord(ObjectModel mModel) {

        Gson gson = new Gson();
        String jsonParams = gson.toJson(mModel);
        CopyOfHttpUtil.get(Config.resetMemberPassWord, jsonParams,
                new LoadJsonHttpResponseHandler(this, false, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Created lazily and set to null on dismiss, so each request shows a new
                        // dialog.
                        if (mPostingdialog == null) {
                            mPostingdialog = new ECProgressDialog(
                                    FindPswActivity.this, "正在找回,请稍候...");
                        }
                        mPostingdialog.show();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        dismissPostingDialog();
                        try {
                            if (!response.isNull("retcode")) {
                                // The screen closes only on retcode "1", but the server's message
                                // is shown in every case that has a retcode.
                                if (response.getString("retcode").equals("1")) {
                                    finish();
                                }
                                Utils.ToastShort(FindPswActivity.this, response.getString("message"));
                            } else {
                                Utils.ToastShort(FindPswActivity.this, "找回密码失败,请检查网络");
                            }
                        } catch (JSONException e) {
                            Utils.ToastShort(FindPswActivity.this, "找回密码失败,请检查网络");
                        }
                        // Cleared after every reset response, successful or not, so the user must
                        // request a new code before trying again.
                        Code = "";
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        super.onFailure(error, message);
                        Code = "";
                        Utils.ToastShort(FindPswActivity.this,
                                "找回密码失败,请检查网络");
                        dismissPostingDialog();
                    }
                }));
    }

    /**
     * Both checks are needed: the failure path can run when the dialog was never shown or was
     * already dismissed.
     */
    private void dismissPostingDialog() {
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }

    private void getCheckCodeForfindpass(ObjectModel mModel) {
        // Records the phone before the request is sent, so the confirm step compares against the
        // number the code was asked for, even if the request later fails.
        App.getInstance().setCheckPhonefind(mModel.getPhone());
        Gson gson = new Gson();
        String jsonParams = gson.toJson(mModel);
        CopyOfHttpUtil.get(Config.getCheckCodeForfindpass, jsonParams,
                new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {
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
                                    // A retcode of "1" without a non-empty result is treated as a
                                    // failed send.
                                    if (!response.isNull("result") && !TextUtils.isEmpty(response.getString("result"))) {
                                        Code = response.getString("result");
                                        Utils.ToastShort(FindPswActivity.this, response.getString("message"));
                                    } else {
                                        Code = "";
                                        Utils.ToastShort(FindPswActivity.this, "验证码数据错误,请重试");
                                        // cancel stops the timer, and the direct onFinish call
                                        // re-enables the send button at once and marks the code
                                        // expired.
                                        mtimeCount.cancel();
                                        mtimeCount.onFinish();
                                    }
                                } else {
                                    Code = "";
                                    Utils.ToastShort(FindPswActivity.this, response.getString("message"));
                                    mtimeCount.cancel();
                                    mtimeCount.onFinish();
                                }
                            }
                        } catch (JSONException e) {
                            Code = "";
                            Utils.ToastShort(FindPswActivity.this, "发送失败");
                        }
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        super.onFailure(error, message);
                        Code = "";
                        mtimeCount.cancel();
                        mtimeCount.onFinish();
                    }
                }));
    }


    /*********
     * 计时和验证码重新获取
     **********/
    class timeCount extends CountDownTimer {

        public timeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕
            isTimeout = true;
            sendcodeTextView.setEnabled(true);
            sendcodeTextView.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程
            // Integer division shows whole seconds, e.g. 119500 ms left shows as 119.
            sendcodeTextView.setText("再次获取(" + millisUntilFinished / 1000 + ")");
        }

    }
}
