/*
 * Presenter for playing a stored recording on remote devices: it posts play, stop and volume
 * commands to the server and can send a socket message through EventBus. Targets are given as
 * device ids and group codes, and each is added to the request only when it is not empty. pushPlay
 * and pushStop show progress and report success to the view after the same HTTP 200 plus body code
 * 1000 check. changeVolume sends its request with no progress and no reply handling. sendPush is
 * independent of the HTTP calls and builds its payload from the stored user info.
 */
package com.cymerex.app.mvp.presenter.broadcast;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.event.SendMsgToSocketEvent;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.broadcast.RecordPlayContract;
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

public class RecordPlayPresenter extends BasePresenter<RecordPlayContract.View> {


    public RecordPlayPresenter(RecordPlayContract.View view) {
        super(view);
    }



    /**
     * Starts playback of one recording; recordingId goes out as "recordingIds". playFlag is both
     * sent and handed back to playRecordSuccess, so the view knows which action was confirmed.
     */
    public void pushPlay(int recordingId,String deviceIds, String codes,  String operationId,int volume,String playFlag) {
        view.showProgress();
        Params.Builder builder = Params.newBuilder();
        // deviceIds and codes must not be null, since equals is called on them; pass "" to leave a
        // target list out of the request entirely.
        if (!deviceIds.equals(""))
            builder.add("deviceIds", deviceIds);
        if (!codes.equals(""))
            builder.add("codes", codes);

        Kalle.post(API.PLAY_RECORD)
                .addHeader("token", LocalData.getToken())
                .param("operationId", operationId)
                .param("playFlag", playFlag)
                .param("recordingIds", recordingId)
                .param("volume", volume)
                .params(builder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                view.playRecordSuccess(playFlag);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                                // Failure branches hide progress right away, and onEnd hides it
                                // again, so disProgress can run twice for one request.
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
     * Stops playback on the given targets; groupCodes is sent under the same "codes" key that
     * pushPlay uses.
     */
    public void pushStop(String deviceIds, String groupCodes, String operationId,int stopType) {
        view.showProgress();
        Params.Builder builder = Params.newBuilder();
        if (!deviceIds.equals(""))
            builder.add("deviceIds", deviceIds);
        if (!groupCodes.equals(""))
            builder.add("codes", groupCodes);

        Kalle.post(API.PUSH_STOP)
                .addHeader("token", LocalData.getToken())
                .param("operationId", operationId)
                .param("playType", stopType)
                .param("playType", 2)
                .params(builder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        // Runs only for HTTP 200 with server code 1000.
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // Error branches do not notify the view; they only pass text to
                                // T.s, and progress is cleared in onEnd.
                                view.stopPlayRecordSuccess();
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
     * Fire-and-forget volume change: no progress is shown, the response is ignored, and no
     * onException override reports errors from this class, so the view gets no confirmation.
     */
    public void changeVolume(int playVolume, String deviceIds, String groupCodes, String operationId) {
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
     * Builds a JSON message from LocalData.getUserInfo() plus socketType and operationId, with
     * requestType always "app", and posts it as a SendMsgToSocketEvent on the default EventBus.
     */
    public void sendPush(String operationId, String companyId, String socketType) {
        try {
            // userInfo must not be null; only JSONException is caught, so any other exception
            // reaches the caller.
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
            // Reached when a put fails; the stack trace is printed and no event is posted.
            e.printStackTrace();
        }
    }
}
