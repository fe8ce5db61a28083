/*
 * Adds calls for a driver's basic data, evaluation count and list, and load-more and refresh
 * state. It also adds Context-free overloads of showLoading, hideLoading and showMessage, which
 * implementers must provide alongside the base versions.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface;

public interface DriverDetailViewInterface extends BaseViewInterface {
    void showEvaNumber(long evaNumber);
    void hideLoadMore();
    void xListStopRefresh();
    void showDriverEva();
    void showLoading();
    void hideLoading();
    void showLoadMore();
    void showDriverBasic();
    void showMessage(String message);
}
