/*
 * Loads one page of areas from the area list endpoint, either as a fresh list or as a further
 * page, and passes the parsed AreaInfo back to a ChooseAreaContract.View together with the area it
 * was requested for. Both methods build the same query: page and limit, plus currentCode for any
 * area that is not the start area. Both send the stored token as a header and accept the reply
 * only on HTTP 200 with body code 1000. They differ in the view callback they call and in that
 * only getAreaList shows the progress indicator.
 */
package com.cymerex.app.mvp.presenter.choose;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.choose.ChooseAreaContract;
import com.cymerex.app.mvp.model.AreaInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.Params;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

public class ChooseAreaPresenter extends BasePresenter<ChooseAreaContract.View> {

    public ChooseAreaPresenter(ChooseAreaContract.View view) {
        super(view);
    }

    /**
     * The area is read later by the callback and handed back to the view with the result, so the
     * view knows which area the page belongs to; it may be null, in which case no currentCode is
     * sent.
     */
    public void getAreaList(int page, int limit, final AreaInfo.TerminalGroupListBean.RecordsBean area) {
        view.showProgress();
        Params.Builder builder = Params.newBuilder();
        builder.add("page", page);
        builder.add("limit", limit);
        // Example: page 2, limit 20 and a non-start area with code "A" sends page=2, limit=20,
        // currentCode=A; a null area or the start area sends only page and limit.
        if (area != null && !area.isStartArea()) {
            builder.add("currentCode", area.getCode());
        }
        Kalle.get(API.AREA_LIST)
                .addHeader("token", LocalData.getToken())
                .params(builder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // Here "data" is a single object parsed whole into AreaInfo, not
                                // an array as in the list endpoints.
                                AreaInfo areaInfo = JSON.parseObject(response.succeed().getAsJsonObject("data").toString(), AreaInfo.class);
                                view.showAreaInfo(areaInfo, area);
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
     * Loads a further page with the same query rules as getAreaList but reports through
     * showMoreAreaInfo; it does not call showProgress, though onEnd still calls disProgress.
     */
    public void getMoreAreaList(int page, int limit, final AreaInfo.TerminalGroupListBean.RecordsBean area) {
        Params.Builder builder = Params.newBuilder();
        builder.add("page", page);
        builder.add("limit", limit);
        if (area != null && !area.isStartArea()) {
            builder.add("currentCode", area.getCode());
        }
        Kalle.get(API.AREA_LIST)
                .addHeader("token", LocalData.getToken())
                .params(builder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                AreaInfo areaInfo = JSON.parseObject(response.succeed().getAsJsonObject("data").toString(), AreaInfo.class);
                                view.showMoreAreaInfo(areaInfo, area);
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
