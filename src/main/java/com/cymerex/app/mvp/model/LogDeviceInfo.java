package com.cymerex.app.mvp.model;

/**
 * One device log entry: time, device name and status (-1 offline, 0 idle, 1 working).
 */
public class LogDeviceInfo {

    private String createTime;
    private String deviceName;
    private int deviceStatus;

    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }
}
