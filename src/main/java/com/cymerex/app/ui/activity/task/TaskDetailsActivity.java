/*
 * An Android screen that shows one task's details and lets its owner edit, delete, start or stop
 * the task. initView reads the task id, an ownership flag and a list position from the intent
 * extras, registers on EventBus and asks TaskDetailsPresenter for the details. The presenter
 * answers through taskDetails, which hands the result to upDataUi to cache it and fill the views.
 * The cached taskDetailsInfo holds the run status that the start/stop button reflects; presenter
 * callbacks and socket messages update both together. The EventBus registration made in initView
 * is released in onDestroy.
 */
package com.cymerex.app.ui.activity.task;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cymerex.app.R;
import com.cymerex.app.event.DelTaskInfoEvent;
import com.cymerex.app.event.SocketMsgReponseEvent;
import com.cymerex.app.event.UpTaskInfoEvent;
import com.cymerex.app.mvp.contract.task.TaskDetailsContact;
import com.cymerex.app.mvp.model.MenuInfo;
import com.cymerex.app.mvp.model.TaskDetailsInfo;
import com.cymerex.app.mvp.presenter.task.TaskDetailsPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.utils.T;
import com.cymerex.app.utils.Utils;
import com.warkiz.widget.IndicatorSeekBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskDetailsActivity extends BaseActivity implements TaskDetailsContact.View {

    @BindView(R.id.layout_task_name)
    LinearLayout layoutTaskName;
    @BindView(R.id.layout_cycle_date)
    LinearLayout layoutCycleDate;
    @BindView(R.id.layout_start_time)
    LinearLayout layoutStartTime;
    @BindView(R.id.layout_end_time)
    LinearLayout layoutEndTime;
    @BindView(R.id.layout_play_type)
    LinearLayout layoutPlayType;
    @BindView(R.id.layout_play_context)
    LinearLayout layoutPlayContext;
    @BindView(R.id.layout_play_num)
    LinearLayout layoutPlayNum;
    @BindView(R.id.seek_bar_volume)
    IndicatorSeekBar seekBarVolume;
    @BindView(R.id.tool_left)
    ImageView toolLeft;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.tool_right)
    ImageView toolRight;
    @BindView(R.id.tv_task_name)
    TextView tvTaskName;
    @BindView(R.id.tv_cycle_date)
    TextView tvCycleDate;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_play_type)
    TextView tvPlayType;
    @BindView(R.id.tv_play_context)
    TextView tvPlayContext;
    @BindView(R.id.tv_play_num)
    TextView tvPlayNum;
    @BindView(R.id.tv_task_volume)
    TextView tvTaskVolume;
    @BindView(R.id.tv_task_type)
    TextView tvTaskType;
    @BindView(R.id.layout_task_start)
    LinearLayout layoutTaskStart;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_device_area_group)
    TextView tvDeviceAreaGroup;
    @BindView(R.id.btn_task_start)
    Button btnTaskStart;
    @BindView(R.id.layout_task_volume)
    LinearLayout layoutTaskVolume;
    @BindView(R.id.layout_refresh)
    SwipeRefreshLayout layoutRefresh;
    @BindView(R.id.tv_play_context_type)
    TextView tvPlayContextType;
    @BindView(R.id.layout_broadcast_range)
    LinearLayout layoutBroadcastRange;
    @BindView(R.id.tv_broadcast_range)
    TextView tvBroadcastRange;
    @BindView(R.id.layout_task_type)
    LinearLayout layoutTaskType;
    @BindView(R.id.tv_play_mode)
    TextView tvPlayMode;

    /**
     * Read from the "extra_data_id" extra; keeps its default 0 when the intent has no extras, and
     * every reload and start/stop/delete request uses it.
     */
    private int taskId;
    /**
     * Gates edit, delete, start and stop: when false those actions only show a toast and send no
     * request.
     */
    private boolean isCurrentUser;
    /**
     * Created with this activity as its view, so results come back through the
     * TaskDetailsContact.View callbacks below.
     */
    private TaskDetailsPresenter presenter = new TaskDetailsPresenter(this);
    /**
     * Null until the first details arrive; the event handlers, the start button and
     * deleteTaskResult check it before use.
     */
    private TaskDetailsInfo taskDetailsInfo;
    /**
     * Position of this task in the calling list; it is matched against UpTaskInfoEvent, forwarded
     * to the edit screen and sent back in DelTaskInfoEvent.
     */
    private int position;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so this finished screen no longer receives
        // task or socket events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads only when the event carries this screen's position and details were already loaded;
     * for example, an event with position 3 on a screen opened at position 3 refetches taskId,
     * while any other position is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpTaskInfoEvent event) {
        if (position == event.position && taskDetailsInfo != null) {
            presenter.getTaskDetails(taskId);
        }
    }

    /**
     * Expects event.msg to be a JSON object with a string "socketType". Only "taskStatus" messages
     * whose taskId matches the loaded task are handled. Status 1 switches the button to stop; any
     * other value switches it to start and stores status 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SocketMsgReponseEvent event) {
        JsonParser parser = new JsonParser();
        JsonObject element = parser.parse(event.msg).getAsJsonObject();
        String type = element.get("socketType").getAsString();
        if ("taskStatus".equals(type)) {
            int taskStatus = element.get("taskStatus").getAsInt();
            // This local shadows the taskId field and holds the id taken from the message.
            int taskId = element.get("taskId").getAsInt();
            if (taskDetailsInfo != null && taskId == taskDetailsInfo.getTaskId()) {
                if (taskStatus == 1) {
                    btnTaskStart.setBackgroundResource(R.drawable.ripple_btn_orange);
                    btnTaskStart.setText(getString(R.string.str_stop_task));
                    layoutTaskStart.setVisibility(View.VISIBLE);
                    taskDetailsInfo.setTaskStatus(1);
                } else {
                    btnTaskStart.setBackgroundResource(R.drawable.ripple_login_btn);
                    btnTaskStart.setText(getString(R.string.str_start_task));
                    layoutTaskStart.setVisibility(View.VISIBLE);
                    taskDetailsInfo.setTaskStatus(0);
                }
            }
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_task_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration happens here rather than in onCreate, so events arriving before initView
        // runs are not delivered.
        EventBus.getDefault().register(this);
        toolTitle.setText(getString(R.string.str_task_details));
        toolRight.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            taskId = bundle.getInt("extra_data_id");
            isCurrentUser = bundle.getBoolean("extra_data");
            position = bundle.getInt("extra_position");
            // Shows the swipe spinner for the first load; upDataUi or disProgress turns it off.
            layoutRefresh.setRefreshing(true);
            presenter.getTaskDetails(taskId);
        }
        addMenu();
        layoutRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        // Pull-to-refresh repeats the same details request with the stored taskId.
        layoutRefresh.setOnRefreshListener(() -> presenter.getTaskDetails(taskId));
    }

    /**
     * The order in which items are added fixes the indexes used in onMenuItemClick: 0 is edit and
     * 1 is delete.
     */
    private void addMenu() {
        List<MenuInfo> infos = new ArrayList<>();
        MenuInfo item = new MenuInfo(R.drawable.btn_more_edit, getString(R.string.str_edit_task));
        infos.add(item);
        item = new MenuInfo(R.drawable.btn_more_delete, getString(R.string.str_delete_task));
        infos.add(item);
        createMenu(infos, toolRight);
    }

    /**
     * Fills every section from info and caches it as taskDetailsInfo, so later status changes edit
     * this same object. Views whose case does not match keep their previous text.
     */
    private void upDataUi(TaskDetailsInfo info) {
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(false);
        }
        taskDetailsInfo = info;
        tvTaskName.setText(info.getTaskName());
        // Task type 1 is daily, 2 is weekly, and any other value is shown as a one-time task.
        if (info.getTaskType() == 1) {
            tvTaskType.setText(getString(R.string.str_daily_task));
            tvCycleDate.setText(getString(R.string.str_daily));
        } else if (info.getTaskType() == 2) {
            tvTaskType.setText(getString(R.string.str_weekly_task));
            // Playset is a comma-separated list of day numbers. For example, "1,3" becomes
            // getWeek(1) + "," + getWeek(3). A non-numeric entry makes Integer.parseInt throw.
            String[] strs = "".equals(info.getPlayset()) ? new String[0] : info.getPlayset().split(",");
            StringBuilder builder = null;
            for (String str : strs) {
                if (builder == null) {
                    builder = new StringBuilder();
                    builder.append(Utils.getWeek(Integer.parseInt(str)));
                } else {
                    builder.append(",");
                    builder.append(Utils.getWeek(Integer.parseInt(str)));
                }
            }
            // An empty playset yields no entries, so builder stays null and the cycle text is left
            // unchanged.
            if (builder != null) {
                tvCycleDate.setText(builder);
            }

        } else {
            tvTaskType.setText(getString(R.string.str_one_time_task));
            tvCycleDate.setText(getString(R.string.str_one_time));
        }
        tvStartTime.setText(info.getStartTime());
        tvEndTime.setText(info.getEndTime());
        seekBarVolume.setProgress(info.getPlayVolume());
        tvTaskVolume.setText(String.valueOf(info.getPlayVolume()));
        // Reset before the switch because source type 4 hides this row; without it, a reload of a
        // different type would keep it hidden.
        layoutPlayNum.setVisibility(View.VISIBLE);
        // Source types handled are 1 text, 2 music, 4 broadcast and 5 record; any other value
        // leaves the play type and content views untouched.
        switch (info.getSourceType()) {
            case 1:
                tvPlayType.setText(getString(R.string.str_text_play));
                tvPlayContextType.setText(getString(R.string.str_text_content));
                // Each comma-separated name goes on its own line, so "a,b" renders as "a\nb\n".
                StringBuilder builder = new StringBuilder();
                if (info.getSourceNames() != null) {
                    String[] sourceNames = info.getSourceNames().split(",");
                    for (String str: sourceNames) {
                        builder.append(str);
                        builder.append("\n");
                    }
                }
                tvPlayContext.setText(builder.toString());
                tvPlayNum.setText(String.valueOf(info.getPlayCount()));
                break;
            case 2:
                tvPlayType.setText(getString(R.string.str_music_play));
                tvPlayContextType.setText(getString(R.string.str_music));
                builder = new StringBuilder();
                if (info.getSourceNames() != null) {
                    String[] sourceNames = info.getSourceNames().split(",");
                    for (String str: sourceNames) {
                        builder.append(str);
                        builder.append("\n");
                    }
                }
                tvPlayContext.setText(builder.toString());
                // For music and recordings the play-count row shows the play mode instead: 1 is in
                // order, anything else is loop.
                if (info.getPlayMode() == 1) {
                    tvPlayNum.setText(getString(R.string.str_play_in_order));
                } else {
                    tvPlayNum.setText(getString(R.string.str_loop_play));
                }
                break;
            case 4:
                tvPlayType.setText(getString(R.string.str_broadcast_play));
                tvPlayContextType.setText(getString(R.string.str_broadcast_channel));
                // Only the first comma-separated name is shown as the broadcast channel.
                if (info.getSourceNames() != null) {
                    String[] sourceNames = info.getSourceNames().split(",");
                    if (sourceNames.length > 0) {
                        tvPlayContext.setText(sourceNames[0]);
                    }
                }
                // The play count row is hidden here. It is made visible again before the switch on
                // each load.
                layoutPlayNum.setVisibility(View.GONE);
                break;
            case 5:
                tvPlayType.setText(getString(R.string.str_record_play));
                tvPlayContextType.setText(getString(R.string.str_record));
                builder = new StringBuilder();
                if (info.getSourceNames() != null) {
                    String[] sourceNames = info.getSourceNames().split(",");
                    for (String str: sourceNames) {
                        builder.append(str);
                        builder.append("\n");
                    }
                }
                tvPlayContext.setText(builder.toString());
                if (info.getPlayMode() == 1) {
                    tvPlayNum.setText(getString(R.string.str_play_in_order));
                } else {
                    tvPlayNum.setText(getString(R.string.str_loop_play));
                }
                break;
        }
        // With both groups and terminals present, the format receives the group count and the
        // terminal list size. With groups only, the group count is used. Otherwise
        // getTerminalCount is used. When none of these apply, the previous text stays.
        if (info.getTerminalGroupList() != null && info.getTerminalGroupList().size() > 0 &&
                info.getTerminalList() != null && info.getTerminalList().size() > 0) {
            tvBroadcastRange.setText(String.format(getString(R.string.str_format_broadcast_range),
                    info.getTerminalGroupList().size(), info.getTerminalList().size()));
        } else if (info.getTerminalGroupList() != null && info.getTerminalGroupList().size() > 0) {
            tvBroadcastRange.setText(String.format(getString(R.string.str_format_broadcast_area),
                    info.getTerminalGroupList().size()));
        } else if (info.getTerminalList() != null && info.getTerminalCount() > 0) {
            tvBroadcastRange.setText(String.format(getString(R.string.str_format_broadcast_device),
                    info.getTerminalCount()));
        }

        // Lists group names and then terminal names one per line; a null list leaves its view's
        // text unchanged.
        StringBuilder builder = new StringBuilder();
        if (info.getTerminalGroupList() != null && !info.getTerminalGroupList().equals("")) {
            for (TaskDetailsInfo.TerminalGroupListBean bean: info.getTerminalGroupList()) {
                builder.append(bean.getTerminalGroupName());
                builder.append("\n");
            }
            tvDeviceAreaGroup.setText(builder.toString());
        }
        builder = new StringBuilder();
        if (info.getTerminalList() != null && !info.getTerminalList().equals("")) {
            for (TaskDetailsInfo.TerminalListBean bean: info.getTerminalList()) {
                builder.append(bean.getTerminalName());
                builder.append("\n");
            }
            tvDeviceName.setText(builder.toString());
        }
        // Status 0 offers start and 1 offers stop. Any other status hides the start row and shows
        // a grey expired label on the button.
        int taskStatus = info.getTaskStatus();
        if (taskStatus == 0) {
            btnTaskStart.setBackgroundResource(R.drawable.ripple_login_btn);
            btnTaskStart.setText(getString(R.string.str_start_task));
            layoutTaskStart.setVisibility(View.VISIBLE);
        } else if (taskStatus == 1) {
            btnTaskStart.setBackgroundResource(R.drawable.ripple_btn_orange);
            btnTaskStart.setText(getString(R.string.str_stop_task));
            layoutTaskStart.setVisibility(View.VISIBLE);
        } else {
            layoutTaskStart.setVisibility(View.GONE);
            btnTaskStart.setBackgroundResource(R.drawable.shape_btn_gary);
            btnTaskStart.setText(getString(R.string.str_expired));
        }
        btnTaskStart.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMenuItemClick(int position) {
        // The base handler runs first; this override only adds the edit and delete actions by
        // index.
        super.onMenuItemClick(position);
        if (position == 0) {
            if (!isCurrentUser) {
                T.s(R.string.str_can_t_perform_other_people_s_tasks);
                return;
            }
            // Uses the same extra keys that initView reads, with the ownership flag set to true,
            // since only an owner gets this far.
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_data", true);
            bundle.putInt("extra_data_id", taskId);
            bundle.putInt("extra_position", this.position);
            openActivity(EditTaskActivity.class, bundle);
        } else if (position == 1) {
            if (!isCurrentUser) {
                T.s(R.string.str_can_t_perform_other_people_s_tasks);
                return;
            }
            // On success the presenter calls deleteTaskResult.
            presenter.deleteTask(this, taskId);
        }
    }

    @OnClick({R.id.tool_left, R.id.tool_right, R.id.btn_task_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tool_left:
                finish();
                break;
            case R.id.tool_right:
                // pop is not defined in this file.
                pop.show();
                break;
            case R.id.btn_task_start:
                // Ignored until details have loaded, because the current status decides which
                // request to send.
                if (taskDetailsInfo == null) {
                    return;
                }
                if (!isCurrentUser) {
                    T.s(R.string.str_can_t_perform_other_people_s_tasks);
                    return;
                }
                // Status 1 means running, so the button stops the task. Status 0 or an expired
                // status sends a start request with a fresh operation id.
                if (taskDetailsInfo.getTaskStatus() == 1) {
                    presenter.stopTask(taskDetailsInfo.getTaskId());
                } else {
                    String opeationId = Utils.getOperationId();
                    presenter.startTask(taskDetailsInfo.getTaskId(), opeationId);
                }
                break;
        }
    }

    /**
     * Presenter callback for getTaskDetails, used by the first load, pull-to-refresh and
     * UpTaskInfoEvent reloads.
     */
    @Override
    public void taskDetails(TaskDetailsInfo info) {
        upDataUi(info);
    }

    /**
     * Sets the same button state and status 1 as the socket handler does. taskDetailsInfo is
     * non-null here because the start request is sent only after the null check in onViewClicked.
     */
    @Override
    public void startTaskSuccess() {
        btnTaskStart.setBackgroundResource(R.drawable.ripple_btn_orange);
        btnTaskStart.setText(getString(R.string.str_stop_task));
        layoutTaskStart.setVisibility(View.VISIBLE);
        taskDetailsInfo.setTaskStatus(1);
        T.s(R.string.str_start_task_success);
    }

    /**
     * Mirror of startTaskSuccess for status 0.
     */
    @Override
    public void stopTaskSuccess() {
        btnTaskStart.setBackgroundResource(R.drawable.ripple_login_btn);
        btnTaskStart.setText(getString(R.string.str_start_task));
        layoutTaskStart.setVisibility(View.VISIBLE);
        taskDetailsInfo.setTaskStatus(0);
        T.s(R.string.str_stop_task_success);
    }

    /**
     * Posts DelTaskInfoEvent with the task id and list position so subscribers can remove the
     * entry. The event is skipped if details never loaded, but the screen closes either way.
     */
    @Override
    public void deleteTaskResult() {
        T.s(getString(R.string.str_task_delete_success));
        if (taskDetailsInfo != null) {
            EventBus.getDefault().post(new DelTaskInfoEvent(taskDetailsInfo.getTaskId(), position));
        }
        finish();
    }

    @Override
    public void showProgress() {
        // Shows the base class's progress dialog for start, stop or delete requests.
        showProgressDialog(false);
    }

    @Override
    public void disProgress() {
        // Also stops the swipe spinner, since loads started from initView or pull-to-refresh show
        // it, and the view may be unbound.
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(false);
        }
        dismissProgressDialog();
    }

    /**
     * Backing out of the progress dialog cancels the presenter's pending request, so its callback
     * does not arrive later.
     */
    @Override
    protected void onProDialogBack() {
        super.onProDialogBack();
        presenter.cancelRequest();
    }
}
