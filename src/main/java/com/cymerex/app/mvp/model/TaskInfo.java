/*
 * Describes one task as a Parcelable, so it can be flattened into a Parcel, for example inside an
 * Intent or Bundle, and rebuilt through CREATOR. writeToParcel writes twenty field values and then
 * two flag bytes in a fixed order, and the Parcel constructor reads them back in that same order.
 * The three Object-typed fields are not written, so a rebuilt copy has them null. Besides the task
 * data it carries two UI flags, isShowMore and isCurrentUser, which travel through the parcel as
 * well.
 */
package com.cymerex.app.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskInfo implements Parcelable {

    private int taskId;
    private int companyId;
    private String taskName;
    private int taskType;
    private String startTime;
    private String endTime;
    private String playset;
    private int playCount;
    private String createTime;
    /**
     * updateTime, sourceDuration and triggerDeviceId are Object-typed and left out of both
     * writeToParcel and the Parcel constructor, so after a round trip through a Parcel they are
     * null whatever they held before.
     */
    private Object updateTime;
    private int playVolume;
    private Object sourceDuration;
    private String soundIds;
    private String terminalIds;
    private int playMode;
    private String uuid;
    private int taskPlanId;
    private int sourceType;
    private Object triggerDeviceId;
    private int priority;
    private String createName;
    private int status;
    private int taskStatus;
    /**
     * 是否展开更多列表
     */
    private boolean isShowMore = false;
    /**
     * Defaults to false, changed only through setCurrentUser, and parcelled as one byte after
     * isShowMore.
     */
    private boolean isCurrentUser;

    /**
     * Reads each value in the exact order writeToParcel writes it. A Parcel carries no field
     * names, so adding, removing or reordering a read without the matching write shifts every
     * later value; for example, a String would be read where an int was written. This is the only
     * declared constructor and it is protected, so code outside this package and outside
     * subclasses obtains instances through CREATOR.
     */
    protected TaskInfo(Parcel in) {
        taskId = in.readInt();
        companyId = in.readInt();
        taskName = in.readString();
        taskType = in.readInt();
        startTime = in.readString();
        endTime = in.readString();
        playset = in.readString();
        playCount = in.readInt();
        createTime = in.readString();
        playVolume = in.readInt();
        soundIds = in.readString();
        terminalIds = in.readString();
        playMode = in.readInt();
        uuid = in.readString();
        taskPlanId = in.readInt();
        sourceType = in.readInt();
        priority = in.readInt();
        createName = in.readString();
        status = in.readInt();
        taskStatus = in.readInt();
        // Each flag was written as a byte of 1 or 0 and is read back as true for any non-zero
        // byte. For example, isShowMore true is written as 1, and 1 != 0 gives true. This read
        // also replaces the false initialiser.
        isShowMore = in.readByte() != 0;
        isCurrentUser = in.readByte() != 0;
    }

    /**
     * The Parcelable mechanism finds this public static final field by the name CREATOR to rebuild
     * TaskInfo. createFromParcel delegates to the Parcel constructor, and newArray returns an
     * array of the requested size with every slot null.
     */
    public static final Creator<TaskInfo> CREATOR = new Creator<TaskInfo>() {
        @Override
        public TaskInfo createFromParcel(Parcel in) {
            return new TaskInfo(in);
        }

        @Override
        public TaskInfo[] newArray(int size) {
            return new TaskInfo[size];
        }
    };

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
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

    public String getPlayset() {
        return playset;
    }

    public void setPlayset(String playset) {
        this.playset = playset;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public int getPlayVolume() {
        return playVolume;
    }

    public void setPlayVolume(int playVolume) {
        this.playVolume = playVolume;
    }

    public Object getSourceDuration() {
        return sourceDuration;
    }

    public void setSourceDuration(Object sourceDuration) {
        this.sourceDuration = sourceDuration;
    }

    public String getSoundIds() {
        return soundIds;
    }

    public void setSoundIds(String soundIds) {
        this.soundIds = soundIds;
    }

    public String getTerminalIds() {
        return terminalIds;
    }

    public void setTerminalIds(String terminalIds) {
        this.terminalIds = terminalIds;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getTaskPlanId() {
        return taskPlanId;
    }

    public void setTaskPlanId(int taskPlanId) {
        this.taskPlanId = taskPlanId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public Object getTriggerDeviceId() {
        return triggerDeviceId;
    }

    public void setTriggerDeviceId(Object triggerDeviceId) {
        this.triggerDeviceId = triggerDeviceId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    public boolean isCurrentUser() {
        return isCurrentUser;
    }

    public void setCurrentUser(boolean currentUser) {
        isCurrentUser = currentUser;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the flattened contents hold no special objects such as file
        // descriptors; every parcelled field here is an int, a String or a byte.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(taskId);
        dest.writeInt(companyId);
        dest.writeString(taskName);
        dest.writeInt(taskType);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(playset);
        dest.writeInt(playCount);
        dest.writeString(createTime);
        dest.writeInt(playVolume);
        dest.writeString(soundIds);
        dest.writeString(terminalIds);
        dest.writeInt(playMode);
        dest.writeString(uuid);
        dest.writeInt(taskPlanId);
        dest.writeInt(sourceType);
        dest.writeInt(priority);
        dest.writeString(createName);
        dest.writeInt(status);
        dest.writeInt(taskStatus);
        // Booleans go out as a single byte, 1 for true and 0 for false, because the constructor
        // reads them with readByte.
        dest.writeByte((byte) (isShowMore ? 1 : 0));
        dest.writeByte((byte) (isCurrentUser ? 1 : 0));
    }
}
