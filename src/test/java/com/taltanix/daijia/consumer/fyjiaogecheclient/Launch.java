package com.taltanix.daijia.consumer.fyjiaogecheclient;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;

/**
 * The start: starts the backend stand-in, points the app's traffic at it, launches the manifest's launcher
 * activity as the home screen would, follows the app from screen to screen while it moves on by itself,
 * and prints the screen it settles on. Run it with {@code mvn -B test -Dtest=Launch}.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Backend backend = new Backend();
        backend.start();
        backend.useAsProxy();
        try {
            System.out.println(describe(launch()));
        } finally {
            backend.stop();
        }
    }

    /** Launches the app through its launcher intent, the user granting the permissions it asks for. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so no permission prompt halts the start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the intent's activity and follows the screens it starts until none follows for a few seconds. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) throws Exception {
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>)
                Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        // The follow ends after 5 s without a new screen, and each new screen restarts that wait.
        // It never runs longer than 60 s in all.
        long quietUntil = System.currentTimeMillis() + 5000;
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < Math.min(quietUntil, end)) {
            idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Only the app's own screens are followed. Intents without a component, or aimed at
            // other packages, leave the current screen as the result.
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(screen.getPackageName())) {
                screen = Robolectric.buildActivity((Class<? extends Activity>)
                        Class.forName(next.getComponent().getClassName()), next).setup().get();
                quietUntil = System.currentTimeMillis() + 5000;
            }
        }
        return screen;
    }

    /** Lets the main looper run what is due, the clock moving on with real time. */
    public static void idle() throws InterruptedException {
        // idleFor moves the looper clock on by 20 ms, and the sleep gives background threads the
        // same 20 ms of real time, so delayed posts and network answers both progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(20);
    }

    /** The activity's name and the texts it shows. */
    public static String describe(Activity screen) {
        StringBuilder out = new StringBuilder(screen.getClass().getSimpleName()).append(':');
        texts(screen.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // GONE and INVISIBLE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
