package com.cymerex.app.event;

/**
 * A reply read from the terminal over Bluetooth. pro is the terminal's volume.
 */
public class BluetoothReadEvent {

    public String method;
    public String ssid;
    public int pro;
    public int terminalType;
    public String terminalTypeName;

    public BluetoothReadEvent(String method, String ssid, int pro, int terminalType, String terminalTypeName) {
        this.method = method;
        this.ssid = ssid;
        this.pro = pro;
        this.terminalType = terminalType;
        this.terminalTypeName = terminalTypeName;
    }

    /**
     * Only the method; the other fields keep their defaults.
     */
    public BluetoothReadEvent(String method) {
        this.method = method;
    }

}
