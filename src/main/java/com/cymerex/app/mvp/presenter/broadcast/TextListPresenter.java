/*
 * Presenter that loads every text group in one request and keeps a handle so that request can be
 * cancelled. getTextList stores the Kalle Canceller in textList, and cancelReq cancels whatever
 * request that field last held. On HTTP 200 with body code 1000 the "data" array is mapped to
 * TextInfo objects and shown; other outcomes pass a message to T.s, and onEnd clears progress.
 */
package com.cymerex.app.mvp.presenter.broadcast;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.broadcast.TextListContract;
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

public class TextListPresenter extends BasePresenter<TextListContract.View> {

    /**
     * Holds only the most recent request. Calling getTextList again overwrites it, so an older
     * request still in flight can no longer be cancelled here.
     */
    private Canceller textList;

    public TextListPresenter(TextListContract.View view) {
        super(view);
    }

    public void getTextList(){
        textList = Kalle.get(API.ALL_TEXT_GROUP).addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // Here "data" is the array itself, not an object with a "list"
                                // field as in RecordListPresenter.
                                String json=response.succeed().getAsJsonArray("data").toString();
                                List<TextInfo> list=JSON.fromJsonArray(json,TextInfo.class);
                                view.showTextList(list);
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

    public void cancelReq(){
        // The null check covers a call made before getTextList has ever run, which then does
        // nothing.
        if(textList!=null){
            textList.cancel();
        }
    }
}
