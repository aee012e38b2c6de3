package com.cymerex.app.mvp.model;

/**
 * One row of a pop-up menu: an icon drawable and its label.
 */
public class MenuInfo {

    private int icon;
    private String name;

    public MenuInfo(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
