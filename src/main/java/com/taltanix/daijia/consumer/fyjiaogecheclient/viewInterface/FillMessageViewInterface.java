/*
 * Adds dialogs and navigation to login, plus Context-free overloads of showLoading and showMessage
 * that must also be implemented.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface;

public interface FillMessageViewInterface extends BaseViewInterface {
    void showFillHalfDialog();
    void intentToLogin();
    void showLoading();
    void showMessage(String message);
    void showNotExistIntroducerDialog();
}
