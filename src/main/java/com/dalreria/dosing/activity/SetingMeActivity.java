/*
 * Lets the signed-in user view and edit their profile: avatar, nickname, real name, sex,
 * qqTextView's number, city, email and birthday. onCreate binds the views, reads the updeteLevel
 * extra, installs one click listener per field and calls GetMySelf to fill the fields from the
 * server. Each listener first checks the upgrade-state flags held in App. It then opens an edit
 * dialog, a list dialog or the date window. Each accepted change becomes an Objectlogin carrying
 * only that field and goes to UpdateInfo. The avatar takes a different route: the crop library,
 * then onPhotoCropped, then UploadImageTask. Leaving through finishs either returns at once or, in
 * the upgrade flow, fetches the profile again and reports isUpdeteLevel true only when all eight
 * fields are filled.
 */
package com.dalreria.dosing.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.model.Citynewitem;
import com.dalreria.dosing.model.ExistsUsernameModel;
import com.dalreria.dosing.model.GetMyselfModel;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.Objectlogin;
import com.dalreria.dosing.model.ProvinceCity;
import com.dalreria.dosing.model.ProvinceCitynew;
import com.dalreria.dosing.model.ResultModel;
import com.dalreria.dosing.model.UpdateModel;
import com.dalreria.dosing.net.CopyOfHttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.net.UploadImage;
import com.dalreria.dosing.utils.SettingListener;
import com.dalreria.dosing.utils.SettingListenerCity;
import com.dalreria.dosing.utils.SettingListenerSex;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.DateWindowMe;
import com.dalreria.dosing.widgets.NavigationBar;
import com.dalreria.xdialog.ECAlertDialog;
import com.dalreria.xdialog.ECListDialog;

import de.greenrobot.event.EventBus;

import im.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own crop handler: the crop library reads getCropParams, launches pickers through
 * handleIntent and reports back through onPhotoCropped, onCompressed, onCancel and onFailed. The
 * three Setting listener interfaces only write text into views and never reach the server.
 */
@SuppressLint("SimpleDateFormat")
public class SetingMeActivity extends Activity implements View.OnClickListener, SettingListener, SettingListenerSex, SettingListenerCity, CropHandler {

    private static final int CROP = 2;
    private static final int CROP_PICTURE = 3;
    private TextView birthEditText; //生日
    private Camera camera;
    private TextView cityTextView; //城市
    private ImageView iconImageView;
    private LinearLayout iconpicLinearLayout;
    private EditText mContentEditText;
    /**
     * Created once in onCreate and reset before every gallery or camera pick. Its compress flag
     * decides whether onPhotoCropped uploads or rejects the image.
     */
    private CropParams mCropParams;
    private int mEditType;
    private NavigationBar mNavBar;
    /**
     * Holds the year parsed from the stored birthday, or the current year when none is stored; it
     * is set on each birthday click.
     */
    private int mYear;
    private TextView messageTextView; //邮件
    /**
     * A new date window is created on each permitted birthday click, and its own callback
     * dismisses it.
     */
    DateWindowMe missionWindow;
    private TextView nicknameTextView; // 昵称
    /**
     * Selects which view onSetting writes: 1 real name, 2 nickname, 3 qqTextView, 4 email. The
     * editDialog parameter of the same name shadows this field and numbers the fields differently
     * (1 nickname, 2 real name).
     */
    private int position;
    private TextView qqTextView;// QQ
    private TextView sexTextView;//性别
    /**
     * Still null when onCreate shows it, so the birthday view starts empty until GetMySelf fills
     * it.
     */
    private String initStartDateTime = null;
    private TextView nameTextView = null;// 名字
    /**
     * Shared by every network callback and by UploadImageTask.onPostExecute; doInBackground
     * declares a local String named gson that hides it.
     */
    private Gson gson = new Gson();
    // 本省的市
    List<String> mProvinceCityList = new ArrayList<String>();
    // 本省的市
    List<String> mProvinceCityListnew = new ArrayList<String>();
    private int mCurrentCameraId = 0;
    /**
     * Copied from the intent extra. When true, leaving the screen runs the completeness check in
     * chGetMySelf instead of returning straight away.
     */
    boolean updeteLevel = false;
    /**
     * Set true once an avatar upload returns a photo path.
     */
    private boolean isPhoto = false;
    /**
     * Set true when the loaded profile already has an avatar on the server.
     */
    private boolean isLinePhoto = false;

