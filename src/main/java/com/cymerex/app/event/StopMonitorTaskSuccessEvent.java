package com.cymerex.app.event;

/**
 * Whether stopping a monitored task (or its listening) succeeded.
 */
public class StopMonitorTaskSuccessEvent {

    public boolean isSuccess;

    public StopMonitorTaskSuccessEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

}
