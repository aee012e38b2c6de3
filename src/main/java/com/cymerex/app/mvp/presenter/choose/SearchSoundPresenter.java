/*
 * Loads three kinds of sound content for the sound-choosing view: a music tree, text groups and
 * record groups. Each getter sends its own authenticated GET with no paging. When the body code is
 * 1000, it parses the top-level data array and hands the list to the matching view method. Other
 * codes and statuses go to T.s. Nothing orders the three requests against each other, and each one
 * calls disProgress in its onEnd.
 */
package com.cymerex.app.mvp.presenter.choose;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.choose.SearchSoundContract;
import com.cymerex.app.mvp.model.MusicInfo;
import com.cymerex.app.mvp.model.RecordGroupInfo;
import com.cymerex.app.mvp.model.TextInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.List;

public class SearchSoundPresenter extends BasePresenter<SearchSoundContract.View> {

    public SearchSoundPresenter(SearchSoundContract.View view) {
        super(view);
    }

    /**
     * Calls showProgress before the request. disProgress follows in onEnd, which runs after the
     * response or exception callback has finished.
     */
    public void getSoundMusicList() {
        view.showProgress();
        Kalle.get(API.ALL_SOUND_TREE)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {

                        // Success is HTTP 200 plus a body code of 1000. data is read as an array,
                        // and each element is parsed as MusicInfo for soundMusicList. A 200 with
                        // another code passes the body's message to T.s. A non-200 status passes
                        // its number as text.
                        if (response.isSucceed() && response.code() == 200) {
                            int code = response.succeed().get("code").getAsInt();
                            if (code == 1000) {
                                List<MusicInfo> musicList = JSON.fromJsonArray(response.succeed().getAsJsonArray("data").toString(), MusicInfo.class);
                                view.soundMusicList(musicList);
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
     * Follows the same request and response pattern against the text-group endpoint, and each
     * array element becomes a TextInfo delivered through soundTextList.
     */
    public void getTextSoundList() {
        view.showProgress();
        Kalle.get(API.ALL_TEXT_GROUP)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {

                        if (response.isSucceed() && response.code() == 200) {
                            int code = response.succeed().get("code").getAsInt();
                            if (code == 1000) {
                                List<TextInfo> textList = JSON.fromJsonArray(response.succeed().getAsJsonArray("data").toString(), TextInfo.class);
                                view.soundTextList(textList);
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
     * Fetches record groups the same way. Unlike the two getters above, it does not call
     * showProgress before the request, while its onEnd still calls disProgress.
     */
    public void getSoundRecordList() {
        Kalle.get(API.ALL_RECORD_GROUP)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {

                        if (response.isSucceed() && response.code() == 200) {
                            int code = response.succeed().get("code").getAsInt();
                            if (code == 1000) {
                                // Each element of the data array is parsed as RecordGroupInfo, and
                                // the whole list goes to soundRecordList.
                                List<RecordGroupInfo> recordList = JSON.fromJsonArray(response.succeed().getAsJsonArray("data").toString(), RecordGroupInfo.class);
                                view.soundRecordList(recordList);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        // On any transport failure the network-error resource goes to T.s and the
                        // list method of the view is not called.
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
