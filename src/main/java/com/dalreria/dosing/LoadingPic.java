/*
 * Downloads a list of image paths one at a time and saves each image under downFilePath. Once the
 * list is used up, it marks the given task "重新缓存" in the database. The shared index porint is the
 * only progress state. Each step either skips an entry or starts one async request, and that
 * request's callback advances porint and calls upPic again, so only one download runs at a time.
 * Callers build the object with the path list and call upPic(taskItem) once with porint still at
 * 0.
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

public class LoadingPic {


    public List<String> mTaskInfo_list = new ArrayList<>();
    public String downFilePath;
    public Context mContext;
    /**
     * Index of the next list entry to handle; every branch of upPic advances it by exactly one
     * before recursing.
     */
    public int porint = 0 ;
    public LoadingPic(Context mcontext, String picpath, List<String> taskInfo_list) {

        this.mContext = mcontext;
        this.mTaskInfo_list = taskInfo_list;
        this.downFilePath = picpath;
        Log.e("cdb", "---loading---" + picpath);
    }

    //递归穿入图片集合
    public void  upPic(final TaskInfo taskItem){
        // porint equal to the list size means every entry was tried, whether it was saved or
        // skipped, so this is the end of the chain.
        if (mTaskInfo_list!=null && mTaskInfo_list.size()==porint){

            // Notifies the UI first, then saves the new state of the task passed in.
            EventBus.getDefault().post(new UIEvent2("重新缓存"));
            taskItem.setState("重新缓存");
            Log.e("更新数据的id",taskItem.getId()+"");
            DBHelper.getInstance(mContext).updateToTaskInfoTable(taskItem);

            // Reads every task back from the database; the loop below only logs each task id.
            List<TaskInfo>  mlist = DBHelper.getInstance(mContext).getTaskInfoList();


            for(int i=0;i<mlist.size();i++){
                String cid = mlist.get(i).getCid();
                long id = mlist.get(i).getId();
                String tid = mlist.get(i).getTaskid();
                String state = mlist.get(i).getState();
                Log.i("打印log",mlist.get(i).getTaskid());
            }



        }else{
            final String mOldpicurl = mTaskInfo_list.get(porint);

            // Null or empty entries make no request and go straight to the next index through a
            // synchronous recursive call.
            if (TextUtils.isEmpty(mOldpicurl)){
                porint++;
                upPic(taskItem);
            }else {
                // The extension starts at the last dot, e.g. "img/a.png" gives ".png" and the rest
                // "img/a"; replace removes every occurrence of that extension text.
                int i1 = mOldpicurl.lastIndexOf(".");
                String houzhui = mOldpicurl.substring(i1);
                String qianzhui = mOldpicurl.replace(houzhui,"");

                // NO_WRAP keeps the encoded path on one line so it can be used inside a single
                // file name.
                qianzhui = Base64.encodeToString(qianzhui.getBytes(), Base64.NO_WRAP);
                final String SDPATH = downFilePath + qianzhui  + houzhui;
                AsyncHttpClient client = new AsyncHttpClient();
                // The handler is limited to PNG and JPEG content types.
                client.get(Config.getServerImageUrl(mOldpicurl), new BinaryHttpResponseHandler(
                	        new String[] { "image/png", "image/jpeg" }) {

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                          Throwable arg3) {
                    	// A failed download is not retried; the chain moves on to the next entry.
                    	porint++;
                    	upPic(taskItem);
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

                        // An empty body writes no file but still advances below.
                        if (arg2.length > 0) {

                            OutputStream outputStream = null;
                            try {
                                // Any existing file at this path is replaced.
                                File file = new File(SDPATH);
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
                    	// Runs whether or not the write succeeded, so write errors only appear in
                    	// the stack trace log.
                    	porint++;
                    	upPic(taskItem);
                    }
                });





            }

        }



    }

}
