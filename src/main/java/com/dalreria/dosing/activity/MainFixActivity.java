/*
 * Lets the user report a fault on one dosing machine and submit it with up to three photos. The
 * machine details come from Intent extras, and the fault-type and damage-degree options come from
 * the server. Photos are picked from the gallery or camera through CropHelper, and its results
 * arrive in the CropHandler callbacks, which add or replace grid items. On confirmation,
 * UploadImageTask uploads the photos one at a time, each finished task starting the next. They
 * share number and picPathList, and after the last photo saveFramediaReportrepair posts the
 * report. EventBus is registered in onCreate and unregistered in onDestroy, and any UIEvent closes
 * the screen.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.PicSelectAdapter;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.PicSelectModel;
import com.dalreria.dosing.model.ReportRepair;
import com.dalreria.dosing.net.CopyOfHttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.net.UploadImage;
import com.dalreria.dosing.utils.ImageCompress;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.ECProgressDialog;
import com.dalreria.dosing.widgets.NavigationBar;
import com.dalreria.xdialog.ECAlertDialog;
import com.dalreria.xdialog.ECListDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报修
 * <p/>
 * 1.用来报修设备问题 2.用来提交报修信息
 */
public class MainFixActivity extends Activity implements CropHandler {
    /**
     * Its listener is attached in initListener, where button type 1 closes the screen.
     */
    private NavigationBar mNavBar;
    private TextView addTextView;// 投料机地址
    private TextView numTextView;// 投料机编号
    private TextView pointTextView;// 投料机点位
    private EditText contentEditText;// 报修内容
    /**
     * Read from the "framediano" Intent extra and sent unchanged as the machine identifier in the
     * saved report.
     */
    private String framediano;// 投料机编号

    private TextView fixtypeTextView;// 故障类型
    private TextView brokeTextView;// 损坏程度
    private ImageView addImageView;// 添加照片

    private PicSelectAdapter mPicSelectAdapter;
    private GridView picGirdView;// 照片层
    private LinearLayout allLinearLayout;// 所有

    /**
     * Option lists for the two pickers. It stays null until getReportRepairSource succeeds with
     * both lists non-empty, and while it is null the fault-type and damage pickers do not open.
     */
    private ReportRepair mReportRepairs;

    // 图片裁切压缩
    CropParams mCropParams;
    /**
     * Created on the first confirmed submission with photos. dismissPostingDialog sets it back to
     * null, so the next submission builds a new one.
     */
    private ECProgressDialog mPostingdialog;

    /**
     * Both are written on the upload task's background thread and are read only inside
     * doInBackground.
     */
    private File scaledFile;
    private Uri uris;

    /**
     * Index of the photo being uploaded. It is reset to 0 before the first upload and raised by
     * one after each successful upload.
     */
    private int number = 0;
    /**
     * Uploaded server photo paths, each followed by a comma. For example, uploads returning a and
     * b leave "a,b,", and the trailing comma is dropped when the report is saved.
     */
    private String picPathList = "";
    /**
     * A value of -1 means the next picked photo is appended. Any other value is the grid position
     * whose photo it replaces.
     */
    int positionid = -1;

