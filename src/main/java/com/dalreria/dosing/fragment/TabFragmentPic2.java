/*
 * Shows a folder path with a back button that moves it up one level per tap, alongside three
 * HotItemFragment pages in a DotViewPager. setFilePath keeps the path in old and swaps the search
 * box for the back button and path label. Each tap cuts the last segment, passes the shorter path
 * to the first page through setFileDate and redraws the label. At the top level the tap restores
 * the search box.
 */
package com.dalreria.dosing.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalreria.dosing.utils.Utils;
import com.dalreria.dosing.widgets.DotViewPager;

import java.util.ArrayList;

@SuppressLint({ "ResourceAsColor", "ValidFragment" })
public class TabFragmentPic2 extends Fragment {

	private View rootView;//缓存Fragment view
	
	/*顶部搜索框*/
	private EditText searchEditText;
	private TextView filepath ;
	private ImageButton img_left;
	
	// Path with a line break after its third segment, as made by path2Enter; each back tap
	// replaces it with its parent.
	private String old;
	
	private DotViewPager mDotViewPager;
	private ArrayList<Fragment> fragmentList;
	private HotItemFragment mHotItemFragment;
	private HotItemFragment mHotItemFragment2;
	private HotItemFragment mHotItemFragment3;
	
    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	Utils.s=true;
		if (rootView == null) { 
		}
		
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}  
    	
        return rootView;
    }

    @Override
    public void onResume() {
    	Utils.s=true;
        super.onResume();
    }

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(mHotItemFragment);
		fragmentList.add(mHotItemFragment2); 
		fragmentList.add(mHotItemFragment3); 
		mDotViewPager.setFragmentList(fragmentList);
		
	}

	public void setFilePath(final String path){
		old = path2Enter(path);
		 img_left.setVisibility(View.VISIBLE);
		 filepath.setVisibility(View.VISIBLE);
		 searchEditText.setVisibility(View.GONE);
		img_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String path = old;
				// Does nothing when the path is empty or the first page is null.
				if(!TextUtils.isEmpty(path) && mHotItemFragment != null){
					// At one level, e.g. "a/", the search box comes back before the path is cut to
					// the empty string.
					if(getLevelCount(path)==1){
						 img_left.setVisibility(View.GONE);
						 filepath.setVisibility(View.GONE);
						 searchEditText.setVisibility(View.VISIBLE);
					}
					path = getUpLevelPath(path);
					old = path;
					
					mHotItemFragment.setFileDate(path);
					
					filepath.setText(path2Enter2(path));
					
				}
				
			}
		});
		// Shows the raw argument with tags stripped by getTemp, while old keeps them.
		filepath.setText(path2Enter2(path));
	}
	
	
	// Drops a leading tag from a segment that starts with "=" when the text through its first "_"
	// is 16 characters long; any other segment is returned unchanged.
	private String getTemp(String _pathTemp){
		if(!TextUtils.isEmpty(_pathTemp) && _pathTemp.startsWith("=")){
			if(_pathTemp.indexOf("_") > 0){
				String patghead = _pathTemp.substring(0, _pathTemp.indexOf("_") + 1);
				if(patghead.length() == 16){
					_pathTemp = _pathTemp.replace(patghead, "");
				}
			}
		}
		return _pathTemp;
	}
	
	
	
	// With more than three segments, adds "/" after each and a line break after the third, so
	// "a/b/c/d" becomes "a/b/c/\nd/"; shorter paths come back as given.
	private String path2Enter(String path){
		String newPath = "";
		String[] paths = path.split("/");
		if(paths.length > 3){
			for (int i = 0; i < paths.length; i++) {
				if(i==2){
					newPath += (paths[i]+"/\n");
					
				}
				else{
					newPath +=(paths[i]+"/");
					
				}
			}
			path = newPath;
		}
		return path;
		
	}
	
	// Like path2Enter, but strips tags with getTemp and always rebuilds, so "a/b" gives "a/b/".
	private String path2Enter2(String path){
		String newPath = "";
		String[] paths = path.split("/");
		if(paths.length > 3){
			for (int i = 0; i < paths.length; i++) {
				if(i==2){
					newPath += (getTemp(paths[i])+"/\n");
					
				}
				else{
					newPath +=(getTemp(paths[i])+"/");
					
				}
			}
		}else{
			
			for (int i = 0; i < paths.length; i++) {
				newPath +=(getTemp(paths[i])+"/");
			}
		}
		return newPath;
		
	}
	
	
	
	
	
	// Removes line breaks, then drops the last segment: "a/b/\nc/" gives "a/b/", and a one-segment
	// path gives "".
	private String getUpLevelPath(String path){
		String newPath = "" ;
		String[] paths = path.replace("\n", "").split("/");
		for (int i = 0; i < paths.length - 1; i++) {
			newPath += (paths[i]+"/");
		}
		return newPath;
	}
	
	private int getLevelCount(String path){
		return path.replace("\n", "").split("/").length;
	}
	

}
