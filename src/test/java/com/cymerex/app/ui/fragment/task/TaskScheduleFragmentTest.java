/*
 * Robolectric tests for the Task tab's schedule list, covering paging by twenty, pull to refresh,
 * filters, start and stop, deletion and the owner gate. Each test reads the list's adapter data
 * and compares its task ids with the store's tasks table sorted by descending taskId. Tasks a test
 * adds are removed by name in a finally block, since tearDown only settles pending work. Start and
 * stop go through a row's tv_running button and are checked both in the row's texts and in the
 * stored taskStatus and play rows.
 */
package com.cymerex.app.ui.fragment.task;

import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.pull;
import static com.cymerex.app.TestApp.row;
import static com.cymerex.app.TestApp.s;
import static com.cymerex.app.TestApp.text;
import static com.cymerex.app.ui.activity.task.TaskKit.addTask;
import static com.cymerex.app.ui.activity.task.TaskKit.confirm;
import static com.cymerex.app.ui.activity.task.TaskKit.data;
import static com.cymerex.app.ui.activity.task.TaskKit.filter;
import static com.cymerex.app.ui.activity.task.TaskKit.indexOf;
import static com.cymerex.app.ui.activity.task.TaskKit.list;
import static com.cymerex.app.ui.activity.task.TaskKit.removeTasks;
import static com.cymerex.app.ui.activity.task.TaskKit.row;
import static com.cymerex.app.ui.activity.task.TaskKit.store;
import static com.cymerex.app.ui.activity.task.TaskKit.tab;
import static com.cymerex.app.ui.activity.task.TaskKit.tapAction;
import static com.cymerex.app.ui.activity.task.TaskKit.taskTab;
import static com.cymerex.app.ui.activity.task.TaskKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.mvp.model.TaskInfo;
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

/** The task schedule list (jobs 31, 32, 35, 36) from the Task tab. */
@RunWith(RobolectricTestRunner.class)
public class TaskScheduleFragmentTest {

    @After
    public void tearDown() {
        TestApp.settle();
    }

    @Test
    public void listPagesByTwentyAndRefreshes() throws Exception {
        // Adding twenty tasks makes the stored list longer than one page of twenty, so a second
        // page has to load.
        for (int i = 0; i < 20; i++) {
            addTask(2, "{\"taskName\":\"分页任务\",\"deviceIds\":\"HT20230008\",\"codes\":\"\"}");
        }
        try {
            View tab = tab(taskTab(), TaskScheduleFragment.class).getView();
            // The first load must stop at exactly twenty rows.
            RecyclerView list = list(tab, R.id.rv_task, rows -> rows.size() == 20);
            assertEquals(storedIds(task -> true).subList(0, 20), shownIds(list));
            // a task's status push while only the first page shows leaves the next page to load
            tapAction(list, 0, R.id.tv_running);
            // Starting asks for confirmation, and the row shows working only after it.
            confirm();
            idleUntil(() -> s(R.string.str_working).equals(text(row(list, 0), R.id.tv_task_status)));
            // Scrolling to the last row loads the next page, after which the list must hold every
            // stored task.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            TestApp.idleFor(100);
            int total = store.rows("tasks").size();
            idleUntil(() -> data(list).size() == total);
            assertEquals(storedIds(task -> true), shownIds(list));
            tapAction(list, 0, R.id.tv_running); // stopped again
            idleUntil(() -> s(R.string.str_no_progress).equals(text(row(list, 0), R.id.tv_task_status)));

            // Removing the twenty tasks before the pull means the refreshed list must drop back to
            // the earlier total.
            removeTasks("分页任务");
            pull(tab.findViewById(R.id.layout_refresh));
            idleUntil(() -> data(list).size() == total - 20);
            assertEquals(storedIds(task -> true), shownIds(list));
        } finally {
            // Removes the tasks again, so a failure before the earlier removal still cleans up.
            removeTasks("分页任务");
        }
    }

    @Test
    public void filtersShowOnlyMatchingTasks() {
        View tab = tab(taskTab(), TaskScheduleFragment.class).getView();
        RecyclerView list = list(tab, R.id.rv_task, rows -> !rows.isEmpty());

        // The weekly choice matches taskType 2, and the filter label shows the chosen type.
        filter(tab, R.id.tv_task_type, R.id.tv_weekly_task);
        assertEquals(s(R.string.str_weekly_task), text(tab, R.id.tv_task_type));
        assertFiltered(list, task -> task.get("taskType").getAsInt() == 2);

        filter(tab, R.id.tv_task_type, R.id.tv_all_type);
        assertFiltered(list, task -> true);
        // Filters combine: the type is set back to all, then text play (sourceType 1) is chosen,
        // and then the not-in-progress status is added on top.
        filter(tab, R.id.tv_play_type, R.id.tv_text_play);
        assertFiltered(list, task -> task.get("sourceType").getAsInt() == 1);

        filter(tab, R.id.tv_task_status, R.id.tv_no_progress);
        // Once a choice is made, the mask behind the dropdown must be hidden.
        assertEquals(View.GONE, tab.findViewById(R.id.view_mask).getVisibility());
        assertFiltered(list, task -> task.get("sourceType").getAsInt() == 1 && task.get("taskStatus").getAsInt() == 0);
    }

