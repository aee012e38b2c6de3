/*
 * Backs the device search screen. It queries devices by name and sends unbind, stop and reboot
 * commands, each an HTTP request carrying the stored token in a "token" header. Every method shows
 * the view's progress indicator before sending and hides it in onEnd once the request finishes. A
 * reply counts as success only when the transport succeeded, the status is 200 and the body "code"
 * is 1000. Otherwise the body "message" or the bare status number is toasted, and thrown
 * exceptions toast the network-error string. Only search and unbind call back into the view; stop
 * and reboot end in a toast.
 */
package com.cymerex.app.mvp.presenter.device;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.device.SearchDeviceContract;
import com.cymerex.app.mvp.model.DeviceInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.List;

public class SearchDevicePresenter extends BasePresenter<SearchDeviceContract.View> {

    public SearchDevicePresenter(SearchDeviceContract.View view) {
        super(view);
    }

    /**
     * Sends terminalName as a query parameter. The devices are read from the nested "data" then
     * "list" array, so a body shaped {"code":1000,"data":{"list":[...]}} yields a DeviceInfo list
     * for showDeviceList.
     */
    public void getDeviceList(String terminalName) {
        view.showProgress();
        Kalle.get(API.ALL_DEVICE_LIST)
                .addHeader("token", LocalData.getToken())
                .param("terminalName", terminalName)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                List<DeviceInfo> deviceInfo =
                                        JSON.fromJsonArray(response.succeed().getAsJsonObject("data").getAsJsonArray("list").toString(), DeviceInfo.class);
                                view.showDeviceList(deviceInfo);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            // Shows only the status text, for example "500"; the body is not read
                            // in this branch.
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
     * Unbinds the devices named in ids, posted as one "ids" form field. The postion value is not
     * sent; it is returned to untieDeviceSuccess so the view can act on the matching row.
     */
    public void untieDevice(String ids, final int postion) {
        view.showProgress();
        Kalle.post(API.DELETE_DEVICE)
                .addHeader("token", LocalData.getToken())
                .param("ids", ids)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                view.untieDeviceSuccess(postion);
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
     * Posts the ids argument under the field name "deviceId". On success it only toasts the
     * stop-all-tasks message and does not notify the view.
     */
    public void stopDevice(String ids) {
        view.showProgress();
        Kalle.post(API.STOP_DEVICE)
                .addHeader("token", LocalData.getToken())
                .param("deviceId", ids)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                T.s(R.string.str_stop_device_all_task);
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
     * Unlike stopDevice, this is a GET with deviceId appended to the reboot path: "5" requests
     * DEVICE_REBOOT followed by "5". On success it shows a fixed toast, and the view gets no
     * callback.
     */
    public void rebootDevice(String deviceId) {
        view.showProgress();
        Kalle.get(API.DEVICE_REBOOT + deviceId)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                T.s(R.string.str_reboot_device_success);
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
