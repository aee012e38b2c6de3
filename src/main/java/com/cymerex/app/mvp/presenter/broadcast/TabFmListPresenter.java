/*
 * Presenter that asks the server for the play address of an FM channel and returns it to the view
 * along with the list position that asked for it. The request sends fmId and companyId with the
 * stored token, shows progress first and clears it in onEnd. On HTTP 200 with body code 1000, the
 * "data" field is read as a string address; otherwise the server message or the HTTP status goes
 * to T.s.
 */
package com.cymerex.app.mvp.presenter.broadcast;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.broadcast.TabFmListContract;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

public class TabFmListPresenter extends BasePresenter<TabFmListContract.View> {


    public TabFmListPresenter(TabFmListContract.View view) {
        super(view);
    }

    public void getFmPlayAddress(int fmId, int companyId,int position) {
        view.showProgress();
        Kalle.get(API.FM_PLAY_IP).addHeader("token", LocalData.getToken())
                .param("fmId", fmId)
                .param("companyId", companyId)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // "data" must be a JSON primitive because getAsString is applied
                                // to it directly. position is returned unchanged so the view can
                                // tie the address to the row that asked.
                                String url=response.succeed().get("data").getAsString();
                                view.getFmPlayAddressSuccess(url,position);
                            } else {

                                T.s(String.valueOf(response.succeed().get("message").getAsString()));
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
}
