/*
 * Shows one point's detail screen. The TaskFramediaItem passed in the "ProjectListItem" extra
 * drives getProjectFramediaDetail, whose response fills a ListView header with the building, point
 * label, photo and upload times, visit and vote counts and the point photo, while CommAdapter
 * lists the returned items below the header. Choosing a day in DateWindow calls getBeforeFramedia,
 * which repaints the same header fields for that day. The response handlers store Framediano,
 * collectionid, ImagePath and the share and benefit strings in fields that the share board,
 * comment, fix, vote and collection handlers read later, so those actions depend on a response
 * having arrived. Actions that need a user send a logged-out user to LoginActivity, and comment
 * and fix also require a nickname; that flow resumes through onActivityResult with request code
 * 104.
 */
package com.dalreria.dosing.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.CommAdapter;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.ProjectFramediaItem;
import com.dalreria.dosing.model.TaskFramediaItem;
import com.dalreria.dosing.net.CopyOfHttpUtil;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.DateWindow;
import com.dalreria.dosing.widgets.ECAlertDialog;
import com.dalreria.dosing.widgets.GalleryUrlActivity;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the point detail screen; the lint suppression covers the SimpleDateFormat built in
 * onCreate without an explicit Locale.
 */
@SuppressLint("SimpleDateFormat") public class MainPointDetailsActivity extends FragmentActivity {

    /**
     * Topbar right-hand text. Each detail response writes the comment count into it, and tapping
     * it scrolls the list to position 1, the first row after the inflated header.
     */
    private TextView mRightTextView;
    private ListView listview;
    private TextView timeselect;
    private TextView fixTextView;
    private TextView addTextView;
    private TextView numTextView;
    private TextView pointTextView;
    private TextView phototime;
    private TextView uploadtime;
    private TextView visitnumTextView;
    private TextView noapprovalnumTextView;
    private TextView approvalnumTextView;
    private LinearLayout visitnumLinearLayout;
    /**
     * The two vote rows below are clickable. The noapproval row posts approval type "2" and the
     * approval row posts type "1" through saveFramediaApproval, each after a login check.
     */
    private LinearLayout noapprovalnumLinearLayout;
    private LinearLayout approvalnumLinearLayout;
    /**
     * Fills the rows under the header; both response handlers replace its items with the response
     * list and then call notifyDataSetChanged.
     */
    private CommAdapter mCommAdapter;
    private LinearLayout mainLinearLayout;
    private TextView commentTextView;
    /**
     * Item passed as the "ProjectListItem" extra. Its tfid keys the detail, comment, click and
     * vote requests, and its framediano keys getBeforeFramedia. The detail request starts only
     * when it is non-null.
     */
    private TaskFramediaItem mTaskFramediaItem;
    /**
     * Bottom bar that stays GONE until the point photo finishes loading; a failed or cancelled
     * load hides it again.
     */
    private LinearLayout bomLinearLayout;

    // 图片
    private ImageView uppicurlImageView;
    /**
     * Relative photo path from the latest response. The loader receives it prefixed with
     * Config.ImageUrl, it becomes the ImageView tag once loading completes, and the comment screen
     * receives it as "ImagePath".
     */
    private String ImagePath = "";// 图片

    /**
     * Set from the framedia id in each response; the collection button refuses to send while it is
     * empty.
     */
    private String collectionid;// 点位的id

