// Stand-in for Baidu map SDK's com.baidu.mapapi.SDKInitializer: keeps the application context the map needs.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context c) {
        context = c.getApplicationContext();
    }

    /** The context given to initialize, or null before it (MapView and BitmapDescriptorFactory need it). */
    public static Context getContext() {
        return context;
    }
}
