/*
 * Loads every FM group for the FM-choosing view in one request, with no paging parameters.
 * getSoundFmList calls showProgress and sends a GET carrying the stored token. On success it
 * passes the parsed FmInfo list to soundFmList. Errors go to T.s, and onEnd calls disProgress.
 */
package com.cymerex.app.mvp.presenter.choose;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.choose.SearchFmContract;
import com.cymerex.app.mvp.model.FmInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.List;

public class SearchFmPresenter extends BasePresenter<SearchFmContract.View> {

    public SearchFmPresenter(SearchFmContract.View view) {
        super(view);
    }

    public void getSoundFmList() {
        view.showProgress();
        Kalle.get(API.ALL_FM_GROUP)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {

                        // Here data is read as a JSON array at the top level of the body, not as
                        // an object, and each element is parsed as FmInfo. A 200 with a code other
                        // than 1000 sends the body's message to T.s. A non-200 status sends its
                        // number, for example "404".
                        if (response.isSucceed() && response.code() == 200) {
                            int code = response.succeed().get("code").getAsInt();
                            if (code == 1000) {
                                List<FmInfo> fmList = JSON.fromJsonArray(response.succeed().getAsJsonArray("data").toString(), FmInfo.class);
                                view.soundFmList(fmList);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        // Connection failures skip onResponse entirely, and the network-error
                        // string resource goes to T.s instead.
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
