// Stand-in for Baidu map SDK's com.baidu.mapapi.map.OverlayOptions: what BaiduMap.addOverlay builds an Overlay from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay();
}
