package com.cymerex.app.event;

/**
 * type 1 = device group (id is the terminalGroupId), type 2 = device (id is the terminalId).
 */
public class SelectedEvent {

    public int type;
    public int id;
    public boolean isSelect;

    public SelectedEvent(int type, int id, boolean isSelect) {
        this.type = type;
        this.id = id;
        this.isSelect = isSelect;
    }

}
