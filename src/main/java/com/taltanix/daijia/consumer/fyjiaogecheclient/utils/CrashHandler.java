/*
 * Installs itself as the process-wide uncaught-exception handler when constructed. On a crash it
 * logs the app version, the thread name and the stack trace, then passes the crash on to the
 * handler that was installed before it.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.utils;

import android.app.Application;
import android.util.Log;

/**
 * 未捕获异常的处理：记录崩溃日志，再交给系统默认的处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private final Application application;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Application application) {
        this.application = application;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 每个页面都会 new 一次，不重复套在自己身上
        defaultHandler = current instanceof CrashHandler ? ((CrashHandler) current).defaultHandler : current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e(TAG, "version " + Utils.getAppVersion(application) + ", thread " + thread.getName() + "\n"
                + Log.getStackTraceString(ex));
        // With no earlier handler the crash is only logged, and this method then returns.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