    /**
     * Builds the header-based list, chooses the initial date text and wires the listeners.
     * initListener must run after the header views are looked up, because it attaches click
     * listeners to vote layouts that live inside the header.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_detail);
        // Hidden up front so that the bottom bar appears only after a photo has loaded in one of
        // the image listeners.
        bomLinearLayout = (LinearLayout) findViewById(R.id.bomLinearLayout);
        bomLinearLayout.setVisibility(View.GONE);
        commentTextView = (TextView) findViewById(R.id.commentTextView);
        fixTextView = (TextView) findViewById(R.id.fixTextView);
        // The detail request needs the item's tfid, so it is skipped when the extra is missing.
        // getBeforeFramedia also returns early without the item, so in that case nothing fills the
        // header.
        mTaskFramediaItem = (TaskFramediaItem) getIntent().getSerializableExtra("ProjectListItem");
        if (mTaskFramediaItem != null) {
            getProjectFramediaDetail(mTaskFramediaItem.getTfid());
        }
        listview = (ListView) findViewById(R.id.listview);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent because ListView attaches it through addHeaderView; as the
        // header it takes list position 0.
        View head = mInflater.inflate(R.layout.head_pointdetail, null, false);

        timeselect = (TextView) head.findViewById(R.id.timeselect);
        addTextView = (TextView) head.findViewById(R.id.addTextView);
        numTextView = (TextView) head.findViewById(R.id.numTextView);
        pointTextView = (TextView) head.findViewById(R.id.pointTextView);
        phototime = (TextView) head.findViewById(R.id.phototime);
        uploadtime = (TextView) head.findViewById(R.id.uploadtime);
        visitnumTextView = (TextView) head.findViewById(R.id.visitnumTextView);
        noapprovalnumTextView = (TextView) head.findViewById(R.id.noapprovalnumTextView);
        approvalnumTextView = (TextView) head.findViewById(R.id.approvalnumTextView);
        visitnumLinearLayout = (LinearLayout) head.findViewById(R.id.visitnumLinearLayout);
        noapprovalnumLinearLayout = (LinearLayout) head.findViewById(R.id.noapprovalnumLinearLayout);
        approvalnumLinearLayout = (LinearLayout) head.findViewById(R.id.approvalnumLinearLayout);

        mainLinearLayout = (LinearLayout) findViewById(R.id.mainLinearLayout);

        uppicurlImageView = (ImageView) head.findViewById(R.id.uppicurlImageView);
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        listview.addHeaderView(head);
        mCommAdapter = new CommAdapter(this);
        listview.setAdapter(mCommAdapter);

        // The date text falls back in this order: a non-empty "time" extra, then App's stored
        // dates, then today formatted as yyyy-MM-dd. getTime only swaps "T" for a space, so
        // today's yyyy-MM-dd string passes through unchanged.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        if (getIntent().getStringExtra("time") != null && !"".equals(getIntent().getStringExtra("time"))) {
            timeselect.setText(getIntent().getStringExtra("time"));
        } else {
            timeselect.setText(App.getInstance().getDates());
            if (App.getInstance().getDates() == null || App.getInstance().getDates().equals("")) {
                timeselect.setText(getTime(formatter.format(System.currentTimeMillis())));
            }
        }
        // Catches a value made only of whitespace, which passes the checks above but trims to
        // empty.
        if (timeselect.getText().toString().trim().equals("")) {
            timeselect.setText(getTime(formatter.format(System.currentTimeMillis())));
        }
        initListener();
        // The tag is set only in onLoadingComplete, so taps before the photo has loaded do
        // nothing. After loading, GalleryUrlActivity receives a one-element list holding
        // ImagePath, with position 0 and isHttp true.
        uppicurlImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uppicurlImageView.getTag() != null) {
                    String url = (String) uppicurlImageView.getTag();
                    if (!TextUtils.isEmpty(url)) {
                        List<String> list = new ArrayList<String>();
                        list.add(url);
                        Intent intent = new Intent(MainPointDetailsActivity.this, GalleryUrlActivity.class);
                        intent.putExtra("position", 0);
                        intent.putExtra("isHttp", true);
                        intent.putStringArrayListExtra("url", (ArrayList<String>) list);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Attaches every click handler except the photo's: the date picker, topbar back, share and
     * comment-count buttons, comment, fix and the two vote rows. Several handlers read fields that
     * only a server response fills, such as collectionid, mBenefiturl and Framediano.
     */
    private void initListener() {
        timeselect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The current date text is handed to App through setBirthday before the DateWindow
                // is constructed.
                App.getInstance().setBirthday(timeselect.getText().toString());
                // A new DateWindow is built on every tap and kept in missionWindow so that its own
                // callback can dismiss it.
                missionWindow = new DateWindow(MainPointDetailsActivity.this, 2010, 0, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chosen date arrives as the clicked view's tag. A non-empty date is
                        // kept in dates and sent with a midnight time, so "yyyy-MM-dd" becomes
                        // "yyyy-MM-dd 00:00:00" for designstarttime.
                        if (view.getTag() != null) {
                            String date = (String) view.getTag();
                            if (!TextUtils.isEmpty(date)) {
                                dates = date;
                                getBeforeFramedia(dates + " " + "00:00:00");
                            }
                        }
                        // Dismissed on every click, whether or not a date was read from the tag.
                        missionWindow.dismiss();
                    }
                });

                // Anchored to the bottom of the activity's main layout.
                missionWindow.showAtLocation((View) findViewById(R.id.mainLinearLayout), Gravity.BOTTOM, 0, 0);
            }
        });
        //Topbar
        ImageButton mLeftImgBtn = (ImageButton) findViewById(R.id.img_btn_navigation_left);
        ImageButton mRightImgBtn = (ImageButton) findViewById(R.id.img_btn_navigation_right);
        TextView mTitle = (TextView) findViewById(R.id.tv_navigation_title);
        mTitle.setText("点位详情");
        mRightTextView = (TextView) findViewById(R.id.tv_navigation_right);
        mRightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Position 0 is the header, so 1 jumps to the first listed row.
                listview.setSelection(1);
            }
        });
        mRightImgBtn.setImageResource(R.drawable.fengxiang);
        mLeftImgBtn.setImageResource(R.drawable.back);
        mLeftImgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        mRightImgBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The share board lists five platforms plus two custom buttons. The callback tells
                // them apart by mShowWord: "collection" and "favourable" are the custom buttons'
                // words, and anything else is treated as a platform share.
                new ShareAction(MainPointDetailsActivity.this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                        .addButton("collection", "collection", "collection", "collection")
                        .addButton("favourable", "favourable", "favourable", "favourable")
                        .setShareboardclickCallback(new ShareBoardlistener() {

                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                if (snsPlatform.mShowWord.equals("collection")) {
                                    // 收藏
                                    if (App.getInstance().checkUserInfo()) {
                                        // Collection needs a logged-in user and a collectionid
                                        // from a response. Otherwise it shows an error toast, or
                                        // it opens LoginActivity with LoginType "TabFragmentMe".
                                        if (!TextUtils.isEmpty(collectionid)) {
                                            saveTRyCollection(collectionid);
                                        } else {
                                            Utils.ToastShort(MainPointDetailsActivity.this, "数据异常");
                                        }
                                    } else {
                                        Intent intent = new Intent(MainPointDetailsActivity.this, LoginActivity.class);
                                        intent.putExtra("LoginType", "TabFragmentMe");
                                        startActivity(intent);
                                    }
                                } else if (snsPlatform.mShowWord.equals("favourable")) {
                                    // 点击优惠
                                    if (App.getInstance().checkUserInfo()) {
                                        // mBenefiturl is filled only by getProjectFramediaDetail,
                                        // so the benefit dialog opens only after the detail
                                        // response has supplied a link.
                                        if (!TextUtils.isEmpty(mBenefiturl)) {
                                            linkDialog();
                                        } else {
                                            Utils.ToastShort(MainPointDetailsActivity.this, "优惠链接无效");
                                        }
                                    } else {
                                        Intent intent = new Intent(MainPointDetailsActivity.this, LoginActivity.class);
                                        intent.putExtra("LoginType", "TabFragmentMe");
                                        startActivity(intent);
                                    }
                                } else {
                                    // 分享
                                    UMImage image = new UMImage(MainPointDetailsActivity.this, BitmapFactory.decodeResource(getResources(),
                                            R.drawable.ic_launcher));
                                    // The shared image is the launcher icon and the text is the
                                    // building name from addTextView. The title and target URL are
                                    // added only when the detail response supplied a share URL.
                                    // Both branches report through umShareListener.
                                    if (!TextUtils.isEmpty(mShareurl)) {
                                        new ShareAction(MainPointDetailsActivity.this).setPlatform(share_media).setCallback(umShareListener)
                                                .withTitle(getString(R.string.app_name))
                                                .withText(addTextView.getText().toString())
                                                .withMedia(image).withTargetUrl(mShareurl).share();
                                    } else {
                                        new ShareAction(MainPointDetailsActivity.this).setPlatform(share_media).setCallback(umShareListener)
                                                .withText(addTextView.getText().toString()).withMedia(image).share();
                                    }
                                }
                            }
                        }).open();
            }
        });
        // 评论
        commentTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A logged-out user is sent to LoginActivity. A logged-in user without a nickname
                // clears fixAfterNickname and gets the nickname dialog, so onActivityResult later
                // opens the comment screen. Otherwise MainCommentActivity starts with request code
                // 100, which onActivityResult does not handle.
                if (App.getInstance().checkUserInfo()) {
                    if (!TextUtils.isEmpty(App.getInstance().getNickname())) {
                        Intent intent = new Intent(MainPointDetailsActivity.this, MainCommentActivity.class);
                        intent.putExtra("fid", mTaskFramediaItem.getTfid());
                        intent.putExtra("path", pointTextView.getText());
                        intent.putExtra("ImagePath", ImagePath);
                        intent.putExtra("framediano", Framediano);
                        startActivityForResult(intent, 100);
                    } else {
                        // 完善昵称信息
                        fixAfterNickname = false;
                        UserInfoDialog();
                    }
                } else {
                    Intent intent = new Intent(MainPointDetailsActivity.this, LoginActivity.class);
                    intent.putExtra("LoginType", "TabFragmentMe");
                    startActivity(intent);
                }
            }
        });
        // 修复
        fixTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Same checks as the comment button, but the nickname case sets fixAfterNickname
                // so that onActivityResult re-runs this handler once a nickname exists. The fix
                // screen receives the point label, building number, building name and Framediano
                // as currently displayed.
                if (App.getInstance().checkUserInfo()) {
                    if (!TextUtils.isEmpty(App.getInstance().getNickname())) {
                        Intent intent = new Intent(MainPointDetailsActivity.this, MainFixActivity.class);
                        intent.putExtra("path", pointTextView.getText());
                        intent.putExtra("num", numTextView.getText());
                        intent.putExtra("add", addTextView.getText());
                        intent.putExtra("framediano", Framediano);
                        startActivity(intent);
                    } else {
                        // 完善昵称信息
                        fixAfterNickname = true;
                        UserInfoDialog();
                    }
                } else {
                    Intent intent = new Intent(MainPointDetailsActivity.this, LoginActivity.class);
                    intent.putExtra("LoginType", "TabFragmentMe");
                    startActivity(intent);
                }

            }
        });
        // 不优化
        noapprovalnumLinearLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (App.getInstance().checkUserInfo()) {
                    // Sends type "2"; on success saveFramediaApproval increases
                    // noapprovalnumTextView.
                    saveFramediaApproval("2");
                } else {
                    Intent intent = new Intent(MainPointDetailsActivity.this, LoginActivity.class);
                    intent.putExtra("LoginType", "TabFragmentMe");
                    startActivity(intent);
                }
            }
        });
        // 需要优化
        approvalnumLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (App.getInstance().checkUserInfo()) {
                    // Sends type "1"; on success saveFramediaApproval increases
                    // approvalnumTextView.
                    saveFramediaApproval("1");
                } else {
                    Intent intent = new Intent(MainPointDetailsActivity.this, LoginActivity.class);
                    intent.putExtra("LoginType", "TabFragmentMe");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 完善昵称信息
     */
    private void UserInfoDialog() {
        // Asks the user to set a nickname. Only the confirm button acts: it opens SetingActivity
        // with request code 104, which onActivityResult uses to continue the interrupted comment
        // or fix.
        ECAlertDialog buildAlert = new ECAlertDialog(this);
        buildAlert.setTitle("提示信息");
        buildAlert.setMessage("请先完善昵称信息");
        buildAlert.setButton(0, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        buildAlert.setButton(2, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 完善昵称
                Intent intent = new Intent(MainPointDetailsActivity.this, SetingActivity.class);
                startActivityForResult(intent, 104);
            }
        });
        buildAlert.show();
    }

    /**
     * Set to true after a vote request succeeds and its displayed count has been increased.
     */
    private boolean isApproval = false;

    /**
     * Records which button opened the nickname dialog, true for fix and false for comment;
     * onActivityResult reads it for request code 104.
     */
    private boolean fixAfterNickname = false;

    /**
     * 显示优惠信息点击弹框
     */
    private void linkDialog() {
        // Shows the benefit title, description and picture in a dialog whose single button reports
        // the click and opens the benefit URL. An empty title falls back to a default label, and
        // this rewrites mBenefittitle itself, so the default stays for later opens.
        if (TextUtils.isEmpty(mBenefittitle)) {
            mBenefittitle = "优惠链接";
        }
        View view = View.inflate(this, R.layout.dialog_link, null);
        ImageView Benefitpic = (ImageView) view.findViewById(R.id.Benefitpic);
        TextView Benefitdescription = (TextView) view.findViewById(R.id.Benefitdescription);
        // Scrolling movement lets a long description scroll inside the dialog's TextView.
        Benefitdescription.setMovementMethod(ScrollingMovementMethod.getInstance());
        Benefitdescription.setText(mBenefitdescription);
        // The same placeholder drawable is shown while the picture loads and when it fails to
        // load.
        Picasso.with(MainPointDetailsActivity.this).load(Config.getServerImageUrl(mBenefitpic)).placeholder(R.drawable.moren).error(R.drawable.moren)
                .into(Benefitpic);

        ECAlertDialog buildAlert = new ECAlertDialog(MainPointDetailsActivity.this);
        buildAlert.setTitleGravity(mBenefittitle, Gravity.CENTER);
        buildAlert.setContentView(view);
        buildAlert.setButton(1, "点击进入优惠活动", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The click is reported before SetingAboutActivity opens with the benefit URL; the
                // report's result is not awaited or shown.
                saveDesignclick();
                Intent intent = new Intent(MainPointDetailsActivity.this, SetingAboutActivity.class);
                intent.putExtra("Title", "优惠链接");
                intent.putExtra("Url", mBenefiturl);
                startActivity(intent);
            }
        });
        buildAlert.show();
    }

    /*
     * 统计点击
     */
    private void saveDesignclick() {
        // Sends the user id and tfid to saveDesignclick.do through CopyOfHttpUtil. Every callback
        // only calls super, so the response has no effect on this screen.
        MissionParams mModel = new MissionParams();
        mModel.setUserid(App.getInstance().getUserId_2());
        mModel.setTfid(mTaskFramediaItem.getTfid());
        CopyOfHttpUtil.get(Config.ServerIP + "saveDesignclick.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this,
                false, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
            }
        }));
    }

    /**
     * Last date chosen in DateWindow, empty until the first pick. getBeforeFramedia writes it to
     * the date text and stores it in App, where onCreate reads it when no "time" extra is given.
     */
    private String dates = "";

    /**
     * 根据选择的日期获取点位数据
     *
     * @param designstarttime
     */
    private void getBeforeFramedia(String designstarttime) {
        // Reloads the header and list for the chosen day, keyed by the item's framediano (not the
        // Framediano field) plus designstarttime. Without the intent item there is no framediano
        // to send, so nothing is requested.
        if (mTaskFramediaItem == null) {
            return;
        }
        MissionParams mModel = new MissionParams();
        mModel.setFramediano(mTaskFramediaItem.getFramediano());
        mModel.setDesignstarttime(designstarttime);
        HttpUtil.get(Config.ServerIP + "getBeforeFramedia.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this,
                new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        try {
                            // Only a retcode of "1" is treated as success; any other retcode
                            // toasts the response's "message".
                            if (response != null && !response.isNull("retcode")
                                    && response.getString("retcode").equals("1")) {

                                // Unlike getProjectFramediaDetail, this handler leaves the share
                                // and benefit fields untouched and always takes the photo from the
                                // framedia's uppicurl, never from the intent item.
                                ProjectFramediaItem mProjectFramediaItem = new Gson().fromJson(response.getString("result"),
                                        new TypeToken<ProjectFramediaItem>() {
                                        }.getType());
                                if (mProjectFramediaItem != null && mProjectFramediaItem.getFramedia() != null) {
                                    addTextView.setText(mProjectFramediaItem.getFramedia().getBuildingname());
                                    numTextView.setText(mProjectFramediaItem.getFramedia().getBuildingno());
                                    mRightTextView.setText(mProjectFramediaItem.getCommentnum() + "评论");

                                    String Sitename = mProjectFramediaItem.getFramedia().getSitename();
                                    String Unitname = mProjectFramediaItem.getFramedia().getUnitname();
                                    String Elevatorname = mProjectFramediaItem.getFramedia().getElevatorname();
                                    String Framedianame = mProjectFramediaItem.getFramedia().getFramedianame();
                                    // The point label joins the site, unit and elevator names and
                                    // appends the framedia name in parentheses when present. For
                                    // example, "A", "B", "C" and "D" give "ABC(D)", while an empty
                                    // name gives "ABC".
                                    if (!TextUtils.isEmpty(Framedianame)) {
                                        pointTextView.setText(Sitename + Unitname + Elevatorname + "(" + Framedianame + ")");
                                    } else {
                                        pointTextView.setText(Sitename + Unitname + Elevatorname);
                                    }
                                    // getTime turns "yyyy-MM-ddTHH:mm:ss" into "yyyy-MM-dd
                                    // HH:mm:ss"; a missing time shows "--" after the label.
                                    if (!TextUtils.isEmpty(mProjectFramediaItem.getFramedia().getPhototime())) {
                                        phototime.setText("拍摄时间:" + getTime(mProjectFramediaItem.getFramedia().getPhototime()));
                                    } else {
                                        phototime.setText("拍摄时间:--");
                                    }
                                    if (!TextUtils.isEmpty(mProjectFramediaItem.getFramedia().getUploadtime())) {
                                        uploadtime.setText("上传时间:" + getTime(mProjectFramediaItem.getFramedia().getUploadtime()));
                                    } else {
                                        uploadtime.setText("上传时间:--");
                                    }
                                    visitnumTextView.setText(mProjectFramediaItem.getVisitnum());
                                    noapprovalnumTextView.setText(mProjectFramediaItem.getNoapprovalnum());
                                    approvalnumTextView.setText(mProjectFramediaItem.getApprovalnum());
                                    // These fields now point at the day's framedia, so later
                                    // comment, fix, vote and collection actions use it rather than
                                    // the one from the first detail load.
                                    ImagePath = mProjectFramediaItem.getFramedia().getUppicurl();
                                    Framediano = mProjectFramediaItem.getFramedia().getFramediano();
                                    collectionid = mProjectFramediaItem.getFramedia().getId();
                                    // bomLinearLayout shows only when this load completes, and the
                                    // tag is set then for the gallery; a failed or cancelled load
                                    // hides it.
                                    ImageLoader.getInstance().displayImage(Config.ImageUrl + mProjectFramediaItem.getFramedia().getUppicurl(),
                                            uppicurlImageView, new ImageLoadingListener() {
                                                @Override
                                                public void onLoadingStarted(String arg0, View arg1) {

                                                }

                                                @Override
                                                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                                                    bomLinearLayout.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                                                    uppicurlImageView.setTag(ImagePath);
                                                    bomLinearLayout.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onLoadingCancelled(String arg0, View arg1) {
                                                    bomLinearLayout.setVisibility(View.GONE);
                                                }
                                            });

                                    // 显示列表
                                    mCommAdapter.setListItems(mProjectFramediaItem.getList());
                                    mCommAdapter.notifyDataSetChanged();

                                    // dates normally holds the picked day, because only the
                                    // DateWindow callback calls this method. If dates is empty and
                                    // the "time" extra equals "", App's stored dates are used, and
                                    // the framedia upload time is used if those are empty too; any
                                    // other extra value is shown as is.
                                    timeselect.setText(dates);
                                    if (dates == null || dates.equals("")) {
                                        if ("".equals(getIntent().getStringExtra("time"))) {
                                            timeselect.setText(App.getInstance().getDates());
                                            if (App.getInstance().getDates().equals("")) {
                                                timeselect.setText(getTime(mProjectFramediaItem.getFramedia().getUploadtime()));
                                            }
                                        } else {
                                            timeselect.setText(getIntent().getStringExtra("time"));
                                        }
                                    }
                                    // Stores the day so that a later onCreate without a "time"
                                    // extra starts from it.
                                    App.getInstance().setDates(dates);
                                } else {
                                    // Reached when retcode is "1" but the result has no framedia.
                                    Utils.ToastLong(MainPointDetailsActivity.this, response.getString("message"));
                                }
                            } else {
                                Utils.ToastLong(MainPointDetailsActivity.this, response.getString("message"));
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged, and the header keeps its
                            // earlier values.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        super.onFailure(error, message);

                    }
                }));
    }

    /**
     * Kept as a field so that the callback created inside the date click handler can dismiss the
     * window it belongs to.
     */
    DateWindow missionWindow;

    /**
     * Turns server timestamps into display text by replacing every "T" with a space, so
     * "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd HH:mm:ss"; null or empty input yields "--".
     */
    private String getTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            return time.replace("T", " ");
        } else {
            return "--";
        }
    }

    /**
     * Handles only request code 104 from SetingActivity, whatever the result code, and acts only
     * if a nickname now exists. Request code 100 from the comment screen passes through without
     * any action.
     */
    @Override
    protected void onActivityResult(int requestCode, int arg1, Intent date) {
        super.onActivityResult(requestCode, arg1, date);
        if (requestCode == 104) {
            if (!TextUtils.isEmpty(App.getInstance().getNickname())) {
                // performClick re-runs the fix handler, which repeats the login and nickname
                // checks before opening MainFixActivity. Returning here keeps the comment screen
                // from opening as well.
                if (fixAfterNickname) {
                    // With the nickname set, the fix button opens the fix screen.
                    fixTextView.performClick();
                    return;
                }
                // Same extras and request code as the comment button's handler.
                Intent intent = new Intent(MainPointDetailsActivity.this, MainCommentActivity.class);
                intent.putExtra("fid", mTaskFramediaItem.getTfid());
                intent.putExtra("path", pointTextView.getText());
                intent.putExtra("ImagePath", ImagePath);
                intent.putExtra("framediano", Framediano);
                startActivityForResult(intent, 100);
            }
        }
    }

    /**
     * Framedia number from the latest response; it is sent to the comment and fix screens and in
     * vote requests.
     */
    private String Framediano = "";

    /**
     * 不优化/需要优化
     *
     * @param approvaltype
     */
    private void saveFramediaApproval(final String approvaltype) {
        // Sends one vote (approvalnum "1") of the given type with the user's id, token, Framediano
        // and the item's tfid. On retcode "1" the matching count on screen is increased locally
        // rather than reloaded, so "5" becomes "6"; an empty count text is left as it is.
        MissionParams mModel = new MissionParams();
        mModel.setUserid(App.getInstance().getUserId_2());
        mModel.setTokenid(App.getInstance().getTokenId());
        mModel.setFramediano(Framediano);
        mModel.setFid(mTaskFramediaItem.getTfid());
        mModel.setApprovalnum("1");
        mModel.setApprovaltype(approvaltype);
        HttpUtil.get(Config.ServerIP + "saveFramediaApproval.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this,
                false, new LoadDatahandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    if (!response.isNull("retcode") && response.getString("retcode").equals("1")) {
                        if (approvaltype.equals("2")) {
                            if (!TextUtils.isEmpty(noapprovalnumTextView.getText().toString())) {
                                int num = Integer.valueOf(noapprovalnumTextView.getText().toString());
                                num++;
                                // In the type "2" branch, a negative result is written as "0"; the
                                // type "1" branch writes the increased value unchanged.
                                if (num >= 0) {
                                    noapprovalnumTextView.setText("" + num);
                                } else {
                                    noapprovalnumTextView.setText("0");
                                }
                                isApproval = true;
                            }
                        } else {
                            if (!TextUtils.isEmpty(approvalnumTextView.getText().toString())) {
                                int num = Integer.valueOf(approvalnumTextView.getText().toString());
                                num++;
                                approvalnumTextView.setText("" + num);
                                isApproval = true;
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error shows an error toast, and the counts stay as they were.
                    Utils.ToastLong(MainPointDetailsActivity.this, "数据异常,请稍后重试");
                }
            }

            @Override
            public void onFailure(String error, String message) {
                super.onFailure(error, message);
            }
        }));
    }

    /**
     * 获取项目点位详情
     *
     * @param tfid
     */
    private void getProjectFramediaDetail(String tfid) {
        // Loads the point detail for the given tfid and fills the header, the list, the shared
        // fields and the share and benefit strings. Unlike getBeforeFramedia, it reads "result"
        // without checking retcode; a result without a framedia only shows a toast.
        MissionParams mModel = new MissionParams();
        mModel.setTfid(tfid);
        HttpUtil.get(Config.ServerIP + "getProjectFramediaDetail.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this,
                new LoadDatahandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        try {
                            ProjectFramediaItem mProjectFramediaItem = new Gson().fromJson(response.getString("result"),
                                    new TypeToken<ProjectFramediaItem>() {
                                    }.getType());
                            if (mProjectFramediaItem != null && mProjectFramediaItem.getFramedia() != null) {
                                addTextView.setText(mProjectFramediaItem.getFramedia().getBuildingname());
                                numTextView.setText(mProjectFramediaItem.getFramedia().getBuildingno());
                                mRightTextView.setText(mProjectFramediaItem.getCommentnum() + "评论");

                                String Sitename = mProjectFramediaItem.getFramedia().getSitename();
                                String Unitname = mProjectFramediaItem.getFramedia().getUnitname();
                                String Elevatorname = mProjectFramediaItem.getFramedia().getElevatorname();
                                String Framedianame = mProjectFramediaItem.getFramedia().getFramedianame();
                                if (!TextUtils.isEmpty(Framedianame)) {
                                    pointTextView.setText(Sitename + Unitname + Elevatorname + "(" + Framedianame + ")");
                                } else {
                                    pointTextView.setText(Sitename + Unitname + Elevatorname);
                                }
                                if (!TextUtils.isEmpty(mProjectFramediaItem.getFramedia().getPhototime())) {
                                    // Same conversion as getTime for non-empty values: each "T"
                                    // becomes a space.
                                    phototime.setText("拍摄时间:" + mProjectFramediaItem.getFramedia().getPhototime().replace("T", " "));
                                } else {
                                    phototime.setText("拍摄时间:--");
                                }
                                if (!TextUtils.isEmpty(mProjectFramediaItem.getFramedia().getUploadtime())) {
                                    uploadtime.setText("上传时间:" + mProjectFramediaItem.getFramedia().getUploadtime().replace("T", " "));
                                } else {
                                    uploadtime.setText("上传时间:--");
                                }
                                visitnumTextView.setText(mProjectFramediaItem.getVisitnum());
                                noapprovalnumTextView.setText(mProjectFramediaItem.getNoapprovalnum());
                                approvalnumTextView.setText(mProjectFramediaItem.getApprovalnum());
                                // Framediano, collectionid and the strings below come only from
                                // responses. The share URL and the benefit strings are set only
                                // here, so the share board's link and benefit options depend on
                                // this call.
                                Framediano = mProjectFramediaItem.getFramedia().getFramediano();
                                collectionid = mProjectFramediaItem.getFramedia().getId();
                                // 分享url
                                mShareurl = mProjectFramediaItem.getFramedia().getShareurl();
                                // 优惠链接
                                mBenefiturl = mProjectFramediaItem.getFramedia().getBenefiturl();
                                // 标题
                                mBenefittitle = mProjectFramediaItem.getFramedia().getBenefittitle();
                                // 简介
                                mBenefitdescription = mProjectFramediaItem.getFramedia().getBenefitdescription();
                                // 图片链接
                                mBenefitpic = mProjectFramediaItem.getFramedia().getBenefitpic();

                                // Chooses the photo source: the intent item's uppicurl wins when
                                // it is non-empty, and the framedia's is used otherwise. ImagePath
                                // follows the same choice, so the gallery and the comment screen
                                // get the path that was actually loaded.
                                if (!TextUtils.isEmpty(mTaskFramediaItem.getUppicurl())) {
                                    ImagePath = mTaskFramediaItem.getUppicurl();
                                    ImageLoader.getInstance().displayImage(Config.ImageUrl + mTaskFramediaItem.getUppicurl(), uppicurlImageView,
                                            new ImageLoadingListener() {
                                                @Override
                                                public void onLoadingStarted(String arg0, View arg1) {

                                                }

                                                @Override
                                                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                                                    bomLinearLayout.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                                                    uppicurlImageView.setTag(ImagePath);
                                                    bomLinearLayout.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onLoadingCancelled(String arg0, View arg1) {
                                                    bomLinearLayout.setVisibility(View.GONE);
                                                }
                                            });
                                } else {
                                    ImagePath = mProjectFramediaItem.getFramedia().getUppicurl();
                                    ImageLoader.getInstance().displayImage(Config.ImageUrl + mProjectFramediaItem.getFramedia().getUppicurl(),
                                            uppicurlImageView, new ImageLoadingListener() {
                                                @Override
                                                public void onLoadingStarted(String arg0, View arg1) {

                                                }

                                                @Override
                                                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                                                    bomLinearLayout.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                                                    uppicurlImageView.setTag(ImagePath);
                                                    bomLinearLayout.setVisibility(View.VISIBLE);
                                                }

                                                @Override
                                                public void onLoadingCancelled(String arg0, View arg1) {
                                                    bomLinearLayout.setVisibility(View.GONE);
                                                }
                                            });
                                }

                                // 显示列表
                                mCommAdapter.setListItems(mProjectFramediaItem.getList());
                                // Notifying after setListItems redraws the rows under the header.
                                mCommAdapter.notifyDataSetChanged();
                            } else {
                                Utils.ToastLong(MainPointDetailsActivity.this, "没有该项目点位数据");
                            }
                        } catch (JSONException e) {
                            // Covers a missing "result" key as well as other JSON errors.
                            Utils.ToastLong(MainPointDetailsActivity.this, "数据异常,请稍候重试");
                        }
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        super.onFailure(error, message);
                    }
                }));
    }

    // 分享
    private UMShareListener umShareListener = new UMShareListener() {
        // Share outcome listener used by both share branches; it only toasts on success, error or
        // cancel.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(MainPointDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MainPointDetailsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MainPointDetailsActivity.this, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Filled by getProjectFramediaDetail. Empty strings mean no value was provided, which the
     * share and benefit branches check with TextUtils.isEmpty.
     */
    private String mShareurl = "";
    private String mBenefiturl = "";
    private String mBenefittitle = "";
    private String mBenefitdescription = "";
    private String mBenefitpic = "";

    /**
     * 收藏点位
     *
     * @param collectionid
     */
    private void saveTRyCollection(String collectionid) {
        // Posts the user id, token and the point id as collectionid to saveTRyCollection.do.
        // Retcode "1" shows a fixed toast, another retcode toasts the server message, and a
        // response without retcode shows nothing.
        MissionParams mModel = new MissionParams();
        mModel.setUserid(App.getInstance().getUserId_2());
        mModel.setTokenid(App.getInstance().getTokenId());
        mModel.setCollectionid(collectionid);
        HttpUtil.get(Config.ServerIP + "saveTRyCollection.do?SYS_TYPE=ANDROID", new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(this,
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
                                    Utils.ToastLong(MainPointDetailsActivity.this, "收藏成功");
                                } else {
                                    Utils.ToastLong(MainPointDetailsActivity.this, response.getString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            Utils.ToastLong(MainPointDetailsActivity.this, "收藏失败");
                        }
                    }

                    @Override
                    public void onFailure(String error, String message) {
                        super.onFailure(error, message);
                    }
                }));
    }
}
