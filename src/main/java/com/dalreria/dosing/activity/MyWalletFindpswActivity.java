/*
 * Guides the user through recovering the wallet payment password in three steps on one screen:
 * requesting an SMS code for a phone number, checking the entered code, then typing a new
 * six-digit password twice before sending it to the server. The label of nextTextView ("验证" or
 * "完成") records which step is showing, and both the back button and the next button branch on it.
 * The code returned by the server is kept in the Code field and, together with its send time, in
 * App. A two-minute timer blocks repeated requests while it runs.
 */
package com.dalreria.dosing.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.dalreria.dosing.model.ObjectModel;
import com.dalreria.dosing.net.CopyOfHttpUtil;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.CheckUtil;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.GridPasswordView;
import com.dalreria.dosing.widgets.NavigationBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包 支付密码找回
 */
public class MyWalletFindpswActivity extends FragmentActivity {

    /**
     * Starts true. Each timer tick sets it false and onFinish sets it true again, so a new code
     * can be requested only when no countdown is running.
     */
    private boolean isGetCode =true;
    /**
     * Set in milliseconds when the send button is pressed, before the request goes out. It is
     * stored with the received code, so the verify step measures the code's age from the request,
     * not from the reply.
     */
    private long sendCodeTime = 0;
    // 短信控件
    private LinearLayout codeLinearLayout,firstLinearLayout,makesureLinearLayout,settingLinearLayout;// 验证码布局
    private EditText phoneEditText,getcodeTextView; // 手机号控件 短信控件
    private TextView sendcodeTextView,nextTextView2,nextTextView;// 获取验证码控件 下一步 下一步
    private GridPasswordView gpvNormal2;
    private GridPasswordView gpv_normal;
    // 自定义标题栏
    private NavigationBar mNavBar;

    private timeCount mtimeCount;
    /**
     * Latest code received from the server. It is cleared on each new request and on every
     * failure, so an empty value means this screen holds no usable code.
     */
    private String Code = ""; // 验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet_findpsw);
        codeLinearLayout = (LinearLayout)this.findViewById(R.id.codeLinearLayout);
        phoneEditText = (EditText)this.findViewById(R.id.phoneEditText);
        getcodeTextView = (EditText)this.findViewById(R.id.getcodeTextView);
        sendcodeTextView = (TextView)this.findViewById(R.id.sendcodeTextView);
        nextTextView2 = (TextView)this.findViewById(R.id.nextTextView2);

