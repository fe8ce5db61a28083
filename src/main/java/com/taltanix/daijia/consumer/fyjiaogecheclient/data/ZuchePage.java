/*
 * Holds a total count and a list of ZuCheOrder entries.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

import java.util.List;

public class ZuchePage {

    public int total;
    public List<ZuCheOrder> data;
}
