/*
 * Plain holder for one employee record: identity, ratings, vehicle name and photos, position,
 * distance and a numeric status.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.zcupbean;

public class EmployBean {
    public long employId;
    public String employDriveTimes;
    public String employUserName;
    public int employJialing;
    public double employLevel;
    public String employName;
    public String zhuan_carName;
    public String employPhoto;
    public String zhuan_carPhoto;

    public String employDistance;
    public double employLat;
    public double employLng;
    public double employMeter;
    public int employStatus;
}
