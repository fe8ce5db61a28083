/*
 * Hands out one shared ApiAdapter, whose single method saves SharedPreferences edits with apply.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.utils;

import android.content.SharedPreferences;

/**
 * 按系统版本选择的接口适配（旧系统用 commit，新系统用 apply）
 */
public class ApiAdapterFactory {

    /**
     * Created once when the class loads, and the same instance is returned to every caller.
     */
    private static final ApiAdapter apiAdapter = new ApiAdapter();

    public static ApiAdapter getApiAdapter() {
        return apiAdapter;
    }

    public static class ApiAdapter {
        /**
         * 保存 SharedPreferences 的修改
         */
        public void applyPreferenceChanges(SharedPreferences.Editor editor) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, returning no success result.
            editor.apply();
        }
    }
}
