/*
 * Confirms a login by posting the stored username with a login id and mode to a server path that
 * the caller supplies. Unlike the other presenters it sends no token header. The progress
 * indicator is shown before the request and hidden in onEnd.
 */
package com.cymerex.app.mvp.presenter.home;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.home.ScanLoginContract;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

public class ScanLoginPresenter extends BasePresenter<ScanLoginContract.View>  {

    public ScanLoginPresenter(ScanLoginContract.View view) {
        super(view);
    }

    /**
     * path is appended to API_HOST unchanged, so any separator between them must already be part
     * of one of the two. loginMode goes out as an integer form field.
     */
    public void login(String path, String loginId, int loginMode) {
        view.showProgress();
        Kalle.post(API.API_HOST + path)
                .param("username", LocalData.getUserInfo().getUsername())
                .param("loginId", loginId)
                .param("loginMode", loginMode)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // On success the server's message is passed to the view, and a
                                // fixed success toast is also shown.
                                view.showResult(response.succeed().get("message").getAsString());
                                T.s(R.string.str_authorization_succeeded);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            // A failed transport or any status other than 200 shows the
                            // authorization-failure string, not the status number that the other
                            // presenters toast.
                            T.s(R.string.str_authorization_fail);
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
}
