/*
 * Starts the backend and lets Launch follow the app from the launcher until no new screen starts.
 * It then checks that the app rests on MapActivity, that company 1 and its name were stored in the
 * "em" prefs, and that the service row lists six titles in a fixed order.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.fyjiaogecheclient.view.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

// The start: from the launcher to the map, with the company and the services the backend stand-in chose for the position
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startReachesTheMapWithTheCompanyOfThePosition() throws Exception {
        Backend backend = new Backend();
        backend.start();
        backend.useAsProxy();
        try {
            Activity screen = Launch.launch();
            // The failure message is the screen's name and texts, showing where the app stopped.
            assertTrue(Launch.describe(screen), screen instanceof MapActivity);
            SharedPreferences prefs = screen.getSharedPreferences("em", Context.MODE_PRIVATE);
            assertEquals(1, prefs.getLong("companyID", 0));
            assertEquals("苏州畅行代驾", prefs.getString("companyName", ""));
            ViewGroup services = (ViewGroup) screen.findViewById(R.id.no_scroll_service_type);
            List<String> titles = new ArrayList<>();
            // Each child of the row holds its title in a service_type TextView; order counts in
            // the comparison.
            for (int i = 0; i < services.getChildCount(); i++) {
                titles.add(((TextView) services.getChildAt(i).findViewById(R.id.service_type)).getText().toString());
            }
            assertEquals(Arrays.asList("代驾", "专车", "租车", "跑腿", "货运", "专线"), titles);
        } finally {
            // Stopped in finally so the backend is shut down even when an assertion fails.
            backend.stop();
        }
    }
}
