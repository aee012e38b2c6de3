/*
 * Holds a two-level tree of recording groups and their recordings, each recording carrying only an
 * id and a name; every field has a getter and no setter, so values come only from whatever fills
 * the object from outside.
 */
package com.cymerex.app.mvp.model;

import java.util.List;

/**
 * The server's recording tree: childList holds the recording groups, each with its recordings.
 */
public class RecordGroupInfo {

    /**
     * Never assigned in this class, so it is null until filled; check it before iterating.
     */
    private List<ChildListBean> childList;

    public List<ChildListBean> getChildList() {
        return childList;
    }

    public static class ChildListBean {

        private int recordingGroupId;
        private String recordingGroupName;
        private List<RecordingListBean> recordingList;

        public int getRecordingGroupId() {
            return recordingGroupId;
        }

        public String getRecordingGroupName() {
            return recordingGroupName;
        }

        public List<RecordingListBean> getRecordingList() {
            return recordingList;
        }

        public static class RecordingListBean {

            private int recordingId;
            private String recordingName;

            public int getRecordingId() {
                return recordingId;
            }

            public String getRecordingName() {
                return recordingName;
            }
        }
    }
}
