/*
 * Represents one device group node that can nest child groups and hold a list of devices; it can
 * be flattened into a Parcel and restored through CREATOR, serialized, and shown as item type 1 in
 * a multi-type list. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, down to the child group list, device list, statusValue, terminalCount and parentCode.
 * baseGroupId and description are not written to the Parcel, so after a round trip they come back
 * null.
 */
package com.cymerex.app.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class DeviceGroupInfo implements Parcelable, MultiItemEntity, Serializable {
    private String code;
    private boolean isChecked;
    private Object baseGroupId;
    private String terminalGroupName;
    private Object description;
    private int orderNum;
    private String updateTime;
    private String uuid;
    private int parentId;
    private int companyId;
    private String createTime;
    private int terminalGroupId;
    private int status;
    /**
     * Starts as a fixed non-null label, but the Parcel constructor overwrites it with whatever was
     * written, so a null written there reads back as null.
     */
    private String statusValue = "下级";
    /**
     * Exposed as getDeviceGroupList/setDeviceGroupList; each entry is itself a DeviceGroupInfo, so
     * groups form a tree.
     */
    private List<DeviceGroupInfo> childList;
    private List<DeviceInfo> terminalList;
    /**
     * Stored on its own and never recomputed from terminalList, so the two can differ.
     */
    private int terminalCount;
    private String parentCode;

    /**
     * Leaves every field at its default, null, false or 0, except statusValue, which keeps its
     * initial label.
     */
    public DeviceGroupInfo() {

    }

    /**
     * Must read the same types in the same order as writeToParcel; adding, moving or dropping a
     * step on only one side shifts every later read and yields wrong values.
     */
    protected DeviceGroupInfo(Parcel in) {
        code = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        isChecked = in.readByte() != 0;
        terminalGroupName = in.readString();
        orderNum = in.readInt();
        updateTime = in.readString();
        uuid = in.readString();
        parentId = in.readInt();
        companyId = in.readInt();
        createTime = in.readString();
        terminalGroupId = in.readInt();
        status = in.readInt();
        // Child groups are rebuilt recursively through this class's own CREATOR; a null list
        // written by writeTypedList reads back as null, not as an empty list.
        childList = in.createTypedArrayList(CREATOR);
        // Devices are rebuilt with DeviceInfo.CREATOR, so DeviceInfo must remain Parcelable.
        terminalList = in.createTypedArrayList(DeviceInfo.CREATOR);
        statusValue = in.readString();
        terminalCount = in.readInt();
        parentCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeString(terminalGroupName);
        dest.writeInt(orderNum);
        dest.writeString(updateTime);
        dest.writeString(uuid);
        dest.writeInt(parentId);
        dest.writeInt(companyId);
        dest.writeString(createTime);
        dest.writeInt(terminalGroupId);
        dest.writeInt(status);
        dest.writeTypedList(childList);
        dest.writeTypedList(terminalList);
        dest.writeString(statusValue);
        dest.writeInt(terminalCount);
        dest.writeString(parentCode);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * The Parcelable contract requires this static field; it rebuilds instances from a Parcel and
     * sizes arrays of them, and is also used for the nested childList.
     */
    public static final Creator<DeviceGroupInfo> CREATOR = new Creator<DeviceGroupInfo>() {
        @Override
        public DeviceGroupInfo createFromParcel(Parcel in) {
            return new DeviceGroupInfo(in);
        }

        @Override
        public DeviceGroupInfo[] newArray(int size) {
            return new DeviceGroupInfo[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public Object getBaseGroupId() {
        return baseGroupId;
    }

    public void setBaseGroupId(Object baseGroupId) {
        this.baseGroupId = baseGroupId;
    }

    public String getTerminalGroupName() {
        return terminalGroupName;
    }

    public void setTerminalGroupName(String terminalGroupName) {
        this.terminalGroupName = terminalGroupName;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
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

    public int getTerminalGroupId() {
        return terminalGroupId;
    }

    public void setTerminalGroupId(int terminalGroupId) {
        this.terminalGroupId = terminalGroupId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the same childList instance, not a copy, so changes made through the result change
     * this group.
     */
    public List<DeviceGroupInfo> getDeviceGroupList() {
        return childList;
    }

    public void setDeviceGroupList(List<DeviceGroupInfo> deviceGroupList) {
        this.childList = deviceGroupList;
    }

    public List<DeviceInfo> getDeviceList() {
        return terminalList;
    }

    public void setDeviceList(List<DeviceInfo> deviceList) {
        this.terminalList = deviceList;
    }

    public String getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(String statusValue) {
        this.statusValue = statusValue;
    }

    public int getTerminalCount() {
        return terminalCount;
    }

    public void setTerminalCount(int terminalCount) {
        this.terminalCount = terminalCount;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    /**
     * Returns the fixed type 1 that a multi-item adapter reads to choose this entry's layout;
     * EmptyInfo returns 3, so the two can share one list.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
