/*
 * Adds Context-free loading and message overloads, a countdown, a referrer-based app setting call,
 * and home navigation.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface;

public interface LoginViewInterface extends BaseViewInterface {
    void showLoading();
    void hideLoading();
    void showMessage(String message);
    void getAppSetting(String referrer);
    void countDown();
    void navToHome(String ali);
}