    /**
     * EventBus calls this on the main thread for any UIEvent posted while the activity is
     * registered (from onCreate until onDestroy). It closes the screen without setting a result.
     */
    public void onEventMainThread(UIEvent event) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seting_me);

        // Registers before any request starts; onDestroy unregisters, so events stop once the
        // activity is gone.
        EventBus.getDefault().register(this);

        // Must exist before any listener can run, because selectDialog and getCropParams use it
        // without a null check.
        mCropParams = new CropParams(this);

        birthEditText = (TextView) findViewById(R.id.birthEditText); // 生日
        iconpicLinearLayout = ((LinearLayout) findViewById(R.id.iconpicLinearLayout)); // 图像
        iconImageView = ((ImageView) findViewById(R.id.iconImageView)); // 图像
        nicknameTextView = ((TextView) findViewById(R.id.nicknameTextView)); // 昵称
        nameTextView = ((TextView) findViewById(R.id.nameTextView)); // 实名
        sexTextView = ((TextView) findViewById(R.id.sexTextView)); // 性别
        qqTextView = ((TextView) findViewById(R.id.qqTextView)); //QQ号码
        cityTextView = ((TextView) findViewById(R.id.cityTextView)); // 城市
        messageTextView = ((TextView) findViewById(R.id.messageTextView)); // 邮箱


        birthEditText.setText(initStartDateTime);
        mNavBar = ((NavigationBar) findViewById(R.id.nav_bar));
        mNavBar.setTitle(this.getString(R.string.seting_me));
        mNavBar.setLeftBack();

        // Runs after mNavBar is assigned, because it may set the bar's right-hand text.
        initIntent();

        initActivity();
        initListener();
        // Runs last so that every view the response writes into is already bound.
        GetMySelf();

    }

    private void initIntent() {
        // Defaults to false when the caller passed no extra.
        updeteLevel = getIntent().getBooleanExtra("updeteLevel", false);
        // The password button appears only outside the upgrade flow; pressing it arrives in
        // initListener as button 3.
        if (!updeteLevel) {
            mNavBar.setRightText("修改密码");
        }
    }

    private void initActivity() {
    }

    /**
     * Writes the value into the view chosen by the position field. Unlike the dialogs, this sends
     * nothing to the server, and a position outside 1 to 4 changes nothing.
     */
    @Override
    public void onSetting(String name) {
        if (position == 1) {
            nameTextView.setText(name);
        } else if (position == 2) {
            nicknameTextView.setText(name);
        } else if (position == 3) {
            qqTextView.setText(name);
        } else if (position == 4) {
            messageTextView.setText(name);
        }
    }

    /**
     * Sets the displayed sex text only; no server update follows.
     */
    @Override
    public void onSettingsex(String sex) {
        sexTextView.setText(sex);
    }

    /**
     * Sets the displayed city text only; no server update follows.
     */
    @Override
    public void onSettingcity(String city) {
        cityTextView.setText(city);

    }

    /**
     * Back runs finishs(), so the result is set or the check started. The key is then consumed
     * here instead of being passed to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishs();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared by the back key and nav button 1. Outside the upgrade flow it returns isUpdeteLevel
     * false at once. Inside it, the result waits for the network check in chGetMySelf.
     */
    private void finishs() {
        if (updeteLevel) {
            chGetMySelf();
        } else {
            Intent it = new Intent();
            it.putExtra("isUpdeteLevel", false);
            setResult(Activity.RESULT_OK, it);
            finish();
        }

    }

    /**
     * Sends the same profile request as GetMySelf, but uses the reply to decide how the screen
     * closes instead of filling views.
     */
    private void chGetMySelf() {
        // Sends no request only when the user id is empty while a token is present; every other
        // combination goes on to the request.
        if (TextUtils.isEmpty(App.getInstance().getUserId_2()) && !TextUtils.isEmpty(App.getInstance().getTokenId())) {
            return;
        }

        Objectlogin mModel = new Objectlogin();
        mModel.setUserid(App.getInstance().getUserId_2());
        mModel.setTokenid(App.getInstance().getTokenId());

        // The request body is the Gson JSON of a model holding only the user id and token.
        CopyOfHttpUtil.get(Config.getMySelfInfo, new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this,
                new LoadDatahandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);

                        GetMyselfModel mselfModel = gson.fromJson(response.toString(), new TypeToken<GetMyselfModel>() {
                        }.getType());
                        if (mselfModel != null && mselfModel.getResult() != null) {
                            // The else-if chain stops at the first empty field. The order is
                            // avatar, nickname, username, sex, province, qq, email, birthday. If
                            // both nickname and email are empty, only the nickname toast appears
                            // and isEC becomes false.
                            boolean isEC = true;
                            if (TextUtils.isEmpty(mselfModel.getResult().getAvatar())) {
                                Utils.ToastShort(SetingMeActivity.this, "头像信息不完善");
                                isEC = false;
                            } else if (TextUtils.isEmpty(mselfModel.getResult().getNickname())) {
                                Utils.ToastShort(SetingMeActivity.this, "昵称信息不完善");
                                isEC = false;
                            } else if (TextUtils.isEmpty(mselfModel.getResult().getUsername())) {
                                Utils.ToastShort(SetingMeActivity.this, "用户名信息不完善");
                                isEC = false;
                            } else if (TextUtils.isEmpty(mselfModel.getResult().getSex())) {
                                Utils.ToastShort(SetingMeActivity.this, "性别信息不完善");
                                isEC = false;
                            } else if (TextUtils.isEmpty(mselfModel.getResult().getProvince())) {
                                Utils.ToastShort(SetingMeActivity.this, "地区信息不完善");
                                isEC = false;
                            } else if (TextUtils.isEmpty(mselfModel.getResult().getQq())) {
                                Utils.ToastShort(SetingMeActivity.this, "QQ信息不完善");
                                isEC = false;
                            } else if (TextUtils.isEmpty(mselfModel.getResult().getEmail())) {
                                Utils.ToastShort(SetingMeActivity.this, "邮箱信息不完善");
                                isEC = false;
                            } else if (TextUtils.isEmpty(mselfModel.getResult().getBirthday())) {
                                Utils.ToastShort(SetingMeActivity.this, "生日信息不完善");
                                isEC = false;
                            }

                            // Only a profile with all eight fields non-empty reaches this branch
                            // and reports the upgrade data as complete.
                            if (isEC) {
                                Intent it = new Intent();
                                it.putExtra("isUpdeteLevel", true);
                                setResult(Activity.RESULT_OK, it); // 关闭当前页面返回已更新资料
                                finish();
                            } else {
                                ECAlertDialog buildAlert = new ECAlertDialog(SetingMeActivity.this);
                                buildAlert.setTitle("提示信息");
                                buildAlert.setMessage("你的个人信息还没有完善,完善后才能升级,是否继续完善");
                                // Closes without a setResult call on this path, so the caller
                                // receives RESULT_CANCELED with no data.
                                buildAlert.setButton(0, "取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        }
                                );
                                // The continue button does nothing more, so the user stays on this
                                // screen to fill in the missing fields.
                                buildAlert.setButton(
                                        2,
                                        "继续",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }
                                );
                                buildAlert.show();
                            }

                        } else {
                            // A reply with no result object counts as a failed check; the caller
                            // gets RESULT_OK with isUpdeteLevel false.
                            Utils.ToastShort(SetingMeActivity.this, "获取数据失败");
                            Intent it = new Intent();
                            it.putExtra("isUpdeteLevel", false);
                            setResult(Activity.RESULT_OK, it);
                            finish();
                        }

                    }

                    // Network failure ends the same way as an empty reply: a toast, then
                    // isUpdeteLevel false.
                    @Override
                    public void onFailure(String error, String message) {
                        super.onFailure(error, message);
                        Utils.ToastShort(SetingMeActivity.this, "获取数据失败,请检查网络");
                        Intent it = new Intent();
                        it.putExtra("isUpdeteLevel", false);
                        setResult(Activity.RESULT_OK, it);
                        finish();
                    }
                }));
    }

    /**
     * 升级会员不让修改信息
     */


    private boolean UserAlertDialog() {
        boolean z = true;
        if (!TextUtils.isEmpty(App.getInstance().getUplevelstatus()) && App.getInstance().getUplevelstatus().equals("1")) {
            ECAlertDialog buildAlert = new ECAlertDialog(this);
            buildAlert.setTitle("提示信息");
            buildAlert.setMessage("升级正在审核中,请耐心等待");
            buildAlert.setButton(
                    2,
                    "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }
            );
            buildAlert.show();

            z = false;
        }
        return z;
    }


    /**
     * Every field listener applies the same gates in the same order: the per-field usertype rules
     * first, then the in-review check, then UserAlertDialog. Only when all pass does the editor
     * open.
     */
    private void initListener() {
        mNavBar.setListener(new NavigationBar.NavigationListener() {
                                @Override
                                public void onButtonClick(int button) {
                                    // Button 1 leaves through finishs, the same path as the back
                                    // key. Button 3 opens SetingUpdatepswActivity with a title
                                    // extra.
                                    if (button == 1) {
                                        finishs();
                                    } else if (button == 3) {
                                        Intent intent = new Intent(SetingMeActivity.this, SetingUpdatepswActivity.class);
                                        intent.putExtra("title", "修改密码");
                                        startActivity(intent);

                                    }

                                }
                            }
        );

        iconpicLinearLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Assumes getUsertype and getUplevelstatus are non-null, since equals is
                        // called on them. Example: usertype "1" with status "1" stops here with a
                        // toast. Usertype "0" with status "1" passes this check and is stopped by
                        // UserAlertDialog's dialog instead.
                        if (App.getInstance().getUsertype().equals("1") && !App.getInstance().getUplevelstatus().equals("0")) {
                            Utils.ToastShort(SetingMeActivity.this, "升级中不允许修改个人资料");
                        } else if (UserAlertDialog()) {

                            // Index 0 of this list is handled as the gallery and index 1 as the
                            // camera in selectDialog mode 0.
                            List<String> strs = new ArrayList();
                            strs.add("相册");
                            strs.add("拍照");
                            selectDialog(strs, 0);
                        }
                    }
                }
        );


        nameTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Usertype "2" is blocked only for real name and nickname; the other
                        // fields do not check for "2".
                        if (App.getInstance().getUsertype().equals("2")) {
                            Utils.ToastShort(SetingMeActivity.this, "高级会员不允许修改实名");
                        } else if (App.getInstance().getUsertype().equals("1") && !App.getInstance().getUplevelstatus().equals("0")) {
                            Utils.ToastShort(SetingMeActivity.this, "升级中不允许修改个人资料");
                        } else if (UserAlertDialog()) {
                            // The current text becomes the dialog's hint, so the input field
                            // itself starts empty.
                            editDialog(2, nameTextView.getText().toString());
                        }
                    }
                }
        );
        nicknameTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (App.getInstance().getUsertype().equals("2")) {
                            Utils.ToastShort(SetingMeActivity.this, "高级会员不允许修改昵称");
                        } else if (App.getInstance().getUsertype().equals("1") && !App.getInstance().getUplevelstatus().equals("0")) {
                            Utils.ToastShort(SetingMeActivity.this, "升级中不允许修改个人资料");
                        } else if (UserAlertDialog()) {
                            editDialog(1, nicknameTextView.getText().toString());
                        }
                    }
                }
        );
        sexTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (App.getInstance().getUsertype().equals("1") && !App.getInstance().getUplevelstatus().equals("0")) {
                            Utils.ToastShort(SetingMeActivity.this, "升级中不允许修改个人资料");
                        } else if (UserAlertDialog()) {
                            List<String> strs = new ArrayList();
                            strs.add("男");
                            strs.add("女");
                            // The first option maps to sex "1" in selectDialog; any other choice
                            // maps to "0".
                            selectDialog(strs, 1);
                        }
                    }
                });


        qqTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (App.getInstance().getUsertype().equals("1") && !App.getInstance().getUplevelstatus().equals("0")) {
                            Utils.ToastShort(SetingMeActivity.this, "升级中不允许修改个人资料");
                        } else if (UserAlertDialog()) {
                            editDialog(3, qqTextView.getText().toString());
                        }
                    }
                });

        birthEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resets the stored year first; a stored birthday then overwrites it. This runs
                // before the edit gates, so even a blocked click updates mYear and the stored
                // year.
                App.getInstance().setMeYear(2016);
                String birth = App.getInstance().getBirthday();
                // Assumes the stored birthday is non-null. A value in yyyy-MM-dd form yields its
                // first four characters as the year; a value shorter than four characters would
                // throw here.
                if (!birth.equals("")) {
                    mYear = Integer.parseInt(birth.substring(0, 4));
                    App.getInstance().setMeYear(mYear);
                } else {
                    // With no birthday, mYear becomes the current year, while the value stored in
                    // App keeps the reset year.
                    Calendar ca = Calendar.getInstance();
                    mYear = ca.get(Calendar.YEAR);
                }

                if (App.getInstance().getUsertype().equals("1") && !App.getInstance().getUplevelstatus().equals("0")) {
                    Utils.ToastShort(SetingMeActivity.this, "升级中不允许修改个人资料");
                } else if (UserAlertDialog()) {

                    // The window offers years 1946 through 2016. A picked date arrives as the
                    // String tag of the clicked view.
                    missionWindow = new DateWindowMe(SetingMeActivity.this, 1946, 2016, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (view.getTag() != null) {
                                String date = (String) view.getTag();
                                if (!TextUtils.isEmpty(date)) {
                                    birthEditText.setText(date);
                                    Objectlogin mModel = new Objectlogin();
                                    // The date text is shown as picked, but the server receives it
                                    // with a midnight time appended.
                                    mModel.setBirthday(date + " 00:00:00");
                                    UpdateInfo(mModel);
                                }
                            }
                            // Dismisses whether or not a date came with the click, so a click
                            // without a tag just closes the window.
                            missionWindow.dismiss();
                        }
                    });
                    // Anchored to the bottom of the root layout mainLinearLayout.
                    missionWindow.showAtLocation((View) findViewById(R.id.mainLinearLayout), Gravity.BOTTOM, 0, 0);

                }
            }
        });


        cityTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (App.getInstance().getUsertype().equals("1") && !App.getInstance().getUplevelstatus().equals("0")) {
                            Utils.ToastShort(SetingMeActivity.this, "升级中不允许修改个人资料");
                        } else if (UserAlertDialog()) {

                            // getDics stores its names in mProvinceCityListnew, not in this list.
                            // So unless getProvinceCity has filled this list, every city click
                            // fetches the dictionary again.
                            if (mProvinceCityList != null && mProvinceCityList.size() > 0) {
                                selectDialog(mProvinceCityList, 2);
                            } else {
                                getDics();
                            }
                        }
                    }
                }

        );

        messageTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (App.getInstance().getUsertype().equals("1") && !App.getInstance().getUplevelstatus().equals("0")) {
                            Utils.ToastShort(SetingMeActivity.this, "升级中不允许修改个人资料");
                        } else if (UserAlertDialog()) {

                            editDialog(4, messageTextView.getText().toString());
                        }
                    }
                }
        );

    }

    /**
     * Accepts only retcode "1". It then parses the nested "result" string as ProvinceCity, caches
     * its list and opens the city picker with it. A missing or null retcode ends silently.
     */
    private void getProvinceCity() {
        CopyOfHttpUtil.get(Config.ServerIP + "getProvinceCity.do?SYS_TYPE=ANDROID", "",
                new LoadJsonHttpResponseHandler(this,
                        new LoadDatahandler() {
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
                                            ProvinceCity mProvinceCity = gson.fromJson(response.getString("result"), new TypeToken<ProvinceCity>() {
                                            }.getType());
                                            if (mProvinceCity != null && mProvinceCity.getList() != null && mProvinceCity.getList().size() > 0) {

                                                mProvinceCityList = mProvinceCity.getList();
                                                selectDialog(mProvinceCity.getList(), 2);
                                            }
                                        } else {
                                            // On any other retcode, the server's message is shown
                                            // as is.
                                            Utils.ToastShort(SetingMeActivity.this, response.getString("message"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    Utils.ToastShort(SetingMeActivity.this, "获取数据失败,请检查网络");
                                }

                            }

                            @Override
                            public void onFailure(String error, String message) {
                                super.onFailure(error, message);
                                Utils.ToastShort(SetingMeActivity.this, "获取数据失败,请检查网络");

                            }
                        })
        );
    }

    /**
     * 保存错误信息到文件中
     */
    private void saveCrashInfo2File(String sb) {

        try {
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            long timestamp = System.currentTimeMillis();
            String time = formatter.format(new Date());
            String fileName = "crash-" + time + "-" + timestamp + ".log";
            // Writes nothing when external storage is not mounted.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = "/sdcard/crashdaoseng/";
                File dir = new File(path);
                if (!dir.exists()) {
                    // The mkdirs result is not checked; if the folder cannot be made, the stream
                    // constructor throws and the catch below absorbs it.
                    dir.mkdirs();
                }
                // getBytes uses the platform default charset.
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
            return;
        } catch (Exception e) {
        }
    }

    /**
     * Same retcode handling as getProvinceCity, but it parses ProvinceCitynew and keeps only each
     * item's name for the picker.
     */
    private void getDics() {

        // Uses the gets variant with a fixed second argument instead of a JSON body.
        CopyOfHttpUtil.gets(Config.ServerIP + "getDics.do", "CM005",
                new LoadJsonHttpResponseHandler(this,
                        new LoadDatahandler() {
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
                                            // The raw result text is written to a log file before
                                            // it is parsed; a failed write does not stop the
                                            // parsing.
                                            saveCrashInfo2File(response.getString("result"));
                                            ProvinceCitynew mProvinceCity = gson.fromJson(response.getString("result"), new TypeToken<ProvinceCitynew>() {
                                            }.getType());
                                            if (mProvinceCity != null && mProvinceCity.getList() != null && mProvinceCity.getList().size() > 0) {

                                                mProvinceCityListnew.clear();
                                                for (int i = 0; i < mProvinceCity.getList().size(); i++) {
                                                    // Each list item is cast to Citynewitem, and only
                                                    // its name reaches the dialog.
                                                    String name = ((Citynewitem) mProvinceCity.getList().get(i)).getName();
                                                    mProvinceCityListnew.add(name);
                                                }

                                                selectDialog(mProvinceCityListnew, 2);
                                            }
                                        } else {
                                            Utils.ToastShort(SetingMeActivity.this, response.getString("message"));
                                        }
                                    }
                                } catch (JSONException e) {
                                    Utils.ToastShort(SetingMeActivity.this, "获取数据失败,请检查网络");
                                }

                            }

                            @Override
                            public void onFailure(String error, String message) {
                                super.onFailure(error, message);
                                Utils.ToastShort(SetingMeActivity.this, "获取数据失败,请检查网络");

                            }
                        })
        );
    }


    /**
     * Builds a modal text editor. Position 1 is nickname, 2 real name, 3 qqTextView, 4 email; the
     * position sets the title, the input type and the checks applied on confirm.
     */
    private void editDialog(final int position, String text) {
        View view = View.inflate(this, R.layout.dialog_edit_context2, null);
        mContentEditText = (EditText) view.findViewById(R.id.sendrequest_content2);
        mContentEditText.setEnabled(true);
        mContentEditText.setFocusable(true);
        mContentEditText.setFocusableInTouchMode(true);
        mContentEditText.requestFocus();
        mContentEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        if (position == 3) {
            // Allows digits only, and the 15-character filter matches the upper bound checked on
            // confirm.
            mContentEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            //设置输入长度
            InputFilter[] filters = {new InputFilter.LengthFilter(15)};
            mContentEditText.setFilters(filters);
        } else if (position == 4) {
            // Email allows multi-line input on top of plain text.
            mContentEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        mContentEditText.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.shape_textview_pass));

        final ECAlertDialog alertDialog = new ECAlertDialog(this);

        if (position == 1) {
            alertDialog.setTitle("编辑昵称");
        } else if (position == 2) {
            alertDialog.setTitle("编辑实名");
        } else if (position == 3) {
            alertDialog.setTitle("编辑QQ号码");
        } else if (position == 4) {
            alertDialog.setTitle("编辑邮箱");
        }

        mContentEditText.setHint(text);
        alertDialog.setContentView(view);
        alertDialog.setButton(0, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only hides the keyboard; nothing is saved.
                InputMethodManager(SetingMeActivity.this, mContentEditText);
            }
        });
        alertDialog.setButton(2, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Hides the keyboard before validating, so it closes even when the input is
                // rejected.
                InputMethodManager(SetingMeActivity.this, mContentEditText);
                Objectlogin mModel = new Objectlogin();
                switch (position) {
                    // A nickname is not saved here directly; IsExistsUsername must accept it
                    // first, and that method then saves it.
                    case 1:
                        String nickname = mContentEditText.getText().toString().trim();
                        if (!TextUtils.isEmpty(nickname)) {
                            IsExistsUsername(nickname);
                        } else {
                            Utils.ToastShort(SetingMeActivity.this, "您填写的内容不规范");
                        }
                        break;
                    case 2:
                        String name = mContentEditText.getText().toString().trim();
                        if (!TextUtils.isEmpty(name)) {
                            nameTextView.setText(name);
                            mModel.setUsername(name);
                        } else {
                            Utils.ToastShort(SetingMeActivity.this, "您填写的内容不规范");
                        }
                        break;
                    case 3:
                        String qq = mContentEditText.getText().toString().trim();
                        // Accepts 5 to 15 characters with no leading zero. "12345" passes; "1234"
                        // and "01234" show the toast. The early return skips UpdateInfo.
                        if (TextUtils.isEmpty(qq) || qq.length() < 5 || qq.startsWith("0") || qq.length() > 15) {
                            Utils.ToastShort(SetingMeActivity.this, "请输入正确的QQ号");
                            return;
                        } else {
                            qqTextView.setText(mContentEditText.getText().toString().trim());
                            mModel.setQq(mContentEditText.getText().toString().trim());
                        }
                        break;
                    case 4:
                        String email = mContentEditText.getText().toString().trim();
                        // Emptiness is checked first, then Utils.isEmail decides the format; a
                        // rejected value returns before UpdateInfo.
                        if (TextUtils.isEmpty(email) || !Utils.isEmail(email)) {
                            Utils.ToastShort(SetingMeActivity.this, "请输入正确的邮箱");
                            return;
                        } else {
                            messageTextView.setText(mContentEditText.getText().toString().trim());
                            mModel.setEmail(mContentEditText.getText().toString().trim());
                        }
                        break;

                }

                // The model carries only the fields set in the case above; UpdateInfo adds the
                // user id and token.
                UpdateInfo(mModel);

            }
        });
        // 对话框不可取消，只能通过按钮关闭
        alertDialog.setCanceledOnTouchOutside(false);
        // Together with the line above, this makes the two buttons the only way to close the
        // dialog.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    /**
     * Hides the soft keyboard for the given view's window, but only when the input method reports
     * itself active. Inside this method the type name still refers to the framework class.
     */
    public static void InputMethodManager(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Mode 0 is the avatar source, 1 is sex and 2 is city; each item click acts according to the
     * mode and the picked index.
     */
    private void selectDialog(final List<String> strs, final int positionid) {
        ECListDialog alertDialog = new ECListDialog(SetingMeActivity.this, strs);
        if (positionid == 1) {
            alertDialog.setTitle("选择性别");
        } else if (positionid == 2) {
            alertDialog.setTitle("选择城市");
        } else if (positionid == 0) {
            alertDialog.setTitle("选择头像");
        }
        alertDialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {

            @Override
            public void onDialogItemClick(Dialog d, int position) {
                Objectlogin mModel = new Objectlogin();
                // The first list entry is sent as sex "1"; anything else is sent as "0".
                if (positionid == 1) {
                    sexTextView.setText(strs.get(position));
                    if (strs.get(position).equals("男")) {
                        mModel.setSex("1");
                    } else {
                        mModel.setSex("0");
                    }
                    UpdateInfo(mModel);

                } else if (positionid == 2) {

                    cityTextView.setText(strs.get(position));
                    // The picked city name is sent as the province field.
                    mModel.setProvince(strs.get(position));

                    UpdateInfo(mModel);
                } else if (positionid == 0) {

                    // Index 0 opens the system content picker for images with request code 127.
                    // Any other index builds a camera intent from mCropParams with request code
                    // 128.
                    if (position == 0) {
                        // 相册
                        mCropParams.refreshUri();
                        // Both sources turn cropping on and compression off, which sends the
                        // finished image to onPhotoCropped's upload branch.
                        mCropParams.enable = true;
                        mCropParams.compress = false;
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");
                        startActivityForResult(intent, 127);

                    } else {
                        //拍照
                        mCropParams.refreshUri();
                        mCropParams.enable = true;
                        mCropParams.compress = false;
                        Intent intent = CropHelper.buildCameraIntent(mCropParams);
                        SetingMeActivity.this.startActivityForResult(intent, 128);
                    }


                }
            }
        });
        // Unlike editDialog, this list can be dismissed by touching outside it, and then nothing
        // changes.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();
    }


    /**
     * Required by View.OnClickListener but empty; every view uses its own anonymous listener
     * instead.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Asks the server whether the nickname can be used. Only retcode "1" shows and saves it; any
     * other reply shows the server's message and the nickname text stays unchanged.
     */
    private void IsExistsUsername(final String nickname) {

        final Objectlogin mModel = new Objectlogin();
        mModel.setNickname(nickname);

        CopyOfHttpUtil.get(Config.isExistsUsername, new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this,
                new LoadDatahandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        ExistsUsernameModel mselfModel = gson
                                .fromJson(response.toString(), new TypeToken<ExistsUsernameModel>() {
                                }.getType());
                        if (mselfModel != null && mselfModel.getRetcode().equals("1")) {
                            nicknameTextView.setText(nickname);
                            // Sets the same nickname again on the final model, which UpdateInfo
                            // then completes with the user id and token.
                            mModel.setNickname(nickname);
                            UpdateInfo(mModel);
                        } else {
                            Utils.ToastShort(SetingMeActivity.this, mselfModel.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        super.onFailure(error, message);
                        Utils.ToastShort(SetingMeActivity.this, "获取数据失败,请检查网络");
                    }
                }));
    }


    /**
     * Loads the profile into the views. It has the same skip condition and request as chGetMySelf,
     * but it never closes the screen.
     */
    private void GetMySelf() {

        if (TextUtils.isEmpty(App.getInstance().getUserId_2()) && !TextUtils.isEmpty(App.getInstance().getTokenId())) {
            return;
        }

        Objectlogin mModel = new Objectlogin();
        mModel.setUserid(App.getInstance().getUserId_2());
        mModel.setTokenid(App.getInstance().getTokenId());

        CopyOfHttpUtil.get(Config.getMySelfInfo, new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this,
                new LoadDatahandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);

                        GetMyselfModel mselfModel = gson.fromJson(response.toString(), new TypeToken<GetMyselfModel>() {
                        }.getType());
                        if (mselfModel != null && mselfModel.getResult() != null) {

                            String avatar = mselfModel.getResult().getAvatar();
                            if (!TextUtils.isEmpty(avatar)) {
                                isLinePhoto = true;
                                ImageLoader.getInstance().displayImage(Config.ImageUrl + avatar, iconImageView);
                            }
                            // Stores the avatar path in App even when it is empty, overwriting any
                            // earlier value.
                            App.getInstance().setAvatar(avatar);
                            nicknameTextView.setText(mselfModel.getResult().getNickname());
                            nameTextView.setText(mselfModel.getResult().getUsername());
                            // Sex "1" shows the first option's label and any other non-empty value
                            // shows the second; an empty value clears the view.
                            if (!TextUtils.isEmpty(mselfModel.getResult().getSex())) {
                                if (mselfModel.getResult().getSex().equals("1")) {
                                    sexTextView.setText("男");
                                } else {
                                    sexTextView.setText("女");
                                }
                            } else {
                                sexTextView.setText("");
                            }
                            if (!TextUtils.isEmpty(mselfModel.getResult().getProvince())) {
                                cityTextView.setText(mselfModel.getResult().getProvince());
                            } else {
                                cityTextView.setText("");
                            }
                            // Unlike sex and city, empty qq and email values leave the current
                            // text in place instead of clearing it.
                            if (!TextUtils.isEmpty(mselfModel.getResult().getQq())) {
                                qqTextView.setText(mselfModel.getResult().getQq());
                            }
                            if (!TextUtils.isEmpty(mselfModel.getResult().getEmail())) {
                                messageTextView.setText(mselfModel.getResult().getEmail());
                            }
                            if (!TextUtils.isEmpty(mselfModel.getResult().getBirthday())) {
                                // Only the date part is shown. It is copied into App so that the
                                // birthday click can later read its year.
                                birthEditText.setText(getTime(mselfModel.getResult().getBirthday()));
                                App.getInstance().setBirthday(birthEditText.getText().toString());
                            }

                        } else {
                            Utils.ToastShort(SetingMeActivity.this, "获取数据失败");
                        }

                    }

                    @Override
                    public void onFailure(String error, String message) {
                        super.onFailure(error, message);
                        Utils.ToastShort(SetingMeActivity.this, "获取数据失败,请检查网络");
                    }
                }));
    }


    /**
     * Returns the first 10 characters when there are at least 10, else returns the input
     * unchanged, including null or empty. A 19-character value of the form yyyy-MM-dd HH:mm:ss
     * comes back as yyyy-MM-dd.
     */
    private String getTime(String time) {
        if (!TextUtils.isEmpty(time) && time.length() >= 10) {
            return time.substring(0, 10);
        } else {
            return time;
        }
    }

    /**
     * Sends a partial profile: whatever field the caller set, plus the user id and token added
     * here. On success it copies nickname, name and birthday from the views into App, so callers
     * must set the view text before calling.
     */
    private void UpdateInfo(Objectlogin mModel) {

        mModel.setUserid(App.getInstance().getUserId_2());
        mModel.setTokenid(App.getInstance().getTokenId());

        CopyOfHttpUtil.get(Config.updateMember, new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this,
                false, new LoadDatahandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                UpdateModel mupdeteModel = gson.fromJson(response.toString(), new TypeToken<UpdateModel>() {
                }.getType());
                // Success is the numeric retcode 1. The values copied into App are read from the
                // views, not from the sent model.
                if (mupdeteModel != null && mupdeteModel.getRetcode() == 1) {
                    App.getInstance().setNickname(nicknameTextView.getText().toString());
                    App.getInstance().setUserName(nameTextView.getText().toString());
                    App.getInstance().setBirthday(birthEditText.getText().toString());
                    // Marks the login type as TabFragmentMe after every successful update.
                    App.getInstance().setLoginType("TabFragmentMe");
                } else {
                    Utils.ToastShort(SetingMeActivity.this, mupdeteModel.getMessage());
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
                Utils.ToastShort(SetingMeActivity.this, "修改失败,请检查网络");

            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, including request codes 127 and 128, goes to CropHelper.handleResult,
        // which reports back through the CropHandler callbacks below.
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Clears the crop cache, then stops EventBus delivery before the activity is torn down.
        CropHelper.clearCacheDir();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    /**
     * With compress false, which both pick paths set, a non-empty path starts an upload. With
     * compress true, or with an empty path, the same failure toast is shown.
     */
    @Override
    public void onPhotoCropped(Uri uri) {
        if (!mCropParams.compress) {
            if (!TextUtils.isEmpty(uri.getPath())) {
                AsyncTask<String, Integer, String> task = new UploadImageTask();
                task.execute(uri.getPath());
            } else {
                Toast.makeText(this, "未能有效获取图片", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "未能有效获取图片", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Shows the file size in bytes and logs the path before uploading; an empty path gets the
     * failure toast.
     */
    @Override
    public void onCompressed(Uri uri) {
        if (!TextUtils.isEmpty(uri.getPath())) {
            ToastUtil.showMessage("文件的大小:" + new File(uri.getPath()).length());
            AsyncTask<String, Integer, String> task = new UploadImageTask();
            Log.e(".......", uri.getPath());
            task.execute(uri.getPath());
        } else {
            Toast.makeText(this, "未能有效获取图片", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * A cancelled pick or crop leaves the avatar unchanged with no message.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onFailed(String message) {
        Toast.makeText(this, "未能有效获取图片", Toast.LENGTH_LONG).show();
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        // The library starts its intents through this activity, so the results return to
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Uploads one image file off the main thread and returns the server's response text, or "" on
     * any miss; onPostExecute parses it on the main thread.
     */
    class UploadImageTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            UploadImage ui = new UploadImage();
            // A missing argument or a file that does not exist returns "" without a request.
            if (params.length > 0) {
                File imageFile = new File(params[0]);
                if (imageFile.exists()) {

                    MissionParams uUserDate = new MissionParams();
                    uUserDate.setUserid(App.getInstance().getUserId_2());
                    // The upload metadata is the JSON of the user id plus type "1".
                    uUserDate.setType("1");
                    String gson = new Gson().toJson(uUserDate);
                    String s = ui.post(Config.ImageServer, null, imageFile, gson);
                    // A null or empty reply is turned into "", which onPostExecute reports as an
                    // upload failure.
                    if (s != null && s.length() > 0) {
                        return s;
                    }
                }
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result)) {
                // Uses the activity's shared gson field; the local String of the same name exists
                // only in doInBackground.
                ResultModel mResultModel = gson.fromJson(result.toString(), new TypeToken<ResultModel>() {
                }.getType());
                // Only a reply with a non-empty photo path updates the avatar. A non-empty reply
                // without one changes nothing and shows no toast.
                if (mResultModel != null && mResultModel.getResult() != null
                        && !TextUtils.isEmpty(mResultModel.getResult().getPhoto())) {
                    isPhoto = true;
                    // The new path goes into App and the image view; no UpdateInfo call follows,
                    // so the upload reply alone supplies the path.
                    App.getInstance().setAvatar(mResultModel.getResult().getPhoto());
                    ImageLoader.getInstance().displayImage(Config.ImageUrl + mResultModel.getResult().getPhoto(), iconImageView);
                }
            } else {
                Utils.ToastShort(SetingMeActivity.this, "图片上传失败");
            }
        }
    }

}
