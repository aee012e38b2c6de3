/*
 * Controls music playback on target devices through server requests: play or pause a source list,
 * jump to a track, switch play mode, stop, and change volume. It also relays socket messages
 * through EventBus. pushPlay decides whether a play duration must be asked for first, then hands
 * off to pushPlayWithDuration, which posts the request. Every request sends the stored token as a
 * header and includes deviceIds and codes only when they are non-empty. Only play and stop report
 * success to the view; the other requests report network errors at most.
 */
package com.cymerex.app.mvp.presenter.broadcast;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.event.SendMsgToSocketEvent;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.OnInputDialogClickListener;
import com.cymerex.app.mvp.contract.broadcast.MusicPlayContract;
import com.cymerex.app.mvp.model.PlayStatus;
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

public class MusicPlayPresenter extends BasePresenter<MusicPlayContract.View> {

    public MusicPlayPresenter(MusicPlayContract.View view) {
        super(view);
    }

    /**
     * 推送播放
     */
    public void pushPlay(Activity activity, String sourceIds, String deviceIds, String codes, String operationId,
                         int volume, int playMode, int listIndex, String playFlag, PlayStatus playStatus) {
        // The duration dialog appears only when mode 2 starts from STOP with flag "play". For
        // example, mode 2 with flag "pause", or with any status other than STOP, skips the dialog
        // and posts right away.
        if (playMode==2&&playFlag.equals("play")&&playStatus==PlayStatus.STOP) {
            DialogUtils.showPlayDurationDialog(activity, activity.getString(R.string.str_set_play_duration), "2", new OnInputDialogClickListener() {
                @Override
                public void onConfirm(AlertDialog dialog, String input) {
                    dialog.dismiss();
                    // The confirmed text must be a decimal integer, since Integer.parseInt throws
                    // otherwise; cancelling sends no request.
                    pushPlayWithDuration(sourceIds, deviceIds, codes, operationId, volume, playMode, listIndex, playFlag, Integer.parseInt(input));

                }

                @Override
                public void onCancel(AlertDialog dialog) {
                    dialog.dismiss();
                }
            });
            // Without this return, the request would also be sent at once with a zero duration,
            // before the user answers the dialog.
            return;
        }

        // The 0 is sent only in mode 2 because pushPlayWithDuration adds playDuration for that mode alone.
        // For example, mode 2 with status not STOP posts playDuration=0, while mode 1 posts no
        // duration.
        pushPlayWithDuration(sourceIds, deviceIds, codes, operationId, volume, playMode, listIndex, playFlag, 0);

    }

