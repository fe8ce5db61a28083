/*
 * Holder pairing a coupon id and integer status with its CouponRule.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

public class PersonalCoupon {
    public int status;
    public CouponRule couponRule;
    public long id;
}
