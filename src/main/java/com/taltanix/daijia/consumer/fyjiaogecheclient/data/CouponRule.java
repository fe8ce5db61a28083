package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

//城市优惠券
public class CouponRule {

	/* 开始时间 */
	public long start;
	/* 结束时间 */
	public long end;
	/* 优惠是否已经过期 */
	public boolean lapsed;
	/* 优惠面值 */
	public double money;
	/* 折扣率 */
	public double discount;
	/* 优惠券类型：充值券，抵用券 */
	public String couponType;
    //优惠券类型
    public int type ;
}
