package com.cymerex.app.event;

public class StartOrStopMonitorEvent {

    public boolean isMonitor;
    public String operationId;

    /**
     * isMonitor true starts listening in on the task with this operationId, false stops it.
     */
    public StartOrStopMonitorEvent(boolean isMonitor, String operationId) {
        this.isMonitor = isMonitor;
        this.operationId = operationId;
    }

}
