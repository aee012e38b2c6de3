/*
 * Carries one task-monitoring record as plain String, int and boolean fields, each with a getter
 * and a setter, and implements Serializable so an instance can be written with Java serialization,
 * for example as an Intent extra. No value is computed or validated. Setters store what they are
 * given, and unset fields stay null, 0 or false. Every field is a String or a primitive, so the
 * whole object serializes without extra handling.
 */
package com.cymerex.app.mvp.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and serialized forms written before the change then fail
 * to read with InvalidClassException.
 */
public class TaskMonitorInfo implements Serializable{

    private String taskName;
    private String startTime;
    private String endTime;
    private String sourceName;
    private String sourceIds;
    private String createName;
    private int taskId;
    /**
     * An int status kept apart from the boolean monitorStatus below; neither is derived from the
     * other, and both must be set separately.
     */
    private int status;
    /**
     * Defaults to false; its getter is isMonitorStatus, following the bean convention for boolean
     * fields.
     */
    private boolean monitorStatus;
    private String operationId;
    private int playType;
    private String textName;
    private String playCode;
    private String playArea;
    private String sourceUrl;
    private String textContent;
    private String playName;
    /**
     * Held as one string; any splitting into individual device ids is left to the code that reads
     * it.
     */
    private String deviceIds;
    private String taskSourceType;
    /**
     * A separate string from sourceUrl; setting one leaves the other unchanged.
     */
    private String textSourceUrl;

    public String getTextSourceUrl() {
        return textSourceUrl;
    }

    public void setTextSourceUrl(String textSourceUrl) {
        this.textSourceUrl = textSourceUrl;
    }

    public String getTaskSourceType() {
        return taskSourceType;
    }

    public void setTaskSourceType(String taskSourceType) {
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

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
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

    public String getPlayCode() {
        return playCode;
    }

    public void setPlayCode(String playCode) {
        this.playCode = playCode;
    }

    public String getTextName() {
        return textName;
    }

    public void setTextName(String textName) {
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

    public boolean isMonitorStatus() {
        return monitorStatus;
    }

    public void setMonitorStatus(boolean monitorStatus) {
        this.monitorStatus = monitorStatus;
    }
}
