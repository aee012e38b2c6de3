package com.cymerex.app.mvp.model;

/**
 * One login log entry: when and from which equipment the user logged in.
 */
public class LogUserInfo {

    private String loginTime;
    private String loginEqument;

    public String getLoginTime() {
        return loginTime;
    }

    public String getLoginEqument() {
        return loginEqument;
    }
}
