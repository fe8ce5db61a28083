/*
 * Adds calls that show or hide load-more and stop list refreshing.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface;

public interface MessageNotifiViewInterface extends BaseViewInterface{
    void showLoadMore();
    void hideLoadMore();
    void xListStopRefresh();
}
