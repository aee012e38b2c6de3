/*
 * Loads, edits and saves one device's settings through four HTTP calls, each sending the stored
 * token in a "token" header and reporting back to the view. Every callback follows the same
 * pattern. A transport success with status 200 is checked for a body "code" of 1000: on 1000 the
 * parsed payload goes to a view method, otherwise the body "message" is toasted, and any other
 * status toasts the bare status number. Exceptions during a request toast the network-error
 * string, and onEnd hides the view's progress indicator. The view decides when each call runs, and
 * no state is kept here between calls.
 */
package com.cymerex.app.mvp.presenter.device;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.device.EditDeviceContract;
import com.cymerex.app.mvp.model.DeviceDetailsInfo;
import com.cymerex.app.mvp.model.DeviceTypeInfo;
import com.cymerex.app.mvp.model.TagInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.Params;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.List;

public class EditDevicePresenter extends BasePresenter<EditDeviceContract.View> {

    public EditDevicePresenter(EditDeviceContract.View view) {
        super(view);
    }

    /**
     * Fetches one device by appending id straight to the details path, so id 7 requests
     * DEVICE_DETAILS followed by "7". This method never calls showProgress, but its onEnd still
     * calls disProgress.
     */
    public void getDeviceDetails(int id) {
        Kalle.get(API.DEVICE_DETAILS + id)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // The device record sits under "terminalInfo" rather than "data".
                                // A body like {"code":1000,"terminalInfo":{...}} has that object
                                // re-serialized to a string and parsed into DeviceDetailsInfo.
                                DeviceDetailsInfo deviceInfo =
                                        JSON.parseObject(response.succeed().getAsJsonObject("terminalInfo").toString(), DeviceDetailsInfo.class);
                                view.showDeviceDetails(deviceInfo);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            // This branch covers both a failed transport and any status other than
                            // 200. It toasts only the number, for example "404", and does not read
                            // the body.
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        // Exceptions raised during the request arrive here instead of in
                        // onResponse, and only the generic network-error message is shown.
                        T.s(R.string.str_network_error);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        // onEnd runs once the request is over, after onResponse or onException, so
                        // the indicator is dismissed whichever branch ran.
                        view.disProgress();
                    }
                });
    }


    /**
     * Posts the edited device as form fields. The position is not sent; it is handed back to
     * saveSuccess so the view can act on the matching row. A null deviceDetails returns at once,
     * before any request or progress indicator.
     */
    public void editDevice(DeviceDetailsInfo deviceDetails, final int position) {
        if (deviceDetails == null) return;
        Params.Builder params = Params.newBuilder();
        // These ten fields are added whatever their values. Only the two fields below are
        // conditional.
        params.add("terminalType", deviceDetails.getTerminalType());
        params.add("terminalId", deviceDetails.getTerminalId());
        params.add("deviceId", deviceDetails.getDeviceId());
        params.add("ssid", deviceDetails.getSsid());
        params.add("terminalName", deviceDetails.getTerminalName());
        params.add("volume", deviceDetails.getVolume());
        params.add("code", deviceDetails.getCode());
        params.add("address", deviceDetails.getAddress());
        params.add("latitude", deviceDetails.getLatitude());
        params.add("longitude", deviceDetails.getLongitude());
        // Tag ids and description are optional. Each is sent only when it is neither null nor the
        // empty string, so an empty value leaves the field out of the request rather than sending
        // it blank.
        if (deviceDetails.getTagIds() != null && !"".equals(deviceDetails.getTagIds()))
            // 标签id
            params.add("tagIds", deviceDetails.getTagIds());
        if (deviceDetails.getDescription() != null && !"".equals(deviceDetails.getDescription()))
            // 描述
            params.add("description", deviceDetails.getDescription());

        // The indicator is shown only after all fields are built, so the early null return never
        // leaves it on screen.
        view.showProgress();
        Kalle.post(API.EDIT_DEVICE)
                .addHeader("token", LocalData.getToken())
                .params(params.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // A successful save carries no payload that is read here; only the
                                // caller's position goes back to the view.
                                view.saveSuccess(position);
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
     * Loads the selectable terminal types, parsing the "data" array into DeviceTypeInfo objects
     * for showDeviceTypeList. Like getDeviceDetails, it shows no progress indicator but hides it
     * in onEnd.
     */
    public void getTerminalType() {
        Kalle.get(API.TERMINAL_TYPE)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                List<DeviceTypeInfo> typeInfos =
                                        JSON.fromJsonArray(response.succeed().getAsJsonArray("data").toString(), DeviceTypeInfo.class);
                                view.showDeviceTypeList(typeInfos);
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
     * Follows the same flow as getTerminalType, except that the "data" array is parsed into
     * TagInfo objects for showTagList.
     */
    public void getTagList() {
        Kalle.get(API.TAG_LIST)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                List<TagInfo> tags =
                                        JSON.fromJsonArray(response.succeed().getAsJsonArray("data").toString(), TagInfo.class);
                                view.showTagList(tags);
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
