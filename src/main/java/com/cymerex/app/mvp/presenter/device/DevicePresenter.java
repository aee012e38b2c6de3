/*
 * Serves the device list and map screens. It runs paged and map-wide device queries with optional
 * filters, fetches device details and the tag and terminal-type lookups, and sends device actions
 * (unbind, initialize, stop, reboot). Each call sends one Kalle request with the stored token. A
 * reply counts as success only on transport success, HTTP 200 and body code 1000; otherwise the
 * server message or the HTTP status is toasted, and onEnd dismisses progress. sendPush makes no
 * HTTP call: it posts a JSON payload on the default EventBus as a SendMsgToSocketEvent.
 */
package com.cymerex.app.mvp.presenter.device;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.event.SendMsgToSocketEvent;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.device.DeviceContract;
import com.cymerex.app.mvp.model.DeviceDetailsInfo;
import com.cymerex.app.mvp.model.DeviceInfo;
import com.cymerex.app.mvp.model.DeviceTypeInfo;
import com.cymerex.app.mvp.model.TagInfo;
import com.cymerex.app.mvp.model.UserInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.Params;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class DevicePresenter extends BasePresenter<DeviceContract.View> {

    public DevicePresenter(DeviceContract.View view) {
        super(view);
    }

    /**
     * page and limit are always sent. Each filter is added only when it is not exactly "", so an
     * empty string drops that filter, while a null argument still passes the check. For example,
     * (1, 20, "", "3", "", "") sends page=1, limit=20 and terminalType=3. content is sent as code
     * and status as terminalStatus.
     */
    public void getDeviceList(int page, int limit, String tagIds, String terminalTypes, String status, String content) {
        Params.Builder paramBuilder = Params.newBuilder();
        paramBuilder.add("page", page);
        paramBuilder.add("limit", limit);
        if (!"".equals(tagIds))
            paramBuilder.add("tagIds", tagIds);
        if (!"".equals(terminalTypes))
            paramBuilder.add("terminalType", terminalTypes);
        if (!"".equals(status))
            paramBuilder.add("terminalStatus", status);
        if (!"".equals(content))
            paramBuilder.add("code", content);
        Kalle.get(API.ALL_DEVICE_LIST)
                .addHeader("token", LocalData.getToken())
                .params(paramBuilder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // The devices sit at data.list; only that array is parsed into
                                // DeviceInfo objects, and the other fields of data are not passed
                                // to the view.
                                List<DeviceInfo> list = JSON.fromJsonArray(response.succeed().getAsJsonObject("data").getAsJsonArray("list").toString(), DeviceInfo.class);
                                view.showDeviceList(list);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            // A transport failure or non-200 status toasts just the numeric code,
                            // for example "500".
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        T.s(R.string.str_network_error);
                        // This path dismisses progress here and again in onEnd, so disProgress
                        // runs twice after an exception.
                        view.disProgress();
                    }


                    @Override
                    public void onEnd() {
                        super.onEnd();
                        view.disProgress();
                    }
                });
    }

    /**
     * Uses the same empty-string filtering as getDeviceList but without paging. Here the status
     * filter goes out as deviceStatus rather than terminalStatus.
     */
    public void getMapDeviceList(String tagIds, String terminalTypes, String status, String content) {
        Params.Builder paramBuilder = Params.newBuilder();
        if (!"".equals(tagIds))
            paramBuilder.add("tagIds", tagIds);
        if (!"".equals(terminalTypes))
            paramBuilder.add("terminalType", terminalTypes);
        if (!"".equals(status))
            paramBuilder.add("deviceStatus", status);
        if (!"".equals(content))
            paramBuilder.add("code", content);
        Kalle.get(API.ALL_DEVICE_MAP_LIST)
                .addHeader("token", LocalData.getToken())
                .params(paramBuilder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // The map list is read from data.terminalList, not data.list as in
                                // the paged query.
                                List<DeviceInfo> list = JSON.fromJsonArray(response.succeed().getAsJsonObject("data").getAsJsonArray("terminalList").toString(), DeviceInfo.class);
                                view.showMapDeviceList(list);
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
     * Shows progress, then appends the numeric id directly to the details path: id 42 requests
     * DEVICE_DETAILS + "42".
     */
    public void getDeviceDetails(int deviceId) {
        view.showProgress();
        Kalle.get(API.DEVICE_DETAILS + deviceId)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // The detail object is read from terminalInfo at the root of the
                                // body, not from data, and parsed into one DeviceDetailsInfo.
                                DeviceDetailsInfo deviceDetailsInfo = JSON.parseObject(response.succeed().getAsJsonObject("terminalInfo").toString(), DeviceDetailsInfo.class);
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
     * Tags come from the data array and are parsed into TagInfo objects. No progress is shown
     * here, though onEnd still dismisses it.
     */
    public void getTagList() {
        Kalle.get(API.TAG_LIST)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                List<TagInfo> tagList = JSON.fromJsonArray(response.succeed().getAsJsonArray("data").toString(), TagInfo.class);
                                view.showTagList(tagList);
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
     * Terminal types come from the data array and are passed to showDeviceTypeList. Progress is
     * handled the same way as in getTagList.
     */
    public void getDeviceType() {
        Kalle.get(API.TERMINAL_TYPE)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                List<DeviceTypeInfo> deviceTypeList = JSON.fromJsonArray(response.succeed().getAsJsonArray("data").toString(), DeviceTypeInfo.class);
                                view.showDeviceTypeList(deviceTypeList);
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
     * ids is sent as a single string. Only a body code of 1000 reaches the view.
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
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // The caller's position comes back unchanged, so the view can find
                                // the item that was unbound.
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
     * Success is reported only by a toast. The view gets no callback, so nothing in the displayed
     * data changes here.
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
                            if (response.succeed().get("code").getAsInt() == 1000) {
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
     * The single id is sent as the deviceId parameter of a POST. Success shows the stop-all-tasks
     * string; other outcomes follow the shared toast rules.
     */
    public void stopDevice(String id) {
        view.showProgress();
        Kalle.post(API.STOP_DEVICE)
                .addHeader("token", LocalData.getToken())
                .param("deviceId", id)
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
     * Reboot is a GET with the id appended to the path, unlike stopDevice, which posts it as a
     * parameter.
     */
    public void rebootDevice(String id) {
        view.showProgress();
        Kalle.get(API.DEVICE_REBOOT + id)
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

    /**
     * Builds the socket payload from the stored user info (company id, user name and token) plus
     * the caller's operationId and devices string. orderTypeIndex is sent as socketType, and
     * requestType is fixed to app. Delivery is up to whichever EventBus subscriber handles
     * SendMsgToSocketEvent.
     */
    public void sendPush(String operationId, String deviceStr, String orderTypeIndex) {
        try {
            UserInfo userInfo = LocalData.getUserInfo();
            JSONObject msgInfo = new JSONObject();
            msgInfo.put("companyId", userInfo.getCompanyId());
            msgInfo.put("socketType", orderTypeIndex);
            msgInfo.put("requestType", "app");
            msgInfo.put("userName", userInfo.getUsername());
            msgInfo.put("token", userInfo.getToken());
            msgInfo.put("operationId", operationId);
            msgInfo.put("devices", deviceStr);
            EventBus.getDefault().post(new SendMsgToSocketEvent(msgInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
