/*
 * Collects a remark of up to 100 characters and submits one of three task requests chosen by the
 * integer "Type" extra: 1 cancels the task, 2 confirms that a photo was received, and 3 closes the
 * task with optional pictures. Pictures come from the gallery or camera through CropHelper and are
 * kept in the PicSelectAdapter grid. On a Type 3 submit with pictures, UploadImageTask uploads
 * them one at a time, appending each returned photo name to picPathList. After the last upload,
 * saveTaskApply posts the remark and that list. A successful request sets RESULT_OK with a
 * "status" extra.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.PicSelectAdapter;
import com.dalreria.dosing.dao.TaskInfo;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.PicSelectModel;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.net.UploadImage;
import com.dalreria.dosing.utils.DBHelper;
import com.dalreria.dosing.utils.ImageCompress;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.ECProgressDialog;
import com.dalreria.dosing.widgets.NavigationBar;
import com.dalreria.xdialog.ECListDialog;

import de.greenrobot.event.EventBus;

import im.ContactSqlManager;
import im.ConversationSqlManager;
import im.GroupMemberSqlManager;
import im.GroupNoticeSqlManager;
import im.GroupSqlManager;
import im.IMChattingHelper;
import im.IMessageSqlManager;
import im.ImgInfoSqlManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CropHandler so that CropHelper can read mCropParams, start pick intents through
 * handleIntent and return the picked image through onPhotoCropped or onCompressed. As an
 * OnClickListener it only hides the keyboard when the root layout is tapped.
 */
public class AbandonActivity extends Activity implements CropHandler,View.OnClickListener {

    /**
     * Read from the "Type" extra, with -1 when absent. For any value other than 1, 2 or 3, the OK
     * button does nothing, and initNavigationBar sets no title or hint.
     */
    private int Type;
    /**
     * Sent as the task id in the cancel and confirm requests. saveTaskApply does not send it.
     */
    private String Taskid;
    /**
     * Sent with every request. It is also the key used to delete this task's row from the local
     * DBHelper table.
     */
    private String Linkid;

    private EditText remarkEditText;
    private TextView okTextView;
    private TextView hinttextTextView;

    private ImageView photoImageView;
    private GridView picGirdView;
    private PicSelectAdapter mPicSelectAdapter;

    /**
     * Created once in onCreate. Its Uri is refreshed before each pick so that a new image does not
     * reuse the previous target.
     */
    CropParams mCropParams;

    /**
     * Created lazily by ChecksaveTaskApply. dismissPostingDialog sets it back to null, so each
     * submit builds a fresh dialog.
     */
    private ECProgressDialog mPostingdialog;

    private String path;
    /**
     * Written on UploadImageTask's background thread for each upload. It holds the source image
     * Uri; scaledFile holds the compressed copy that is actually posted.
     */
    private Uri uris;
    private File scaledFile;

