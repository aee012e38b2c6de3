/*
 * Shows one plan's header (name, time range, creator, task count) above a paged task list, and
 * loads both through the presenter on start, on pull-to-refresh and on load-more. Results come
 * back through the view callbacks into upDataUi and upTaskList. EventBus events from other screens
 * patch the in-memory taskInfoList or plan fields by list index or id, then push the list back
 * into the adapter. Socket messages update a single task's status. Task and plan actions are gated
 * by the isCurrentUser flag from the launching extras, and the list index travels to task screens
 * as extra_position, which the event handlers later use to index taskInfoList.
 */
package com.cymerex.app.ui.activity.task;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.cymerex.app.event.DelPlanInfoEvent;
import com.cymerex.app.event.DelTaskInfoEvent;
import com.cymerex.app.event.SocketMsgReponseEvent;
import com.cymerex.app.event.UpPlanInfoEvent;
import com.cymerex.app.event.UpTaskInfoEvent;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.contract.OnInputDialogClickListener;
import com.cymerex.app.mvp.contract.task.PlanDetailsContact;
import com.cymerex.app.mvp.model.MenuInfo;
import com.cymerex.app.mvp.model.PlanDetailsInfo;
import com.cymerex.app.mvp.model.TaskInfo;
import com.cymerex.app.mvp.presenter.task.PlanDetailsPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.adapter.task.TaskListAdapter;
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

/**
 * Plan Details Page
 */
