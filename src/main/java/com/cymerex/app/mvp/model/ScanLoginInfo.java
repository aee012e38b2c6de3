package com.cymerex.app.mvp.model;

import java.io.Serializable;

/**
 * Content of a login QR code: where to confirm the login, the login to confirm, and the kind of
 * client asking (3 pad, 2 app, other web).
 */
public class ScanLoginInfo implements Serializable {

    private String loginUrl;
    private String loginId;
    private int loginMode;

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getLoginId() {
        return loginId;
    }

    public int getLoginMode() {
        return loginMode;
    }
}
