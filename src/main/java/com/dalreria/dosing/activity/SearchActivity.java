/*
 * Shows a ListView backed by SearchAdapter, filled with twenty blank Message objects, and a back
 * image that closes the screen. As with the other screens, the activity is registered with the
 * default EventBus from onCreate until onDestroy, and any UIEvent posted in that time finishes it.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalreria.dosing.R;
import com.dalreria.dosing.adapter.SearchAdapter;
import com.dalreria.dosing.utils.UIEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity {
    private ImageView backImageView;
    private ListView listViewsearch;
    private SearchAdapter searchAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    //EventBus返回主线程（EventBus跨类传消息给主类）
    public void onEventMainThread(UIEvent event) {
        // Any UIEvent closes the screen; the event's content is not read.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        EventBus.getDefault().register(this);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        listViewsearch = (ListView) findViewById(R.id.listview);
        // The adapter is attached before initActivity fills it, so the notify call there reaches
        // the ListView.
        searchAdapter = new SearchAdapter (this);
        listViewsearch.setAdapter(searchAdapter);
        initIntent();
        initActivity();
        initListener();
    }



    private void initIntent() {

    }

    private void initActivity() {
        // Fills the adapter with twenty new Message objects that have no fields set.
        List<Message> iItems = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            Message mMessage2 = new Message();

            iItems.add(mMessage2);

        }
        searchAdapter.setListItems(iItems);
        // Called after setListItems so the ListView redraws with the new items.
        searchAdapter.notifyDataSetChanged();

    }

    private void initListener() {
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back image only closes this screen.
                finish();
            }
        });

    }


}
