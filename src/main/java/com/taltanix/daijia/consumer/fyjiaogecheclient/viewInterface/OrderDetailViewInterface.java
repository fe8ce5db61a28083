/*
 * Adds calls to show a driver's position and name, close the view, and share a URL.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface;

public interface OrderDetailViewInterface extends BaseViewInterface {
    void showDriver(double lon, double lat, String driverName);
    void viewFinish();
    void showShare(String url);
}
