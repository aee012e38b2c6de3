/*
 * Holds the details of one task as plain mutable fields, each with a getter and a setter, plus
 * nested static types for terminal groups, single terminals and a two-level list of codes. Nothing
 * here is computed or checked. Each setter stores its argument as given, and each getter returns
 * that same field. A list getter therefore hands back the very list that was set, so changes made
 * through either reference are seen by both. Fields that are never set keep Java defaults: 0 for
 * ints and null for strings, objects and lists.
 */
package com.cymerex.app.mvp.model;

import java.util.List;

/**
 * No field is initialised here, so callers must null-check the four list fields before iterating;
 * an unset list reads as null rather than empty.
 */
public class TaskDetailsInfo {

    private int status;
    private int playVolume;
    private String updateTime;
    private int priority;
    private int playCount;
    /**
     * Typed as Object, like createTime, triggerDeviceId and createName below, so it holds whatever
     * value is put in. Callers have to check its runtime type before casting, or the cast throws
     * ClassCastException.
     */
    private Object sourceDuration;
    private int companyId;
    private int taskPlanId;
    private Object createTime;
    /**
     * Stored value set on its own; nothing in this class keeps it equal to the size of
     * terminalList or terminalGroupList, so code that changes those lists must also update this
     * count if the count is read.
     */
    private int terminalCount;
    private int sourceType;
    private String soundIds;
    private String taskName;
    private String playset;
    private String endTime;
    private Object triggerDeviceId;
    private int taskId;
    private Object createName;
    private int taskType;
    /**
     * Kept as a single string alongside the deviceList list; setting one does not touch the other,
     * so code that changes a task's devices has to set both if both are read.
     */
    private String deviceIds;
    private String startTime;
    private int playMode;
    private String sourceNames;
    private String uuid;
    private String taskPlanName;
    private int taskStatus;
    /**
     * String counterpart of codeList; like deviceIds and deviceList, the two are stored
     * independently and nothing here syncs them.
     */
    private String codes;
    /**
     * Null until setTerminalGroupList is called; the same holds for the three lists below.
     */
    private List<TerminalGroupListBean> terminalGroupList;
    private List<TerminalListBean> terminalList;
    private List<String> deviceList;
    private List<CodeListBean> codeList;

