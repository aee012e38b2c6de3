/*
 * Drives the plan form through Robolectric. Each test reaches the plan side of the Task tab and
 * opens the form, either from the shell's toolbar menu to add a plan or from a row's edit action
 * to change one. It fills the form through the shared TaskKit and TestApp helpers, then checks
 * both the toast and the rows in the backing store. The fields main and plans are set by planTab
 * and read by later assertions, so planTab must run before anything touches plans.
 */
package com.cymerex.app.ui.activity.task;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.next;
import static com.cymerex.app.TestApp.row;
import static com.cymerex.app.TestApp.s;
import static com.cymerex.app.TestApp.text;
import static com.cymerex.app.TestApp.type;
import static com.cymerex.app.ui.activity.task.TaskKit.addPlan;
import static com.cymerex.app.ui.activity.task.TaskKit.indexOf;
import static com.cymerex.app.ui.activity.task.TaskKit.input;
import static com.cymerex.app.ui.activity.task.TaskKit.list;
import static com.cymerex.app.ui.activity.task.TaskKit.menu;
import static com.cymerex.app.ui.activity.task.TaskKit.pickTime;
import static com.cymerex.app.ui.activity.task.TaskKit.removePlans;
import static com.cymerex.app.ui.activity.task.TaskKit.row;
import static com.cymerex.app.ui.activity.task.TaskKit.shell;
import static com.cymerex.app.ui.activity.task.TaskKit.store;
import static com.cymerex.app.ui.activity.task.TaskKit.tab;
import static com.cymerex.app.ui.activity.task.TaskKit.tapAction;
import static com.cymerex.app.ui.activity.task.TaskKit.taskTab;
import static com.cymerex.app.ui.activity.task.TaskKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.mvp.model.PlanInfo;
import com.cymerex.app.ui.fragment.task.TaskPlanFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

/** Adding and editing a plan (jobs 53, 54) from the Task tab's plan side. */
@RunWith(RobolectricTestRunner.class)
public class EditPlanActivityTest {

    /**
     * Every plan created or renamed here takes this name, so tearDown can remove it by name
     * whether the test passed or failed.
     */
    private static final String NAME = "新建测试计划";
    /**
     * Next year keeps every picked date in the future. With March 1 to March 10 of that year, the
     * store must hold the start at 00:00:00 and the end at 23:59:59.
     */
    private static final int YEAR = LocalDate.now().getYear() + 1;
    private MainActivity main;
    private RecyclerView plans;

    @After
    public void tearDown() {
        TestApp.settle();
        // Removing by name covers both the added plan and the edit test's plan, since the edit
        // test renames its plan to NAME.
        removePlans(NAME);
    }

    @Test
    public void newPlanTakesItsDatesAndRemarkAndShowsInTheList() throws Exception {
        EditPlanActivity edit = openAdd();
        click(edit, R.id.layout_plan_name);
        input(NAME);
        click(edit, R.id.layout_start_time);
        pickTime(edit, YEAR, 3, 1);
        click(edit, R.id.layout_end_time);
        pickTime(edit, YEAR, 3, 10);
        assertEquals(YEAR + "-03-10", text(edit, R.id.tv_end_time));
        type(edit, R.id.et_remark, "春季活动");
        // The counter shows the characters left: four typed of the 200 allowed leaves 196.
        assertEquals("196", text(edit, R.id.tv_remark_text_length));
        click(edit, R.id.btn_save);
        // Saving finishes asynchronously, and the form closing marks success, so the toast is read
        // only after that.
        idleUntil(edit::isFinishing);
        assertEquals(s(R.string.str_add_plan_success), toast());

        // Finds the saved plan by its name; get() fails the test if no such row was stored.
        JsonObject plan = store.rows("plans").stream().filter(p -> NAME.equals(p.get("taskPlanName").getAsString())).findFirst().get();
        assertEquals(YEAR + "-03-01 00:00:00", plan.get("startTime").getAsString());
        // The end date is widened to the last second of its day, while the start keeps midnight.
        assertEquals(YEAR + "-03-10 23:59:59", plan.get("endTime").getAsString());
        assertEquals("春季活动", plan.get("description").getAsString());
        // A new plan is stored with status 0 and user id 1.
        assertEquals(0, plan.get("taskPlanStatus").getAsInt());
        assertEquals(1, plan.get("userId").getAsInt());
        // The list refreshes after the form closes, so this waits until its first row is the new
        // plan's id before reading that row's name.
        idleUntil(() -> ((PlanInfo) TaskKit.data(plans).get(0)).getTaskPlanId() == plan.get("taskPlanId").getAsInt());
        assertEquals(NAME, text(row(plans, 0), R.id.tv_task_name));
    }

