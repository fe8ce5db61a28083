/*
 * Serializable activity notice carrying an id, text content, a creation time as long and a link.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

import java.io.Serializable;

/**
 * 活动通知
 */
public class ActiveNoticeInfo implements Serializable {
	private static final long serialVersionUID = 9046557173866348780L;
	public long id;      //活动ID
    public String content; //内容
    public long created; //创建时间
    public String url;  //活动链接

}
