/*
 * Plays one FM source on the broadcast devices and device groups the user has chosen, and keeps
 * the play button, animation and device label in step with the play state. The chosen devices and
 * groups live in static fields, so every instance of this screen shares them and they outlive any
 * single one. Pressing play makes a new operationId, sends a push and a play request through the
 * presenter, and then waits for socket replies. Those replies arrive through EventBus and, when
 * their operationId matches, move playStatus between STOP, PLAYING and PAUSE. The device chooser
 * returns lists that are turned into the comma-joined id strings sent with play, stop and volume
 * requests.
 */
package com.cymerex.app.ui.activity.broadcast.fm;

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
import com.cymerex.app.event.StartPlayFmEvent;
import com.cymerex.app.event.StopPlayFmEvent;
import com.cymerex.app.mvp.contract.broadcast.FmPlayContract;
import com.cymerex.app.mvp.model.DeviceGroupInfo;
import com.cymerex.app.mvp.model.DeviceInfo;
import com.cymerex.app.mvp.model.FmInfo;
import com.cymerex.app.mvp.model.PlayStatus;
import com.cymerex.app.mvp.presenter.broadcast.FmPlayPresenter;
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

/**
 * 电台
 *
 */
public class FmPlayActivity extends BaseActivity implements FmPlayContract.View {
    @BindView(R.id.iv_back)
    ImageView ivBack;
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
    @BindView(R.id.tv_fm_name)
    TextView tvFmName;


    /**
     * Raw Y position and time of the last ACTION_DOWN, compared against ACTION_UP in onTouchEvent
     * to detect an upward swipe.
     */
    private int downY;

    private long downTime;

    /**
     * Read from the "extra_data" intent extra; while it is null, pressing play is refused.
     */
    private FmInfo.ChildListBean.FmSourceListBean fmInfo;

    private FmPlayPresenter presenter = new FmPlayPresenter(this);
    /**
     * Set on each new play request and reused by stop and volume calls; socket replies carrying
     * any other id are ignored.
     */
    private String operationId;

    // comma-separated ids of the selected devices and group codes
    public static StringBuilder codes;
    public static StringBuilder deviceIds;

    /**
     * Static, so the previous selection is still shown when the screen is opened again;
     * onActivityResult replaces both lists with the chooser's result.
     */
    public static ArrayList<DeviceInfo> deviceInfoList = new ArrayList<>();//存放选中的设备信息
    public static ArrayList<DeviceGroupInfo> deviceGroupInfoList = new ArrayList<>();

