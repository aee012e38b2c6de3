package com.cymerex.app.mvp.model;

/**
 * One device tag; check is the local selection state in the tag filter.
 */
public class TagInfo {

    private int tagId;
    private String tagName;
    private boolean check;

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
