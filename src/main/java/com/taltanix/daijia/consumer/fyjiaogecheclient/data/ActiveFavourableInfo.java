/*
 * Serializable record of a promotional activity: its id, title, content, picture path, status,
 * publisher, and start and end times as long values.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

import java.io.Serializable;

/**
 * 优惠活动
 */
public class ActiveFavourableInfo implements Serializable {
    private static final long serialVersionUID = -2589523125459529855L;
    
	public long activityId; //活动编号
	
	public String activityPicture; //活动图片路径

	public String activityContent; //活动内容

	public int activityStatus;     //活动状态
	
	public long startTime;        //活动开始时间
	
	public long endTime;		 //活动结束时间
	
	public String activityTitle;  //活动标题
	
	public String publisher; //活动发布者
}
