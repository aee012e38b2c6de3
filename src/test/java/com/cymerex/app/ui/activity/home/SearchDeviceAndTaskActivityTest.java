/*
 * Robolectric tests of the Home search screen, checking its result list against the same search
 * done directly on the fake server's devices and tasks tables. open logs in, empties the stored
 * history and opens the screen, keeping the screen and its RecyclerView in fields that the helpers
 * read. shown turns the adapter rows into "itemType:id" strings (1 and terminalId for a device, 2
 * and id for a task), and stored builds the expected list in the same form, so one equals checks
 * both content and order. Tables saved at construction and the search history are restored after
 * each test, because tests add, edit and delete rows.
 */
package com.cymerex.app.ui.activity.home;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.next;
import static com.cymerex.app.TestApp.row;
import static com.cymerex.app.TestApp.s;
import static com.cymerex.app.TestApp.search;
import static com.cymerex.app.TestApp.text;
import static com.cymerex.app.ui.activity.task.TaskKit.addTask;
import static com.cymerex.app.ui.activity.task.TaskKit.confirm;
import static com.cymerex.app.ui.activity.task.TaskKit.data;
import static com.cymerex.app.ui.activity.task.TaskKit.indexOf;
import static com.cymerex.app.ui.activity.task.TaskKit.input;
import static com.cymerex.app.ui.activity.task.TaskKit.row;
import static com.cymerex.app.ui.activity.task.TaskKit.tapAction;
import static com.cymerex.app.ui.activity.task.TaskKit.tapRow;
import static com.cymerex.app.ui.activity.task.TaskKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerex.app.DeviceScreens;
import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.mvp.model.DeviceOrTaskInfo;
import com.cymerex.app.ui.activity.device.DeviceDetailsActivity;
import com.cymerex.app.ui.activity.device.DeviceTestActivity;
import com.cymerex.app.ui.activity.device.EditDeviceActivity;
import com.cymerex.app.ui.activity.task.EditTaskActivity;
import com.cymerex.app.ui.activity.task.TaskDetailsActivity;
import com.cymerex.app.utils.LocalData;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.Store;

/** The Home tab's search of devices and tasks (jobs 24-27). */
@RunWith(RobolectricTestRunner.class)
public class SearchDeviceAndTaskActivityTest {
    /**
     * A name prefix used only by tasks these tests add, so searching it matches just those tasks.
     */
    private static final String TASK = "首页搜索任务";
    private final Store store = TestApp.server().store();
    /**
     * Snapshot of the store's tables taken at construction; the tests add tasks and delete a
     * device and a task.
     */
    private final Map<String, List<JsonObject>> saved = DeviceScreens.saveTables();
    private SearchDeviceAndTaskActivity search;
    private RecyclerView found;

    /** Puts back the tables; the app keeps its preferences across tests: each test ends with no search history. */
    @After
    public void tearDown() {
        TestApp.settle();
        DeviceScreens.putBack(saved);
        LocalData.setSearchDeviceAndTaskHistory(new ArrayList<>());
    }

    @Test
    public void searchShowsDevicesAndTasksWithTheMatchMarked() {
        open();
        search(search, "音");
        // The non-empty check makes the test fail if the term matches nothing, instead of passing
        // on two empty lists.
        idleUntil(() -> shown().equals(stored("音")) && !shown().isEmpty());
        // The term must match at least one device row ("1:") and at least one task row ("2:").
        assertTrue(shown().stream().anyMatch(r -> r.startsWith("1:")) && shown().stream().anyMatch(r -> r.startsWith("2:")));
        CharSequence name = ((TextView) row(found, 0).findViewById(R.id.tv_device_name)).getText();
        // The match is marked with exactly one colour span over the single matched character: for
        // a name "X音Y" the span runs from 1 to 2.
        ForegroundColorSpan[] marks = ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(name.toString().indexOf("音"), ((Spanned) name).getSpanStart(marks[0]));
        assertEquals(name.toString().indexOf("音") + 1, ((Spanned) name).getSpanEnd(marks[0]));

        // A term with no match empties the list and shows the no-data toast.
        search(search, "没有这个名字");
        idleUntil(() -> s(R.string.str_no_data_found).equals(toast()));
        assertTrue(data(found).isEmpty());
    }

