/*
 * Holds order data for one car type: type and area ids, a count, coupon fields, employee ids, a
 * budget and three price parts.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.zcupbean;

public class ZcCarType {

    public long carTypeId;
    public long areaId;
    public int number;
    public double couponMoney;
    public long couponIds;
    public String employIds;
    public double budgetPay;

    public double startPrice;
    public double travelTimePrice;
    public double mileagePrice;
}
