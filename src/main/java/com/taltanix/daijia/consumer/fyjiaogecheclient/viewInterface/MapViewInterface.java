/*
 * Contract between a map screen and whatever drives it. Most calls push data into the view, such
 * as ZuChe results, city lines, events, driver and location updates and payment amounts, or they
 * toggle its containers, dialogs and list refresh. The getters near the end go the other way: they
 * let the caller read the freight id, car type id and service type back from the view. Redeclaring
 * showMessage(String) adds a Context-free overload to the base version.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface;

import com.taltanix.daijia.consumer.fyjiaogecheclient.data.CityLine;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.Event;
import com.taltanix.daijia.consumer.fyjiaogecheclient.data.ZuCheBean;

import java.util.List;

public interface MapViewInterface extends BaseViewInterface {
    //地图的view
    void zuCheOk(List<ZuCheBean> beans, boolean isClear);
    void zuCheOrder(String orderId);
    void ptShowStartAddr(double lon,double lat);
    void showDriverNumber(String orderNumber,String driverName,String driverPhone,double driverLon, double driverLat);
    void showCurrentPlace(String currentPlace, String address);
    void goNewCity();
    void showLoadingDriver();
    void hideLoadingDriver();
    /**
     * Unlike ptShowStartAddr and showDriverNumber, these two methods take latitude before
     * longitude.
     */
    void showNoDriver(double lat_1,double lon_1);
    void refreshLocOver(double lat_1,double lon_1);
    void cjLinesOk(List<CityLine> cities);
    void showConfirmOrderContainer();
    void hideSelectDriverContainer();
    void showSelectDriverContainer();
    void showNoticeCon();
    void hideNoticeCon();
    void showMessage(String message);
    void showPayDialog(double cost, boolean isBi,boolean isWx,boolean isAli);
    void hidePayDialog();
    void xListStopRefresh();
    void loadingCash();
    void showShouldCash(double shouldcash);
    void advertReady(List<Event> eventList);
    //字段传输
    long getFreightId();
    long getCarTypeId();
    String getServiceType();
    void flowCompelete(boolean isBi,boolean isWx);
}
