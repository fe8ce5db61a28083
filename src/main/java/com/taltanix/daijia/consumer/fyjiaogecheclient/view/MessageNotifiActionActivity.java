/*
 * Shows the user's notices in a list that supports pull-to-refresh and load-more paging. onCreate
 * binds the views, clears the stored new-notice flag, asks MessageNotifiPresenter for page 0 and
 * gives the presenter's adapter to the list. The MessageNotifiViewInterface methods toggle
 * load-more and end a request by stopping the list's indicators. The XListView listener callbacks
 * adjust the shared page counter and request that page one second later. Back, by key or through
 * backAction, finishes the screen with a slide animation.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.presenter.MessageNotifiPresenter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.DateFormatUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MessageNotifiViewInterface;
import com.taltanix.daijia.consumer.fyjiaogecheclient.xlist.XListView;

public class MessageNotifiActionActivity extends BaseActivity implements MessageNotifiViewInterface, XListView.IXListViewListener {
    @InjectView(R.id.message_xlist)
    XListView xListView;
    @InjectView(R.id.no_msg)
    TextView no_msg;
    MessageNotifiPresenter presenter;
    SharedPreferences preferences;
    String phone;
    Handler handler;
    /**
     * Zero-based page index shared by onCreate, onRefresh and onLoadMore. The delayed tasks read
     * it when they run, not when they are posted.
     */
    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        setContentView(R.layout.activity_message_inform);
        // Must follow setContentView, because injection looks up the ids in the layout just set.
        ButterKnife.inject(this);
        presenter = new MessageNotifiPresenter(this, this);

        preferences = getMyPreferences();
        SharedPreferences.Editor medit = preferences.edit();
        medit.putBoolean("haveNewNotice", false);
        medit.apply();// 已阅读新消息

        // Falls back to an empty string when no phone has been stored.
        phone = preferences.getString("phone", "");

        // Load-more starts disabled, and only showLoadMore turns it back on.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);

        presenter.pageNotice(page);
        xListView.setAdapter(presenter.adapter);

        // Created last. onRefresh and onLoadMore can only run after onCreate returns, so the
        // handler exists by the time they post to it.
        handler = new Handler();
    }

    @Override
    public void hideLoadMore() {
        xListView.setPullLoadEnable(false);
    }

    @Override
    public void showLoadMore() {
        xListView.setPullLoadEnable(true);
    }

    @Override
    public void xListStopRefresh() {
        String date = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        // Both indicators are stopped, because this one callback ends either a refresh or a
        // load-more.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(date);

        // The empty-state label is shown only while the presenter's notice list holds no entries.
        if (presenter.activeNoticeInfos.size() != 0) {
            no_msg.setVisibility(View.GONE);
        } else {
            no_msg.setVisibility(View.VISIBLE);
        }
    }

    // 返回
    @Override
    public void backAction(View view) {
        finish();
        overridePendingTransition(R.anim.slide_left_in,
                R.anim.slide_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_left_in,
                    R.anim.slide_right_out);
        }
        // Returns false for every key; for the back key, the activity has already been finished by
        // this point.
        return false;
    }

    @Override
    public void onRefresh() {
        // The list is cleared at once, but page 0 is fetched only after 1000 ms.
        presenter.activeNoticeInfos.clear();
        xListView.setPullLoadEnable(false);
        page = 0;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.pageNotice(page);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Incremented before posting. From page 0, one pull asks for page 1 a second later; if
        // onRefresh runs within that second, it resets page to 0 and this task then requests page
        // 0.
        page++;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.pageNotice(page);
            }
        }, 1000 );
    }
}
