package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's CoordType: the coordinate system of the latitudes and
 * longitudes exchanged with the map (BD09LL = Baidu's own latitude/longitude).
 */
public enum CoordType {
    BD09LL
}
