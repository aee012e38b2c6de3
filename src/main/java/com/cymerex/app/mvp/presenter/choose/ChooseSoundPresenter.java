/*
 * Loads three catalogues for a ChooseSoundContract.View, each from its own endpoint with the
 * stored token as a header: music as MusicInfo, text groups as TextInfo and recording groups as
 * RecordGroupInfo. Every loader takes the same path: the reply counts only when the transport
 * succeeded, the status is 200 and the body code is 1000. Its "data" array is then converted and
 * passed to that loader's own view method, and onEnd calls disProgress. None of the loaders calls
 * showProgress here. The three Canceller fields let cancelAllReq stop whichever requests were
 * started, in any combination.
 */
package com.cymerex.app.mvp.presenter.choose;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.choose.ChooseSoundContract;
import com.cymerex.app.mvp.model.MusicInfo;
import com.cymerex.app.mvp.model.RecordGroupInfo;
import com.cymerex.app.mvp.model.TextInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.List;

public class ChooseSoundPresenter extends BasePresenter<ChooseSoundContract.View> {
    /**
     * Each loader stores its request here, so cancelAllReq can stop it. Each call replaces the
     * previous handle.
     */
    private Canceller soundList;
    /**
     * Handle of the latest getSoundTextList request; null until that method is first called.
     */
    private Canceller textList;
    /**
     * Handle of the latest getSoundRecordList request; null until that method is first called.
     */
    private Canceller recordList;

    public ChooseSoundPresenter(ChooseSoundContract.View view) {
        super(view);
    }


    /**
     * Loads the music list; its handle goes into soundList so cancelAllReq can stop it.
     */
    public void getSoundMusicList() {
        soundList = Kalle.get(API.ALL_SOUND_TREE)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // "data" must be a JSON array here; it is turned back into text
                                // and converted into MusicInfo objects.
                                List<MusicInfo> musicInfoList = JSON.fromJsonArray(response.succeed().getAsJsonArray("data").toString(), MusicInfo.class);
                                view.soundMusicList(musicInfoList);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            // Example: a 404 reply passes the text "404" to T.s, and no view
                            // method is called.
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

    /**
     * Loads every text group. Its request is kept so cancelAllReq can stop it.
     */
    public void getSoundTextList() {
        textList = Kalle.get(API.ALL_TEXT_GROUP)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // The text group array is converted into TextInfo objects and
                                // handed to soundTextList.
                                List<TextInfo> textInfoList = JSON.fromJsonArray(response.succeed().getAsJsonArray("data").toString(), TextInfo.class);
                                view.soundTextList(textInfoList);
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

    /**
     * Loads every recording group, parsed as RecordGroupInfo. Its request is kept as well.
     */
    public void getSoundRecordList() {
        recordList = Kalle.get(API.ALL_RECORD_GROUP)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // The recording group array is converted into RecordGroupInfo
                                // objects and handed to soundRecordList.
                                List<RecordGroupInfo> recordGroupList = JSON.fromJsonArray(response.succeed().getAsJsonArray("data").toString(), RecordGroupInfo.class);
                                view.soundRecordList(recordGroupList);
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

    /**
     * Cancels the stored music, text and recording requests.
     */
    public void cancelAllReq() {
        // Each null check skips a loader that was never started; a loader called twice keeps only
        // its latest handle, so only that request is cancelled.
        if (soundList != null) {
            soundList.cancel();
        }
        if (textList != null) {
            textList.cancel();
        }
        if (recordList != null) {
            recordList.cancel();
        }
    }

}
