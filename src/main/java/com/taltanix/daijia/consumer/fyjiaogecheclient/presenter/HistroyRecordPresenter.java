/*
 * Loads the member's invoice application history page by page and feeds it to a list adapter.
 * queryReceipt shows a loading indicator and requests one page. On success it decodes a Page,
 * replaces or extends the invoices list, then posts a load-more code and a refresh code to the
 * handler. The handler runs on the Looper of the thread that built the presenter. It hides
 * loading, stops the pull-to-refresh, and shows either an empty state or the list. invoices and
 * adapter are public and shared with the hosting screen.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ApplyRecordAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Invoice;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Page;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.HistoryRecordViewInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class HistroyRecordPresenter extends BasePresenter {

    private Context context;
    private HistoryRecordViewInterface view ;
    /**
     * Holds every invoice loaded since the last first page. A first page swaps in a new list
     * object, so a reference taken earlier may no longer be the one the adapter receives.
     */
    public List<Invoice> invoices ;
    public ApplyRecordAdapter adapter ;
    public HistroyRecordPresenter(HistoryRecordViewInterface view,Context context){
        this.view =view;
        this.context =context;
        invoices = new ArrayList<>();
        adapter = new ApplyRecordAdapter(context);
    }

    /**
     * page is sent to the API unchanged as a string. Merging looks only at the returned Page's
     * first and last flags, not at this value.
     */
    public void queryReceipt(String phone, String page){
        view.showLoading(context);
        Api.getInstance().queryReceipt(phone, page, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                Page page = gson.fromJson(data,Page.class);
                // A first page replaces the list and later pages append. For example, a first page
                // of 10 then a second of 10 gives 20 invoices; refreshing back to a first page of
                // 10 resets it to 10.
                if(page.first){
                    invoices = page.getContent(Invoice.class);
                    Log.d("InvoiceApplyActivity", "invoices.size()----" + invoices.size());

                }else{
                    invoices.addAll(page.getContent(Invoice.class));
                    Log.d("InvoiceApplyActivity", "invoices.size()----" + invoices.size());
                }
                // Code 1 or 2 is queued before code 0, and the Handler delivers them in send
                // order, so the load-more button is updated before the list refresh runs.
                if(page.last){
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(2);
                }
                handler.sendEmptyMessage(0);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj =message;
                handler.sendMessage(msg);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj =context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }


    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:  //刷新列表
                    view.hideLoading(context);
                    view.xListStopRefresh();
                    // An empty list shows the no-record view instead of calling setList, so the
                    // adapter keeps whatever it last held.
                    if(invoices.size()==0){
                        view.showNoRecord();
                    }else{
                        adapter.setList(invoices);
                    }
                    break;
                case 1:  //影藏加载更多按钮
                    view.hideLoadMore();
                    break;
                case 2:  //显示加载更多
                    view.showLoadMore();
                    break;
                // Errors stop the refresh as well as the loading indicator, matching code 0, so
                // success and failure end the request the same way on screen.
                case 5:  //报错
                    view.hideLoading(context);
                    view.xListStopRefresh();
                    view.showMessage(context,String.valueOf(msg.obj));
                    break;
            }
            return false;
        }
    });
}
