/*
 * Holds a created order group's id and type, a budget amount and boolean payment flags.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.zcupbean;

public class CreateResult {

    public String groupType;
    public long orderGroupId;
    public boolean prePay;
    public double budgetPay;
    public boolean overdraw;
    public boolean weixinPay;
    public boolean aliPay;
}