    // 获取故障类型
    private void getReportRepairSource() {
        // No fields are set on this request model, so its empty JSON form is sent with the query.
        MissionParams mModel = new MissionParams();
        CopyOfHttpUtil.get(Config.ServerIP + "getReportRepairSource.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel),
                new LoadJsonHttpResponseHandler(this, true, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        try {
                            // If the response has no retcode, nothing happens and no message is
                            // shown.
                            if (!response.isNull("retcode")) {
                                String status = response.getString("retcode");
                                // Only "1" counts as success. Any other code shows the server's
                                // own message.
                                if (status.equals("1")) {
                                    ReportRepair mReportRepair = new Gson().fromJson(response.getString("result"),
                                            new TypeToken<ReportRepair>() {
                                            }.getType());
                                    // Both lists must have at least one entry, because the first
                                    // entry of each is shown as the default. Otherwise
                                    // mReportRepairs stays unset and an error toast appears.
                                    if (mReportRepair != null && mReportRepair.getList() != null
                                            && mReportRepair.getList2() != null && mReportRepair.getList().size() > 0
                                            && mReportRepair.getList2().size() > 0) {
                                        mReportRepairs = mReportRepair;
                                        // Pre-selects the first fault type and the first damage
                                        // degree.
                                        fixtypeTextView.setText(mReportRepair.getList().get(0).getName());
                                        brokeTextView.setText(mReportRepair.getList2().get(0).getName());
                                    } else {
                                        Utils.ToastShort(MainFixActivity.this, "数据获取异常,请重试!");
                                    }
                                } else {
                                    Utils.ToastLong(MainFixActivity.this, response.getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            Utils.ToastShort(MainFixActivity.this, "数据获取异常,请重试!");
                        }
                    }

                    @Override
                    public void onFailure(String error, String errstr) {
                        super.onFailure(error, errstr);
                    }
                }));
    }

    // 提交报修信息
    private void saveFramediaReportrepair() {
        // Builds the payload from the logged-in session, the Intent's machine id, the typed
        // content and the collected photo paths.
        MissionParams mModel = new MissionParams();
        mModel.setUserid(App.getInstance().getUserId_2());
        mModel.setTokenid(App.getInstance().getTokenId());
        mModel.setFramediano(framediano);
        mModel.setReportcontent(contentEditText.getText().toString());
        // Strips the one trailing comma, so "a,b," becomes "a,b". When no photos were uploaded,
        // the empty string is sent as it is.
        if (picPathList.endsWith(",")) {
            String picpath = picPathList.substring(0, picPathList.length() - 1);
            Log.e("picpath", picpath + "   2");
            mModel.setPicurl(picpath);
        } else {
            Log.e("picpath", picPathList + "   3");
            mModel.setPicurl(picPathList);
        }
        // Fault type and damage degree are sent as the text shown in the views, not as indexes
        // into the option lists.
        mModel.setReporttype(fixtypeTextView.getText().toString());
        mModel.setDamagedegree(brokeTextView.getText().toString());
        CopyOfHttpUtil.get(Config.ServerIP + "saveFramediaReportrepair.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel),
                new LoadJsonHttpResponseHandler(this, new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        // Closes the progress dialog that stayed open through the photo uploads.
                        // With no photos, no dialog is showing and the call does nothing.
                        dismissPostingDialog();
                        try {
                            if (!response.isNull("retcode")) {
                                String status = response.getString("retcode");
                                if (status.equals("1")) {
                                    Utils.ToastLong(MainFixActivity.this, "提交成功");
                                    // The screen closes only on retcode "1". Any other result
                                    // keeps it open so the user can submit again.
                                    MainFixActivity.this.finish();
                                } else {
                                    Utils.ToastLong(MainFixActivity.this, "提交失败");
                                }
                            }
                        } catch (JSONException e) {
                            Utils.ToastLong(MainFixActivity.this, "提交失败");
                        }
                    }

                    @Override
                    public void onFailure(String error, String errstr) {
                        super.onFailure(error, errstr);
                        // On a network failure the screen stays open and only the progress dialog
                        // is closed.
                        dismissPostingDialog();
                    }
                }));
    }

    /**
     * Called by EventBus on the main thread for every posted UIEvent, whatever it contains, and it
     * closes this screen.
     */
    public void onEventMainThread(UIEvent event) {
        MainFixActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fix);
        // Paired with the unregister in onDestroy, so the activity stops receiving events once it
        // is destroyed.
        EventBus.getDefault().register(this);

        // The same CropParams instance is handed to CropHelper through getCropParams and set up
        // again before each photo pick.
        mCropParams = new CropParams(this);

        allLinearLayout = (LinearLayout) findViewById(R.id.allLinearLayout);
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        TextView name = (TextView) findViewById(R.id.name);
        TextView time = (TextView) findViewById(R.id.time);
        // Shows the user's nickname, falling back to the phone number when the nickname is empty.
        if (!TextUtils.isEmpty(App.getInstance().getNickname())) {
            name.setText(App.getInstance().getNickname());
        } else {
            name.setText(App.getInstance().getPhone());
        }

        // The time shown is when the screen opened. It is for display only and is not sent with
        // the report.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        time.setText(formatter.format(new Date()));

        addTextView = (TextView) findViewById(R.id.addTextView);
        numTextView = (TextView) findViewById(R.id.numTextView);
        pointTextView = (TextView) findViewById(R.id.pointTextView);
        // Address, number and point come from the "add", "num" and "path" extras and are only
        // displayed.
        addTextView.setText(getIntent().getStringExtra("add"));
        numTextView.setText(getIntent().getStringExtra("num"));
        pointTextView.setText(getIntent().getStringExtra("path"));
        framediano = getIntent().getStringExtra("framediano");
        contentEditText = (EditText) findViewById(R.id.contentEditText);

        fixtypeTextView = (TextView) findViewById(R.id.fixtypeTextView);
        brokeTextView = (TextView) findViewById(R.id.brokeTextView);

        addImageView = (ImageView) findViewById(R.id.photoImageView);
        picGirdView = (GridView) findViewById(R.id.picGirdView);
        mPicSelectAdapter = new PicSelectAdapter(this);
        // Runs after a photo is deleted in the adapter. It shows the add button again while fewer
        // than three photos remain, and hides it otherwise.
        mPicSelectAdapter.setDeleteClickListener(new PicSelectAdapter.Callback() {
            @Override
            public void click(List<PicSelectModel> iItems) {
                if (mPicSelectAdapter.getlist().size() < 3) {
                    addImageView.setVisibility(View.VISIBLE);
                } else {
                    addImageView.setVisibility(View.GONE);
                }
            }
        });

        picGirdView.setAdapter(mPicSelectAdapter);
        mNavBar.setTitle(getString(R.string.main_fix));
        mNavBar.setLeftBack();
        // Must run after the views above are found, because it attaches listeners to those fields.
        initListener();

        // Loads the options asynchronously. The pickers cannot be opened until this succeeds.
        getReportRepairSource();

        TextView submitTextView = (TextView) findViewById(R.id.submitTextView);
        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the text content is checked here. Photos are checked after the user
                // confirms.
                if (TextUtils.isEmpty(contentEditText.getText().toString())) {
                    Utils.ToastShort(MainFixActivity.this, "输入内容不能为空");
                } else {
                    ECAlertDialog buildAlert = new ECAlertDialog(MainFixActivity.this);
                    buildAlert.setTitle("提示信息");
                    buildAlert.setMessage("是否提交保修信息?");
                    buildAlert.setButton(0, "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    buildAlert.setButton(2, "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // With photos, this shows a non-cancelable progress dialog and
                                    // uploads the first photo. onPostExecute then chains the
                                    // remaining uploads and finally saves the report.
                                    if (mPicSelectAdapter.getlist().size() > 0) {
                                        if (mPostingdialog == null) {
                                            mPostingdialog = new ECProgressDialog(MainFixActivity.this, "图片正在上传");
                                        }
                                        mPostingdialog.setCancelable(false);
                                        mPostingdialog.show();
                                        // Clears state from any earlier failed attempt, so a retry
                                        // starts again from the first photo with no leftover
                                        // paths.
                                        number = 0;
                                        picPathList = "";
                                        AsyncTask<String, Integer, String> task = new UploadImageTask();
                                        task.execute(mPicSelectAdapter.getlist().get(number).getPath());
                                    } else {
                                        // Reached only when the adapter's list is empty. The item
                                        // count then decides between an error toast and saving
                                        // without photos.
                                        if (mPicSelectAdapter.getCount() <= 1) {
                                            Utils.ToastShort(MainFixActivity.this, "图片不能为空!");
                                        } else {
                                            saveFramediaReportrepair();
                                        }
                                    }

                                }
                            });
                    buildAlert.show();
                }
            }
        });

        allLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping the page background hides the soft keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {
            // Holds the latest text from onTextChanged, which afterTextChanged then checks against
            // the 100-character limit.
            private CharSequence temp;// 当前文本

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor position read after the edit, which decides how the excess text is
                // removed.
                int editStart = contentEditText.getSelectionStart(); // 光标位置

                // 限制输入长度
                if (temp.length() > 100) {
                    Utils.ToastShort(MainFixActivity.this, "输入内容不能超过100字");

                    // With the cursor at or past 100, for example after pasting at the end, the
                    // text is cut to its first 100 characters and the cursor moved to the end.
                    // Otherwise, the one character before the cursor is deleted. Typing at
                    // position 50 of a 100-character text leaves the cursor at 51, so index 50,
                    // the new character, is removed. Each change runs this watcher again, so a
                    // longer insert is trimmed one character per pass until 100 remain.
                    if (editStart >= 100) {
                        contentEditText.setText(s.subSequence(0, 100));
                        contentEditText.setSelection(100);
                    } else {
                        int index = contentEditText.getSelectionStart();// 获取光标所在位置
                        Editable newss = contentEditText.getText(); // 新输入的内容
                        newss.delete(index - 1, index);
                    }

                }
            }
        });
    }

    private void initListener() {
        mNavBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int buttonType) {
                if (buttonType == 1) {
                    MainFixActivity.this.finish();
                }
            }
        });

        // 选择故障类型
        fixtypeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Does nothing until the options have loaded.
                if (mReportRepairs != null) {
                    List<String> strs = new ArrayList<String>();
                    for (int i = 0; i < mReportRepairs.getList().size(); i++) {
                        strs.add(mReportRepairs.getList().get(i).getName());
                    }
                    ECListDialog alertDialog = new ECListDialog(MainFixActivity.this, strs);
                    alertDialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {
                        @Override
                        public void onDialogItemClick(Dialog d, int position) {
                            // The dialog's position indexes the same list that built strs, so the
                            // chosen name matches the tapped row.
                            fixtypeTextView.setText(mReportRepairs.getList().get(position).getName());
                        }
                    });
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.setCancelable(true);
                    alertDialog.show();
                }

            }
        });

        // 选择损坏程度
        brokeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mReportRepairs != null) {
                    List<String> strs = new ArrayList<String>();
                    for (int i = 0; i < mReportRepairs.getList2().size(); i++) {
                        strs.add(mReportRepairs.getList2().get(i).getName());
                    }
                    ECListDialog alertDialog = new ECListDialog(MainFixActivity.this, strs);
                    alertDialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {
                        @Override
                        public void onDialogItemClick(Dialog d, int position) {
                            // Same pattern as the fault-type picker, using the second list.
                            brokeTextView.setText(mReportRepairs.getList2().get(position).getName());
                        }
                    });
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.setCancelable(true);
                    alertDialog.show();
                }

            }
        });

        // 添加照片
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The add button always appends a new photo, never replaces one.
                positionid = -1;
                photoDialog();

            }
        });

        picGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Tapping a grid photo marks its position so the next picked image replaces it.
                positionid = position;
                photoDialog();
            }
        });

    }

    // 照片选择框
    private void photoDialog() {
        List<String> strs = new ArrayList<String>();
        strs.add("相册");
        strs.add("拍照");
        ECListDialog alertDialog = new ECListDialog(MainFixActivity.this, strs);
        alertDialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {

            @Override
            public void onDialogItemClick(Dialog d, int position) {
                // Row 0 is the gallery and any other row is the camera. Both reset the shared
                // CropParams the same way before starting the picker.
                if (position == 0) {
                    mCropParams.refreshUri();
                    mCropParams.enable = false;
                    mCropParams.compress = false;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(intent, 127);
                } else {
                    mCropParams.refreshUri();
                    mCropParams.enable = false;
                    mCropParams.compress = false;
                    Intent intent = CropHelper.buildCameraIntent(mCropParams);
                    startActivityForResult(intent, 128);
                }
            }
        });
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to CropHelper, which reports back through the
        // CropHandler methods below.
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Clears CropHelper's cache and stops EventBus delivery before the activity is destroyed.
        CropHelper.clearCacheDir();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public CropParams getCropParams() {
        // CropHelper reads its settings from here.
        return mCropParams;
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        // A null Uri, or one with an empty path, is ignored and the grid is left unchanged.
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            setAndUpdatePic(uri);
        }
    }

    @Override
    public void onCompressed(Uri uri) {
        if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
            setAndUpdatePic(uri);
        }
    }

    private void setAndUpdatePic(Uri uri) {
        // With no photos in the grid, a stale position cannot be replaced, so this forces append
        // mode.
        if (mPicSelectAdapter.getCount() == 0) {
            positionid = -1;
        }
        // Replaces the photo path in place, then returns to append mode so the next result adds a
        // photo.
        if (positionid != -1) {
            mPicSelectAdapter.getItem(positionid).setPath(uri.getPath());
            mPicSelectAdapter.notifyDataSetChanged();
            positionid = -1;
        } else {
            PicSelectModel mModel = new PicSelectModel();
            mModel.setPath(uri.getPath());
            mPicSelectAdapter.addItem(mModel);
            mPicSelectAdapter.notifyDataSetChanged();
        }

        // Hides the add button once three photos are present.
        if (mPicSelectAdapter.getCount() >= 3) {
            addImageView.setVisibility(View.GONE);
        } else {
            addImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFailed(String message) {
        // The library's message is ignored, and a fixed toast is shown instead.
        Toast.makeText(this, "未能有效获取图片", Toast.LENGTH_LONG).show();
    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        // CropHelper starts its intents through here, and their results return via
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    /**
     * 图片上传
     */
    class UploadImageTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread. It compresses the given image, uploads the compressed copy and
         * returns the raw response. It returns "" when no path is given, the file is missing or
         * the response is empty.
         */
        @Override
        protected String doInBackground(String... params) {
            if (params.length > 0) {
                File imageFile = new File(params[0]);
                if (imageFile.exists()) {
                    UploadImage ui = new UploadImage();
                    MissionParams uUserDate = new MissionParams();
                    uUserDate.setUserid(App.getInstance().getUserId_2());
                    uUserDate.setType("21");
                    Gson gson = new Gson();
                    String gsonStr = gson.toJson(uUserDate);
                    uris = Uri.fromFile(imageFile);
                    // The scaled copy, not the original file, is what gets uploaded.
                    scaledFile = ImageCompress.scal(uris);
                    Bitmap bitmap = BitmapFactory.decodeFile(scaledFile.getAbsolutePath());
                    // Sizes are computed only for the log. The original is in megabytes, so
                    // 2,097,152 bytes gives 2.0, and the compressed copy is in kilobytes, so
                    // 153,600 bytes gives 150.0.
                    float fileSize1 = new File(uris.getPath()).length() / 1024f / 1024f;
                    float fileSize2 = scaledFile.length() / 1024f;

                    String returnStr = ui.post(Config.ImageServer, null, scaledFile, gsonStr);
                    Log.e("pic", returnStr + "   returnStr  文件大小:" + fileSize1 + "M\n压缩后的大小:" + fileSize2 + "KB宽度："
                            + bitmap.getWidth() + "高度：" + bitmap.getHeight());
                    if (returnStr != null && returnStr.length() > 0) {
                        return returnStr;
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Any failure ends the chain and closes the dialog. Paths already collected stay in
            // picPathList until the next confirmation resets it.
            if (TextUtils.isEmpty(result)) {
                Utils.ToastShort(MainFixActivity.this, "图片上传失败");
                dismissPostingDialog();
            } else {
                try {
                    JSONObject mJSONObject = new JSONObject(result);
                    if (!mJSONObject.isNull("result")) {
                        mJSONObject = mJSONObject.getJSONObject("result");
                        if (!mJSONObject.isNull("photo")) {
                            // With three photos, indexes 0, 1 and 2 are uploaded in turn. After
                            // the third, number is 3, which equals the list size, so the report is
                            // saved.
                            number++;
                            picPathList += mJSONObject.getString("photo") + ",";
                            if (number < mPicSelectAdapter.getlist().size()) {
                                AsyncTask<String, Integer, String> task = new UploadImageTask();
                                task.execute(mPicSelectAdapter.getlist().get(number).getPath());
                            } else {
                                saveFramediaReportrepair();
                            }
                        } else {
                            Utils.ToastShort(MainFixActivity.this, "图片上传失败");
                            dismissPostingDialog();
                        }
                    } else {
                        Utils.ToastShort(MainFixActivity.this, "图片上传失败");
                        dismissPostingDialog();
                    }
                } catch (JSONException e) {
                    Utils.ToastShort(MainFixActivity.this, "图片上传失败");
                    dismissPostingDialog();
                }
            }
        }
    }

    /**
     * The null and showing checks let callers run this when no dialog was ever shown. Setting the
     * field to null makes the next submission build a new dialog.
     */
    private void dismissPostingDialog() {
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }
}
