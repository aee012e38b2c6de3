/*
 * Loads the voice list, starts and stops playback of a text on chosen devices, changes their
 * volume and hands a message to the socket layer for a TextPlayContract.View. Each HTTP call sends
 * the stored token in a "token" header. Its callback treats the call as done only when the
 * transport succeeded, the status is 200 and the body's "code" field is 1000. Any other body code
 * passes the body's "message" to T.s, and any other status passes the status number as text. The
 * progress shown by pushPlay and pushStop is cleared again in onEnd.
 */
package com.cymerex.app.mvp.presenter.broadcast;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.event.SendMsgToSocketEvent;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.broadcast.TextPlayContract;
import com.cymerex.app.mvp.model.UserInfo;
import com.cymerex.app.mvp.model.VoiceInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.L;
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

public class TextPlayPresenter extends BasePresenter<TextPlayContract.View> {

    public TextPlayPresenter(TextPlayContract.View view) {
        super(view);
    }

    /**
     * Fetches the voices once; it does not call showProgress itself, but its onEnd still calls
     * view.disProgress.
     */
    public void getVoiceList() {
        Kalle.get(API.GET_VOICE)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            // Body code 1000 is the success value every callback in this file
                            // checks before touching "data".
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // The "data" member must be a JSON array; it is turned back into
                                // text and converted into VoiceInfo objects before showVoiceList
                                // gets them.
                                List<VoiceInfo> list = JSON.fromJsonArray(response.succeed().getAsJsonArray("data").toString(), VoiceInfo.class);
                                TextPlayPresenter.this.view.showVoiceList(list);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            // On a failed transport or a non-200 status only the numeric status
                            // reaches T.s; for example a 500 reply passes the text "500".
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        // Any exception raised while performing the request ends here, and T.s
                        // gets the str_network_error string resource instead of the exception
                        // text.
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
     * Starts playback: operationId, volume, playCount, text, textSourceId, voiceName and playFlag
     * are always sent, while deviceIds and codes are each sent only when not empty. Both must be
     * non-null, because equals is called on them. On success the playFlag argument, captured by
     * the callback, is handed to pushPlayResult.
     */
    public void pushPlay(String deviceIds, String codes,
                         String operationId, int volume, int playCount,
                         String text, String voiceName, String playFlag, int textSourceId) {
        view.showProgress();
        Params.Builder builder = Params.newBuilder();
        // Example: deviceIds "" and codes "g1" gives a request with codes=g1 and no deviceIds
        // field; if both are empty, neither field is sent.
        if (!deviceIds.equals("")) {
            builder.add("deviceIds", deviceIds);
        }
        if (!codes.equals("")) {
            builder.add("codes", codes);
        }
        // The target fields collected in builder are merged in after the fixed fields through
        // params(builder.build()).
        Kalle.post(API.TEXT_PUSH_PLAY)
                .addHeader("token", LocalData.getToken())
                .param("operationId", operationId)
                .param("volume", volume)
                .param("playCount", playCount)
                .param("text", text)
                .param("textSourceId", textSourceId)
                .param("voiceName", voiceName)
                .param("playFlag", playFlag)
                .params(builder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // Progress is not cleared on this branch; onEnd clears it after a
                                // success.
                                TextPlayPresenter.this.view.pushPlayResult(playFlag);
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
                        view.disProgress();
                    }
                });

    }


    /**
     * Stops playback for the same kind of target selection as pushPlay, named by operationId and
     * the integer playType. Success calls pushStopPlayResult with no data. As in pushPlay,
     * deviceIds and codes must be non-null and are sent only when not empty.
     */
    public void pushStop(String deviceIds, String codes, String operationId, int playType) {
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
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                TextPlayPresenter.this.view.pushStopPlayResult();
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
                        // Unlike pushPlay, this path leaves hiding the progress entirely to onEnd.
                        T.s(R.string.str_network_error);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        view.disProgress();
                    }
                });

    }

    //改变音量
    public void changeVolume(int volume, String deviceIds, String codes, String operationId) {
        // Sends the new volume for the selected targets without showing progress; the callback
        // overrides only onResponse and calls L.d whatever the reply holds, so the view is never
        // told the outcome.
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
                        L.d("音量改变");
                    }
                });

    }

    /**
     * 通过 socket 推送消息
     */
    public void sendPush(String operationId, String remark, String socketType) {
        // Builds the payload from the stored UserInfo: companyId, username and token come from it,
        // requestType is fixed to "app", and socketType and operationId come from the arguments.
        try {
            UserInfo userInfo = LocalData.getUserInfo();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("companyId", userInfo.getCompanyId());
            jsonObject.put("socketType", socketType);
            jsonObject.put("requestType", "app");
            jsonObject.put("userName", userInfo.getUsername());
            jsonObject.put("token", userInfo.getToken());
            jsonObject.put("operationId", operationId);
            // The JSONObject is posted on the default EventBus wrapped in a SendMsgToSocketEvent;
            // nothing here opens a socket, so the message goes out only through a subscriber of
            // that event.
            EventBus.getDefault().post(new SendMsgToSocketEvent(jsonObject));
        } catch (JSONException e) {
            // JSONObject.put declares the checked JSONException, so it must be caught; when it is
            // thrown nothing is posted and only the stack trace is printed.
            e.printStackTrace();
        }
    }

}
