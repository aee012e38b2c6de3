/*
 * Searches devices by terminal name, one page at a time, for the device-choosing view.
 * searchDevice calls showProgress and sends an authenticated GET. On success it passes the list
 * found under data.list to showDeviceList. Failures go to T.s, and onEnd calls disProgress.
 */
package com.cymerex.app.mvp.presenter.choose;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.choose.SearchChooseDeviceContract;
import com.cymerex.app.mvp.model.DeviceInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.Params;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.List;

public class SearchChooseDevicePresenter extends BasePresenter<SearchChooseDeviceContract.View> {

    public SearchChooseDevicePresenter(SearchChooseDeviceContract.View view) {
        super(view);
    }

    /**
     * terminalName, page and limit go out as request parameters with the stored token header. page
     * and limit select the slice of matches; the name narrows them.
     */
    public void searchDevice(String terminalName, int page, int limit) {
        view.showProgress();
        Params.Builder builder = Params.newBuilder();
        builder.add("page", page);
        builder.add("limit", limit);
        builder.add("terminalName", terminalName);
        Kalle.get(API.SEARCH_CHOOSE_DEVICE)
                .addHeader("token", LocalData.getToken())
                .params(builder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {

                        // Only HTTP 200 with a body code of 1000 counts as success. Just the list
                        // array nested inside the data object is parsed into DeviceInfo, so any
                        // other members of data are ignored. With other codes the body's message
                        // goes to T.s, and with other statuses the status number goes to T.s as
                        // text.
                        if (response.isSucceed() && response.code() == 200) {
                            int code = response.succeed().get("code").getAsInt();
                            if (code == 1000) {
                                List<DeviceInfo> deviceList = JSON.fromJsonArray(response.succeed().getAsJsonObject("data").getAsJsonArray("list").toString(), DeviceInfo.class);
                                view.showDeviceList(deviceList);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        // Transport failures arrive here instead of onResponse and pass the
                        // network-error string resource to T.s.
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
