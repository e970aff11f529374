/*
 * Shows a pager of images whose sources arrive as a list of strings in the launching Intent,
 * opening at a chosen index. onCreate reads the extras, hands the list to a UrlPagerAdapter, and
 * keeps the navigation bar title in step with the page the adapter reports as current.
 */
package com.dalreria.dosing.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalreria.dosing.R;
import com.dalreria.dosing.touchgallery.GalleryWidget.BasePagerAdapter;
import com.dalreria.dosing.touchgallery.GalleryWidget.GalleryViewPager;
import com.dalreria.dosing.touchgallery.GalleryWidget.UrlPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GalleryUrlActivity extends Activity {

    private Context mContext;
    private GalleryViewPager mViewPager;
    private List<String> mItems = new ArrayList<String>();
    private int mPosition = 0;
    private boolean isShow = true;

    private NavigationBar mNavBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tg);

        mContext = this;

        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mNavBar.setTitle("图片");
        mNavBar.setLeftBack();
        mNavBar.setListener(new NavigationBar.NavigationListener() {
            @Override
            public void onButtonClick(int button) {
                // 1 is the back button
                switch (button) {
                    case 1:
                        finish();
                }
            }
        });

        Intent intent = getIntent();
        // A missing "position" extra starts the pager at index 0.
        mPosition = intent.getIntExtra("position", 0);
        isShow = intent.getBooleanExtra("isShow", true);
        {
            mItems = intent.getStringArrayListExtra("url");
        }

        UrlPagerAdapter pagerAdapter = new UrlPagerAdapter(this, mItems);
        // The isHttp extra defaults to false when absent and is passed straight to the adapter.
        pagerAdapter.setHttp(intent.getBooleanExtra("isHttp", false));
        pagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
            @Override
            public void onItemChange(int currentPosition) {
                // The title is the one-based page number over the list size. For example,
                // currentPosition 2 in a five-item list shows "3/5".
                mNavBar.setTitle((currentPosition + 1) + "/" + mItems.size());
            }
        });

        mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
        // Keeps up to four pages on each side of the current one alive, so nearby images stay
        // loaded while swiping.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(pagerAdapter);
        // This runs after setAdapter so the pager has pages to jump to.
        mViewPager.setCurrentItem(mPosition);

    }
}
