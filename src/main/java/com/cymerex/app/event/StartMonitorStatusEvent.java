package com.cymerex.app.event;

/**
 * Whether starting to listen in on a running task succeeded.
 */
public class StartMonitorStatusEvent {

    public boolean isSuccess;

    public StartMonitorStatusEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

}
