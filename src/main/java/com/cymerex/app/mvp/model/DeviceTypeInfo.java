package com.cymerex.app.mvp.model;

/**
 * One terminal type from the dictionary: itemValue is the terminalType code sent in filters.
 */
public class DeviceTypeInfo {

    private int itemId;
    private String itemName;
    private String itemValue;
    private boolean check;

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
