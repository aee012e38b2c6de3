package com.cymerex.app.mvp.model;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

/**
 * One recording. Local recordings are rows of the RecordInfo table, keyed by the file path in
 * url (fileSaveType 1 = recorded on the record screen, 2 = saved from live speech). Recordings
 * already on the server come from the recording list, parsed from JSON, and carry recordingId.
 * playStatus, playTime, progress and showMore are list state only and are not stored.
 */
@Table(database = AppDatabase.class)
public class RecordInfo extends BaseModel implements Serializable {

    @Column
    private String recordingName;
    @PrimaryKey
    private String url;
    /**
     * Duration as text, e.g. "01:15".
     */
    @Column
    private String timecost;
    /**
     * Duration in seconds, despite the name.
     */
    @Column
    private int millisecond;
    @Column
    private String createTime;
    @Column
    private boolean isUpLoad;
    @Column
    private int fileSaveType;
    @Column
    private String operationId;

    private int recordingId;
    private boolean playStatus;
    private String playTime;
    private int progress;
    private boolean showMore;

    public String getRecordingName() {
        return recordingName;
    }

    public void setRecordingName(String recordingName) {
        this.recordingName = recordingName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTimecost() {
        return timecost;
    }

    public void setTimecost(String timecost) {
        this.timecost = timecost;
    }

    public int getMillisecond() {
        return millisecond;
    }

    public void setMillisecond(int millisecond) {
        this.millisecond = millisecond;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isUpLoad() {
        return isUpLoad;
    }

    public void setUpLoad(boolean upLoad) {
        isUpLoad = upLoad;
    }

    public int getFileSaveType() {
        return fileSaveType;
    }

    public void setFileSaveType(int fileSaveType) {
        this.fileSaveType = fileSaveType;
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public int getRecordingId() {
        return recordingId;
    }

    public boolean isPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(boolean playStatus) {
        this.playStatus = playStatus;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }
}
