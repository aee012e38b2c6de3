/*
 * Exercises the task form end to end. Tests open the form either from the Task tab, to add a task,
 * or from a schedule row's edit action. They fill its fields, including the results returned by
 * the plan, sound and device choosers, then save and compare the stored task row and the schedule
 * list. Each chooser is its own activity: the test picks rows in it and confirms, and deliver
 * hands the result back to the form, so a field's label changes only after deliver. The main field
 * is set by openAdd or by the edit tests, and it is read when the schedule is checked after a
 * save.
 */
package com.cymerex.app.ui.activity.task;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.drag;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.next;
import static com.cymerex.app.TestApp.row;
import static com.cymerex.app.TestApp.s;
import static com.cymerex.app.TestApp.text;
import static com.cymerex.app.ui.activity.task.TaskKit.addTask;
import static com.cymerex.app.ui.activity.task.TaskKit.choose;
import static com.cymerex.app.ui.activity.task.TaskKit.deliver;
import static com.cymerex.app.ui.activity.task.TaskKit.indexOf;
import static com.cymerex.app.ui.activity.task.TaskKit.input;
import static com.cymerex.app.ui.activity.task.TaskKit.list;
import static com.cymerex.app.ui.activity.task.TaskKit.pickTime;
import static com.cymerex.app.ui.activity.task.TaskKit.removeTasks;
import static com.cymerex.app.ui.activity.task.TaskKit.row;
import static com.cymerex.app.ui.activity.task.TaskKit.store;
import static com.cymerex.app.ui.activity.task.TaskKit.tab;
import static com.cymerex.app.ui.activity.task.TaskKit.tapAction;
import static com.cymerex.app.ui.activity.task.TaskKit.tapIn;
import static com.cymerex.app.ui.activity.task.TaskKit.tapRow;
import static com.cymerex.app.ui.activity.task.TaskKit.taskTab;
import static com.cymerex.app.ui.activity.task.TaskKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.mvp.model.DeviceGroupInfo;
import com.cymerex.app.mvp.model.PlanInfo;
import com.cymerex.app.mvp.model.SecondNode;
import com.cymerex.app.mvp.model.TaskInfo;
import com.cymerex.app.ui.activity.choose.ChooseDeviceActivity;
import com.cymerex.app.ui.activity.choose.ChoosePlanActivity;
import com.cymerex.app.ui.activity.choose.ChooseSoundActivity;
import com.cymerex.app.ui.fragment.task.TaskScheduleFragment;
import com.google.gson.JsonObject;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Adding and editing a task (jobs 51, 52) from the Task tab. */
@RunWith(RobolectricTestRunner.class)
public class EditTaskActivityTest {

    /**
     * Every task created or renamed here uses this name, so tearDown can remove it by name.
     */
    private static final String NAME = "新建测试任务";
    private MainActivity main;

    @After
    public void tearDown() {
        TestApp.settle();
        removeTasks(NAME);
    }

