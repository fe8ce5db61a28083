/*
 * Shows the account balance records in a pull-to-refresh XListView whose adapter belongs to the
 * presenter. The page counter starts at 0. Refresh resets it to 0 and load-more adds 1. Each time,
 * presenter.queryAccount receives the page as a string after a 1000 ms delay posted to the
 * Handler. Load-more starts disabled and is switched only through showLoadMore and hideLoadMore.
 * xlistStopRefresh ends both spinners and stamps the refresh time.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.os.Bundle;
import android.os.Handler;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.MyAccountPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MyAccountViewInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.xlist.XListView;

/**
 * 我的账户：余额明细
 */
public class MyAccount extends BaseActivity implements MyAccountViewInterface, XListView.IXListViewListener {
    @InjectView(R.id.my_account_xlist)
    XListView accountList;

    MyAccountPresenter presenter;

    /**
     * Page index of the next request, 0 for the first page; each onLoadMore raises it by one, so
     * after two load-mores it is 2.
     */
    int page = 0;

    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        ButterKnife.inject(this);
        presenter = new MyAccountPresenter(this, this);
        handler = new Handler();
        // Load-more stays off until showLoadMore turns it on.
        accountList.setPullLoadEnable(false);
        // The adapter is the presenter's own, so the rows come from whatever the presenter puts
        // into it.
        accountList.setAdapter(presenter.adapter);
        accountList.setXListViewListener(this);
        presenter.queryAccount(String.valueOf(page));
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
    public void xlistStopRefresh() {
        // The refresh label uses year-month-day hour:minute.
        String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        // Both spinners are stopped, because this one callback ends either a refresh or a
        // load-more.
        accountList.stopRefresh();
        accountList.stopLoadMore();
        accountList.setRefreshTime(date);
    }

    @Override
    public void onRefresh() {
        page = 0;
        // The Handler is created on the UI thread in onCreate, so this query starts on that thread
        // after one second.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryAccount(String.valueOf(page));
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        page++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.queryAccount(String.valueOf(page));
            }
        }, 1000);
    }
}
