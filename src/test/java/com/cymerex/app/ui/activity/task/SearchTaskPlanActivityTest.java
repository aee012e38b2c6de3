/*
 * Tests the search screen for tasks and plans. After each search, the expected results come from
 * stored, which builds a "type:id" list from the store, and they are compared with shown, which
 * reads the same form out of the result list. Result rows also carry actions that start, copy,
 * open and delete, and these are checked against the store rows. Search history lives in the app's
 * preferences through LocalData, so open clears it before each test and tearDown clears it after.
 */
package com.cymerex.app.ui.activity.task;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.next;
import static com.cymerex.app.TestApp.row;
import static com.cymerex.app.TestApp.s;
import static com.cymerex.app.TestApp.search;
import static com.cymerex.app.TestApp.text;
import static com.cymerex.app.TestApp.type;
import static com.cymerex.app.ui.activity.task.TaskKit.addPlan;
import static com.cymerex.app.ui.activity.task.TaskKit.addTask;
import static com.cymerex.app.ui.activity.task.TaskKit.confirm;
import static com.cymerex.app.ui.activity.task.TaskKit.data;
import static com.cymerex.app.ui.activity.task.TaskKit.indexOf;
import static com.cymerex.app.ui.activity.task.TaskKit.input;
import static com.cymerex.app.ui.activity.task.TaskKit.removePlans;
import static com.cymerex.app.ui.activity.task.TaskKit.removeTasks;
import static com.cymerex.app.ui.activity.task.TaskKit.row;
import static com.cymerex.app.ui.activity.task.TaskKit.shell;
import static com.cymerex.app.ui.activity.task.TaskKit.store;
import static com.cymerex.app.ui.activity.task.TaskKit.tapAction;
import static com.cymerex.app.ui.activity.task.TaskKit.tapRow;
import static com.cymerex.app.ui.activity.task.TaskKit.taskTab;
import static com.cymerex.app.ui.activity.task.TaskKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.mvp.model.SearchTaskPlanInfo;
import com.cymerex.app.utils.LocalData;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Searching tasks and plans by name (jobs 29, 55-57). */
@RunWith(RobolectricTestRunner.class)
public class SearchTaskPlanActivityTest {

    private SearchTaskPlanActivity search;
    /**
     * The result list, set by open and read by every helper.
     */
    private RecyclerView found;

    /** The app keeps its preferences across tests: each test starts (see open) and ends with no search history. */
    @After
    public void tearDown() {
        TestApp.settle();
        LocalData.setSearchHistory(new ArrayList<>());
    }

