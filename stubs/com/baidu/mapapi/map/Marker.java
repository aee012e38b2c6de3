package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Marker: an icon pinned at a position (bottom centre of the icon
 * on the point, shifted by yOffset pixels), carrying the caller's extra data.
 */
public class Marker extends Overlay {

    final LatLng position;
    final BitmapDescriptor icon;
    final int yOffset;
    private final Bundle extraInfo;

    Marker(BaiduMap map, LatLng position, BitmapDescriptor icon, Bundle extraInfo, int yOffset) {
        super(map);
        this.position = position;
        this.icon = icon;
        this.extraInfo = extraInfo;
        this.yOffset = yOffset;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
