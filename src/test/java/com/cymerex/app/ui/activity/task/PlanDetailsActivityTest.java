/*
 * Checks the plan details screen that opens from a plan row. It covers the header built from the
 * stored plan, the plan's task list, the row actions for start, stop, edit and delete, and the
 * toolbar menu that adds a task and edits, copies or deletes the plan. open sets main, plans and
 * tasks for the tests to read; plans stays the list behind the details, so the delete test can
 * count its rows. Tests that change data work on a plan made by ownPlanWithATask, while the header
 * and owner-gate tests read stored plan 1.
 */
package com.cymerex.app.ui.activity.task;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.next;
import static com.cymerex.app.TestApp.row;
import static com.cymerex.app.TestApp.s;
import static com.cymerex.app.TestApp.text;
import static com.cymerex.app.ui.activity.task.TaskKit.addPlan;
import static com.cymerex.app.ui.activity.task.TaskKit.addTask;
import static com.cymerex.app.ui.activity.task.TaskKit.confirm;
import static com.cymerex.app.ui.activity.task.TaskKit.data;
import static com.cymerex.app.ui.activity.task.TaskKit.indexOf;
import static com.cymerex.app.ui.activity.task.TaskKit.input;
import static com.cymerex.app.ui.activity.task.TaskKit.list;
import static com.cymerex.app.ui.activity.task.TaskKit.menu;
import static com.cymerex.app.ui.activity.task.TaskKit.removePlans;
import static com.cymerex.app.ui.activity.task.TaskKit.removeTasks;
import static com.cymerex.app.ui.activity.task.TaskKit.row;
import static com.cymerex.app.ui.activity.task.TaskKit.store;
import static com.cymerex.app.ui.activity.task.TaskKit.tab;
import static com.cymerex.app.ui.activity.task.TaskKit.tapAction;
import static com.cymerex.app.ui.activity.task.TaskKit.tapRow;
import static com.cymerex.app.ui.activity.task.TaskKit.taskTab;
import static com.cymerex.app.ui.activity.task.TaskKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.mvp.model.PlanInfo;
import com.cymerex.app.mvp.model.TaskInfo;
import com.cymerex.app.ui.fragment.task.TaskPlanFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/** Plan details (jobs 39, 44-47), opened from a row of the plan list. */
@RunWith(RobolectricTestRunner.class)
public class PlanDetailsActivityTest {

    private static final String PLAN = "详情测试计划";
    private static final String TASK = "计划内任务";
    private MainActivity main;
    private RecyclerView plans;
    private RecyclerView tasks;

    @After
    public void tearDown() {
        TestApp.settle();
        // Removes tasks before the plans that hold them, including the copy made by the menu test.
        removeTasks(TASK);
        removePlans(PLAN);
        removePlans(PLAN + "副本");
    }

    @Test
    public void headerAndTasksOfThePlan() {
        PlanDetailsActivity details = open(1);
        JsonObject plan = TaskKit.row("plans", "taskPlanId", 1);
        // The ids of plan 1's tasks in descending order, the order the list must show them in.
        List<Integer> ids = store.rows("tasks").stream().filter(t -> t.get("taskPlanId").getAsInt() == 1)
                .map(t -> t.get("taskId").getAsInt()).sorted(Comparator.reverseOrder()).collect(Collectors.toList());
        // Waits for the task count label before reading the header, since the details fill
        // asynchronously.
        idleUntil(() -> s(R.string.str_format_plan_task_num, ids.size()).equals(text(details, R.id.tv_plan_task_num)));
        assertEquals(plan.get("taskPlanName").getAsString(), text(details, R.id.tv_plan_name));
        assertEquals(s(R.string.str_format_plan_time, plan.get("startTime").getAsString(), plan.get("endTime").getAsString()),
                text(details, R.id.tv_plan_time));
        assertEquals(s(R.string.str_format_founder, plan.get("createName").getAsString()), text(details, R.id.tv_plan_founder));
        assertEquals(ids, data(tasks).stream().map(t -> ((TaskInfo) t).getTaskId()).collect(Collectors.toList()));
    }

    @Test
    public void taskRowsStartStopEditAndDelete() {
        int planId = ownPlanWithATask();
        PlanDetailsActivity details = open(planId);
        // Start asks for confirmation, while the stop below does not.
        tapAction(tasks, 0, R.id.tv_running);
        confirm();
        idleUntil(() -> s(R.string.str_working).equals(text(row(tasks, 0), R.id.tv_task_status)));
        tapAction(tasks, 0, R.id.tv_running);
        idleUntil(() -> s(R.string.str_no_progress).equals(text(row(tasks, 0), R.id.tv_task_status)));
        int taskId = ((TaskInfo) data(tasks).get(0)).getTaskId();
        // After the stop, the stored status is back to 0.
        assertEquals(0, TaskKit.row("tasks", "taskId", taskId).get("taskStatus").getAsInt());

        // Clears earlier starts so that the next started intent is the one from edit.
        shadowOf(details).clearNextStartedActivities();
        tapAction(tasks, 0, R.id.tv_edit);
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(EditTaskActivity.class.getName(), edit.getComponent().getClassName());
        // The task id travels in extra_data_id; 0 is returned if the extra is missing.
        assertEquals(taskId, edit.getIntExtra("extra_data_id", 0));

        tapAction(tasks, 0, R.id.tv_delete);
        confirm();
        // Deleting the only task empties the list and sets the count label to 0.
        idleUntil(() -> data(tasks).isEmpty() && s(R.string.str_format_plan_task_num, 0).equals(text(details, R.id.tv_plan_task_num)));
        assertNull(TaskKit.row("tasks", "taskId", taskId));
    }

