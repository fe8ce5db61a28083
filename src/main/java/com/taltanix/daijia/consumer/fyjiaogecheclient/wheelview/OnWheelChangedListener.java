/*
 * Callback that receives a wheel together with its previous and new integer values.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.wheelview;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
