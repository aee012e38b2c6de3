package com.cymerex.app.mvp.model;

/**
 * Device counters of the home screen (reply of the run-status request): all devices, online,
 * offline and broadcasting.
 */
public class DeviceRunStatus {

    private int total;
    private int normal;
    private int breakdown;
    private int broadcastNumber;

    public int getTotal() {
        return total;
    }

    public int getNormal() {
        return normal;
    }

    public int getBreakdown() {
        return breakdown;
    }

    public int getBroadcastNumber() {
        return broadcastNumber;
    }
}
