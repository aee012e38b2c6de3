package com.cymerex.app.mvp.model;

import java.io.Serializable;

/**
 * One task plan's details. Serializable because "add task to this plan" passes it in a Bundle.
 * startTime and endTime are "yyyy-MM-dd HH:mm:ss" text.
 */
public class PlanDetailsInfo implements Serializable {

    private int taskPlanId;
    private String taskPlanName;
    /**
     * 0 not started, 1 running, other expired.
     */
    private int taskPlanStatus;
    private String startTime;
    private String endTime;
    private String createName;
    private int taskCount;
    private String description;

    public int getTaskPlanId() {
        return taskPlanId;
    }

    public String getTaskPlanName() {
        return taskPlanName;
    }

    public void setTaskPlanName(String taskPlanName) {
        this.taskPlanName = taskPlanName;
    }

    public int getTaskPlanStatus() {
        return taskPlanStatus;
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

    public String getCreateName() {
        return createName;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
