/*
 * Holds a two-level tree of music groups and their songs. Fields that come from outside have
 * getters only, while a song's check, playStatus, playTime and progress also have setters so
 * screens can mark it locally. A song travels either alone as a Parcel, through writeToParcel and
 * the Parcel constructor, or inside its group through Java serialization; both paths carry all
 * nine song fields, so a new field must be added to both.
 */
package com.cymerex.app.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * The music library tree: childList holds the music groups, each with its songs.
 */
public class MusicInfo {

    /**
     * Never assigned in this class, so it stays null until filled from outside; check it before
     * iterating.
     */
    private List<ChildListBean> childList;

    public List<ChildListBean> getChildList() {
        return childList;
    }

    /**
     * One music group. Serializable because the group details screen gets it in a Bundle, which
     * also serializes its songs.
     */
    public static class ChildListBean implements Serializable {

        private int sysSourceGroupId;
        private String sysSourceGroupName;
        /**
         * Declared as Object, so it keeps whatever value it is given and callers must cast or
         * convert it themselves.
         */
        private Object description;
        /**
         * Serializing a group also serializes this list, so its elements must stay Serializable,
         * as SysSourceListBean is.
         */
        private List<SysSourceListBean> sysSourceList;

        public int getSysSourceGroupId() {
            return sysSourceGroupId;
        }

        public String getSysSourceGroupName() {
            return sysSourceGroupName;
        }

        public Object getDescription() {
            return description;
        }

        public List<SysSourceListBean> getSysSourceList() {
            return sysSourceList;
        }

        /**
         * One song. Parcelable for the play queue passed between screens, Serializable as part of
         * its group. check, playStatus, playTime and progress are local preview state.
         */
        public static class SysSourceListBean implements Parcelable, Serializable {

            private int sysSourceId;
            private String sysSourceName;
            private String singerName;
            private String url;
            /**
             * Length as "mm:ss".
             */
            private String timecost;
            private boolean check;
            private boolean playStatus;
            private String playTime;
            private int progress;

            /**
             * Leaves every field at its default (null, 0 or false), the starting state for an
             * object filled field by field rather than from a Parcel.
             */
            public SysSourceListBean() {
            }

            public int getSysSourceId() {
                return sysSourceId;
            }

            public String getSysSourceName() {
                return sysSourceName;
            }

            public String getSingerName() {
                return singerName;
            }

            public String getUrl() {
                return url;
            }

            public String getTimecost() {
                return timecost;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public boolean getPlayStatus() {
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

            /**
             * Reads in exactly the order writeToParcel writes: int, four strings, two booleans as
             * bytes, string, int; a field moved or added in one method but not the other shifts
             * every later read.
             */
            protected SysSourceListBean(Parcel in) {
                sysSourceId = in.readInt();
                sysSourceName = in.readString();
                singerName = in.readString();
                url = in.readString();
                timecost = in.readString();
                // A byte of 1 written for true comes back as true; any nonzero byte counts as
                // true.
                check = in.readByte() != 0;
                playStatus = in.readByte() != 0;
                playTime = in.readString();
                progress = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(sysSourceId);
                dest.writeString(sysSourceName);
                dest.writeString(singerName);
                dest.writeString(url);
                dest.writeString(timecost);
                dest.writeByte((byte) (check ? 1 : 0));
                dest.writeByte((byte) (playStatus ? 1 : 0));
                dest.writeString(playTime);
                dest.writeInt(progress);
            }

            /**
             * 0 declares that the parcel holds no file descriptors.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Android looks up this public static field by the name CREATOR to rebuild songs from
             * a Parcel, including whole arrays of them.
             */
            public static final Creator<SysSourceListBean> CREATOR = new Creator<SysSourceListBean>() {
                @Override
                public SysSourceListBean createFromParcel(Parcel in) {
                    return new SysSourceListBean(in);
                }

                @Override
                public SysSourceListBean[] newArray(int size) {
                    // Returns an array of the requested size whose slots are all null, to be
                    // filled by the caller.
                    return new SysSourceListBean[size];
                }
            };
        }
    }
}
