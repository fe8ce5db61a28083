/*
 * Holds a total count and a list of ShenBuOrder rows.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

import java.util.List;

public class ShenBuPage {
    public int total;

    public List<ShenBuOrder> rows;
}
