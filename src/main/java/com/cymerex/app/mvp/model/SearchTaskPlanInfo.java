package com.cymerex.app.mvp.model;

/**
 * One result of the task/plan search: a plan (type 1) or a task (other type). showMore is the
 * local state of the row's action bar.
 */
public class SearchTaskPlanInfo {

    private int id;
    /**
     * 1 plan, other task.
     */
    private int type;
    private String name;
    /**
     * 0 not started, 1 running, other expired.
     */
    private int status;
    private int taskCount;
    /**
     * Tasks only: 1 daily, 2 weekly, 3 once.
     */
    private int taskType;
    private String startTime;
    private String endTime;
    private boolean isCurrentUser;
    private boolean isShowMore = false;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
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

    public int getTaskCount() {
        return taskCount;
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