    /**
     * When true, a successful cancel also deletes the local task row keyed by Linkid.
     */
    private boolean ZXZ_Type = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utils.s=true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abandon_activity);

        // Paired with unregister in onDestroy. While registered, any UIEvent posted, whatever its
        // name, finishes this activity through onEventMainThread.
        EventBus.getDefault().register(this);

        mCropParams = new CropParams(this);

        // Taps on the root layout go to onClick, which hides the soft keyboard.
        findViewById(R.id.allLinearLayout).setOnClickListener(this);

        Type = getIntent().getIntExtra("Type",-1);
        Taskid = getIntent().getStringExtra("Taskid");
        Linkid = getIntent().getStringExtra("Linkid");
        ZXZ_Type = getIntent().getBooleanExtra("ZXZ_Type", false);

        remarkEditText = (EditText) findViewById(R.id.remarkEditText);
        okTextView = (TextView) findViewById(R.id.okTextView);
        hinttextTextView = (TextView) findViewById(R.id.hinttextTextView);

        // Three watchers end up on this field: this one (counter and trimming), the one added
        // below (type-specific toast) and the one added in initNavigationBar (truncation). All of
        // them run on every edit, in the order they were registered.
        remarkEditText.addTextChangedListener(mTextWatcher);

        photoImageView = (ImageView) findViewById(R.id.photoImageView);
        picGirdView = (GridView) findViewById(R.id.picGirdView);

        mPicSelectAdapter = new PicSelectAdapter(this);
        picGirdView.setAdapter(mPicSelectAdapter);


        // Types 1 and 2 validate inside cancleTask and confirmTaskPhoto. Type 3 validates here
        // because saveTaskApply performs no checks of its own.
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Type==1){

                    cancleTask();

                } else if (Type==2){
                    confirmTaskPhoto();
                }else if (Type==3) {

                    // The empty check uses trimmed text, but the limit uses the raw length. For
                    // example, "  abc  " passes the empty check and counts as 7 characters toward
                    // the 100 limit.
                    String recordcontent = remarkEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(recordcontent)) {
                        Utils.ToastShort(AbandonActivity.this, "请输入结单说明");
                    } else if (remarkEditText.getText().length()>100){
                        Utils.ToastShort(AbandonActivity.this, "结单说明文字不能超过100字");
                    }
                    else if (TextUtils.isEmpty(recordcontent)||remarkEditText.getText().length()>100){
                    }
                    else {

                        // The add-picture button is shown again before submitting, because
                        // setAndUpdatePic hides it once the grid holds any picture.
                        photoImageView.setVisibility(View.VISIBLE);
                        // With pictures, the upload chain runs first and calls saveTaskApply after
                        // the last upload. Without pictures, the request goes out at once, and
                        // picPathList is still empty because no chain has run.
                        if (mPicSelectAdapter.getlist().size() > 0) {
                            ChecksaveTaskApply();
                        }
                        else {
                            saveTaskApply();
                        }
                    }
                }

            }
        });

        photoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of -1 tells setAndUpdatePic to append the next picked image as a new
                // grid item.
                positionid = -1;
                photoDialog();
            }
        });

        picGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped index so that the next picked image replaces that grid item
                // instead of adding one.
                positionid = position;
                photoDialog();
            }
        });



        // Only shows a toast naming the current type's limit when the text exceeds 100 characters.
        // It does not shorten the text; the other two watchers do that.
        remarkEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (Type==1){
                    if (remarkEditText.getText().length() > 100) {
                        Utils.ToastShort(AbandonActivity.this, "放弃说明文字不能超过100字");
                    }
                }
                else if(Type==2) {
                    if (remarkEditText.getText().length() > 100) {
                        Utils.ToastShort(AbandonActivity.this, "收画说明文字不能超过100字");
                    }
                }
                else if(Type==3){
                    if (remarkEditText.getText().length() > 100) {
                        Utils.ToastShort(AbandonActivity.this, "结单说明文字不能超过100字");
                    }
                }
            }
        });

        initNavigationBar();
    }

    /**
     * EventBus calls this on the main thread for every UIEvent. That includes "app_finish", which
     * exitlogin in this same activity posts, so the activity also finishes itself that way.
     */
    public void onEventMainThread(UIEvent event) {
        finish();
    }

    /**
     * Shows the account-locked toast, clears JPush notifications and stops push. It then clears
     * both preference stores and resets the IM helpers. Next it broadcasts "app_finish" to every
     * subscriber, and finally opens LoginActivity.
     */
    public void exitlogin(){
        Utils.ToastShort(this,"您的帐号已被锁定,请重新登录".toString());
        JPushInterface.clearAllNotifications(getApplicationContext());
        JPushInterface.stopPush(getApplicationContext());
        App.getInstance().getSPUtil().clear();
        App.getInstance().SPClear();
        release();
        EventBus.getDefault().post(new UIEvent("app_finish"));
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Static, so it needs no activity instance. It destroys the chat helper and then resets each
     * IM SQL manager in the order listed.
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
     * Sets the title and hint for the current Type. Only Type 3 shows the add-picture button here.
     * The left back button, reported as button 1, finishes the activity.
     */
    private void initNavigationBar(){

            NavigationBar mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
            if (Type == 1){
            mNavBar.setTitle("放弃说明");
            remarkEditText.setHint("为了我们更好的事业前景,请填写您的放弃原因。请慎重操作,请先电话联系发单人进行沟通。(100字以内)");
        } else if (Type==2){
            mNavBar.setTitle("收画说明");
            remarkEditText.setHint("请填写收画确认说明(100字以内)");
        }else if (Type==3){
            mNavBar.setTitle("结单说明");
            photoImageView.setVisibility(View.VISIBLE);
            remarkEditText.setHint("请填写结单确认说明(100字以内)");
        }
        mNavBar.setLeftBack();
        mNavBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int button) {
                if (button == 1) {
                    finish();
                }
            }
        });

        // Enforces the 100-character cap. If the caret is at or past 100, the text is cut to its
        // first 100 characters and the caret is placed at the end. Otherwise, only the character
        // just before the caret is removed. For example, typing one character at caret 50 into 100
        // characters gives 101 and a caret at 51, and delete(50, 51) removes the typed character.
        remarkEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                int editStart = remarkEditText.getSelectionStart();

                // temp is non-null here because onTextChanged always runs before afterTextChanged
                // for the same edit.
                if(temp.length() > 100) {
                    Utils.ToastShort(AbandonActivity.this, "输入内容不能超过100字");
                    if(editStart>=100){
                        // setText fires every watcher again. That nested pass stops because the
                        // new text is exactly 100 characters long.
                        remarkEditText.setText(s.subSequence(0, 100));
                        remarkEditText.setSelection(100);
                    }
                    else {
                        int index = remarkEditText.getSelectionStart();
                        Editable editable = remarkEditText.getText();
                        editable.delete(index-1, index);
                    }
                }
            }
        });

    }

    //取消任务
    private void cancleTask(){
        // Rejects empty trimmed text and raw text over 100 characters. It then sends the user id,
        // token, task id, link id and remark as Gson JSON to cancleTask.do.
        String recordcontent = remarkEditText.getText().toString().trim();
        if (TextUtils.isEmpty(recordcontent)) {
            Utils.ToastShort(this, "请输入放弃原因");
        } else if (remarkEditText.getText().length()>100){
            Utils.ToastShort(AbandonActivity.this, "放弃说明文字不能超过100字");
        }else {

            MissionParams mModel = new MissionParams();
            mModel.setUserid(App.getInstance().getUserId_2());
            mModel.setTokenid(App.getInstance().getTokenId());
            mModel.setTaskid(Taskid);
            mModel.setLinkid(Linkid);
            mModel.setRecordcontent(recordcontent);
            HttpUtil.get(Config.ServerIP + "cancleTask.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(final JSONObject response) {
                    super.onSuccess(response);
                    try {
                        // The server message is shown for every parsed response before retcode is
                        // checked. If "message" is missing, getString throws, and the generic
                        // data-error toast is shown instead.
                        Utils.ToastShort(AbandonActivity.this, response.getString("message").toString());
                        if (!response.isNull("retcode")) {
                            if (response.getString("retcode").equals("1")) {
                                // The local task row is removed only when the caller passed
                                // ZXZ_Type true.
                                if (ZXZ_Type) {
                                    DBHelper.getInstance(AbandonActivity.this).deleteTaskInfoListName(Linkid);
                                }
                                Intent intent = new Intent();
                                intent.putExtra("status",2);
                                setResult(RESULT_OK, intent);
                                 exitlogin();
                            }
                        }
                    } catch (JSONException e) {
                        Utils.ToastShort(AbandonActivity.this, "数据异常请稍后重试".toString());
                    }
                }

                @Override
                public void onFailure(String error, String message) {
                    super.onFailure(error, message);
                }
            }));
        }
    }

    //完成任务-已放画结单
    private void saveTaskApply(){
        // Performs no validation; the OK handler has already checked the remark. It sends the link
        // id, picture list, remark and applytype "1", but no task id.
        String recordcontent = remarkEditText.getText().toString().trim();
            MissionParams mModel = new MissionParams();
            mModel.setUserid(App.getInstance().getUserId_2());
            mModel.setTokenid(App.getInstance().getTokenId());
            mModel.setLinkid(Linkid);
            // Drops the trailing comma added by UploadImageTask. For example, "a.jpg,b.jpg,"
            // becomes "a.jpg,b.jpg". An empty list has no comma and is sent as "".
            if (picPathList.endsWith(",")){
                String picpath = picPathList.substring(0, picPathList.length() - 1);
                Log.e("picpath",picpath+"   2");
                mModel.setPicurl(picpath);
            }else{
                Log.e("picpath",picPathList+"   3");
                mModel.setPicurl(picPathList);
            }

            mModel.setRecordcontent(recordcontent);
            mModel.setApplytype("1");
            HttpUtil.get(Config.ServerIP + "saveTaskApply.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(final JSONObject response) {
                    super.onSuccess(response);
                    try {
                        if (!response.isNull("retcode")) {
                            if (response.getString("retcode").equals("1")) {
                                // On success the cached local task row for Linkid is always
                                // deleted, regardless of ZXZ_Type.
                                DBHelper.getInstance(AbandonActivity.this).deleteTaskInfoListName(Linkid);

                                Intent intent = new Intent();
                                intent.putExtra("status",0);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                            else {
                                Utils.ToastShort(AbandonActivity.this, response.getString("message").toString());
                            }
                        }
                        Utils.ToastShort(AbandonActivity.this, response.getString("message").toString());
                    } catch (JSONException e) {
                        Utils.ToastShort(AbandonActivity.this, "数据异常请稍后重试".toString());
                    }
                }



                @Override
                public void onFailure(String error, String message) {
                    super.onFailure(error, message);
                }
            }));

    }

    /**
     * Requires at least one picture in the adapter, because it reads index 0. It resets number and
     * picPathList so a repeated submit starts from an empty list, then starts the first
     * UploadImageTask. Each task's onPostExecute starts the next one.
     */
    private void ChecksaveTaskApply(){
        // Not cancelable, so the dialog stays up while the upload chain runs. UploadImageTask
        // dismisses it on failure or after the last picture is uploaded.
        if (mPostingdialog == null) {
            mPostingdialog = new ECProgressDialog(this, "图片正在上传");
        }
        mPostingdialog.setCancelable(false);
        mPostingdialog.show();
        number = 0;
        picPathList = "";
        AsyncTask<String, Integer, String> task = new UploadImageTask();
        // Each press uploads every picture again, from index 0.
        task.execute(mPicSelectAdapter.getlist().get(number).getPath());

        path = mPicSelectAdapter.getlist().get(number).getPath();
    }


    //收画确认-已完成
    private void confirmTaskPhoto(){

        // Uses the same empty and length checks as cancleTask. On retcode "1" it returns status 0
        // and finishes without touching the local database. Any other retcode, or a missing one,
        // shows the server message.
        String recordcontent = remarkEditText.getText().toString().trim();
        if (TextUtils.isEmpty(recordcontent)) {
            Utils.ToastShort(this, "请输入收画说明");
        }else if (remarkEditText.getText().length()>100){
            Utils.ToastShort(AbandonActivity.this, "收画说明文字不能超过100字");
        } else
        {

            MissionParams mModel = new MissionParams();
            mModel.setUserid(App.getInstance().getUserId_2());
            mModel.setTokenid(App.getInstance().getTokenId());
            mModel.setTaskid(Taskid);
            mModel.setLinkid(Linkid);
            mModel.setRecordcontent(recordcontent);
            HttpUtil.get(Config.ServerIP + "confirmTaskPhoto.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(final JSONObject response) {
                    super.onSuccess(response);
                    try {
                        if (!response.isNull("retcode")) {
                            if (response.getString("retcode").equals("1")) {
                            Intent intent = new Intent();
                            intent.putExtra("status",0);
                            setResult(RESULT_OK, intent);
                            finish();
                            }
                            else {
                                Utils.ToastShort(AbandonActivity.this, response.getString("message").toString());
                            }
                        }
                        else {
                            Utils.ToastShort(AbandonActivity.this, response.getString("message").toString());
                        }
                    } catch (JSONException e) {
                        Utils.ToastShort(AbandonActivity.this, "数据异常请稍后重试".toString());
                    }
                }

                @Override
                public void onFailure(String error, String message) {
                    super.onFailure(error, message);
                }
            }));
        }
    }


    //根据任务ID获取缓存数据
    private void getBufferTaskBylinkid() {

        MissionParams mModel = new MissionParams();
        mModel.setUserid(App.getInstance().getUserId_2());
        mModel.setTokenid(App.getInstance().getTokenId());
        mModel.setLinkid(Linkid);
        mModel.setLbsx(App.getInstance().getY());
        mModel.setLbsy(App.getInstance().getX());
        HttpUtil.get(Config.ServerIP + "getBufferTaskBylinkid.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
                Utils.ToastShort(AbandonActivity.this,"收画成功,正在获取缓存数据");
            }

            @Override
            public void onSuccess(final JSONObject response) {
                super.onSuccess(response);
                try {
                    if (!response.isNull("retcode")) {
                        if (response.getString("retcode").equals("1")) {
                            TaskInfo taskItem = new TaskInfo();
                            taskItem.setCid(Linkid);
                            taskItem.setTaskid(Taskid + "=" + App.getInstance().getUserId_2());
                            taskItem.setJosn(response.toString());
                            DBHelper.getInstance(AbandonActivity.this).addToTaskInfoTable(taskItem);
                            UIEvent mUIEvent = new UIEvent("Task_Info_Ca");
                            mUIEvent.setId(Linkid);
                            EventBus.getDefault().post(mUIEvent);
                            Intent intent = new Intent();
                            intent.putExtra("status",0);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        else {
                            Utils.ToastShort(AbandonActivity.this, response.getString("message").toString());
                        }
                    }
                    else {
                        Utils.ToastShort(AbandonActivity.this, response.getString("message").toString());
                    }
                } catch (JSONException e) {
                    Utils.ToastShort(AbandonActivity.this, "数据异常请稍后重试".toString());
                }
            }



            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
            }
        }));
    }


    //选择图片弹出框
    private void photoDialog() {
        // Item 0 opens the gallery through ACTION_GET_CONTENT; any other item opens the camera
        // through CropHelper. Both paths turn off cropping and compression, then deliver the
        // result through onActivityResult and CropHelper to setAndUpdatePic.
        List<String> strs = new ArrayList<String>();
        strs.add("相册");
        strs.add("拍照");
        ECListDialog alertDialog = new ECListDialog(this, strs);
        alertDialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(Dialog d, int position) {
                if (position == 0) {
                    // 打开本地相册选择图片
                    mCropParams.refreshUri();
                    mCropParams.enable = false;
                    mCropParams.compress = false;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(intent, 127);

                } else {
                    // 拍照
                    mCropParams.refreshUri();
                    mCropParams.enable = false;
                    mCropParams.compress = false;
                    Intent intent = CropHelper.buildCameraIntent(mCropParams);
                    startActivityForResult(intent, 128);
                }
            }
        });
        // Cancelling leaves positionid as the tap set it. Both ways of opening this dialog set
        // positionid before showing it.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    /**
     * Shows a live character count and removes input past 100 characters. editStart and editEnd
     * are fields, so a nested run of this watcher overwrites them.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        private CharSequence       temp;
        private int                editStart;  //  选择的字符
        private int                editEnd;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            editStart = remarkEditText.getSelectionStart();
            editEnd = remarkEditText.getSelectionEnd();

            // The counter is hidden for empty text. Otherwise it shows the full untrimmed length,
            // spaces included.
            if (temp.length() == 0){
                hinttextTextView.setVisibility(View.GONE);
            }else {
                hinttextTextView.setVisibility(View.VISIBLE);
            }
            hinttextTextView.setText("您输入了" + temp.length() + "个字符");

            if (temp.length() > 100) {
                Toast.makeText(AbandonActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                // Deletes from one position before the caret to the selection end, which for a
                // plain typed character removes only that character.
                s.delete(editStart - 1, editEnd);
                // The caret is copied to a local first, because setText below runs this watcher
                // again and overwrites the editStart field.
                int tempSelection = editStart;
                remarkEditText.setText(s);
                remarkEditText.setSelection(tempSelection);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result, gallery or camera, goes to CropHelper, which then calls back the
        // CropHandler methods below.
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Removes CropHelper's cached image files and stops EventBus delivery before the activity
        // is torn down.
        CropHelper.clearCacheDir();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public CropParams getCropParams() {
        // CropHelper reads the Uri and the enable and compress flags from here when it handles a
        // result.
        return mCropParams;
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        // Results with a null Uri or an empty path are ignored, and the grid is left unchanged.
        if (uri!=null && !TextUtils.isEmpty(uri.getPath())){
            // 在这里你已经有了裁切好的图片,根据你的需求进行处理
            setAndUpdatePic(uri);
        }
    }

    @Override
    public void onCompressed(Uri uri) {
        if (uri!=null && !TextUtils.isEmpty(uri.getPath())){
            // 如果你在CorpParams里将enable设为false，或不设置，那么不会进行裁切，而是得到压缩后的图片
            setAndUpdatePic(uri);
        }
    }

    /***
     * 用uri的路径替换所选图片或添加新图片，并刷新列表。
     *
     * @param uri
     */
    private void setAndUpdatePic(Uri uri){
        // Resets positionid after a replacement, so the next pick appends unless a grid item is
        // tapped again. Once any picture exists, the add button is hidden. From then on, picks
        // only replace grid items until a submit shows the button again.
        if (positionid!=-1){
            mPicSelectAdapter.getItem(positionid).setPath(uri.getPath());
            mPicSelectAdapter.notifyDataSetChanged();
            positionid = -1;
        }else
        {
            PicSelectModel mModel = new PicSelectModel();
            mModel.setPath(uri.getPath());
            mPicSelectAdapter.addItem(mModel);
            mPicSelectAdapter.notifyDataSetChanged();
        }

        if (mPicSelectAdapter.getCount()>=1){
            photoImageView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onCancel() {

    }

    @Override
    public void onFailed(String message) {
        Toast.makeText(this,"未能有效获取图片",Toast.LENGTH_LONG).show();
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        // CropHelper starts its own follow-up intents through the host activity, so their results
        // also come back to onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    private void dismissPostingDialog() {
        // The field is set to null after dismissing, so ChecksaveTaskApply creates a new dialog on
        // the next submit.
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the root layout is registered with this listener, so every other id falls through
        // to default.
        switch (v.getId()) {
            case R.id.allLinearLayout:
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            default:
                break;
        }
    }

    /**
     * One instance uploads one picture. onPostExecute starts a new instance for the next index,
     * because an AsyncTask can be executed only once.
     */
    class UploadImageTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(final String... params) {

            // Returns "" when no path is given, the file does not exist or the server reply is
            // null or empty. onPostExecute treats "" as a failed upload.
            if (params.length > 0) {
                final File imageFile = new File(params[0]);
                if (imageFile.exists()) {
                    UploadImage ui = new UploadImage();
                    MissionParams uUserDate = new MissionParams();
                    uUserDate.setUserid(App.getInstance().getUserId_2());
                    uUserDate.setType("22");
                    String gson = new Gson().toJson(uUserDate);
                    uris = Uri.fromFile(imageFile);
                    // The compressed file from ImageCompress.scal, not the original, is what gets
                    // posted.
                    scaledFile = ImageCompress.scal(uris);
                    BitmapFactory.decodeFile(scaledFile.getAbsolutePath());
                    float originSize = new File((uris.getPath())).length() / 1024f / 1024f;
                    float compressSize = scaledFile.length() / 1024f;
                    String response = ui.post(Config.ImageServer, null, scaledFile, gson);
                    Log.e("pic",""+String.valueOf(scaledFile));
                    // Overwritten by each upload, so after the chain the App holds the local path
                    // of the last compressed picture.
                    App.getInstance().setPicurl(""+String.valueOf(scaledFile));
                    if (response != null && response.length() > 0) {
                        return response;
                    }
                }
            }
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (TextUtils.isEmpty(s)) {
                Utils.ToastShort(AbandonActivity.this, "图片上传失败");
                dismissPostingDialog();
            } else {
                try {
                    JSONObject mJSONObject = new JSONObject(s);
                    // A reply counts as a success only in the shape {"result":{"photo":...}}. Any
                    // other shape, or unparsable text, dismisses the dialog and stops the chain,
                    // and the remaining pictures are not uploaded.
                    if (!mJSONObject.isNull("result")) {
                        mJSONObject = mJSONObject.getJSONObject("result");
                        if (!mJSONObject.isNull("photo")) {
                            // number advances only after a success. With 3 pictures: after the
                            // first upload number is 1 and index 1 is uploaded next. After the
                            // third, number is 3, which equals the size, so the request is
                            // submitted.
                            number++;
                            // Builds a list such as "p1,p2,p3,"; saveTaskApply strips the final
                            // comma.
                            picPathList = picPathList + mJSONObject.getString("photo") + ",";

                            // 依次上传剩余图片，全部完成后提交结单
                            if (number<mPicSelectAdapter.getlist().size()){
                                AsyncTask<String, Integer, String> task = new UploadImageTask();
                                task.execute(mPicSelectAdapter.getlist().get(number).getPath());
                            }
                            else
                            {
                                // Shows the add button again and dismisses the dialog before
                                // submitting, so a failed submit leaves the screen usable for
                                // another try.
                                photoImageView.setVisibility(View.VISIBLE);
                                dismissPostingDialog();
                                saveTaskApply();
                            }
                        }
                        else
                        {
                            Utils.ToastShort(AbandonActivity.this, "图片上传失败");
                            dismissPostingDialog();
                        }
                    }
                    else
                    {
                        Utils.ToastShort(AbandonActivity.this, "图片上传失败");
                        dismissPostingDialog();
                    }
                } catch (JSONException e) {
                    Utils.ToastShort(AbandonActivity.this, "图片上传失败");
                    dismissPostingDialog();
                }
            }
        }
    }

    /**
     * -1 means the next picked image is appended; any other value is the grid index to replace.
     */
    int positionid = -1;
    /**
     * During an upload chain, this is both the index of the picture being uploaded and the count
     * already uploaded.
     */
    int number = 0;
    /**
     * Comma-terminated photo names returned by the image server, reset by ChecksaveTaskApply at
     * the start of each chain.
     */
    String picPathList = "";

}
