/*
 * Logs a user in either with username and password or with a mobile number and code; it can also
 * request that code, fetch a picture-puzzle value and cancel a pending request. On a successful
 * login, both login methods parse "data" into UserInfo and store the token, user info, login type
 * and server, socket and stream addresses through LocalData. They then overwrite the static host
 * and socket fields of API and call API.setApi so that later requests go to the returned server. A
 * response counts as success only when it has HTTP status 200 and a JSON "code" of 1000.
 */
package com.cymerex.app.mvp.presenter.login;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.login.LoginContact;
import com.cymerex.app.mvp.model.UserInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.cymerex.app.utils.Utils;
import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

public class LoginPresenter extends BasePresenter<LoginContact.View> {
    /**
     * Holds the handle of whichever request was started last among login, loginMobile and getCode;
     * getPicUrl does not store its handle here.
     */
    private Canceller login;

    public LoginPresenter(LoginContact.View view) {
        super(view);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either input returns before any
     * progress is shown or any request is sent. A loginType of 0 selects ADMIN_LOGIN, and any
     * other value, such as 1 or -1, selects ADMIN_OPERATION_LOGIN.
     */
    public void login(String username, String password, int loginType) {
        if (TextUtils.isEmpty(username)) {
            T.s(R.string.username_not_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            T.s(R.string.password_not_empty);
            return;
        }
        String url;
        if (loginType == 0) {
            url = API.ADMIN_LOGIN;
        } else {
            url = API.ADMIN_OPERATION_LOGIN;
        }
        view.showProgress();
        // loginMode is always sent as 2, along with the device id that Utils.getDeviceId returns
        // for the application from HT.get().
        login = Kalle.post(url)
                .param("username", username)
                .param("password", password)
                .param("appDeviceId", Utils.getDeviceId(HT.get().getApplication()))
                .param("loginMode", 2)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                JsonObject jsonObject = response.succeed().getAsJsonObject("data");
                                UserInfo info = JSON.parseObject(jsonObject.toString(), UserInfo.class);
                                // setUserInfo must run before the getUserInfo read further down,
                                // which relies on the object stored here.
                                LocalData.setToken(info.getToken());
                                LocalData.setUserInfo(info);
                                LocalData.setLoginType(loginType);
                                //保存服务器地址
                                LocalData.setServerAddress(info.getAppServerAddress());
                                //保存推送地址
                                LocalData.setPushSocket(info.getPushServer());
                                LocalData.setAudioSocket(info.getVoiceServerAddress());
                                //保存推流地址
                                if (jsonObject.has("pushStreamAddress")) {
                                    // pushStreamAddress is itself a JSON string that holds an
                                    // object, so it is parsed a second time and only its "rtmp"
                                    // field is kept; the value "{\"rtmp\":\"x\"}" stores "x".
                                    LocalData.setPushStreamAddress(JsonParser.parseString(jsonObject.get("pushStreamAddress").getAsString()).getAsJsonObject().get("rtmp").getAsString());
                                }
                                // A bindingMobile value of 1 stores true, and any other value,
                                // such as 0 or 2, stores false.
                                LocalData.setIsBindingMobile(LocalData.getUserInfo().getBindingMobile() == 1);
                                // All three static fields are assigned before API.setApi runs, so
                                // that setApi sees the new values.
                                API.API_HOST = info.getAppServerAddress();
                                API.PUSH_SOCKET = info.getPushServer();
                                API.AUDIO_SOCKET = info.getVoiceServerAddress();
                                API.setApi();
                                T.s(R.string.str_login_success);
                                view.loginSuccess();
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            // A failed request or a status other than 200 gives the generic
                            // login-failed text rather than the server's message.
                            T.s(R.string.str_login_failed);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        T.s(R.string.str_network_error);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        view.disProgress();
                    }
                });
    }

    /**
     * 手机号登录
     */
    public void loginMobile(String mobile, String code, int loginType) {
        // Follows the same storage steps as login, but always posts to ADMIN_LOGIN_MOBILE;
        // loginType is only stored and does not choose the URL.
        view.showProgress();
        login = Kalle.post(API.ADMIN_LOGIN_MOBILE)
                .param("mobile", mobile)
                .param("appDeviceId", Utils.getDeviceId(HT.get().getApplication()))
                .param("code", code)
                .param("loginMode", 2)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                JsonObject jsonObject = response.succeed().getAsJsonObject("data");
                                UserInfo info = JSON.parseObject(jsonObject.toString(), UserInfo.class);
                                LocalData.setToken(info.getToken());
                                LocalData.setUserInfo(info);
                                LocalData.setLoginType(loginType);
                                //保存服务器地址
                                LocalData.setServerAddress(info.getAppServerAddress());
                                LocalData.setAudioSocket(info.getVoiceServerAddress());
                                //保存推送地址
                                LocalData.setPushSocket(info.getPushServer());
                                // The order relative to the stream address does not matter, as
                                // long as this line comes after setUserInfo above.
                                LocalData.setIsBindingMobile(LocalData.getUserInfo().getBindingMobile() == 1);
                                //保存推流地址
                                if (jsonObject.has("pushStreamAddress")) {
                                    LocalData.setPushStreamAddress(JsonParser.parseString(jsonObject.get("pushStreamAddress").getAsString()).getAsJsonObject().get("rtmp").getAsString());
                                }
                                API.API_HOST = info.getAppServerAddress();
                                API.PUSH_SOCKET = info.getPushServer();
                                API.AUDIO_SOCKET = info.getVoiceServerAddress();
                                API.setApi();
                                T.s(R.string.str_login_success);
                                view.loginSuccess();
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            T.s(R.string.str_login_failed);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        T.s(R.string.str_network_error);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        view.disProgress();
                    }
                });
    }

    public void getCode(String mobile) {
        view.showProgress();
        // The mobile number is appended to the URL path, and no token header is sent. On success
        // only view.getCodeSuccess is called; the response data is not read.
        login = Kalle.get(API.ADMIN_GET_MOBILE_CODE_LOGIN + mobile)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                view.getCodeSuccess();
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            T.s(R.string.str_request_failed);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        T.s(R.string.str_network_error);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        view.disProgress();
                    }
                });
    }

    /**
     * Progress is hidden in each failure branch rather than in onEnd, and on success the "data"
     * string goes to view.picUrl. The request handle is not kept, so loginCancel cannot stop this
     * call.
     */
    public void getPicUrl() {
        Kalle.get(API.PIC_PUZZLE_VERIFICATION)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                view.picUrl(response.succeed().get("data").getAsString());
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                                view.disProgress();
                            }
                        } else {
                            T.s(R.string.str_request_failed);
                            view.disProgress();
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        T.s(R.string.str_network_error);
                        view.disProgress();
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                });
    }

    /**
     * The null check covers the case where none of login, loginMobile or getCode has been started
     * yet.
     */
    public void loginCancel() {
        if (login != null) {
            login.cancel();
        }
    }
}
