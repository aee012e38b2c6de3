/*
 * Runs remote music playback on the chosen broadcast terminals and groups and keeps this screen in
 * step with what the server reports. Device and group choices are held in static lists and joined
 * into comma-separated deviceIds and codes strings, which go with every presenter command together
 * with operationId. The play, pause, previous, next, play-mode and volume controls only send
 * requests. The playing and paused states, the animation and the track title change when a
 * "playStatus" socket message with the same operationId arrives over EventBus, and the stopped
 * state is also set through stopPlayMusicSuccess. The playlist comes from the launching intent,
 * and PlayMusicListFragment holds the current position and play mode.
 */
package com.cymerex.app.ui.activity.broadcast.music;

import android.app.AlertDialog;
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
import com.cymerex.app.event.StartPlayMusicEvent;
import com.cymerex.app.event.StopPlayMusicEvent;
import com.cymerex.app.mvp.contract.OnInputDialogClickListener;
import com.cymerex.app.mvp.contract.broadcast.MusicPlayContract;
import com.cymerex.app.mvp.model.DeviceGroupInfo;
import com.cymerex.app.mvp.model.DeviceInfo;
import com.cymerex.app.mvp.model.MusicInfo;
import com.cymerex.app.mvp.model.PlayStatus;
import com.cymerex.app.mvp.presenter.broadcast.MusicPlayPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.activity.broadcast.BroadcastActivity;
import com.cymerex.app.ui.activity.choose.ChooseDeviceActivity;
import com.cymerex.app.ui.fragment.broadcast.music.MusicListFragment;
import com.cymerex.app.ui.fragment.broadcast.music.PlayMusicListFragment;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.L;
import com.cymerex.app.utils.T;
import com.cymerex.app.utils.Utils;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicPlayActivity extends BaseActivity implements MusicPlayContract.View {

    /**
     * Built at field initialisation with this activity as its view, so presenter callbacks such as
     * stopPlayMusicSuccess and showProgress come back here.
     */
    private MusicPlayPresenter presenter = new MusicPlayPresenter(this);

    @BindView(R.id.tv_device_num)
    TextView tvDeviceNum;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_music_name)
    TextView tvMusicName;
    @BindView(R.id.iv_play_anim)
    ImageView ivPlayAnim;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_play_next)
    ImageView ivPlayNext;
    @BindView(R.id.iv_play_last)
    ImageView ivPlayLast;
    @BindView(R.id.iv_play_type)
    ImageView ivPlayType;
    @BindView(R.id.iv_play_list)
    ImageView ivPlayList;
    @BindView(R.id.seek_bar_volume)
    IndicatorSeekBar seekBarVolume;
    @BindView(R.id.tv_volume)
    TextView tvVolume;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_close)
    TextView tvClose;

    /**
     * These four fields are static, so the selection outlives this activity instance and is shared
     * with any later one; onActivityResult replaces the lists and rebuilds both strings.
     */
    public static ArrayList<DeviceInfo> deviceInfoList = new ArrayList<>();
    /**
     * Comma-joined group codes. A null here and in deviceIds means nothing is selected, and every
     * send path checks that before calling the presenter.
     */
    public static StringBuilder codes = null;
    public static ArrayList<DeviceGroupInfo> deviceGroupInfoList = new ArrayList<>();
    public static StringBuilder deviceIds;
    private final int CHOOSE_DEVICE = 1001;

    /**
     * Created only when playback starts from STOP, then reused for pause, resume, seek, volume,
     * mode and stop, so socket replies for this session pass the filter in onMessageEvent; it
     * stays null until the first play.
     */
    private String operationId;
    /**
     * Start point and start time of a touch, read on ACTION_UP to detect a quick upward swipe.
     */
    private int downY;
    private long downTime;
    private PlayMusicListFragment playMusicListFragment;
    /**
     * Id of the last track accepted from a "play" message, used to drop repeats; reset to "" on
     * stop so the same track can be reported again.
     */
    private String lastSysSourceId = "";
    public List<MusicInfo.ChildListBean.SysSourceListBean> playMusicList = new ArrayList<>();
    public PlayStatus playStatus = PlayStatus.STOP;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_music_play;
    }

    @Override
    public void onBackPressed() {
        if (playStatus == PlayStatus.STOP) {
            finishAndRemoveTask();
        } else {
            this.openActivity(BroadcastActivity.class);
        }
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MusicListFragment.isPlay = false;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onMessageEvent(SocketMsgReponseEvent event) {
        L.e("当前operationId=" + operationId);
        JsonObject jsonObject = new JsonParser().parse(event.msg).getAsJsonObject();
        String socketType = jsonObject.get("socketType").getAsString();

        if ("playStatus".equals(socketType)) {
            //播放播报状态
            String operationId = jsonObject.get("operationId").getAsString();
            if (!operationId.equals(this.operationId)) {
                return;
            }

            String operationType = jsonObject.get("operationType").getAsString();
            dismissProgressDialog();
            // Both "None" and "stop" go through stopPlayMusicSuccess, whose guard makes a repeated
            // stop harmless.
            switch (operationType) {
                case "None":
                case "stop": {
                    stopPlayMusicSuccess();
                    break;
                }
                case "play": {
                    //根据sysSourceId查找index
                    String sysSourceId = jsonObject.get("sysSourceId").getAsString();

                    // The "start play" toast appears only on the move into PLAYING, not on each
                    // track change.
                    if (playStatus != PlayStatus.PLAYING) {
                        T.s(R.string.str_start_play);
                    }

                    // A message for the track already playing is dropped. Example: lastSysSourceId
                    // "12", status PLAYING, message "12" → return; the same "12" while PAUSE
                    // passes, which is how resume is shown.
                    if (!lastSysSourceId.equals(sysSourceId) || playStatus != PlayStatus.PLAYING) {
                        lastSysSourceId = sysSourceId;
                    } else {
                        return;
                    }

                    int index = 0;
                    for (MusicInfo.ChildListBean.SysSourceListBean data : playMusicList) {
                        // The match is by prefix, so the first list entry whose id text starts
                        // sysSourceId wins and index is its position. Example: ids [5, 12],
                        // message "12" → index 1. If nothing matches, neither the status nor the
                        // UI changes.
                        if (sysSourceId.startsWith(String.valueOf(data.getSysSourceId()))) {
                            // The move into PLAYING happens here, and only when a listed track
                            // matches: start the animation, show the pause icon and post a sticky
                            // StartPlayMusicEvent for other subscribers.
                            if (playStatus != PlayStatus.PLAYING) {
                                AnimationDrawable animationDrawable = (AnimationDrawable) ivPlayAnim.getDrawable();
                                playStatus = PlayStatus.PLAYING;
                                animationDrawable.start();
                                ivPlay.setImageResource(R.drawable.ic_broadcast_pause);
                                EventBus.getDefault().postSticky(new StartPlayMusicEvent());

                            }
                            // Dragging in the play list is turned on while playing, and
                            // stopPlayMusicSuccess turns it off again.
                            playMusicListFragment.setDrag(true);
                            playMusicListFragment.updatePlay(index);
                            tvMusicName.setText(data.getSysSourceName());
                            break;
                        }
                        index++;
                    }
                    break;
                }
                case "pause": {
                    // Pause needs no track lookup: it stops the animation in place and shows the
                    // play icon, and lastSysSourceId is kept so resume can match.
                    AnimationDrawable animationDrawable = (AnimationDrawable) ivPlayAnim.getDrawable();
                    playStatus = PlayStatus.PAUSE;
                    animationDrawable.stop();
                    ivPlay.setImageResource(R.drawable.ic_broadcast_play);
                    T.s(R.string.str_paused);
                    break;
                }
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();

        if (deviceGroupInfoList.size() > 0 && deviceInfoList.size() > 0) {
            tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num), deviceGroupInfoList.size(), deviceInfoList.size()));
        } else if (deviceGroupInfoList.size() > 0) {
            tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num_area), deviceGroupInfoList.size()));
        } else if (deviceInfoList.size() > 0) {
            tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num_device), deviceInfoList.size()));
        } else {
            tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num), deviceGroupInfoList.size(), deviceInfoList.size()));
        }
        // The fragment is only created when extras are present, and the click handlers read
        // playPosition and play mode from it, so this screen expects to be opened with a playlist
        // bundle.
        if (bundle != null) {
            playMusicList = bundle.getParcelableArrayList("extra_data_play_list");
            playMusicListFragment = new PlayMusicListFragment();
        }
        seekBarVolume.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            // Volume is sent only when the finger lifts and only while PLAYING. Otherwise only the
            // label changes, and the seek bar value is still used as the volume by the next
            // pushPlay.
            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                tvVolume.setText(String.valueOf(seekBarVolume.getProgress()));
                if (playStatus == PlayStatus.PLAYING) {
                    String deviceIds = MusicPlayActivity.deviceIds != null ? MusicPlayActivity.deviceIds.toString() : "";
                    String codes = MusicPlayActivity.codes != null ? MusicPlayActivity.codes.toString() : "";
                    presenter.changeVolume(seekBarVolume.getProgress(), deviceIds, codes, operationId);
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @OnClick({R.id.iv_close, R.id.iv_play, R.id.iv_play_next, R.id.iv_play_last, R.id.iv_play_type, R.id.iv_play_list, R.id.tv_device_num, R.id.iv_back, R.id.tv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.tv_close:
            {
                // With nothing selected the close buttons do nothing. A stop request is sent only
                // while playing or paused, and the UI resets later through stopPlayMusicSuccess.
                if (deviceIds == null && codes == null) {
                    return;
                }

                String deviceIds = MusicPlayActivity.deviceIds != null ? MusicPlayActivity.deviceIds.toString() : "";
                String codes = MusicPlayActivity.codes != null ? MusicPlayActivity.codes.toString() : "";

                if (playStatus == PlayStatus.PLAYING || playStatus == PlayStatus.PAUSE) {
                    presenter.pushStop(deviceIds, codes, operationId, 2);


                }
                break;
            }
            case R.id.iv_play:
                // 开始播放
                if (playStatus == PlayStatus.STOP) {
                    pushPlay(0, "play");
                } else if (playStatus == PlayStatus.PLAYING) {
                    pushPlay(playMusicListFragment.playPosition, "pausePlay");
                } else {
                    pushPlay(playMusicListFragment.playPosition, "play");
                }
                break;
            case R.id.iv_play_last:
                // 播放上一首
                if (playStatus != PlayStatus.STOP) {
                    // Previous and next do nothing while stopped. They send the neighbour's
                    // sysSourceId and leave playPosition to be updated by the next "play" socket
                    // message.
                    int lastPosition = playMusicListFragment.playPosition;
                    if (lastPosition > 0) {
                        pushIndexPlay(playMusicList.get(lastPosition - 1).getSysSourceId(), lastPosition - 1);
                    } else {
                        T.s(getString(R.string.str_already_the_first));
                    }
                }
                break;
            case R.id.iv_play_next: {
                // 播放下一首
                if (playStatus != PlayStatus.STOP) {
                    // Example: playPosition 3 in a 4-track list gives nextPosition 4, which is not
                    // < 4, so the "last one" toast shows and nothing is sent.
                    int nextPosition = playMusicListFragment.playPosition + 1;
                    if (nextPosition < playMusicList.size()) {
                        pushIndexPlay(playMusicList.get(nextPosition).getSysSourceId(), nextPosition);
                    } else {
                        T.s(getString(R.string.str_already_the_last_one));
                    }
                }
                break;
            }
            case R.id.iv_play_type: {
                // 切换循环类型
                if (playMusicListFragment.getPlayMode() == 1) {
                    playMusicListFragment.setPushPlayMode(2);
                    changePlayMode(2);
                } else {
                    playMusicListFragment.setPushPlayMode(1);
                    changePlayMode(1);
                }
                break;

            }
            case R.id.iv_play_list: {
                // 播放列表，可以选择播放播放哪一首
                if (playMusicListFragment.isAdded()) {
                    playMusicListFragment.dismiss();
                }
                playMusicListFragment.show(getSupportFragmentManager(), "soundList");
                break;
            }
            case R.id.tv_device_num:
                // The selection can only change while stopped, because commands for a session
                // carry the deviceIds and codes it started with.
                if (playStatus == PlayStatus.STOP) {
                    chooseDevice();
                } else {
                    T.s(R.string.str_please_stop_play_first);
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Checks that terminals are chosen and the list is not empty, then sends the whole playlist as
     * comma-joined ids (ids 5, 12, 7 → "5,12,7"), the start position, the volume, the mode and the
     * current status.
     */
    public void pushPlay(int position, String operationType) {
        if (deviceIds == null && codes == null) {
            T.s(R.string.str_please_select_a_broadcast_terminal);
            return;
        }

        if (playMusicList.size() == 0) {
            T.s(R.string.str_please_add_music_after_operation);
            return;
        }

        String deviceIds = MusicPlayActivity.deviceIds != null ? MusicPlayActivity.deviceIds.toString() : "";
        String codes = MusicPlayActivity.codes != null ? MusicPlayActivity.codes.toString() : "";

        StringBuilder stringBuilder = new StringBuilder();
        for (MusicInfo.ChildListBean.SysSourceListBean bean : playMusicList) {
            if (Utils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append(bean.getSysSourceId());
                bean.getSysSourceName();
            } else {
                stringBuilder.append(",").append(bean.getSysSourceId());
                bean.getSysSourceName();
            }
        }

        // A new operationId is made only for "play" from STOP, and sendPush is called with it
        // before the play request. Pause and resume reuse the existing id so their replies still
        // match.
        if (operationType.equals("play") && playStatus == PlayStatus.STOP) {
            operationId = Utils.getOperationId();
            L.e("operationId=" + operationId);
            presenter.sendPush(operationId, MusicPlayActivity.deviceIds != null ? MusicPlayActivity.deviceIds.toString() : "", "playStatus");
        }

        presenter.pushPlay(MusicPlayActivity.this, stringBuilder.toString(), deviceIds, codes, operationId, seekBarVolume.getProgress(), playMusicListFragment.getPlayMode(), position, operationType, playStatus);
    }

    /**
     * idx carries a track's sysSourceId and position its list index. Only the request is sent;
     * playStatus and the title wait for the socket reply.
     */
    public void pushIndexPlay(int idx, int position) {
        if (deviceIds == null && codes == null) {
            T.s(R.string.str_please_select_a_broadcast_terminal);
            return;
        }

        if (playMusicList.size() == 0) {
            T.s(R.string.str_please_add_music_after_operation);
            return;
        }

        String deviceIds = MusicPlayActivity.deviceIds != null ? MusicPlayActivity.deviceIds.toString() : "";
        String codes = MusicPlayActivity.codes != null ? MusicPlayActivity.codes.toString() : "";
        presenter.pushListIndexPlay(idx, deviceIds, codes, operationId, position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // 快速上滑打开设备选择
                int upY = (int) event.getRawY();
                if (System.currentTimeMillis() - downTime < 2 * 1000 && downY - upY > 50) {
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

    /**
     * Passes the current device and group lists to the picker, and the result comes back under
     * CHOOSE_DEVICE.
     */
    private void chooseDevice() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_data_id", deviceInfoList);
        bundle.putParcelableArrayList("code", deviceGroupInfoList);
        openActivityForResult(ChooseDeviceActivity.class, bundle, CHOOSE_DEVICE);
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_top_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == CHOOSE_DEVICE) {
            deviceInfoList.clear();
            deviceInfoList = data.getParcelableArrayListExtra("extra_data");
            deviceGroupInfoList = data.getParcelableArrayListExtra("code");

            // No else branch, so if both returned lists are empty the label keeps its previous
            // text while the id strings below are cleared.
            if (deviceGroupInfoList.size() > 0 && deviceInfoList.size() > 0) {
                tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num), deviceGroupInfoList.size(), deviceInfoList.size()));
            } else if (deviceGroupInfoList.size() > 0) {
                tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num_area), deviceGroupInfoList.size()));
            } else if (deviceInfoList.size() > 0) {
                tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num_device), deviceInfoList.size()));
            }

            if (deviceInfoList == null) {
                return;
            }
            // Rebuilt from scratch: an empty device list leaves deviceIds null, and devices A, B
            // give "A,B". The same pattern then builds codes from the group list.
            deviceIds = null;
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
            for (DeviceGroupInfo groupInfo : deviceGroupInfoList) {
                if (codes == null) {
                    codes = new StringBuilder();
                    codes.append(groupInfo.getCode());
                } else {
                    codes.append(",").append(groupInfo.getCode());
                }
            }
        }
    }

    /**
     * The icon changes at once. While stopped nothing is sent, because pushPlay later sends the
     * mode. Mode 2 during playback or pause asks for a duration in a dialog with "2" pre-filled.
     * The else branch, which includes mode 1, sends duration 0.
     */
    public void changePlayMode(int playMode) {
        if (playMode == 1) {
            ivPlayType.setImageResource(R.drawable.ic_music_circle_play);
        } else {
            ivPlayType.setImageResource(R.drawable.ic_music_cycle_play);
        }
        if (playStatus != PlayStatus.STOP) {
            if (deviceIds == null && codes == null) {
                T.s(getString(R.string.str_please_select_a_broadcast_terminal));
                return;
            }
            if (playMusicList.size() == 0) {
                T.s(R.string.str_please_add_music_after_operation);
                return;
            }
            String deviceIds = MusicPlayActivity.deviceIds != null ? MusicPlayActivity.deviceIds.toString() : "";
            String codes = MusicPlayActivity.codes != null ? MusicPlayActivity.codes.toString() : "";
            if (playMode == 2 && (playStatus == PlayStatus.PLAYING || playStatus == PlayStatus.PAUSE)) {
                DialogUtils.showPlayDurationDialog(this, getString(R.string.str_set_play_duration), "2", new OnInputDialogClickListener() {
                    @Override
                    public void onConfirm(AlertDialog dialog, String content) {
                        dialog.dismiss();
                        presenter.pushChangePlayMode(deviceIds, codes, operationId, playMode, Integer.parseInt(content));
                        if (playMode == 1) {
                            ivPlayType.setImageResource(R.drawable.ic_music_circle_play);
                        } else {
                            ivPlayType.setImageResource(R.drawable.ic_music_cycle_play);
                        }
                    }

                    @Override
                    public void onCancel(AlertDialog dialog) {
                        dialog.dismiss();
                        if (playMode == 1) {
                            playMusicListFragment.setPushPlayMode(2);
                            ivPlayType.setImageResource(R.drawable.ic_music_cycle_play);
                        } else {
                            playMusicListFragment.setPushPlayMode(1);
                            ivPlayType.setImageResource(R.drawable.ic_music_circle_play);
                        }
                    }
                });
            } else {
                if (playMode == 1) {
                    ivPlayType.setImageResource(R.drawable.ic_music_circle_play);
                } else {
                    ivPlayType.setImageResource(R.drawable.ic_music_cycle_play);
                }
                presenter.pushChangePlayMode(deviceIds, codes, operationId, playMode, 0);
            }
        }
    }

    @Override
    public void stopPlayMusicSuccess() {
        if (playStatus != PlayStatus.STOP) {
            AnimationDrawable animationDrawable = (AnimationDrawable) ivPlayAnim.getDrawable();
            animationDrawable.stop();
            playStatus = PlayStatus.STOP;
            ivPlay.setImageResource(R.drawable.ic_broadcast_play);
            playMusicListFragment.stop();

            lastSysSourceId = "";
            EventBus.getDefault().postSticky(new StopPlayMusicEvent());
            playMusicListFragment.setDrag(false);
            T.s(R.string.str_stop_play);
        }
    }

    @Override
    public void playMusicSuccess(String msg) {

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
