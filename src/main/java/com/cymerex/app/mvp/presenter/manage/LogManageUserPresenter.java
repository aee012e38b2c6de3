/*
 * Loads one page of user log entries for a log screen, filtered by creation time, and delivers
 * them to the view as LogUserInfo objects. The GET carries the stored token as a header and
 * createTime, page and limit as query parameters. A reply is used only when the HTTP status is 200
 * and the body code is 1000. The list is then taken from data.list and parsed with
 * JSON.fromJsonArray. Errors surface as toasts, and progress is hidden from onEnd.
 */
package com.cymerex.app.mvp.presenter.manage;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.manage.LogManageUserContact;
import com.cymerex.app.mvp.model.LogUserInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.List;

public class LogManageUserPresenter extends BasePresenter<LogManageUserContact.View> {

    public LogManageUserPresenter(LogManageUserContact.View view) {
        super(view);
    }

    //日志管理-用户日志
    public void getLogList(int page, int limit, String createTime) {
        Kalle.get(API.LOG_USER_LIST)
                .addHeader("token", LocalData.getToken())
                .param("createTime", createTime)
                .param("page", page)
                .param("limit", limit)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            JsonObject object1 = response.succeed();
                            int code1 = object1.get("code").getAsInt();
                            if (code1 == 1000) {
                                // The entries are read from "data" then "list" and re-serialized
                                // to a string before typed parsing.
                                List<LogUserInfo> dataInfo = JSON.fromJsonArray(
                                        response.succeed().get("data").getAsJsonObject().get("list").toString(), LogUserInfo.class);
                                view.showLogList(dataInfo);
                            } else {
                                // When the body code is not 1000, the server-supplied "message" is
                                // displayed and showLogList is not called.
                                T.s(response.succeed().get("message").getAsString());
                            }
                        }else {
                            // A non-200 or failed transport shows just the status number, e.g.
                            // "401".
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        // This handler only toasts; hiding progress is left to onEnd.
                        T.s(R.string.str_network_error);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        view.disProgress();
                    }
                });
    }
}
