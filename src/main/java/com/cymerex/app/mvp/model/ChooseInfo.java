package com.cymerex.app.mvp.model;

/**
 * One option of a choose dialog or list: a label, an id, an optional value (e.g. a voice code or a
 * terminal type) and whether it is ticked.
 */
public class ChooseInfo {

    private String name;
    private int id;
    private String itemValue;
    private boolean check;

    public ChooseInfo(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public ChooseInfo(String name, int id, String itemValue) {
        this.name = name;
        this.id = id;
        this.itemValue = itemValue;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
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
