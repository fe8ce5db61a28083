/*
 * Parent of the presenters. It gives them one shared private SharedPreferences file, from which
 * they read keys such as memberID and login.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.presenter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 所有 Presenter 的父类
 */
public class BasePresenter {

    /**
     * 获取名为“em”的SharedPreferences
     */
    public SharedPreferences getMyPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app; every presenter gets the same
        // file because the name is fixed.
        return context.getSharedPreferences("em", Context.MODE_PRIVATE);
    }
}
