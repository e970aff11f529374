/*
 * Shows one category of the user's tasks in a pull-to-refresh list, paging them from the server
 * through getMyTask. When the device has no connection and the category is 7, it rebuilds the list
 * from task JSON cached in the local database instead. The category arrives in the fragment
 * arguments under "id" and is kept in mBundleType; a value of -1 sends requests to the
 * cancelled-task endpoint. Loads start from onActivityCreated, onResume, pull gestures and
 * UIEvent2 events posted on EventBus. A cache control inside each row runs getBufferTaskBylinkid,
 * then downLoadFileInit, LoadingPic and GetBufferTask, which all share the adapter, mPage and
 * isDown with the list code.
 */
package com.dalreria.dosing.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dalreria.dosing.App;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.LoadingPic;
import com.dalreria.dosing.R;
import com.dalreria.dosing.activity.CompetitiveTaskSettingActivity;
import com.dalreria.dosing.adapter.MissionAdapter;
import com.dalreria.dosing.dao.TaskInfo;
import com.dalreria.dosing.model.CTaskInfo;
import com.dalreria.dosing.model.CTaskInfo2;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.dalreria.dosing.model.MissionParams;
import com.dalreria.dosing.model.TaskFramediaItem;
import com.dalreria.dosing.model.TaskInfo2;
import com.dalreria.dosing.net.HttpUtil;
import com.dalreria.dosing.net.LoadDatahandler;
import com.dalreria.dosing.net.LoadJsonHttpResponseHandler;
import com.dalreria.dosing.utils.DBHelper;
import com.dalreria.dosing.utils.DataCleanManager;
import com.dalreria.dosing.utils.NetUtil;
import com.dalreria.dosing.utils.UIEvent;
import com.dalreria.dosing.utils.UIEvent2;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.ECAlertDialog;
import com.umeng.socialize.utils.Log;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subscribes to UIEvent2 by method name while attached, so any UIEvent2 posted anywhere, including
 * the one this fragment posts after caching, reaches UIEvents.
 */
public class MissionItemFragment extends Fragment {

    int[] allPoint;

    ;private View rootView;
    /**
     * Item click positions from this list include the library's header row, so every click handler
     * subtracts one before indexing the adapter list.
     */
    private PullToRefreshListView listView;
    private MissionAdapter mListAdapter;
    /**
     * Holds only the page most recently returned by getMyTask; the adapter keeps the accumulated
     * rows when pages are appended.
     */
    private List<CompetitiveTaskItem> mCompetitiveTaskList ;
    /**
     * Category read from the "id" argument in onActivityCreated. It is -1 until then, and onResume
     * sends no request while it is still -1.
     */
    private int mBundleType = -1;
    /**
     * These views make up the empty-state panel shown in place of the list for loading, offline,
     * no-task and error messages.
     */
    private TextView emptTextView, goMissionTextView;

    private ImageView emImageView;

    private LinearLayout emptLinearLayout;
    /**
     * One-based page number sent to the server. It is reset to 1 for a refresh, raised by a
     * pull-up, and lowered again when a pull-up page comes back empty while the list already has
     * rows.
     */
    int mPage = 1;
    /**
     * Page size sent with each request; the adapter count check against 19 in getMyTask compares
     * with this value of 20.
     */
    int mRows = 20;
    /**
     * True makes the next successful page replace the adapter contents; false appends it. Only a
     * pull-up sets it to false.
     */
    boolean isDown = true;
    /**
     * Stops a second EventBus registration when onActivityCreated runs again on the same instance.
     */
    boolean mRegistered = false;


