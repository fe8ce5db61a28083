/*
 * Holds a price estimate whose fields match, by name, the distance, time, area and price fields on
 * CarTypeBean.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.zcupbean;

public class EstimatedCostResult {

    public double mileage;
    public long time;
    public long newAreaId;
    public double startPrice;
    public double mileagePrice;
    public double travelTimePrice;
    public String pay_detail;
    public double money;
}
