/*
 * Remark screen that reads and returns the note under the key "remark".
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.view;

/**
 * 货运下单备注：传进传出都叫 remark
 */
public class FreightRemark extends ZcRemarkActivity {

    {
        // This instance initializer runs before onCreate, so the parent reads these keys, not its
        // defaults.
        inKey = "remark";
        outKey = "remark";
    }
}