    /**
     * Stores the category under "id"; onActivityCreated reads it back into mBundleType. For
     * example, newInstance(7) builds the list that can fall back to cached tasks when offline.
     */
    public static MissionItemFragment newInstance(int id) {
        MissionItemFragment newFragment = new MissionItemFragment();
        // 向Fragment传递参数
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onActivityCreated, so a destroyed fragment stops
        // receiving UIEvent2.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // This class treats a network state of 0 as no connection; any positive state reloads page
        // 1, so data changed in the detail screen shows up when the user comes back.
        if (mBundleType != -1&& NetUtil.getNetworkState(getActivity()) > 0) {

            isDown = true;
            mPage = 1;
            getMyTask(mBundleType);
        }

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Utils.s=true;
        // The view and adapter are built once per fragment instance; later calls reuse them, so
        // rows already loaded stay when the view is shown again.
        if (rootView == null) {

            rootView = inflater.inflate(
                    R.layout.fragment_mission, container, false);

            emptTextView = (TextView) rootView.findViewById(R.id.emptTextView);
            emImageView = (ImageView) rootView.findViewById(R.id.emImageView);
            emptLinearLayout = (LinearLayout) rootView.findViewById(R.id.emptLinearLayout);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
            mListAdapter = new MissionAdapter(getActivity());
            listView.getRefreshableView().setAdapter(mListAdapter);
            goMissionTextView = (TextView) rootView.findViewById(R.id.goMissionTextView);

        }

        // A reused view may still be attached to its old container. Detaching it first avoids the
        // exception Android throws when a child that already has a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }
    /**
     * Handles every UIEvent2. A "refresh" message resets to page 1 and requests it. After that,
     * offline shows cached tasks for category 7 or a network error for the rest, while online
     * requests the current mPage again, so a refresh message sends two requests for page 1.
     */
    public void UIEvents(UIEvent2 event) {

        Utils.s=true;
        if (event.getMsg().equals("refresh")) {
            isDown = true;
            mPage = 1;
            getMyTask(mBundleType);
            Log.e("event",event.getMsg()+"   1");
        }else{
            Log.e("event",event.getMsg()+"   2");
        }
        // Same offline branch as in onActivityCreated: category 7 switches to the local cache,
        // other categories only show the network message.
        if(NetUtil.getNetworkState(getActivity())==0){
            if (mBundleType==7){
                emptLinearLayout.setVisibility(View.VISIBLE);
                emImageView.setVisibility(View.GONE);
                goMissionTextView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptTextView.setText("正在加载数据...");
                // headTask reads the cached rows on a worker thread and fills the adapter in
                // onPostExecute; until then the loading text stays in the panel.
                AsyncTask<String, Integer, String> headTask =  new headTask();
                headTask.execute();
                // Offline rows open the detail screen with ShowType 7 and pass the tapped item,
                // the whole adapter list and its position.
                listView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1,
                                                    int index, long arg3) {
                                index=index-1;
                                if (mBundleType == 7) {
                                    Intent intent = new Intent(getActivity(), CompetitiveTaskSettingActivity.class);
                                    intent.putExtra("ShowType", 7);
                                    // "Index" carries the item's id string, while "selectDate"
                                    // carries the position in the list that is sent along with it.
                                    intent.putExtra("Index", mListAdapter.getList().get(index).getId());
                                    intent.putExtra("CompetitiveTaskItem", (Serializable) mListAdapter.getList().get(index));
                                    intent.putExtra("CompetitiveTaskDate", (Serializable) mListAdapter.getList());
                                    intent.putExtra("selectDate", index);
                                    startActivity(intent);
                                }
                            }
                        });
            }else{
                emptLinearLayout.setVisibility(View.VISIBLE);
                emImageView.setVisibility(View.GONE);
                goMissionTextView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptTextView.setText("网络异常,"
                        + "请检查网络设置");
            }
        }else{
            getMyTask(mBundleType);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 第二参数是 在EventBus 中使用的方法名称
        if (!mRegistered) {
            // Registration uses the method name as a string, so renaming UIEvents means changing
            // this argument as well.
            EventBus.getDefault().register(this, "UIEvents", UIEvent2.class);
            mRegistered = true;
        }

        ConnectivityManager nConnectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // Bundle.getInt returns 0 when the key is missing, so arguments without "id" give
            // category 0, not -1.
            mBundleType = mBundle.getInt("id");

        }

        // Loading starts only when arguments exist; the previous page list is emptied first so
        // stale rows are not reused.
        if (mBundle != null) {
            if (mCompetitiveTaskList != null) {
                mCompetitiveTaskList.clear();
            }

        // A network state of 0 means offline here. Only category 7 has a cached source; the others
        // can only show the error text.
        if(NetUtil.getNetworkState(getActivity())==0){
            if (mBundleType==7){
                emptLinearLayout.setVisibility(View.VISIBLE);
                emImageView.setVisibility(View.GONE);
                goMissionTextView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptTextView.setText("正在加载数据...");
                AsyncTask<String, Integer, String> headTask =  new headTask();
                headTask.execute();
                listView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1,
                                                    int index, long arg3) {
                                index=index-1;
                                if (mBundleType == 7) {
                                    Intent intent = new Intent(getActivity(), CompetitiveTaskSettingActivity.class);
                                    intent.putExtra("ShowType", 7);
                                    intent.putExtra("Index", mListAdapter.getList().get(index).getId());
                                    intent.putExtra("CompetitiveTaskItem", (Serializable) mListAdapter.getList().get(index));
                                    intent.putExtra("CompetitiveTaskDate", (Serializable) mListAdapter.getList());
                                    intent.putExtra("selectDate", index);
                                    startActivity(intent);
                                }
                            }
                        });
            }else{
                emptLinearLayout.setVisibility(View.VISIBLE);
                emImageView.setVisibility(View.GONE);
                goMissionTextView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptTextView.setText("网络异常,"
                        + "请检查网络设置");
            }
        }else{
            // Online, the first page for this category is requested; mPage and isDown still hold
            // their initial 1 and true at this point.
            getMyTask(mBundleType);
        }

        }

