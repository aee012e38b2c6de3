/*
 * Runs a device test screen that shows one terminal's details and lets the user speak to it, in
 * one of two modes chosen by the isBluetoothTest extra. In Bluetooth mode the speak button posts
 * Start/Stop Bluetooth speak events and records locally through AudioRecordManager. Otherwise a
 * tap requests device details, canTextPush opens an audio-only RTMP stream, the connection
 * callback asks the presenter to start the audio server, and startAudioServerSuccess switches the
 * UI into speaking through startRecord. stopRecord undoes this, and socket messages arriving over
 * EventBus can force a stop when the device goes offline or the current operation ends.
 * playStatus, isSpeaking, operationId and the one-second ticker are the shared state that these
 * paths read and reset.
 */
package com.cymerex.app.ui.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cymerex.app.R;
import com.cymerex.app.event.SocketMsgReponseEvent;
import com.cymerex.app.event.StartBluetoothSpeakEvent;
import com.cymerex.app.event.StopBluetoothSpeakEvent;
import com.cymerex.app.event.UpDataVolumeBluetoothSpeakEvent;
import com.cymerex.app.mvp.contract.broadcast.SpeakPlayContract;
import com.cymerex.app.mvp.model.PlayStatus;
import com.cymerex.app.mvp.presenter.broadcast.SpeakPlayPresenter;
import com.cymerex.app.record.AudioRecordManager;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.utils.ArrayUtils;
import com.cymerex.app.utils.DateUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceTestActivity extends BaseActivity implements SpeakPlayContract.View{

    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_device_sn)
    TextView tvDeviceSn;
    @BindView(R.id.tv_device_type)
    TextView tvDeviceType;
    @BindView(R.id.tv_device_status)
    TextView tvDeviceStatus;
    @BindView(R.id.tv_device_address)
    TextView tvDeviceAddress;
    @BindView(R.id.seek_bar)
    IndicatorSeekBar seekBar;
    @BindView(R.id.voice_view)
    LineWaveVoiceView voiceView;
    @BindView(R.id.iv_speak)
    ImageView ivSpeak;
    @BindView(R.id.tv_speak)
    TextView tvSpeak;

    @BindView(R.id.tool_title)
    TextView toolTitle;
    /**
     * Stays empty until the extras supply an id; canTextPush and the volume listener treat an
     * empty id as no device chosen.
     */
    private String deviceId = "";
    /**
     * Only the seek bar's starting position; later volume values are read from the seek bar
     * itself, not from this field.
     */
    private int volume;
    private String deviceStatus;
    private String ssid;
    private String terminalName;
    private String address;
    private String terminalTypeName;
    /**
     * Built while the activity is constructed, so it holds this view from the start; its results
     * come back through the SpeakPlayContract.View methods at the end of the class.
     */
    private SpeakPlayPresenter presenter=new SpeakPlayPresenter(this);
    /**
     * Created only in Bluetooth mode, so every use outside startRecord's Bluetooth branch checks
     * it for null.
     */
    private AudioRecordManager audioRecordManager;
    /**
     * True between startRecord and stopRecord; it gates remote volume updates from the seek bar.
     */
    private boolean isSpeaking;
    /**
     * Regenerated for each stream in startStream; it names the stream path and is matched against
     * incoming socket messages, so messages for other operations are ignored.
     */
    private String operationId;
    private PlayStatus playStatus = PlayStatus.STOP;
    /**
     * Seconds spoken so far, shown under the wave view and reset to 0 on every stop path.
     */
    private int recordTime;

    /**
     * While the wave view is visible, the ticker updates the elapsed-time label and reposts itself
     * every second. Once the view is hidden it posts and then removes itself at once, so no run
     * stays queued and the loop ends. Example: after three ticks recordTime is 3 and the label
     * shows DateUtils.formatTimeS(3).
     */
    private Runnable recordingRun = new Runnable() {
        @Override
        public void run() {
            if (voiceView.getVisibility()==View.VISIBLE){
                recordTime++;
                voiceView.setText(DateUtils.formatTimeS(recordTime));
                getHandler().postDelayed(recordingRun, 1000);
            }else {
                getHandler().postDelayed(recordingRun, 1000);
                getHandler().removeCallbacks(recordingRun);
            }
        }
    };
    private boolean isBluetoothTest;
    private String terminalId;
    private RtmpOnlyAudio rtmpOnlyAudio;


    /**
     * Reacts to the RTMP client's connection lifecycle; only success, failure and disconnect have
     * any effect.
     */
    ConnectCheckerRtmp connectCheckerRtmp = new ConnectCheckerRtmp() {
        @Override
        public void onConnectionSuccessRtmp() {
            L.i("onConnectionSuccessRtmp");
            // Once the stream is up, the presenter first announces the push for this operation and
            // then starts the device's audio server at the current seek bar volume; a success
            // reply lands in startAudioServerSuccess.
            ScheduledExecutorHelper.execute(new Runnable() {
                @Override
                public void run() {
                    presenter.sendPush(operationId, deviceId, "playStatus");
                    presenter.startAudioServer(deviceId, "", operationId, seekBar.getProgress());
                }
            }, 1);
        }

        @Override
        public void onNewBitrateRtmp(long bitrate) {

        }

        @Override
        public void onConnectionFailedRtmp(final String reason) {
            // Moved to the UI thread because it touches toasts, the progress dialog and views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // reTry schedules another attempt after 5000 ms while the retry budget set in
                    // startStream (3) lasts. Only when it declines does the screen give up, stop
                    // the stream, end the talk if one had started, and close the dialog.
                    if (!rtmpOnlyAudio.reTry(5000, reason, null)) {
                        T.s(R.string.speak_server_connect_error);
                        rtmpOnlyAudio.stopStream();
                        if (playStatus == PlayStatus.PLAYING) {
                            stopRecord();
                        }
                        dismissProgressDialog();
                    }
                }
            });
        }

        @Override
        public void onDisconnectRtmp() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Warns only when not in the speaking state, so a drop during a running talk
                    // shows no toast here.
                    if (playStatus != PlayStatus.PLAYING) {
                        T.s(R.string.speak_server_connect_error);
                    }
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
     * Releases everything this screen owns (the EventBus subscription, the local recorder, a live
     * stream and the pending ticker), so none of them calls back into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (audioRecordManager!=null){
        audioRecordManager.onDestroy();
        }
        if (rtmpOnlyAudio != null && rtmpOnlyAudio.isStreaming()) {
            rtmpOnlyAudio.stopStream();
        }
        rtmpOnlyAudio = null;
        getHandler().removeCallbacks(recordingRun);
    }

    /**
     * While speaking, back only ends the talk and keeps the screen open; a press with playStatus
     * STOP finishes the task.
     */
    @Override
    public void onBackPressed() {
        if (playStatus == PlayStatus.PLAYING) {
            // Bluetooth mode has no stream or audio server to stop, so it posts the stop event and
            // resets the UI and recorder by hand, mirroring the stop branch in
            // getAudioRecordPermission.
            if (isBluetoothTest) {
                EventBus.getDefault().post(new StopBluetoothSpeakEvent());
                recordTime = 0;
                getHandler().removeCallbacks(recordingRun);
                voiceView.setVisibility(View.INVISIBLE);
                tvSpeak.setText(R.string.start_speak);
                voiceView.stopRecord();
                if (audioRecordManager != null) {
                    audioRecordManager.onDestroy();
                }
                playStatus = PlayStatus.STOP;
            } else {
                stopRecord();
            }
        } else {
            finishAndRemoveTask();
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_device_test;
    }

    /**
     * Acts only on messages whose socketType is playStatus; offineStatus 0 means offline.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SocketMsgReponseEvent event) {
        JsonParser jsonParser = new JsonParser();
        JsonObject obj = jsonParser.parse(event.msg).getAsJsonObject();
        if (obj.get("socketType").getAsString().equals("playStatus")) {
            int offineStatus = obj.get("offineStatus").getAsInt();
            //当前设备是否在线
            if (obj.get("deviceId") == null || this.deviceId.equals(obj.get("deviceId").getAsString())) {
                tvDeviceStatus.setText(getString(offineStatus == 0 ? R.string.str_offline : R.string.str_online));
            }
            if (obj.get("deviceId") == null) {
                return;
            }
            String deviceId = obj.get("deviceId").getAsString();
            // An offline report for this device ends any talk, whether or not it belongs to the
            // current operation.
            if (offineStatus == 0) {
                if (this.deviceId.equals(deviceId)) {
                    T.s(R.string.str_device_offline);
                    stopRecord();
                }
            } else {

                String operationId = obj.get("operationId").getAsString();

                // Online messages count only for the operation this screen started; any other
                // operationId is ignored, including every message while no operation has been
                // started yet.
                if (!operationId.equals(this.operationId)) {
                    return;
                }

                String operationType = obj.get("operationType").getAsString();

                // Either "stop" or "None" for this device ends the talk with a toast; other
                // operation types change nothing.
                switch (operationType) {
                    case "stop":
                    case "None":
                        if (this.deviceId.equals(deviceId)) {
                            T.s(R.string.str_device_stop_speak);
                            stopRecord();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Fills the screen from the launching intent's extras; without extras the labels are left with
     * null values and deviceId stays empty.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        toolTitle.setText(R.string.str_device_test);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null ) {
            isBluetoothTest = bundle.getBoolean("isBluetoothTest");
            deviceId=bundle.getString("deviceId");
            terminalTypeName= bundle.getString("terminalTypeName");
            ssid= bundle.getString("ssid");
            terminalName= bundle.getString("terminalName");
            volume= bundle.getInt("volume");
            deviceStatus= bundle.getString("deviceStatus");
            address= bundle.getString("address");
            terminalId=bundle.getString("terminalId");
        }
        tvDeviceSn.setText(ssid);
        tvDeviceName.setText(terminalName);
        tvDeviceType.setText(terminalTypeName);
        tvDeviceStatus.setText(deviceStatus);
        // The stored volume becomes the seek bar's position, which is the value sent whenever a
        // talk starts or its volume changes.
        seekBar.setProgress(volume);
        tvDeviceAddress.setText(address);
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            // Volume is pushed only when the thumb is released, not while dragging. In remote mode
            // it is sent only during an active talk with a known device, and it carries the
            // current operationId.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                if (isBluetoothTest) {
                    EventBus.getDefault().post(new UpDataVolumeBluetoothSpeakEvent(seekBar.getProgress()));
                } else {
                    if (isSpeaking && !"".equals(deviceId)) {
                        presenter.updateVolume(deviceId,"",seekBar.getProgress(), operationId);
                    }
                }
            }
        });
        // Asks for microphone access up front; a grant does nothing here, a denial only shows a
        // toast, and the speak button asks again.
        AndPermission.with(this)
                .runtime()
                .permission("android.permission.RECORD_AUDIO")
                .onGranted(permissions -> {

                })
                .onDenied(permissions -> {
                    T.s(R.string.audio_record_permission_not_allowed);
                }).start();
        // Only Bluetooth mode records locally; in remote mode the RTMP client captures the
        // microphone itself.
        if (isBluetoothTest){
            audioRecordManager=new AudioRecordManager(0);

        }
        // The reply arrives in deviceStatus and overwrites the status text taken from the extras.
        presenter.getDeviceOnlineStatus(terminalId);
    }
    /**
     * After the permission is granted, this toggles speaking: a visible wave view means a talk is
     * running and is stopped, otherwise a new one starts. In remote mode the start only requests
     * device details; the stream itself is opened from canTextPush.
     */
    protected void getAudioRecordPermission() {
        AndPermission.with(this).runtime()
                .permission("android.permission.RECORD_AUDIO")
                .onGranted(permissions -> {
                    if (voiceView.getVisibility() == View.VISIBLE) {
                        if (isBluetoothTest) {
                            EventBus.getDefault().post(new StopBluetoothSpeakEvent());
                            recordTime = 0;
                            getHandler().removeCallbacks(recordingRun);
                            voiceView.setVisibility(View.INVISIBLE);
                            tvSpeak.setText(R.string.start_speak);
                            voiceView.stopRecord();
                            if (audioRecordManager != null) {
                                audioRecordManager.onDestroy();
                            }
                            playStatus = PlayStatus.STOP;
                        } else {
                            stopRecord();
                        }
                    } else {
                        if (isBluetoothTest) {
                            EventBus.getDefault().post(new StartBluetoothSpeakEvent(seekBar.getProgress()));
                            startRecord();
                        } else {
                            presenter.getDeviceDetails(terminalId);
                        }
                    }
                })
                .onDenied(permissions -> {
                    T.s(R.string.audio_record_permission_not_allowed);
                })
                .start();
    }
    /**
     * Ends a remote talk: it stops the stream, resets the ticker and UI, and asks the presenter to
     * stop the audio server for the current operation, whose reply comes to
     * stopAudioServerSuccess. Socket and connection-failure paths also use it, so it must cope
     * with no stream running.
     */
    private void stopRecord() {
        showProgress();
        if (rtmpOnlyAudio != null && rtmpOnlyAudio.isStreaming()) {
            rtmpOnlyAudio.stopStream();
        }
        recordTime = 0;
        getHandler().removeCallbacks(recordingRun);
        voiceView.setVisibility(View.INVISIBLE);
        tvSpeak.setText(R.string.start_speak);
        voiceView.stopRecord();
        presenter.stopAudioServer(deviceId,"",operationId);
        // Both flags are cleared last so the back button and seek bar then see the idle state.
        playStatus = PlayStatus.STOP;
        isSpeaking = false;
    }

    /**
     * The speak icon and the toolbar back button both route here.
     */
    @OnClick({R.id.iv_speak, R.id.tool_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_speak:
                getAudioRecordPermission();
                break;
            case R.id.tool_left:
                onBackPressed();
                break;
        }
    }

    /**
     * Puts the screen into the speaking state; in Bluetooth mode it also starts the local recorder
     * and feeds it to the wave view. Removing any queued ticker before posting keeps a single
     * one-second loop even if this runs twice.
     */
    private void startRecord() {
        if (isBluetoothTest) {
            // Needs audioRecordManager, which initView creates only in Bluetooth mode.
            audioRecordManager.startRecord(false, isBluetoothTest);
            voiceView.setThread(audioRecordManager);
        }
        getHandler().removeCallbacks(recordingRun);
        getHandler().postDelayed(recordingRun, 1000);
        voiceView.setVisibility(View.VISIBLE);
        voiceView.startRecord();
        tvSpeak.setText(R.string.stop_speak);
        playStatus = PlayStatus.PLAYING;
        isSpeaking = true;
    }

    /**
     * Opens the audio-only RTMP push, and success continues in onConnectionSuccessRtmp. Without a
     * configured push address it stops with a toast before creating an operation.
     */
    private void startStream() {
        String audioServerAddress = LocalData.getPushStreamAddress();
        if (Utils.isEmpty(audioServerAddress)) {
            T.s(R.string.push_stream_address_error);
            return;
        }
        try {
            // A fresh operationId for each stream keeps socket messages from an earlier talk from
            // matching this one.
            operationId = Utils.getOperationId();
            // The URL has the form address/userUuid/operationId?token=..., so the lastIndexOf cut
            // below removes exactly the token part from the log.
            String rtmp = audioServerAddress +  "/" + LocalData.getUserInfo().getUuid() + "/"
                    + operationId + "?token=" + LocalData.getToken();
            // log the stream address without the token
            L.i("operationId = " + operationId + " rtmp = " + rtmp.substring(0, rtmp.lastIndexOf("?token=")));
            // The client is created once and reused across talks, always with the same connection
            // checker.
            if (rtmpOnlyAudio == null) {
                rtmpOnlyAudio = new RtmpOnlyAudio(connectCheckerRtmp);
            }
            // Sets the retry budget that reTry uses up in onConnectionFailedRtmp.
            rtmpOnlyAudio.setReTries(3);
            rtmpOnlyAudio.setLogs(false);
            if (rtmpOnlyAudio.prepareAudio(new RecordListener() {
                @Override
                public void onRecord(byte[] bytes) {
                    if (rtmpOnlyAudio.isStreaming()) {
                        float v = ArrayUtils.calculateVolume(bytes);
                        voiceView.setRecordVolume(v);
                    }
                }
            })) {
                rtmpOnlyAudio.startStream(rtmp);
            } else {
                T.s(R.string.speak_server_connect_error);
                dismissProgressDialog();
            }
        }catch (Exception e){
            e.printStackTrace();
            if (playStatus != PlayStatus.PLAYING) {
                T.s(R.string.speak_server_connect_error);
            }
            dismissProgressDialog();
        }
    }
    /**
     * The device's audio server is ready, so the UI switches to speaking and the timer starts.
     */
    @Override
    public void startAudioServerSuccess() {
        startRecord();
    }

    /**
     * Releases the local recorder, which exists only in Bluetooth mode; in remote mode this does
     * nothing.
     */
    @Override
    public void stopAudioServerSuccess() {
        if (audioRecordManager != null) {
            audioRecordManager.onDestroy();
        }
    }

    /**
     * Begins a remote talk once the presenter allows pushing: a device must be chosen, then the
     * dialog is shown and the stream opened.
     */
    @Override
    public void canTextPush() {
        if (Utils.isEmpty(deviceId)) {
            T.s(R.string.please_choose_play_device);
            return;
        }
        showProgressDialog();
        startStream();
    }

    /**
     * 0 shows offline and any other value shows online, the same rule applied to offineStatus in
     * socket messages.
     */
    @Override
    public void deviceStatus(int flag) {
        tvDeviceStatus.setText(getString(flag== 0 ? R.string.str_offline : R.string.str_online));
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }
}
