/*
 * Carries one TaskMonitorInfo, the task whose monitoring subscribers are to stop.
 */
package com.cymerex.app.event;

import com.cymerex.app.mvp.model.TaskMonitorInfo;

public class StopMonitorTaskEvent {

    public TaskMonitorInfo info;

    public StopMonitorTaskEvent(TaskMonitorInfo info) {
        this.info = info;
    }

}
