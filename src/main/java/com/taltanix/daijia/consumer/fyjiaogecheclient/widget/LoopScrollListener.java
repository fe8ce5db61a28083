package com.taltanix.daijia.consumer.fyjiaogecheclient.widget;

/**
 * Receives the index of the selected item in the wheel's data list.
 */
public interface LoopScrollListener {
    /**
     * 选中某一项
     * */
    public void onItemSelect(int item);
}
