package com.cymerex.app.mvp.model;

/**
 * One entry of the device status filter: the label shown and the status value sent to the server
 * ("" all, "1" enabled, "0" disabled).
 */
public class DeviceStatusInfo {

    private String name;
    private String statusType;
    private boolean check;

    public DeviceStatusInfo(String name, String statusType) {
        this.name = name;
        this.statusType = statusType;
    }

    public String getName() {
        return name;
    }

    public String getStatusType() {
        return statusType;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
