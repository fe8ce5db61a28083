/*
 * Adds navigation to the record history and display of a maximum amount, passed as a String.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface;

public interface InvoicApplyViewInterface extends BaseViewInterface{
    void intentToRecordHistory();
    void showMaxApplyMoney(String showMaxApplyMoney);
}
