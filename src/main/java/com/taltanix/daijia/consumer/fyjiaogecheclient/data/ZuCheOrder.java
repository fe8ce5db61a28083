/*
 * Holds a rental order's brand type, creation, start and end times, seats, status and unit price.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

public class ZuCheOrder {

    public String brandType;
    public long created;
    public long endTime;
    public int seating;
    public long startTime;
    public int status;

    public double unitPrice;
}