    @Test
    public void newTaskTakesEveryFieldAndShowsInTheList() throws Exception {
        EditTaskActivity edit = openAdd();
        click(edit, R.id.layout_task_plan);
        ChoosePlanActivity plans = next(edit, ChoosePlanActivity.class);
        RecyclerView planRows = list(plans.getWindow().getDecorView(), R.id.rv_plan, rows -> !rows.isEmpty());
        // Picks plan 1 by its id, so its position in the chooser list does not matter.
        tapRow(planRows, indexOf(planRows, (PlanInfo plan) -> plan.getTaskPlanId() == 1));
        deliver(plans, edit);
        // The label shows plan 1's name only once deliver has returned the choice to the form.
        assertEquals("日常广播计划", text(edit, R.id.tv_plan_name));

        click(edit, R.id.layout_task_name);
        input(NAME);
        click(edit, R.id.layout_task_type);
        // Type choice 1 is stored as taskType 2, as checked after the save.
        choose(1);
        click(edit, R.id.layout_cycle_date);
        // Choices 0 and 2 show as 周一,周三 and are stored as playset "1,3", one higher than each
        // choice index.
        choose(0, 2);
        assertEquals("周一,周三", text(edit, R.id.tv_cycle_date));
        click(edit, R.id.layout_start_time);
        // For times, pickTime takes hour, minute and second, so 8, 0, 0 is stored as 08:00:00.
        pickTime(edit, 8, 0, 0);
        click(edit, R.id.layout_end_time);
        pickTime(edit, 8, 30, 0);
        IndicatorSeekBar volume = edit.findViewById(R.id.seek_bar_volume);
        // Drags to the fraction 40/max of the bar. Both the shown and the stored volume are then
        // compared with the bar's actual progress rather than with 40.
        drag(volume, 40f / volume.getMax());
        assertEquals(String.valueOf(volume.getProgress()), text(edit, R.id.tv_task_volume));
        // loop play chosen for music does not go with a text task
        click(edit, R.id.layout_title_music);
        click(edit, R.id.layout_music_play_type);
        choose(1);
        assertEquals(s(R.string.str_loop_play), text(edit, R.id.tv_music_play_type));
        // Switching back to the text tab makes the stored playMode 1, while the edit test's
        // loop-play task keeps 2.
        click(edit, R.id.layout_title_text);

        // Text 3 is stored as soundIds "3" and sourceType 1.
        pickText3(edit);
        // One tap on add raises the play count to the stored 2.
        click(edit, R.id.tv_play_num_add);

        click(edit, R.id.layout_broadcast_range);
        ChooseDeviceActivity devices = next(edit, ChooseDeviceActivity.class);
        RecyclerView range = list(devices.getWindow().getDecorView(), R.id.rv_device_group, rows -> !rows.isEmpty());
        // Picks the group by its name 西城区, after which the range label counts one area.
        tapIn(range, indexOf(range, (Object row) -> row instanceof DeviceGroupInfo
                && "西城区".equals(((DeviceGroupInfo) row).getTerminalGroupName())), R.id.item_layout);
        click(devices, R.id.tv_confirm_tag);
        deliver(devices, edit);
        assertEquals(s(R.string.str_format_broadcast_area, 1), text(edit, R.id.tv_broadcast_range));

        click(edit, R.id.btn_task_save);
        idleUntil(edit::isFinishing);
        assertEquals(s(R.string.str_add_task_success), toast());
        JsonObject task = store.rows("tasks").stream().filter(t -> NAME.equals(t.get("taskName").getAsString())).findFirst().get();
        assertEquals(1, task.get("taskPlanId").getAsInt());
        assertEquals(2, task.get("taskType").getAsInt());
        assertEquals("1,3", task.get("playset").getAsString());
        assertEquals("08:00:00", task.get("startTime").getAsString());
        assertEquals("08:30:00", task.get("endTime").getAsString());
        assertEquals(volume.getProgress(), task.get("playVolume").getAsInt());
        assertEquals(1, task.get("sourceType").getAsInt());
        assertEquals("3", task.get("soundIds").getAsString());
        assertEquals(2, task.get("playCount").getAsInt());
        assertEquals(1, task.get("playMode").getAsInt());
        assertEquals("000000000001002", task.get("codes").getAsString());
        assertEquals(1, task.get("userId").getAsInt());
        // Waits until the schedule's first row is the saved task's id before checking that the row
        // shows its name.
        RecyclerView schedule = list(tab(main, TaskScheduleFragment.class).getView(), R.id.rv_task,
                rows -> !rows.isEmpty() && ((TaskInfo) rows.get(0)).getTaskId() == task.get("taskId").getAsInt());
        assertEquals(NAME, text(row(schedule, 0), R.id.tv_task_name));
    }