    @Test
    public void menuAddsATaskToThePlanEditsCopiesAndDeletes() throws Exception {
        int planId = ownPlanWithATask();
        PlanDetailsActivity details = open(planId);
        View more = details.findViewById(R.id.tool_right);
        // Waits for the header so the menu acts on the loaded plan.
        idleUntil(() -> PLAN.equals(text(details, R.id.tv_plan_name)));

        // Menu item 3 opens the task form with this plan already filled in.
        menu(details, more, 3);
        EditTaskActivity add = next(details, EditTaskActivity.class);
        assertEquals(s(R.string.str_add_task), text(add, R.id.tool_title));
        assertEquals(PLAN, text(add, R.id.tv_plan_name));

        // Item 0 opens the plan form and passes the plan id under the same extra as the task edit.
        menu(details, more, 0);
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(EditPlanActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(planId, edit.getIntExtra("extra_data_id", 0));

        // Item 1 copies the plan under the name typed into the prompt.
        menu(details, more, 1);
        input(PLAN + "副本");
        idleUntil(() -> s(R.string.str_copy_plan_success).equals(toast()));
        JsonObject copy = store.rows("plans").stream().filter(p -> (PLAN + "副本").equals(p.get("taskPlanName").getAsString())).findFirst().get();
        // Removes the copy's tasks by plan id, so the copy holds none when tearDown removes it by
        // name.
        store.remove("tasks", "taskPlanId", String.valueOf(copy.get("taskPlanId").getAsInt()));

        // Row count before the delete; the plan list behind the details must lose exactly one row.
        int rows = data(plans).size();
        // Item 2 deletes the plan after confirmation, and the details screen then closes.
        menu(details, more, 2);
        confirm();
        idleUntil(details::isFinishing);
        assertNull(TaskKit.row("plans", "taskPlanId", planId));
        assertEquals(rows - 1, data(plans).size());
    }

    /** The server's owner gate: in the user's own plan another user's task can't be run or deleted. */
    @Test
    public void othersTaskInOwnPlanIsRefusedByTheServer() {
        open(1);
        // Plan 1 must hold a task of another user, and indexOf finds its row.
        int position = indexOf(tasks, (TaskInfo info) -> !info.isCurrentUser());
        JsonObject before = TaskKit.row("tasks", "taskId", ((TaskInfo) data(tasks).get(position)).getTaskId());
        // The plays count must stay the same, showing that the refused start played nothing.
        int plays = store.rows("plays").size();
        tapAction(tasks, position, R.id.tv_running);
        confirm();
        idleUntil(() -> "不能操作他人的任务".equals(toast()));
        // Resetting makes the second wait see the delete's toast rather than the start's.
        ShadowToast.reset();
        tapAction(tasks, position, R.id.tv_delete);
        confirm();
        idleUntil(() -> "不能操作他人的任务".equals(toast()));
        // The whole stored row is unchanged, and the task is still in the list.
        assertEquals(before, TaskKit.row("tasks", "taskId", before.get("taskId").getAsInt()));
        assertEquals(plays, store.rows("plays").size());
        assertTrue(data(tasks).stream().anyMatch(t -> ((TaskInfo) t).getTaskId() == before.get("taskId").getAsInt()));
    }

    /** An own plan (not running) holding one own task that plays on an idle online device; returns the plan's id. */
    private static int ownPlanWithATask() {
        int planId = addPlan(2, "{\"taskPlanName\":\"" + PLAN + "\",\"userId\":1}").get("taskPlanId").getAsInt();
        // Ties the single task to the new plan through taskPlanId.
        addTask(2, "{\"taskName\":\"" + TASK + "\",\"taskPlanId\":" + planId + ",\"deviceIds\":\"HT20230008\",\"codes\":\"\"}");
        return planId;
    }

    /** Opens the plan's details from its row in the plan list. */
    private PlanDetailsActivity open(int planId) {
        main = taskTab();
        click(main, R.id.layout_title_2);
        plans = list(tab(main, TaskPlanFragment.class).getView(), R.id.rv_plan, rows -> !rows.isEmpty());
        // Picks the plan row by id rather than by position.
        tapRow(plans, indexOf(plans, (PlanInfo plan) -> plan.getTaskPlanId() == planId));
        PlanDetailsActivity details = next(main, PlanDetailsActivity.class);
        // Because this waits for a non-empty list, open needs a plan with at least one task.
        tasks = list(details.getWindow().getDecorView(), R.id.rv_task, rows -> !rows.isEmpty());
        return details;
    }
}
