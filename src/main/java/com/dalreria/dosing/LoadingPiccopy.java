/*
 * Downloads image paths from a list one at a time, saving each PNG or JPEG body under downFilePath
 * with a name built from the Base64 of the path without its extension. It logs each stage as it
 * goes. Progress lives in the shared index porint: every callback advances it and calls upPic
 * again, so each request starts only after the previous one has answered. When the index reaches
 * the list size, it posts a "重新缓存" UI event and stores that state on the task. It then logs every
 * stored task's cid, id, task id and state. Callers construct it with the list and call
 * upPic(taskItem) once.
 */
package com.dalreria.dosing;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.dalreria.dosing.dao.TaskInfo;
import com.dalreria.dosing.utils.DBHelper;
import com.dalreria.dosing.utils.UIEvent2;
import com.umeng.socialize.utils.Log;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class LoadingPiccopy {


    public List<String> mTaskInfo_list = new ArrayList<String>();
    public String downFilePath ;
    public Context mContext;
    /**
     * Position of the next entry; each path through upPic increments it once before the recursive
     * call.
     */
    public int porint = 0 ;
    public LoadingPiccopy(Context mcontext, String picpath, List<String> taskInfo_list) {

        this.mContext = mcontext;
        this.mTaskInfo_list = taskInfo_list;
        this.downFilePath = picpath;
        Log.e("cdb", "---loading---" + picpath);
    }

    //递归穿入图片集合
    public void  upPic(final TaskInfo taskItem){
        Log.e("cdb", "---loading---");
        // Reaching the list size ends the recursion; an empty list ends it on the first call.
        if (mTaskInfo_list!=null && mTaskInfo_list.size()==porint){

            // The UI event is posted before the database write of the new state.
            EventBus.getDefault().post(new UIEvent2("重新缓存"));
            taskItem.setState("重新缓存");
            DBHelper.getInstance(mContext).updateToTaskInfoTable(taskItem);
            Log.e("cdb", "---update---");


            // Reloads all tasks so the loop can log each record's fields after the update.
            List<TaskInfo>  mlist = DBHelper.getInstance(mContext).getTaskInfoList();

            for(int i=0;i<mlist.size();i++){
                String cid = mlist.get(i).getCid();
                long id = mlist.get(i).getId();
                String tid = mlist.get(i).getTaskid();
                String state = mlist.get(i).getState();
                Log.e("cdb", i + "" + ",cid=" + cid + ",id=" + id + ",tid=" + tid+",state="+state);
            }



        }else{
            final String mOldpicurl = mTaskInfo_list.get(porint);

            // Blank entries are skipped without a request, recursing immediately.
            if (TextUtils.isEmpty(mOldpicurl)){
                porint++;
                upPic(taskItem);
            }else {
                // For "img/a.jpg" the extension is ".jpg" and the remaining text "img/a"; replace
                // strips every occurrence of the extension.
                int i1 = mOldpicurl.lastIndexOf(".");
                String houzhui = mOldpicurl.substring(i1);
                String qianzhui = mOldpicurl.replace(houzhui,"");

                // NO_WRAP avoids line breaks in the encoded part of the file name.
                qianzhui = Base64.encodeToString(qianzhui.getBytes(), Base64.NO_WRAP);
                final String SDPATH = downFilePath + qianzhui  + houzhui;
                AsyncHttpClient client = new AsyncHttpClient();
                // Only PNG and JPEG content types are named for this handler.
                client.get(Config.getServerImageUrl(mOldpicurl), new BinaryHttpResponseHandler(
                        new String[] { "image/png", "image/jpeg" }) {

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                          Throwable arg3) {
                        Log.e("cdb", "---Failure---");
                        // Failures are skipped, not retried, so the list is still walked to its
                        // end.
                        porint++;
                        upPic(taskItem);

                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                        // Zero-length responses create no file.
                        if (arg2.length > 0) {

                            OutputStream outputStream = null;
                            try {
                                Log.e("cdb", "---Success---");
                                File file = new File(SDPATH);
                                // Opening the stream replaces an existing file with the same name.
                                outputStream = new FileOutputStream(file);


                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (outputStream != null) {
                                try {
                                    outputStream.write(arg2);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    outputStream.flush();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        // Advances even if opening or writing the file failed.
                        porint++;
                        upPic(taskItem);
                    }
                });





            }

        }



    }

}
