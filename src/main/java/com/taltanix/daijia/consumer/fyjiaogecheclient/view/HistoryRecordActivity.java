/*
 * Shows the user's past invoice records in a pull-to-refresh list that pages through results from
 * the presenter. onCreate reads the stored phone, asks the presenter for page 0 and shows the
 * presenter's adapter. The presenter then calls showNoRecord, showLoadMore, hideLoadMore and
 * xListStopRefresh to drive the list's state. The page counter is shared by refresh, which resets
 * it, and load-more, which advances it, and both post their query with a one-second delay.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.HistroyRecordPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.HistoryRecordViewInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.xlist.XListView;

/**
 * 历史开票记录
 */
public class HistoryRecordActivity extends BaseActivity implements HistoryRecordViewInterface, XListView.IXListViewListener {
    @InjectView(R.id.apply_record_xlist)
    XListView list;

    @InjectView(R.id.no_record_history)
    TextView noHistory;

    HistroyRecordPresenter presenter;

    /**
     * Zero-based page index, sent to the presenter as a string.
     */
    int page = 0;

    String phone;

    SharedPreferences preferences;

    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_history);
        ButterKnife.inject(this);
        // Load-more stays off until showLoadMore is called.
        list.setPullLoadEnable(false);
        presenter = new HistroyRecordPresenter(this, this);
        preferences = getMyPreferences();
        // Falls back to an empty string when no phone is stored, and the query is still sent with
        // it.
        phone = preferences.getString("phone", "");
        presenter.queryReceipt(phone, String.valueOf(page));
        list.setAdapter(presenter.adapter);
        list.setXListViewListener(this);
        handler = new Handler();
    }

    @Override
    public void showNoRecord() {
        noHistory.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadMore() {
        list.setPullLoadEnable(false);
    }

    @Override
    public void showLoadMore() {
        list.setPullLoadEnable(true);
    }

    @Override
    public void xListStopRefresh() {
        // Stamps the header with the current time in yyyy-MM-dd HH:mm form and ends both the
        // refresh and load-more animations, whichever one was running.
        String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        list.stopRefresh();
        list.stopLoadMore();
        list.setRefreshTime(date);
    }

    @Override
    public void onRefresh() {
        // Empties the presenter's invoice list before page 0 is requested again.
        presenter.invoices.clear();
        page = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryReceipt(phone, String.valueOf(page));
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        page++;
        // Turning load-more off keeps another pull from advancing page again until showLoadMore is
        // called.
        list.setPullLoadEnable(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryReceipt(phone, String.valueOf(page));
            }
        }, 1000);
    }
}
