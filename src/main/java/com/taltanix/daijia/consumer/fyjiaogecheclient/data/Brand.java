/*
 * Plain holder pairing a numeric id with a display name.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

//租车品牌
public class Brand {
    public long id;
    public String name;
}
