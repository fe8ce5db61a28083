/*
 * Application subclass that registers itself for App.me() and starts the database helper, map SDK,
 * push service and crash handler on creation.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.app;

import android.content.SharedPreferences;

import com.baidu.mapapi.SDKInitializer;
import com.igexin.sdk.PushManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.db.SqliteHelper;
import com.taltanix.daijia.consumer.fyjiaogecheclient.utils.CrashHandler;

/**
 * 清单中的 application：初始化数据库、百度地图、个推推送和崩溃处理
 */
public class App extends Application {

    private static App instance;

    /**
     * Returns null until onCreate has run.
     */
    public static App me() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Calling the parent first sets Application.getContext() before the SDKs start.
        super.onCreate();
        instance = this;
        SqliteHelper.init(this);
        SDKInitializer.initialize(this);
        PushManager.getInstance().initialize(this);
        new CrashHandler(this);
    }

    /**
     * 名为“em”的SharedPreferences
     */
    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences("em", MODE_PRIVATE);
    }
}
