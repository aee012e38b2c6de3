package com.cymerex.app.event;

/**
 * index is the depth of the device group list now shown.
 */
public class ShowIndexEvent {

    public int index;

    public ShowIndexEvent(int index) {
        this.index = index;
    }

}
