/*
 * Adds calls that show or hide load-more and stop list refreshing.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface;

public interface CouponSelectInterface extends BaseViewInterface {
    void showHaveMore();
    void hideLoadMore();
    void xlistStopRefresh();
}
