/*
 * Creates a new play task or edits an existing one, keeping every choice in one TaskDetailsInfo
 * that is saved through EditTaskPresenter. In edit mode the screen first asks the presenter for
 * the task's details, and the reply comes back through taskDetails into upDataUi; in add mode
 * initView builds a task with default values. Clicks, dialogs and the time pickers write into
 * taskInfo directly, while the chooser screens return through onActivityResult and are told apart
 * by request code. sourceType is the active content tab and contentSourceType is the kind the
 * chosen content ids belong to; checkTitleStatus keeps the two in step. A successful save posts an
 * EventBus event and closes the screen.
 */
package com.cymerex.app.ui.activity.task;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.event.AddTaskSuccessEvent;
import com.cymerex.app.event.UpTaskInfoEvent;
import com.cymerex.app.mvp.contract.OnInputDialogClickListener;
import com.cymerex.app.mvp.contract.task.EditTaskContact;
import com.cymerex.app.mvp.model.ChooseInfo;
import com.cymerex.app.mvp.model.DeviceGroupInfo;
import com.cymerex.app.mvp.model.DeviceInfo;
import com.cymerex.app.mvp.model.PlanDetailsInfo;
import com.cymerex.app.mvp.model.PlanInfo;
import com.cymerex.app.mvp.model.SecondNode;
import com.cymerex.app.mvp.model.TaskDetailsInfo;
import com.cymerex.app.mvp.presenter.task.EditTaskPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.activity.choose.ChooseDeviceActivity;
import com.cymerex.app.ui.activity.choose.ChooseFmActivity;
import com.cymerex.app.ui.activity.choose.ChoosePlanActivity;
import com.cymerex.app.ui.activity.choose.ChooseSoundActivity;
import com.cymerex.app.utils.DateUtils;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.T;
import com.cymerex.app.utils.Utils;
import com.cymerex.app.view.AbstractChooseDialog;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑/添加任务
 */
public class EditTaskActivity extends BaseActivity implements EditTaskContact.View {

