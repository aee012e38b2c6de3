/*
 * Holds one plan's details and can be passed between Android components through a Parcel.
 * writeToParcel and the Parcel constructor must handle fields in exactly the same order and types,
 * because the Parcel carries no field names. Only thirteen fields travel: updateTime and
 * description are left out, so they are null after a round trip. isShowMore and isCurrentUser sit
 * beside the other data as boolean flags and are parceled too.
 */
package com.cymerex.app.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanInfo  implements Parcelable{

    /**
     * Starts false for new instances; the Parcel constructor overwrites it with the parceled byte.
     */
    private boolean isShowMore = false;

    private int taskPlanId;
    private String taskPlanName;
    private String uuid;

    private int taskPlanStatus;

    private String startTime;
    private String endTime;

    private int taskPlanType;

    private int companyId;
    private String createTime;
    /**
     * Object-typed and not written to the Parcel, so a value set here is lost when the instance is
     * parceled and recreated.
     */
    private Object updateTime;
    private Object description;
    private String createName;
    private int taskCount;

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }


    public int getTaskPlanId() {
        return taskPlanId;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    public void setTaskPlanId(int taskPlanId) {
        this.taskPlanId = taskPlanId;
    }

    public String getTaskPlanName() {
        return taskPlanName;
    }

    public void setTaskPlanName(String taskPlanName) {
        this.taskPlanName = taskPlanName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getTaskPlanStatus() {
        return taskPlanStatus;
    }

    public void setTaskPlanStatus(int taskPlanStatus) {
        this.taskPlanStatus = taskPlanStatus;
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

    public int getTaskPlanType() {
        return taskPlanType;
    }

    public void setTaskPlanType(int taskPlanType) {
        this.taskPlanType = taskPlanType;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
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

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public boolean isCurrentUser() {
        return isCurrentUser;
    }

    public void setCurrentUser(boolean currentUser) {
        isCurrentUser = currentUser;
    }

    /**
     * Declared after the methods but still a normal instance field, written last to the Parcel and
     * read last from it.
     */
    private boolean isCurrentUser;

    /**
     * Android looks up this static CREATOR by name when unparceling. createFromParcel delegates to
     * the Parcel constructor, and newArray only allocates null slots.
     */
    public static final Creator<PlanInfo> CREATOR = new Creator<PlanInfo>() {
        @Override
        public PlanInfo createFromParcel(Parcel in) {
            return new PlanInfo(in);
        }

        @Override
        public PlanInfo[] newArray(int size) {
            return new PlanInfo[size];
        }
    };


    public PlanInfo() {
    }

    /**
     * Reads values in the order writeToParcel wrote them; a read out of step would fill later
     * fields from the wrong bytes. Booleans come back from a byte, where any nonzero value means
     * true.
     */
    protected PlanInfo(Parcel in) {
        isShowMore = in.readByte() != 0;
        taskPlanId = in.readInt();
        taskPlanName = in.readString();
        uuid = in.readString();
        taskPlanStatus = in.readInt();
        startTime = in.readString();
        endTime = in.readString();
        taskPlanType = in.readInt();
        companyId = in.readInt();
        createTime = in.readString();
        createName = in.readString();
        taskCount = in.readInt();
        isCurrentUser = in.readByte() != 0;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go in as one byte, 1 or 0, since this uses writeByte rather than a boolean
        // write.
        dest.writeByte((byte) (isShowMore ? 1 : 0));
        dest.writeInt(taskPlanId);
        dest.writeString(taskPlanName);
        dest.writeString(uuid);
        dest.writeInt(taskPlanStatus);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(taskPlanType);
        dest.writeInt(companyId);
        dest.writeString(createTime);
        dest.writeString(createName);
        dest.writeInt(taskCount);
        dest.writeByte((byte) (isCurrentUser ? 1 : 0));
    }
}