    public String getCodes() {
        return codes;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    public String getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(String deviceIds) {
        this.deviceIds = deviceIds;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTaskPlanName() {
        return taskPlanName;
    }

    public void setTaskPlanName(String taskPlanName) {
        this.taskPlanName = taskPlanName;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public String getSourceNames() {
        return sourceNames;
    }

    public void setSourceNames(String sourceNames) {
        this.sourceNames = sourceNames;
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

    public int getPlayVolume() {
        return playVolume;
    }

    public void setPlayVolume(int playVolume) {
        this.playVolume = playVolume;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getTerminalCount() {
        return terminalCount;
    }

    public void setTerminalCount(int terminalCount) {
        this.terminalCount = terminalCount;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public Object getSourceDuration() {
        return sourceDuration;
    }

    public void setSourceDuration(Object sourceDuration) {
        this.sourceDuration = sourceDuration;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getTaskPlanId() {
        return taskPlanId;
    }

    public void setTaskPlanId(int taskPlanId) {
        this.taskPlanId = taskPlanId;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSoundIds() {
        return soundIds;
    }

    public void setSoundIds(String soundIds) {
        this.soundIds = soundIds;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getPlayset() {
        return playset;
    }

    public void setPlayset(String playset) {
        this.playset = playset;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Object getTriggerDeviceId() {
        return triggerDeviceId;
    }

    public void setTriggerDeviceId(Object triggerDeviceId) {
        this.triggerDeviceId = triggerDeviceId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public Object getCreateName() {
        return createName;
    }

    public void setCreateName(Object createName) {
        this.createName = createName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this object's state.
     */
    public List<TerminalGroupListBean> getTerminalGroupList() {
        return terminalGroupList;
    }

    public void setTerminalGroupList(List<TerminalGroupListBean> terminalGroupList) {
        this.terminalGroupList = terminalGroupList;
    }

    public List<TerminalListBean> getTerminalList() {
        return terminalList;
    }

    public void setTerminalList(List<TerminalListBean> terminalList) {
        this.terminalList = terminalList;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<String> deviceList) {
        this.deviceList = deviceList;
    }

    public List<CodeListBean> getCodeList() {
        return codeList;
    }

    public void setCodeList(List<CodeListBean> codeList) {
        this.codeList = codeList;
    }

    /**
     * One terminal group with a code, a display name and its own terminalCount. That count is a
     * separate field from the outer task's terminalCount and is not derived from it.
     */
    public static class TerminalGroupListBean {

        private String code;
        private String terminalGroupName;
        /**
         * Object-typed, so its runtime type depends on what was set; check it before casting.
         */
        private Object fullName;
        private int terminalCount;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTerminalGroupName() {
            return terminalGroupName;
        }

        public void setTerminalGroupName(String terminalGroupName) {
            this.terminalGroupName = terminalGroupName;
        }

        public Object getFullName() {
            return fullName;
        }

        public void setFullName(Object fullName) {
            this.fullName = fullName;
        }

        public int getTerminalCount() {
            return terminalCount;
        }

        public void setTerminalCount(int terminalCount) {
            this.terminalCount = terminalCount;
        }
    }

    /**
     * One terminal with a name, a code and a deviceId, each a plain string stored exactly as set.
     */
    public static class TerminalListBean {

        private String terminalName;
        private String code;
        private String deviceId;

        public String getTerminalName() {
            return terminalName;
        }

        public void setTerminalName(String terminalName) {
            this.terminalName = terminalName;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }

    /**
     * Top level of a nested code list. Each entry holds deviceIds, code, terminalGroupName and
     * parentCode strings, plus a childList typed as ChildListBean. Walking the structure means
     * reading childList here and then the fields of each child.
     */
    public static class CodeListBean {

        private String deviceIds;
        private String code;
        private String terminalGroupName;
        private String parentCode;
        /**
         * Null until set; the getter returns this same list, so edits through it are shared with
         * the caller that set it.
         */
        private List<ChildListBean> childList;

        public String getDeviceIds() {
            return deviceIds;
        }

        public void setDeviceIds(String deviceIds) {
            this.deviceIds = deviceIds;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTerminalGroupName() {
            return terminalGroupName;
        }

        public void setTerminalGroupName(String terminalGroupName) {
            this.terminalGroupName = terminalGroupName;
        }

        public String getParentCode() {
            return parentCode;
        }

        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }

        public List<ChildListBean> getChildList() {
            return childList;
        }

        public void setChildList(List<ChildListBean> childList) {
            this.childList = childList;
        }

        /**
         * Has the same four string fields as CodeListBean, but its childList is declared List<?>.
         * Entries below this level are therefore untyped, and only two levels of the tree have
         * concrete element types.
         */
        public static class ChildListBean {

            private String deviceIds;
            private String code;
            private String terminalGroupName;
            private String parentCode;
            private List<?> childList;

            public String getDeviceIds() {
                return deviceIds;
            }

            public void setDeviceIds(String deviceIds) {
                this.deviceIds = deviceIds;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getTerminalGroupName() {
                return terminalGroupName;
            }

            public void setTerminalGroupName(String terminalGroupName) {
                this.terminalGroupName = terminalGroupName;
            }

            public String getParentCode() {
                return parentCode;
            }

            public void setParentCode(String parentCode) {
                this.parentCode = parentCode;
            }

            /**
             * Elements come back as Object through the wildcard type. The compiler also rejects
             * adding anything but null through this reference, so callers that need to add or read
             * typed children must cast.
             */
            public List<?> getChildList() {
                return childList;
            }

            public void setChildList(List<?> childList) {
                this.childList = childList;
            }
        }
    }
}
