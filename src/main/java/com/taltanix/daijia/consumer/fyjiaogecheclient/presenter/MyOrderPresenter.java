/*
 * Fetches several kinds of passenger orders page by page from Api and shows them through an
 * OrderAdapter and a MyOrderViewInterface. Five find methods share one flow: parse a ShenBuPage,
 * post the load-more state, post a clear when page is 1, tag each order with a fixed type and
 * default score, then post the rows to be appended to currentOrders. findZuCheOrders parses a
 * ZuchePage instead and hands its data to the view rather than the adapter. All view and list
 * changes happen in the Handler callback, and isLoadingOrder stays true from a find call until
 * that callback handles a final success or error message.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.taltanix.daijia.consumer.fyjiaogecheclient.R;
import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.OrderAdapter;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.Api;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ShenBuOrder;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ShenBuPage;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ZuchePage;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.LogUtil;
import com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface.MyOrderViewInterface;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class MyOrderPresenter extends BasePresenter {

    MyOrderViewInterface view;
    Context context;
    Handler handler;
    public List<ShenBuOrder> currentOrders;
    public OrderAdapter adapter;
    /**
     * Set true by each find method and cleared only by codes 0, 5, 8 and 9, so load-more and clear
     * messages leave it true.
     */
    private boolean isLoadingOrder;// 当前是否正在加载订单列表

    public MyOrderPresenter(final MyOrderViewInterface view, final Context context) {
        this.view = view;
        this.context = context;
        currentOrders = new ArrayList<>();
        isLoadingOrder = false;
        adapter = new OrderAdapter(context);
        // Codes: 0 appends a row list and refreshes, 1 and 2 show or hide load-more, 5 stops the
        // list refresh and shows error text, 6 empties currentOrders, 7 clears the view's zuche
        // list, 8 passes a zuche list to the view, and 9 shows error text and stops the zuche
        // refresh with null.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 5:
                        isLoadingOrder = false;
                        view.xListStopRefresh();
                        view.showMessage(context, (String) message.obj);
                        break;
                    case 0:
                        isLoadingOrder = false;
                        // Logs the count before the append.
                        Log.d("datadata", "currentOrders.size--" + currentOrders.size());
                        // message.obj must be a List<ShenBuOrder>; each find method sends a
                        // freshly built list.
                        currentOrders.addAll((List<ShenBuOrder>) message.obj);
                        // The adapter is handed the same currentOrders object each time, so
                        // appended pages accumulate in one list.
                        adapter.setList(currentOrders);
                        view.xListStopRefresh();
                        break;
                    case 1:
                        view.showLoadMore();
                        break;
                    case 2:
                        view.hideLoadMore();
                        break;
                    case 6:
                        currentOrders.clear();
                        adapter.setList(currentOrders);
                        break;
                    case 7:
                        view.zucheClear();
                        break;
                    case 8:
                        isLoadingOrder = false;
                        view.zucheStopRefresh((List) message.obj);
                        break;
                    case 9:
                        isLoadingOrder = false;
                        view.showMessage(context, (String) message.obj);
                        view.zucheStopRefresh(null);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 查询专车订单
     */
    public void findZhuancheOrders(long passengerId, final int page, final int rows) {
        isLoadingOrder = true;
        Api.getInstance().findOrdersV4up(passengerId, page, rows, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                ShenBuPage shenbuPage = gson.fromJson(data, ShenBuPage.class);
                // More pages remain while total exceeds the rows covered so far: with total 25 and
                // rows 10, page 2 covers 20 and shows load-more, while page 3 covers 30 and hides
                // it.
                if (shenbuPage.total > page * rows) {
                    handler.sendEmptyMessage(1); // 显示正在加载
                } else {
                    handler.sendEmptyMessage(2); // 隐藏正在加载
                }
                // Page 1 is a fresh load, so code 6 is queued before code 0 and the old rows are
                // removed before the new ones are appended.
                if (page == 1) {
                    handler.sendEmptyMessage(6); // 清除了之前订单
                }
                for (ShenBuOrder order : shenbuPage.rows) {
                    // Orders from this query are tagged type 1, and an employScore of 0 is
                    // replaced by 5.
                    order.setType(1);
                    if (order.employScore == 0) {
                        order.employScore = 5;
                    }
                }
                // The rows are copied into a new list, so the message carries its own list apart
                // from the parsed page.
                List<ShenBuOrder> tempList = new ArrayList<>();
                tempList.addAll(shenbuPage.rows);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = tempList;
                handler.sendMessage(msg);
                LogUtil.e("datadata", "findOrders--->" + data.toString());
            }

            @Override
            public void doError(String message) {
                // doError and connErr both post code 5, which clears isLoadingOrder, stops the
                // list refresh and shows the text.
                Message msg = new Message();
                msg.what = 5;
                msg.obj = message;
                handler.sendMessage(msg);
                LogUtil.e("datadata", "findOrders--->" + message);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 查询代驾订单
     */
    public void findDaijiaOrders(long passengerId, final int page, final int rows) {
        isLoadingOrder = true;
        Api.getInstance().findDaijiaOrders(passengerId, page, rows, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                ShenBuPage shenbuPage = gson.fromJson(data, ShenBuPage.class);
                if (shenbuPage.total > page * rows) {
                    handler.sendEmptyMessage(1); // 显示正在加载
                } else {
                    handler.sendEmptyMessage(2); // 隐藏正在加载
                }
                if (page == 1) {
                    handler.sendEmptyMessage(6); // 清除了之前订单
                }
                for (ShenBuOrder order : shenbuPage.rows) {
                    // Same flow as findZhuancheOrders, but orders here are tagged type 0.
                    order.setType(0);
                    if (order.employScore == 0) {
                        order.employScore = 5;
                    }
                }
                List<ShenBuOrder> tempList = new ArrayList<>();
                tempList.addAll(shenbuPage.rows);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = tempList;
                handler.sendMessage(msg);
                LogUtil.e("datadata", "findOrders--->" + data.toString());
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = message;
                handler.sendMessage(msg);
                LogUtil.e("datadata", "findOrders--->" + message);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 查询货运订单
     */
    public void findFreightOrders(long passengerId, final int page, final int rows) {
        isLoadingOrder = true;
        Api.getInstance().findFreightOrders(passengerId, page, rows, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                ShenBuPage shenbuPage = gson.fromJson(data, ShenBuPage.class);
                if (shenbuPage.total > page * rows) {
                    handler.sendEmptyMessage(1); // 显示正在加载
                } else {
                    handler.sendEmptyMessage(2); // 隐藏正在加载
                }
                if (page == 1) {
                    handler.sendEmptyMessage(6); // 清除了之前订单
                }
                for (ShenBuOrder order : shenbuPage.rows) {
                    // Same flow again, with orders tagged type 2.
                    order.setType(2);
                    if (order.employScore == 0) {
                        order.employScore = 5;
                    }
                }
                List<ShenBuOrder> tempList = new ArrayList<>();
                tempList.addAll(shenbuPage.rows);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = tempList;
                handler.sendMessage(msg);
                LogUtil.e("datadata", "findOrders--->" + data.toString());
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = message;
                handler.sendMessage(msg);
                LogUtil.e("datadata", "findOrders--->" + message);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 查询跑腿订单
     */
    public void findPaotuiOrders(long passengerId, final int page, final int rows) {
        isLoadingOrder = true;
        Api.getInstance().findPaotuiOrders(passengerId, page, rows, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                ShenBuPage shenbuPage = gson.fromJson(data, ShenBuPage.class);
                if (shenbuPage.total > page * rows) {
                    handler.sendEmptyMessage(1); // 显示正在加载
                } else {
                    handler.sendEmptyMessage(2); // 隐藏正在加载
                }
                if (page == 1) {
                    handler.sendEmptyMessage(6); // 清除了之前订单
                }
                for (ShenBuOrder order : shenbuPage.rows) {
                    // Same flow again, with orders tagged type 3.
                    order.setType(3);
                    if (order.employScore == 0) {
                        order.employScore = 5;
                    }
                }
                List<ShenBuOrder> tempList = new ArrayList<>();
                tempList.addAll(shenbuPage.rows);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = tempList;
                handler.sendMessage(msg);
                LogUtil.e("datadata", "findOrders--->" + data.toString());
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = message;
                handler.sendMessage(msg);
                LogUtil.e("datadata", "findOrders--->" + message);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 查询专线订单
     */
    public void findZhuanxianOrders(long passengerId, final int page, final int rows) {
        isLoadingOrder = true;
        Api.getInstance().findZhuanXianOrders(passengerId, page, rows, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                ShenBuPage shenbuPage = gson.fromJson(data, ShenBuPage.class);
                if (shenbuPage.total > page * rows) {
                    handler.sendEmptyMessage(1); // 显示正在加载
                } else {
                    handler.sendEmptyMessage(2); // 隐藏正在加载
                }
                if (page == 1) {
                    handler.sendEmptyMessage(6); // 清除了之前订单
                }
                for (ShenBuOrder order : shenbuPage.rows) {
                    // Same flow again, with orders tagged type 4.
                    order.setType(4);
                    if (order.employScore == 0) {
                        order.employScore = 5;
                    }
                }
                List<ShenBuOrder> tempList = new ArrayList<>();
                tempList.addAll(shenbuPage.rows);
                Message msg = new Message();
                msg.what = 0;
                msg.obj = tempList;
                handler.sendMessage(msg);
                LogUtil.e("datadata", "findOrders--->" + data.toString());
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = message;
                handler.sendMessage(msg);
                LogUtil.e("datadata", "findOrders--->" + message);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 5;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 查询租车订单
     */
    public void findZuCheOrders(long passengerId, final int page, final int size) {
        isLoadingOrder = true;
        Api.getInstance().findZuCheOrders(passengerId, page, size, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                try {
                    Gson gson = new Gson();
                    ZuchePage zuchePage = gson.fromJson(data, ZuchePage.class);
                    // Load-more uses the same total check as the other queries, with size as the
                    // page length.
                    if (zuchePage.total > page * size) {
                        handler.sendEmptyMessage(1); // 显示正在加载
                    } else {
                        handler.sendEmptyMessage(2); // 隐藏正在加载
                    }
                    if (page == 1) {
                        // Code 7 clears the view's zuche list, not currentOrders.
                        handler.sendEmptyMessage(7); // 清除了之前订单
                    }
                    Message message = new Message();
                    message.what = 8;
                    // zuchePage.data goes to the view through code 8 and is never added to
                    // currentOrders or the adapter.
                    message.obj = zuchePage.data;
                    handler.sendMessage(message);
                } catch (JsonSyntaxException e) {
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = context.getResources().getString(R.string.conn_error);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                // Zuche errors use code 9, so the view gets zucheStopRefresh(null) along with the
                // text.
                msg.what = 9;
                msg.obj = message;
                handler.sendMessage(msg);
                LogUtil.e("datadata", "findOrders--->" + message);
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 9;
                msg.obj = context.getResources().getString(R.string.conn_error);
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * True while a find request is outstanding, by the rules on isLoadingOrder.
     */
    public boolean getIsLoadingOrder() {
        return isLoadingOrder;
    }

}