    private final int CHOOSE_DEVICE = 1001;
    /**
     * Changed only by socket replies and fmStopSuccess, never directly by button presses.
     */
    private PlayStatus playStatus = PlayStatus.STOP;


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Needed for onMessageEvent to receive socket replies; undone in onDestroy.
        EventBus.getDefault().register(this);
        // Picks the label format by what is selected, e.g. 2 groups and 3 devices give the
        // two-count format with (2, 3); with nothing selected the same format is filled with (0,
        // 0).
        if (deviceGroupInfoList.size() > 0 && deviceInfoList.size() > 0) {
            tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num), deviceGroupInfoList.size(), deviceInfoList.size()));
        } else if (deviceGroupInfoList.size() > 0) {
            tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num_area), deviceGroupInfoList.size()));
        } else if (deviceInfoList.size() > 0) {
            tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num_device), deviceInfoList.size()));
        } else {
            tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num), deviceGroupInfoList.size(), deviceInfoList.size()));
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fmInfo = (FmInfo.ChildListBean.FmSourceListBean) extras.getSerializable("extra_data");
            if (fmInfo != null) {
                tvFmName.setText(fmInfo.getFmSourceName());
            }
        }

        seekBarVolume.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) { }


            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
                // onSeeking does nothing, so the label changes only when the thumb is released.
                tvVolume.setText(String.valueOf(seekBarVolume.getProgress()));
                // While not playing, the volume is only kept on the bar and is sent as the
                // starting volume of the next play request.
                if (playStatus == PlayStatus.PLAYING) {
                    String deviceStr = deviceIds != null ? deviceIds.toString() : "";
                    String codeStr = codes != null ? codes.toString() : "";
                    presenter.changeVolume(seekBarVolume.getProgress(), deviceStr, codeStr, operationId);
                }
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_fm_play;
    }

    @OnClick({R.id.iv_back, R.id.iv_play, R.id.tv_device_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_play:
                // Both builders stay null until a selection with at least one device or group has
                // been returned.
                if (deviceIds == null && codes == null) {
                    T.s(getString(R.string.str_please_select_a_broadcast_terminal));
                    return;
                }

                if (fmInfo == null) {
                    T.s(getString(R.string.str_no_text_selected));
                    return;
                }

                String deviceStr = deviceIds != null ? deviceIds.toString() : "";
                String codeStr = codes != null ? codes.toString() : "";

                // PAUSE counts as not playing, so a press while paused starts a new play with a
                // new operationId.
                if (playStatus != PlayStatus.PLAYING) {
                    // The new id is assigned before sendPush and playFm so the replies to this
                    // request pass the operationId check.
                    operationId = Utils.getOperationId();
                    presenter.sendPush(operationId, deviceStr, "playStatus");
                    presenter.playFm(this, fmInfo.getFmSourceId(), deviceStr, codeStr, operationId, seekBarVolume.getProgress());

                } else {
                    // Stop reuses the id of the running play so its socket reply is accepted.
                    presenter.stopFm(deviceStr, codeStr, operationId, 4);
                }
                break;
            case R.id.tv_device_num:
                // Changing the targets is allowed only when fully stopped, PAUSE included in the
                // refusal.
                if (playStatus == PlayStatus.STOP) {
                    chooseDevice();
                } else {
                    T.s(R.string.str_please_stop_play_first);
                }
                break;
        }
    }

    /**
     * Left empty: the playing state is set only when the socket "play" reply arrives.
     */
    @Override
    public void fmPlaySuccess() {

    }

    /**
     * Reached from the presenter and from a socket "stop" or "None" reply; the cast assumes
     * ivPlayAnim holds an AnimationDrawable.
     */
    @Override
    public void fmStopSuccess() {
        playStatus = PlayStatus.STOP;
        AnimationDrawable animationDrawable = (AnimationDrawable) ivPlayAnim.getDrawable();
        animationDrawable.stop();
        ivPlay.setImageResource(R.drawable.ic_broadcast_play);

        EventBus.getDefault().post(new StopPlayFmEvent(fmInfo));
        T.s(R.string.str_stop_play);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }

    /**
     * Runs on the main thread. Each message is parsed as a JSON object; it must carry socketType
     * and, for playStatus messages, operationId and operationType strings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SocketMsgReponseEvent event) {
        JsonObject jsonObject = new JsonParser().parse(event.msg).getAsJsonObject();
        String socketType = jsonObject.get("socketType").getAsString();
        if ("playStatus".equals(socketType)) {
            String receiveOperationId = jsonObject.get("operationId").getAsString();
            if (!receiveOperationId.equals(operationId)) return;

            String status = jsonObject.get("operationType").getAsString();
            // The progress dialog is dismissed for any matching reply, even one whose status
            // matches no case.
            dismissProgressDialog();
            switch (status) {
                // "None" is handled as stop; the guard keeps a repeated stop reply from posting
                // another StopPlayFmEvent.
                case "None":
                case "stop":
                    if (playStatus != PlayStatus.STOP) {
                        fmStopSuccess();
                    }
                    break;
                case "play":
                    if (playStatus != PlayStatus.PLAYING) {
                        // The start notice is shown only on the change into PLAYING, but the
                        // animation and StartPlayFmEvent repeat for every "play" reply.
                        T.s(R.string.str_start_play);
                    }
                    playStatus = PlayStatus.PLAYING;
                    AnimationDrawable animationDrawable = (AnimationDrawable) ivPlayAnim.getDrawable();
                    animationDrawable.start();
                    ivPlay.setImageResource(R.drawable.ic_broadcast_stop);

                    EventBus.getDefault().post(new StartPlayFmEvent(fmInfo));
                    break;
                case "pause":
                    playStatus = PlayStatus.PAUSE;
                    animationDrawable = (AnimationDrawable) ivPlayAnim.getDrawable();
                    animationDrawable.stop();
                    ivPlay.setImageResource(R.drawable.ic_broadcast_play);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * An upward swipe opens the device chooser: e.g. down at y=800 and up at y=700 within 1 s
     * gives 800 - 700 = 100 > 50 and under 2000 ms, so chooseDevice runs if stopped.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                int upY = (int) event.getRawY();
                long upTime = System.currentTimeMillis();
                if (upTime - downTime < 2000L) {
                    if (downY - upY > 50) {
                        if (playStatus == PlayStatus.STOP) {
                            chooseDevice();
                        } else {
                            T.s(R.string.str_please_stop_play_first);
                        }
                    }
                }
                break;
        }

        // Returning true consumes ACTION_DOWN, which is what makes the matching ACTION_UP arrive
        // here.
        return true;
    }

    /**
     * Sends the current selection under "extra_data_id" and "code"; the result is read back under
     * "extra_data" and "code".
     */
    private void chooseDevice() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_data_id", deviceInfoList);
        bundle.putParcelableArrayList("code", deviceGroupInfoList);
        openActivityForResult(ChooseDeviceActivity.class, bundle, CHOOSE_DEVICE);
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_top_out);
    }

    @Override
    public void onBackPressed() {
        // Stopped: finishes and removes the task; otherwise BroadcastActivity is opened and this
        // screen is not finished, so playback control stays reachable.
        if (playStatus == PlayStatus.STOP) {
            finishAndRemoveTask();
        } else {
            openActivity(BroadcastActivity.class);
        }
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }


    /**
     * 接收上个页面的回调
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        传递的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result leaves the previous selection and label unchanged.
        if (data == null) return;
        if (requestCode == CHOOSE_DEVICE) {
            deviceInfoList.clear();

            deviceInfoList = data.getParcelableArrayListExtra("extra_data");
            deviceGroupInfoList = data.getParcelableArrayListExtra("code");

            // No branch covers both lists empty, so the label keeps its earlier text in that case.
            if (deviceGroupInfoList.size() > 0 && deviceInfoList.size() > 0) {
                tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num), deviceGroupInfoList.size(), deviceInfoList.size()));
            } else if (deviceGroupInfoList.size() > 0) {
                tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num_area), deviceGroupInfoList.size()));
            } else if (deviceInfoList.size() > 0) {
                tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num_device), deviceInfoList.size()));
            }

            if (deviceInfoList == null) return;
            // Rebuilt from scratch, e.g. devices with ids 5 and 9 give "5,9"; an empty list leaves
            // deviceIds null.
            deviceIds = null;
            for (DeviceInfo deviceInfo : deviceInfoList) {
                if (deviceIds == null) {
                    deviceIds = new StringBuilder();
                    deviceIds.append(deviceInfo.getDeviceId());
                    continue;
                }
                deviceIds.append(",").append(deviceInfo.getDeviceId());
            }
            if (deviceGroupInfoList == null) return;
            // Same joining for group codes; an empty group list leaves codes null, and play is
            // refused only when deviceIds is null too.
            codes = null;
            for (DeviceGroupInfo deviceGroupInfo : deviceGroupInfoList) {
                if (codes == null) {
                    codes = new StringBuilder();
                    codes.append(deviceGroupInfo.getCode());
                    continue;
                }
                codes.append(",").append(deviceGroupInfo.getCode());
            }
        }
    }
}
