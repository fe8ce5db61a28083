/*
 * Adds list-state calls: showing that there are no records, stopping refresh, and toggling
 * load-more.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface;

public interface HistoryRecordViewInterface extends BaseViewInterface {
    void showNoRecord();
    void xListStopRefresh();
    void showLoadMore();
    void hideLoadMore();
}
