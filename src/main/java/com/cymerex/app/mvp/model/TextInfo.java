/*
 * Holds a two-level tree of text groups and their texts, with getters only for the fields that
 * come from outside and a setter only for a text's play mark. A single text is passed to another
 * screen as a Parcel, so writeToParcel and the Parcel constructor must list the same five fields
 * in the same order.
 */
package com.cymerex.app.mvp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The text library tree: childList holds the text groups, each with its texts.
 */
public class TextInfo {

    /**
     * Never assigned in this class, so it is null until filled; check it before iterating.
     */
    private List<ChildListBean> childList;

    public List<ChildListBean> getChildList() {
        return childList;
    }

    public static class ChildListBean {

        private int textSourceGroupId;
        private String textGroupName;
        private List<TextSourceListBean> textSourceList;

        public int getTextSourceGroupId() {
            return textSourceGroupId;
        }

        public String getTextGroupName() {
            return textGroupName;
        }

        public List<TextSourceListBean> getTextSourceList() {
            return textSourceList;
        }

        /**
         * One text to be spoken. Parcelable because the play screen gets it in a Bundle; play is
         * the local "now playing" mark.
         */
        public static class TextSourceListBean implements Parcelable {

            private int textSourceId;
            /**
             * Each text repeats its group's id, so a text passed alone in a Parcel still names its
             * group.
             */
            private int textSourceGroupId;
            private String textName;
            private String textContent;
            private boolean play;

            /**
             * Leaves all fields at defaults, with play false, for objects filled field by field
             * rather than from a Parcel.
             */
            public TextSourceListBean() {
            }

            public int getTextSourceId() {
                return textSourceId;
            }

            public int getTextSourceGroupId() {
                return textSourceGroupId;
            }

            public String getTextName() {
                return textName;
            }

            public String getTextContent() {
                return textContent;
            }

            public boolean isPlay() {
                return play;
            }

            public void setPlay(boolean play) {
                this.play = play;
            }

            /**
             * Reads two ints, two strings and the play byte in the order writeToParcel writes
             * them; any nonzero byte gives true.
             */
            protected TextSourceListBean(Parcel in) {
                textSourceId = in.readInt();
                textSourceGroupId = in.readInt();
                textName = in.readString();
                textContent = in.readString();
                play = in.readByte() != 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(textSourceId);
                dest.writeInt(textSourceGroupId);
                dest.writeString(textName);
                dest.writeString(textContent);
                dest.writeByte((byte) (play ? 1 : 0));
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Found by Android through its public static name CREATOR when a text is read back out
             * of a Bundle.
             */
            public static final Creator<TextSourceListBean> CREATOR = new Creator<TextSourceListBean>() {
                @Override
                public TextSourceListBean createFromParcel(Parcel in) {
                    return new TextSourceListBean(in);
                }

                @Override
                public TextSourceListBean[] newArray(int size) {
                    return new TextSourceListBean[size];
                }
            };
        }
    }
}