        firstLinearLayout = (LinearLayout)this.findViewById(R.id.firstLinearLayout);
        makesureLinearLayout = (LinearLayout)this.findViewById(R.id.makesureLinearLayout);
        gpvNormal2 = (GridPasswordView)this.findViewById(R.id.gpv_normal2);
        settingLinearLayout = (LinearLayout)this.findViewById(R.id.settingLinearLayout);
        gpv_normal = (GridPasswordView)this.findViewById(R.id.gpv_normal);
        nextTextView = (TextView)this.findViewById(R.id.nextTextView);

        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mNavBar.setTitle(getString(R.string.me_wallet_find));
        mNavBar.setLeftBack();
        initActivity();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, which would otherwise keep writing to the label of a
        // destroyed screen.
        if (mtimeCount != null) {
            mtimeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * 初始化界面数据
     */
    private void initActivity() {

        // 120000 ms in 1000 ms ticks gives a 120 second lockout, the same length as the 120*1000
        // validity window checked in the verify step.
        mtimeCount = new timeCount(120000, 1000);// 构造CountDownTimer对象
    }

    /**
     * 事件监听
     */
    private void initListener() {
        mNavBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int button) {
                switch (button) {
                    case 1:
                        // While the verify step is showing, back leaves the screen. From the
                        // password steps it returns to the first step and clears the phone field,
                        // the entered code and Code.
                        if(nextTextView.getText().toString().equals("验证")){
                            finish();
                        }else{
                            Code ="";// 重置验证码
                            phoneEditText.setText("");
                            getcodeTextView.setText("");
                            codeLinearLayout.setVisibility(View.VISIBLE);
                            settingLinearLayout.setVisibility(View.GONE);
                            nextTextView.setText("验证");
                            firstLinearLayout.setVisibility(View.VISIBLE);
                            makesureLinearLayout.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });

        //获取验证码
        sendcodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isGetCode){
                    String phone = phoneEditText.getText().toString();
                    // Besides the CheckUtil format test, the number must be exactly 11 characters.
                    // A rejected number returns before the timer starts, so no lockout follows it.
                    if (TextUtils.isEmpty(phone) || !CheckUtil.isMobileNO(phone) || phone.length()!=11) {
                        Utils.ToastShort(MyWalletFindpswActivity.this, "手机号码输入有误");
                        return;
                    }
                    // Clearing Code first means a verify attempt made before the reply arrives
                    // fails as missing input whenever App holds no stored code.
                    Code = "";
                    ObjectModel mModel = new ObjectModel();
                    sendCodeTime = System.currentTimeMillis();
                    mModel.setPhone(phoneEditText.getText().toString());
                    sendcode(mModel);

                    // The timer starts as soon as the request is sent, without waiting for the
                    // reply. Failure replies stop it again in sendcode.
                    mtimeCount.start();
                }else{
                    Utils.ToastShort(MyWalletFindpswActivity.this, "验证码正在发送中,请稍后获取");
                }

            }
        });



        //重置密码第一步
        nextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(nextTextView.getText().toString().equals("验证")){ // 点击验证
                    String getcd = getcodeTextView.getText().toString();
                    // Whether App holds a stored "code|time" value decides how the check is done.
                    // When it holds none, the entered code is compared with Code, and the phone
                    // field must still match the number the code was sent to. Otherwise the stored
                    // value is split and checked for a match and for age.
                    String mCCode = App.getInstance().getPayfindCode();
                    if (TextUtils.isEmpty(mCCode)) {

                        if (TextUtils.isEmpty(getcd)
                                || TextUtils.isEmpty(Code)) {
                            Utils.ToastShort(MyWalletFindpswActivity.this,
                                    "验证码输入有误");
                            return;
                        }
                        if (!Code.equals(getcd)) {
                            Utils.ToastShort(MyWalletFindpswActivity.this,
                                    "验证码输入错误,请重新获取");
                            return;
                        }
                        String checkphonepay = App.getInstance().getCheckPhonepay();
                        if (!checkphonepay.equals(phoneEditText.getText().toString())) {
                            Utils.ToastShort(MyWalletFindpswActivity.this,"手机号码与获取验证码的手机号码不一致");
                            return;
                        }
                    } else {
                        // sendcode builds the value as Code + "|" + sendCodeTime, so a well-formed
                        // entry splits into exactly two parts. Any other part count is treated as
                        // a wrong code.
                        String[] code_time = mCCode.split("\\|");
                        if (code_time.length != 2) {
                            Utils.ToastShort(MyWalletFindpswActivity.this,
                                    "验证码错误,请重新输入");
                            return;
                        }
                        if (!getcd.equals(code_time[0])) {
                            Utils.ToastShort(MyWalletFindpswActivity.this,
                                    "验证码错误,请重新输入");
                            return;
                        }
                        // Example: a code requested at time T and entered at T + 130000 ms gives
                        // 130000 > 120000, so it is rejected as expired. Entered at T + 119000 ms,
                        // it passes.
                        if(System.currentTimeMillis() - Long.parseLong(code_time[1]) > 120*1000 ){
                            Utils.ToastShort(MyWalletFindpswActivity.this,
                                    "验证码过期失效,请重新获取验证码");
                            return;
                        }
                    }
                    // 进入设置密码
                    codeLinearLayout.setVisibility(View.GONE);
                    settingLinearLayout.setVisibility(View.VISIBLE);
                    nextTextView.setText("完成");
                }else{//点击完成

                    // The new password must have exactly six characters and pass
                    // CheckUtil.isIncreaseOrDeclineOrEqual; a false result is rejected as too
                    // simple. On success the confirm grid is cleared, so input from an earlier
                    // attempt is not reused.
                    if(!TextUtils.isEmpty(gpv_normal.getPassWord()) && gpv_normal.getPassWord().length() == 6){
                        boolean isFlag= CheckUtil.isIncreaseOrDeclineOrEqual(gpv_normal.getPassWord());
                        if(isFlag == false){
                            Utils.ToastShort(MyWalletFindpswActivity.this, "支付密码输入有误,不能过于简单");
                        }else{
                            firstLinearLayout.setVisibility(View.GONE);
                            makesureLinearLayout.setVisibility(View.VISIBLE);
                            gpvNormal2.clearPassword();
                        }
                    }else{
                        Utils.ToastShort(MyWalletFindpswActivity.this, "支付密码输入有误");
                    }

                }
            }
        });

        //重置密码第二步
        nextTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirmation goes through the same length and simplicity checks before it is
                // compared with the first grid. On a mismatch the screen returns to the first
                // entry with the first grid cleared. The confirm grid keeps its text until the
                // next pass clears it.
                if(!TextUtils.isEmpty(gpvNormal2.getPassWord()) && gpvNormal2.getPassWord().length() == 6){
                    boolean isFlag= CheckUtil.isIncreaseOrDeclineOrEqual(gpvNormal2.getPassWord());
                    if(isFlag == false){
                        Utils.ToastShort(MyWalletFindpswActivity.this, "支付密码输入有误,不能过于简单");
                    }else{
                        if(!gpv_normal.getPassWord().toString().equals(gpvNormal2.getPassWord().toString())){
                            Utils.ToastShort(MyWalletFindpswActivity.this, "两次密码不一致,请重新输入");
                            firstLinearLayout.setVisibility(View.VISIBLE);
                            gpv_normal.clearPassword();
                            makesureLinearLayout.setVisibility(View.GONE);
                        }else{
                            saveMemberBankInfo();
                        }
                    }
                }else{
                    Utils.ToastShort(MyWalletFindpswActivity.this, "支付密码输入有误");
                }

            }
        });


    }


    /**
     * 定义一个倒计时的内部类
     */
    class timeCount extends CountDownTimer {
        public timeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables requests and restores the label. sendcode also calls this directly after
            // cancel, because cancelling a CountDownTimer does not trigger onFinish.
            isGetCode = true;
            sendcodeTextView.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick shows the remaining whole seconds; for example, 119500 ms left shows
            // "重新获取(119)".
            isGetCode = false;
            sendcodeTextView.setText("重新获取"+"(" + millisUntilFinished / 1000 + ")");
            }
    }

    /**
     * 发送验证码
     */
    private void sendcode(ObjectModel mModel) {
        // The phone is saved in App before the request. This lets the verify step compare the
        // phone field with the number the code was requested for.
        App.getInstance().setCheckPhonepay(mModel.getPhone());
        CopyOfHttpUtil.get(Config.ServerIP + "getCheckCodeForfindpass.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel),
                new LoadJsonHttpResponseHandler(MyWalletFindpswActivity.this, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        try {
                            // Only retcode "1" with a non-empty result counts as success. It sets
                            // Code and stores "code|sendCodeTime" in App; for example, result 4821
                            // requested at time T stores "4821|T". Any other retcode clears Code,
                            // shows the server message and ends the countdown early. A reply
                            // without retcode changes nothing, and the timer keeps running.
                            if (!response.isNull("retcode")) {
                                if (response.getString("retcode").equals("1")) {
                                    if(!response.isNull("result") && !TextUtils.isEmpty(response.getString("result"))){
                                        Code = response.getString("result");
                                        App.getInstance().setPayfindCode(Code + "|"+ sendCodeTime);
                                        Utils.ToastShort(MyWalletFindpswActivity.this, response.getString("message"));
                                    }else {
                                        Code = "";
                                        Utils.ToastShort(MyWalletFindpswActivity.this, "验证码数据错误,请重试");
                                        mtimeCount.cancel();
                                        mtimeCount.onFinish();
                                    }
                                } else {
                                    Code = "";
                                    Utils.ToastShort(MyWalletFindpswActivity.this, response.getString("message"));
                                    mtimeCount.cancel();
                                    mtimeCount.onFinish();
                                }
                            }

                        } catch (JSONException e) {
                            // A parse error clears Code but leaves the countdown running.
                            Code = "";
                            Utils.ToastShort(MyWalletFindpswActivity.this, "发送失败");
                        }
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        super.onFailure(error, message);
                        // On a network failure only Code is cleared. The countdown keeps running,
                        // and App keeps any code stored earlier.
                        Code = "";
                    }
                }));
    }


    /**
     * 重置支付密码
     */
    private void saveMemberBankInfo() {
        // Sends the user id, the token, the password from the first grid and the code text typed
        // in the verify step.
        MissionParams  mModel =new MissionParams();
        mModel.setUserid(App.getInstance().getUserId_2());
        mModel.setTokenid(App.getInstance().getTokenId());
        mModel.setPaycode(gpv_normal.getPassWord());
        mModel.setCheckcode(getcodeTextView.getText().toString());
        HttpUtil.get(Config.ServerIP + "updatePaycode.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel),
                new LoadJsonHttpResponseHandler(MyWalletFindpswActivity.this, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        try {
                            if (!response.isNull("retcode")) {
                                // Only retcode "1" closes the screen. The server message is shown
                                // for every reply that carries one, and a reply without a message
                                // falls into the catch block.
                                if (response.getString("retcode").equals("1")) {
                                   finish();
                                }
                            }
                            Utils.ToastShort(MyWalletFindpswActivity.this, response.getString("message").toString());
                        } catch (JSONException e) {
                            Utils.ToastShort(MyWalletFindpswActivity.this, "数据异常请稍后重试".toString());
                        }
                    }
                    @Override
                    public void onFailure(String error, String message) {
                        super.onFailure(error, message);
                    }
                }));
    }

}
