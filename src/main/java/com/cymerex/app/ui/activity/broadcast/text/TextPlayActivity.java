/*
 * Screen that plays a selected text to chosen broadcast devices through TextPlayPresenter,
 * following play state from socket messages received over EventBus. The chosen devices live in
 * static lists and comma-joined ID and code strings, filled from the device chooser's result and
 * read by the play, stop and volume requests. Pressing play while stopped creates a new operation
 * ID. PLAYING and PAUSE are set only when a playStatus message carrying that same ID arrives, and
 * that message also updates the play icon and animation and posts start events. The voice, repeat
 * count and devices can only be changed while the state is STOP.
 */
package com.cymerex.app.ui.activity.broadcast.text;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cymerex.app.R;
import com.cymerex.app.event.SocketMsgReponseEvent;
import com.cymerex.app.event.StartPlayTextEvent;
import com.cymerex.app.event.StopPlayTextEvent;
import com.cymerex.app.mvp.contract.broadcast.TextPlayContract;
import com.cymerex.app.mvp.model.ChooseInfo;
import com.cymerex.app.mvp.model.DeviceGroupInfo;
import com.cymerex.app.mvp.model.DeviceInfo;
import com.cymerex.app.mvp.model.PlayStatus;
import com.cymerex.app.mvp.model.TextInfo;
import com.cymerex.app.mvp.model.VoiceInfo;
import com.cymerex.app.mvp.presenter.broadcast.TextPlayPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.activity.broadcast.BroadcastActivity;
import com.cymerex.app.ui.activity.choose.ChooseDeviceActivity;
import com.cymerex.app.utils.T;
import com.cymerex.app.utils.Utils;
import com.cymerex.app.view.AbstractChooseDialog;
import com.cymerex.app.view.AbstractChoosePlayNumDialog;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TextPlayActivity extends BaseActivity implements TextPlayContract.View {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.seek_bar_volume)
    IndicatorSeekBar seekBarVolume;
    @BindView(R.id.tv_volume)
    TextView tvVolume;
    @BindView(R.id.tv_audio_person)
    TextView tvAudioPerson;
    @BindView(R.id.layout_play_num)
    LinearLayout layoutPlayNum;
    @BindView(R.id.tv_play_num)
    TextView tvPlayNum;
    @BindView(R.id.tv_device_num)
    TextView tvDeviceNum;
    @BindView(R.id.tv_text_name)
    TextView tvTextName;
    @BindView(R.id.iv_play_anim)
    ImageView ivPlayAnim;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_play)
    ImageView ivPlay;

    /**
     * These four fields are static, so the device selection outlives this activity instance and is
     * seen by every instance that opens later.
     */
    public static ArrayList<DeviceInfo> deviceInfoList = new ArrayList<>();
    /**
     * Comma-joined device IDs, for example "12,34" for two devices. The value is null while no
     * device is chosen, and the play and close handlers test for that null.
     */
    public static StringBuilder deviceIds = null;
    /**
     * Comma-joined group codes, built the same way as deviceIds; null while no group is chosen.
     */
    public static StringBuilder codes = null;
    public static ArrayList<DeviceGroupInfo> deviceGroupInfoList = new ArrayList<>();

    private TextPlayPresenter presenter = new TextPlayPresenter(this);
    /**
     * Request code sent with the device chooser and matched again in onActivityResult.
     */
    private final int CHOOSE_DEVICE = 1001;
    private PlayStatus playStatus = PlayStatus.STOP;

    private int downY;
    private long downTime;
    /**
     * Created in pushPlay when playback starts from STOP; it tags every later play, pause, volume
     * and stop request, and socket messages carrying any other ID are ignored.
     */
    private String operationId;
    /**
     * Repeat count passed to the play request; starts at 1 and is changed only through the count
     * dialog.
     */
    private int playNum = 1;
    private ChooseInfo playPerson;
    private List<VoiceInfo> voiceInfoList = new ArrayList<>();
    private TextInfo.ChildListBean.TextSourceListBean playTextInfo;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_text_play;
    }

    @Override
    public void onBackPressed() {
        // When stopped, the whole task is finished. Otherwise it opens BroadcastActivity and this
        // task is left in place.
        if (playStatus == PlayStatus.STOP) {
            finishAndRemoveTask();
        } else {
            openActivity(BroadcastActivity.class);
        }
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView; without it the bus would keep delivering socket
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SocketMsgReponseEvent event) {
        JsonParser jsonParser = new JsonParser();
        // The message must be a JSON object with a string socketType field; only playStatus
        // messages go further.
        JsonObject jsonObject = jsonParser.parse(event.msg).getAsJsonObject();
        String type = jsonObject.get("socketType").getAsString();
        if ("playStatus".equals(type)) {
            String operationId = jsonObject.get("operationId").getAsString();
            // Drops status messages that belong to another operation, for example ones from a
            // previous start that used a different operationId.
            if (!operationId.equals(this.operationId)) return;
            String operationType = jsonObject.get("operationType").getAsString();
            AnimationDrawable drawable = (AnimationDrawable) ivPlayAnim.getDrawable();
            dismissProgressDialog();
            switch (operationType) {
                case "play":
                    // The start toast shows only on the change into PLAYING, so repeated play
                    // messages don't show it again.
                    if (playStatus != PlayStatus.PLAYING) {
                        T.s(R.string.str_start_play);
                    }
                    playStatus = PlayStatus.PLAYING;
                    drawable.start();
                    ivPlay.setImageResource(R.drawable.ic_broadcast_pause);
                    // Tells subscribers which text has started playing.
                    EventBus.getDefault().post(new StartPlayTextEvent(playTextInfo));
                    break;
                case "pause":
                    playStatus = PlayStatus.PAUSE;
                    drawable.stop();
                    ivPlay.setImageResource(R.drawable.ic_broadcast_play);
                    T.s(R.string.str_paused);
                    break;
                case "stop":
                // Both values are treated as stop. pushStopPlayResult does nothing if the state is
                // already STOP, so repeated stop messages are harmless.
                case "None":
                    pushStopPlayResult();
                    break;
                default:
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
                // Raw Y grows downward, so downY minus upY is the upward distance. For example,
                // down at 800 and up at 700 within 1.5 s gives 100 > 50 and opens the chooser.
                int upY = (int) event.getRawY();
                // A quick upward swipe opens the device chooser
                if (System.currentTimeMillis() - downTime < 2000) {
                    if (downY - upY > 50) {
                        if (playStatus == PlayStatus.STOP) {
                            chooseDevice();
                        } else {
                            T.s(R.string.str_please_stop_play_first);
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Returning true consumes the gesture, so the ACTION_UP for the same gesture is delivered
        // here too.
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        // The label picks a format by what is selected: groups and devices, groups only, or
        // devices only. With nothing selected it falls back to the combined format, showing two
        // zeros.
        if (deviceGroupInfoList.size() > 0 && deviceInfoList.size() > 0) {
            tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num), deviceGroupInfoList.size(), deviceInfoList.size()));
        } else if (deviceGroupInfoList.size() > 0) {
            tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num_area), deviceGroupInfoList.size()));
        } else if (deviceInfoList.size() > 0) {
            tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num_device), deviceInfoList.size()));
        } else {
            tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num), deviceGroupInfoList.size(), deviceInfoList.size()));
        }

        // Shows the repeat count of 1 that the play request uses until the user changes it.
        tvPlayNum.setText(String.valueOf(playNum));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The text to play comes in the extras as a parcelable. If it is absent, playTextInfo
            // stays null and the play button refuses to start.
            playTextInfo = bundle.getParcelable("extra_data");
            if (playTextInfo != null) {
                tvTextName.setText(playTextInfo.getTextName());
            }
        }

        seekBarVolume.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                // The label and the volume request update only when the thumb is released, not
                // while dragging.
                tvVolume.setText(String.valueOf(seekBarVolume.getProgress()));
                // While paused or stopped, no request is sent; the new value is used by the next
                // pushPlay, which reads the seek bar.
                if (playStatus == PlayStatus.PLAYING) {
                    String deviceId = deviceIds != null ? deviceIds.toString() : "";
                    String code = codes != null ? codes.toString() : "";
                    presenter.changeVolume(seekBarVolume.getProgress(), deviceId, code, operationId);
                }
            }
        });

        // Fetches the voices; showVoiceList receives them and picks the first as the default
        // voice.
        presenter.getVoiceList();
    }

    private void chooseDevice() {
        Bundle bundle = new Bundle();
        // Sends the current selection so the chooser can show it. The result comes back under the
        // keys "extra_data" and "code".
        bundle.putParcelableArrayList("extra_data_id", deviceInfoList);
        bundle.putParcelableArrayList("code", deviceGroupInfoList);
        openActivityForResult(ChooseDeviceActivity.class, bundle, CHOOSE_DEVICE);
        overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_top_out);
    }

    private void choosePlayNum() {
        new AbstractChoosePlayNumDialog(this, getString(R.string.str_play_num), playNum) {
            @Override
            protected void confirm(int num) {
                playNum = num;
                tvPlayNum.setText(String.valueOf(playNum));
            }
        }.show();
    }

    private void choosePlayPerson() {
        // With an empty list a fetch is requested again, but the dialog below is still built from
        // the list held right now.
        if (voiceInfoList.size() == 0) {
            presenter.getVoiceList();
        }
        List<ChooseInfo> audioPersonList = new ArrayList<>();
        List<Integer> defaultIndex = new ArrayList<>();
        for (int i = 0; i < voiceInfoList.size(); i++) {
            ChooseInfo info = new ChooseInfo(voiceInfoList.get(i).getItemName(), voiceInfoList.get(i).getItemId(), voiceInfoList.get(i).getItemValue());
            // Marks the entry whose item ID equals the current voice, so the dialog opens with it
            // preselected.
            if (playPerson != null && playPerson.getId() == voiceInfoList.get(i).getItemId()) {
                defaultIndex.add(i);
            }
            audioPersonList.add(info);
        }
        new AbstractChooseDialog(TextPlayActivity.this, getString(R.string.str_audio_person), audioPersonList, defaultIndex, false) {
            @Override
            protected void confirm(List<Integer> selectIndex) {
                // Only the first selected index is used.
                playPerson = audioPersonList.get(selectIndex.get(0));
                tvAudioPerson.setText(playPerson.getName());
            }
        }.show();
    }

    private void pushPlay() {
        String deviceId = deviceIds != null ? deviceIds.toString() : "";
        String code = codes != null ? codes.toString() : "";
        // Applies the press to the current state: STOP starts with a new operation ID, PAUSE
        // resumes, PLAYING sends a pause request.
        switch (playStatus) {
            case STOP:// 当前停止状态
                operationId = Utils.getOperationId();
                // The STOP case has no break, so after sending this push it also runs the PAUSE
                // branch and sends the "play" request under the new ID.
                presenter.sendPush(operationId, deviceId, "playStatus");
            case PAUSE:// 当前暂停状态
                // With no voice chosen, a fixed default voice value is sent.
                presenter.pushPlay(deviceId, code, operationId, seekBarVolume.getProgress(), playNum, playTextInfo.getTextContent(), playPerson == null ? "xiaoyan" : playPerson.getItemValue(), "play", playTextInfo.getTextSourceId());
                break;
            case PLAYING:// 当前播放状态
                // Sends a pause request but leaves playStatus unchanged; it becomes PAUSE when the
                // matching socket message arrives.
                presenter.pushPlay(deviceId, code, operationId, seekBarVolume.getProgress(), playNum, playTextInfo.getTextContent(), playPerson == null ? "xiaoyan" : playPerson.getItemValue(), "pausePlay", playTextInfo.getTextSourceId());
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_audio_person, R.id.layout_play_num, R.id.tv_device_num, R.id.iv_close, R.id.tv_close, R.id.iv_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_audio_person:
                if (playStatus == PlayStatus.STOP) {
                    choosePlayPerson();
                } else {
                    T.s(R.string.str_please_stop_play_first);
                }
                break;
            case R.id.layout_play_num:
                if (playStatus == PlayStatus.STOP) {
                    choosePlayNum();
                } else {
                    T.s(R.string.str_please_stop_play_first);
                }
                break;
            case R.id.tv_device_num:
                if (playStatus == PlayStatus.STOP) {
                    chooseDevice();
                } else {
                    T.s(R.string.str_please_stop_play_first);
                }
                break;
            case R.id.iv_close:
            case R.id.tv_close:
                String deviceId = deviceIds != null ? deviceIds.toString() : "";
                String code = codes != null ? codes.toString() : "";
                // With no device or group chosen there is nothing to stop, so the click is
                // ignored.
                if (deviceIds == null && codes == null) return;
                // A stop request is sent only while playing or paused; the state returns to STOP
                // through pushStopPlayResult.
                if (playStatus == PlayStatus.PLAYING || playStatus == PlayStatus.PAUSE) {
                    presenter.pushStop(deviceId, code, operationId, 1);// 终止
                }
                break;
            case R.id.iv_play:
                // Play needs at least one device or group and a text; each missing piece gets its
                // own toast.
                if (deviceIds == null && codes == null) {
                    T.s(getString(R.string.str_please_select_a_broadcast_terminal));
                    return;
                }
                if (playTextInfo == null) {
                    T.s(getString(R.string.str_no_text_selected));
                    return;
                }
                pushPlay();
                break;
            default:
                break;
        }
    }

    @Override
    public void showVoiceList(List<VoiceInfo> voiceList) {
        voiceInfoList = voiceList;
        if (voiceInfoList.size() > 0) {
            // Defaults the voice to the first entry returned, which replaces any voice chosen
            // earlier.
            playPerson =
                    new ChooseInfo(voiceInfoList.get(0).getItemName(), voiceInfoList.get(0).getItemId(), voiceInfoList.get(0).getItemValue());
            tvAudioPerson.setText(playPerson.getName());
        }
    }

    @Override
    public void pushPlayResult(String operationId) {

    }

    @Override
    public void pushStopPlayResult() {
        // Guarded so the icon reset, the stop event and the toast happen once per stop, even if
        // stop arrives both from the presenter and from a socket message.
        if (playStatus != PlayStatus.STOP) {
            playStatus = PlayStatus.STOP;
            AnimationDrawable drawable = (AnimationDrawable) ivPlayAnim.getDrawable();
            drawable.stop();
            ivPlay.setImageResource(R.drawable.ic_broadcast_play);
            EventBus.getDefault().post(new StopPlayTextEvent(playTextInfo));
            T.s(R.string.str_stop_play);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent (for example when the chooser was closed without a result) leaves the
        // previous selection unchanged.
        if (data != null && requestCode == CHOOSE_DEVICE) {
            // The lists are replaced with those returned by the chooser, not merged into the old
            // ones.
            deviceInfoList.clear();
            deviceInfoList = data.getParcelableArrayListExtra("extra_data");
            deviceGroupInfoList = data.getParcelableArrayListExtra("code");
            if (deviceGroupInfoList.size() > 0 && deviceInfoList.size() > 0) {
                tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num), deviceGroupInfoList.size(), deviceInfoList.size()));
            } else if (deviceGroupInfoList.size() > 0) {
                tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num_area), deviceGroupInfoList.size()));
            } else if (deviceInfoList.size() > 0) {
                tvDeviceNum.setText(String.format(getString(R.string.str_format_device_num_device), deviceInfoList.size()));
            }
            if (deviceInfoList == null) return;
            // Rebuilt from scratch: an empty device list leaves deviceIds null. Devices 12 and 34
            // give "12,34".
            deviceIds = null;
            for (DeviceInfo deviceInfo : deviceInfoList) {
                if (deviceIds == null) {
                    deviceIds = new StringBuilder();
                    deviceIds.append(deviceInfo.getDeviceId());
                } else {
                    deviceIds.append(",").append(deviceInfo.getDeviceId());
                }
            }
            if (deviceGroupInfoList == null) return;
            // Rebuilt the same way from the group codes; with no groups, codes stays null.
            codes = null;
            for (DeviceGroupInfo group : deviceGroupInfoList) {
                if (codes == null) {
                    codes = new StringBuilder();
                    codes.append(group.getCode());
                } else {
                    codes.append(",").append(group.getCode());
                }
            }
        }


    }

}