    @Test
    public void startAndStopFollowTheTaskStatusPushes() {
        JsonObject task = addTask(2, "{\"taskName\":\"启停测试任务\",\"deviceIds\":\"HT20230008\",\"codes\":\"\"}");
        int id = task.get("taskId").getAsInt();
        try {
            RecyclerView list = list(tab(taskTab(), TaskScheduleFragment.class).getView(), R.id.rv_task, rows -> !rows.isEmpty());
            // Finds the added task's row by its id rather than assuming a position.
            int position = indexOf(list, (TaskInfo info) -> info.getTaskId() == id);
            tapAction(list, position, R.id.tv_running);
            confirm();
            // Waits for both the button label to change and the success toast.
            idleUntil(() -> s(R.string.str_stop_task).equals(text(row(list, position), R.id.tv_running))
                    && s(R.string.str_start_task_success).equals(toast()));
            assertEquals(s(R.string.str_working), text(row(list, position), R.id.tv_task_status));
            assertEquals(1, stored(id).get("taskStatus").getAsInt());
            // Starting must also create a play row for this task with status play.
            assertTrue(store.rows("plays").stream().anyMatch(play -> play.get("taskId").getAsInt() == id
                    && "play".equals(play.get("status").getAsString())));

            // Stopping needs no confirmation, unlike starting.
            tapAction(list, position, R.id.tv_running);
            idleUntil(() -> s(R.string.str_start_task).equals(text(row(list, position), R.id.tv_running))
                    && s(R.string.str_stop_task_success).equals(toast()));
            assertEquals(s(R.string.str_no_progress), text(row(list, position), R.id.tv_task_status));
            assertEquals(0, stored(id).get("taskStatus").getAsInt());
        } finally {
            removeTasks("启停测试任务");
        }
    }

    @Test
    public void deleteAsksThenRemovesTheRow() {
        JsonObject task = addTask(2, "{\"taskName\":\"待删除任务\"}");
        int id = task.get("taskId").getAsInt();
        try {
            RecyclerView list = list(tab(taskTab(), TaskScheduleFragment.class).getView(), R.id.rv_task, rows -> !rows.isEmpty());
            int rows = data(list).size();
            // The delete tap alone leaves the task stored; only the confirm removes it.
            tapAction(list, indexOf(list, (TaskInfo info) -> info.getTaskId() == id), R.id.tv_delete);
            assertTrue(stored(id) != null);
            confirm();
            idleUntil(() -> data(list).size() == rows - 1);
            assertEquals(s(R.string.str_task_delete_success), toast());
            assertNull(stored(id));
            assertFalse(shownIds(list).contains(id));
        } finally {
            removeTasks("待删除任务");
        }
    }

    /** The owner gate: another user's task offers edit, run and delete, and each only says why not. */
    @Test
    public void othersTasksOnlyGetTheToast() {
        MainActivity main = taskTab();
        RecyclerView list = list(tab(main, TaskScheduleFragment.class).getView(), R.id.rv_task, rows -> !rows.isEmpty());
        // Takes the first row not owned by the current user.
        int position = indexOf(list, (TaskInfo info) -> !info.isCurrentUser());
        JsonObject before = stored(((TaskInfo) data(list).get(position)).getTaskId());
        shadowOf(main).clearNextStartedActivities();

        tapAction(list, position, R.id.tv_edit);
        assertEquals(s(R.string.str_cannot_modify_other_people_s_tasks), toast());
        tapAction(list, position, R.id.tv_running);
        assertEquals(s(R.string.str_can_t_perform_other_people_s_tasks), toast());
        tapAction(list, position, R.id.tv_delete);
        assertEquals(s(R.string.str_cannot_delete_other_people_s_tasks), toast());
        // No tap may open an activity, and the stored row must stay unchanged.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(before, stored(before.get("taskId").getAsInt()));
    }

    // ---- helpers ----

    private static void assertFiltered(RecyclerView list, Predicate<JsonObject> match) {
        List<Integer> expected = storedIds(match);
        idleUntil(() -> shownIds(list).equals(expected));
    }

    private static JsonObject stored(int id) {
        return com.cymerex.app.ui.activity.task.TaskKit.row("tasks", "taskId", id);
    }

    /** The ids of the stored tasks that match, newest first, as the list orders them. */
    private static List<Integer> storedIds(Predicate<JsonObject> match) {
        return store.rows("tasks").stream().filter(match).map(task -> task.get("taskId").getAsInt())
                .sorted(Comparator.reverseOrder()).collect(Collectors.toList());
    }

    /**
     * Collects the task ids in adapter order, for comparison with storedIds.
     */
    private static List<Integer> shownIds(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        for (Object info : data(list)) {
            ids.add(((TaskInfo) info).getTaskId());
        }
        return ids;
    }
}
