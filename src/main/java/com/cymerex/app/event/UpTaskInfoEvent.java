/*
 * Carries a task's list position, id, name, start and end time strings and numeric type, plus an
 * optional type name and recurrence date.
 */
package com.cymerex.app.event;

public class UpTaskInfoEvent {

    public int position;
    public int taskId;
    public String name;
    public String startTime;
    public String endTime;
    public int taskType;
    public String taskTypeName;
    public String recurrenceDate;

    /**
     * Leaves taskTypeName and recurrenceDate null, so receivers must check for null before using
     * them.
     */
    public UpTaskInfoEvent(int position, int taskId, String name, String startTime, String endTime, int taskType) {
        this.position = position;
        this.taskId = taskId;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.taskType = taskType;
    }

    /**
     * Sets all eight fields, including the type name and recurrence date.
     */
    public UpTaskInfoEvent(int position, int taskId, String name, String startTime, String endTime, int taskType, String taskTypeName, String recurrenceDate) {
        this.position = position;
        this.taskId = taskId;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.taskType = taskType;
        this.taskTypeName = taskTypeName;
        this.recurrenceDate = recurrenceDate;
    }
}
