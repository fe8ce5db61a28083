/*
 * Holds two address strings and three double prices, with no behavior.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

public class RouteLineBean {
    public String endAddr;
    public String startAddr;

    public double pinchePrice;
    public double baochePrice;
    public double jihuoPrice;
}