    /**
     * The views below are bound by Butter Knife to ids in activity_edit_task; the click handler
     * further down is wired to several of the same ids.
     */
    @BindView(R.id.tool_left)
    ImageView toolLeft;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.tool_right)
    ImageView toolRight;
    @BindView(R.id.layout_refresh)
    SwipeRefreshLayout layoutRefresh;
    @BindView(R.id.tv_plan_name)
    TextView tvPlanName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_task_type)
    TextView tvTaskType;
    @BindView(R.id.tv_cycle_date)
    TextView tvCycleDate;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_task_volume)
    TextView tvTaskVolume;
    @BindView(R.id.tv_title_text)
    TextView tvTitleText;
    @BindView(R.id.tv_title_music)
    TextView tvTitleMusic;
    @BindView(R.id.tv_title_broadcast)
    TextView tvTitleBroadcast;
    @BindView(R.id.tv_title_recording)
    TextView tvTitleRecording;
    @BindView(R.id.tv_play_context_type)
    TextView tvPlayContextType;
    @BindView(R.id.tv_play_num)
    TextView tvPlayNum;
    @BindView(R.id.tv_play_num_add)
    TextView tvPlayNumAdd;
    @BindView(R.id.tv_play_num_less)
    TextView tvPlayNumLess;
    @BindView(R.id.tv_music_play_type)
    TextView tvMusicPlayType;
    @BindView(R.id.tv_broadcast_range)
    TextView tvBroadcastRange;
    @BindView(R.id.tv_play_context)
    TextView tvPlayContext;
    @BindView(R.id.btn_task_save)
    Button btnTaskSave;
    @BindView(R.id.seek_bar_volume)
    IndicatorSeekBar seekBarVolume;
    @BindView(R.id.view_title_text)
    View viewTitleText;
    @BindView(R.id.view_title_music)
    View viewTitleMusic;
    @BindView(R.id.view_title_broadcast)
    View viewTitleBroadcast;
    @BindView(R.id.view_title_recording)
    View viewTitleRecording;
    @BindView(R.id.layout_task_plan)
    LinearLayout layoutTaskPlan;
    @BindView(R.id.layout_task_name)
    LinearLayout layoutTaskName;
    @BindView(R.id.layout_task_type)
    LinearLayout layoutTaskType;
    @BindView(R.id.layout_cycle_date)
    LinearLayout layoutCycleDate;
    @BindView(R.id.layout_start_time)
    LinearLayout layoutStartTime;
    @BindView(R.id.layout_end_time)
    LinearLayout layoutEndTime;
    @BindView(R.id.layout_title_text)
    LinearLayout layoutTitleText;
    @BindView(R.id.layout_title_music)
    LinearLayout layoutTitleMusic;
    @BindView(R.id.layout_title_broadcast)
    LinearLayout layoutTitleBroadcast;
    @BindView(R.id.layout_title_recording)
    LinearLayout layoutTitleRecording;
    @BindView(R.id.layout_play_num)
    LinearLayout layoutPlayNum;
    @BindView(R.id.layout_music_play_type)
    LinearLayout layoutMusicPlayType;
    @BindView(R.id.layout_broadcast_range)
    LinearLayout layoutBroadcastRange;
    @BindView(R.id.layout_play_context)
    LinearLayout layoutPlayContext;

    /**
     * Created together with the activity and given this view, so the presenter's callbacks
     * (taskDetails, editTaskSuccess, addTaskSuccess, showProgress, disProgress) arrive on this
     * class.
     */
    private EditTaskPresenter presenter = new EditTaskPresenter(this);

    /**
     * Request codes for openActivityForResult, matched again in onActivityResult to decide how to
     * read the returned intent.
     */
    private final int CHOOSE_PLAN = 1001;
    private final int CHOOSE_SOUND = 1002;
    private final int CHOOSE_MUSIC = 1003;
    private final int CHOOSE_TEXT = 1004;
    private final int CHOOSE_BROADCAST = 1005;
    private final int CHOOSE_RECORD = 1006;
    private final int CHOOSE_BROADCAST_RANGE = 1007;

    //是否是编辑
    private boolean isEdit = false;

    /**
     * Id of the task being edited, read from the launch extras in edit mode and used for both the
     * first load and pull-to-refresh.
     */
    private int id;
    //计划id
    private int planId;
    //位置
    private int position;
    //来源标识(1=纯文本朗播 2=音乐 4=广播 5=录音文件)
    private int sourceType = 1;
    // The source kind the chosen content ids belong to.
    private int contentSourceType = 1;

    /**
     * Stays null in edit mode until the details arrive, and stays null if the activity starts
     * without extras; onViewClicked ignores every click while it is null.
     */
    private TaskDetailsInfo taskInfo;

    //选择Dialog相关
    private List<ChooseInfo> taskTypeList = new ArrayList<>();
    /**
     * Rebuilt from string resources each time its dialog opens, so indexes returned by a dialog
     * always point into the list it was shown.
     */
    private List<ChooseInfo> cycleDateList = new ArrayList<>();
    private List<ChooseInfo> playTypeList = new ArrayList<>();

    //时间选择器
    private TimePickerView pvStartTime;
    /**
     * Both pickers stay null until initStartTime and initEndTime run, and they are rebuilt
     * whenever the task type changes, because the wheel columns depend on that type.
     */
    private TimePickerView pvEndTime;

    /**
     * Comma-joined terminal group codes, rebuilt from scratch on each broadcast-range result that
     * includes a group list.
     */
    private StringBuilder codes = null;

    /**
     * Cache of the chosen devices and groups handed to ChooseDeviceActivity. It is seeded from
     * taskInfo only while both lists are empty, and replaced by the lists each range result
     * returns.
     */
    private ArrayList<DeviceInfo> deviceInfoList = new ArrayList<>();
    private ArrayList<DeviceGroupInfo> deviceGroupInfoList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Nothing below this check runs without launch extras, so taskInfo stays null and the
        // screen ignores every click.
        super.initView(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isEdit = bundle.getBoolean("extra_data");
            // The refresh colour is set only inside this branch, so it applies in both add and
            // edit mode but not when there are no extras.
            layoutRefresh.setColorSchemeColors(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary));
            // The boolean under "extra_data" picks the mode; when the key is missing it reads as
            // false, so the screen opens in add mode.
            if (isEdit) {
                //编辑模式
                id = bundle.getInt("extra_data_id");
                // The list position is not used here; it is sent back in UpTaskInfoEvent after a
                // successful edit.
                position = bundle.getInt("extra_position");
                toolTitle.setText(getString(R.string.str_edit_task));
                //获取任务详情
                presenter.getTaskDetails(id);
            } else {
                //添加模式
                toolTitle.setText(R.string.str_add_task);
                //设置默认值
                taskInfo = new TaskDetailsInfo();
                // The default volume is whatever the seek bar shows at start, so the saved value
                // always matches the bar. The play count starts at 1 both in the model and in
                // tvPlayNum, because save reads the count back from that text.
                taskInfo.setPlayVolume(seekBarVolume.getProgress());
                taskInfo.setPlayCount(1);
                tvPlayNum.setText("1");
                taskInfo.setTaskType(1);
                tvTaskType.setText(getString(R.string.str_daily_task));
                tvCycleDate.setText(getString(R.string.str_daily));
                //播放顺序
                taskInfo.setPlayMode(1);
                tvMusicPlayType.setText(getString(R.string.str_play_in_order));
                // There is no stored task to reload in add mode, so pull-to-refresh is switched
                // off.
                layoutRefresh.setEnabled(false);
                //初始化选择器
                initStartTime();
                initEndTime();
                //如果传入计划信息更新
                if (bundle.getSerializable("extra_data_plan_info") != null) {
                    PlanDetailsInfo planInfo = (PlanDetailsInfo) bundle.getSerializable("extra_data_plan_info");
                    planId = planInfo.getTaskPlanId();
                    taskInfo.setTaskPlanId(planId);
                    tvPlanName.setText(planInfo.getTaskPlanName());
                }
            }
        }
        // This reloads the task by id. It matters only in edit mode, because refresh was disabled
        // above in add mode.
        layoutRefresh.setOnRefreshListener(() -> presenter.getTaskDetails(id));

        // The volume is written only when the finger lifts from the bar, not while it slides. The
        // null check covers drags made in edit mode before the details have loaded.
        seekBarVolume.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
                tvTaskVolume.setText(String.valueOf(seekBar.getProgress()));
                if (taskInfo != null) {
                    taskInfo.setPlayVolume(seekBar.getProgress());
                }
            }
        });
    }

    /**
     * 初始化开始选择器
     */
    private void initStartTime() {
        //时间选择器,一次性任务选择完整日期时间
        boolean[] type;
        // The six flags choose which wheel columns the picker shows: all six for a one-time task
        // (type 3), which the comment above ties to a full date and time, and only the last three
        // for daily and weekly tasks.
        if (taskInfo.getTaskType() == 3) {
            type = new boolean[]{true, true, true, true, true, true};
        } else {
            type = new boolean[]{false, false, false, true, true, true};
        }
        // The selection callback receives the view passed to show(), and onViewClicked always
        // passes tvStartTime, so the cast holds. The date format is chosen again at selection time
        // from the current task type: dateToStr for type 3 and dateToStrTime otherwise, so the
        // label and the stored start time always share a format.
        pvStartTime = new TimePickerBuilder(this, (date, v) -> {
            TextView tvTime = (TextView) v;
            if (taskInfo != null) {
                if (taskInfo.getTaskType() == 3) {
                    tvTime.setText(DateUtils.dateToStr(date));
                    taskInfo.setStartTime(DateUtils.dateToStr(date));
                } else {
                    tvTime.setText(DateUtils.dateToStrTime(date));
                    taskInfo.setStartTime(DateUtils.dateToStrTime(date));
                }
            }
        })
                .setTimeSelectChangeListener(date -> Log.i("pvTime", "onTimeSelectChanged"))
                .setType(type)
                .addOnCancelClickListener(view -> Log.i("pvTime", "onCancelClickListener"))
                .setSubmitText(getString(R.string.str_confirm))
                .setCancelText(getString(R.string.str_cancel))
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setCancelColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .setDecorView(((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)))
                .build();
    }

    /**
     * 初始化结束选择器
     */
    private void initEndTime() {
        //时间选择器,一次性任务选择完整日期时间
        boolean[] type;
        // Mirrors initStartTime for the end time: the same column rule by task type, with the
        // selection written to the label and to taskInfo.setEndTime.
        if (taskInfo.getTaskType() == 3) {
            type = new boolean[]{true, true, true, true, true, true};
        } else {
            type = new boolean[]{false, false, false, true, true, true};
        }
        // The view passed here is tvEndTime, from the end-time click.
        pvEndTime = new TimePickerBuilder(this, (date, v) -> {
            TextView tvTime = (TextView) v;
            if (taskInfo != null) {
                if (taskInfo.getTaskType() == 3) {
                    tvTime.setText(DateUtils.dateToStr(date));
                    taskInfo.setEndTime(DateUtils.dateToStr(date));
                } else {
                    tvTime.setText(DateUtils.dateToStrTime(date));
                    taskInfo.setEndTime(DateUtils.dateToStrTime(date));
                }
            }
        })
                .setTimeSelectChangeListener(date -> Log.i("pvTime", "onTimeSelectChanged"))
                .setType(type)
                .addOnCancelClickListener(view -> Log.i("pvTime", "onCancelClickListener"))
                .setSubmitText(getString(R.string.str_confirm))
                .setCancelText(getString(R.string.str_cancel))
                .setSubmitColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setCancelColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setItemVisibleCount(7)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .setDecorView(((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)))
                .build();
    }

    /**
     * 更新滑动条状态
     */
    private void checkTitleStatus() {
        // Every tab is reset first (black text, hidden underline), and then the tab that matches
        // sourceType is highlighted. A sourceType outside 1, 2, 4 and 5 leaves no tab highlighted.
        tvTitleMusic.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_black));
        tvTitleText.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_black));
        tvTitleBroadcast.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_black));
        tvTitleRecording.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_black));
        viewTitleMusic.setVisibility(View.INVISIBLE);
        viewTitleText.setVisibility(View.INVISIBLE);
        viewTitleBroadcast.setVisibility(View.INVISIBLE);
        viewTitleRecording.setVisibility(View.INVISIBLE);
        switch (sourceType) {
            case 1:
                tvTitleText.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary));
                viewTitleText.setVisibility(View.VISIBLE);
                tvPlayContextType.setText(getString(R.string.str_text_content));

                // The play count row appears only for text (1), and the play mode row only for
                // music (2) and recordings (5). Broadcast (4) shows neither row.
                layoutPlayNum.setVisibility(View.VISIBLE);
                layoutMusicPlayType.setVisibility(View.GONE);
                // Switching to a source kind other than the one the chosen content ids belong to
                // drops those ids and their label, so content picked for one kind is not
                // carried into another. The same rule repeats in every case below.
                if (taskInfo != null && contentSourceType != sourceType) {
                    contentSourceType = sourceType;
                    taskInfo.setSoundIds("");
                    tvPlayContext.setText("");
                }
                break;
            case 2:
                tvTitleMusic.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary));
                viewTitleMusic.setVisibility(View.VISIBLE);
                tvPlayContextType.setText(getString(R.string.str_music));

                layoutPlayNum.setVisibility(View.GONE);
                layoutMusicPlayType.setVisibility(View.VISIBLE);
                if (taskInfo != null && contentSourceType != sourceType) {
                    contentSourceType = sourceType;
                    taskInfo.setSoundIds("");
                    tvPlayContext.setText("");
                }
                break;
            case 4:
                tvTitleBroadcast.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary));
                viewTitleBroadcast.setVisibility(View.VISIBLE);
                tvPlayContextType.setText(getString(R.string.str_broadcast_channel));

                layoutPlayNum.setVisibility(View.GONE);
                layoutMusicPlayType.setVisibility(View.GONE);
                if (taskInfo != null && contentSourceType != sourceType) {
                    contentSourceType = sourceType;
                    taskInfo.setSoundIds("");
                    tvPlayContext.setText("");
                }
                break;
            case 5:
                tvTitleRecording.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary));
                viewTitleRecording.setVisibility(View.VISIBLE);
                tvPlayContextType.setText(getString(R.string.str_record));

                layoutPlayNum.setVisibility(View.GONE);
                layoutMusicPlayType.setVisibility(View.VISIBLE);
                if (taskInfo != null && contentSourceType != sourceType) {
                    contentSourceType = sourceType;
                    taskInfo.setSoundIds("");
                    tvPlayContext.setText("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 更新Ui
     *
     * @param info 任务数据
     */
    private void upDataUi(TaskDetailsInfo info) {
        // The loaded object replaces taskInfo outright, so every edit made afterwards changes the
        // presenter's result object, and refresh discards any unsaved changes.
        taskInfo = info;
        contentSourceType = info.getSourceType();
        if (info.getTaskPlanName() != null) {
            tvPlanName.setText(info.getTaskPlanName());
        }
        tvName.setText(info.getTaskName());
        // Task type 1 is daily and 2 is weekly. Any other value, 3 included, is shown as a
        // one-time task.
        if (info.getTaskType() == 1) {
            tvTaskType.setText(getString(R.string.str_daily_task));
            tvCycleDate.setText(getString(R.string.str_daily));
        } else if (info.getTaskType() == 2) {
            tvTaskType.setText(getString(R.string.str_weekly_task));
            tvCycleDate.setText("");
            // playset holds weekday numbers joined by commas, which Utils.getWeek turns into
            // names. For example, "1,3" becomes the two day names joined by a comma. An empty
            // playset gives no days, so the cycle label stays blank.
            String[] strings = "".equals(info.getPlayset()) ? new String[0] : info.getPlayset().split(",");
            StringBuilder builder = null;
            for (String string : strings) {
                if (builder == null) {
                    builder = new StringBuilder();
                    builder.append(Utils.getWeek(Integer.parseInt(string)));
                } else {
                    builder.append(",");
                    builder.append(Utils.getWeek(Integer.parseInt(string)));
                }
            }
            if (builder != null) {
                tvCycleDate.setText(builder);
            }
        } else {
            tvTaskType.setText(getString(R.string.str_one_time_task));
            tvCycleDate.setText(getString(R.string.str_one_time));
        }
        tvStartTime.setText(info.getStartTime());
        tvEndTime.setText(info.getEndTime());
        // The seek bar and its number label are set separately, because the seek listener only
        // updates the label when a touch ends.
        seekBarVolume.setProgress(info.getPlayVolume());
        tvTaskVolume.setText(String.valueOf(info.getPlayVolume()));
        // contentSourceType already holds the loaded source type at this point, so it matches
        // sourceType and checkTitleStatus keeps the loaded content ids. If the assignments at the
        // top of this method moved below this switch, the loaded ids would be cleared.
        sourceType = info.getSourceType();
        switch (sourceType) {
            case 1:
                sourceType = 1;
                checkTitleStatus();
                // The label shows how many comma-separated names the server sent; for example,
                // "a,b,c" is shown as 3 selected texts.
                String[] strings1 = info.getSourceNames().split(",");
                tvPlayContext.setText(String.format(getString(R.string.str_format_select_text), strings1.length));
                tvPlayNum.setText(String.valueOf(info.getPlayCount()));
                // Text and broadcast tasks have no play mode row, so the mode is forced to 1 (in
                // order) to keep the saved value fixed.
                taskInfo.setPlayMode(1);
                tvMusicPlayType.setText(getString(R.string.str_play_in_order));
                break;
            case 2:
                sourceType = 2;
                checkTitleStatus();
                String[] strings2 = info.getSourceNames().split(",");
                tvPlayContext.setText(String.format(getString(R.string.str_format_select_music), strings2.length));
                if (info.getPlayMode() == 1) {
                    tvMusicPlayType.setText(getString(R.string.str_play_in_order));
                } else {
                    tvMusicPlayType.setText(getString(R.string.str_loop_play));
                }
                break;
            case 4:
                sourceType = 4;
                checkTitleStatus();
                String[] strings3 = info.getSourceNames().split(",");
                // A broadcast task shows the first source name as is, instead of a count, matching
                // the single-station choice in onActivityResult.
                if (strings3.length > 0) {
                    tvPlayContext.setText(strings3[0]);
                }
                taskInfo.setPlayMode(1);
                tvMusicPlayType.setText(getString(R.string.str_play_in_order));
                break;
            case 5:
                sourceType = 5;
                checkTitleStatus();
                String[] strings4 = info.getSourceNames().split(",");
                tvPlayContext.setText(String.format(getString(R.string.str_format_select_record), strings4.length));
                if (info.getPlayMode() == 1) {
                    tvMusicPlayType.setText(getString(R.string.str_play_in_order));
                } else {
                    tvMusicPlayType.setText(getString(R.string.str_loop_play));
                }
                break;
            default:
                break;
        }
        //终端信息
        if (info.getTerminalGroupList() != null && info.getTerminalGroupList().size() > 0 && info.getTerminalList() != null && info.getTerminalList().size() > 0) {
            tvBroadcastRange.setText(String.format(getString(R.string.str_format_broadcast_range), info.getTerminalGroupList().size(), info.getTerminalList().size()));
        } else if (info.getTerminalGroupList() != null && info.getTerminalGroupList().size() > 0) {
            tvBroadcastRange.setText(String.format(getString(R.string.str_format_broadcast_area), info.getTerminalGroupList().size()));
        } else if (info.getTerminalList() != null && info.getTerminalCount() > 0) {
            tvBroadcastRange.setText(String.format(getString(R.string.str_format_broadcast_device), info.getTerminalCount()));
        }
        //初始化选择器
        initStartTime();
        initEndTime();
    }

    /**
     * 显示播放类型选择列表
     */
    private void showPlayTypeDialog() {
        // The two choices are id 1 (in order) and id 2 (loop). The entry whose id equals the
        // current play mode is marked and its index is preselected; if none matches, index 0 is
        // preselected.
        playTypeList.clear();
        playTypeList.add(new ChooseInfo(getString(R.string.str_play_in_order), 1));
        playTypeList.add(new ChooseInfo(getString(R.string.str_loop_play), 2));
        List<Integer> checkList = new ArrayList<>();
        if (taskInfo != null && taskInfo.getPlayMode() > 0) {
            int i = 0;
            for (ChooseInfo chooseInfo : playTypeList) {
                if (chooseInfo.getId() == taskInfo.getPlayMode()) {
                    chooseInfo.setCheck(true);
                    checkList.add(i);
                    break;
                }
                i++;
            }
        }
        if (checkList.size() == 0 && playTypeList.size() > 0) {
            checkList.add(0);
        }
        new AbstractChooseDialog(EditTaskActivity.this, getString(R.string.str_play_type), playTypeList, checkList, false) {
            @Override
            protected void confirm(List<Integer> list) {
                // Only the first returned index is read, so the task takes exactly one play mode.
                int type = playTypeList.get(list.get(0)).getId();
                taskInfo.setPlayMode(type);
                tvMusicPlayType.setText(playTypeList.get(list.get(0)).getName());
            }
        }.show();
    }

    /**
     * 显示日期选择列表
     */
    private void showCycleDateDialog() {
        // Weekday ids run from 1 (Monday) to 7 (Sunday) and sit at list index id - 1.
        cycleDateList.clear();
        cycleDateList.add(new ChooseInfo(getString(R.string.str_monday), 1));
        cycleDateList.add(new ChooseInfo(getString(R.string.str_tuesday), 2));
        cycleDateList.add(new ChooseInfo(getString(R.string.str_wednesday), 3));
        cycleDateList.add(new ChooseInfo(getString(R.string.str_thursday), 4));
        cycleDateList.add(new ChooseInfo(getString(R.string.str_friday), 5));
        cycleDateList.add(new ChooseInfo(getString(R.string.str_saturday), 6));
        cycleDateList.add(new ChooseInfo(getString(R.string.str_sunday), 7));
        List<Integer> checkList = new ArrayList<>();
        // Each stored weekday becomes a preselected index by subtracting one. For example, playset
        // "2,5" preselects indexes 1 and 4. A value of 0 or less is used as the index unchanged.
        if (!"".equals(taskInfo.getPlayset())) {
            String[] strings = taskInfo.getPlayset().split(",");
            for (String string : strings) {
                int id = Integer.parseInt(string);
                int index = Integer.parseInt(string);
                if (id > 0) {
                    index--;
                }
                checkList.add(index);
            }
        }
        // Unlike the other two dialogs, this one passes true as its last argument and reads every
        // returned index.
        new AbstractChooseDialog(EditTaskActivity.this, getString(R.string.str_cycle_date), cycleDateList, checkList, true) {
            @Override
            protected void confirm(List<Integer> list) {
                // Names and ids are joined in the order the dialog returns them, with no trailing
                // comma. For example, indexes [0, 2] give the label "Monday,Wednesday" (using the
                // localized names) and playset "1,3"; an empty selection stores an empty playset
                // and clears the label.
                StringBuilder builder = new StringBuilder();
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    if (i < list.size() - 1) {
                        builder.append(cycleDateList.get(list.get(i)).getName());
                        builder.append(",");
                        stringBuilder.append(cycleDateList.get(list.get(i)).getId());
                        stringBuilder.append(",");
                    } else {
                        builder.append(cycleDateList.get(list.get(i)).getName());
                        stringBuilder.append(cycleDateList.get(list.get(i)).getId());
                    }
                }
                taskInfo.setPlayset(stringBuilder.toString());
                tvCycleDate.setText(builder.toString());
            }
        }.show();
    }


    /**
     * 显示任务类型列表
     */
    private void showTaskTypeDialog() {
        taskTypeList.clear();
        taskTypeList.add(new ChooseInfo(getString(R.string.str_daily_task), 1));
        taskTypeList.add(new ChooseInfo(getString(R.string.str_weekly_task), 2));
        taskTypeList.add(new ChooseInfo(getString(R.string.str_one_time_task), 3));
        List<Integer> checkList = new ArrayList<>();
        // Task types 1 to 3 sit at indexes 0 to 2, so the current type is preselected by
        // subtracting one; with no type set, index 0 is used.
        if (taskInfo != null && taskInfo.getTaskType() > 0) {
            taskTypeList.get(taskInfo.getTaskType() - 1).setCheck(true);
            checkList.add(taskInfo.getTaskType() - 1);
        }
        if (checkList.size() == 0 && taskTypeList.size() > 0) {
            checkList.add(0);
        }
        new AbstractChooseDialog(EditTaskActivity.this, getString(R.string.str_task_type), taskTypeList, checkList, false) {
            @Override
            protected void confirm(List<Integer> list) {
                int type = taskTypeList.get(list.get(0)).getId();
                taskInfo.setTaskType(type);
                tvTaskType.setText(taskTypeList.get(list.get(0)).getName());
                switch (type) {
                    case 1:
                        tvCycleDate.setText(getString(R.string.str_daily));
                        break;
                    case 2:
                        // Choosing weekly clears playset, so days from an earlier weekly setting
                        // are not kept; the user then picks days through the cycle-date row.
                        tvCycleDate.setText("");
                        taskInfo.setPlayset("");
                        break;
                    case 3:
                        tvCycleDate.setText(getString(R.string.str_one_time));
                        break;
                    default:
                        break;
                }
                // Start and end times are cleared on every confirm, even when the type is
                // unchanged, because the stored format depends on the type (date and time for type
                // 3, time only otherwise). The pickers are then rebuilt so their columns match the
                // new type.
                tvStartTime.setText("");
                tvEndTime.setText("");
                taskInfo.setStartTime("");
                taskInfo.setEndTime("");
                initStartTime();
                initEndTime();
            }
        }.show();
    }

    @OnClick({R.id.layout_task_plan, R.id.layout_task_name, R.id.layout_task_type, R.id.layout_cycle_date,
            R.id.layout_start_time, R.id.layout_end_time, R.id.tv_play_num_add, R.id.tv_play_num_less, R.id.layout_music_play_type, R.id.layout_broadcast_range,
            R.id.layout_title_text, R.id.layout_title_music, R.id.layout_title_broadcast, R.id.layout_title_recording,
            R.id.layout_play_context, R.id.btn_task_save, R.id.tool_left})
    public void onViewClicked(View view) {
        // While taskInfo is null, every click, back arrow included, does nothing; in edit mode
        // this lasts until the details arrive.
        if (taskInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tool_left:
                finish();
                break;
            case R.id.layout_title_text:
                // Changing tabs sets sourceType first, and checkTitleStatus then compares it with
                // contentSourceType, clearing the chosen content when the kinds differ.
                sourceType = 1;
                checkTitleStatus();
                break;
            case R.id.layout_title_music:
                sourceType = 2;
                checkTitleStatus();
                break;
            case R.id.layout_title_broadcast:
                sourceType = 4;
                checkTitleStatus();
                break;
            case R.id.layout_title_recording:
                sourceType = 5;
                checkTitleStatus();
                break;
            case R.id.layout_task_plan:
                //跳转至选择计划界面
                Bundle planBundle = new Bundle();
                // The current plan id is passed so the chooser can show the existing choice; the
                // selected plan comes back under CHOOSE_PLAN.
                planBundle.putInt("extra_data_id", taskInfo.getTaskPlanId());
                openActivityForResult(ChoosePlanActivity.class, planBundle, CHOOSE_PLAN);
                break;
            case R.id.layout_task_name:
                // The current name is passed in, along with the number 20; the model and the label
                // change only when the user confirms.
                DialogUtils.showInputDialog(EditTaskActivity.this, getString(R.string.str_task_name),
                        getString(R.string.str_input_task_name), taskInfo.getTaskName(), 20, new OnInputDialogClickListener() {
                            @Override
                            public void onConfirm(AlertDialog alertDialog, String input) {
                                tvName.setText(input);
                                taskInfo.setTaskName(input);
                                alertDialog.dismiss();
                            }

                            @Override
                            public void onCancel(AlertDialog alertDialog) {
                                alertDialog.dismiss();
                            }
                        });
                break;
            case R.id.layout_task_type:
                if (taskInfo != null) {
                    showTaskTypeDialog();
                }
                break;
            case R.id.layout_cycle_date:
                //仅周任务可切换
                if (taskInfo.getTaskType() == 2) {
                    showCycleDateDialog();
                }
                break;
            case R.id.layout_start_time:
                // A picker is null only when its init method has not run for the current task; the
                // toast then asks for a task type first.
                if (pvStartTime != null) {
                    pvStartTime.show(tvStartTime);
                } else {
                    T.s(getString(R.string.str_please_select_the_task_type_first));
                }
                break;
            case R.id.layout_end_time:
                if (pvEndTime != null) {
                    pvEndTime.show(tvEndTime);
                } else {
                    T.s(getString(R.string.str_please_select_the_task_type_first));
                }
                break;
            case R.id.layout_music_play_type:
                showPlayTypeDialog();
                break;
            case R.id.layout_broadcast_range:
                //跳转至选择终端界面
                Bundle bundle = new Bundle();
                //无缓存重新读取
                if (deviceInfoList.size() == 0 && deviceGroupInfoList.size() == 0) {
                    //如果有终端分组信息
                    if (taskInfo.getTerminalGroupList() != null && taskInfo.getTerminalGroupList().size() > 0) {
                        for (TaskDetailsInfo.TerminalGroupListBean info : taskInfo.getTerminalGroupList()) {
                            DeviceGroupInfo deviceGroupInfo = new DeviceGroupInfo();
                            deviceGroupInfo.setCode(info.getCode());
                            deviceGroupInfo.setTerminalGroupName(info.getTerminalGroupName());
                            deviceGroupInfo.setTerminalCount(info.getTerminalCount());
                            deviceGroupInfoList.add(deviceGroupInfo);
                        }
                    }
                    //如果有终端信息
                    if (taskInfo.getTerminalList() != null && taskInfo.getTerminalList().size() > 0) {
                        for (TaskDetailsInfo.TerminalListBean info : taskInfo.getTerminalList()) {
                            DeviceInfo deviceInfo = new DeviceInfo();
                            deviceInfo.setDeviceId(info.getDeviceId());
                            deviceInfo.setTerminalName(info.getTerminalName());
                            deviceInfoList.add(deviceInfo);
                        }
                    }
                }
                // Devices go under "extra_data_id" and groups under "code". onActivityResult reads
                // the returned lists back under "extra_data" and "code".
                bundle.putParcelableArrayList("extra_data_id", deviceInfoList);
                bundle.putParcelableArrayList("code", deviceGroupInfoList);
                openActivityForResult(ChooseDeviceActivity.class, bundle, CHOOSE_BROADCAST_RANGE);
                break;
            case R.id.tv_play_num_add:
                // The play count lives only in tvPlayNum's text, so it is parsed from the label
                // each time. Adding has no upper limit, while subtracting stops at 1.
                int numAdd = Integer.parseInt(tvPlayNum.getText().toString().trim());
                tvPlayNum.setText(String.valueOf(numAdd + 1));
                break;
            case R.id.tv_play_num_less:
                int numLess = Integer.parseInt(tvPlayNum.getText().toString().trim());
                if (numLess > 1) {
                    tvPlayNum.setText(String.valueOf(numLess - 1));
                }
                break;
            case R.id.layout_play_context:
                Bundle playBundle = new Bundle();
                // The current sound ids are passed so the chooser receives the existing selection.
                // The "extra_data" string tells ChooseSoundActivity which list to show, and each
                // kind uses its own request code so the result label is worded for that kind.
                playBundle.putString("extra_data_id", taskInfo.getSoundIds());
                //文本朗播
                if (sourceType == 1) {
                    playBundle.putString("extra_data", "text");
                    openActivityForResult(ChooseSoundActivity.class, playBundle, CHOOSE_TEXT);
                } else if (sourceType == 2) {
                    //音乐
                    playBundle.putString("extra_data", "music");
                    openActivityForResult(ChooseSoundActivity.class, playBundle, CHOOSE_MUSIC);
                } else if (sourceType == 5) {
                    //录音
                    playBundle.putString("extra_data", "record");
                    openActivityForResult(ChooseSoundActivity.class, playBundle, CHOOSE_RECORD);
                } else {
                    //广播
                    openActivityForResult(ChooseFmActivity.class, playBundle, CHOOSE_BROADCAST);
                }
                break;
            case R.id.btn_task_save:
                // Only text tasks take their play count from the label; other source types save
                // whatever play count taskInfo already holds.
                if (sourceType == 1) {
                    taskInfo.setPlayCount(Integer.parseInt(tvPlayNum.getText().toString().trim()));
                }
                // sourceType is passed next to the model because the active tab is kept in this
                // field rather than written into taskInfo here.
                if (isEdit) {
                    presenter.editTask(sourceType, taskInfo);
                } else {
                    presenter.addTask(sourceType, taskInfo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any returned intent is handled; a null intent is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                //选择计划
                case CHOOSE_PLAN:
                    PlanInfo planInfo = data.getParcelableExtra("extra_data");
                    if (planInfo != null) {
                        taskInfo.setTaskPlanId(planInfo.getTaskPlanId());
                        taskInfo.setTaskPlanName(planInfo.getTaskPlanName());
                        tvPlanName.setText(planInfo.getTaskPlanName());
                    }
                    break;
                case CHOOSE_TEXT:
                    //选择播放内容(文本)
                    List<SecondNode> chosenTexts = data.getParcelableArrayListExtra("extra_data");
                    if (chosenTexts != null) {
                        StringBuilder builder = new StringBuilder();
                        // The chosen ids are joined with commas and no trailing comma. For
                        // example, ids 4 and 9 give "4,9" and a label with the count 2. An empty
                        // list stores "" and shows a count of 0.
                        for (int i = 0; i < chosenTexts.size(); i++) {
                            if (i < chosenTexts.size() - 1) {
                                builder.append(chosenTexts.get(i).getId());
                                builder.append(",");
                            } else {
                                builder.append(chosenTexts.get(i).getId());
                            }
                        }
                        taskInfo.setSoundIds(builder.toString());
                        tvPlayContext.setText(String.format(getString(R.string.str_format_select_text), chosenTexts.size()));
                    }
                    break;
                case CHOOSE_MUSIC:
                    //选择播放内容(从音乐界面选择)
                    List<SecondNode> chosenMusic = data.getParcelableArrayListExtra("extra_data");
                    if (chosenMusic != null) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < chosenMusic.size(); i++) {
                            if (i < chosenMusic.size() - 1) {
                                builder.append(chosenMusic.get(i).getId());
                                builder.append(",");
                            } else {
                                builder.append(chosenMusic.get(i).getId());
                            }
                        }
                        taskInfo.setSoundIds(builder.toString());
                        tvPlayContext.setText(String.format(getString(R.string.str_format_select_music), chosenMusic.size()));
                    }
                    break;
                case CHOOSE_RECORD:
                    //选择播放内容(录音)
                    List<SecondNode> chosenRecords = data.getParcelableArrayListExtra("extra_data");
                    if (chosenRecords != null) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < chosenRecords.size(); i++) {
                            if (i < chosenRecords.size() - 1) {
                                builder.append(chosenRecords.get(i).getId());
                                builder.append(",");
                            } else {
                                builder.append(chosenRecords.get(i).getId());
                            }
                        }
                        taskInfo.setSoundIds(builder.toString());
                        tvPlayContext.setText(String.format(getString(R.string.str_format_select_record), chosenRecords.size()));
                    }
                    break;
                case CHOOSE_BROADCAST:
                    //选择播放内容(从电台界面选择)
                    List<SecondNode> chosenStations = data.getParcelableArrayListExtra("extra_data");
                    // Only the first station is kept, as a single id with its name as the label;
                    // an empty or missing list leaves the earlier choice in place.
                    if (chosenStations != null && chosenStations.size() > 0) {
                        taskInfo.setSoundIds(String.valueOf(chosenStations.get(0).getId()));
                        tvPlayContext.setText(chosenStations.get(0).getName());
                    }
                    break;
                case CHOOSE_BROADCAST_RANGE:
                    // Both caches are replaced by the returned lists, so the next range click
                    // sends exactly this selection back to the chooser.
                    deviceInfoList = data.getParcelableArrayListExtra("extra_data");
                    deviceGroupInfoList = data.getParcelableArrayListExtra("code");
                    StringBuilder deviceIds = null;
                    if (deviceInfoList != null) {
                        for (DeviceInfo item : deviceInfoList) {
                            if (deviceIds == null) {
                                deviceIds = new StringBuilder();
                                deviceIds.append(item.getDeviceId());
                            } else {
                                deviceIds.append(",");
                                deviceIds.append(item.getDeviceId());
                            }
                        }
                    }
                    if (deviceGroupInfoList != null) {
                        // codes is reset before joining, so group codes from an earlier result are
                        // not carried over.
                        codes = null;
                        for (DeviceGroupInfo item : deviceGroupInfoList) {
                            if (codes == null) {
                                codes = new StringBuilder();
                                codes.append(item.getCode());
                            } else {
                                codes.append(",");
                                codes.append(item.getCode());
                            }
                        }
                    }
                    // An empty or missing selection stores "" for that field, clearing earlier
                    // device ids or group codes.
                    if (deviceIds != null) {
                        taskInfo.setDeviceIds(deviceIds.toString());
                    } else {
                        taskInfo.setDeviceIds("");
                    }
                    if (codes != null) {
                        taskInfo.setCodes(codes.toString());
                    } else {
                        taskInfo.setCodes("");
                    }
                    // For example, 2 groups and 3 devices give the range format with 2 and 3;
                    // groups only use the area format; devices only use the device format. With
                    // neither, the previous label stays.
                    if (deviceGroupInfoList.size() > 0 && deviceInfoList.size() > 0) {
                        tvBroadcastRange.setText(String.format(getString(R.string.str_format_broadcast_range), deviceGroupInfoList.size(), deviceInfoList.size()));
                    } else if (deviceGroupInfoList.size() > 0) {
                        tvBroadcastRange.setText(String.format(getString(R.string.str_format_broadcast_area), deviceGroupInfoList.size()));
                    } else if (deviceInfoList.size() > 0) {
                        tvBroadcastRange.setText(String.format(getString(R.string.str_format_broadcast_device), deviceInfoList.size()));
                    }
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void editTaskSuccess() {
        // The event carries the list position received at launch together with the edited fields,
        // including the type and cycle labels exactly as shown on screen, and the screen then
        // closes.
        T.s(R.string.str_save_success);
        if (taskInfo != null) {
            EventBus.getDefault().post(new UpTaskInfoEvent(position, taskInfo.getTaskId(), taskInfo.getTaskName(),
                    taskInfo.getStartTime(), taskInfo.getEndTime(), taskInfo.getTaskType(),
                    tvTaskType.getText().toString().trim(), tvCycleDate.getText().toString().trim()));
        }
        finish();
    }

    @Override
    public void addTaskSuccess() {
        T.s(R.string.str_add_task_success);
        // The add event carries no data; it only signals that a task was added before this screen
        // closes.
        EventBus.getDefault().post(new AddTaskSuccessEvent());
        finish();
    }

    @Override
    public void taskDetails(TaskDetailsInfo info) {
        // Presenter callback for both the first load and pull-to-refresh; each reply rebuilds the
        // whole form from the returned object.
        upDataUi(info);
    }

    @Override
    public void showProgress() {
        showProgressDialog(false);
    }

    @Override
    public void disProgress() {
        // Both indicators are cleared here, the refresh spinner and the progress dialog, so this
        // one callback ends either kind of load. The null check covers the case where the view is
        // not bound.
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(false);
        }
        dismissProgressDialog();
    }

    @Override
    protected void onProDialogBack() {
        // Backing out of the progress dialog also asks the presenter to cancel the request in
        // flight.
        super.onProDialogBack();
        presenter.cancelRequest();
    }

    @Override
    public int getLayoutResource() {
        // Supplies the layout resource for this screen through the base class's getLayoutResource
        // override.
        return R.layout.activity_edit_task;
    }
}
