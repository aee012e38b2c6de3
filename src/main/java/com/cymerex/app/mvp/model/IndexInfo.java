package com.cymerex.app.mvp.model;

/**
 * One step of the device chooser's breadcrumb.
 */
public class IndexInfo {

    private String index;

    public IndexInfo(String index) {
        this.index = index;
    }

    public String getIndex() {
        return index;
    }
}
