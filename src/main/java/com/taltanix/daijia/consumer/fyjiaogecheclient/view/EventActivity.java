/*
 * Lists events near the stored location in a pull-to-refresh list and opens a tapped event's link
 * in WebBrowserActivity. onCreate reads lat and lng from preferences and asks EventPresenter for
 * page 1. Refresh resets page to 1 and load more increments it; each then queries again after 2000
 * ms. The presenter reports back through xlistStopRefresh, showLoadMore and hideLoadMore, and the
 * empty-list text is toggled from presenter.accounts. Both the back button and the back key finish
 * with the same slide animation.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.EventAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Event;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.EventPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MyAccountViewInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.xlist.XListView;

public class EventActivity extends BaseActivity implements MyAccountViewInterface, XListView.IXListViewListener {

    private XListView accountList;
    private TextView title, no_active;
    EventPresenter presenter;
    Handler mHandler;
    /**
     * One-based page number sent with every event query.
     */
    int page = 1;
    EventAdapter adapter;
    double lat;
    double lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_activity);
        accountList = (XListView) findViewById(R.id.my_account_xlist);
        title = (TextView) findViewById(R.id.title);
        no_active = (TextView) findViewById(R.id.no_active);
        title.setText(getResources().getString(R.string.active));

        mHandler = new Handler();

        presenter = new EventPresenter(this, this);
        adapter = presenter.adapter;

        initXList();

        // 查询活动
        SharedPreferences preferences = getMyPreferences();
        // Stored as floats and widened to double; both are 0 when no location has been saved.
        lat = preferences.getFloat("lat", 0);
        lng = preferences.getFloat("lng", 0);
        presenter.queryEvent(page, "", lat, lng);
    }

    private void initXList() {
        accountList.setAdapter(adapter);
        accountList.setPullLoadEnable(false);
        accountList.setAdapter(presenter.adapter);
        accountList.setXListViewListener(this);
        accountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up through the list's own adapter using the raw click
                // position.
                Event event = (Event) accountList.getAdapter().getItem(position);

                Intent intent = new Intent(EventActivity.this,WebBrowserActivity.class);
                intent.putExtra("title",getResources().getString(R.string.active));
                // Events with a blank link do nothing on tap, because the built intent is only
                // started when a link exists.
                if (!StringUtils.isBlank(event.chainedAddress)) {
                    intent.putExtra("url", event.chainedAddress);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Called by the presenter after a query. It stops both indicators, stamps the time, and shows
     * the no-events text only when presenter.accounts is empty.
     */
    @Override
    public void xlistStopRefresh() {
        String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        accountList.stopRefresh();
        accountList.stopLoadMore();
        accountList.setRefreshTime(date);
        if (presenter.accounts.size() == 0) {
            no_active.setVisibility(View.VISIBLE);
        } else {
            no_active.setVisibility(View.GONE);
        }

    }

    @Override
    public void showLoadMore() {
        accountList.setPullLoadEnable(true);
    }

    @Override
    public void hideLoadMore() {
        accountList.setPullLoadEnable(false);
    }

    @Override
    public void onRefresh() {
        // Resetting page here makes a refresh reload from the first page even after several
        // load-more steps.
        page = 1;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryEvent(page, "", lat, lng);
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {
        // page is incremented before the delayed query, so the first load more after page 1 asks
        // for page 2.
        page++;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryEvent(page, "", lat, lng);
            }
        }, 2000);
    }

    @Override
    public void backAction(View view) {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes with the same reverse slide as backAction. The method returns
        // false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
        return false;

    }
}
