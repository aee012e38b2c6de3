package com.cymerex.app.mvp.model;

/**
 * One text-to-speech voice from the dictionary: itemValue is the voice code sent with a text play.
 */
public class VoiceInfo {

    private int itemId;
    private String itemName;
    private String itemValue;

    public int getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemValue() {
        return itemValue;
    }
}
