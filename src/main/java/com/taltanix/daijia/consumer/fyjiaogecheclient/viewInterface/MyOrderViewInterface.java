/*
 * Adds paging and refresh calls, a ZuChe clear, and a refresh-stop that takes a ZuCheOrder list.
 * It also adds a getter through which the caller reads the view's service type.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface;

import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ZuCheOrder;

import java.util.List;

public interface MyOrderViewInterface extends BaseViewInterface {
    void showLoadMore();
    void hideLoadMore();
    void xListStopRefresh();
    void zucheClear();
    void zucheStopRefresh(List<ZuCheOrder> orders);
    String serviceType();
}
