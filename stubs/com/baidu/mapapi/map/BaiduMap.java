// Stand-in for Baidu map SDK's com.baidu.mapapi.map.BaiduMap: keeps the overlays, info window, status and
// my-location data, and calls its listeners on the main thread as the map would; nothing is drawn.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final Handler handler = new Handler(Looper.getMainLooper());
    final List<Overlay> overlays = new ArrayList<>();
    private InfoWindow infoWindow;
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12); // the SDK's start: Beijing, zoom 12
    private MyLocationData locationData;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedCallback loadedCallback;

    BaiduMap() {
        handler.post(() -> { // the first frame is drawn
            if (loadedCallback != null) loadedCallback.onMapLoaded();
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : overlays)
            if (o instanceof Marker && bounds.contains(((Marker) o).getPosition())) markers.add((Marker) o);
        return markers;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void setMapStatus(MapStatusUpdate update) {
        change(update);
    }

    /**
     * This applies at once, like setMapStatus; the real map animates, with many onMapStatusChange
     * calls along the way.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        change(update);
    }

    private void change(MapStatusUpdate update) {
        final MapStatus s = status = update.applyTo(status);
        handler.post(() -> {
            OnMapStatusChangeListener l = statusListener;
            if (l == null) return;
            l.onMapStatusChangeStart(s);
            l.onMapStatusChange(s);
            l.onMapStatusChangeFinish(s);
        });
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    /** The stand-in draws no location layer. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    /** The stand-in draws no buildings. */
    public void setBuildingsEnabled(boolean enabled) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
        statusListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerListener = l;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback c) {
        loadedCallback = c;
    }

    /** Stands in for the user's tap on a marker of this map. */
    public boolean clickMarker(Marker marker) {
        return overlays.contains(marker) && markerListener != null && markerListener.onMarkerClick(marker);
    }

    /** Stands in for the user's tap on the shown info window. */
    public void clickInfoWindow() {
        if (infoWindow != null && infoWindow.listener != null) infoWindow.listener.onInfoWindowClick();
    }

    /** Stands in for the user's tap on the map at a point. */
    public void clickMap(LatLng point) {
        if (mapClickListener != null) mapClickListener.onMapClick(point);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
