package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions: the description from which BaiduMap.addOverlay
 * builds an overlay.
 */
public abstract class OverlayOptions {

    abstract Overlay newOverlay(BaiduMap map);
}
