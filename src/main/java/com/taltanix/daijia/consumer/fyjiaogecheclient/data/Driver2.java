/*
 * Plain driver summary for display, with name, car type, plate, avatar and a selection flag.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

/**
 * 司机的信息
 */
public class Driver2 {
    public String driverName;

    public String carType;

    public String carNumber;

    public String driverHead;//司机头像

    public boolean isChoose = false;

}
