/*
 * Feeds the home dashboard. Two calls start and stop an alarm, and five fetch device run status,
 * pending reviews, device operation info, task play totals and the running task list. One more
 * method hands a message to the socket layer through EventBus. Each HTTP call adds the stored
 * token as a "token" header and accepts a reply only when the transport succeeded, the status is
 * 200 and the body "code" is 1000; it then hands the parsed "data" to a matching view method.
 * Otherwise it toasts the body "message" or the status number. Every onEnd hides the progress
 * indicator. The alarm calls show the indicator first and toast the network-error string on
 * exceptions, while the fetches neither show it nor override onException.
 */
package com.cymerex.app.mvp.presenter.home;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.event.SendMsgToSocketEvent;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.home.HomeContract;
import com.cymerex.app.mvp.model.DeviceOperationInfo;
import com.cymerex.app.mvp.model.DeviceRunStatus;
import com.cymerex.app.mvp.model.PendingReviewInfo;
import com.cymerex.app.mvp.model.TaskInfo;
import com.cymerex.app.mvp.model.UserInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter extends BasePresenter<HomeContract.View> {

    public HomePresenter(HomeContract.View view) {
        super(view);
    }

    /**
     * Asks the server to play alarm alarmId for operationId, sending both as form fields. On
     * success it calls the view's startAlarm.
     */
    public void playAlarm(int alarmId, String operationId) {
        view.showProgress();
        Kalle.post(API.PLAYER_ALARM)
                .addHeader("token", LocalData.getToken())
                .param("alarmId", alarmId)
                .param("operationId", operationId)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                view.startAlarm();
                            } else {
                                // Only this method checks "message" for null before reading it, so
                                // a failure body without a message ends with no toast.
                                if (response.succeed().get("message") != null) {
                                    T.s(response.succeed().get("message").getAsString());
                                }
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
     * Mirrors playAlarm against the stop endpoint with the same two form fields; success calls
     * view.stopAlarm.
     */
    public void stopAlarm(int alarmId, String operationId) {
        view.showProgress();
        Kalle.post(API.STOP_ALARM)
                .addHeader("token", LocalData.getToken())
                .param("alarmId", alarmId)
                .param("operationId", operationId)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                view.stopAlarm();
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
     * Parses the "data" object into DeviceRunStatus for showDeviceRunStatus. Like the other
     * fetches below, it never shows progress itself but calls disProgress when done.
     */
    public void getDeviceRunStatus() {
        Kalle.get(API.DEVICE_RUN_STATUS)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                DeviceRunStatus deviceRunStatus = JSON.parseObject(response.succeed().getAsJsonObject("data").toString(), DeviceRunStatus.class);
                                view.showDeviceRunStatus(deviceRunStatus);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        view.disProgress();
                    }
                });
    }

    /**
     * Follows the same flow as getDeviceRunStatus, parsing "data" into PendingReviewInfo.
     */
    public void getPendingReview() {
        Kalle.get(API.PENDING_REVIEW)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                PendingReviewInfo pendingReviewInfo = JSON.parseObject(response.succeed().getAsJsonObject("data").toString(), PendingReviewInfo.class);
                                view.showPendingReviewInfo(pendingReviewInfo);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        view.disProgress();
                    }
                });
    }

    /**
     * Follows the same flow as getDeviceRunStatus, parsing "data" into DeviceOperationInfo.
     */
    public void getDeviceOperation() {
        Kalle.get(API.DEVICE_OPERATION)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                DeviceOperationInfo deviceOperationInfo =
                                        JSON.parseObject(response.succeed().getAsJsonObject("data").toString(), DeviceOperationInfo.class);
                                view.showDeviceOperation(deviceOperationInfo);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        view.disProgress();
                    }
                });
    }

    /**
     * Reads two integers from "data" rather than mapping a model. A data object
     * {"successNumber":8,"failNumber":2} leads to showTaskPlayStatus(8, 2).
     */
    public void getTaskPlayStatus() {
        Kalle.get(API.TASK_PLAY_STATUS)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                JsonObject jsonObject = response.succeed().getAsJsonObject("data");
                                view.showTaskPlayStatus(jsonObject.get("successNumber").getAsInt(), jsonObject.get("failNumber").getAsInt());
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        view.disProgress();
                    }
                });
    }

    /**
     * Here "data" is an array rather than an object, and it is parsed into a TaskInfo list for
     * showTaskRunList.
     */
    public void getTaskRunList() {
        Kalle.get(API.TASK_RUN_LIST)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                List<TaskInfo> taskInfos = JSON.fromJsonArray(response.succeed().getAsJsonArray("data").toString(), TaskInfo.class);
                                view.showTaskRunList(taskInfos);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        view.disProgress();
                    }
                });
    }

    /**
     * Builds a socket message and posts it as a SendMsgToSocketEvent on the default EventBus
     * instead of making an HTTP request, so delivery depends on whichever subscriber handles that
     * event. The json argument is stored as the string value of "taskIds" and is not parsed into
     * an array.
     */
    public void sendPush(String operationId, String json, String socketType) {
        try {
            // Company id, username and token come from the saved UserInfo; the token is read there
            // rather than through LocalData.getToken() as in the HTTP calls.
            UserInfo userInfo = LocalData.getUserInfo();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("companyId", userInfo.getCompanyId());
            jsonObject.put("socketType", socketType);
            // requestType is fixed to "app" for every message built here, while socketType comes
            // from the caller.
            jsonObject.put("requestType", "app");
            jsonObject.put("userName", userInfo.getUsername());
            jsonObject.put("token", userInfo.getToken());
            jsonObject.put("operationId", operationId);
            jsonObject.put("taskIds", json);
            EventBus.getDefault().post(new SendMsgToSocketEvent(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