public class PlanDetailsActivity extends BaseActivity implements PlanDetailsContact.View {
    @BindView(R.id.tool_left)
    ImageView toolLeft;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.tool_right)
    ImageView toolRight;
    @BindView(R.id.tv_plan_name)
    TextView tvPlanName;
    @BindView(R.id.tv_plan_time)
    TextView tvPlanTime;
    @BindView(R.id.tv_plan_founder)
    TextView tvPlanFounder;
    @BindView(R.id.tv_plan_task_num)
    TextView tvPlanTaskNum;
    @BindView(R.id.rv_task)
    RecyclerView rvTask;
    @BindView(R.id.layout_refresh)
    SwipeRefreshLayout layoutRefresh;

    /**
     * Built at field initialisation with this activity as its view, so it exists before initView
     * issues the first requests.
     */
    private PlanDetailsPresenter presenter = new PlanDetailsPresenter(this);

    /**
     * Created in initTaskList; every listener in setTaskListListener hangs off it, so that method
     * must run after initTaskList.
     */
    private TaskListAdapter taskListAdapter;
    /**
     * Read from the "extra_data_id" extra; it stays 0 if the activity was started without extras.
     */
    private int planId;
    /**
     * Replaced by the presenter's list on page 1 and appended to on later pages, so the adapter is
     * re-synced with setList after every change.
     */
    private List<TaskInfo> taskInfoList = new ArrayList<>();
    /**
     * Null until the first getPlanDetails result arrives; the menu actions and UpPlanInfoEvent
     * check for null before using it.
     */
    private PlanDetailsInfo planDetailsInfo;
    /**
     * True when the opener marked this plan as the current user's; it gates start, stop, edit,
     * delete and add actions.
     */
    private boolean isCurrentUser;
    /**
     * Index of this plan in the opener's list, echoed back in DelPlanInfoEvent when the plan is
     * deleted.
     */
    private int position;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_plan_details;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A task was added elsewhere, so the list reloads from page 1 and the details reload for the
     * new task count. The spinner is turned on by hand because this reload is not started by a
     * swipe.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddTaskSuccessEvent event) {
        page = 1;
        layoutRefresh.setRefreshing(true);
        presenter.getTaskList(page, limit, planId);
        presenter.getPlanDetails(planId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpPlanInfoEvent event) {
        // Applies only to this plan. An edit event that arrives before the details have loaded is
        // dropped, because planDetailsInfo is still null.
        if (planDetailsInfo != null && planDetailsInfo.getTaskPlanId() == event.planId) {
            planDetailsInfo.setTaskPlanName(event.name);
            planDetailsInfo.setStartTime(event.startTime);
            planDetailsInfo.setEndTime(event.endTime);

            tvPlanName.setText(event.name);
            tvPlanTime.setText(String.format(getString(R.string.str_format_plan_time), event.startTime, event.endTime));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpTaskInfoEvent event) {
        // The check skips indexes past the end; for example, with 3 loaded tasks, an event for
        // position 3 is ignored.
        if (taskInfoList.size() > event.position) {
            TaskInfo taskInfo = taskInfoList.get(event.position);
            taskInfo.setTaskName(event.name);
            taskInfo.setStartTime(event.startTime);
            taskInfo.setEndTime(event.endTime);
            taskInfo.setTaskType(event.taskType);

            taskListAdapter.setList(taskInfoList);
            // After a local patch, paging is switched off; only a reload through upTaskList turns
            // load-more back on.
            taskListAdapter.getLoadMoreModule().setEnableLoadMore(false);
            taskListAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DelTaskInfoEvent event) {
        // Removal is by index, so the position must refer to the list as it was when the task
        // screen was opened.
        if (taskInfoList.size() > event.position) {
            taskInfoList.remove(event.position);
            taskListAdapter.setList(taskInfoList);
            taskListAdapter.getLoadMoreModule().setEnableLoadMore(false);
            taskListAdapter.getLoadMoreModule().loadMoreEnd();

            // When the last task is removed, the adapter data is cleared and the empty layout is
            // shown instead of a blank list.
            if (taskInfoList.size() == 0) {
                taskListAdapter.getData().clear();
                taskListAdapter.setEmptyView(R.layout.layout_empty_view);
                taskListAdapter.notifyDataSetChanged();
            }

            // Reloads the details so the header's task count reflects the deletion.
            presenter.getPlanDetails(planId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SocketMsgReponseEvent event) {
        // The message is parsed as a JSON object; only "taskStatus" messages are handled, and they
        // must carry integer taskStatus and taskId fields.
        JsonObject jsonObject = new JsonParser().parse(event.msg).getAsJsonObject();
        if ("taskStatus".equals(jsonObject.get("socketType").getAsString())) {
            int taskStatus = jsonObject.get("taskStatus").getAsInt();
            int taskId = jsonObject.get("taskId").getAsInt();
            // Only the first task with a matching id is updated; if no loaded task matches, the
            // list is re-set unchanged.
            for (TaskInfo info : taskInfoList) {
                if (taskId == info.getTaskId()) {
                    info.setTaskStatus(taskStatus);
                    break;
                }
            }
            taskListAdapter.setList(taskInfoList);
            taskListAdapter.getLoadMoreModule().setEnableLoadMore(false);
            taskListAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration comes first so events posted while the first requests are in flight still
        // reach this screen.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();

        initTaskList();
        setTaskListListener();
        addMenu();

        // Without extras nothing is requested, and the screen keeps the placeholder header from
        // initTaskList.
        if (bundle != null) {
            position = bundle.getInt("extra_position");
            planId = bundle.getInt("extra_data_id");
            isCurrentUser = bundle.getBoolean("extra_data");
            presenter.getPlanDetails(planId);
            presenter.getTaskList(page, limit, planId);
        }

        toolTitle.setText(getString(R.string.str_plan_details));
        toolRight.setVisibility(View.VISIBLE);
    }

    /**
     * Task List
     */
    private void initTaskList() {
        // Placeholder header values that are shown until the plan details arrive.
        tvPlanTime.setText(String.format(getString(R.string.str_format_plan_time), "- -", "- -"));
        tvPlanFounder.setText(String.format(getString(R.string.str_format_founder), "- -"));
        tvPlanTaskNum.setText(String.format(getString(R.string.str_format_plan_task_num), 0));

        taskListAdapter = new TaskListAdapter(taskInfoList);
        // Adds 15dp gray gaps between rows, including one after the last row.
        rvTask.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size((int) DensityUtils.dp2px(this, 15.0F))
                .color(ContextCompat.getColor(HT.get().getApplication(), R.color.color_gray))
                .showLastDivider()
                .build());
        rvTask.setAdapter(taskListAdapter);
    }

    private void setTaskListListener() {
        layoutRefresh.setColorSchemeColors(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary));
        // Plan details and task page 1 reload together. Load-more is disabled during the reload so
        // a scroll cannot request the next page of the old list; upTaskList turns it back on if
        // the new page is full.
        layoutRefresh.setOnRefreshListener(() -> {
            presenter.getPlanDetails(planId);
            page = 1;
            taskListAdapter.getLoadMoreModule().setEnableLoadMore(false);
            presenter.getTaskList(page, limit, planId);
        });

        taskListAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // A loaded list shorter than one page means everything is fetched; for example, with
            // limit 10 and 7 tasks, no request is made.
            if (taskInfoList.size() < limit) return;
            page++;
            presenter.getTaskList(page, limit, planId);
        });

        // Opens task details with the task id, the ownership flag and the row index; the index is
        // later used by UpTaskInfoEvent and DelTaskInfoEvent.
        taskListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("extra_data_id", taskInfoList.get(position).getTaskId());
            bundle.putBoolean("extra_data", isCurrentUser);
            bundle.putInt("extra_position", position);
            openActivity(TaskDetailsActivity.class, bundle);
        });

        taskListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_running:
                    if (isCurrentUser) {
                        // Any status other than 1 asks for confirmation and then starts the task;
                        // status 1 stops it at once, without a dialog.
                        if (taskInfoList.get(position).getTaskStatus() != 1) {
                            DialogUtils.showConfirmDialog(PlanDetailsActivity.this, getString(R.string.str_start_task), getString(R.string.str_start_task_warning), new OnDialogClickListener() {
                                        @Override
                                        public void onConfirm(DialogInterface dialog, String input) {
                                            dialog.dismiss();
                                            // The row index is read again when confirm is tapped,
                                            // so it must still point at the same task in
                                            // taskInfoList.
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
                        T.s(getString(R.string.str_can_t_perform_other_people_s_tasks));
                    }
                    break;

                case R.id.tv_delete:
                    if (isCurrentUser) {
                        // A successful delete comes back through deleteTaskResult with the same
                        // position.
                        presenter.deleteTask(this, taskInfoList.get(position).getTaskId(), position);
                    } else {
                        T.s(getString(R.string.str_cannot_delete_other_people_s_tasks));
                    }
                    break;

                case R.id.tv_edit:
                    if (isCurrentUser) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("extra_position", position);
                        // true opens EditTaskActivity for an existing task; menu case 3 passes
                        // false, together with the plan info, to add a new task.
                        bundle.putBoolean("extra_data", true);
                        bundle.putInt("extra_data_id", taskInfoList.get(position).getTaskId());
                        openActivity(EditTaskActivity.class, bundle);
                    } else {
                        T.s(getString(R.string.str_cannot_modify_other_people_s_tasks));
                    }
                    break;
            }
        });
    }

    /**
     * Builds the toolbar menu
     */
    private void addMenu() {
        // The order of these entries fixes the indexes 0 to 3 that onMenuItemClick switches on.
        List<MenuInfo> list = new ArrayList<>();
        list.add(new MenuInfo(R.drawable.btn_more_edit, getString(R.string.str_edit_plan)));
        list.add(new MenuInfo(R.drawable.btn_more_copy, getString(R.string.str_copy_plan)));
        list.add(new MenuInfo(R.drawable.btn_more_delete, getString(R.string.str_delete_plan)));
        list.add(new MenuInfo(R.drawable.btn_more_add_task, getString(R.string.str_add_task)));
        createMenu(list, toolRight);
    }

    /**
     * Render plan information
     *
     * @param info Plan information
     */
    private void upDataUi(PlanDetailsInfo info) {
        // Cached for the menu checks, for the copy dialog's default name and for UpPlanInfoEvent.
        planDetailsInfo = info;
        tvPlanName.setText(info.getTaskPlanName());
        tvPlanTime.setText(String.format(getString(R.string.str_format_plan_time), info.getStartTime(), info.getEndTime()));
        tvPlanFounder.setText(String.format(getString(R.string.str_format_founder), info.getCreateName()));
        tvPlanTaskNum.setText(String.format(getString(R.string.str_format_plan_task_num), info.getTaskCount()));
    }

    /**
     * Render Task List
     */
    private void upTaskList(int page, List<TaskInfo> list) {
        // Null-checked because the view field can be cleared by unbind before a late response
        // arrives.
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(false);
        }

        // Page 1 replaces the list with the presenter's list object; later pages are appended to
        // it.
        if (page == 1) {
            taskInfoList = list;
        } else {
            taskInfoList.addAll(list);
        }

        taskListAdapter.setList(taskInfoList);
        // A short page ends paging. A page of exactly limit items keeps load-more on, so the next
        // request may return 0 items and end it there.
        if (list.size() < limit) {
            taskListAdapter.getLoadMoreModule().setEnableLoadMore(false);
            taskListAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            taskListAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }

        // Clears the loading state of the footer whether or not paging continues.
        taskListAdapter.getLoadMoreModule().loadMoreComplete();

        if (taskInfoList.size() == 0) {
            taskListAdapter.getData().clear();
            taskListAdapter.setEmptyView(R.layout.layout_empty_view);
            taskListAdapter.notifyDataSetChanged();
        } else {
            //Send task status refresh message
            StringBuilder builder = null;
            for (TaskInfo info : list) {
                if (builder == null) {
                    builder = new StringBuilder();
                    builder.append(info.getTaskId());
                } else {
                    builder.append(",").append(info.getTaskId());
                }
            }
            // The builder stays null only when this page returned no tasks but earlier pages had
            // some.
            if (builder != null) {
                presenter.sendPush(Utils.getOperationId(), builder.toString(), "taskStatus");
            }
        }
    }

    @Override
    protected void onMenuItemClick(int position) {
        super.onMenuItemClick(position);
        // Indexes follow the order of entries in addMenu: edit, copy, delete, add task.
        switch (position) {
            case 0:
                if (isCurrentUser) {
                    // A plan with status 1 cannot be edited, and case 2 applies the same check to
                    // deletion. If the details have not loaded yet, the check is skipped.
                    if (planDetailsInfo != null && planDetailsInfo.getTaskPlanStatus() == 1) {
                        T.s(getString(R.string.str_cannot_edit_the_program_in_execution));
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_data_id", planId);
                    bundle.putInt("extra_position", position);
                    openActivity(EditPlanActivity.class, bundle);
                } else {
                    T.s(getString(R.string.str_cannot_edit_other_people_s_plans));
                }
                break;

            case 1:
                // Copying needs the loaded details for the default name and for the source plan
                // id.
                if (planDetailsInfo == null) return;
                DialogUtils.showInputDialog(this, getString(R.string.str_copy_plan), getString(R.string.str_input_plan_name)
                        , planDetailsInfo.getTaskPlanName(), 20, new OnInputDialogClickListener() {
                            @Override
                            public void onConfirm(AlertDialog dialog, String input) {
                                // The plan id is taken from the details object, not from the
                                // planId extra.
                                presenter.copyPlan(input, planDetailsInfo.getTaskPlanId());
                                dialog.dismiss();
                            }

                            @Override
                            public void onCancel(AlertDialog dialog) {
                                dialog.dismiss();
                            }
                        });

                break;

            case 2:
                if (isCurrentUser) {
                    if (planDetailsInfo != null && planDetailsInfo.getTaskPlanStatus() == 1) {
                        T.s(getString(R.string.str_cannot_delete_the_program_in_execution));
                        return;
                    }
                    // On success the presenter calls deletePlanSuccess.
                    presenter.deletePlan(this, planId);
                } else {
                    T.s(getString(R.string.str_can_t_delete_others_plans));
                }
                break;

            case 3:
                if (isCurrentUser) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_position", position);
                    bundle.putBoolean("extra_data", false);
                    // The whole details object is passed; it is null if the details have not
                    // loaded yet.
                    bundle.putSerializable("extra_data_plan_info", planDetailsInfo);
                    openActivity(EditTaskActivity.class, bundle);
                } else {
                    T.s(getString(R.string.str_cannot_add_others_project_tasks));
                }
                break;
        }
    }

    @OnClick({R.id.tool_left, R.id.tool_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tool_left:
                finish();
                break;
            case R.id.tool_right:
                // pop is the menu built by createMenu in addMenu.
                pop.show();
                break;
        }
    }

    @Override
    public void showPlanDetails(PlanDetailsInfo info) {
        upDataUi(info);
    }

    @Override
    public void showPlanTaskList(int page, List<TaskInfo> taskInfoList) {
        upTaskList(page, taskInfoList);
    }

    @Override
    public void deleteTaskResult(int taskPosition) {
        T.s(getString(R.string.str_task_delete_success));
        // The event is built before any removal, so taskPosition is still valid here. Because this
        // activity subscribes to DelTaskInfoEvent, its own handler removes the row and refreshes
        // the header.
        EventBus.getDefault().post(new DelTaskInfoEvent(taskInfoList.get(taskPosition).getTaskId(), taskPosition));

        if (taskInfoList.size() == 0) {
            taskListAdapter.getData().clear();
            taskListAdapter.setEmptyView(R.layout.layout_empty_view);
            taskListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deletePlanSuccess() {
        // Without loaded details, no event is posted, but the screen still closes.
        if (planDetailsInfo != null) {
            EventBus.getDefault().post(new DelPlanInfoEvent(planDetailsInfo.getTaskPlanId(), position));
        }
        finish();
    }

    @Override
    public void showProgress() {
        showProgressDialog(false);
    }

    @Override
    public void disProgress() {
        // Any request ending also stops the pull-to-refresh spinner, not just the dialog.
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(false);
        }
        dismissProgressDialog();
    }

    @Override
    protected void onProDialogBack() {
        super.onProDialogBack();
        // Backing out of the progress dialog cancels the presenter's pending requests.
        presenter.cancelRequest();
    }
}
