/*
 * Static wrappers that pass the tag and message straight to Android's Log at debug and error
 * level.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
