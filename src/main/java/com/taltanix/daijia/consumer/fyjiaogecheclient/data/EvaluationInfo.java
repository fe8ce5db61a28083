/*
 * Plain record of a rating left on an order: which member rated which driver, the star level,
 * title and text, with created and updated times.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

public class EvaluationInfo {
    public long id;
    public long created;
    public long updated;
    public long driverId;
    public String driverName;
    public long orderId;
    public String orderNumber;
    public long memberId;
    public String memberName;
    public String memberPhone;
    public double starLevel; // 星级
    public String title;
    public String content; // 评价内容

}
