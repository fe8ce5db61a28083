/*
 * Pages through activity notices for the signed-in member and feeds them to a list adapter.
 * pageNotice reads the member id saved at login, requests one page and merges it into
 * activeNoticeInfos. It then posts a load-more code followed by a refresh code. The public handler
 * updates the view and adapter on the Looper of the thread that built the presenter. Failures
 * share code 5 and carry their display text in obj.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.ActiveNoticeAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ActiveNoticeInfo;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Page;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MessageNotifiViewInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class MessageNotifiPresenter extends BasePresenter {

    MessageNotifiViewInterface view;
    Context context;
    public List<ActiveNoticeInfo> activeNoticeInfos;
    public ActiveNoticeAdapter adapter;
    public MessageNotifiPresenter(MessageNotifiViewInterface view,Context context){
        this.view = view;
        this.context= context;
        activeNoticeInfos = new ArrayList<>();
        adapter = new ActiveNoticeAdapter(context);
    }

    public void pageNotice(int page){
        view.showLoading(context);
        // memberID is written by LoginPresenter after a login; before any login this reads 0 and
        // that value is sent as is.
        long memberId = getMyPreferences(context).getLong("memberID",0);
        Api.getInstance().pageNotice(memberId, page,new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                Page page = gson.fromJson(data,Page.class);
                // A first page replaces the list and later pages append. For example, pages of 20,
                // 20 and 5 give 20, 40 and then 45 notices.
                if(page.first){
                    activeNoticeInfos = page.getContent(ActiveNoticeInfo.class);
                }else{
                    activeNoticeInfos.addAll(page.getContent(ActiveNoticeInfo.class));
                }
                // Code 1 or 2 is sent before code 0, and the handler runs them in send order, so
                // the load-more control is set before the list refresh.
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

    /**
     * Declared public, unlike the handlers of the other presenters shown, so code outside this
     * class can post codes to it directly.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:  //刷新列表
                    view.hideLoading(context);
                    view.xListStopRefresh();
                    // There is no empty check here, unlike the history presenter, so an empty
                    // first page hands an empty list to the adapter.
                    adapter.setList(activeNoticeInfos);
                    break;
                case 1:  //影藏加载更多按钮
                    view.hideLoadMore();
                    break;
                case 2:  //显示加载更多
                    view.showLoadMore();
                    break;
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
