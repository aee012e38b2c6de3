package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption: whether GPS may be used, the
 * coordinate type asked for, and the interval between fixes (below 1000 ms means a single fix).
 */
public class LocationClientOption {

    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
