/*
 * Loads the active promotions for the event centre. It fetches them through Api, keeps only those
 * meant for the centre and currently in their time window, and points each kept event's image at
 * the server. It then hands the list to the adapter through a Handler. Message 1 hides load-more
 * and message 0 ends loading and fills the adapter. Message 5 reports an error.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.EventAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Event;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Page;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.StringUtils;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MyAccountViewInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 活动中心
 */
public class EventPresenter extends BasePresenter {
    Context context;
    MyAccountViewInterface view;
    public EventAdapter adapter;
    /**
     * Replaced by the filtered list on every successful query; the adapter receives it only when
     * message 0 is handled.
     */
    public List<Event> accounts;

    public EventPresenter(MyAccountViewInterface view, Context context) {
        this.context = context;
        this.view = view;
        adapter = new EventAdapter(context);
        accounts = new ArrayList<>();
    }

    /**
     * 活动接口一次返回全部进行中的活动，不再分页
     */
    public void queryEvent(int page, String acKey, double lat, double lng) {
        // The page argument does not reach the request, so every call returns the full set.
        view.showLoading(context);
        Api.getInstance().queryActivityByService(acKey, "", lat, lng, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                // The response data is parsed as a Page, and its content is read as Event objects.
                List<Event> events = new Gson().fromJson(data, Page.class).getContent(Event.class);
                Iterator<Event> iterator = events.iterator();
                while (iterator.hasNext()) {
                    Event event = iterator.next();
                    // An event is dropped when showLocation lacks "centre", when it has not
                    // started yet, or when it has ended. end == 0 means no end, so an event with
                    // start in the past and end 0 stays. Removal goes through the iterator so the
                    // list can shrink during the loop.
                    if (event.showLocation == null || !event.showLocation.contains("centre")
                            || event.start > System.currentTimeMillis() || (event.end < System.currentTimeMillis() && event.end != 0)) {
                        iterator.remove();// 去除不显示在活动中心或不在活动时间内的活动
                    } else if (StringUtils.isNotBlank(event.centreActivityImage)) {
                        // The centre image is preferred; when it is blank the business image path
                        // is used, prefixed with the same server address.
                        event.centreActivityImage = "http://server.example:80" + event.centreActivityImage;
                    } else {
                        event.centreActivityImage = "http://server.example:80" + event.businessActivityImage;
                    }
                }
                // Assigned before either message is sent so that case 0 publishes the filtered
                // list.
                accounts = events;
                // Messages are handled in sending order: load-more is hidden first, then case 0
                // fills the adapter.
                handler.sendEmptyMessage(1);
                handler.sendEmptyMessage(0);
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
                Message msg = handler.obtainMessage();
                msg.what = 5;
                msg.obj = context.getResources().getString(R.string.conn_error);
                msg.sendToTarget();
            }
        });
    }

    /**
     * All view work for this query runs on the looper of the thread that created the presenter.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // The adapter is updated only here, so a failed query leaves the previous list on
                // screen.
                case 0:
                    view.hideLoading(context);
                    adapter.setList(accounts);
                    view.xlistStopRefresh();
                    break;
                case 1: //影藏加载更多
                    view.hideLoadMore();
                    break;
                case 5:
                    view.hideLoading(context);
                    view.xlistStopRefresh();
                    view.showMessage(context, (String) message.obj);
                    break;
            }
            return false;
        }
    });
}
