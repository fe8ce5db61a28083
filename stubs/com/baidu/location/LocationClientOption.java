// Stand-in for Baidu location SDK's com.baidu.location.LocationClientOption.
package com.baidu.location;

public final class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    boolean openGps, isNeedAddress;
    int scanSpan;

    /** The stand-in's positions are bd09ll whatever is asked. */
    public void setCoorType(String coorType) {
    }

    /** With GPS the fix is TypeGpsLocation, without it TypeNetWorkLocation. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    /** The stand-in device always points north. */
    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    /** Milliseconds between fixes; below 1000 means one fix per start/requestLocation. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** The one mode there is. */
    public void setLocationMode(LocationMode locationMode) {
    }
}
