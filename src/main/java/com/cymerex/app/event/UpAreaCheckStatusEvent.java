package com.cymerex.app.event;

/**
 * The device group (area) with this code became checked or unchecked.
 */
public class UpAreaCheckStatusEvent {

    public String code;
    public boolean isCheck;

    public UpAreaCheckStatusEvent(String code, boolean isCheck) {
        this.code = code;
        this.isCheck = isCheck;
    }

}
