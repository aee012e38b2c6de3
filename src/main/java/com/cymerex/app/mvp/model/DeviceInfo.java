package com.cymerex.app.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One terminal (device). Parcelable for the device selection passed between screens, Serializable
 * for the map panel's Bundle, and a MultiItemEntity (item type 2) so it can sit next to
 * DeviceGroupInfo (1) and EmptyInfo (3) in the device chooser. isChecked and isShowMore are local
 * UI state.
 */
public class DeviceInfo implements Parcelable, MultiItemEntity, Serializable {

    /**
     * The unique device key used in paths, params and socket messages.
     */
    private String deviceId;
    /**
     * The database id, used for details, edit and unbind.
     */
    private int terminalId;
    private String terminalName;
    private String ssid;
    private int terminalType;
    private String terminalTypeName;
    /**
     * 1 online, 0 offline.
     */
    private int offineStatus;
    /**
     * "None" when idle, otherwise the kind of broadcast playing ("1", "2", "4", "5", ...).
     */
    private String playType;
    private String latitude;
    private String longitude;
    private int volume;
    private int terminalGroupId;
    private String address;
    private boolean isChecked;
    private boolean isShowMore = false;

    public DeviceInfo() {
    }

    /**
     * Reads must match writeToParcel exactly in order and type.
     */
    protected DeviceInfo(Parcel in) {
        deviceId = in.readString();
        terminalId = in.readInt();
        terminalName = in.readString();
        ssid = in.readString();
        terminalType = in.readInt();
        terminalTypeName = in.readString();
        offineStatus = in.readInt();
        playType = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        volume = in.readInt();
        terminalGroupId = in.readInt();
        address = in.readString();
        isChecked = in.readByte() != 0;
        isShowMore = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeInt(terminalId);
        dest.writeString(terminalName);
        dest.writeString(ssid);
        dest.writeInt(terminalType);
        dest.writeString(terminalTypeName);
        dest.writeInt(offineStatus);
        dest.writeString(playType);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeInt(volume);
        dest.writeInt(terminalGroupId);
        dest.writeString(address);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (isShowMore ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public String getTerminalTypeName() {
        return terminalTypeName;
    }

    public void setTerminalTypeName(String terminalTypeName) {
        this.terminalTypeName = terminalTypeName;
    }

    public int getOffineStatus() {
        return offineStatus;
    }

    public void setOffineStatus(int offineStatus) {
        this.offineStatus = offineStatus;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getVolume() {
        return volume;
    }

    public int getTerminalGroupId() {
        return terminalGroupId;
    }

    public String getAddress() {
        return address;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    /**
     * Item type key 2 for the multi-type adapter (DeviceGroupInfo is 1, EmptyInfo 3).
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
