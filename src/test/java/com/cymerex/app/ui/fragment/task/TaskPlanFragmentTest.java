/*
 * Robolectric tests for the plan list on the Task tab's plan side. Each test opens that side,
 * waits for rows and compares the shown plan ids with ids computed from the store's plans table,
 * highest id first. Tests that create plans remove them by name in finally blocks, while tearDown
 * only settles pending work and restores nothing. planTab sets the tab and list fields that
 * position, shownIds and assertFiltered read, so each test calls it before using them.
 */
package com.cymerex.app.ui.fragment.task;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.row;
import static com.cymerex.app.TestApp.s;
import static com.cymerex.app.TestApp.text;
import static com.cymerex.app.ui.activity.task.TaskKit.addPlan;
import static com.cymerex.app.ui.activity.task.TaskKit.confirm;
import static com.cymerex.app.ui.activity.task.TaskKit.data;
import static com.cymerex.app.ui.activity.task.TaskKit.filter;
import static com.cymerex.app.ui.activity.task.TaskKit.indexOf;
import static com.cymerex.app.ui.activity.task.TaskKit.input;
import static com.cymerex.app.ui.activity.task.TaskKit.list;
import static com.cymerex.app.ui.activity.task.TaskKit.removePlans;
import static com.cymerex.app.ui.activity.task.TaskKit.row;
import static com.cymerex.app.ui.activity.task.TaskKit.store;
import static com.cymerex.app.ui.activity.task.TaskKit.tab;
import static com.cymerex.app.ui.activity.task.TaskKit.tapAction;
import static com.cymerex.app.ui.activity.task.TaskKit.taskTab;
import static com.cymerex.app.ui.activity.task.TaskKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.mvp.model.PlanInfo;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** The plan list (jobs 37-43) from the Task tab's plan side. */
@RunWith(RobolectricTestRunner.class)
public class TaskPlanFragmentTest {

    /**
     * Set by planTab and null until it runs.
     */
    private View tab;
    private RecyclerView list;

    @After
    public void tearDown() {
        TestApp.settle();
    }

    @Test
    public void listFiltersByOwnerAndStatus() {
        planTab();
        // With no filter, every stored plan is shown, sorted by descending taskPlanId.
        assertEquals(storedIds(plan -> true), shownIds());
        JsonObject first = plan(shownIds().get(0));
        // The row's task count must equal the number of tasks with the same taskPlanId;
        // JsonElement equals compares the values.
        long tasks = store.rows("tasks").stream().filter(t -> t.get("taskPlanId").equals(first.get("taskPlanId"))).count();
        assertEquals(tasks + "个任务", text(row(list, 0), R.id.tv_task_num));

        filter(tab, R.id.tv_plan_attribution, R.id.tv_my_plan);
        // The "my" filter matches userId 1 and the "others" filter matches every other userId.
        assertFiltered(plan -> plan.get("userId").getAsInt() == 1);
        filter(tab, R.id.tv_plan_attribution, R.id.tv_others_plan);
        assertFiltered(plan -> plan.get("userId").getAsInt() != 1);
        filter(tab, R.id.tv_plan_attribution, R.id.tv_all_plan);
        assertFiltered(plan -> true);
        // The status filter is applied after the owner filter has been set back to all plans.
        filter(tab, R.id.tv_plan_status, R.id.tv_in_progress);
        assertFiltered(plan -> plan.get("taskPlanStatus").getAsInt() == 1);
    }

    @Test
    public void copyNeedsANewNameAndCopiesTheTasks() {
        planTab();
        // Plan 3 is copied first under an existing plan's name, which must be refused without
        // adding a row.
        int position = indexOf(list, (PlanInfo plan) -> plan.getTaskPlanId() == 3);
        int plans = store.rows("plans").size();
        tapAction(list, position, R.id.tv_copy);
        input(plan(1).get("taskPlanName").getAsString());
        idleUntil(() -> "计划名称已存在".equals(toast()));
        assertEquals(plans, store.rows("plans").size());

        tapAction(list, position, R.id.tv_copy);
        input("冬季计划副本");
        idleUntil(() -> s(R.string.str_copy_plan_success).equals(toast()));
        JsonObject copy = store.rows("plans").stream()
                .filter(plan -> "冬季计划副本".equals(plan.get("taskPlanName").getAsString())).findFirst().get();
        // The finally block cleans up even when an assertion fails, removing the copied tasks
        // first and then the copy.
        try {
            // The copy belongs to user 1 and keeps plan 3's end time and task names, compared
            // after sorting both name lists.
            assertEquals(1, copy.get("userId").getAsInt());
            assertEquals(plan(3).get("endTime"), copy.get("endTime"));
            assertEquals(names(3), names(copy.get("taskPlanId").getAsInt()));
        } finally {
            store.remove("tasks", "taskPlanId", String.valueOf(copy.get("taskPlanId").getAsInt()));
            removePlans("冬季计划副本");
        }
    }

