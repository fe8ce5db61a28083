/*
 * Loads the member's account records page by page for the account screen. queryAccount takes the
 * phone saved at login from preferences, requests one page and merges it into accounts. It then
 * posts a load-more code and a refresh code through obtainMessage. The handler stops the refresh,
 * hides loading and pushes the list to the adapter. Both error paths carry their text under code
 * 5.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.MyAccountAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.AccountRecord;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Page;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MyAccountViewInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class MyAccountPresenter extends BasePresenter {
    Context context;
    MyAccountViewInterface view;
    public MyAccountAdapter adapter;
    public List<AccountRecord> accounts;

    public MyAccountPresenter(MyAccountViewInterface view, Context context) {
        this.context = context;
        this.view = view;
        adapter = new MyAccountAdapter(context);
        accounts = new ArrayList<>();
    }


    public void queryAccount(String page) {
        // An empty string is sent when no phone has been saved yet, as before the first successful
        // login.
        String phone = getMyPreferences(context).getString("phone", "");
        view.showLoading(context);
        Api.getInstance().queryMyAccount(phone, page, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                Page page = gson.fromJson(data, Page.class);
                List<AccountRecord> myAccounts = page.getContent(AccountRecord.class);
                // A first page replaces accounts with the decoded list; later pages append, so
                // pages of 15 and 15 give 30 records.
                if (page.first) {
                    accounts= myAccounts;
                }else{
                    accounts.addAll(myAccounts);
                }
                if(page.last){
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(2);
                }
                // obtainMessage takes a pooled Message already targeted at this handler, so
                // sendToTarget needs no handler argument. Code 0 is sent after 1 or 2 and is
                // handled last.
                Message message = handler.obtainMessage();
                message.what = 0;
                message.sendToTarget();
            }

            @Override
            public void doError(String message) {
                Message msg = handler.obtainMessage();
                msg.what = 5;
                msg.obj = message;
                msg.sendToTarget();
            }

            @Override
            public void connErr() {
                Message message = handler.obtainMessage();
                message.what = 5;
                message.obj = context.getResources().getString(R.string.conn_error);
                message.sendToTarget();
            }
        });
    }

    /**
     * Created at field initialisation, so it binds to the Looper of the constructing thread, and
     * every view call below runs there.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    view.xlistStopRefresh();
                    view.hideLoading(context);
                    // The adapter is given the current accounts list and then notified, so the
                    // list view redraws from it.
                    adapter.setList(accounts);
                    adapter.notifyDataSetChanged();
                    break;
                case 1: //影藏加载更多
                    view.hideLoadMore();
                    break;
                case 2://显示加载更多
                    view.showLoadMore();
                    break;
                case 5:
                    view.xlistStopRefresh();
                    view.hideLoading(context);
                    // The cast holds because both error paths put a String into obj.
                    view.showMessage(context, (String) message.obj);
                    break;
            }
            return false;
        }
    });
}
