/*
 * Sends device queries and commands for a device-details view. Five methods each make one
 * authenticated HTTP call through Kalle. Each treats HTTP 200 with a body code of 1000 as success;
 * otherwise the body's message or the status number goes to T.s, and onEnd calls disProgress.
 * sendPush makes no HTTP call. Instead it builds a JSON command from the stored user and posts it
 * on the default EventBus for whatever subscriber handles SendMsgToSocketEvent.
 */
package com.cymerex.app.mvp.presenter.device;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.event.SendMsgToSocketEvent;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.device.DeviceDetailsContract;
import com.cymerex.app.mvp.model.DeviceDetailsInfo;
import com.cymerex.app.mvp.model.UserInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetailsPresenter extends BasePresenter<DeviceDetailsContract.View> {

    public DeviceDetailsPresenter(DeviceDetailsContract.View view) {
        super(view);
    }

    /**
     * The numeric id is appended directly to the DEVICE_DETAILS string to form the URL, so id 42
     * adds the text "42". This method does not call showProgress, yet onEnd still calls
     * disProgress.
     */
    public void getDeviceDetails(int deviceId) {
        Kalle.get(API.DEVICE_DETAILS + deviceId)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {

                        if (response.isSucceed() && response.code() == 200) {
                            int code = response.succeed().get("code").getAsInt();
                            if (code == 1000) {
                                // The details come from a top-level terminalInfo object in the
                                // body rather than from data, and are parsed as DeviceDetailsInfo.
                                DeviceDetailsInfo   deviceDetailsInfo = JSON.parseObject(response.succeed().getAsJsonObject("terminalInfo").toString(),DeviceDetailsInfo.class);
                                view.showDeviceDetails(deviceDetailsInfo);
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
                        // Transport failures never reach onResponse; the network-error resource
                        // goes to T.s.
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
     * The target id is again appended to the URL, here as a string. Success only passes the
     * reboot-success string resource to T.s and gives the view no data.
     */
    public void rebootDevice(String deviceId) {
        view.showProgress();
        Kalle.get(API.DEVICE_REBOOT + deviceId)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {

                        if (response.isSucceed() && response.code() == 200) {
                            int code = response.succeed().get("code").getAsInt();
                            if (code == 1000) {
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

    /**
     * ids goes as a POST form parameter to the delete endpoint. position is never sent; it is
     * captured by the callback and handed back unchanged to untieDeviceSuccess when the body code
     * is 1000, so the view knows which entry the call concerned.
     */
    public void untieDevice(String ids, int position) {
        view.showProgress();
        Kalle.post(API.DELETE_DEVICE)
                .addHeader("token", LocalData.getToken())
                .param("ids", ids)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {

                        if (response.isSucceed() && response.code() == 200) {
                            int code = response.succeed().get("code").getAsInt();
                            if (code == 1000) {
                                view.untieDeviceSuccess(position);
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
     * Posts ids to the initialisation endpoint. Success passes only the init-success string
     * resource to T.s. Failures pass the body's message or the status number.
     */
    public void initDevice(String ids) {
        view.showProgress();
        Kalle.post(API.DEVICE_INITIALIZATION)
                .addHeader("token", LocalData.getToken())
                .param("ids", ids)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {

                        if (response.isSucceed() && response.code() == 200) {
                            int code = response.succeed().get("code").getAsInt();
                            if (code == 1000) {
                                T.s(R.string.str_init_device_success);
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
     * 停止当前设备任务
     */
    public void stopDevice(String deviceId) {
        // deviceId is sent as a POST form parameter. With a body code of 1000, the stop-all-tasks
        // string resource goes to T.s; otherwise the body's message or the HTTP status goes there.
        view.showProgress();
        Kalle.post(API.STOP_DEVICE)
                .addHeader("token", LocalData.getToken())
                .param("deviceId", deviceId)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {

                        if (response.isSucceed() && response.code() == 200) {
                            int code = response.succeed().get("code").getAsInt();
                            if (code == 1000) {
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
     * Builds the command from the stored UserInfo (company id, user name and token), the fixed
     * requestType "app", and the caller's socketType, operationId and devices string. The object
     * is wrapped in SendMsgToSocketEvent and posted on the default EventBus, so delivery depends
     * on a registered subscriber. The call returns without waiting for any reply.
     */
    public void sendPush(String operationId, String devices, String socketType) {

        try {
            UserInfo userInfo = LocalData.getUserInfo();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("companyId", userInfo.getCompanyId());
            jsonObject.put("socketType", socketType);
            jsonObject.put("requestType", "app");
            jsonObject.put("userName", userInfo.getUsername());
            // This token is read from UserInfo, not from LocalData.getToken as in the HTTP headers
            // above.
            jsonObject.put("token", userInfo.getToken());
            jsonObject.put("operationId", operationId);
            jsonObject.put("devices", devices);
            EventBus.getDefault().post(new SendMsgToSocketEvent(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
