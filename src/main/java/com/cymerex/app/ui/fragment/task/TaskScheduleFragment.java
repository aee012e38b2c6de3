/*
 * Shows a paged, filterable list of the user's scheduled tasks and keeps it current from three
 * sources: presenter replies, EventBus events for added, updated and deleted tasks, and socket
 * messages that change a task's status. Every fetch goes through the presenter with the page, the
 * inherited limit and the three filter values, and comes back through showTaskSchedule into
 * upTaskList, which replaces the list on page 1 or appends to it otherwise. The shared
 * taskInfoList backs the adapter, and row positions taken from it travel with task ids to the
 * detail, edit and delete paths. After each non-empty page, the ids of its tasks are sent through
 * the presenter under the "taskStatus" tag that the socket handler matches. Three drop-down panels
 * pick task type, play type and status, and viewType together with the select fields decides which
 * panel opens, closes or gets its check mark redrawn.
 */
package com.cymerex.app.ui.fragment.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.event.AddTaskSuccessEvent;
import com.cymerex.app.event.DelTaskInfoEvent;
import com.cymerex.app.event.SocketMsgReponseEvent;
import com.cymerex.app.event.UpTaskInfoEvent;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.contract.task.TaskScheduleContact;
import com.cymerex.app.mvp.model.TaskInfo;
import com.cymerex.app.mvp.presenter.task.TaskSchedulePresenter;
import com.cymerex.app.ui.activity.task.EditTaskActivity;
import com.cymerex.app.ui.activity.task.TaskDetailsActivity;
import com.cymerex.app.ui.adapter.task.TaskListAdapter;
import com.cymerex.app.ui.fragment.BaseFragment;
import com.cymerex.app.utils.DensityUtils;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.HorizontalDividerItemDecoration;
import com.cymerex.app.utils.T;
import com.cymerex.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskScheduleFragment extends BaseFragment implements TaskScheduleContact.View {

    @BindView(R.id.layout_refresh)
    SwipeRefreshLayout layoutRefresh;
    @BindView(R.id.rv_task)
    RecyclerView rvTask;
    @BindView(R.id.tv_all_type)
    TextView tvAllType;
    @BindView(R.id.tv_daily_task)
    TextView tvDailyTask;
    @BindView(R.id.tv_weekly_task)
    TextView tvWeeklyTask;
    @BindView(R.id.tv_one_time_task)
    TextView tvOneTimeTask;
    @BindView(R.id.layout_task_type)
    LinearLayout layoutTaskType;
    @BindView(R.id.tv_all_status)
    TextView tvAllStatus;
    @BindView(R.id.tv_no_progress)
    TextView tvNoProgress;
    @BindView(R.id.tv_in_progress)
    TextView tvInProgress;
    @BindView(R.id.tv_expired)
    TextView tvExpired;
    @BindView(R.id.layout_task_status)
    LinearLayout layoutTaskStatus;
    @BindView(R.id.view_mask)
    View viewMask;
    @BindView(R.id.tv_task_type)
    TextView tvTaskType;
    @BindView(R.id.tv_play_type)
    TextView tvPlayType;
    @BindView(R.id.tv_task_status)
    TextView tvTaskStatus;
    @BindView(R.id.layout_play_type)
    LinearLayout layoutPlayType;
    @BindView(R.id.tv_all_type_play)
    TextView tvAllTypePlay;
    @BindView(R.id.tv_text_play)
    TextView tvTextPlay;
    @BindView(R.id.tv_music_play)
    TextView tvMusicPlay;
    @BindView(R.id.tv_radio_station_play)
    TextView tvRadioStationPlay;
    @BindView(R.id.tv_radio_record_play)
    TextView tvRadioRecordPlay;

    /**
     * Cached in onAttach and used for colour lookups, the divider and the confirm dialog, so it
     * must be set before initView runs.
     */
    private Activity activity;

    private TaskListAdapter taskListAdapter;

    /**
     * Built at field initialisation with this fragment as its view, so it exists before initView
     * makes the first request.
     */
    private TaskSchedulePresenter presenter = new TaskSchedulePresenter(this);

    /**
     * Names the filter panel that the last header tap targeted: 0 for task type, 1 for play type
     * and 2 for status. checkFilterView toggles that panel, and getTaskList uses it to pick whose
     * check marks to redraw.
     */
    private int viewType = 0;

    /**
     * Filter values sent with every fetch, where -1 means no filter. onViewClicked sets task type
     * to 1, 2 or 3, play type to 1, 2, 4 or 5, and status to 0, 1 or 2. The check-mark methods
     * switch on the same numbers, so a new option has to be added in both places.
     */
    private int selectTaskType = -1;
    private int selectPlayType = -1;
    private int selectTaskStatus = -1;

    /**
     * The adapter is built over this list, and click handlers index it by adapter position.
     * upTaskList and the delete handler may point the field at another list, and the lambdas read
     * the field at call time, so they see the current one.
     */
    private List<TaskInfo> taskInfoList = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_task_schedule;
    }

    /**
     * Unregisters in onDestroyView, pairing with the registration in initView, so no event
     * reaches the views after they are unbound.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * A new task can land anywhere in the server's order, so the whole list is reloaded from page
     * 1 with the current filters. The refresh spinner shows until the reply arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddTaskSuccessEvent event) {
        page = 1;
        layoutRefresh.setRefreshing(true);
        presenter.getTaskList(page, limit, selectTaskType, selectPlayType, selectTaskStatus);
    }

    /**
     * Applies an edit in place. The row at the event's position is tried first; if its id differs,
     * the list is searched for the event's id. A position at or past the list size skips the whole
     * update, e.g. size 5 with position 5. An id found nowhere changes nothing, but the list is
     * still redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpTaskInfoEvent event) {
        if (taskInfoList.size() > event.position) {
            if (taskInfoList.get(event.position).getTaskId() != event.taskId) {
                for (TaskInfo taskInfo : taskInfoList) {
                    if (taskInfo.getTaskId() == event.taskId) {
                        taskInfo.setTaskName(event.name);
                        taskInfo.setStartTime(event.startTime);
                        taskInfo.setEndTime(event.endTime);
                        taskInfo.setTaskType(event.taskType);
                        break;
                    }
                }
            } else {
                TaskInfo taskInfo = taskInfoList.get(event.position);
                taskInfo.setTaskName(event.name);
                taskInfo.setStartTime(event.startTime);
                taskInfo.setEndTime(event.endTime);
                taskInfo.setTaskType(event.taskType);
            }
            // After the redraw, load-more is switched off and the end footer is shown. No further
            // page is requested until a refresh or filter reload lets upTaskList turn paging back
            // on.
            taskListAdapter.setList(taskInfoList);
            //不加载更多
            taskListAdapter.getLoadMoreModule().setEnableLoadMore(false);
            taskListAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * Removes a deleted task with the same position-then-id lookup as the edit handler, and the
     * same out-of-range position skips it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DelTaskInfoEvent event) {
        if (taskInfoList.size() > event.position) {
            if (taskInfoList.get(event.position).getTaskId() != event.taskId) {
                // idx counts rows alongside the loop so the match can be removed by index from the
                // adapter's data. The loop breaks straight after the removal, so the iterator is
                // never advanced over the changed data.
                int idx = 0;
                for (TaskInfo taskInfo : taskInfoList) {
                    if (taskInfo.getTaskId() == event.taskId) {
                        taskListAdapter.getData().remove(idx);
                        taskListAdapter.notifyDataSetChanged();
                        break;
                    }
                    idx++;
                }
                // The field now refers to the adapter's data, so both hold the same rows from here
                // on. In this branch load-more is left as it was.
                taskInfoList = taskListAdapter.getData();
            } else {
                taskInfoList.remove(event.position);
                taskListAdapter.setList(taskInfoList);
                taskListAdapter.getLoadMoreModule().setEnableLoadMore(false);
                taskListAdapter.getLoadMoreModule().loadMoreEnd();
            }
            // When the last row goes, the adapter data is cleared and the empty layout is set,
            // which gives the same empty state as upTaskList.
            if (taskInfoList.size() == 0) {
                taskListAdapter.getData().clear();
                taskListAdapter.setEmptyView(R.layout.layout_empty_view);
                taskListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Receives every socket message but acts only when socketType is "taskStatus", setting the
     * status of the first row whose id matches; an id not in the list is ignored. A message that
     * is not a JSON object, lacks socketType, or is a taskStatus message without integer
     * taskStatus and taskId ends in an exception from Gson's accessors.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SocketMsgReponseEvent event) {
        JsonParser parser = new JsonParser();
        JsonObject element = parser.parse(event.msg).getAsJsonObject();
        String socketType = element.get("socketType").getAsString();
        if ("taskStatus".equals(socketType)) {
            int taskStatus = element.get("taskStatus").getAsInt();
            int taskId = element.get("taskId").getAsInt();
            for (TaskInfo task : taskInfoList) {
                if (taskId == task.getTaskId()) {
                    task.setTaskStatus(taskStatus);
                    break;
                }
            }
            // Redraws the list and keeps paging as it was.
            boolean loadMoreEnabled = taskListAdapter.getLoadMoreModule().isEnableLoadMore();
            taskListAdapter.setList(taskInfoList);
            taskListAdapter.getLoadMoreModule().setEnableLoadMore(loadMoreEnabled);
            // The end footer is shown again only when paging was already off, so a list that can
            // still grow keeps loading further pages.
            if (!loadMoreEnabled)
                taskListAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read once at attach time, before the view is created, so the helpers can use it without
        // calling getActivity again.
        activity = getActivity();
    }

    /**
     * Wires the list once the views are bound. It registers for events, builds the adapter over
     * the shared list and adds a 10 dp gray divider after every row including the last. Then it
     * installs the refresh, click, child-click and load-more handlers, and the first fetch comes
     * last so its reply finds all of them in place.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Paired with the unregister in onDestroyView. EventBus throws if the same instance
        // registers twice, so the two calls must stay balanced.
        EventBus.getDefault().register(this);
        taskListAdapter = new TaskListAdapter(taskInfoList);
        rvTask.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size((int) DensityUtils.dp2px(activity, 10.0F))
                .color(ContextCompat.getColor(activity, R.color.color_gray))
                .showLastDivider()
                .build());
        rvTask.setAdapter(taskListAdapter);
        layoutRefresh.setColorSchemeColors(ContextCompat.getColor(activity, R.color.colorPrimary));
        // Pull-to-refresh restarts from page 1 and disables load-more first, so reaching the
        // bottom cannot request page 2 while page 1 is being replaced. upTaskList turns paging
        // back on if page 1 comes back full.
        layoutRefresh.setOnRefreshListener(() -> {
            page = 1;
            taskListAdapter.getLoadMoreModule().setEnableLoadMore(false);
            presenter.getTaskList(page, limit, selectTaskType, selectPlayType, selectTaskStatus);
        });

        // Sends the task id, whether the task belongs to the current user, and the row position
        // under extra_data_id, extra_data and extra_position.
        taskListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_data_id", taskInfoList.get(position).getTaskId());
            bundle.putBoolean("extra_data", taskInfoList.get(position).isCurrentUser());
            bundle.putInt("extra_position", position);
            openActivity(TaskDetailsActivity.class, bundle);
        });
        // Delete, edit and run act only on the current user's tasks. For anyone else's task a
        // toast explains the refusal and nothing is sent.
        taskListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_delete:
                    if (taskInfoList.get(position).isCurrentUser()) {
                        // The position travels with the delete so that deleteTaskResult can remove
                        // the same row when the presenter reports success.
                        presenter.deleteTask(getActivity(), taskInfoList.get(position).getTaskId(), position);
                    } else {
                        T.s(R.string.str_cannot_delete_other_people_s_tasks);
                    }
                    break;
                case R.id.tv_edit:
                    if (taskInfoList.get(position).isCurrentUser()) {
                        Bundle bundle = new Bundle();
                        // extra_data is always true here, because only the owner reaches this
                        // branch.
                        bundle.putBoolean("extra_data", true);
                        bundle.putInt("extra_data_id", taskInfoList.get(position).getTaskId());
                        bundle.putInt("extra_position", position);
                        openActivity(EditTaskActivity.class, bundle);
                    } else {
                        T.s(R.string.str_cannot_modify_other_people_s_tasks);
                    }
                    break;
                case R.id.tv_running:
                    if (taskInfoList.get(position).isCurrentUser()) {
                        // Status 1 is the value the status filter labels in progress, so a task
                        // with that status is stopped at once. Any other status first asks for
                        // confirmation and then starts the task with a new operation id from
                        // Utils.
                        if (taskInfoList.get(position).getTaskStatus() != 1) {
                            DialogUtils.showConfirmDialog(activity, getString(R.string.str_start_task),
                                    getString(R.string.str_start_task_warning),
                                    new OnDialogClickListener() {
                                        @Override
                                        public void onConfirm(DialogInterface dialog, String code) {
                                            dialog.dismiss();
                                            // The list and position are read when the user
                                            // confirms, not when the dialog opened.
                                            presenter.startTask(taskInfoList.get(position).getTaskId(), position, Utils.getOperationId());
                                        }

                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    });

                        } else {
                            presenter.stopTask(taskInfoList.get(position).getTaskId(), position);
                        }
                    } else {
                        T.s(R.string.str_can_t_perform_other_people_s_tasks);
                    }

                    break;
                default:
                    break;
            }
        });

        // Runs when the user scrolls to the footer. If the whole held list is shorter than one
        // page there is nothing more to load, e.g. limit 10 with 7 rows ends paging. Otherwise the
        // page number goes up by one and upTaskList appends the reply.
        taskListAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            if (taskInfoList.size() < limit) {
                taskListAdapter.getLoadMoreModule().setEnableLoadMore(false); //不加载更多
                taskListAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                page++;
                presenter.getTaskList(page, limit, selectTaskType, selectPlayType, selectTaskStatus);
            }
        });

        // First load on entry uses the inherited page value, with the spinner shown until the
        // reply or disProgress clears it.
        layoutRefresh.setRefreshing(true);
        presenter.getTaskList(page, limit, selectTaskType, selectPlayType, selectTaskStatus);
    }


    /**
     * A header tap sets viewType and toggles that panel, and a mask tap toggles the current panel
     * shut. An option tap stores the filter value, relabels its header and reloads through
     * getTaskList. Option taps rely on their panel being open, because the checkFilterView call
     * inside getTaskList closes it by toggling.
     */
    @OnClick({R.id.tv_task_type, R.id.tv_all_type, R.id.tv_daily_task, R.id.tv_weekly_task, R.id.tv_one_time_task,
            R.id.tv_task_status, R.id.tv_all_status, R.id.tv_no_progress, R.id.tv_in_progress, R.id.tv_expired,
            R.id.view_mask, R.id.tv_play_type, R.id.tv_all_type_play, R.id.tv_text_play, R.id.tv_music_play,
            R.id.tv_radio_station_play, R.id.tv_radio_record_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_task_type:
                viewType = 0;
                checkFilterView();
                break;
            case R.id.tv_play_type:
                viewType = 1;
                checkFilterView();
                break;
            case R.id.tv_task_status:
                viewType = 2;
                checkFilterView();
                break;
            case R.id.view_mask:
                checkFilterView();
                break;
            case R.id.tv_all_type:
                selectTaskType = -1;
                tvTaskType.setText(R.string.str_all_type);
                getTaskList();
                break;
            case R.id.tv_daily_task:
                selectTaskType = 1;
                tvTaskType.setText(R.string.str_daily_task);
                getTaskList();
                break;
            case R.id.tv_weekly_task:
                selectTaskType = 2;
                tvTaskType.setText(R.string.str_weekly_task);
                getTaskList();
                break;
            case R.id.tv_one_time_task:
                selectTaskType = 3;
                tvTaskType.setText(R.string.str_one_time_task);
                getTaskList();
                break;
            case R.id.tv_all_status:
                selectTaskStatus = -1;
                tvTaskStatus.setText(R.string.str_all_status);
                getTaskList();
                break;
            case R.id.tv_no_progress:
                selectTaskStatus = 0;
                tvTaskStatus.setText(R.string.str_no_progress);
                getTaskList();
                break;
            case R.id.tv_in_progress:
                selectTaskStatus = 1;
                tvTaskStatus.setText(R.string.str_in_progress);
                getTaskList();
                break;
            case R.id.tv_expired:
                selectTaskStatus = 2;
                tvTaskStatus.setText(R.string.str_expired);
                getTaskList();
                break;
            case R.id.tv_all_type_play:
                selectPlayType = -1;
                tvPlayType.setText(R.string.str_all_type);
                getTaskList();
                break;
            case R.id.tv_text_play:
                selectPlayType = 1;
                tvPlayType.setText(R.string.str_text_play);
                getTaskList();
                break;
            case R.id.tv_music_play:
                selectPlayType = 2;
                tvPlayType.setText(R.string.str_music_play);
                getTaskList();
                break;
            case R.id.tv_radio_station_play:
                // Play type has no option 3; the values go from 2 to 4.
                selectPlayType = 4;
                tvPlayType.setText(R.string.str_fm_play);
                getTaskList();
                break;
            case R.id.tv_radio_record_play:
                selectPlayType = 5;
                tvPlayType.setText(R.string.str_record_play);
                getTaskList();
                break;
        }
    }


    @Override
    public void showTaskSchedule(int page, List<TaskInfo> taskInfoList) {
        upTaskList(page, taskInfoList);
    }

    @Override
    public void deleteTaskResult(int position) {
        T.s(getString(R.string.str_task_delete_success));
        taskInfoList.remove(position);
        taskListAdapter.setList(taskInfoList);
        if (taskInfoList.size() < limit) {
            taskListAdapter.getLoadMoreModule().setEnableLoadMore(false); //不加载更多
            taskListAdapter.getLoadMoreModule().loadMoreEnd();
        }
        if (taskInfoList.size() == 0) {
            taskListAdapter.getData().clear();
            taskListAdapter.setEmptyView(R.layout.layout_empty_view);
            taskListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void startTaskResult(int position) {
    }

    @Override
    public void stopTaskResult(int position) {
    }

    @Override
    public void showProgress() {
        showProgressDialog(false);
    }

    @Override
    public void disProgress() {
        // ButterKnife clears bound fields when the views are unbound, and a presenter reply can
        // arrive after that.
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(false);
        }
        dismissProgressDialog();
    }

    @Override
    protected void onProDialogBack() {
        super.onProDialogBack();
        presenter.cancelRequest();
    }

    /**
     * 筛选控件清理
     */
    private void clearCheckStub() {
        // Resets all three headers to gray with a down arrow, and hides every panel except the one
        // for viewType, which checkFilterView then toggles. One Drawable instance is shared by all
        // three headers, so its bounds are set once; setCompoundDrawables draws nothing without
        // explicit bounds.
        Drawable arrowDown = getResources().getDrawable(R.drawable.btn_filter_task_down);
        arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());

        tvTaskType.setTextColor(ContextCompat.getColor(activity, R.color.color_888));
        tvTaskType.setCompoundDrawables(null, null, arrowDown, null);
        tvPlayType.setTextColor(ContextCompat.getColor(activity, R.color.color_888));
        tvPlayType.setCompoundDrawables(null, null, arrowDown, null);
        tvTaskStatus.setTextColor(ContextCompat.getColor(activity, R.color.color_888));
        tvTaskStatus.setCompoundDrawables(null, null, arrowDown, null);
        if (viewType != 0) {
            layoutTaskType.setVisibility(View.GONE);
        }
        if (viewType != 1) {
            layoutPlayType.setVisibility(View.GONE);
        }
        if (viewType != 2) {
            layoutTaskStatus.setVisibility(View.GONE);
        }
    }

    /**
     * 检测筛选器状态
     */
    private void checkFilterView() {
        // Toggles the panel chosen by viewType. A visible panel is hidden along with the mask; a
        // hidden one is shown with the mask, and its header turns black with an up arrow. For
        // example, with the type panel open, tapping the status header sets viewType to 2,
        // clearCheckStub hides the type panel, and the status panel, being hidden, opens.
        clearCheckStub();
        Drawable arrowUp = getResources().getDrawable(R.drawable.btn_filter_task_top);
        arrowUp.setBounds(0, 0, arrowUp.getMinimumWidth(), arrowUp.getMinimumHeight());
        switch (viewType) {
            case 0:
                if (layoutTaskType.getVisibility() == View.VISIBLE) {
                    layoutTaskType.setVisibility(View.GONE);
                    viewMask.setVisibility(View.GONE);
                } else {
                    viewMask.setVisibility(View.VISIBLE);
                    layoutTaskType.setVisibility(View.VISIBLE);
                    tvTaskType.setTextColor(ContextCompat.getColor(activity, R.color.color_black));
                    tvTaskType.setCompoundDrawables(null, null, arrowUp, null);
                }
                break;
            case 1:
                if (layoutPlayType.getVisibility() == View.VISIBLE) {
                    layoutPlayType.setVisibility(View.GONE);
                    viewMask.setVisibility(View.GONE);
                } else {
                    viewMask.setVisibility(View.VISIBLE);
                    layoutPlayType.setVisibility(View.VISIBLE);
                    tvPlayType.setTextColor(ContextCompat.getColor(activity, R.color.color_black));
                    tvPlayType.setCompoundDrawables(null, null, arrowUp, null);
                }
                break;
            case 2:
                if (layoutTaskStatus.getVisibility() == View.VISIBLE) {
                    layoutTaskStatus.setVisibility(View.GONE);
                    viewMask.setVisibility(View.GONE);
                } else {
                    viewMask.setVisibility(View.VISIBLE);
                    layoutTaskStatus.setVisibility(View.VISIBLE);
                    tvTaskStatus.setTextColor(ContextCompat.getColor(activity, R.color.color_black));
                    tvTaskStatus.setCompoundDrawables(null, null, arrowUp, null);
                }
                break;
        }
    }

    private void clearSelectStatus(TextView textView) {
        textView.setCompoundDrawables(null, null, null, null);
        // Removes the check icon and grays the option. The colour comes from the application
        // context, so this does not depend on the activity field.
        textView.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_888));
    }

    /**
     * 任务状态
     */
    private void checkTaskStatus() {
        // Grays every status option, then gives the one matching selectTaskStatus the check icon
        // and black text. A value outside the cases leaves all of them gray.
        clearSelectStatus(tvAllStatus);
        clearSelectStatus(tvNoProgress);
        clearSelectStatus(tvInProgress);
        clearSelectStatus(tvExpired);
        Drawable finish = getResources().getDrawable(R.drawable.btn_selected);
        finish.setBounds(0, 0, finish.getMinimumWidth(), finish.getMinimumHeight());
        switch (selectTaskStatus) {
            case -1:
                tvAllStatus.setCompoundDrawables(null, null, finish, null);
                tvAllStatus.setTextColor(ContextCompat.getColor(activity, R.color.color_black));
                break;
            case 0:
                tvNoProgress.setCompoundDrawables(null, null, finish, null);
                tvNoProgress.setTextColor(ContextCompat.getColor(activity, R.color.color_black));
                break;
            case 1:
                tvInProgress.setCompoundDrawables(null, null, finish, null);
                tvInProgress.setTextColor(ContextCompat.getColor(activity, R.color.color_black));
                break;
            case 2:
                tvExpired.setCompoundDrawables(null, null, finish, null);
                tvExpired.setTextColor(ContextCompat.getColor(activity, R.color.color_black));
                break;
        }
    }


    /**
     * 播出方式
     */
    private void checkPlayType() {
        // Same pattern for play type, matching -1, 1, 2, 4 and 5.
        clearSelectStatus(tvAllTypePlay);
        clearSelectStatus(tvTextPlay);
        clearSelectStatus(tvMusicPlay);
        clearSelectStatus(tvRadioStationPlay);
        clearSelectStatus(tvRadioRecordPlay);
        Drawable finish = getResources().getDrawable(R.drawable.btn_selected);
        finish.setBounds(0, 0, finish.getMinimumWidth(), finish.getMinimumHeight());
        switch (selectPlayType) {
            case -1:
                tvAllTypePlay.setCompoundDrawables(null, null, finish, null);
                tvAllTypePlay.setTextColor(ContextCompat.getColor(activity, R.color.color_black));
                break;
            case 1:
                tvTextPlay.setCompoundDrawables(null, null, finish, null);
                tvTextPlay.setTextColor(ContextCompat.getColor(activity, R.color.color_black));
                break;
            case 2:
                tvMusicPlay.setCompoundDrawables(null, null, finish, null);
                tvMusicPlay.setTextColor(ContextCompat.getColor(activity, R.color.color_black));
                break;
            case 4:
                tvRadioStationPlay.setCompoundDrawables(null, null, finish, null);
                tvRadioStationPlay.setTextColor(ContextCompat.getColor(activity, R.color.color_black));
                break;
            case 5:
                tvRadioRecordPlay.setCompoundDrawables(null, null, finish, null);
                tvRadioRecordPlay.setTextColor(ContextCompat.getColor(activity, R.color.color_black));
                break;
        }
    }

    /**
     * 任务类型
     */
    private void checkTaskType() {
        // Same pattern for task type, matching -1, 1, 2 and 3.
        clearSelectStatus(tvAllType);
        clearSelectStatus(tvDailyTask);
        clearSelectStatus(tvWeeklyTask);
        clearSelectStatus(tvOneTimeTask);
        Drawable finish = getResources().getDrawable(R.drawable.btn_selected);
        finish.setBounds(0, 0, finish.getMinimumWidth(), finish.getMinimumHeight());
        switch (selectTaskType) {
            case -1:
                tvAllType.setCompoundDrawables(null, null, finish, null);
                tvAllType.setTextColor(ContextCompat.getColor(activity, R.color.color_black));
                break;
            case 1:
                tvDailyTask.setCompoundDrawables(null, null, finish, null);
                tvDailyTask.setTextColor(ContextCompat.getColor(activity, R.color.color_black));
                break;
            case 2:
                tvWeeklyTask.setCompoundDrawables(null, null, finish, null);
                tvWeeklyTask.setTextColor(ContextCompat.getColor(activity, R.color.color_black));
                break;
            case 3:
                tvOneTimeTask.setCompoundDrawables(null, null, finish, null);
                tvOneTimeTask.setTextColor(ContextCompat.getColor(activity, R.color.color_black));
                break;
        }
    }

    /**
     * 根据条件从新获取taskList
     */
    private void getTaskList() {
        // viewType still names the panel the option came from, so only that group's check marks
        // are redrawn. Then page resets to 1, the spinner shows, checkFilterView closes the open
        // panel, and the list is fetched with all three filters, so changing one filter keeps the
        // other two.
        if (viewType == 0)
            checkTaskType();
        else if (viewType == 1)
            checkPlayType();
        else
            checkTaskStatus();
        page = 1;
        layoutRefresh.setRefreshing(true);
        checkFilterView();
        presenter.getTaskList(page, limit, selectTaskType, selectPlayType, selectTaskStatus);
    }

    /**
     * Applies a fetched page. Page 1 swaps the held list for the presenter's list object, and
     * later pages are appended to the held list. The load-more check uses the size of this reply,
     * not of the whole list: with limit 10, a reply of 10 keeps paging on and a reply of 4 shows
     * the end footer.
     */
    private void upTaskList(int page, List<TaskInfo> taskInfoList) {
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(false);
        }
        if (page == 1) {
            this.taskInfoList.clear();
            this.taskInfoList = taskInfoList;
        } else {
            this.taskInfoList.addAll(taskInfoList);
        }
        // loadMoreComplete clears the footer's loading state before the data is rebound.
        taskListAdapter.getLoadMoreModule().loadMoreComplete();
        taskListAdapter.setList(this.taskInfoList);
        if (taskInfoList.size() < limit) {
            taskListAdapter.getLoadMoreModule().setEnableLoadMore(false); //不加载更多
            taskListAdapter.getLoadMoreModule().loadMoreEnd();
        } else
            taskListAdapter.getLoadMoreModule().setEnableLoadMore(true);
        if (this.taskInfoList.size() == 0) {
            taskListAdapter.getData().clear();
            taskListAdapter.setEmptyView(R.layout.layout_empty_view);
            taskListAdapter.notifyDataSetChanged();
        } else {
            // Joins the ids of this reply only, not of the whole list; tasks 3, 8 and 12 become
            // "3,8,12". They are sent with a new operation id under "taskStatus", the tag the
            // socket handler matches.
            StringBuilder sb = null;
            for (TaskInfo task : taskInfoList) {
                if (sb == null) {
                    sb = new StringBuilder();
                    sb.append(task.getTaskId());
                } else {
                    sb.append(",").append(task.getTaskId());
                }
            }
            // sb stays null when this reply is empty but earlier pages were not, e.g. page 3
            // returning no rows, and then nothing is sent.
            if (sb != null) {
                presenter.sendPush(Utils.getOperationId(), sb.toString(), "taskStatus");
            }
        }
    }
}