    /** Every check of the new plan's form stops the save with its own message; the remark keeps to 200. */
    @Test
    public void saveChecksShowTheirMessages() throws Exception {
        EditPlanActivity edit = openAdd();
        // Row count before the refused saves; it must be the same at the end.
        int rows = store.rows("plans").size();
        // The messages follow the form's check order (name, start, end, end after start), and
        // filling each field in turn exposes the next message.
        assertSaveRefused(edit, R.string.str_scheme_name_cannot_be_empty);
        click(edit, R.id.layout_plan_name);
        input(NAME);
        assertSaveRefused(edit, R.string.str_please_select_a_start_time);
        click(edit, R.id.layout_start_time);
        pickTime(edit, YEAR, 5, 2);
        assertSaveRefused(edit, R.string.str_please_select_an_end_time);
        click(edit, R.id.layout_end_time);
        // A May 1 end after a May 2 start puts the end before the start.
        pickTime(edit, YEAR, 5, 1);
        assertSaveRefused(edit, R.string.str_end_time_must_be_greater_than_start_time);
        assertEquals(rows, store.rows("plans").size());

        // Builds a string of 201 'a' characters. The field keeps only 200 of them, and the counter
        // falls to 0 left.
        type(edit, R.id.et_remark, new String(new char[201]).replace('\0', 'a'));
        assertEquals(200, ((android.widget.EditText) edit.findViewById(R.id.et_remark)).length());
        assertEquals("0", text(edit, R.id.tv_remark_text_length));
    }

    @Test
    public void editIsPrefilledAndUpdatesTheRow() {
        // Seeds a plan with this name and remark; its dates come from addPlan and are compared
        // with the form below.
        JsonObject plan = addPlan(3, "{\"taskPlanName\":\"编辑前计划\",\"description\":\"旧备注\"}");
        int id = plan.get("taskPlanId").getAsInt();
        try {
            planTab();
            int position = indexOf(plans, (PlanInfo info) -> info.getTaskPlanId() == id);
            tapAction(plans, position, R.id.tv_edit);
            EditPlanActivity edit = next(main, EditPlanActivity.class);
            // The form fills from the stored plan asynchronously, so this waits for the name
            // before reading the other fields.
            idleUntil(() -> "编辑前计划".equals(text(edit, R.id.tv_plan_name)));
            assertEquals(plan.get("startTime").getAsString(), text(edit, R.id.tv_start_time));
            assertEquals(plan.get("endTime").getAsString(), text(edit, R.id.tv_end_time));
            assertEquals("旧备注", text(edit, R.id.et_remark));

            click(edit, R.id.layout_plan_name);
            input(NAME);
            type(edit, R.id.et_remark, "新备注");
            click(edit, R.id.btn_save);
            idleUntil(edit::isFinishing);
            assertEquals(s(R.string.str_save_success), toast());
            JsonObject saved = TaskKit.row("plans", "taskPlanId", id);
            assertEquals(NAME, saved.get("taskPlanName").getAsString());
            assertEquals("新备注", saved.get("description").getAsString());
            // Only the name and remark were changed, so the stored end time must come back as it
            // was.
            assertEquals(plan.get("endTime"), saved.get("endTime"));
            assertEquals(NAME, text(row(plans, position), R.id.tv_task_name));
        } finally {
            // The plan is stored under NAME after a successful edit and is then removed by
            // tearDown; this catches the case where the edit never saved.
            removePlans("编辑前计划");
        }
    }

    private void planTab() {
        main = taskTab();
        click(main, R.id.layout_title_2);
        // layout_title_2 switches to the plan side, and the predicate makes list return the plan
        // list only once it has rows.
        plans = list(tab(main, TaskPlanFragment.class).getView(), R.id.rv_plan, rows -> !rows.isEmpty());
    }

    /** Opens the new plan's form from the Task tab's menu, with the plan list shown. */
    private EditPlanActivity openAdd() throws Exception {
        planTab();
        // Item 1 of the menu on the shell's right toolbar button opens the add form.
        menu(shell(main), shell(main).getView().findViewById(R.id.tool_right), 1);
        return next(main, EditPlanActivity.class);
    }

    /**
     * A refused save shows the given message and leaves the form open.
     */
    private static void assertSaveRefused(EditPlanActivity edit, int message) {
        click(edit, R.id.btn_save);
        assertEquals(s(message), toast());
        assertFalse(edit.isFinishing());
    }
}
