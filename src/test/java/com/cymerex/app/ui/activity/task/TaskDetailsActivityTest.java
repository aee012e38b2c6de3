/*
 * Robolectric tests that open a task's details screen by tapping its row in the schedule list,
 * then check the fields shown, the start/stop button, and the more menu's edit and delete items.
 * Each test adds its own copy of stored task 2 under NAME, and tearDown deletes every task with
 * that name, so no test leaves rows for the next. open() fills the fields main and list, which the
 * delete test reads afterwards to see the list shrink. The server side is checked through
 * TaskKit.row, which reads the store directly.
 */
package com.cymerex.app.ui.activity.task;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.next;
import static com.cymerex.app.TestApp.s;
import static com.cymerex.app.TestApp.text;
import static com.cymerex.app.ui.activity.task.TaskKit.addTask;
import static com.cymerex.app.ui.activity.task.TaskKit.confirm;
import static com.cymerex.app.ui.activity.task.TaskKit.data;
import static com.cymerex.app.ui.activity.task.TaskKit.indexOf;
import static com.cymerex.app.ui.activity.task.TaskKit.list;
import static com.cymerex.app.ui.activity.task.TaskKit.menu;
import static com.cymerex.app.ui.activity.task.TaskKit.removeTasks;
import static com.cymerex.app.ui.activity.task.TaskKit.tab;
import static com.cymerex.app.ui.activity.task.TaskKit.tapRow;
import static com.cymerex.app.ui.activity.task.TaskKit.taskTab;
import static com.cymerex.app.ui.activity.task.TaskKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.mvp.model.TaskInfo;
import com.cymerex.app.ui.fragment.task.TaskScheduleFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Task details (jobs 33, 48-50), opened from a row of the schedule list. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailsActivityTest {

    /**
     * Shared name of every task these tests add; tearDown deletes by this name, so a test needs no
     * cleanup of its own.
     */
    private static final String NAME = "详情测试任务";
    /**
     * Set by open(); the list stays attached to the Task tab behind the details screen, so the
     * delete test can count its rows afterwards.
     */
    private MainActivity main;
    private RecyclerView list;

    @After
    public void tearDown() {
        // Settles the app before the rows go, so work a test left running still finds the rows it
        // started with.
        TestApp.settle();
        removeTasks(NAME);
    }

    @Test
    public void detailsShowEveryField() {
        // Only name, device ids and codes change; the expected type, cycle days, times, volume,
        // play details, area and device name below come from the copied task, not from these
        // changes.
        JsonObject task = addTask(2, "{\"taskName\":\"" + NAME + "\",\"deviceIds\":\"HT20230001\",\"codes\":\"000000000001002\"}");
        TaskDetailsActivity details = open(task);
        // Details arrive asynchronously, so wait for the name before reading the other fields.
        idleUntil(() -> NAME.equals(text(details, R.id.tv_task_name)));
        assertEquals(s(R.string.str_weekly_task), text(details, R.id.tv_task_type));
        assertEquals("周一,周三,周五", text(details, R.id.tv_cycle_date));
        assertEquals(task.get("startTime").getAsString(), text(details, R.id.tv_start_time));
        assertEquals(task.get("endTime").getAsString(), text(details, R.id.tv_end_time));
        assertEquals("70", text(details, R.id.tv_task_volume));
        assertEquals(s(R.string.str_text_play), text(details, R.id.tv_play_type));
        assertEquals(s(R.string.str_text_content), text(details, R.id.tv_play_context_type));
        // The content, area and device fields are expected to end with a line break even when they
        // hold one entry.
        assertEquals("防汛提示\n", text(details, R.id.tv_play_context));
        assertEquals("2", text(details, R.id.tv_play_num));
        assertEquals(s(R.string.str_format_broadcast_range, 1, 1), text(details, R.id.tv_broadcast_range));
        assertEquals("西城区\n", text(details, R.id.tv_device_area_group));
        assertEquals("东门广场音柱\n", text(details, R.id.tv_device_name));
        assertEquals(s(R.string.str_start_task), text(details, R.id.btn_task_start));
    }

    @Test
    public void startAndStopFlipTheButton() {
        JsonObject task = addTask(2, "{\"taskName\":\"" + NAME + "\",\"deviceIds\":\"HT20230008\",\"codes\":\"\"}");
        int id = task.get("taskId").getAsInt();
        TaskDetailsActivity details = open(task);
        idleUntil(() -> NAME.equals(text(details, R.id.tv_task_name)));
        click(details, R.id.btn_task_start);
        // The toast marks the reply's arrival; only then are the label and the stored status read.
        idleUntil(() -> s(R.string.str_start_task_success).equals(toast()));
        assertEquals(s(R.string.str_stop_task), text(details, R.id.btn_task_start));
        // Starting sets the stored taskStatus to 1 and the label to stop; stopping below sets 0
        // and start.
        assertEquals(1, TaskKit.row("tasks", "taskId", id).get("taskStatus").getAsInt());

        click(details, R.id.btn_task_start);
        idleUntil(() -> s(R.string.str_stop_task_success).equals(toast()));
        assertEquals(s(R.string.str_start_task), text(details, R.id.btn_task_start));
        assertEquals(0, TaskKit.row("tasks", "taskId", id).get("taskStatus").getAsInt());
    }

    @Test
    public void menuOpensTheEditorAndDeletes() throws Exception {
        JsonObject task = addTask(2, "{\"taskName\":\"" + NAME + "\"}");
        int id = task.get("taskId").getAsInt();
        TaskDetailsActivity details = open(task);
        idleUntil(() -> NAME.equals(text(details, R.id.tv_task_name)));
        // The toolbar's more button; in menu, index 0 is edit and index 1 is delete.
        View more = details.findViewById(R.id.tool_right);

        menu(details, more, 0);
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(EditTaskActivity.class.getName(), edit.getComponent().getClassName());
        // The editor is opened in edit mode: extra_data true, with the task id in extra_data_id.
        assertTrue(edit.getBooleanExtra("extra_data", false));
        assertEquals(id, edit.getIntExtra("extra_data_id", 0));

        // Counted before deleting, so the check below shows the list lost exactly one row.
        int rows = data(list).size();
        menu(details, more, 1);
        confirm();
        // Deleting finishes the details screen; waiting on that orders the toast and store checks
        // after the reply.
        idleUntil(details::isFinishing);
        assertEquals(s(R.string.str_task_delete_success), toast());
        assertNull(TaskKit.row("tasks", "taskId", id));
        assertEquals(rows - 1, data(list).size());
        assertFalse(data(list).stream().anyMatch(info -> ((TaskInfo) info).getTaskId() == id));
    }

    /** Opens the task's details from its row in the schedule list. */
    private TaskDetailsActivity open(JsonObject task) {
        main = taskTab();
        // Waits until the schedule list has at least one row before searching it.
        list = list(tab(main, TaskScheduleFragment.class).getView(), R.id.rv_task, rows -> !rows.isEmpty());
        // indexOf throws AssertionError when no row carries this taskId, so a copy missing from
        // the list fails here.
        tapRow(list, indexOf(list, (TaskInfo info) -> info.getTaskId() == task.get("taskId").getAsInt()));
        return next(main, TaskDetailsActivity.class);
    }
}
