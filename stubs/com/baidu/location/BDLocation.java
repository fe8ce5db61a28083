// Stand-in for Baidu location SDK's com.baidu.location.BDLocation: one location fix.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude, longitude;
    private final float radius;
    private final Address address;

    BDLocation(int locType, double latitude, double longitude, float radius, Address address) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.address = address;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** No barometer or GPS altitude here. */
    public double getAltitude() {
        return 0;
    }

    /** The device points north. */
    public float getDirection() {
        return 0;
    }

    public Address getAddress() {
        return address;
    }
}
