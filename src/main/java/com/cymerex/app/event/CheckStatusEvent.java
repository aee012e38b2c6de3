package com.cymerex.app.event;

/**
 * The check state of one sound (by id) changed elsewhere.
 */
public class CheckStatusEvent {

    private int id;
    private boolean check;

    public CheckStatusEvent(int id, boolean check) {
        this.id = id;
        this.check = check;
    }

    public int getId() {
        return id;
    }

    public boolean isCheck() {
        return check;
    }

}