    /** Every check of the form, in its order, stops the save with its own message. */
    @Test
    public void saveChecksShowTheirMessages() throws Exception {
        EditTaskActivity edit = openAdd();
        int tasks = store.rows("tasks").size();
        // The messages follow the form's check order: name, start, end, end after start, content
        // for the open tab, range, and finally the recurring date for type choice 1.
        assertSaveRefused(edit, R.string.str_task_name_cannot_be_empty);
        click(edit, R.id.layout_task_name);
        input(NAME);
        assertSaveRefused(edit, R.string.str_please_select_a_start_time);
        click(edit, R.id.layout_start_time);
        pickTime(edit, 9, 0, 0);
        assertSaveRefused(edit, R.string.str_please_select_an_end_time);
        click(edit, R.id.layout_end_time);
        // An end equal to the start is refused too, so the end must be strictly later.
        pickTime(edit, 9, 0, 0);
        assertSaveRefused(edit, R.string.str_end_time_must_be_greater_than_start_time);
        click(edit, R.id.layout_end_time);
        // One second past the start passes the time checks and brings up the content check.
        pickTime(edit, 9, 0, 1);
        assertSaveRefused(edit, R.string.str_please_select_text_content);
        // Each content tab has its own empty message, so switching tabs brings up the music
        // message and then the channel message.
        click(edit, R.id.layout_title_music);
        assertSaveRefused(edit, R.string.str_please_select_a_music_song);
        click(edit, R.id.layout_title_broadcast);
        assertSaveRefused(edit, R.string.str_please_select_a_radio_channel);

        click(edit, R.id.layout_title_text);
        click(edit, R.id.layout_play_context);
        ChooseSoundActivity texts = next(edit, ChooseSoundActivity.class);
        RecyclerView tree = list(texts.getWindow().getDecorView(), R.id.rv_sound, rows -> !rows.isEmpty());
        // Taps the child item in row 1 of the sound tree, which is enough to give the text tab
        // some content.
        tapIn(tree, 1, R.id.layout_child_item);
        click(texts, R.id.tv_confirm_tag);
        deliver(texts, edit);
        assertSaveRefused(edit, R.string.str_please_select_broadcast_range);

        click(edit, R.id.layout_broadcast_range);
        ChooseDeviceActivity devices = next(edit, ChooseDeviceActivity.class);
        RecyclerView range = list(devices.getWindow().getDecorView(), R.id.rv_device_group, rows -> !rows.isEmpty());
        // Any group serves here, so row 0 is taken.
        tapIn(range, 0, R.id.item_layout);
        click(devices, R.id.tv_confirm_tag);
        deliver(devices, edit);
        // After the type change, start and end are picked again, which leaves the recurring date
        // as the only unmet check when saving.
        click(edit, R.id.layout_task_type);
        choose(1);
        click(edit, R.id.layout_start_time);
        pickTime(edit, 9, 0, 0);
        click(edit, R.id.layout_end_time);
        pickTime(edit, 9, 30, 0);
        assertSaveRefused(edit, R.string.str_please_select_a_recurring_date);
        // None of the refused saves wrote a row.
        assertEquals(tasks, store.rows("tasks").size());
    }

    @Test
    public void editIsPrefilledAndUpdatesTheRow() throws Exception {
        // Seeds a task with this name; its plan, times, volume, content and range come from
        // addTask and are checked on the form below.
        JsonObject task = addTask(4, "{\"taskName\":\"编辑前任务\"}");
        int id = task.get("taskId").getAsInt();
        try {
            main = taskTab();
            RecyclerView schedule = list(tab(main, TaskScheduleFragment.class).getView(), R.id.rv_task, rows -> !rows.isEmpty());
            int position = indexOf(schedule, (TaskInfo info) -> info.getTaskId() == id);
            tapAction(schedule, position, R.id.tv_edit);
            EditTaskActivity edit = next(main, EditTaskActivity.class);
            // The form fills asynchronously, so this waits for the task's name before reading the
            // rest.
            idleUntil(() -> "编辑前任务".equals(text(edit, R.id.tv_name)));
            assertEquals("去年冬季计划", text(edit, R.id.tv_plan_name));
            assertEquals(s(R.string.str_daily_task), text(edit, R.id.tv_task_type));
            assertEquals("18:00:00", text(edit, R.id.tv_start_time));
            assertEquals("18:05:00", text(edit, R.id.tv_end_time));
            assertEquals("60", text(edit, R.id.tv_task_volume));
            assertEquals(s(R.string.str_format_select_record, 1), text(edit, R.id.tv_play_context));
            assertEquals(s(R.string.str_loop_play), text(edit, R.id.tv_music_play_type));
            assertEquals(s(R.string.str_format_broadcast_range, 1, 1), text(edit, R.id.tv_broadcast_range));

            click(edit, R.id.layout_task_name);
            input(NAME);
            click(edit, R.id.btn_task_save);
            idleUntil(edit::isFinishing);
            assertEquals(s(R.string.str_save_success), toast());
            JsonObject saved = TaskKit.row("tasks", "taskId", id);
            assertEquals(NAME, saved.get("taskName").getAsString());
            // Renaming alone must keep the content, the devices and the loop play mode, which is
            // stored as 2.
            assertEquals(task.get("soundIds"), saved.get("soundIds"));
            assertEquals(task.get("codes"), saved.get("codes"));
            assertEquals(2, saved.get("playMode").getAsInt());
            // The schedule row at the same position now shows the new name.
            assertEquals(NAME, text(row(schedule, position), R.id.tv_task_name));
        } finally {
            removeTasks("编辑前任务");
        }
    }

