/*
 * Holds one record of task and playback details as plain mutable fields, read and written only
 * through matching getter and setter pairs. No method validates, converts or derives anything, so
 * each getter returns exactly the value or reference last passed to its setter. Int fields read as
 * 0 and reference fields as null until set. Four fields are declared as Object, which leaves any
 * casting to the caller.
 */
package com.cymerex.app.mvp.model;

public class LogBroadcastInfo{

    private int playType;
    private String operationId;
    private String taskName;
    private String sourceName;
    private String sourceUrl;
    private String sourceIds;
    private String deviceIds;
    private int taskId;
    private String startTime;
    private String createName;
    private String endTime;
    private String playName;
    /**
     * Declared as Object, unlike the String fields around it, so any value type can be stored here
     * and callers must cast when reading it back.
     */
    private Object playCode;
    private int taskSourceType;
    private String playArea;
    /**
     * textContent, textName and textSourceUrl are all Object-typed, and nothing here ties them to
     * each other or to the String sourceUrl field.
     */
    private Object textContent;
    private Object textName;
    private Object textSourceUrl;
    /**
     * Plain int with no set of allowed values enforced; an unset status reads as 0, which cannot
     * be told apart from an explicit 0.
     */
    private int status;

    /**
     * Returns the stored reference itself, so a mutable object set here is shared with the caller
     * rather than copied.
     */
    public Object getTextSourceUrl() {
        return textSourceUrl;
    }

    public void setTextSourceUrl(Object textSourceUrl) {
        this.textSourceUrl = textSourceUrl;
    }

    public int getTaskSourceType() {
        return taskSourceType;
    }

    public void setTaskSourceType(int taskSourceType) {
        this.taskSourceType = taskSourceType;
    }

    public String getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(String deviceIds) {
        this.deviceIds = deviceIds;
    }

    public String getPlayName() {
        return playName;
    }

    public void setPlayName(String playName) {
        this.playName = playName;
    }

    public Object getTextContent() {
        return textContent;
    }

    public void setTextContent(Object textContent) {
        this.textContent = textContent;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getPlayArea() {
        return playArea;
    }

    public void setPlayArea(String playArea) {
        this.playArea = playArea;
    }

    public Object getPlayCode() {
        return playCode;
    }

    public void setPlayCode(Object playCode) {
        this.playCode = playCode;
    }

    public Object getTextName() {
        return textName;
    }

    public void setTextName(Object textName) {
        this.textName = textName;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceIds() {
        return sourceIds;
    }

    public void setSourceIds(String sourceIds) {
        this.sourceIds = sourceIds;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
