// Stand-in for Baidu location SDK's com.baidu.location.LocationClient: the device's position is the system
// property baidu.location=lat,lng (default Suzhou 31.2990,120.5853), reported on the main thread after start().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Place;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    public static final String PROPERTY = "baidu.location";
    public static final String DEFAULT = "31.2990,120.5853";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = locate();
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    /**
     * The context is ignored here, unlike the SDK's client, which uses it to run its location
     * service.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    /** 0: a fix follows; 1: the client is not started. */
    public int requestLocation() {
        if (!started) return 1;
        handler.removeCallbacks(report);
        handler.post(report);
        return 0;
    }

    private BDLocation locate() {
        String[] v = System.getProperty(PROPERTY, DEFAULT).split(",");
        LatLng at = new LatLng(Double.parseDouble(v[0].trim()), Double.parseDouble(v[1].trim()));
        Address address = new Address(null, null, null, null);
        if (option.isNeedAddress) {
            Place p = Place.nearest(at);
            address = new Address(p.city, p.district, p.street, p.address());
        }
        // Accuracy is a fixed 10 m with GPS and 40 m without, where the SDK reports the measured
        // radius of each fix.
        return option.openGps
                ? new BDLocation(BDLocation.TypeGpsLocation, at.latitude, at.longitude, 10f, address)
                : new BDLocation(BDLocation.TypeNetWorkLocation, at.latitude, at.longitude, 40f, address);
    }
}
