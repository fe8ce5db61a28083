/*
 * Adds calls that report an order's status, coordinates, driver acceptance or no acceptance, and
 * that close the cancel dialog, the timer or the screen. Coordinates are passed as longitude, then
 * latitude. Redeclaring finishActivity adds no new method.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface;

public interface CurrentOrderDetailInterface extends BaseViewInterface {
    void showOrderStatus(double lon,double lat,String orderNumber,String driverPhone,int status,String leftTime);
    void showAcceptDriverOverlay(double lon,double lat);
    void hideCancleDialog();
    void showDriverAcceptOrder();
    void setMyLocation(double lon,double lat);
    void showNoDriverAcceptOrder(double lon,double lat);
    void finishActivity();
    void cancelTimer();
}