    @Test
    public void historyIsKeptNewestFirstWithoutRepeatsAndCleared() {
        open();
        search(search, "音");
        idleUntil(() -> shown().equals(stored("音")));
        search(search, "广");
        idleUntil(() -> shown().equals(stored("广")));
        // A blank term is neither searched nor saved, so the list still shows the previous
        // results.
        search(search, "  ");
        assertEquals(stored("广"), shown());
        search(search, "音");
        idleUntil(() -> shown().equals(stored("音")));
        // Searching "音" again moved it to the front without adding a second copy.
        assertEquals(List.of("音", "广"), LocalData.getSearchDeviceAndTaskHistory());

        // Clearing the box empties the results and shows the history panel.
        click(search, R.id.iv_search_clear);
        assertTrue(data(found).isEmpty());
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_search_history).getVisibility());
        RecyclerView history = search.findViewById(R.id.rv_search_history);
        // Row 1 holds "广", the older entry; tapping it searches that term and moves it to the
        // front.
        tapRow(history, 1);
        idleUntil(() -> shown().equals(stored("广")));
        assertEquals(List.of("广", "音"), LocalData.getSearchDeviceAndTaskHistory());

        click(search, R.id.iv_search_clear);
        click(search, R.id.iv_delete_search_history);
        // The delete asks for confirmation; after it, both the panel's list and the stored history
        // are empty.
        confirm();
        assertTrue(data(history).isEmpty());
        assertTrue(LocalData.getSearchDeviceAndTaskHistory().isEmpty());
    }

    @Test
    public void resultsPageByTwentyOnScroll() {
        // 22 tasks exceed one page of 20, so the second page holds 2.
        for (int i = 0; i < 22; i++) {
            addTask(2, "{\"taskName\":\"" + TASK + i + "\"}");
        }
        open();
        search(search, TASK);
        idleUntil(() -> data(found).size() == 20);
        // Scrolling to the last row loads the next page.
        found.scrollToPosition(found.getAdapter().getItemCount() - 1);
        TestApp.idleFor(100);
        idleUntil(() -> shown().equals(stored(TASK)));
        // All 22 rows shown means the second page was appended to the first, not put in its place.
        assertEquals(22, shown().size());
    }

    @Test
    public void deviceResultOpensItsScreensAndSendsItsCommands() {
        // First device whose offineStatus is 1 and playType is "None"; get() throws if there is
        // none.
        JsonObject device = store.rows("devices").stream()
                .filter(d -> d.get("offineStatus").getAsInt() == 1 && "None".equals(d.get("playType").getAsString())).findFirst().get();
        String deviceId = device.get("deviceId").getAsString();
        String name = device.get("terminalName").getAsString();
        open();
        search(search, device.get("ssid").getAsString());
        // Searching by its ssid must find that one device and no task.
        idleUntil(() -> shown().equals(List.of("1:" + device.get("terminalId").getAsInt())));

        // Tapping the row and each action opens a screen from the search screen; next checks its
        // class.
        tapRow(found, 0);
        DeviceDetailsActivity details = next(search, DeviceDetailsActivity.class);
        idleUntil(() -> name.equals(text(details, R.id.tv_device_name)));
        tapAction(found, 0, R.id.tv_edit);
        EditDeviceActivity edit = next(search, EditDeviceActivity.class);
        idleUntil(() -> name.equals(text(edit, R.id.tv_device_name)));
        tapAction(found, 0, R.id.tv_test);
        DeviceTestActivity test = next(search, DeviceTestActivity.class);
        assertEquals(name, text(test, R.id.tv_device_name));
        assertEquals(device.get("ssid").getAsString(), text(test, R.id.tv_device_sn));

        tapAction(found, 0, R.id.tv_reboot);
        idleUntil(() -> s(R.string.str_reboot_device_success).equals(toast()));
        tapAction(found, 0, R.id.tv_stop);
        idleUntil(() -> s(R.string.str_stop_device_all_task).equals(toast()));
        // Both commands are stored for this device, in the order they were sent.
        assertEquals(List.of("restart", "stopAll"), commands(deviceId));
        tapAction(found, 0, R.id.tv_untie);
        idleUntil(() -> s(R.string.str_untie_success).equals(toast()));
        // Unbinding deletes the device's row from the store.
        assertTrue(store.rows("devices").stream().noneMatch(d -> deviceId.equals(d.get("deviceId").getAsString())));
    }

    @Test
    public void ownTaskResultOpensStartsStopsAndDeletes() {
        // addTask returns the stored row; userId 1 is the value the other-user test treats as not
        // another user's.
        int id = addTask(2, "{\"taskName\":\"" + TASK + "\",\"deviceIds\":\"HT20230008\",\"codes\":\"\",\"userId\":1}").get("taskId").getAsInt();
        open();
        search(search, TASK);
        idleUntil(() -> shown().equals(List.of("2:" + id)));
        tapRow(found, 0);
        TaskDetailsActivity details = next(search, TaskDetailsActivity.class);
        idleUntil(() -> TASK.equals(text(details, R.id.tv_task_name)));
        tapAction(found, 0, R.id.tv_edit);
        EditTaskActivity edit = next(search, EditTaskActivity.class);
        idleUntil(() -> TASK.equals(text(edit, R.id.tv_name)));
        click(edit, R.id.layout_task_name);
        input(TASK + "改");
        click(edit, R.id.btn_task_save);
        idleUntil(edit::isFinishing);
        assertEquals(TASK + "改", task(id).get("taskName").getAsString());
        // The edited name shows in the list row as well as in the store.
        assertEquals(TASK + "改", text(row(found, 0), R.id.tv_task_name));

        tapAction(found, 0, R.id.tv_running);
        // Starting asks for confirmation; stopping below does not.
        confirm();
        idleUntil(() -> s(R.string.str_start_task_success).equals(toast()));
        assertEquals(1, task(id).get("taskStatus").getAsInt());
        search(search, TASK); // the list shows the status it was given: search again to see it running
        idleUntil(() -> ((DeviceOrTaskInfo) data(found).get(0)).getStatus() == 1);
        tapAction(found, 0, R.id.tv_running);
        idleUntil(() -> s(R.string.str_stop_task_success).equals(toast()));
        assertEquals(0, task(id).get("taskStatus").getAsInt());

        tapAction(found, 0, R.id.tv_delete);
        confirm();
        // After the confirmed delete the list empties and the row is gone from the store.
        idleUntil(() -> data(found).isEmpty());
        assertEquals(null, task(id));
    }

    @Test
    public void anotherUsersTaskCannotBeChangedFromTheResults() {
        // The name search may match other rows too, so indexOf finds this task's position.
        JsonObject other = store.rows("tasks").stream().filter(t -> t.get("userId").getAsInt() != 1).findFirst().get();
        String name = other.get("taskName").getAsString();
        open();
        search(search, name);
        idleUntil(() -> !data(found).isEmpty());
        int position = indexOf(found, (DeviceOrTaskInfo info) -> info.getItemType() == 2 && info.getId() == other.get("taskId").getAsInt());
        tapAction(found, position, R.id.tv_edit);
        // Each action only shows a toast: no screen starts and the task's row is unchanged.
        assertEquals(s(R.string.str_cannot_modify_other_people_s_tasks), toast());
        tapAction(found, position, R.id.tv_running);
        assertEquals(s(R.string.str_can_t_perform_other_people_s_tasks), toast());
        tapAction(found, position, R.id.tv_delete);
        assertEquals(s(R.string.str_cannot_delete_other_people_s_tasks), toast());
        assertEquals(null, shadowOf(search).getNextStartedActivity());
        assertEquals(other.toString(), task(other.get("taskId").getAsInt()).toString());
    }

    /** Opens the search from the Home tab's search box. */
    private void open() {
        MainActivity main = TestApp.login("admin", "admin123", MainActivity.class);
        // Cleared before the screen opens so it starts with no history left by the login or by
        // earlier tests.
        LocalData.setSearchDeviceAndTaskHistory(new ArrayList<>());
        // Forgets screens started during login, so next returns the search screen.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.layout_search);
        search = next(main, SearchDeviceAndTaskActivity.class);
        found = search.findViewById(R.id.rv);
    }

    /** The company's devices whose name or serial holds the words, then the tasks whose name does, as "itemType:id". */
    private List<String> stored(String words) {
        List<String> rows = new ArrayList<>();
        for (JsonObject d : store.rows("devices")) {
            // A device matches on terminalName or ssid, a task only on taskName.
            if (d.get("terminalName").getAsString().contains(words) || d.get("ssid").getAsString().contains(words)) {
                rows.add("1:" + d.get("terminalId").getAsInt());
            }
        }
        for (JsonObject t : store.rows("tasks")) {
            if (t.get("taskName").getAsString().contains(words)) {
                rows.add("2:" + t.get("taskId").getAsInt());
            }
        }
        return rows;
    }

    private List<String> shown() {
        List<String> rows = new ArrayList<>();
        for (Object row : data(found)) {
            DeviceOrTaskInfo info = (DeviceOrTaskInfo) row;
            // Devices are keyed by terminalId, tasks by id, the same keys stored uses.
            rows.add(info.getItemType() + ":" + (info.getItemType() == 1 ? info.getTerminalId() : info.getId()));
        }
        return rows;
    }

    private List<String> commands(String deviceId) {
        List<String> sent = new ArrayList<>();
        store.rows("terminalCommands").stream().filter(c -> deviceId.equals(c.get("deviceId").getAsString()))
                .forEach(c -> sent.add(c.get("command").getAsString()));
        return sent;
    }

    private JsonObject task(int id) {
        // Null once the task is deleted, which the delete test relies on.
        return store.rows("tasks").stream().filter(t -> t.get("taskId").getAsInt() == id).findFirst().orElse(null);
    }
}
