package com.cymerex.app.mvp.model;

/**
 * The logged-in user as returned by login and stored in LocalData: identity, token and the server
 * addresses the app switches to after login.
 */
public class UserInfo {

    private int userId;
    private int companyId;
    private String username;
    private String accountName;
    private String mobile;
    /**
     * "admin" or "generalUser".
     */
    private String identify;
    private String uuid;
    private String token;
    private String appServerAddress;
    private String pushServer;
    private String voiceServerAddress;
    /**
     * 1 when a mobile number is bound.
     */
    private int bindingMobile;
    /**
     * 0 while the password is still the initial one.
     */
    private int initialPassword;
    private boolean smsStatus;

    public int getUserId() {
        return userId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getUsername() {
        return username;
    }

    public String getAccountName() {
        return accountName;
    }

    /**
     * Writes the same field getAccountName reads, so a renamed user shows the new name.
     */
    public void setAccountname(String accountName) {
        this.accountName = accountName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getIdentify() {
        return identify;
    }

    public String getUuid() {
        return uuid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppServerAddress() {
        return appServerAddress;
    }

    public String getPushServer() {
        return pushServer;
    }

    public String getVoiceServerAddress() {
        return voiceServerAddress;
    }

    public int getBindingMobile() {
        return bindingMobile;
    }

    public int getInitialPassword() {
        return initialPassword;
    }

    public boolean getSmsStatus() {
        return smsStatus;
    }
}
