/*
 * Shows the images passed in the launching Intent as a swipeable pager and lets the user keep or
 * discard the photo named by the "path" extra. Keeping broadcasts a media scan for that file,
 * returns its path under "PATH" with RESULT_OK and finishes. The delete button, the navigation
 * back button and the hardware back key all open the same confirmation dialog, whose discard
 * choice deletes the file and finishes without setting a result.
 */
package com.dalreria.dosing.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.touchgallery.GalleryWidget.BasePagerAdapter;
import com.dalreria.dosing.touchgallery.GalleryWidget.GalleryViewPager;
import com.dalreria.dosing.touchgallery.GalleryWidget.UrlPagerAdapter;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CameraShowActivity extends Activity implements View.OnClickListener {
    private GalleryViewPager mViewPager;
    private TextView iv_del,iv_ok;
    private List<String> mItems = new ArrayList<String>();
    private int mPosition = 0;
    private NavigationBar mNavBar;
    private Context mContext;
    private String path;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camerashow);
        mContext = this ;
        iv_del = (TextView) findViewById(R.id.iv_del);
        iv_ok = (TextView) findViewById(R.id.iv_ok);
        iv_del.setOnClickListener(this);
        iv_ok.setOnClickListener(this);
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mNavBar.setTitle("拍照图片");
        mNavBar.setLeftBack();

        mNavBar.setListener(new NavigationBar.NavigationListener() {
		
				@Override
				public void onButtonClick(int button) {
					
					// 1: 左侧返回按钮
					if (button == 1) {
						// Button 1 is the left back button; it asks before leaving, just like the
						// hardware back key.
						AlertDialog();
					}
				}
        });
        
        Intent intent = getIntent();
        mPosition = intent.getIntExtra("position", 0);
        // The list comes straight from the caller's "url" extra and replaces the empty default
        // list.
        mItems = intent.getStringArrayListExtra("url");
        path = intent.getStringExtra("path");
        Log.i("查询数据", "path=="+path+"====mItems=="+mItems);
        UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, mItems);
        // isHttp defaults to false when the caller leaves it out.
        pagerAdapter.setHttp(intent.getBooleanExtra("isHttp", false));
        pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
            }
        });

        mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
        // Keeps two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(mPosition);
    }
    
    
	    /**
	     * 刷新 Gallery，使照片保存到相册
	     * @param file
	     */
	    private void refreshGallery(String file) {
	    	// 通知图库更新
			Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			// A scan request for the file makes the saved photo show up in gallery apps.
			Uri localUri = Uri.fromFile(new File(file));
			mediaScanIntent.setData(localUri);
			sendBroadcast(mediaScanIntent);
	    }
    
    
    	private void AlertDialog(){
    		ECAlertDialog buildAlert = new ECAlertDialog(this);
    		buildAlert.setTitle("提示信息");
    		buildAlert.setMessage("是否放弃已拍图片?");
    		buildAlert.setButton(0, "取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {}
			});
    		buildAlert.setButton(2, "放弃", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					if (getIntent().getBooleanExtra("isFinish", false)) {
			                // path must have been passed in the Intent, since new File(null)
			                // throws NullPointerException; deleting a missing file just returns
			                // false.
			                File file = new File(path);
			                if (file != null) {
			                	file.delete();
							}
			                CameraShowActivity.this.finish();
					} else {
							File file = new File(path);
			                if (file != null) {
			                	file.delete();
							}
							CameraShowActivity.this.finish();
					}
				}
			});
    		buildAlert.show();
    	}


		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_del:
				AlertDialog();
				break;
			case R.id.iv_ok:
				// The result is set before finish so that the caller receives it in
				// onActivityResult.
				refreshGallery(path);
				Intent intentOk = new Intent();
				intentOk.putExtra("PATH", path);
				setResult(Activity.RESULT_OK, intentOk);
				finish();
				break;
			}
		}
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	// Only the first key-down of a press opens the dialog, and returning true consumes it
	    	// so the activity does not close on its own.
	    	if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
	    		AlertDialog();
	    		return true;
			}
	    	return super.onKeyDown(keyCode, event);
	    }
   
}
