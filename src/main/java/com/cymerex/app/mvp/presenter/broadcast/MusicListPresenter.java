/*
 * Loads the sound tree from the server and gives it to the view as a list of MusicInfo. Each
 * getMusicList call sends one GET with the stored token as a header. No handle to the request is
 * kept, so it cannot be cancelled from here.
 */
package com.cymerex.app.mvp.presenter.broadcast;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.broadcast.MusicListContract;
import com.cymerex.app.mvp.model.MusicInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.List;

public class MusicListPresenter extends BasePresenter<MusicListContract.View> {
    public MusicListPresenter(MusicListContract.View view) {
        super(view);
    }

    public void getMusicList() {
        Kalle.get(API.ALL_SOUND_TREE)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            // Server code 1000 marks success inside an HTTP 200 reply; the data
                            // array is then parsed, while any other code shows the server's
                            // message as a toast.
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                List<MusicInfo> list = JSON.fromJsonArray(response.succeed().getAsJsonArray("data").toString(), MusicInfo.class);
                                view.showMusicList(list);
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
                        // Hides progress after either outcome, although getMusicList itself does
                        // not call showProgress.
                        view.disProgress();
                    }
                });
    }
}
