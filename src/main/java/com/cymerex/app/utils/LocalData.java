/*
 * Stores login state, session credentials, the user record, search histories, server addresses and
 * notification settings in the app's default SharedPreferences through SharedPreferencesManager,
 * each under a fixed key. Getters and setters are thin pairs over the manager's typed methods, and
 * lists and the user record go through its JSON-backed object methods. The splash image, company
 * name, server, audio socket and push socket keys end with the stored user's company id, so those
 * values are kept per company and need a readable user record before use. clearData removes the
 * session keys on logout, while search histories and notification settings stay.
 */
package com.cymerex.app.utils;

import android.content.SharedPreferences;

import com.cymerex.app.mvp.model.UserInfo;

import java.util.List;

/**
 * All members are static and the class keeps no state of its own; every value lives in the
 * preferences file that the manager has selected.
 */
public class LocalData {
    /**
     * 是否登录
     */
    private static final String IS_LOGIN = "is_login";

    /**
     * 用户凭证
     */
    private static final String TOKEN = "token";

    /**
     * 用户信息
     */
    private static final String USER_INFO = "user_info";

    /**
     * 搜索历史
     */
    private static final String SEARCH_HISTORY = "search_history";

    /**
     * 搜索历史（设备）
     */
    private static final String SEARCH_DEVICE_HISTORY = "search_device_history";

    /**
     * 搜索历史（区域）
     */
    private static final String SEARCH_AREA_HISTORY = "search_area_history";

    /**
     * 搜索历史（设备，任务）
     */
    private static final String SEARCH_DEVICE_AND_TASK_HISTORY = "search_device_and_task_history";

    /**
     * 服务地址
     */
    private static final String SERVER_ADDRESS = "server_address";

    /**
     * 公司名字
     */
    private static final String COMPANY_NAME = "company_name";

    /**
     * 闪屏图片地址
     */
    private static final String SPLASH_IMAGE = "splash_image";

    /**
     * 已显示隐私协议
     */
    public static final String HAS_SHOW_PRIVACY_POLICY = "hasShowPrivacyPolicy";

    /**
     * 音频服务器地址
     */
    public static final String AUDIO_SOCKET = "AUDIO_SOCKET";
    /**
     * 推流服务器地址
     */
    public static final String PUSH_STREAM_ADDRESS = "push_stream_address";
    /**
     * 推送服务地址
     */
    public static final String PUSH_SOCKET = "PUSH_SOCKET";

    /**
     * 登录类型，默认为0
     */
    private static final String LOGIN_TYPE = "login_type";

    /**
     * 标识
     */
    private static final String IDENTIFY = "identify";

    /**
     * 是否开启通知
     */
    private static final String NOTIFICATION = "notification";

    /**
     * 是否开启震动
     */
    private static final String VIBRATION = "vibration";

    /**
     * 是否开启语音
     */
    private static final String VOICE = "voice";

    /**
     * 当前账号是否修改过密码
     */
    public static final String IS_CHANGE_PASSWORD = "isChangePassword";

    /**
     * 当前账号是否绑定手机
     */
    public static final String IS_BINDING_MOBILE = "isBindingMobile";

