/*
 * Supplies a wheel with its item count, the item text at an index, and a maximum length.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.wheelview;

public interface WheelAdapter {

    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
