/*
 * Fetches the broadcast devices under one code and hands the view two lists in one call: the child
 * groups and the terminals. The request carries the stored token as a header, plus the code as a
 * query parameter when the code is not empty. The reply counts only on HTTP 200 with body code
 * 1000, and the progress shown at the start is cleared in onEnd.
 */
package com.cymerex.app.mvp.presenter.choose;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.choose.ChooseDeviceContract;
import com.cymerex.app.mvp.model.DeviceGroupInfo;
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

public class ChooseDevicePresenter extends BasePresenter<ChooseDeviceContract.View> {


    public ChooseDevicePresenter(ChooseDeviceContract.View view) {
        super(view);
    }


    public void getDeviceList(String code) {
        view.showProgress();
        Params.Builder builder = Params.newBuilder();
        // Written as "".equals(code), so a null code does not throw at this check; an empty code
        // sends no code parameter at all.
        if (!"".equals(code)) {
            builder.add("code", code);
        }
        Kalle.get(API.ALL_BROADCAST_DEVICE_LIST)
                .addHeader("token", LocalData.getToken())
                .params(builder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                JsonObject jsonObject = response.succeed().getAsJsonObject("data");
                                // The "data" object must hold both a "childList" and a
                                // "terminalList" array; each is turned back into text and
                                // converted on its own, groups into DeviceGroupInfo and terminals
                                // into DeviceInfo.
                                List<DeviceGroupInfo> groupInfoList = JSON.fromJsonArray(jsonObject.getAsJsonArray("childList").toString(), DeviceGroupInfo.class);
                                List<DeviceInfo> deviceInfoList = JSON.fromJsonArray(jsonObject.getAsJsonArray("terminalList").toString(), DeviceInfo.class);
                                view.deviceList(groupInfoList, deviceInfoList);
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
