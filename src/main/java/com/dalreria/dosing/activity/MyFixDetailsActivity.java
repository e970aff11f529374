/*
 * Shows one repair report passed in the "FixItem" serializable extra. It fills its text fields and
 * shows its comma-separated picture URLs in a grid. The navigation title gets a review-status
 * suffix taken from the report's check code. Tapping a picture opens a full-screen gallery over
 * the non-empty URLs, starting at the tapped picture. When the extra is missing, the views stay
 * empty and no grid click handler is set.
 */
package com.dalreria.dosing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.PicSelectFixAdapter;
import com.dalreria.dosing.model.PicSelectModel;
import com.dalreria.dosing.model.ReportrepairList;
import com.dalreria.dosing.widgets.GalleryUrlActivity;
import com.dalreria.dosing.widgets.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障详情
 */
public class MyFixDetailsActivity extends FragmentActivity {
	private NavigationBar mNavBar;
	private TextView name, adder, number, path, time, type, ptype, Reportcontent;
	/**
	 * Raw result of splitting the picture field on commas; the grid click handler reads it later
	 * to build the gallery list.
	 */
	private String[] piclist = null;
	private GridView picGirdView;
	private PicSelectFixAdapter mPicSelectAdapter;
	private ReportrepairList FixItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fix_details);
		FixItem = (ReportrepairList) getIntent().getSerializableExtra(
				"FixItem");
		// Must run after FixItem is read, because the title suffix depends on its check code.
		initListener();
		name = (TextView) findViewById(R.id.name);
		adder = (TextView) findViewById(R.id.adder);
		number = (TextView) findViewById(R.id.number);
		path = (TextView) findViewById(R.id.path);
		time = (TextView) findViewById(R.id.time);
		type = (TextView) findViewById(R.id.type);
		ptype = (TextView) findViewById(R.id.ptype);
		Reportcontent = (TextView) findViewById(R.id.Reportcontent);
		picGirdView = (GridView) findViewById(R.id.picGirdView);
		mPicSelectAdapter = new PicSelectFixAdapter(this);
		picGirdView.setAdapter(mPicSelectAdapter);

		if (FixItem != null) {
			name.setText(FixItem.getBuildingchsname());
			adder.setText(FixItem.getAddress());
			number.setText(FixItem.getBuildingno());
			path.setText(FixItem.getFramediano());
			Reportcontent.setText(FixItem.getReportcontent());
			if (!TextUtils.isEmpty(FixItem.getReporttime())) {
				// Every "T" is replaced with a space, so an ISO-style timestamp shows its date and
				// time separated by a space instead of the letter.
				String times = FixItem.getReporttime().replace("T", " ");
				time.setText(times);
			}
			type.setText(FixItem.getReporttype());
			ptype.setText(FixItem.getDamagedegree());
			if (!TextUtils.isEmpty(FixItem.getPicurl())) {
				// String.split keeps empty entries in the middle but drops trailing ones. "a,,b"
				// gives three entries with an empty middle one, and "a,b," gives two. Empty
				// entries are still added to the grid as cells.
				piclist = FixItem.getPicurl().split(",");
				if (piclist != null) {
					for (int i = 0; i < piclist.length; i++) {
						PicSelectModel mModel = new PicSelectModel();
						mModel.setPath(piclist[i]);
						mPicSelectAdapter.addItem(mModel);
					}
					mPicSelectAdapter.setHttpPath(true);
					mPicSelectAdapter.notifyDataSetChanged();
					picGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
							// The gallery opens only when the adapter holds exactly the split
							// URLs and the clicked URL is not empty. Empty URLs are dropped from
							// the list, and the clicked position is shifted to match.
							if(piclist!=null&&piclist.length == mPicSelectAdapter.getCount()&&!TextUtils.isEmpty(piclist[position])){
								List<String> list= new ArrayList<String>();
								// Worked example: piclist is ["a","","b"] and position 2 is
								// tapped. Entry 1 is empty and before 2, so index becomes 1 and
								// list is ["a","b"]. The gallery then opens on "b".
								int index = position;
								for (int i = 0; i < piclist.length; i++) {
								if(!TextUtils.isEmpty(piclist[i])){
									list.add(piclist[i]);
								}else if(i < position){
									index--;
								}
								}
								//查看大图片
								Intent intent = new Intent(MyFixDetailsActivity.this, GalleryUrlActivity.class);
								// The gallery reads the start index, a remote-URL flag and the URL
								// list under these keys.
								intent.putExtra("position", index);
								intent.putExtra("isHttp", true);
								intent.putStringArrayListExtra("url", (ArrayList<String>) list);
								startActivity(intent);
							}
					  }
				 });
				}
			}
		}
	}

	/**
	 * Sets up the navigation bar and its title. Check code "0" adds a not-yet-reviewed suffix, "1"
	 * a reviewed-and-rejected suffix and "2" a reviewed-and-approved suffix. Any other value, or
	 * none, keeps the plain title.
	 */
	private void initListener() {
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle(getString(R.string.my_fix_details));
		if(FixItem != null && !TextUtils.isEmpty(FixItem.getIscheck())){
			if(FixItem.getIscheck().equals("0")){
				mNavBar.setTitle(getString(R.string.my_fix_details)+"(未审核)");
			}else if(FixItem.getIscheck().equals("1")){
				mNavBar.setTitle(getString(R.string.my_fix_details)+"(已审核未通过)");
			}else if(FixItem.getIscheck().equals("2")){
				mNavBar.setTitle(getString(R.string.my_fix_details)+"(已审核通过)");
			}
			
		}
		mNavBar.setLeftBack();
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int button) {
				// Button code 1 closes the screen.
				if (button == 1) {
					finish();
				}
			}
		});
	}
}
