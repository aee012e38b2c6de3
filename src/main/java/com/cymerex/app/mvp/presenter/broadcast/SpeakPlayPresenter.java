/*
 * Presenter for live speaking to remote devices: it checks a device's online status, starts and
 * stops a server-side audio session, changes volume and can send a socket message through
 * EventBus. The two device lookups share one URL rule based on LocalData.getLoginType() but report
 * differently. getDeviceDetails gives the user a message for each outcome and calls canTextPush
 * only when the device reports status 1. getDeviceOnlineStatus passes the raw status to
 * deviceStatus and is silent on server errors. startAudioServer and stopAudioServer take the same
 * target arguments and send the same fixed playMode; updateVolume ignores the reply.
 */
package com.cymerex.app.mvp.presenter.broadcast;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.event.SendMsgToSocketEvent;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.broadcast.SpeakPlayContract;
import com.cymerex.app.mvp.model.UserInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.Params;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakPlayPresenter extends BasePresenter<SpeakPlayContract.View> {


    public SpeakPlayPresenter(SpeakPlayContract.View view) {
        super(view);
    }

    //获取设备在线状态
    public void getDeviceDetails(String deviceId) {
        // Checks whether the device can receive speech before the view goes on. The progress
        // indicator is cleared in onResponse and onException rather than in onEnd.
        view.showProgress();
        // Login type 0 uses DEVICE_DETAILS and any other value uses OPERATION_DEVICE_DETAILS. In
        // both cases deviceId is appended straight to the path, so deviceId "12" with login type 0
        // gives DEVICE_DETAILS + "12".
        String url= LocalData.getLoginType()==0 ?API.DEVICE_DETAILS+deviceId: API.OPERATION_DEVICE_DETAILS+deviceId;

        Kalle.get(url).addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        view.disProgress();
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // A JSON null terminalInfo is treated as a device with no bound
                                // terminal and shows device_unbind; the key itself must still be
                                // present in the body.
                                if (!response.succeed().get("terminalInfo").isJsonNull()) {
                                    int online = response.succeed().get("terminalInfo").getAsJsonObject().get("offineStatus").getAsInt();
                                    // offineStatus 1 is the only value that allows pushing; any
                                    // other value, such as 0, shows the device offline string.
                                    if (online == 1) {
                                        view.canTextPush();
                                    } else {
                                        T.s(R.string.str_device_offline);
                                    }
                                } else {
                                    T.s(R.string.device_unbind);
                                }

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
                        view.disProgress();
                        T.s(R.string.str_network_error);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }

                });

    }

    //获取设备在线状态
    public void getDeviceOnlineStatus(String deviceId) {
        // Unlike getDeviceDetails, this lookup hands the status value to deviceStatus as received
        // and leaves its meaning to the view. A non-1000 code, a null terminalInfo or a non-200
        // reply produces no message and no view call.
        view.showProgress();
        String url= LocalData.getLoginType()==0 ?API.DEVICE_DETAILS+deviceId: API.OPERATION_DEVICE_DETAILS+deviceId;
        Kalle.get(url).addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                if (!response.succeed().get("terminalInfo").isJsonNull()) {
                                    JsonObject terminalInfo=response.succeed().get("terminalInfo").getAsJsonObject();
                                    view.deviceStatus(terminalInfo.get("offineStatus").getAsInt());
                                }
                            }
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
                        // Progress shown at the start is cleared here for every outcome, including
                        // the silent ones.
                        view.disProgress();
                    }

                });
    }

    /**
     * Opens a server audio session for the selected devices and groups at the given volume.
     * inputType, playMode and loginMode are fixed at 2 on every call, and playMode matches the
     * value stopAudioServer sends.
     */
    public void startAudioServer(String deviceIds, String groupCodes, String operationId, int volume) {
        Params.Builder builder = Params.newBuilder();
        // An empty string omits deviceIds or codes; null is not accepted because equals is called
        // on each.
        if (!deviceIds.equals(""))
            builder.add("deviceIds", deviceIds);
        if (!groupCodes.equals(""))
            builder.add("codes", groupCodes);
        Kalle.post(API.START_AUDIO_SERVER)
                .addHeader("token", LocalData.getToken())
                .param("inputType", 2)
                .param("operationId", operationId)
                .param("volume", volume)
                .param("playMode", 2)
                .param("loginMode", 2)
                .params(builder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                view.startAudioServerSuccess();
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
     * Ends the audio session on the same targets. The view is told of success first, and only
     * after that is the server message passed to T.s, when the body has a "popup" key.
     */
    public void stopAudioServer(String deviceIds, String groupCodes, String operationId) {
        Params.Builder builder = Params.newBuilder();
        if (!deviceIds.equals(""))
            builder.add("deviceIds", deviceIds);
        if (!groupCodes.equals(""))
            builder.add("codes", groupCodes);

        Kalle.post(API.STOP_AUDIO_SERVER)
                .addHeader("token", LocalData.getToken())
                .param("operationId", operationId)
                .param("playMode", 2)
                .params(builder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                view.stopAudioServerSuccess();
                                JsonObject result=response.succeed();
                                // The value of "popup" is not read; only its presence decides
                                // whether the message is shown.
                                if(result.has("popup")){
                                    T.s(result.get("message").getAsString());
                                }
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
     * Same request as RecordPlayPresenter.changeVolume, but the volume is the third argument here;
     * no progress is shown and the reply is ignored.
     */
    public void updateVolume(String deviceIds, String groupCodes, int playVolume, String operationId) {
        Params.Builder builder = Params.newBuilder();
        if (!deviceIds.equals(""))
            builder.add("deviceIds", deviceIds);
        if (!groupCodes.equals(""))
            builder.add("codes", groupCodes);

        Kalle.post(API.UPDATE_VOLUME)
                .addHeader("token", LocalData.getToken())
                .param("volume", playVolume)
                .param("operationId", operationId)
                .params(builder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                    }

                });
    }

    /**
     * Works the same way as RecordPlayPresenter.sendPush. companyId, user name and token come from
     * the stored user info, and a JSONException only prints a stack trace, so no event is posted.
     */
    public void sendPush(String operationId, String companyId, String socketType) {
        try {
            UserInfo userInfo = LocalData.getUserInfo();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("companyId", userInfo.getCompanyId());
            jsonObject.put("socketType", socketType);
            jsonObject.put("requestType", "app");
            jsonObject.put("userName", userInfo.getUsername());
            jsonObject.put("token", userInfo.getToken());
            jsonObject.put("operationId", operationId);
            EventBus.getDefault().post(new SendMsgToSocketEvent(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
