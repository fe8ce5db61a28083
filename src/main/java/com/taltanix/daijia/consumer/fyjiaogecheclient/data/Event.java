package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

/**
 * 首页活动
 */
public class Event {
	/* 活动编号 */
	public long id;
	/* 服务类型 */
	public String serviceType;
	/* 中心活动图片路径 */
	public String centreActivityImage;
	/* 业务活动图片路径 */
	public String businessActivityImage;
	/* 显示城市 */
	public String showLocation;
	/* 开始时间 */
	public long start;
	/* 结束时间 */
	public long end;
	/* 活动地址 */
	public String chainedAddress;
}
