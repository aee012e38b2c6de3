/*
 * Carries one device's name, type name, ssid and id as a mutable event; the constructor leaves
 * position at 0 unless assigned afterwards.
 */
package com.cymerex.app.event;

public class UpDeviceInfoEvent {

    public int position;
    public String name;
    public String deviceTypeName;
    public String ssid;
    public String deviceId;

    public UpDeviceInfoEvent(String name, String deviceTypeName, String ssid, String deviceId) {
        this.name = name;
        this.deviceTypeName = deviceTypeName;
        this.ssid = ssid;
        this.deviceId = deviceId;
    }

}