// 跳转到 我的任务
        goMissionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                getActivity().finish();
                EventBus.getDefault().post(new UIEvent("to_Main_Mission"));
            }
        });

        // 列表项内的点击事件，用于缓存任务
        mListAdapter.setOnClickItems(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Offline clicks are ignored. State 2 is the non-WiFi case named in the dialog
                // text and asks for confirmation first; any other positive state caches straight
                // away.
                if (NetUtil.getNetworkState(getActivity()) > 0) {
                    if (NetUtil.getNetworkState(getActivity()) == 2) {

                        final ECAlertDialog buildAlert = new ECAlertDialog(getActivity());
                        buildAlert.setTitle("提示信息");
                        buildAlert.setMessage("手机处于非WIFI状态,是否继续缓存?");
                        // The cancel button's listener is empty, so the row keeps its current
                        // state and no request is sent.
                        buildAlert.setButton(0,
                                "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                    }
                                });
                        buildAlert.setButton(2,
                                "继续",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        buildAlert.dismiss();

                                        Integer position = (Integer) v.getTag();
                                        if (position != null) {
                                            CompetitiveTaskItem mCompetitiveTaskItem = mListAdapter
                                                    .getItem(position);
                                            if (mCompetitiveTaskItem != null){

                                                // The link id keys the server request, the database
                                                // lookup and the download folder; the task id
                                                // becomes the first half of the stored taskid.
                                                getBufferTaskBylinkid(position,mCompetitiveTaskItem.getLinkid(),mCompetitiveTaskItem.getId());
                                            }
                                        }
                                    }


                                });
                        buildAlert.show();
                    } else {
                        Integer position = (Integer) v.getTag();
                        if (position != null) {
                            CompetitiveTaskItem mCompetitiveTaskItem = mListAdapter
                                    .getItem(position);
                            if (mCompetitiveTaskItem != null)
                                getBufferTaskBylinkid(position,mCompetitiveTaskItem.getLinkid(),mCompetitiveTaskItem.getId());
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches one task's full detail by link id and stores it in the local database before the
     * pictures are downloaded. onStart puts an in-progress label on the row; every failure path
     * puts back the state saved below and refreshes the adapter.
     */
    private void getBufferTaskBylinkid(final int position,final String id,final String tid) {

        // Saved before the request so a failed or rejected request can return the row to its
        // previous label.
        final String state = mListAdapter.getItem(position).getCstate();
        MissionParams mModel = new MissionParams();
        mModel.setUserid(App.getInstance().getUserId_2());
        mModel.setTokenid(App.getInstance().getTokenId());// tokenid
        mModel.setLinkid(id);
        mModel.setLbsx(App.getInstance().getY());
        mModel.setLbsy(App.getInstance().getX());

        HttpUtil.get(Config.ServerIP + "getBufferTaskBylinkid.do?SYS_TYPE=ANDROID", new Gson()
                .toJson(mModel), new LoadJsonHttpResponseHandler(getActivity(), new LoadDatahandler() {

            @Override
            public void onStart() {
                super.onStart();


                // The row shows this in-progress label for as long as the request is pending.
                mListAdapter.getItem(position).setCstate("正在缓存");
                mListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {

                    // A missing retcode or any value other than "1" restores the row and shows the
                    // server's message; if "message" is also absent, getString throws and the
                    // catch below runs instead.
                    if (!response.isNull("retcode")) {
                        if (response.getString("retcode").equals("1")) {

                            Log.i("需要缓存的数据", response.toString());

                            TaskInfo taskItem=new TaskInfo();
                            //获取表中是否包含此任务ID
                            List<TaskInfo> mlist= DBHelper.getInstance(getActivity()).getTaskList(id);
                            boolean isContent=false;
                            int match=-1;

                            if (mlist!=null){

                                for(int i=0;i<mlist.size();i++){

                                    Log.i("是否缓存过此数据", "mlist.get(i)=="+ mlist.get(i).getId()+"   id=="
                                            +id+"  App.getInstance().getUserId()="+ App.getInstance().getUserId_2());

                                    // If several rows match, match keeps the index of the last
                                    // one, and that row is the one updated.
                                    if( mlist.get(i).getTaskid().equals(tid+"="+ App.getInstance().getUserId_2()) ){
                                        isContent=true;
                                        match=i;
                                        Log.i("是否缓存过此数据", isContent +"   qqqqqqqqqqqqqqqqqqqqqqqqqqqqqq");
                                    }
                                }
                            }
                            // When a row for this task and user exists, that matching row is
                            // updated in place instead of adding another.
                            if(mlist!=null&&mlist.size()>0&&isContent){

                                taskItem=mlist.get(match);
                                taskItem.setCid(id);
                                taskItem.setTaskid(tid+"="+ App.getInstance().getUserId_2());
                                taskItem.setJosn(response.toString());
                                taskItem.setState("缓存任务");
                                DBHelper.getInstance(getActivity())
                                        .updateToTaskInfoTable(taskItem);
                            }else{
                                // No matching row, or no rows at all, so a new row with the same
                                // key format is inserted.
                                taskItem.setCid(id);
                                taskItem.setTaskid(tid+"="+ App.getInstance().getUserId_2());
                                taskItem.setJosn(response.toString());
                                taskItem.setState("缓存任务");
                                DBHelper.getInstance(getActivity())
                                        .addToTaskInfoTable(taskItem);
                            }

                            // This loop only writes every cached row to the log and changes
                            // nothing.
                            List<TaskInfo> mlists= DBHelper.getInstance(getActivity()).getTaskInfoList();
                            for(int i=0;i<mlists.size();i++) {
                                String cid = mlists.get(i).getCid();
                                // These locals shadow the captured id, tid and state only inside
                                // the loop; after it, id is the link id again.
                                long id=mlists.get(i).getId();
                                String tid = mlists.get(i).getTaskid();
                                String state=mlists.get(i).getState();
                                Log.e("cdb", i+",cid="+cid+",id="+id+",tid="+tid+",state="+state);
                            }

                            // The whole response text is passed on, so the picture list is read
                            // from the same JSON that was just stored.
                            downLoadFileInit(id, response.toString(),taskItem);

                        } else {
                            mListAdapter.getItem(position).setCstate(state);
                            mListAdapter.notifyDataSetChanged();
                            Utils.ToastShort(getActivity(), response.getString("message")
                                    .toString());
                        }
                    } else {
                        mListAdapter.getItem(position).setCstate(state);
                        mListAdapter.notifyDataSetChanged();
                        Utils.ToastShort(getActivity(), response.getString("message")
                                .toString());
                    }
                } catch (JSONException e) {
                    mListAdapter.getItem(position).setCstate(state);
                    mListAdapter.notifyDataSetChanged();
                    Utils.ToastShort(getActivity(), "数据异常请稍后重试".toString());
                }
            }

            @Override
            public void onFailure(String error, String message) {
                mListAdapter.getItem(position).setCstate(state);
                mListAdapter.notifyDataSetChanged();
            }
        }));
    }

    /**
     * Prepares the folder /DSSH/downLoadFile/<id>/ on external storage, parses the cached JSON as
     * TaskInfo2 and collects each distinct oldpicurl from result.list2. LoadingPic then fetches
     * those pictures into the folder. With empty JSON, a null result or no URLs, only the folder
     * is prepared and nothing else happens.
     */
    private void downLoadFileInit(String id,String json,TaskInfo taskItem) {

        List<String> mTaskInfo_list = new ArrayList<String>();
        //下载文件存储位置	/DSSH/downLoadFile/id/
        File sdCard = Environment.getExternalStorageDirectory();
        String downFilePath = sdCard.getAbsolutePath() + "/DSSH/downLoadFile/";
        downFilePath += id+ "/";
        File dir = new File(downFilePath);

        Log.i("文件夹路径       ", downFilePath);

        // An existing folder for this id is deleted recursively and recreated, so files from an
        // earlier cache of the same task do not remain; the mkdirs result is not checked.
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            Log.i("文件夹路径已经存在       ", downFilePath);
            deleteDir(dir);
            dir.mkdirs();
        }

        if (!TextUtils.isEmpty(json)) {

            // The full response, including retcode and message, is parsed; only result.list2 is
            // used.
            TaskInfo2 mTaskInfo = new Gson().fromJson(json,
                    new TypeToken<TaskInfo2>() {
                    }.getType());
            if (mTaskInfo != null) {
                CTaskInfo2 mItems = mTaskInfo.getResult();
                if (mItems != null) {
                    if (mItems.getList2() != null) {
                        mTaskInfo_list.clear();
                        // Duplicate URLs are removed from list2 in place while the first
                        // occurrence of each is kept. For example, URLs a, b, a give the list [a,
                        // b], and the third item is dropped from list2. A null URL is also
                        // collected once.
                        Iterator<TaskFramediaItem> it = mItems.getList2().iterator();
                        while (it.hasNext()) {
                            TaskFramediaItem item = it.next();
                            if(mTaskInfo_list.contains(item.getOldpicurl())){
                                it.remove();
                            }else{
                                mTaskInfo_list.add(item.getOldpicurl());
                            }
                        }

                        // With at least one URL, the download starts and the cached list is
                        // rebuilt in the background.
                        if (mTaskInfo_list.size() > 0) {
                            Log.e("cdb", "/PATH=" +downFilePath);
                            for (int i=0;i<mTaskInfo_list.size();i++){
                                Log.e("cdb", i+"/URL=" +mTaskInfo_list.get(i));
                            }
                            LoadingPic mLoadingPic = new LoadingPic(getActivity(),
                                    downFilePath, mTaskInfo_list);
                            mLoadingPic.upPic(taskItem);

                            Utils.ToastShort(getActivity(), "正在缓存任务数据,请不要断开网络连接");
                            Log.e("cdb", "---loading---");
                            // Every registered instance of this fragment receives this UIEvent2 in
                            // UIEvents; its message is not "refresh", so an online instance just
                            // requests its current page again.
                            EventBus.getDefault().post(new UIEvent2("重新缓存"));
                            // Changes only the in-memory object; the database row written earlier
                            // keeps its previous state unless taskItem is saved again.
                            taskItem.setState("重新缓存");
                            Utils.ToastShort(getActivity(), "缓存成功".toString());
                            // Rebuilds DataCleanManager.mAdList from the database now that this
                            // task's row exists.
                            AsyncTask<String, Integer, String> GetBufferTask =  new GetBufferTask();
                            GetBufferTask.execute();
                        }
                    }
                }
            }

        }


    }

    /**
     * Deletes depth-first, since File.delete removes only empty directories. It stops at the first
     * child that fails to delete, leaving the remaining entries and the directory itself, and
     * returns false.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            //递归删除目录中的子目录下
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        Log.i("递归删除目录下的所有文件及子目录下所有文件       ", "删除成功");
        return dir.delete();
    }
    /**
     * Rebuilds the shared list DataCleanManager.mAdList on a worker thread from every cached row
     * that belongs to the current user, using the same matching as headTask but without touching
     * this fragment's views.
     */
    public class GetBufferTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // The list is emptied first, so it holds only what this pass finds.
            DataCleanManager.mAdList.clear();
            List<TaskInfo> mTaskInfoList = DBHelper.getInstance(getActivity())
                    .getTaskInfoList();

            for(int i = 0; i<mTaskInfoList.size(); i++){
                String cid=mTaskInfoList.get(i).getCid();
                String tid=mTaskInfoList.get(i).getTaskid();
                String json=mTaskInfoList.get(i).getJosn();
                String cstate=mTaskInfoList.get(i).getState();
                Log.i("断网  详情获取到的缓存数据", "cid=="+cid+"=tid="+tid);

                // Rows written by getBufferTaskBylinkid have taskid "taskId=userId", so index 1 of
                // the split is the owner. Rows for other users, or whose JSON is 100 characters or
                // shorter, are skipped.
                if (App.getInstance().getUserId_2().equals(tid.split("=")[1].toString())&&json.length()>100){
                    // The stored JSON is parsed with the model TaskInfo class, not the database
                    // TaskInfo used for the rows themselves.
                    com.dalreria.dosing.model.TaskInfo mTaskInfo = new Gson().fromJson(json,
                            new TypeToken<com.dalreria.dosing.model.TaskInfo>() {
                            }.getType());
                    if (mTaskInfo != null) {
                        CTaskInfo mItem = mTaskInfo.getResult();
                        if (mItem != null) {
                            List<CompetitiveTaskItem> mList = mItem.getList();
                            List<CompetitiveTaskItem> mList2 = mItem.getList2();
                            // Picks the first item in result.list whose id equals the task part of
                            // taskid, gives it the row's cached state, and sets tasknum to the
                            // size of list2; for example, 12 entries in list2 give "12".
                            for (int p = 0; p < mList.size(); p++) {

                                Log.i("匹配pid", mList.get(p).getId());

                                if (mList.get(p).getId().equals(tid.split("=")[0].toString())) {

                                    Log.i("匹配pid获取到的数据", mList.get(p).toString());
                                    if (mList.get(p)!=null) {
                                        CompetitiveTaskItem tItem = mList.get(p);
                                        tItem.setCstate(cstate);
                                        tItem.setTasknum(mList2.size() + "");
                                        DataCleanManager.mAdList.add(tItem);
                                    }
                                    break;
                                }
                            }

                        }

                    }
                }
            }

            // The result string is not used; onPostExecute only logs the rebuilt list's size.
            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("断网了   详情", "緩存后数据获取成功"+DataCleanManager.mAdList.size());
            super.onPostExecute(result);
        }
    }
    /**
     * 获取数据
     *
     * @param type
     */
    private void getMyTask(final int type) {
        // Builds the paged request for one category. For type -1 it calls getMyCancleTask.do
        // without a status; otherwise it calls getMyTask.do with the type as the status string,
        // for example "7".
        MissionParams mModel = new MissionParams();
        mModel.setUserid(App.getInstance().getUserId_2());
        mModel.setTokenid(App.getInstance().getTokenId());// tokenid
        mModel.setPage(mPage);
        mModel.setRows(mRows);

        String url = "getMyTask.do";
        if (type != -1) {
            mModel.setStatus(type + "");
        } else {
            url = "getMyCancleTask.do";
        }

        HttpUtil.get(Config.ServerIP + url,
                new Gson().toJson(mModel), new LoadJsonHttpResponseHandler(getActivity(),false,new LoadDatahandler() {

                    Boolean isToast = true;

                    @Override
                    public void onStart() {

                        super.onStart();
                        // Every request, including a pull-up for the next page, hides the list
                        // behind the loading panel until a response arrives.
                        emptLinearLayout.setVisibility(View.VISIBLE);
                        emImageView.setVisibility(View.GONE);
                        goMissionTextView.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        emptTextView.setText("正在请求数据...");
                        emptTextView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        try {

                            if (!response.isNull("retcode")) {
                                // Only retcode "1" is a success; its result.list is parsed into
                                // task items with Gson.
                                if (response.getString("retcode").equals("1")) {
                                    JSONObject mJSONObject = response
                                            .getJSONObject("result");
                                    List<CompetitiveTaskItem> mList = new Gson()
                                            .fromJson(mJSONObject.getString("list"),
                                                    new TypeToken<List<CompetitiveTaskItem>>() {}
                                                            .getType());
                                    // A non-empty page replaces mCompetitiveTaskList and is then
                                    // merged into or swapped into the adapter according to isDown.
                                    if (mList != null && mList.size() > 0) {
                                        mCompetitiveTaskList = mList;

 //更新缓存状态



                                        if(type== 7){
                                            // Category 7 only: each item gets a label from whether
                                            // a cached row exists for its link id, with one
                                            // database query per item.
                                            for(int i=0;i<mCompetitiveTaskList.size();i++){
                                                List<TaskInfo> mlist= DBHelper.getInstance(getActivity()).getTaskList(mCompetitiveTaskList.get(i).getLinkid());
                                                if(mlist!=null&&mlist.size()>0){
                                                    mCompetitiveTaskList.get(i).setCstate("重新缓存");
                                                }else{
                                                    mCompetitiveTaskList.get(i).setCstate("缓存任务");
                                                }
                                            }

                                        }

                                        mListAdapter.setType(mBundleType);

                                        // A refresh replaces the adapter's rows; a pull-up appends
                                        // the new page after them.
                                        if (isDown) {
                                            mListAdapter.setListItems(mCompetitiveTaskList);
                                        } else {
                                            mListAdapter.addList(mCompetitiveTaskList);
                                        }
                                        mListAdapter.notifyDataSetChanged();
                                        emptLinearLayout.setVisibility(View.GONE);
                                        listView.setVisibility(View.VISIBLE);
                                        // Once the adapter holds more than 19 rows, that is at
                                        // least one full page of 20, pull-up loading is turned on.
                                        // Nothing here turns it off again.
                                        if (mListAdapter.getCount() > 19) {
                                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                                        }
                                        // 点击任务项
                                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                                                // The click position counts the header row, so one
                                                // is subtracted.
                                                index = index - 1;
                                                List<CompetitiveTaskItem> mCompetitiveTaskList = mListAdapter.getList();
                                                if (type==4) {
                                                    if(mCompetitiveTaskList.get(index).getTaskname()!=null){
                                                        App.getInstance().setTaskname(mCompetitiveTaskList.get(index).getTaskname());
                                                    }
                                                    Intent intent = new Intent(getActivity(), CompetitiveTaskSettingActivity.class);
                                                    intent.putExtra("CompetitiveTaskDate", (Serializable) mListAdapter.getList());
                                                    intent.putExtra("selectDate", index);
                                                    intent.putExtra("ShowType", type);
                                                    intent.putExtra("CompetitiveTaskItem", (Serializable) mCompetitiveTaskList.get(index));
                                                    startActivity(intent);
                                                }else if (type==2) {
                                                    if(mCompetitiveTaskList.get(index).getTaskname()!=null){
                                                        App.getInstance().setTaskname(mCompetitiveTaskList.get(index).getTaskname());
                                                    }
                                                    Intent intent = new Intent(getActivity(), CompetitiveTaskSettingActivity.class);
                                                    intent.putExtra("CompetitiveTaskDate", (Serializable) mListAdapter.getList());
                                                    intent.putExtra("selectDate", index);
                                                    intent.putExtra("ShowType", type);
                                                    intent.putExtra("CompetitiveTaskItem", (Serializable) mCompetitiveTaskList.get(index));
                                                    startActivity(intent);
                                                }else if (type==6) {
                                                    if(mCompetitiveTaskList.get(index).getTaskname()!=null){
                                                        App.getInstance().setTaskname(mCompetitiveTaskList.get(index).getTaskname());
                                                    }
                                                    Intent intent = new Intent(getActivity(), CompetitiveTaskSettingActivity.class);
                                                    intent.putExtra("CompetitiveTaskDate", (Serializable) mListAdapter.getList());
                                                    intent.putExtra("selectDate", index);
                                                    intent.putExtra("ShowType", type);
                                                    intent.putExtra("CompetitiveTaskItem", (Serializable) mCompetitiveTaskList.get(index));
                                                    startActivity(intent);
                                                }else if (type==7) {

                                                    // Offline taps in category 7 switch the list to
                                                    // cached data through headTask and open the detail
                                                    // screen at once with the adapter list as it is now,
                                                    // before headTask has replaced it.
                                                    if(NetUtil.getNetworkState(getActivity())==0){
                                                        mBundleType = 7;
                                                        emptLinearLayout.setVisibility(View.VISIBLE);
                                                        emImageView.setVisibility(View.GONE);
                                                        goMissionTextView.setVisibility(View.GONE);
                                                        listView.setVisibility(View.GONE);
                                                        emptTextView.setText("正在加载数据...");
                                                        AsyncTask<String, Integer, String> headTask =  new headTask();
                                                        headTask.execute();
                                                        if (mBundleType==7){
                                                            Intent intent = new Intent(getActivity(), CompetitiveTaskSettingActivity.class);
                                                            intent.putExtra("CompetitiveTaskDate", (Serializable) mListAdapter.getList());
                                                            intent.putExtra("selectDate", index);
                                                            intent.putExtra("ShowType", 7);
                                                            intent.putExtra("Index", mListAdapter.getList().get(index).getId());
                                                            intent.putExtra("CompetitiveTaskItem", (Serializable) mListAdapter.getList().get(index));
                                                            startActivity(intent);
                                                        }
                                                    }else{

                                                        if(mCompetitiveTaskList.get(index).getTaskname()!=null){
                                                            App.getInstance().setTaskname(mCompetitiveTaskList.get(index).getTaskname());
                                                        }
                                                        Intent intent = new Intent(getActivity(), CompetitiveTaskSettingActivity.class);
                                                        intent.putExtra("CompetitiveTaskDate", (Serializable) mListAdapter.getList());
                                                        intent.putExtra("selectDate", index);
                                                        intent.putExtra("ShowType", type);
                                                        intent.putExtra("CompetitiveTaskItem", (Serializable) mCompetitiveTaskList.get(index));
                                                        startActivity(intent);
                                                    }
                                                }else if (type==8) {
                                                    if(mCompetitiveTaskList.get(index).getTaskname()!=null){
                                                        App.getInstance().setTaskname(mCompetitiveTaskList.get(index).getTaskname());
                                                    }
                                                    Intent intent = new Intent(getActivity(), CompetitiveTaskSettingActivity.class);
                                                    intent.putExtra("ShowType", 8);
                                                    intent.putExtra("CompetitiveTaskDate", (Serializable) mListAdapter.getList());
                                                    intent.putExtra("selectDate", index);
                                                    intent.putExtra("CompetitiveTaskItem", (Serializable) mCompetitiveTaskList.get(index));
                                                    startActivity(intent);
                                                }else if (type==9) {
                                                    if(mCompetitiveTaskList.get(index).getTaskname()!=null){
                                                        App.getInstance().setTaskname(mCompetitiveTaskList.get(index).getTaskname());
                                                    }
                                                    Intent intent = new Intent(getActivity(), CompetitiveTaskSettingActivity.class);
                                                    intent.putExtra("ShowType", 9);
                                                    intent.putExtra("CompetitiveTaskDate", (Serializable) mListAdapter.getList());
                                                    intent.putExtra("selectDate", index);
                                                    intent.putExtra("CompetitiveTaskItem", (Serializable) mCompetitiveTaskList.get(index));
                                                    startActivity(intent);
                                                }else if (type==-1) {
                                                    if(mCompetitiveTaskList.get(index).getTaskname()!=null){
                                                        App.getInstance().setTaskname(mCompetitiveTaskList.get(index).getTaskname());
                                                    }
                                                    Intent intent = new Intent(getActivity(), CompetitiveTaskSettingActivity.class);
                                                    intent.putExtra("ShowType", -1);
                                                    intent.putExtra("CompetitiveTaskDate", (Serializable) mListAdapter.getList());
                                                    intent.putExtra("selectDate", index);
                                                    intent.putExtra("CompetitiveTaskItem", (Serializable) mCompetitiveTaskList.get(index));
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                        // 下拉刷新，上拉加载下一页
                                        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                                            @Override
                                            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                                                // The time of this pull is shown as the last-updated
                                                // label in the refresh header.
                                                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                                                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                                                | DateUtils.FORMAT_ABBREV_ALL);
                                                // Update the LastUpdatedLabel
                                                // 更新时间显示方式
                                                listView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                                                isDown = true;
                                                mPage = 1;
                                                getMyTask(type);
                                            }

                                            @Override
                                            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                                                isDown = false;
                                                // The page number is raised before the request; the
                                                // empty-page branch below lowers it again.
                                                mPage++;
                                                getMyTask(type);
                                            }
                                        });
                                    }else if (!isDown && mListAdapter.getCount() > 0) {
                                        mPage--;
                                        emptLinearLayout.setVisibility(View.GONE);
                                        listView.setVisibility(View.VISIBLE);
                                    }else {
                                        emptLinearLayout.setVisibility(View.VISIBLE);
                                        listView.setVisibility(View.GONE);
                                        emImageView.setVisibility(View.VISIBLE);
                                        goMissionTextView.setVisibility(View.VISIBLE);
                                        emptTextView.setText("您还没有相关任务,"
                                                + "赶紧抢任务吧!");
                                    }
                                }else {
                                    emptLinearLayout.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                    emImageView.setVisibility(View.VISIBLE);
                                    goMissionTextView.setVisibility(View.VISIBLE);
                                    emptTextView.setText("您还没有相关任务,"
                                            + "赶紧抢任务吧!");
                                }

                            }
                        } catch (JSONException e) {
                            Utils.ToastShort(getActivity(), "数据异常请稍后重试"
                                    .toString());
                        }
                        // Ends the pull animation for successful and parse-error responses alike.
                        listView.onRefreshComplete();
                    }



                    @Override
                    public void onFailure(String error, String message) {
                        if(Utils.s) {
                            Utils.s=true;
                            Utils.ToastShort(getActivity(), "数据异常请稍后重试".toString());
                        }
                        // When rows are already loaded they stay visible after a failure;
                        // otherwise the panel shows the error text.
                        if (mListAdapter.getCount() > 0) {
                            emptLinearLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        } else {
                            emptTextView.setText("数据异常请稍后重试");
                        }
                        listView.onRefreshComplete();
                    }
                }));
    }

    /**
     * Offline source for category 7. It reads every cached row on a worker thread, keeps those of
     * the current user, takes the matching item out of each row's JSON with its cached state and
     * list2 count, and then replaces the adapter contents on the main thread.
     */
    class headTask extends AsyncTask<String, Integer, String> {

        /**
         * Collected per task instance, so each run starts from an empty list.
         */
        List<CompetitiveTaskItem> mAdList = new ArrayList<CompetitiveTaskItem>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {

            List<TaskInfo> mTaskInfoList = DBHelper.getInstance(getActivity())
                    .getTaskInfoList();

            for(int i = 0; i<mTaskInfoList.size(); i++){
                String cid=mTaskInfoList.get(i).getCid();
                String tid=mTaskInfoList.get(i).getTaskid();
                String json=mTaskInfoList.get(i).getJosn();
                String cstate=mTaskInfoList.get(i).getState();

                Log.i("获取到的缓存数据", "cid=="+cid+"=tid="+tid);

                // The same filter as GetBufferTask: the user part of taskid must equal the current
                // user and the JSON must be longer than 100 characters.
                if(App.getInstance().getUserId_2().equals(tid.split("=")[1].toString())&&json.length()>100){

                    com.dalreria.dosing.model.TaskInfo mTaskInfo = new Gson().fromJson(json,
                            new TypeToken<com.dalreria.dosing.model.TaskInfo>() {
                            }.getType());
                    if (mTaskInfo != null) {
                        CTaskInfo mItem = mTaskInfo.getResult();
                        if (mItem != null) {
                            List<CompetitiveTaskItem> mList = mItem.getList();
                            List<CompetitiveTaskItem> mList2 = mItem.getList2();
                            // Only the first item whose id matches the task part of taskid is
                            // taken; the break ends the search for this row.
                            for (int p = 0; p < mList.size(); p++) {

                                Log.i("匹配pid", mList.get(p).getId());

                                if (mList.get(p).getId().equals(tid.split("=")[0].toString())) {



                                    Log.i("匹配pid获取到的数据", mList.get(p).toString());
                                    if (mList.get(p)!=null){

                                        CompetitiveTaskItem tItem = mList.get(p);
                                        tItem.setCstate(cstate);
                                        tItem.setTasknum(mList2.size() + "");
                                        mAdList.add(tItem);}
                                    break;
                                }
                            }

                        }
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


            // Runs on the main thread. An empty result still replaces the adapter contents and
            // shows the now-empty list with the panel hidden.
            mListAdapter.setType(mBundleType);

                mListAdapter.setListItems(mAdList);


                mListAdapter.notifyDataSetChanged();
                emptLinearLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                emptTextView.setVisibility(View.GONE);

        }
    }
}
