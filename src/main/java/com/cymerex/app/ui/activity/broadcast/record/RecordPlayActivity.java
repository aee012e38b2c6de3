/*
 * Runs the screen that broadcasts one recording to selected devices and device groups, with play,
 * pause, stop and volume controls. Button presses become presenter commands tagged with an
 * operationId. The local play state changes only when a matching playStatus reply arrives as an
 * EventBus socket event, and that reply also drives the animation, the play icon and the start and
 * stop events posted on the bus. The selection is held in static fields shared by all instances,
 * filled from ChooseDeviceActivity's result and sent as comma-separated id and code strings with
 * each command. Device selection is only allowed while stopped.
 */
package com.cymerex.app.ui.activity.broadcast.record;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cymerex.app.R;
import com.cymerex.app.event.SocketMsgReponseEvent;
import com.cymerex.app.event.StartPlayRecordEvent;
import com.cymerex.app.event.StopPlayRecordEvent;
import com.cymerex.app.mvp.contract.broadcast.RecordPlayContract;
import com.cymerex.app.mvp.model.DeviceGroupInfo;
import com.cymerex.app.mvp.model.DeviceInfo;
import com.cymerex.app.mvp.model.PlayStatus;
import com.cymerex.app.mvp.model.RecordInfo;
import com.cymerex.app.mvp.presenter.broadcast.RecordPlayPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.activity.broadcast.BroadcastActivity;
import com.cymerex.app.ui.activity.choose.ChooseDeviceActivity;
import com.cymerex.app.utils.T;
import com.cymerex.app.utils.Utils;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecordPlayActivity extends BaseActivity implements RecordPlayContract.View {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_record_name)
    TextView tvRecordName;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_play_anim)
    ImageView ivPlayAnim;
    @BindView(R.id.seek_bar_volume)
    IndicatorSeekBar seekBarVolume;
    @BindView(R.id.tv_volume)
    TextView tvVolume;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_device_num)
    TextView tvDeviceNum;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_record_play;
    }

    /**
     * Comma-separated device ids from the last selection, or null when no device is chosen. Being
     * static, the selection outlives this activity instance.
     */
    public static StringBuilder deviceIds;
    public static ArrayList<DeviceInfo> deviceInfoList = new ArrayList<>();
    /**
     * Comma-separated group codes, built the same way as deviceIds; null means no group is chosen.
     */
    public static StringBuilder codes = null;
    public static ArrayList<DeviceGroupInfo> deviceGroupInfoList = new ArrayList<>();
    private RecordPlayPresenter presenter = new RecordPlayPresenter(this);
    private final int CHOOSE_DEVICE = 1001;
    /**
     * Changed only by socket replies and stopPlayRecordSuccess, not by the button press itself, so
     * a command that gets no reply leaves the state as it was.
     */
    private PlayStatus playStatus = PlayStatus.STOP;
    /**
     * A fresh id is made each time playback starts from STOP and is reused for pause, volume and
     * stop commands; socket replies carrying any other id are ignored.
     */
    private String operationId;
    /**
     * Start point and start time of a touch, compared on release to detect an upward swipe.
     */
    private int downY;
    private long downTime;

    private RecordInfo recordInfo;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so the bus stops delivering socket events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // When stopped, the whole task is removed; while playing or paused, BroadcastActivity is
        // opened instead and this activity is not finished here.
        if (playStatus == PlayStatus.STOP) {
            finishAndRemoveTask();
        } else {
            openActivity(BroadcastActivity.class);
        }
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Picks a label by what is selected: both counts, groups only, or devices only. With
        // nothing selected it falls back to the both-counts format with zeros. Example: 2 groups
        // and 0 devices use the area format showing 2.
        if (deviceGroupInfoList.size() > 0 && deviceInfoList.size() > 0) {
            tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num), deviceGroupInfoList.size(), deviceInfoList.size()));
        } else if (deviceGroupInfoList.size() > 0) {
            tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num_area), deviceGroupInfoList.size()));
        } else if (deviceInfoList.size() > 0) {
            tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num_device), deviceInfoList.size()));
        } else {
            tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num), deviceGroupInfoList.size(), deviceInfoList.size()));
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The recording is read from extras under extra_data; if it is absent, recordInfo
            // stays null and the play button refuses to start.
            recordInfo = (RecordInfo) bundle.getSerializable("extra_data");
            if (recordInfo != null)
                tvRecordName.setText(recordInfo.getRecordingName());
        }
        seekBarVolume.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            // Volume is sent only on release, not while dragging, and only while playing. When
            // paused or stopped the value is just shown, and the next play command carries it
            // through getProgress.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                tvVolume.setText(String.valueOf(seekBarVolume.getProgress()));
                if (playStatus == PlayStatus.PLAYING) {
                    String ids = "";
                    String cs = "";
                    if (deviceIds != null) {
                        ids = deviceIds.toString();
                    }
                    if (codes != null) {
                        cs = codes.toString();
                    }
                    presenter.changeVolume(seekBarVolume.getProgress(), ids, cs, operationId);
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SocketMsgReponseEvent event) {
        // Parses the socket text as a JSON object; socketType picks the kind of message, and only
        // playStatus is handled here.
        JsonObject obj = new JsonParser().parse(event.msg).getAsJsonObject();
        String type = obj.get("socketType").getAsString();
        if ("playStatus".equals(type)) {
            // Replies whose operationId differs from the current one are dropped, so they cannot
            // change this screen's state or close its progress dialog.
            if (!obj.get("operationId").getAsString().equals(operationId)) {
                return;
            }
            String operationType = obj.get("operationType").getAsString();
            dismissProgressDialog();
            // The cast assumes the animation image holds an AnimationDrawable and fails otherwise.
            AnimationDrawable animationDrawable = (AnimationDrawable) ivPlayAnim.getDrawable();
            switch (operationType) {
                case "play":
                    // The start notice is shown only when entering PLAYING, so a repeated play
                    // reply does not show it again.
                    if (playStatus != PlayStatus.PLAYING) {
                        T.s(R.string.str_start_play);
                    }
                    playStatus = PlayStatus.PLAYING;
                    animationDrawable.start();
                    ivPlay.setImageResource(R.drawable.ic_broadcast_pause);
                    EventBus.getDefault().post(new StartPlayRecordEvent());
                    break;
                case "pause":
                    playStatus = PlayStatus.PAUSE;
                    animationDrawable.stop();
                    ivPlay.setImageResource(R.drawable.ic_broadcast_play);
                    T.s(R.string.str_paused);
                    break;
                case "stop":
                // Both stop and None end playback through the same path, which does nothing if the
                // state is already STOP.
                case "None":
                    stopPlayRecordSuccess();
                    break;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                int upY = (int) event.getRawY();
                // Counts as an upward swipe when the finger rises more than 50 pixels within 2
                // seconds. Example: down at y=800 and up at y=720 after 1 second gives 80 > 50,
                // which opens device selection. Returning true consumes every touch.
                if ((System.currentTimeMillis() - downTime) < 2000 && ((downY - upY) > 50)) {
                    if (playStatus == PlayStatus.STOP) {
                        chooseDevice();
                    } else {
                        T.s(R.string.str_please_stop_play_first);
                    }
                }
                break;
        }
        return true;
    }

    private void chooseDevice() {
        Bundle bundle = new Bundle();
        // Passes the current selections to the chooser; its result is read back in
        // onActivityResult under the extra_data and code keys.
        bundle.putParcelableArrayList("extra_data_id", deviceInfoList);
        bundle.putParcelableArrayList("code", deviceGroupInfoList);
        openActivityForResult(ChooseDeviceActivity.class, bundle, CHOOSE_DEVICE);
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_top_out);
    }


    @OnClick({R.id.iv_back, R.id.iv_close, R.id.tv_close, R.id.iv_play, R.id.tv_device_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_close:
            case R.id.iv_close:
                String ids = "";
                String cs = "";
                if (deviceIds != null)
                    ids = deviceIds.toString();
                if (codes != null)
                    cs = codes.toString();
                // With nothing selected there is nowhere to send a stop, so the click is ignored.
                // A stop is sent only while playing or paused, and the state changes only when the
                // stop reply arrives.
                if (deviceIds == null && codes == null) {
                    return;
                }
                if (playStatus == PlayStatus.PLAYING || playStatus == PlayStatus.PAUSE) {
                    presenter.pushStop(ids, cs, operationId, 9);
                }
                break;
            case R.id.iv_play:
                // Both a target and a recording are required before any play or pause command is
                // sent.
                if (deviceIds == null && codes == null) {
                    T.s(getString(R.string.str_please_select_a_broadcast_terminal));
                    return;
                }
                if (recordInfo == null) {
                    T.s(getString(R.string.str_no_recording_file_selected));
                    return;
                }
                pushPlay();
                break;
            case R.id.tv_device_num:
                if (playStatus == PlayStatus.STOP) {
                    chooseDevice();
                } else {
                    T.s(R.string.str_please_stop_play_first);
                }
                break;
        }
    }

    private void pushPlay() {
        String ids = "";
        String cs = "";
        if (deviceIds != null) {
            ids = deviceIds.toString();
        }
        if (codes != null) {
            cs = codes.toString();
        }
        // STOP falls through to PAUSE on purpose: a new operationId is created and announced
        // through sendPush, and then the same play command used for resuming is sent. While
        // PLAYING the same button sends pausePlay, so the button toggles.
        switch (playStatus) {
            case STOP:
                // 在播放前要推送一次，然后继续执行播放
                operationId = Utils.getOperationId();
                presenter.sendPush(operationId, ids, "playStatus");
            case PAUSE:
                // 暂停状态下 再次发送播放命令
                presenter.pushPlay(recordInfo.getRecordingId(), ids, cs, operationId, seekBarVolume.getProgress(), "play");
                break;
            case PLAYING:
                // 播放中继续发送播放命令是 暂停
                presenter.pushPlay(recordInfo.getRecordingId(), ids, cs, operationId, seekBarVolume.getProgress(), "pausePlay");
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are used only when data is present; a chooser closed without data leaves the
        // current selection unchanged.
        if (data != null) {
            if (requestCode == CHOOSE_DEVICE) {
                deviceInfoList.clear();
                deviceInfoList = data.getParcelableArrayListExtra("extra_data");
                deviceGroupInfoList = data.getParcelableArrayListExtra("code");
                if (deviceGroupInfoList.size() > 0 && deviceInfoList.size() > 0) {
                    tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num), deviceGroupInfoList.size(), deviceInfoList.size()));
                } else if (deviceGroupInfoList.size() > 0) {
                    tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num_area), deviceGroupInfoList.size()));
                } else if (deviceInfoList.size() > 0) {
                    tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num_device), deviceInfoList.size()));
                } else {
                    tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num), deviceGroupInfoList.size(), deviceInfoList.size()));
                }

                if (deviceInfoList == null) {
                    return;
                }
                deviceIds = null;
                // Joins the ids with commas, so devices 5 and 7 give "5,7". An empty list leaves
                // deviceIds null, which the click handlers treat as no devices selected.
                for (DeviceInfo deviceInfo : deviceInfoList) {
                    if (deviceIds == null) {
                        deviceIds = new StringBuilder();
                        deviceIds.append(deviceInfo.getDeviceId());
                    } else {
                        deviceIds.append(",").append(deviceInfo.getDeviceId());
                    }
                }
                if (deviceGroupInfoList == null) {
                    return;
                }
                codes = null;
                // Group codes are joined the same way, and an empty group list leaves codes null.
                for (DeviceGroupInfo deviceGroupInfo : deviceGroupInfoList) {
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

    @Override
    public void playRecordSuccess(String message) {

    }

    @Override
    public void stopPlayRecordSuccess() {
        // Returns early when already stopped, so a duplicate stop or None reply does not post the
        // event or show the notice twice.
        if (playStatus == PlayStatus.STOP) {
            return;
        }
        AnimationDrawable animationDrawable = (AnimationDrawable) ivPlayAnim.getDrawable();
        animationDrawable.stop();
        playStatus = PlayStatus.STOP;
        ivPlay.setImageResource(R.drawable.ic_broadcast_play);
        // Tells other subscribers that playback ended, the counterpart of StartPlayRecordEvent
        // posted on play.
        EventBus.getDefault().post(new StopPlayRecordEvent());
        T.s(R.string.str_stop_play);
    }

    @Override
    public void showProgress() {
        // Called by the presenter around its requests; the dialog is also closed when a matching
        // socket reply arrives.
        showProgressDialog();
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }
}
