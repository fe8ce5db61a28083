package com.taltanix.daijia.consumer.fyjiaogecheclient;

import com.taltanix.daijia.consumer.fyjiaogecheclient.adapter.AppManager;
import com.taltanix.daijia.consumer.fyjiaogecheclient.app.App;
import com.taltanix.daijia.consumer.fyjiaogecheclient.db.SqliteHelper;

import java.lang.reflect.Field;

/**
 * The app as a new process starts it, for every test: Robolectric keeps static fields from one test to the
 * next, so the singletons a process would start without (the database helper, the activity stack, ButterKnife's
 * click debounce) are set back first. robolectric.properties names it.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // Set back before super.onCreate, so App's own setup builds fresh instances. The debounce
        // flag is set to true because a click in an earlier test can leave it false and swallow
        // the next click.
        clear(SqliteHelper.class, "sqlHelpler", null);
        clear(AppManager.class, "instance", null);
        clear(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        super.onCreate();
    }

    /**
     * Only for static fields. A renamed or missing field fails the test at once instead of leaking
     * state.
     */
    private static void clear(Class<?> owner, String field, Object value) {
        try {
            Field f = owner.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
