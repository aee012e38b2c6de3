/*
 * Runs a live talk session in which microphone audio is pushed over RTMP to a per-session address
 * while the same PCM frames are encoded to AAC and written to a local file. The presenter tells
 * the chosen devices and groups to play the session. Pressing play leads, after a permission
 * check, a target check and a confirm dialog, to startRecord. Only the RTMP success callback then
 * opens the local file, marks the session PLAYING, starts the one-second timer and asks the
 * presenter to start the audio server. stopRecord is the main teardown path, reached from the play
 * button, back press, a matching socket stop message or exhausted reconnects, and it saves the
 * RecordInfo and posts it for upload.
 */
package com.cymerex.app.ui.activity.broadcast.speak;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.event.SocketMsgReponseEvent;
import com.cymerex.app.event.UploadRecordInfoEvent;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.contract.OnInputDialogClickListener;
import com.cymerex.app.mvp.contract.broadcast.SpeakPlayContract;
import com.cymerex.app.mvp.model.DeviceGroupInfo;
import com.cymerex.app.mvp.model.DeviceInfo;
import com.cymerex.app.mvp.model.PlayStatus;
import com.cymerex.app.mvp.model.RecordInfo;
import com.cymerex.app.mvp.presenter.broadcast.SpeakPlayPresenter;
import com.cymerex.app.record.PCMEncoderAAC;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.activity.broadcast.BroadcastActivity;
import com.cymerex.app.ui.activity.choose.ChooseDeviceActivity;
import com.cymerex.app.utils.ArrayUtils;
import com.cymerex.app.utils.DateUtils;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.FileUtils;
import com.cymerex.app.utils.L;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.ScheduledExecutorHelper;
import com.cymerex.app.utils.T;
import com.cymerex.app.utils.Utils;
import com.cymerex.app.view.LineWaveVoiceView;
import com.pedro.encoder.input.listener.RecordListener;
import com.pedro.rtmp.utils.ConnectCheckerRtmp;
import com.pedro.rtplibrary.rtmp.RtmpOnlyAudio;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 实时对讲
 */
