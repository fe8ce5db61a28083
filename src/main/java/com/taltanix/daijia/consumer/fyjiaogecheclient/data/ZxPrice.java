/*
 * Holds three double amounts as public fields, with no behavior.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.data;

public class ZxPrice {
    public double baocheMoney;
    public double pincheMoney;
    public double jihuoMoney;
}
