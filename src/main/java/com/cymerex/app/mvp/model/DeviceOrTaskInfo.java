/*
 * Holds one row of the home search result, with plain getters and a few setters that let the list
 * change a row in place. getItemType hands the stored itemType straight to the multi-type adapter,
 * so the row's kind decides which getters mean anything. Reading device fields on a task row gives
 * nulls and zeros, and the same holds the other way round.
 */
package com.cymerex.app.mvp.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One result of the home search: a device row (itemType 1) or a task row (itemType 2). The
 * server's itemType picks the row kind; only the fields of that kind are filled. showMore is the
 * local state of the row's action bar.
 */
public class DeviceOrTaskInfo implements MultiItemEntity {

    /**
     * There is no setter, so it only gets a value when the object is filled from the reply;
     * otherwise it stays 0, which is neither row kind.
     */
    private int itemType;

    // Device row
    private String deviceId;
    private int terminalId;
    private String terminalName;
    private String terminalTypeName;
    private int terminalType;
    private String ssid;
    /**
     * 1 online, 0 offline.
     */
    private int offineStatus;
    private int volume;
    private String address;

    // Task row
    private int id;
    private String name;
    /**
     * 0 not started, 1 running, other expired.
     */
    private int status;
    private int taskType;
    private String startTime;
    private String endTime;
    private boolean isCurrentUser;

    /**
     * Starts false, so every row's action bar is closed until setShowMore opens it; it is local
     * state, not server data.
     */
    private boolean isShowMore = false;

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Device key of this row; null on task rows.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public int getTerminalId() {
        return terminalId;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getTerminalTypeName() {
        return terminalTypeName;
    }

    public void setTerminalTypeName(String terminalTypeName) {
        this.terminalTypeName = terminalTypeName;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getOffineStatus() {
        return offineStatus;
    }

    public int getVolume() {
        return volume;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Task id; 0 on device rows, since only task rows fill it.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isCurrentUser() {
        return isCurrentUser;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }
}
