/*
 * Keeps the overlays it last put on a Baidu map, so that each addToMap call removes them and adds
 * a fresh set built from the subclass's getOverlayOptions. zoomToSpan then fits the view around
 * the marker positions in that set. Subclasses supply the options and may override the click
 * hooks, which return false by default.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理一组覆盖物：加到地图上，并把地图缩放到能看见全部标注（百度地图示例 overlayutil）
 */
public abstract class OverlayManager {

    BaiduMap mBaiduMap;
    /**
     * Holds the handles returned by addOverlay; removal and zooming both work only from this list.
     */
    private List<Overlay> mOverlayList = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    /**
     * 要添加的覆盖物
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * By default this reports the click as unhandled; subclasses override it to act on their own
     * markers.
     */
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    public final void addToMap() {
        List<OverlayOptions> options = getOverlayOptions();
        // When the options are null, the old overlays stay on the map untouched.
        if (mBaiduMap == null || options == null) {
            return;
        }
        for (Overlay overlay : mOverlayList) {//重画时先去掉上次加的
            overlay.remove();
        }
        // Clearing after removal keeps a later call from removing the same overlays again.
        mOverlayList.clear();
        for (OverlayOptions option : options) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    /**
     * 缩放地图，使所有标注都在视野内
     */
    public void zoomToSpan() {
        // Returns early on an empty list, so no bounds are built before the first addToMap.
        if (mBaiduMap == null || mOverlayList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Overlay overlay : mOverlayList) {
            // Only markers add positions; polylines and other shapes do not widen the bounds.
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
            }
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }
}
