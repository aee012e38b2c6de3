/*
 * Loads one page of areas matching a search text and returns it to the area-search view.
 * searchAreaList calls showProgress and sends an authenticated GET. The Kalle callback then passes
 * either a parsed AreaInfo to showSearchAreaList or an error text to T.s, and onEnd calls
 * disProgress.
 */
package com.cymerex.app.mvp.presenter.choose;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.choose.SearchAreaContract;
import com.cymerex.app.mvp.model.AreaInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.Params;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

public class SearchAreaPresenter extends BasePresenter<SearchAreaContract.View> {

    public SearchAreaPresenter(SearchAreaContract.View view) {
        super(view);
    }

    /**
     * page, limit and searchName are sent as request parameters next to the stored token header,
     * so page and limit pick which slice of matches comes back. The method returns at once and the
     * result arrives later through the callback.
     */
    public void searchAreaList(int page, int limit, String searchName) {
        view.showProgress();
        Params.Builder builder = Params.newBuilder();
        builder.add("page", page);
        builder.add("limit", limit);
        builder.add("searchName", searchName);
        Kalle.get(API.AREA_LIST)
                .addHeader("token", LocalData.getToken())
                .params(builder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {

                        // Success needs a successful exchange with HTTP 200 and a body code of
                        // 1000, after which the whole data object is parsed into AreaInfo. With
                        // any other code, the body's message goes to T.s. With any other status,
                        // its number goes to T.s as text, so 500 becomes "500".
                        if (response.isSucceed() && response.code() == 200) {
                            int code = response.succeed().get("code").getAsInt();
                            if (code == 1000) {
                                AreaInfo areaInfo = JSON.parseObject(response.succeed().getAsJsonObject("data").toString(), AreaInfo.class);
                                view.showSearchAreaList(areaInfo);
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
}