public class SpeakPlayActivity extends BaseActivity implements SpeakPlayContract.View {
    @BindView(R.id.tv_device_num)
    TextView tvDeviceNum;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.seek_bar_volume)
    IndicatorSeekBar seekBarVolume;
    @BindView(R.id.tv_volume)
    TextView tvVolume;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.line_wave_view)
    LineWaveVoiceView lineWaveView;
    @BindView(R.id.tv_speak_status)
    TextView tvSpeakStatus;

    /**
     * Built with this view, so the presenter's success and progress callbacks land in the
     * SpeakPlayContract.View methods at the end of the class.
     */
    private SpeakPlayPresenter presenter = new SpeakPlayPresenter(this);
    /**
     * Static, so the chosen targets are shared by every instance of this activity and are still
     * set when it is opened again in the same process.
     */
    public static ArrayList<DeviceInfo> deviceInfoList = new ArrayList<>();
    /**
     * Comma-joined device ids and group codes built in onActivityResult; both start null, and
     * every reader turns null into an empty string before passing them to the presenter.
     */
    public static StringBuilder deviceIds, codes = null;
    public static ArrayList<DeviceGroupInfo> deviceGroupInfoList = new ArrayList<>();
    /**
     * Request code matched in onActivityResult to recognise the device chooser's result.
     */
    private final int CHOOSE_DEVICE = 1001;
    /**
     * Becomes PLAYING only in the RTMP success callback and returns to STOP in stopRecord or
     * onDestroy; buttons, touch handling and socket messages all branch on it.
     */
    private PlayStatus playStatus = PlayStatus.STOP;
    /**
     * Both start at 30 * 60 = 1800; stopRecord resets time to closeSpeakTime after each session.
     */
    private int closeSpeakTime = 30 * 60;
    private int time = 30 * 60;

    /**
     * Created on the first start and reused for later sessions, always with connectCheckerRtmp as
     * its callback.
     */
    private RtmpOnlyAudio rtmpOnlyAudio;
    /**
     * Null between sessions; the stream's record callback feeds it PCM and its listener hands AAC
     * chunks to encFi.
     */
    PCMEncoderAAC aacEncoder;
    /**
     * Opened by addLocalRecordFile only once the connection succeeds, so chunks encoded before
     * that are dropped by the null check in the encoder listener.
     */
    private FileOutputStream encFi;
    /**
     * Seconds counted by recordingRun; copied into the record and reset to 0 by stopRecord.
     */
    private int recordTime;

    /**
     * operationId identifies the current session: it is part of the push URL, goes with every
     * presenter call and filters incoming socket messages.
     */
    private String fileName, filePath, operationId;
    /**
     * Saved once when the file is opened and again with duration and operationId in stopRecord.
     */
    private RecordInfo recordInfo;

    private long lastDownTime;//最近一次点击时间
    private long downTime;//按住屏幕时间
    private int downY;//按下时的Y坐标

    /**
     * Back while speaking only ends the session behind a progress dialog; a later back press
     * leaves for the broadcast screen with a slide animation.
     */
    @Override
    public void onBackPressed() {
        if (playStatus == PlayStatus.PLAYING) {
            showProgressDialog(false);
            stopRecord();
        } else {
            openActivity(BroadcastActivity.class);
            finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the stream, timer, encoder and open file directly rather than through
        // stopRecord, so the presenter is not called from here.
        super.onDestroy();
        if (rtmpOnlyAudio != null && rtmpOnlyAudio.isStreaming()) {
            rtmpOnlyAudio.stopStream();
        }
        playStatus = PlayStatus.STOP;
        getHandler().removeCallbacks(recordingRun);
        if (aacEncoder != null) {
            aacEncoder.end();
            aacEncoder = null;
        }
        if (encFi != null) {
            try {
                encFi.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            encFi = null;
        }
        // Pairs with the register call in initView so no further socket events reach a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SocketMsgReponseEvent event) {
        // The payload is parsed as a JSON object with a socketType string; anything other than
        // "playStatus" is ignored.
        JsonObject jsonObject = JsonParser.parseString(event.msg).getAsJsonObject();
        String socketType = jsonObject.get("socketType").getAsString();
        if ("playStatus".equals(socketType)) {
            // Messages for another session are dropped by comparing with the current operationId,
            // so a stop meant for an earlier session leaves the current one running.
            if (jsonObject.has("operationId")) {
                String operationId = jsonObject.get("operationId").getAsString();
                if (!operationId.equals(this.operationId)) {
                    return;
                }
                String operationType = jsonObject.get("operationType").getAsString();
                switch (operationType) {
                    // "None" and "stop" both end the session; the STOP check keeps a repeated
                    // message from running stopRecord a second time.
                    case "None":
                    case "stop":
                        if (playStatus != PlayStatus.STOP) {
                            stopRecord();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Ends the session, then tells the user it was stopped automatically; both dialog buttons only
     * dismiss the notice.
     */
    public void autoStopSpeak() {
        stopRecord();
        DialogUtils.showNoticeDialog(SpeakPlayActivity.this, getString(R.string.str_speaking_end), getString(R.string.str_auto_stop_speak), new OnDialogClickListener() {
            @Override
            public void onConfirm(DialogInterface dialog, String value) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }

    //上滑屏幕选择设备
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //重写该方法即可
        int action = event.getAction(); //event.getAction()值为 0 是落下，值为1是抬起
        // A quick swipe up opens the device chooser, for example pressing at raw Y 800 and
        // releasing at 700 within 2000 ms gives 800 - 700 = 100, more than 50; while speaking a
        // toast asks to stop first instead.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                int upY = (int) event.getRawY();
                long upTime = System.currentTimeMillis() - downTime;
                if (upTime < 2000 && downY - upY > 50) {//滑动距离大于50
                    if (playStatus == PlayStatus.STOP) {
                        chooseDevice();
                    } else {
                        T.s(R.string.str_please_stop_play_first);
                    }
                }
                break;
        }
        // Returning true, including for ACTION_DOWN, keeps the rest of the gesture coming to this
        // method so ACTION_UP is seen.
        return true;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_speak_play;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // The label format is picked by which lists are non-empty; with both empty the combined
        // format is shown with two zeros.
        if (deviceGroupInfoList.size() > 0 && deviceInfoList.size() > 0) {
            tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num), deviceGroupInfoList.size(), deviceInfoList.size()));
        } else if (deviceGroupInfoList.size() > 0) {
            tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num_area), deviceGroupInfoList.size()));
        } else if (deviceInfoList.size() > 0) {
            tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num_device), deviceInfoList.size()));
        } else {
            tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num), deviceGroupInfoList.size(), deviceInfoList.size()));
        }
        seekBarVolume.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            // Only releasing the thumb acts: the label shows the new level, and during a session
            // that level is sent to the targets under the current operationId.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                tvVolume.setText(String.valueOf(seekBar.getProgress()));
                if (playStatus == PlayStatus.PLAYING) {
                    String deviceIdStr = SpeakPlayActivity.deviceIds != null ? SpeakPlayActivity.deviceIds.toString() : "";
                    String codingStr = SpeakPlayActivity.codes != null ? SpeakPlayActivity.codes.toString() : "";
                    presenter.updateVolume(deviceIdStr, codingStr, seekBar.getProgress(), operationId);
                }
            }
        });

        // Asks for the microphone permission up front; granting does nothing here because the
        // check is repeated on every play press.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.RECORD_AUDIO")
                .onGranted(permissions -> {
                })
                .onDenied(permissions -> T.s(R.string.str_audio_record_permission_not_allowed))
                .start();
    }

    private void chooseDevice() {
        Bundle bundle = new Bundle();
        // The chooser receives the current selection, devices under "extra_data_id" and groups
        // under "code".
        bundle.putParcelableArrayList("extra_data_id", deviceInfoList);
        bundle.putParcelableArrayList("code", deviceGroupInfoList);
        openActivityForResult(ChooseDeviceActivity.class, bundle, CHOOSE_DEVICE);
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_top_out);
    }


    @OnClick({R.id.iv_back, R.id.tv_device_num, R.id.iv_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_device_num:
                if (playStatus == PlayStatus.STOP) {
                    chooseDevice();
                } else {
                    T.s(R.string.str_please_stop_play_first);
                }
                break;
            case R.id.iv_play:
                long curDownTime = System.currentTimeMillis();
                // Presses within 2000 ms of the last accepted one are ignored, e.g. a press 1500
                // ms later does nothing and lastDownTime keeps its old value.
                if (curDownTime - lastDownTime > 2000) {//两次点击时间间隔大于2秒以上时
                    lastDownTime = curDownTime;
                    getAudioRecordPermission();
                }
                break;
        }
    }

    /**
     * Play acts as a toggle: with permission granted it stops a running session, otherwise it
     * needs at least one device id or group code and a confirmation before startRecord runs.
     */
    protected void getAudioRecordPermission() {
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.RECORD_AUDIO")
                .onGranted(permissions -> {
                    if (playStatus == PlayStatus.PLAYING) {
                        showProgressDialog(false);
                        stopRecord();
                    } else {
                        String deviceIdStr = SpeakPlayActivity.deviceIds != null ? SpeakPlayActivity.deviceIds.toString() : "";
                        String codingStr = SpeakPlayActivity.codes != null ? SpeakPlayActivity.codes.toString() : "";
                        // Both strings empty means no target is selected, so no session is
                        // started.
                        if (Utils.isEmpty(deviceIdStr) && Utils.isEmpty(codingStr)) {
                            T.s(getString(R.string.str_please_select_a_broadcast_terminal));
                            return;
                        }
                        DialogUtils.showConfirmDialog(this, getString(R.string.str_start_speak), getString(R.string.str_start_speak_alarm), new OnDialogClickListener() {
                            @Override
                            public void onConfirm(DialogInterface dialog, String value) {
                                dialog.dismiss();
                                showProgressDialog(false);
                                startRecord();
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.cancel();
                            }
                        });
                    }
                })
                .onDenied(permissions -> T.s(R.string.str_audio_record_permission_not_allowed))
                .start();
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // Without a push address no stream URL can be built, so the method returns before touching
        // the UI.
        String pushStreamAddress = LocalData.getPushStreamAddress();
        if (Utils.isEmpty(pushStreamAddress)) {
            T.s(R.string.push_stream_address_error);
            return;
        }
        // The UI switches to the speaking look before any connection exists; the failure branches
        // below switch it back.
        lineWaveView.setVisibility(View.VISIBLE);
        lineWaveView.startRecord();
        tvSpeakStatus.setText(R.string.str_speaking);
        ivPlay.setImageResource(R.drawable.ic_btn_broadcast_speak_play);
        try {
            // fileName is set here and set again by addLocalRecordFile when the file is actually
            // created.
            fileName = HT.get().getApplication().getString(R.string.str_speak_recording) + DateUtils.dateToStrMmDdHhMmSs(new Date());
            // Encoder output is written only while encFi is open; until the connection succeeds
            // the chunks are discarded.
            aacEncoder = new PCMEncoderAAC(16000, new PCMEncoderAAC.EncoderListener() {
                @Override
                public void encodeAAC(byte[] data) {
                    try {
                        if (encFi != null) {
                            encFi.write(data, 0, data.length);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            // A fresh operationId per session; the stream path is the push address, then the
            // user's uuid, then this id, with the login token as query parameter.
            operationId = Utils.getOperationId();
            String rtmpUrl = pushStreamAddress + "/" + LocalData.getUserInfo().getUuid() + "/" + operationId + "?token=" + LocalData.getToken();
            L.i("operationId = " + operationId + " rtmp = " + rtmpUrl);
            if (rtmpOnlyAudio == null) {
                rtmpOnlyAudio = new RtmpOnlyAudio(connectCheckerRtmp);
            }
            // Three retries form the budget that reTry consumes in onConnectionFailedRtmp.
            rtmpOnlyAudio.setReTries(3);
            rtmpOnlyAudio.setLogs(false);
            // onRecord receives raw microphone frames, which are encoded and measured only while
            // the stream is live, so the local file and wave view follow the RTMP state.
            if (rtmpOnlyAudio.prepareAudio(new RecordListener() {
                @Override
                public void onRecord(byte[] audioByte) {
                    if (rtmpOnlyAudio.isStreaming()) {
                        if (aacEncoder != null)
                            aacEncoder.encodeData(audioByte);
                        // The computed level drives the wave animation.
                        float volume = ArrayUtils.calculateVolume(audioByte);
                        if (lineWaveView != null) {
                            lineWaveView.setRecordVolume(volume);
                        }
                    }
                }
            })) {
                // The connection result arrives later through connectCheckerRtmp, which completes
                // the start.
                rtmpOnlyAudio.startStream(rtmpUrl);
            } else {
                // prepareAudio returned false, so the speaking UI set above is undone and the
                // progress dialog closed.
                lineWaveView.stopRecord();
                ivPlay.setImageResource(R.drawable.ic_btn_broadcast_start_speak);
                tvSpeakStatus.setText(R.string.str_real_time_speak);
                dismissProgressDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // An exception leaves playStatus unchanged; the error toast appears only when no
            // session is already PLAYING.
            if (playStatus != PlayStatus.PLAYING) {
                T.s(R.string.speak_server_connect_error);
            }
            dismissProgressDialog();
        }
    }

    /**
     * 录音计时
     */
    private Runnable recordingRun = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every 1000 ms while PLAYING, e.g. three ticks after the connection
            // succeeds recordTime is 3 and the label shows it formatted; once the status leaves
            // PLAYING the chain ends.
            if (playStatus == PlayStatus.PLAYING) {
                try {
                    recordTime++;
                    lineWaveView.setText(DateUtils.formatTimeS(recordTime));
                    getHandler().postDelayed(recordingRun, 1000);
                } catch (Exception e) {
                    L.e("err info=" + e.getMessage());
                }
            } else {
                getHandler().removeCallbacks(recordingRun);
            }
        }
    };

    /**
     * Creates the .aac file, named from the recording prefix and the current time, under the
     * record folder after making parent folders, and stores a not-yet-uploaded RecordInfo that
     * points at it. A failure before the stream opens leaves encFi null, so encoded audio is not
     * written.
     */
    private void addLocalRecordFile() {
        try {
            fileName = HT.get().getApplication().getString(R.string.str_speak_recording) + DateUtils.dateToStrMmDdHhMmSs(new Date());
            File file = new File(FileUtils.getRecordFilePath(HT.get().getApplication()), fileName + ".aac");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            filePath = file.getAbsolutePath();
            encFi = new FileOutputStream(file);
            recordInfo = new RecordInfo();
            recordInfo.setRecordingName(fileName);
            recordInfo.setUrl(filePath);
            recordInfo.setUpLoad(false);
            recordInfo.setCreateTime(DateUtils.dateToStr(new Date()));
            recordInfo.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        // The stream stops first so onRecord no longer feeds the encoder, then the encoder is
        // ended before the file it writes to is closed.
        if (rtmpOnlyAudio != null) {
            if (rtmpOnlyAudio.isStreaming()) {
                rtmpOnlyAudio.stopStream();
            }
        }
        if (aacEncoder != null) {
            aacEncoder.end();
        }
        aacEncoder = null;
        try {
            if (encFi != null) {
                encFi.close();
            }
            encFi = null;
        } catch (IOException e) {
            // A close failure is rethrown unchecked, so the rest of the teardown below does not
            // run in that case.
            throw new RuntimeException(e);
        }
        File file = new File(filePath);
        if (file.exists()) {
            L.i("录音文件路径=" + file.getAbsolutePath());
        }
        // Duration is stored both as seconds and as text from recordTime * 1000 ms, e.g. 75 s
        // gives 75000 ms; the sticky post lets a subscriber registered later still receive the
        // record for upload.
        if (recordInfo != null) {
            recordInfo.setMillisecond(recordTime);
            recordInfo.setTimecost(DateUtils.timeToMs(recordTime * 1000));
            recordInfo.setUpLoad(false);
            recordInfo.setFileSaveType(2); //实时对讲保存
            recordInfo.setOperationId(operationId);
            recordInfo.save();
            EventBus.getDefault().postSticky(new UploadRecordInfoEvent(recordInfo));
        }
        getHandler().removeCallbacks(recordingRun);
        lineWaveView.stopRecord();
        ivPlay.setImageResource(R.drawable.ic_btn_broadcast_start_speak);
        String deviceIdStr = SpeakPlayActivity.deviceIds != null ? SpeakPlayActivity.deviceIds.toString() : "";
        String codingStr = SpeakPlayActivity.codes != null ? SpeakPlayActivity.codes.toString() : "";
        // Tells the targets to stop this session's operationId; operationId is kept afterwards, so
        // a late socket stop for it still matches but is skipped by the STOP check.
        presenter.stopAudioServer(deviceIdStr, codingStr, operationId);
        tvSpeakStatus.setText(R.string.str_real_time_speak);
        // Status, counter and time are reset last so the next session starts from zero.
        playStatus = PlayStatus.STOP;
        recordTime = 0;
        time = closeSpeakTime;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent leaves the current selection untouched.
        if (data != null) {
            if (requestCode == CHOOSE_DEVICE) {
                SpeakPlayActivity.deviceInfoList.clear();
                // The chooser returns devices under "extra_data" and groups under "code",
                // replacing the static lists.
                SpeakPlayActivity.deviceInfoList = data.getParcelableArrayListExtra("extra_data");
                SpeakPlayActivity.deviceGroupInfoList = data.getParcelableArrayListExtra("code");

                // Unlike initView there is no branch for both lists empty, so the label then keeps
                // its previous text.
                if (deviceGroupInfoList.size() > 0 && deviceInfoList.size() > 0) {
                    tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num), deviceGroupInfoList.size(), deviceInfoList.size()));
                } else if (deviceGroupInfoList.size() > 0) {
                    tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num_area), deviceGroupInfoList.size()));
                } else if (deviceInfoList.size() > 0) {
                    tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num_device), deviceInfoList.size()));
                }
                // A null device list returns before either string is rebuilt, so the previous
                // deviceIds and codes stay in effect.
                if (SpeakPlayActivity.deviceInfoList == null) {
                    return;
                }
                // Ids are joined with commas in list order, e.g. devices 12 and 15 give "12,15";
                // an empty list leaves deviceIds null.
                SpeakPlayActivity.deviceIds = null;
                for (DeviceInfo deviceInfo : SpeakPlayActivity.deviceInfoList) {
                    if (SpeakPlayActivity.deviceIds == null) {
                        SpeakPlayActivity.deviceIds = new StringBuilder();
                        deviceIds.append(deviceInfo.getDeviceId());
                    } else {
                        deviceIds.append(",").append(deviceInfo.getDeviceId());
                    }
                }
                // Group codes are joined the same way; a null group list keeps the previous codes.
                if (SpeakPlayActivity.deviceGroupInfoList != null) {
                    SpeakPlayActivity.codes = null;
                    for (DeviceGroupInfo deviceGroupInfo : SpeakPlayActivity.deviceGroupInfoList) {
                        if (codes == null) {
                            codes = new StringBuilder();
                            codes.append(deviceGroupInfo.getCode());
                        } else {
                            codes.append(",").append(deviceGroupInfo.getCode());
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the RTMP connection lifecycle of rtmpOnlyAudio; only success, failure and
     * disconnect act, the other callbacks are empty.
     */
    ConnectCheckerRtmp connectCheckerRtmp = new ConnectCheckerRtmp() {

        @Override
        public void onConnectionSuccessRtmp() {
            L.i("onConnectionSuccessRtmp");
            ScheduledExecutorHelper.execute(new Runnable() {
                @Override
                public void run() {
                    // The PLAYING check keeps a repeated success, such as a reconnect after a
                    // retry, from opening a second file, restarting the timer or starting the
                    // audio server again.
                    if (playStatus != PlayStatus.PLAYING) {
                        addLocalRecordFile();
                        playStatus = PlayStatus.PLAYING;
                        getHandler().postDelayed(recordingRun, 1000);
                        String deviceIdStr = SpeakPlayActivity.deviceIds != null ? SpeakPlayActivity.deviceIds.toString() : "";
                        String codingStr = SpeakPlayActivity.codes != null ? SpeakPlayActivity.codes.toString() : "";
                        // The push announces the session to the devices, then the audio server is
                        // started with the seek bar level as the initial volume.
                        presenter.sendPush(operationId, deviceIdStr, "playStatus");
                        presenter.startAudioServer(deviceIdStr, codingStr, operationId, seekBarVolume.getProgress());
                    }
                }
            }, 1);
        }

        @Override
        public void onConnectionFailedRtmp(String reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // reTry waits 5000 ms and reconnects while the retry budget set in startRecord
                    // lasts. Once it returns false, the stream is stopped and the play button is
                    // restored. If a session was already playing, it is stopped and saved as well.
                    if (!rtmpOnlyAudio.reTry(5000, reason, null)) {
                        T.s(R.string.speak_server_connect_error);
                        rtmpOnlyAudio.stopStream();
                        if (playStatus == PlayStatus.PLAYING) {
                            stopRecord();
                        }
                        if (lineWaveView != null) {
                            lineWaveView.stopRecord();
                            ivPlay.setImageResource(R.drawable.ic_btn_broadcast_start_speak);
                        }
                        dismissProgressDialog();
                    }
                }
            });
        }

        @Override
        public void onNewBitrateRtmp(long bitrate) {

        }

        @Override
        public void onDisconnectRtmp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any disconnect closes the progress dialog; the error toast is shown only
                    // when no session is PLAYING.
                    if (playStatus != PlayStatus.PLAYING) {
                        T.s(R.string.speak_server_connect_error);
                    }
                    dismissProgressDialog();
                }
            });
        }

        @Override
        public void onAuthErrorRtmp() {

        }

        @Override
        public void onAuthSuccessRtmp() {

        }

        @Override
        public void onConnectionStartedRtmp(String rtmpUrl) {

        }
    };


    /**
     * Opens an input dialog prefilled with the record's current name; confirm stores the new name
     * with update(), cancel only closes.
     */
    private void renameRecord(RecordInfo recordInfo) {
        DialogUtils.showInputDialog(SpeakPlayActivity.this, getString(R.string.str_rename_the_recording), getString(R.string.str_please_enter_the_recording_name), recordInfo.getRecordingName(), 20, new OnInputDialogClickListener() {
            @Override
            public void onConfirm(AlertDialog dialog, String value) {
                dialog.dismiss();
                recordInfo.setRecordingName(value);
                recordInfo.update();
            }

            @Override
            public void onCancel(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Presenter success callbacks only show a toast.
     */
    @Override
    public void startAudioServerSuccess() {
        T.s(getString(R.string.str_start_speaking));
    }

    @Override
    public void stopAudioServerSuccess() {
        T.s(R.string.str_stop_play);

    }

    /**
     * Required by the view contract; this screen has nothing to do for them.
     */
    @Override
    public void canTextPush() {

    }

    @Override
    public void deviceStatus(int deviceStatus) {

    }

    /**
     * Presenter progress requests map onto the activity's own progress dialog.
     */
    @Override
    public void showProgress() {
        showProgressDialog(false);
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }

}
