/*
 * Starts, stops and adjusts FM playback on target devices through server requests, and relays
 * control messages to a socket through EventBus. playFm first asks the user for a play duration in
 * a dialog, then the private overload posts the request with that value. Each request sends the
 * stored token as a header and adds deviceIds and codes only when they are non-empty. Progress is
 * shown before play and stop requests, and only the play request reports success to the view.
 */
package com.cymerex.app.mvp.presenter.broadcast;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.event.SendMsgToSocketEvent;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.OnInputDialogClickListener;
import com.cymerex.app.mvp.contract.broadcast.FmPlayContract;
import com.cymerex.app.mvp.model.UserInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.Params;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FmPlayPresenter extends BasePresenter<FmPlayContract.View> {

    public FmPlayPresenter(FmPlayContract.View view) {
        super(view);
    }

    public void playFm(Activity activity, int fmSourceId, String deviceIds, String codes, String operationId, int volume) {
        // The dialog is seeded with "2". The confirmed text must be a decimal integer, since
        // Integer.parseInt throws on anything else. Cancelling dismisses the dialog without
        // sending anything.
        DialogUtils.showPlayDurationDialog(activity, activity.getString(R.string.str_set_play_duration), "2", new OnInputDialogClickListener() {
            @Override
            public void onConfirm(AlertDialog dialog, String input) {
                dialog.dismiss();
                playFm(fmSourceId, deviceIds, codes, operationId, volume, Integer.parseInt(input));
            }

            @Override
            public void onCancel(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Shows progress, then posts the play request with playFlag fixed to "play" and the duration
     * the user chose.
     */
    private void playFm(int fmSourceId, String deviceIds, String codes, String operationId, int volume, int playDuration) {
        view.showProgress();
        Params.Builder builder = Params.newBuilder();
        // An empty string leaves the field out instead of sending it blank; for example deviceIds
        // "" with codes "A1" posts only codes.
        if (!deviceIds.equals("")) {
            builder.add("deviceIds", deviceIds);
        }
        if (!codes.equals("")) {
            builder.add("codes", codes);
        }


        Kalle.post(API.PUSH_FM_PLAY)
                .addHeader("token", LocalData.getToken())
                .param("playFlag", "play")
                .param("fmSourceId", fmSourceId)
                .param("operationId", operationId)
                .param("playDuration", playDuration)
                .param("volume", volume)
                .params(builder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        // Success calls only fmPlaySuccess. disProgress runs on the failure
                        // branches and in onException, because this request's onEnd does not hide
                        // the progress indicator.
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                view.fmPlaySuccess();
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                                view.disProgress();
                            }
                        } else {
                            T.s(String.valueOf(response.code()));
                            view.disProgress();
                        }

                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        T.s(R.string.str_network_error);
                        view.disProgress();

                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();

                    }
                });
    }


    /**
     * Stops playback of the given playType on the targets; the progress indicator is hidden in
     * onEnd, after onResponse or onException has run.
     */
    public void stopFm(String deviceIds, String codes, String operationId, int playType) {
        view.showProgress();
        Params.Builder builder = Params.newBuilder();
        if (!deviceIds.equals("")) {
            builder.add("deviceIds", deviceIds);
        }
        if (!codes.equals("")) {
            builder.add("codes", codes);
        }
        Kalle.post(API.PUSH_STOP)
                .addHeader("token", LocalData.getToken())
                .param("operationId", operationId)
                .param("playType", playType)
                .params(builder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            // Only failures are reported; a code of 1000 ends silently, with no
                            // view callback.
                            if (response.succeed().get("code").getAsInt() != 1000) {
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
     * Sends the new volume without showing progress. The reply is ignored and there is no
     * onException override, so neither server errors nor network errors reach the user.
     */
    public void changeVolume(int volume, String deviceIds, String codes, String operationId) {
        Params.Builder builder = Params.newBuilder();
        if (!deviceIds.equals("")) {
            builder.add("deviceIds", deviceIds);
        }
        if (!codes.equals("")) {
            builder.add("codes", codes);
        }

        Kalle.post(API.UPDATE_VOLUME)
                .addHeader("token", LocalData.getToken())
                .param("volume", volume)
                .param("operationId", operationId)
                .params(builder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {

                    }
                });
    }


    /**
     * Builds a socket message from the stored user's company, name and token, plus the operation
     * and device list. It posts the message as a SendMsgToSocketEvent on the default EventBus for
     * a subscriber to send. A JSONException is only printed, and in that case no event is posted.
     */
    public void sendPush(String operationId, String devices, String socketType) {
        try {
            UserInfo userInfo = LocalData.getUserInfo();
            JSONObject object = new JSONObject();
            object.put("companyId", userInfo.getCompanyId());
            object.put("socketType", socketType);
            object.put("requestType", "app");
            object.put("userName", userInfo.getUsername());
            object.put("token", userInfo.getToken());
            object.put("operationId", operationId);
            object.put("devices", devices);
            EventBus.getDefault().post(new SendMsgToSocketEvent(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
