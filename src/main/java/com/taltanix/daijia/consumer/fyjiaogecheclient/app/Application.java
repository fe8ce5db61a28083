/*
 * Keeps the running Application in a static field, set in onCreate, so code without a Context can
 * reach it.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.app;

import android.content.Context;

/**
 * 应用的 Application，保存全局 Context
 */
public class Application extends android.app.Application {

    private static Application context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
