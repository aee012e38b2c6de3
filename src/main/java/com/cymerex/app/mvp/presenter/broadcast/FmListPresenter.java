/*
 * Fetches the FM group list from the server and hands it to the view. getFmSoundList sends a GET
 * with the stored token as a header and keeps its Canceller in soundList, so cancelAllReq can
 * abort it later. Parsed items reach view.soundFmList only when HTTP 200 and server code 1000 both
 * hold. Other outcomes show a toast, and onEnd hides the progress indicator.
 */
package com.cymerex.app.mvp.presenter.broadcast;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.broadcast.FmListContract;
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

public class FmListPresenter extends BasePresenter<FmListContract.View> {

    /**
     * Handle of the latest request; null until getFmSoundList runs and replaced on each call, so
     * only the newest request can be cancelled.
     */
    private Canceller soundList;

    public FmListPresenter(FmListContract.View view) {
        super(view);
    }

    public void getFmSoundList() {
        soundList = Kalle.get(API.ALL_FM_GROUP)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            // A 200 reply can still carry a failure: 1000 in the body's code field
                            // marks success, and any other value shows the server's message.
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                List<FmInfo> list = JSON.fromJsonArray(response.succeed().getAsJsonArray("data").toString(), FmInfo.class);
                                view.soundFmList(list);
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
                        // getFmSoundList itself never calls showProgress, yet progress is hidden
                        // here after either outcome.
                        view.disProgress();
                    }
                });
    }

    public void cancelAllReq() {
        if (soundList != null) {
            soundList.cancel();
        }
    }
}
