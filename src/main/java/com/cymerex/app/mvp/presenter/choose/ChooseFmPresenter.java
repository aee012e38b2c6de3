/*
 * Loads all FM groups as a list of FmInfo for a ChooseFmContract.View and keeps the running
 * request so it can be cancelled. getFmSoundList shows progress and checks for HTTP 200 with body
 * code 1000. It passes the converted "data" array to soundFmList and clears progress in onEnd.
 * cancelAllReq stops the stored request.
 */
package com.cymerex.app.mvp.presenter.choose;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.choose.ChooseFmContract;
import com.cymerex.app.mvp.model.FmInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.List;

public class ChooseFmPresenter extends BasePresenter<ChooseFmContract.View> {
    /**
     * Handle of the latest getFmSoundList request; each call overwrites it, so only the most
     * recent one can be cancelled, and it is null until the first load.
     */
    private Canceller soundList;

    public ChooseFmPresenter(ChooseFmContract.View view) {
        super(view);
    }


    public void getFmSoundList() {
        view.showProgress();
        soundList = Kalle.get(API.ALL_FM_GROUP)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                List<FmInfo> fmInfoList = JSON.fromJsonArray(response.succeed().getAsJsonArray("data").toString(), FmInfo.class);
                                view.soundFmList(fmInfoList);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            T.s(String.valueOf(response.code()));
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

    public void cancelAllReq() {
        // Skips cancelling when getFmSoundList has never been called.
        if (soundList != null) {
            soundList.cancel();
        }
    }

}