    @Test
    public void searchShowsPlansAndTasksAndKeepsTheHistory() {
        open();
        search(search, "节");
        // The results must match stored's order: plans first, then tasks, with higher ids first
        // within each kind.
        idleUntil(() -> shown().equals(stored("节")));
        assertEquals(s(R.string.str_task_num), text(row(found, 0), R.id.tv_type));
        assertEquals(s(R.string.str_task_type2), text(row(found, 1), R.id.tv_type));
        search(search, "计划");
        idleUntil(() -> shown().equals(stored("计划")));
        search(search, "节");
        idleUntil(() -> shown().equals(stored("节")));
        // The history keeps each word once with the latest first, so repeating 节 moves it to the
        // front instead of adding it again.
        assertEquals(List.of("节", "计划"), LocalData.getSearchHistory());

        search(search, "没有这个名字");
        // A search with no match shows a toast and leaves the list empty.
        idleUntil(() -> s(R.string.str_to_query_task_plan_information).equals(toast()));
        assertTrue(data(found).isEmpty());

        click(search, R.id.iv_search_clear);
        // Clearing the box brings back the history panel.
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_search_history).getVisibility());
        RecyclerView history = search.findViewById(R.id.rv_search_history);
        // Tapping a history word searches it again and moves it to the front of the history.
        tapRow(history, indexOf(history, (String word) -> word.equals("计划")));
        idleUntil(() -> shown().equals(stored("计划")));
        assertEquals("计划", LocalData.getSearchHistory().get(0));

        click(search, R.id.iv_search_clear);
        // Deleting the history asks for confirmation, then clears both the shown list and the
        // stored history.
        click(search, R.id.iv_delete_search_history);
        confirm();
        assertTrue(data(history).isEmpty());
        assertTrue(LocalData.getSearchHistory().isEmpty());
    }

    @Test
    public void resultsCanBeStartedCopiedOpenedAndDeleted() {
        // A fresh plan and task whose names share 搜索测试, so that search finds exactly these two
        // rows.
        int planId = addPlan(2, "{\"taskPlanName\":\"搜索测试计划\",\"userId\":1}").get("taskPlanId").getAsInt();
        int taskId = addTask(2, "{\"taskName\":\"搜索测试任务\",\"deviceIds\":\"HT20230008\",\"codes\":\"\"}").get("taskId").getAsInt();
        try {
            open();
            search(search, "搜索测试");
            idleUntil(() -> data(found).size() == 2);
            // On a plan row, tv_stop_plan starts the plan without a prompt and stores status 1.
            tapAction(found, position(1, planId), R.id.tv_stop_plan);
            idleUntil(() -> s(R.string.str_start_plan_success).equals(toast()));
            assertEquals(1, TaskKit.row("plans", "taskPlanId", planId).get("taskPlanStatus").getAsInt());
            tapAction(found, position(1, planId), R.id.tv_copy);
            input("搜索测试计划副本");
            idleUntil(() -> s(R.string.str_copy_plan_success).equals(toast()));
            assertTrue(store.rows("plans").stream().anyMatch(p -> "搜索测试计划副本".equals(p.get("taskPlanName").getAsString())));

            // On a task row the same button asks for confirmation first.
            tapAction(found, position(2, taskId), R.id.tv_stop_plan);
            confirm();
            idleUntil(() -> s(R.string.str_start_task_success).equals(toast()));
            assertEquals(1, TaskKit.row("tasks", "taskId", taskId).get("taskStatus").getAsInt());
            // Opening the task row shows its details, where the start button reads stop because
            // the task is running.
            tapRow(found, position(2, taskId));
            TaskDetailsActivity details = next(search, TaskDetailsActivity.class);
            idleUntil(() -> s(R.string.str_stop_task).equals(text(details, R.id.btn_task_start)));
            click(details, R.id.btn_task_start);
            // That button stops the task without a prompt, and the stored status returns to 0.
            idleUntil(() -> TaskKit.row("tasks", "taskId", taskId).get("taskStatus").getAsInt() == 0);

            tapAction(found, position(2, taskId), R.id.tv_delete);
            confirm();
            // Deleting the task leaves only the plan in the results.
            idleUntil(() -> data(found).size() == 1);
            assertEquals(null, TaskKit.row("tasks", "taskId", taskId));
        } finally {
            // Removes the plan and the task, and also the copy with any tasks it holds if the copy
            // was made.
            removeTasks("搜索测试任务");
            removePlans("搜索测试计划");
            JsonObject copy = store.rows("plans").stream().filter(p -> "搜索测试计划副本".equals(p.get("taskPlanName").getAsString()))
                    .findFirst().orElse(null);
            if (copy != null) {
                store.remove("tasks", "taskPlanId", String.valueOf(copy.get("taskPlanId").getAsInt()));
                removePlans("搜索测试计划副本");
            }
        }
    }

    /** Opens the search from the Task tab's search button. */
    private void open() {
        MainActivity main = taskTab();
        // Clears the history before opening, so the screen starts with none.
        LocalData.setSearchHistory(new ArrayList<>());
        shell(main).getView().findViewById(R.id.tool_left).performClick();
        // Runs queued main-thread work so that the click has started the search activity before
        // next looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        search = next(main, SearchTaskPlanActivity.class);
        found = search.findViewById(R.id.rv);
    }

    private int position(int type, int id) {
        // Finds a result row by type (1 for a plan, 2 for a task) and by id.
        return indexOf(found, (SearchTaskPlanInfo info) -> info.getType() == type && info.getId() == id);
    }

    /** The stored plans (type 1) then tasks (type 2) whose name holds the words, newest first, as "type:id". */
    private static List<String> stored(String words) {
        List<String> rows = new ArrayList<>();
        // Each entry gives the table, id field, name field and type number, with plans listed
        // first.
        for (String[] kind : new String[][]{{"plans", "taskPlanId", "taskPlanName", "1"}, {"tasks", "taskId", "taskName", "2"}}) {
            // The name match is a plain contains. Ids sort descending, so plan ids 4, 9, 7 give
            // 1:9, 1:7, 1:4.
            store.rows(kind[0]).stream().filter(r -> r.get(kind[2]).getAsString().contains(words))
                    .map(r -> r.get(kind[1]).getAsInt()).sorted((a, b) -> b - a)
                    .forEach(id -> rows.add(kind[3] + ":" + id));
        }
        return rows;
    }

    /**
     * Reads the result list as "type:id" strings for comparison with stored.
     */
    private List<String> shown() {
        List<String> rows = new ArrayList<>();
        for (Object info : data(found)) {
            rows.add(((SearchTaskPlanInfo) info).getType() + ":" + ((SearchTaskPlanInfo) info).getId());
        }
        return rows;
    }
}
