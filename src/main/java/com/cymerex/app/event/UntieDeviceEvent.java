package com.cymerex.app.event;

public class UntieDeviceEvent {

    public int position;
    public String deviceId;

    /**
     * Carries the unbound device's id together with its position in the list.
     */
    public UntieDeviceEvent(int position, String deviceId) {
        this.position = position;
        this.deviceId = deviceId;
    }

}