    /** Text picked on the text tab of a music task is dropped on going back to music, not saved as music. */
    @Test
    public void editDropsTextPickedBeforeGoingBackToMusic() throws Exception {
        // Seeds a music task; its content label counts the comma-separated entries of soundIds.
        JsonObject task = addTask(1, "{\"taskName\":\"编辑前任务\"}");
        int id = task.get("taskId").getAsInt();
        try {
            main = taskTab();
            RecyclerView schedule = list(tab(main, TaskScheduleFragment.class).getView(), R.id.rv_task, rows -> !rows.isEmpty());
            tapAction(schedule, indexOf(schedule, (TaskInfo info) -> info.getTaskId() == id), R.id.tv_edit);
            EditTaskActivity edit = next(main, EditTaskActivity.class);
            idleUntil(() -> "编辑前任务".equals(text(edit, R.id.tv_name)));
            assertEquals(s(R.string.str_format_select_music, task.get("soundIds").getAsString().split(",").length), text(edit, R.id.tv_play_context));

            click(edit, R.id.layout_title_text);
            pickText3(edit);

            // Going back to music drops both the text just picked and the task's earlier music,
            // which leaves the label empty.
            click(edit, R.id.layout_title_music);
            assertEquals("", text(edit, R.id.tv_play_context));
            click(edit, R.id.btn_task_save);
            // With nothing picked, the save is refused with the sound message and the form stays
            // open.
            assertEquals(s(R.string.str_please_select_sound), toast());
            assertFalse(edit.isFinishing());
            // The refused save leaves the stored soundIds as they were.
            assertEquals(task.get("soundIds"), TaskKit.row("tasks", "taskId", id).get("soundIds"));
        } finally {
            removeTasks("编辑前任务");
        }
    }

    /** Picks text 3 in the content chooser and checks the label counts one text. */
    private void pickText3(EditTaskActivity edit) throws Exception {
        click(edit, R.id.layout_play_context);
        ChooseSoundActivity texts = next(edit, ChooseSoundActivity.class);
        RecyclerView tree = list(texts.getWindow().getDecorView(), R.id.rv_sound, rows -> !rows.isEmpty());
        // Finds the second-level node with id 3 rather than relying on its row position in the
        // tree.
        tapIn(tree, indexOf(tree, (Object node) -> node instanceof SecondNode && ((SecondNode) node).getId() == 3), R.id.layout_child_item);
        click(texts, R.id.tv_confirm_tag);
        // deliver hands the chooser's result back to the form, and only then does the label
        // change.
        deliver(texts, edit);
        assertEquals(s(R.string.str_format_select_text, 1), text(edit, R.id.tv_play_context));
    }

    private EditTaskActivity openAdd() throws Exception {
        main = taskTab();
        return TaskKit.openAddTask(main);
    }

    private static void assertSaveRefused(EditTaskActivity edit, int message) {
        click(edit, R.id.btn_task_save);
        assertEquals(s(message), toast());
        assertFalse(edit.isFinishing());
    }
}
