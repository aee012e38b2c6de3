/*
 * Holds the full record for one device as plain fields with getters and setters, and implements
 * Serializable so one instance can be passed whole, for example as an Intent or Bundle extra. Each
 * getter returns its field unchanged except the latitude and longitude getters, which substitute
 * "0.0" for null. No setter validates or converts its input, so strings such as storage figures,
 * temperature and times stay in whatever form they were set. Int fields read 0 until set.
 */
package com.cymerex.app.mvp.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and instances serialized before such a change can no longer be read
 * back.
 */
public class DeviceDetailsInfo implements Serializable {

    /**
     * Descriptive and identifying strings are kept exactly as set; nothing here trims them or
     * checks them for null.
     */
    private String address;
    private String terminalName;
    /**
     * terminalId is numeric while deviceId below is a String; they are separate fields and neither
     * is derived from the other.
     */
    private int terminalId;
    private String code;
    private String icon;
    private String deviceId;
    private String macAddress;
    private String description;
    /**
     * terminalType is the numeric type and terminalTypeName its text; each has its own setter, so
     * nothing here keeps the pair in step.
     */
    private int terminalType;
    private String terminalTypeName;
    /**
     * Same split as the type pair: the numeric group id and the group name are set independently.
     */
    private int terminalGroupId;
    private String terminalGroupName;
    private String version;
    /**
     * Like offineStatus and status, an int that reads 0 until set, so a missing value cannot be
     * told apart from a real 0.
     */
    private int terminalStatus;
    private int companyId;
    /**
     * Storage, temperature and network readings are strings, so a caller must parse them before
     * doing arithmetic or comparing sizes.
     */
    private String storageTotal;
    private String storageAvailable;
    private String cpuTemp;
    private String network;
    private String networkDbm;
    /**
     * Tag ids and tag names are each a single string, not a list; this class neither splits them
     * nor matches ids to names.
     */
    private String tagIds;
    private String tagNames;
    private String updateTime;
    private String ipAddress;
    private String ssid;
    private int offineStatus;
    private String memTotal;
    private String memAvailable;
    /**
     * May hold null; callers reading through getLatitude and getLongitude get "0.0" instead.
     */
    private String latitude;
    private String longitude;
    private String playType;
    /**
     * Four photo references kept as separate strings, each read and written on its own.
     */
    private String terminalFrontPhotos;
    private String terminalAuxiliaryPhotos;
    private String terminalDistantPhotos;
    private String terminalBackPhotos;
    /**
     * No range check is applied in setVolume, so any int, including a negative one, is stored as
     * given.
     */
    private int volume;
    private String soundName;
    private String iotAlias;
    private String createTime;
    private int status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIotAlias() {
        return iotAlias;
    }

    public void setIotAlias(String iotAlias) {
        this.iotAlias = iotAlias;
    }

    public String getTagIds() {
        return tagIds;
    }

    public void setTagIds(String tagIds) {
        this.tagIds = tagIds;
    }

    /**
     * Returns "0.0" when the field is null, so the result can go straight to Double.parseDouble:
     * an unset latitude parses to 0.0 rather than throwing a NullPointerException. An empty string
     * is not replaced and is returned as is.
     */
    public String getLatitude() {
        return latitude == null ? "0.0" : latitude;
    }

    /**
     * Stores null as given; only the getter substitutes "0.0", so the field itself can still be
     * null after this call.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTerminalBackPhotos() {
        return terminalBackPhotos;
    }

    public void setTerminalBackPhotos(String terminalBackPhotos) {
        this.terminalBackPhotos = terminalBackPhotos;
    }

    public int getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(int terminalId) {
        this.terminalId = terminalId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public String getTagNames() {
        return tagNames;
    }

    public void setTagNames(String tagNames) {
        this.tagNames = tagNames;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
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

    public String getTerminalDistantPhotos() {
        return terminalDistantPhotos;
    }

    public void setTerminalDistantPhotos(String terminalDistantPhotos) {
        this.terminalDistantPhotos = terminalDistantPhotos;
    }

    public int getTerminalStatus() {
        return terminalStatus;
    }

    public void setTerminalStatus(int terminalStatus) {
        this.terminalStatus = terminalStatus;
    }

    public String getCpuTemp() {
        return cpuTemp;
    }

    public void setCpuTemp(String cpuTemp) {
        this.cpuTemp = cpuTemp;
    }

    /**
     * Same null rule as getLatitude: a device with neither coordinate set reads as "0.0", "0.0",
     * so it yields the point 0.0, 0.0 instead of no point at all.
     */
    public String getLongitude() {
        return longitude == null ? "0.0" : longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getNetworkDbm() {
        return networkDbm;
    }

    public void setNetworkDbm(String networkDbm) {
        this.networkDbm = networkDbm;
    }

    public int getOffineStatus() {
        return offineStatus;
    }

    public void setOffineStatus(int offineStatus) {
        this.offineStatus = offineStatus;
    }

    public String getMemAvailable() {
        return memAvailable;
    }

    public void setMemAvailable(String memAvailable) {
        this.memAvailable = memAvailable;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTerminalGroupName() {
        return terminalGroupName;
    }

    public void setTerminalGroupName(String terminalGroupName) {
        this.terminalGroupName = terminalGroupName;
    }

    public String getMemTotal() {
        return memTotal;
    }

    public void setMemTotal(String memTotal) {
        this.memTotal = memTotal;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getStorageTotal() {
        return storageTotal;
    }

    public void setStorageTotal(String storageTotal) {
        this.storageTotal = storageTotal;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTerminalAuxiliaryPhotos() {
        return terminalAuxiliaryPhotos;
    }

    public void setTerminalAuxiliaryPhotos(String terminalAuxiliaryPhotos) {
        this.terminalAuxiliaryPhotos = terminalAuxiliaryPhotos;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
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

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public int getTerminalGroupId() {
        return terminalGroupId;
    }

    public void setTerminalGroupId(int terminalGroupId) {
        this.terminalGroupId = terminalGroupId;
    }

    public String getStorageAvailable() {
        return storageAvailable;
    }

    public void setStorageAvailable(String storageAvailable) {
        this.storageAvailable = storageAvailable;
    }

    public String getTerminalFrontPhotos() {
        return terminalFrontPhotos;
    }

    public void setTerminalFrontPhotos(String terminalFrontPhotos) {
        this.terminalFrontPhotos = terminalFrontPhotos;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
