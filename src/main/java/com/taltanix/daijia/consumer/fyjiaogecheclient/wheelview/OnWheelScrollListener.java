/*
 * Callback pair that marks when a wheel starts scrolling and when it finishes.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.wheelview;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
