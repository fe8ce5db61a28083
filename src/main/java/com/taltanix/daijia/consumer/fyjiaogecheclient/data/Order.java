/*
 * Serializable holder for one order's booking, cost, rating flag and assigned-driver details,
 * including the driver's position and accept and arrive times.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

import java.io.Serializable;

public class Order implements Serializable {

    private static final long serialVersionUID = 3931598145368598143L;
    public long orderId;
    public String orderNumber;
    public String orderBookAddress;
    public long orderBookTime;
    public String orderTargetAddress;
    public boolean orderIsRate;

    public double orderTotalCost;
    /**
     * Boxed Long rather than long, so it can be null when no driver id is set, and unboxing it
     * then throws NullPointerException.
     */
    public Long orderDriverId;
    public String orderDriverName;
    public String orderDriverPhone;
    public int orderDriverTimes;

    public double orderDriverStar;
    public String orderDriverHead;
    public int orderDriverJialing;
    public double orderDriverLat;
    public double orderDriverLng;

    public long orderDriverAccept;
    public long orderDriverArrived;
}