    @Test
    public void startStopAndDeleteKeepToTheRunningRule() {
        // Creates a plan owned by user 1, so the owner gate lets every action through.
        int id = addPlan(2, "{\"taskPlanName\":\"启停测试计划\",\"userId\":1}").get("taskPlanId").getAsInt();
        try {
            planTab();
            // The same tv_stop_plan button starts a stopped plan and stops a running one.
            tapAction(list, position(id), R.id.tv_stop_plan);
            idleUntil(() -> s(R.string.str_start_plan_success).equals(toast()));
            idleUntil(() -> s(R.string.str_working).equals(text(row(list, position(id)), R.id.tv_task_status)));
            assertEquals(1, plan(id).get("taskPlanStatus").getAsInt());
            // A running plan refuses delete and edit with a toast and no confirm dialog.
            tapAction(list, position(id), R.id.tv_delete);
            assertEquals(s(R.string.str_cannot_delete_the_program_in_execution), toast());
            tapAction(list, position(id), R.id.tv_edit);
            assertEquals(s(R.string.str_cannot_edit_the_program_in_execution), toast());

            tapAction(list, position(id), R.id.tv_stop_plan);
            idleUntil(() -> s(R.string.str_stop_plan_success).equals(toast()));
            assertEquals(s(R.string.str_no_progress), text(row(list, position(id)), R.id.tv_task_status));
            assertEquals(0, plan(id).get("taskPlanStatus").getAsInt());

            // Delete asks for confirmation, after which the list shrinks by one row and the stored
            // plan disappears.
            int rows = data(list).size();
            tapAction(list, position(id), R.id.tv_delete);
            confirm();
            idleUntil(() -> data(list).size() == rows - 1);
            assertNull(plan(id));
        } finally {
            removePlans("启停测试计划");
        }
    }

    /** The owner gate: another user's plan can be copied, but edit, delete and run only say why not. */
    @Test
    public void othersPlansOnlyGetTheToast() {
        MainActivity main = planTab();
        // Picks the first plan not owned by the current user; copy is not tried here.
        int position = indexOf(list, (PlanInfo plan) -> !plan.isCurrentUser());
        JsonObject before = plan(((PlanInfo) data(list).get(position)).getTaskPlanId());
        shadowOf(main).clearNextStartedActivities();
        tapAction(list, position, R.id.tv_edit);
        assertEquals(s(R.string.str_cannot_edit_other_people_s_plans), toast());
        tapAction(list, position, R.id.tv_delete);
        assertEquals(s(R.string.str_can_t_delete_others_plans), toast());
        tapAction(list, position, R.id.tv_stop_plan);
        assertEquals(s(R.string.str_can_t_execute_others_plans), toast());
        // None of the three taps may open an activity or change the stored plan.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(before, plan(before.get("taskPlanId").getAsInt()));
    }

    // ---- helpers ----

    private MainActivity planTab() {
        MainActivity main = taskTab();
        // Switches the Task tab to its plan side before the fragment's view is read.
        click(main, R.id.layout_title_2);
        tab = tab(main, TaskPlanFragment.class).getView();
        // Waits until the plan list holds at least one row.
        list = list(tab, R.id.rv_plan, rows -> !rows.isEmpty());
        return main;
    }

    private void assertFiltered(Predicate<JsonObject> match) {
        List<Integer> expected = storedIds(match);
        // The expected ids are computed once, and then the list is polled until it matches,
        // because filtering reloads asynchronously.
        idleUntil(() -> shownIds().equals(expected));
    }

    private int position(int id) {
        return indexOf(list, (PlanInfo plan) -> plan.getTaskPlanId() == id);
    }

    private static JsonObject plan(int id) {
        return com.cymerex.app.ui.activity.task.TaskKit.row("plans", "taskPlanId", id);
    }

    private static List<String> names(int planId) {
        return store.rows("tasks").stream().filter(t -> t.get("taskPlanId").getAsInt() == planId)
                .map(t -> t.get("taskName").getAsString()).sorted().collect(Collectors.toList());
    }

    private static List<Integer> storedIds(Predicate<JsonObject> match) {
        // Reverse order matches the list, which shows the highest taskPlanId first.
        return store.rows("plans").stream().filter(match).map(plan -> plan.get("taskPlanId").getAsInt())
                .sorted(Comparator.reverseOrder()).collect(Collectors.toList());
    }

    private List<Integer> shownIds() {
        List<Integer> ids = new ArrayList<>();
        // Reads the ids in adapter order, for direct comparison with storedIds.
        for (Object plan : data(list)) {
            ids.add(((PlanInfo) plan).getTaskPlanId());
        }
        return ids;
    }
}
