/*
 * Adds calls that show or hide load-more and stop list refreshing.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface;

public interface MyAccountViewInterface extends BaseViewInterface{
    void showLoadMore();
    void hideLoadMore();
    void xlistStopRefresh();
}
