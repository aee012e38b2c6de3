package com.cymerex.app.mvp.model;

import java.util.List;

/**
 * Data of the home screen's device-running line chart: one count per point, in order.
 */
public class DeviceOperationInfo {

    private List<Integer> workCount;

    public List<Integer> getWorkCount() {
        return workCount;
    }
}
