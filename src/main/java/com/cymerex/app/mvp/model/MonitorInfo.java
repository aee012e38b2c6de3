/*
 * Holds a snapshot of playback state as mutable fields, together with two nested value types: a
 * list of SourceListBean entries and one AudioserverBean. Every member is a plain getter or setter
 * pair with no checks. Nothing keeps related fields consistent, for example playPosition against
 * playPositionMs or playCount against remainPlayCount, so callers that need them in step must set
 * them together. Ints default to 0, and the list and the nested object default to null until
 * assigned.
 */
package com.cymerex.app.mvp.model;

import java.util.List;

public class MonitorInfo {

    private int playType;
    private String operationId;
    private int totalTime;
    private int priority;
    /**
     * Kept separately from playPosition; setting one never updates the other.
     */
    private int playPositionMs;
    /**
     * The only long field here, so values beyond the int range are held without truncation.
     */
    private long responTimeStamp;
    private String loginMode;
    private String startPlayTime;
    private int playMode;
    private AudioserverBean audioserver;
    private int playPosition;
    private int remainPlayCount;
    private int volume;
    private String playStatus;
    private int playCount;
    private int companyId;
    private String parentuuid;
    /**
     * Held as a String, unlike the int totalTime, so any numeric use needs parsing by the caller.
     */
    private String playDuration;
    /**
     * Null until setSourceList is called, so code reading it must check for null before iterating.
     */
    private List<SourceListBean> sourceList;

    /**
     * Declared apart from the other fields but handled the same way; an unset value reads as 0.
     */
    private int sourceType;

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getStartPlayTime() {
        return startPlayTime;
    }

    public void setStartPlayTime(String startPlayTime) {
        this.startPlayTime = startPlayTime;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(String playDuration) {
        this.playDuration = playDuration;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public int getPlayPositionMs() {
        return playPositionMs;
    }

    public void setPlayPositionMs(int playPositionMs) {
        this.playPositionMs = playPositionMs;
    }

    /**
     * Returned as stored; no conversion between time units happens here.
     */
    public long getResponTimeStamp() {
        return responTimeStamp;
    }

    public void setResponTimeStamp(long responTimeStamp) {
        this.responTimeStamp = responTimeStamp;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this object's list.
     */
    public List<SourceListBean> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<SourceListBean> sourceList) {
        this.sourceList = sourceList;
    }

    public String getLoginMode() {
        return loginMode;
    }

    public void setLoginMode(String loginMode) {
        this.loginMode = loginMode;
    }

    /**
     * Returns the nested object by reference, so setting host or port on the result changes this
     * snapshot.
     */
    public AudioserverBean getAudioserver() {
        return audioserver;
    }

    public void setAudioserver(AudioserverBean audioserver) {
        this.audioserver = audioserver;
    }

    public String getParentuuid() {
        return parentuuid;
    }

    public void setParentuuid(String parentuuid) {
        this.parentuuid = parentuuid;
    }

    public int getRemainPlayCount() {
        return remainPlayCount;
    }

    /**
     * Stored independently of playCount; nothing here decrements it.
     */
    public void setRemainPlayCount(int remainPlayCount) {
        this.remainPlayCount = remainPlayCount;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Static nested, so instances can be created without a MonitorInfo and are attached only
     * through setSourceList.
     */
    public static class SourceListBean {

        private int sourceId;
        private String name;
        private int minllisecond;
        private String url;

        public int getSourceId() {
            return sourceId;
        }

        public void setSourceId(int sourceId) {
            this.sourceId = sourceId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getMinllisecond() {
            return minllisecond;
        }

        public void setMinllisecond(int minllisecond) {
            this.minllisecond = minllisecond;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Static nested holder for a host and a port, both Strings. The port is not parsed or
     * range-checked, so a caller needing a number must convert it.
     */
    public static class AudioserverBean {

        private String port;
        private String host;

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }
    }
}
