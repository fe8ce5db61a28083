/*
 * Serializable holder for one coupon's id, title, numeric type, discount, money amount and start
 * and end times, with no behavior.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

import java.io.Serializable;

public class MyCoupon implements Serializable{

    private static final long serialVersionUID = 2002380327851699067L;
    public long couponId;
    public String couponTitle;
    public int couponType;
    public double couponDiscount;
    public double couponMoney;
    public long startTime;
    public long endTime;

}
