package com.cymerex.app.event;

/**
 * A request to write to the terminal over Bluetooth; pro is the volume sent with
 * "updateTerminalVolume".
 */
public class BluetoothWriteEvent {

    public String method;
    public int pro;

    public BluetoothWriteEvent(String method, int pro) {
        this.method = method;
        this.pro = pro;
    }

}
