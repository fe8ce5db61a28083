/*
 * Shared view callbacks: show or hide loading, show a message, and close the screen. Each of the
 * first three takes a Context.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.viewInterface;

import android.content.Context;

public interface BaseViewInterface {
    void showLoading(Context context);
    void hideLoading(Context context);
    void showMessage(Context context,String message);
    void finishActivity();
}
