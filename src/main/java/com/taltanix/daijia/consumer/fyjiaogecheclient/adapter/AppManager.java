/*
 * Keeps one process-wide stack of open activities so that code away from a screen can close it.
 * addActivity and removeActivity maintain the stack. The finish methods choose activities by exact
 * class, by a fixed set of simple names, or all at once, and take each chosen activity off the
 * stack before finishing it. currentActivity reports the most recently added entry.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

/**
 * 页面栈管理：记录打开的 Activity，按需关闭
 */
public class AppManager {

    // 货运下单流程的页面
    private static final List<String> FREIGHT_CREATE_ORDER = Arrays.asList(
            "ImproveOrder", "FreightFillMsg", "FreightVerifyActivity");
    /**
     * Created lazily on the first getAppManager call and reused for every call after that.
     */
    private static AppManager instance;
    /**
     * addActivity refuses duplicates, and entries keep insertion order, so the last element is the
     * newest.
     */
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 当前（最后打开的）页面
     */
    public Activity currentActivity() {
        // Returns null rather than throwing when nothing is registered.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 关闭某类的页面
     */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy because finish removes entries; removing from the stack while
        // iterating it directly would throw ConcurrentModificationException. The equals test
        // matches the exact class only, so subclasses of cls stay open.
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finish(activity);
            }
        }
    }

    /**
     * 关闭货运下单流程的页面
     */
    public void finishFreightCreateOrderActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Matches on simple class name alone, so a class with one of these names in any
            // package is closed too.
            if (FREIGHT_CREATE_ORDER.contains(activity.getClass().getSimpleName())) {
                finish(activity);
            }
        }
    }

    /**
     * 关闭首页（地图）
     */
    public void finishMap() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            // Every activity whose simple name is MapActivity is finished, not just the top one.
            if (activity.getClass().getSimpleName().equals("MapActivity")) {
                finish(activity);
            }
        }
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        // Cleared only after the loop, which iterates a copy so the entries stay valid while each
        // is finished.
        activityStack.clear();
    }

    /**
     * Removing before finishing keeps the stack from still listing an activity that is already
     * closing.
     */
    private void finish(Activity activity) {
        activityStack.remove(activity);
        activity.finish();
    }
}
