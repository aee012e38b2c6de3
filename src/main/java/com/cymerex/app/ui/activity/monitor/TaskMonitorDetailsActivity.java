/*
 * Shows one monitored task handed in through intent extras, and lets the user turn its monitoring
 * on or off or stop the task. The screen does no work itself: it posts a request event on EventBus
 * and reacts to result events delivered on the main thread. taskMonitorStatus mirrors the
 * start/stop button's style and text. Turning monitoring on waits for a StartMonitorStatusEvent
 * before flipping that state. Turning it off flips the state at once. Registration happens in
 * initView and unregistration in onDestroy, so result events reach only a live screen.
 */
package com.cymerex.app.ui.activity.monitor;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.R;
import com.cymerex.app.event.StartMonitorStatusEvent;
import com.cymerex.app.event.StartOrStopMonitorEvent;
import com.cymerex.app.event.StopMonitorTaskEvent;
import com.cymerex.app.event.StopMonitorTaskSuccessEvent;
import com.cymerex.app.mvp.model.TaskMonitorInfo;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.utils.T;
import com.warkiz.widget.IndicatorSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskMonitorDetailsActivity extends BaseActivity {


    @BindView(R.id.tool_left)
    ImageView toolLeft;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.tool_right)
    ImageView toolRight;
    @BindView(R.id.tv_task_name)
    TextView tvTaskName;
    @BindView(R.id.layout_task_name)
    LinearLayout layoutTaskName;
    @BindView(R.id.tv_task_type)
    TextView tvTaskType;
    @BindView(R.id.layout_task_type)
    LinearLayout layoutTaskType;
    @BindView(R.id.tv_cycle_date)
    TextView tvCycleDate;
    @BindView(R.id.layout_cycle_date)
    LinearLayout layoutCycleDate;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.layout_start_time)
    LinearLayout layoutStartTime;
    @BindView(R.id.seek_bar_volume)
    IndicatorSeekBar seekBarVolume;
    @BindView(R.id.tv_task_volume)
    TextView tvTaskVolume;
    @BindView(R.id.layout_task_volume)
    LinearLayout layoutTaskVolume;
    @BindView(R.id.tv_play_type)
    TextView tvPlayType;
    @BindView(R.id.layout_play_type)
    LinearLayout layoutPlayType;
    @BindView(R.id.tv_play_context_type)
    TextView tvPlayContextType;
    @BindView(R.id.tv_play_context)
    TextView tvPlayContext;
    @BindView(R.id.layout_play_context)
    LinearLayout layoutPlayContext;
    @BindView(R.id.tv_play_num)
    TextView tvPlayNum;
    @BindView(R.id.layout_play_num)
    LinearLayout layoutPlayNum;
    @BindView(R.id.tv_broadcast_range)
    TextView tvBroadcastRange;
    @BindView(R.id.layout_broadcast_range)
    LinearLayout layoutBroadcastRange;
    @BindView(R.id.tv_device_area_group)
    TextView tvDeviceAreaGroup;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.btn_task_start)
    Button btnTaskStart;
    @BindView(R.id.tv_play_mode)
    TextView tvPlayMode;
    @BindView(R.id.layout_task_start)
    LinearLayout layoutTaskStart;
    /**
     * Stays null when the intent has no extras; the stop-task click checks for this, the start
     * click does not.
     */
    private TaskMonitorInfo taskMonitorInfo;
    /**
     * true means monitoring is on and the button offers to stop it.
     */
    private boolean taskMonitorStatus;
    private int playPosition;
    /**
     * Starts at 0, so the first toggle always passes the 1500 ms check, since the current time
     * minus 0 exceeds 1500.
     */
    private long lastClickTime=0;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_task_monitor_details;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopMonitorTaskSuccessEvent successEvent){
        if(successEvent.isSuccess){
            this.dismissProgressDialog();
            this.finish();
        }else{
            this.dismissProgressDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartMonitorStatusEvent startMonitorStatusEvent){
        // The dialog is dismissed whatever the outcome; the state and button flip only on success,
        // so a failed start leaves the button offering to start.
        this.dismissProgressDialog();
        //操作成功，切换监控状态和按钮样式
        if(startMonitorStatusEvent.isSuccess){
            taskMonitorStatus = !taskMonitorStatus;
            if(taskMonitorStatus){
                btnTaskStart.setBackgroundResource(R.drawable.ripple_btn_orange);
                btnTaskStart.setText(getString(R.string.str_stop_monitor));
            }else{
                btnTaskStart.setBackgroundResource(R.drawable.ripple_login_btn);
                btnTaskStart.setText(getString(R.string.str_start_monitor));
            }
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        toolTitle.setText(R.string.str_task_monitor_details);

        //接收传递过来的数据
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is filled in and the button keeps the style set in its layout.
        if(bundle!=null){
            taskMonitorInfo = (TaskMonitorInfo) bundle.getSerializable("extra_data");
            taskMonitorStatus = bundle.getBoolean("task_monitor_status");
            playPosition = bundle.getInt("extra_position");

            // The initial button style and text follow the status that was passed in, and later
            // toggles use the same two resource pairs.
            if(taskMonitorStatus){
                btnTaskStart.setBackgroundResource(R.drawable.ripple_btn_orange);
                btnTaskStart.setText(getString(R.string.str_stop_monitor));
            }else{
                btnTaskStart.setBackgroundResource(R.drawable.ripple_login_btn);
                btnTaskStart.setText(getString(R.string.str_start_monitor));
            }


            tvTaskName.setText(taskMonitorInfo.getTaskName());
            tvTaskType.setText(taskMonitorInfo.getPlayName());
            tvStartTime.setText(taskMonitorInfo.getStartTime());

            //播放内容
            StringBuilder stringBuilder = null;
            // Joins comma-separated source names with newlines, with no leading or trailing
            // newline: "a,b,c" shows as "a\nb\nc". The null check on the builder is what keeps the
            // first name from getting a separator.
            if(taskMonitorInfo.getSourceName()!=null&&!taskMonitorInfo.getSourceName().equals("")){
                String [] sourceNames = taskMonitorInfo.getSourceName().split(",");
                for (String sourceName : sourceNames) {
                    if(stringBuilder==null){
                        stringBuilder = new StringBuilder();
                        stringBuilder.append(sourceName);
                    }else{
                        stringBuilder.append("\n").append(sourceName);
                    }
                }
                if(stringBuilder!=null){
                    tvPlayContext.setText(stringBuilder.toString());
                }
            }
            //如果是TTS播放类型的内容
            if(taskMonitorInfo.getPlayType()==1){
                tvPlayContext.setText(taskMonitorInfo.getTextContent());
            }
            StringBuilder stringBuilderAreaGroup = new StringBuilder();
            //播放区域
            if(taskMonitorInfo.getPlayArea()!=null&&!taskMonitorInfo.getPlayArea().equals("")){
                String[] areaGroupArray = taskMonitorInfo.getPlayArea().split(",");
                for (String s : areaGroupArray) {
                    stringBuilderAreaGroup.append(s).append("\n");
                }
                tvDeviceAreaGroup.setText(stringBuilderAreaGroup.toString());
            }

            StringBuilder stringBuilderTerminalName = new StringBuilder();
            //终端设备
            if(taskMonitorInfo.getPlayCode()!=null&&!taskMonitorInfo.getPlayCode().equals("")){
                String[] terminalNameArray = taskMonitorInfo.getPlayCode().split(",");
                for (String s : terminalNameArray) {
                    stringBuilderTerminalName.append(s).append("\n");
                }
                tvDeviceName.setText(stringBuilderTerminalName.toString());
            }

        }

    }

    /**
     * A single handler serves the back icon, the toggle button and the stop button, switching on
     * the view id.
     */
    @OnClick({R.id.tool_left, R.id.btn_task_start,R.id.btn_stop_task})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tool_left:
                this.finish();
                break;
            //开启监控任务
            case R.id.btn_task_start:
                // lastClickTime is updated only when a click is accepted. With an accepted click
                // at 10000 ms, a click at 11200 (1200 ms later) shows the toast, and one at 11600
                // (1600 ms later) is accepted.
                if (System.currentTimeMillis() - lastClickTime > 1500) {
                    //1、改变当前按钮的状态
                    EventBus.getDefault().post(new StartOrStopMonitorEvent(!taskMonitorStatus, taskMonitorInfo.getOperationId()));
                    // Turning monitoring on shows a dialog and leaves the state to the
                    // StartMonitorStatusEvent handler. Turning it off resets the state and button
                    // here, with no dialog and no wait for an event.
                    if(!taskMonitorStatus){
                        showProgressDialog(false);
                    }else{
                        //如果是关闭状态,则为成功，因此不需要等待二次改变状态
                        taskMonitorStatus = !taskMonitorStatus;
                        btnTaskStart.setBackgroundResource(R.drawable.ripple_login_btn);
                        btnTaskStart.setText(getString(R.string.str_start_monitor));
                    }

                    lastClickTime=System.currentTimeMillis();
                }else{
                    T.s(getString(R.string.ste_the_operation_is_too_frequent));
                }


                break;
                case R.id.btn_stop_task:
                    // The dialog shown here is dismissed by the StopMonitorTaskSuccessEvent
                    // handler, which also closes the screen on success.
                    if(taskMonitorInfo!=null){
                        this.showProgressDialog(false);
                        EventBus.getDefault().post(new StopMonitorTaskEvent(taskMonitorInfo));
                    }
                    break;

        }
    }
}