    /**
     * 清除登录状态及用户相关数据
     */
    public static void clearData() {
        // Uses the raw editor so that all removals are written by one apply().
        // getSharedPreferences() returns only the file chosen by an earlier
        // SharedPreferencesManager.get() call, so the manager must have been used before this
        // runs.
        SharedPreferences.Editor edit = SharedPreferencesManager.getSharedPreferences().edit();
        edit.remove(IS_LOGIN);
        edit.remove(TOKEN);
        edit.remove(USER_INFO);
        // Read after the removals are queued but before apply(). Editor changes are not visible
        // until they are applied, so this still finds the logged-in user and the company id that
        // the per-company keys below need.
        UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            // Only the splash image and company name for that company are dropped; the server,
            // audio and push socket addresses under the same suffix stay. For company id 42 the
            // keys are "splash_image42" and "company_name42".
            edit.remove(SPLASH_IMAGE + userInfo.getCompanyId());
            edit.remove(COMPANY_NAME + userInfo.getCompanyId());
        }
        edit.remove(IDENTIFY);
        edit.remove(LOGIN_TYPE);
        edit.remove(IS_CHANGE_PASSWORD);
        // apply() updates the in-memory values at once and writes to disk later, so a following
        // isLogin() call already reads false.
        edit.apply();
    }

    //是否登录
    public static void setLogin(boolean isLogin) {
        SharedPreferencesManager.get().setBooleanValue(IS_LOGIN, isLogin);
    }

    public static boolean isLogin() {
        // A key that was never set, or was removed by clearData, reads as false.
        return SharedPreferencesManager.get().getBooleanValue(IS_LOGIN, false);
    }

    //是否显示隐私协议
    public static void setShowPrivacyPolicy(boolean isShow) {
        SharedPreferencesManager.get().setBooleanValue(HAS_SHOW_PRIVACY_POLICY, isShow);
    }

    public static boolean isShowPrivacyPolicy() {
        // Reads false until setShowPrivacyPolicy(true) has been stored.
        return SharedPreferencesManager.get().getBooleanValue(HAS_SHOW_PRIVACY_POLICY, false);
    }

    //用户凭证
    public static String getToken() {
        // Returns an empty string rather than null when no token is stored, because the
        // one-argument getStringValue uses that default.
        return SharedPreferencesManager.get().getStringValue(TOKEN);
    }

    public static void setToken(String token) {
        SharedPreferencesManager.get().setStringValue(TOKEN, token);
    }

    //个人信息
    public static void setUserInfo(UserInfo userInfo) {
        // The manager serializes the record to JSON text; if serializing throws, the error is
        // swallowed and the previous value stays.
        SharedPreferencesManager.get().setObjectValue(USER_INFO, userInfo);
    }

    public static UserInfo getUserInfo() {
        // With nothing stored the manager parses "{}" instead, and if parsing throws the result is
        // null; clearData checks for that null.
        return SharedPreferencesManager.get().getObjectValue(USER_INFO, UserInfo.class);
    }

    // 搜索历史
    public static void setSearchHistory(List<String> list) {
        // A null list deletes the key rather than storing it, so the getter later falls back to an
        // empty list. This branch calls getSharedPreferences() directly, so an earlier get() call
        // must have chosen the file.
        if (list == null) {
            SharedPreferences.Editor edit = SharedPreferencesManager.getSharedPreferences().edit();
            edit.remove(SEARCH_HISTORY);
            edit.apply();
        } else {
            SharedPreferencesManager.get().setObjectListValue(SEARCH_HISTORY, list);
        }
    }

    public static List<String> getSearchHistory() {
        // A missing key is parsed from "[]", and if parsing throws the manager returns an empty
        // ArrayList.
        return SharedPreferencesManager.get().getObjectListValue(SEARCH_HISTORY, String.class);
    }

    // 搜索历史（设备）
    public static void setSearchDeviceHistory(List<String> list) {
        // Same rule as setSearchHistory: null removes the device history key, and any other list
        // is stored as JSON.
        if (list == null) {
            SharedPreferences.Editor edit = SharedPreferencesManager.getSharedPreferences().edit();
            edit.remove(SEARCH_DEVICE_HISTORY);
            edit.apply();
        } else {
            SharedPreferencesManager.get().setObjectListValue(SEARCH_DEVICE_HISTORY, list);
        }
    }

    public static List<String> getSearchDeviceHistory() {
        return SharedPreferencesManager.get().getObjectListValue(SEARCH_DEVICE_HISTORY, String.class);
    }

    //搜索历史（区域）
    public static void setSearchAreaHistory(List<String> list) {
        // Null removes the area history key, the same as the other history setters.
        if (list == null) {
            SharedPreferences.Editor edit = SharedPreferencesManager.getSharedPreferences().edit();
            edit.remove(SEARCH_AREA_HISTORY);
            edit.apply();
        } else {
            SharedPreferencesManager.get().setObjectListValue(SEARCH_AREA_HISTORY, list);
        }
    }

    public static List<String> getSearchAreaHistory() {
        return SharedPreferencesManager.get().getObjectListValue(SEARCH_AREA_HISTORY, String.class);
    }

    //搜索历史（设备、任务）
    public static void setSearchDeviceAndTaskHistory(List<String> list) {
        // Null removes the combined device and task history key.
        if (list == null) {
            SharedPreferences.Editor edit = SharedPreferencesManager.getSharedPreferences().edit();
            edit.remove(SEARCH_DEVICE_AND_TASK_HISTORY);
            edit.apply();
        } else {
            SharedPreferencesManager.get().setObjectListValue(SEARCH_DEVICE_AND_TASK_HISTORY, list);
        }
    }

    public static List<String> getSearchDeviceAndTaskHistory() {
        return SharedPreferencesManager.get().getObjectListValue(SEARCH_DEVICE_AND_TASK_HISTORY, String.class);
    }

    //闪屏地址
    public static String getSplashImage() {
        // The key is SPLASH_IMAGE plus the stored user's company id, so getUserInfo() must return
        // a user. When that company has nothing stored, the result is an empty string.
        return SharedPreferencesManager.get().getStringValue(SPLASH_IMAGE + getUserInfo().getCompanyId());
    }

    //闪屏地址
    public static void setSplashImage(String image) {
        // Written under the current company's suffix, so switching to a user of another company
        // reads a different value.
        SharedPreferencesManager.get().setStringValue(SPLASH_IMAGE + getUserInfo().getCompanyId(), image);
    }

    //公司名字
    public static String getCompanyName() {
        // Per-company like the splash image, and an empty string when unset.
        return SharedPreferencesManager.get().getStringValue(COMPANY_NAME + getUserInfo().getCompanyId());
    }

    //公司名字
    public static void setCompanyName(String name) {
        SharedPreferencesManager.get().setStringValue(COMPANY_NAME + getUserInfo().getCompanyId(), name);
    }


    //服务地址
    public static String getServerAddress() {
        // Falls back to the built-in web API address when this company has no stored address. The
        // one-argument overload would give an empty string instead.
        return SharedPreferencesManager.get().getStringValue(SERVER_ADDRESS + getUserInfo().getCompanyId(), "http://webapi.example");
    }

    public static void setServerAddress(String serverAddress) {
        SharedPreferencesManager.get().setStringValue(SERVER_ADDRESS + getUserInfo().getCompanyId(), serverAddress);
    }

    //音频服务器地址
    public static String getAudioSocket() {
        // Per-company, with a built-in audio address as the default when unset.
        return SharedPreferencesManager.get().getStringValue(AUDIO_SOCKET + getUserInfo().getCompanyId(), "http://audio.example");
    }

    public static void setAudioSocket(String audioSocket) {
        SharedPreferencesManager.get().setStringValue(AUDIO_SOCKET + getUserInfo().getCompanyId(), audioSocket);
    }

    //推流地址
    public static String getPushStreamAddress() {
        // Unlike the other addresses this key has no company suffix, so one push stream address is
        // shared by every account, and it has no default beyond an empty string.
        return SharedPreferencesManager.get().getStringValue(PUSH_STREAM_ADDRESS);
    }

    public static void setPushStreamAddress(String pushStreamAddress) {
        SharedPreferencesManager.get().setStringValue(PUSH_STREAM_ADDRESS, pushStreamAddress);
    }

    //推送服务地址
    public static String getPushSocket() {
        // Per-company, with a built-in socket address as the default when unset.
        return SharedPreferencesManager.get().getStringValue(PUSH_SOCKET + getUserInfo().getCompanyId(), "http://socket.example");
    }

    public static void setPushSocket(String pushSocket) {
        SharedPreferencesManager.get().setStringValue(PUSH_SOCKET + getUserInfo().getCompanyId(), pushSocket);
    }

    /**
     * 获取登录类型
     */
    public static int getLoginType() {
        // Defaults to 0 when unset. clearData removes the key, so after logout this reads 0 again.
        return SharedPreferencesManager.get().getIntValue(LOGIN_TYPE, 0);
    }

    /**
     * 设置登录类型
     */
    public static void setLoginType(int loginType) {
        SharedPreferencesManager.get().setIntValue(LOGIN_TYPE, loginType);
    }

    /**
     * 获取标识
     */
    public static String getIdentify() {
        // Cleared by clearData, so after logout this reads an empty string until it is set again.
        return SharedPreferencesManager.get().getStringValue(IDENTIFY);
    }

    /**
     * 设置标识
     */
    public static void setIdentify(String identify) {
        SharedPreferencesManager.get().setStringValue(IDENTIFY, identify);
    }

    /**
     * 设置通知
     */
    public static void setIsNotify(Boolean isNotify) {
        SharedPreferencesManager.get().setBooleanValue(NOTIFICATION, isNotify);
    }

    /**
     * 获取通知
     */
    public static Boolean getIsNotify() {
        // Notifications, voice and vibration default to on and are not touched by clearData, so
        // they carry over between logins.
        return SharedPreferencesManager.get().getBooleanValue(NOTIFICATION, true);
    }

    /**
     * 设置语音
     */
    public static void setOpenVoice(Boolean isVoice) {
        SharedPreferencesManager.get().setBooleanValue(VOICE, isVoice);
    }

    /**
     * 获取语音
     */
    public static Boolean getOpenVoice() {
        return SharedPreferencesManager.get().getBooleanValue(VOICE, true);
    }

    /**
     * 设置是否修改过密码了
     */
    public static void setIsChangePassword(Boolean isChangePassword) {
        // clearData removes this key, so the next login reads false until it is set again.
        SharedPreferencesManager.get().setBooleanValue(IS_CHANGE_PASSWORD, isChangePassword);
    }

    /**
     * 获取是否修改过密码了
     */
    public static Boolean getIsChangePassword() {
        return SharedPreferencesManager.get().getBooleanValue(IS_CHANGE_PASSWORD, false);
    }

    /**
     * 设置是否绑定手机号
     */
    public static void setIsBindingMobile(Boolean isBindingMobile) {
        SharedPreferencesManager.get().setBooleanValue(IS_BINDING_MOBILE, isBindingMobile);
    }

    /**
     * 获取是否绑定手机号
     */
    public static Boolean getIsBindingMobile() {
        // clearData does not remove this key, so the value stored for the previous account remains
        // until it is overwritten.
        return SharedPreferencesManager.get().getBooleanValue(IS_BINDING_MOBILE, false);
    }


    /**
     * 设置震动
     */
    public static void setOpenVibration(Boolean isVibration) {
        SharedPreferencesManager.get().setBooleanValue(VIBRATION, isVibration);
    }

    /**
     * 获取震动
     */
    public static Boolean getOpenVibration() {
        return SharedPreferencesManager.get().getBooleanValue(VIBRATION, true);
    }


}