    /**
     * Posts the play request for sourceIds with the given flag, mode, volume and starting
     * listIndex; both paths of pushPlay end here.
     */
    private void pushPlayWithDuration(String sourceIds, String deviceIds, String codes, String operationId,
                           int volume, int playMode, int listIndex, String playFlag,int playDuration) {
        // Progress is hidden in onEnd after any outcome. The failure branches also hide it
        // earlier, so disProgress can run twice for one request.
        view.showProgress();
        Params.Builder paramsBuilder = Params.newBuilder();
        if (!deviceIds.equals("")) {
            paramsBuilder.add("deviceIds", deviceIds);
        }
        if (!codes.equals("")) {
            paramsBuilder.add("codes", codes);
        }
        // playDuration is sent only in mode 2, whatever value was passed; in other modes this
        // request never carries it.
        if (playMode ==2) {
            paramsBuilder.add("playDuration", playDuration);
        }

        Kalle.post(API.MUSIC_PUSH_PLAY)
                .addHeader("token", LocalData.getToken())
                .param("operationId", operationId)
                .param("playFlag", playFlag)
                .param("playMode", playMode)
                .param("sourceIds", sourceIds)
                .param("volume", volume)
                .param("listIndex", listIndex)
                .params(paramsBuilder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        // A 200 reply can still fail: server code 1000 marks success, and any
                        // other code shows the server's message.
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                // Passes back the playFlag that was sent, so one view callback
                                // serves every flag.
                                view.playMusicSuccess(playFlag);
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
     * 设置当前播放歌曲
     */
    public void pushListIndexPlay(int sysSourceId, String deviceIds, String codes, String operationId, int listIndex) {
        // Jumps to track listIndex of the given source, with cut set to "designated". Only network
        // errors are shown, since onResponse ignores the reply.
        view.showProgress();
        Params.Builder paramsBuilder = Params.newBuilder();
        if (!deviceIds.equals("")) {
            paramsBuilder.add("deviceIds", deviceIds);
        }
        if (!codes.equals("")) {
            paramsBuilder.add("codes", codes);
        }

        Kalle.post(API.MUSIC_PUSH_ACTION_PLAY)
                .addHeader("token", LocalData.getToken())
                .param("operationId", operationId)
                .param("sysSourceId", sysSourceId)
                .param("cut", "designated")
                .param("listIndex", listIndex)
                .params(paramsBuilder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {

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


    /** 切换播放模式 */
    public void pushChangePlayMode(String deviceIds, String codes, String operationId, int playMode,int playDuration) {
        // Switches play mode without calling showProgress, although onEnd still calls disProgress.
        // The reply is ignored, so only network errors are shown.
        Params.Builder paramsBuilder = Params.newBuilder();
        if (!deviceIds.equals("")) {
            paramsBuilder.add("deviceIds", deviceIds);
        }
        if (!codes.equals("")) {
            paramsBuilder.add("codes", codes);
        }
        // Zero means no duration and leaves the field out; a call with 0 posts only operationId,
        // playMode and any non-empty targets.
        if (playDuration != 0) {
            paramsBuilder.add("playDuration", playDuration);
        }


        Kalle.post(API.MUSIC_PUSH_CHANGE_PLAY_MODE)
                .addHeader("token", LocalData.getToken())
                .param("operationId", operationId)
                .param("playMode", playMode)
                .params(paramsBuilder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {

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


    /** 停止播放音乐 */
    public void pushStop(String deviceIds, String codes, String operationId, int playType) {

        // Stops playback of the given playType. Progress is hidden in onEnd after any outcome.
        // Failures show a toast with either the server message or the HTTP code.
        view.showProgress();
        Params.Builder paramsBuilder = Params.newBuilder();
        if (!deviceIds.equals("")) {
            paramsBuilder.add("deviceIds", deviceIds);
        }
        if (!codes.equals("")) {
            paramsBuilder.add("codes", codes);
        }

        // Shares the PUSH_STOP endpoint and parameter names with FmPlayPresenter.stopFm, so only
        // the values passed in differ between the two.
        Kalle.post(API.PUSH_STOP)
                .addHeader("token", LocalData.getToken())
                .param("operationId", operationId)
                .param("playType", playType)
                .params(paramsBuilder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        // Runs only for HTTP 200 with server code 1000.
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                view.stopPlayMusicSuccess();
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
     * Posts the new volume with no progress indicator and no error handling. The reply is ignored,
     * and with no onException override, failures are silent.
     */
    public void changeVolume(int volume, String deviceIds, String codes, String operationId) {
        Params.Builder paramsBuilder = Params.newBuilder();
        if (!deviceIds.equals("")) {
            paramsBuilder.add("deviceIds", deviceIds);
        }
        if (!codes.equals("")) {
            paramsBuilder.add("codes", codes);
        }

        Kalle.post(API.UPDATE_VOLUME)
                .addHeader("token", LocalData.getToken())
                .param("volume", volume)
                .param("operationId", operationId)
                .params(paramsBuilder.build())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {

                    }
                });
    }

    /**
     * Builds the same socket message as FmPlayPresenter.sendPush but without a devices field, and
     * posts it as a SendMsgToSocketEvent on the default EventBus. A JSONException is only printed,
     * and no event is posted.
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
            EventBus.getDefault().post(new SendMsgToSocketEvent(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
