/*
 * Holds a response made of a numeric code, a list of CarTypeBean entries and a message.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.zcupbean;

import java.util.ArrayList;

public class CarResult {
    public int code;
    public ArrayList<CarTypeBean> data;
    public String message;
}
