/*
 * Lists the photo points of a task that still have no photos in today's folder, and opens the
 * camera for a tapped point. The intent supplies a TaskFramedia holding all points and the
 * CompetitiveTaskItem that gives the task name and type. getOmittedDate filters the points into
 * mCompetitiveTaskList, which is both the adapter's data and the list the click handler indexes.
 * When the camera returns, the filter runs again, so newly photographed points drop out.
 */
package com.dalreria.dosing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.OmittedAdapter;
import com.dalreria.dosing.model.CompetitiveTaskItem;
import com.dalreria.dosing.model.TaskFramedia;
import com.dalreria.dosing.model.TaskFramediaItem;
import com.dalreria.dosing.utils.UtilFile;
import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.NavigationBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.gaochun.camera.CameraActivity;

/**
 * 查漏拍
 */
public class OmittedActivity extends FragmentActivity {

    private NavigationBar mNavBar;  //标题栏
    private ListView scanlistview; // 初始化listview
    private OmittedAdapter mscanAdapter;
    private TaskFramedia mTaskFramedia;
    private CompetitiveTaskItem mCompetitiveTaskItem;
    private String mTasktype;
    private List<TaskFramediaItem> mCompetitiveTaskList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sacn_detail);
        scanlistview = (ListView) this.findViewById(R.id.scanlistview); // 初始化listview
        mTaskFramedia = (TaskFramedia) getIntent().getSerializableExtra("CompetitiveTaskList");
        // Both extras are used without null checks here and in getOmittedDate, so the caller must
        // supply them.
        mCompetitiveTaskItem = (CompetitiveTaskItem) getIntent().getSerializableExtra("CompetitiveTaskItem");
        mTasktype= getIntent().getStringExtra("Tasktype");
        mscanAdapter = new OmittedAdapter(this);
        mscanAdapter.setType(mCompetitiveTaskItem.getTasktype());
        mscanAdapter.setTaskaddress(mCompetitiveTaskItem.getTaskname());
        scanlistview.setAdapter(mscanAdapter);
        initListener();
        //进来先获取数据
        getOmittedDate(mTaskFramedia);

    }

    private void initListener() {
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mNavBar.setTitle("查漏拍");
        mNavBar.setLeftBack();

        mNavBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int button) {
                switch (button) {
                    case 1:
                        finish();
                        break;
                }
            }

        });

        scanlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int point, long id) {
                // The tapped position indexes mCompetitiveTaskList, the same list given to the
                // adapter, so positions line up with the rows shown.
                if(mCompetitiveTaskList !=null ){
                    TaskFramediaItem mItem = mCompetitiveTaskList.get(point);
                    if(mItem !=null){
                        // Appending "" turns a null name into the text "null", so no segment is
                        // null. Slashes are removed from the media name so it stays a single
                        // directory level.
                        String Sitename = mItem.getSitename() + "";
                        String Unitname = mItem.getUnitname() + "";
                        String Elevatorname = mItem.getElevatorname() + "";
                        String Framedianame = mItem.getFramedianame() + "";
                        // 去除字符串中的 /
                        if (!TextUtils.isEmpty(Framedianame)) {
                            Framedianame = Framedianame.replace("/", "");
                        }
                        // This path has no date folder, unlike the lookup path in getOmittedDate,
                        // which starts with today's yyyyMMdd folder.
                        String path = "/"+mCompetitiveTaskItem.getTaskname() + "/" + Sitename + "/" + Unitname + "/" + Elevatorname + "/" + Framedianame + "/";                      //任务具体照片添加
                        Intent intent = new Intent(OmittedActivity.this,CameraActivity.class);
                        intent.putExtra("Task_Path", path);// 照片存储路径
                        intent.putExtra("Task_Id",mItem.getId()); // 节点任务id 生成图片时使用
                        intent.putExtra("Task_Type", mCompetitiveTaskItem.getTasktype());
                        intent.putExtra("isFinish", true);
                        intent.putExtra("Task_Name",mItem.getBuildingname());// 楼盘名称
                        Log.i("OmittedActivity的拍照要求",mItem.getRemark() + "");
                        intent.putExtra("Task_Remark", mItem.getRemark());// 拍照要求
                        startActivityForResult(intent, 100);
                    }
                }
            }
        });
    }

    /**
     * 回调此页时， 刷新页面数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request and result code, including a cancelled camera, and rebuilds the
        // list from the files currently on disk.
        if(mTaskFramedia !=null){
            getOmittedDate(mTaskFramedia);
        }
    }

    /**
     * 数据结构拆分
     */
    private void getOmittedDate(TaskFramedia mTaskFramedia) {
        boolean isXK; // 标识显示连拍
        boolean isSK;// 标识显示单拍
        List<File> mFileList; // 照片列表
        // A new list is built on every call, so earlier results are dropped, and the click handler
        // sees the fresh list once the adapter is updated.
        mCompetitiveTaskList  =  new ArrayList<TaskFramediaItem>();
        for (int i =0 ; i<mTaskFramedia.getList().size();i++){
            TaskFramediaItem mItem  = mTaskFramedia.getList().get(i);
            String Sitename = mItem.getSitename() + "";
            String Unitname = mItem.getUnitname()  +"";
            String Elevatorname = mItem.getElevatorname() + "";
            String Framedianame = mItem.getFramedianame() + "";
            // 去除字符串中的 /
            if (!TextUtils.isEmpty(Framedianame)) {
                Framedianame = Framedianame.replace("/", "");
            }
            // The lookup path begins with today's date folder. Photos stored under another day's
            // folder do not count, so their points are listed again.
            String path = "/"+getCameraPath()+"/"+mCompetitiveTaskItem.getTaskname() + "/" + Sitename + "/" + Unitname + "/" + Elevatorname + "/" + Framedianame + "/";                      //任务具体照片添加
            // 先获取照片目录下是 是否含有照片
            if (!TextUtils.isEmpty(mCompetitiveTaskItem.getTasktype()) && mCompetitiveTaskItem.getTasktype().equals("1")) {    // 显示连拍时
                isXK = false;
                isSK = false;
                List<String> list = UtilFile.getFileNameLists(Integer.valueOf(mCompetitiveTaskItem.getTasktype()), path);
                for(int p=0;p<list.size();p++){
                    if(! TextUtils.isEmpty(list.get(p))){
                        String s=list.get(p).substring(0,2);
                        if(!TextUtils.isEmpty(s)){
                            if(s.equals("XK")){isXK=true; }
                            else if(s.equals("SK")){isSK=true;}

                        }
                    }

                }
                if(!(isSK&&isXK)){
                    mCompetitiveTaskList.add(mItem);
                }
            } else { // 否则单拍
                mFileList = UtilFile.getFiles(Integer.valueOf(mCompetitiveTaskItem.getTasktype()), path);
                if (mFileList.size() == 0) {
                    mCompetitiveTaskList.add(mItem);
                }
            }

            // A point with status "3" is removed after the photo check, so it never appears,
            // whatever files exist.
            if(mItem.getStatus().equals("3")){
                mCompetitiveTaskList.remove(mItem); // 状态为3时剔除数据
            }


        }
        mscanAdapter.setListItems(mCompetitiveTaskList);
        mscanAdapter.notifyDataSetChanged();

        // An empty result still updates the adapter before the toast reports that nothing is
        // missing.
        if(mCompetitiveTaskList.size() ==0){
            Utils.ToastShort(OmittedActivity.this,"暂无漏拍数据");
        }

    }

    /**
     * 获取当前系统时间
     */
    private static String getCameraPath() {
        // Today's date in yyyyMMdd form, used as the first folder of the lookup path.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");// 设置日期格式
        String time = df.format(new Date());
        return time;
    }

}
