/*
 * Holder for one rentable car's specs, price, picture, brand, type ids and seat count, all public
 * fields.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

public class ZuCheBean {
    public String transmissionCase;
    public String displacement;
    public String type;
    public String carType;

    public String limitLine;
    public int price;

    public long carId;
    public String picture;
    public int carTypeId;

    public int brandId;
    public String carNumber;
    public String brandName;

    public int seating;
}
