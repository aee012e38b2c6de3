/*
 * Robolectric tests that log in as admin, open MainActivity's home screen and compare what it
 * shows with figures worked out directly from the server's Store rows. The checked figures are
 * device counts, pending-audit counts, a seven-day line chart, a pie chart of type-5 plays, the
 * running-task banner and the alarm buttons. The instance initializer snapshots four tables before
 * each test, tests then change rows freely, and tearDown settles pending work and puts the
 * snapshot back. Because the screen fills in asynchronously, assertions mostly poll with idleUntil
 * until the UI equals the value the helpers recompute from the Store.
 */
package com.cymerex.app.ui.fragment.main;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.s;
import static com.cymerex.app.TestApp.text;
import static com.cymerex.app.ui.activity.task.TaskKit.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.ui.activity.task.TaskDetailsActivity;
import com.cymerex.app.ui.activity.task.TaskKit;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import standin.Store;
import standin.TaskTables;

/** The Home tab (jobs 16-22): counts, charts, the running-tasks banner and the one-key alarms. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Only these tables are snapshotted and restored, so a change a test makes to any other table
     * outlives that test.
     */
    private static final String[] TABLES = {"devices", "plays", "tasks", "deviceLogs"};
    private final Store store = TestApp.server().store();
    private final Map<String, List<JsonObject>> saved = new LinkedHashMap<>();

    {
        // JUnit builds a fresh instance for each test method, so this snapshot is taken before
        // every test and before its login touches the data.
        for (String table : TABLES) {
            saved.put(table, store.rows(table));
        }
    }

    @After
    public void tearDown() {
        // Settling runs before the restore, so the restore then overwrites whatever the test and
        // any settled work left in the four tables.
        TestApp.settle();
        saved.forEach(store::putBack);
    }

    @Test
    public void dashboardShowsTheStandInsFigures() {
        MainActivity main = TestApp.login("admin", "admin123", MainActivity.class);
        // The four device counts and the two charts arrive separately, so the wait needs both
        // before reading anything.
        idleUntil(() -> counts(main).equals(storedCounts()) && chartDrawn(main));
        TestApp.awaitReplies(); // the waiting counts come in a reply of their own
        // Each waiting figure is the count of rows in that table with auditStatus 0, as a string;
        // for example, two unaudited texts give "2".
        assertEquals(List.of(waiting("texts"), waiting("songs"), waiting("recordings")),
                List.of(text(main, R.id.tv_text_num), text(main, R.id.tv_music_num), text(main, R.id.tv_record_num)));

        List<Float> line = new ArrayList<>();
        // Only the first data set of the line chart is read, and its Y values must equal
        // storedWorkCount's seven daily totals, oldest first.
        for (Entry entry : ((LineChart) main.findViewById(R.id.line_device_running)).getData().getDataSets().get(0).getValues()) {
            line.add(entry.getY());
        }
        assertEquals(storedWorkCount(), line);

        // Recomputes the pie from the type-5 plays: success adds the devices each play reached,
        // and fail adds its missed field where present.
        int success = 0, fail = 0;
        for (JsonObject play : store.rows("plays")) {
            if (play.get("playType").getAsInt() == 5) {
                success += reached(play);
                fail += play.has("missed") ? play.get("missed").getAsInt() : 0;
            }
        }
        // The seeded data must hold at least one miss, or the failure slice would only ever be
        // checked at zero.
        assertTrue(fail > 0);
        List<PieEntry> pie = ((PieChart) main.findViewById(R.id.pie_task_push)).getData().getDataSet().getValues();
        DecimalFormat percent = new DecimalFormat("0.00%");
        // Labels use the 0.00% pattern on success over the total; with 3 reached and 1 missed, the
        // first label ends in 75.00% and the second in 25.00%.
        assertEquals("成功  " + success + "个  " + percent.format(success / (float) (success + fail)), pie.get(0).getLabel());
        assertEquals("失败  " + fail + "个  " + percent.format(fail / (float) (success + fail)), pie.get(1).getLabel());

        // The first task with taskStatus 1 is the one the banner should show; get() throws if no
        // task is running.
        JsonObject running = store.rows("tasks").stream().filter(t -> t.get("taskStatus").getAsInt() == 1).findFirst().get();
        idleUntil(() -> running.get("taskName").getAsString().equals(bannerText(main))
                && main.findViewById(R.id.layout_task_broadcast).getVisibility() == View.VISIBLE);
        // The tap must open TaskDetailsActivity for the shown task, which is checked by the name
        // that screen loads.
        click(main, R.id.tv_banner);
        TaskDetailsActivity details = TestApp.next(main, TaskDetailsActivity.class);
        idleUntil(() -> running.get("taskName").getAsString().equals(text(details, R.id.tv_task_name)));
    }

    /** With more running tasks the banner turns every 3 s; a tap opens the task shown. */
    @Test
    public void bannerOpensTheRunningTaskItShows() {
        // Adds a second running task by copying the task with taskId 2 under a new name and
        // taskStatus 1, and keeps the taskId the copy receives.
        int second = TaskTables.copy(store, "tasks", "taskId", 2, TaskKit.json("{\"taskName\":\"横幅第二任务\",\"taskStatus\":1}"))
                .get("taskId").getAsInt();
        MainActivity main = TestApp.login("admin", "admin123", MainActivity.class);
        idleUntil(() -> main.findViewById(R.id.layout_task_broadcast).getVisibility() == View.VISIBLE);
        // Advancing three seconds turns the banner from the first running task to the copy.
        TestApp.idleFor(3000);
        idleUntil(() -> "横幅第二任务".equals(bannerText(main)));
        // Drops activities started earlier, so the next started activity is the one the banner tap
        // opens.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.tv_banner);
        TaskDetailsActivity details = TestApp.next(main, TaskDetailsActivity.class);
        // The intent must carry the copy's taskId under extra_data_id; 0 is only the default when
        // the extra is absent.
        assertEquals(second, details.getIntent().getIntExtra("extra_data_id", 0));
        idleUntil(() -> "横幅第二任务".equals(text(details, R.id.tv_task_name)));
    }

    /** The running tasks are fetched again every minute, everything on a pull and on coming back to the tab. */
    @Test
    public void figuresFollowTheStandInOnPollPullAndReturn() throws Exception {
        MainActivity main = TestApp.login("admin", "admin123", MainActivity.class);
        idleUntil(() -> counts(main).equals(storedCounts()) && chartDrawn(main)
                && main.findViewById(R.id.layout_task_broadcast).getVisibility() == View.VISIBLE);

        // With no running task left, only the minute poll can hide the banner, because nothing
        // else refreshes the screen before it.
        keepOnly("tasks", t -> t.get("taskStatus").getAsInt() != 1);
        TestApp.idleFor(60_000);
        idleUntil(() -> main.findViewById(R.id.layout_task_broadcast).getVisibility() == View.GONE);

        // Takes the first online device (offineStatus 1) and has it report offline, so the pulled
        // counts must move one device from online to offline.
        String deviceId = store.rows("devices").stream().filter(d -> d.get("offineStatus").getAsInt() == 1)
                .findFirst().get().get("deviceId").getAsString();
        TestApp.server().terminalReports(deviceId, TaskKit.json("{\"offineStatus\":0}"));
        // With every type-5 play removed, success and fail are both 0 and the pie must show two
        // equal slices labelled 50.00%, each with value 0.5.
        keepOnly("plays", p -> p.get("playType").getAsInt() != 5);
        TestApp.pull(main.findViewById(R.id.layout_refresh));
        idleUntil(() -> counts(main).equals(storedCounts()) && pieLabel(main, 0).equals("成功  0个  50.00%"));
        assertEquals("失败  0个  50.00%", pieLabel(main, 1));
        assertEquals(0.5f, ((PieChart) main.findViewById(R.id.pie_task_push)).getData().getDataSet().getValues().get(1).getValue(), 0);

        // Brings the device back online and then leaves and re-enters the home tab; the counts
        // must follow this without any pull.
        TestApp.server().terminalReports(deviceId, TaskKit.json("{\"offineStatus\":1}"));
        click(main, R.id.tab_task);
        click(main, R.id.tab_home);
        idleUntil(() -> counts(main).equals(storedCounts()));
    }

    @Test
    public void alarmStartsAtTheStandInAndTheSameButtonStopsIt() {
        MainActivity main = TestApp.login("admin", "admin123", MainActivity.class);
        // The first alarm button asks for confirmation before anything starts.
        click(main, R.id.tv_alarm_01);
        confirm();
        // Waits for the busy label and for a playType 6 play that is not stopped.
        idleUntil(() -> s(R.string.str_alarming).equals(text(main, R.id.tv_alarm_01)) && alarm() != null);
        JsonObject alarm = alarm();
        assertEquals(1, alarm.get("alarmId").getAsInt());
        assertEquals("play", alarm.get("status").getAsString());
        String operationId = alarm.get("operationId").getAsString();
        // The number of devices tagged with the alarm's operationId must equal the number of
        // online devices under that code prefix.
        assertEquals(onlineIn("000000000001002"), devices(d -> operationId.equals(str(d, "operationId"))));

        // While one alarm plays, the second button only shows a toast, with no confirm, and adds
        // no play row.
        int plays = store.rows("plays").size();
        click(main, R.id.tv_alarm_02);
        assertEquals(s(R.string.str_alarm_playing), ShadowToast.getTextOfLatestToast());
        assertEquals(plays, store.rows("plays").size());

        // Tapping the same button again stops the alarm without a confirm, restores its label and
        // clears the operationId from all devices.
        click(main, R.id.tv_alarm_01);
        idleUntil(() -> s(R.string.str_alarm_1).equals(text(main, R.id.tv_alarm_01)) && alarm() == null);
        assertEquals(0, devices(d -> operationId.equals(str(d, "operationId"))));
    }

    /** While an alarm started elsewhere plays, a start is refused with the server's message and starts nothing. */
    @Test
    public void alarmRefusedWhileAnotherPlaysShowsTheServersMessage() {
        // Copies play 1 as a playing type-6 alarm with alarmId 3 and its own operationId, so the
        // app meets an alarm it did not start.
        TaskTables.copy(store, "plays", "playId", 1, TaskKit.json("{\"playType\":6,\"alarmId\":3,\"taskId\":0,\"operationId\":\"alarm-elsewhere\"}"));
        MainActivity main = TestApp.login("admin", "admin123", MainActivity.class);
        int plays = store.rows("plays").size();
        click(main, R.id.tv_alarm_02);
        confirm();
        // This toast text comes from the server reply, not from a string resource.
        idleUntil(() -> "一键报警正在播放中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(s(R.string.str_alarm_2), text(main, R.id.tv_alarm_02));
        assertEquals(plays, store.rows("plays").size());
        assertEquals("alarm-elsewhere", alarm().get("operationId").getAsString());
    }

    /** The alarm playing now at the stand-in, or null. */
    private JsonObject alarm() {
        // Type 6 marks alarm plays, any status other than stop counts as playing, and the first
        // match wins.
        return store.rows("plays").stream().filter(p -> p.get("playType").getAsInt() == 6
                && !"stop".equals(p.get("status").getAsString())).findFirst().orElse(null);
    }

    private int onlineIn(String code) {
        // Counts online devices whose code starts with the given prefix.
        return devices(d -> d.get("code").getAsString().startsWith(code) && d.get("offineStatus").getAsInt() == 1);
    }

    private int devices(Predicate<JsonObject> match) {
        return (int) store.rows("devices").stream().filter(match).count();
    }

    private List<String> storedCounts() {
        // The order matches counts(): total, online, offline as total minus online, and working as
        // online devices whose playType is not None; a missing playType reads as empty and so
        // counts as working.
        int online = devices(d -> d.get("offineStatus").getAsInt() == 1);
        return List.of(String.valueOf(devices(d -> true)), String.valueOf(online),
                String.valueOf(devices(d -> true) - online),
                String.valueOf(devices(d -> d.get("offineStatus").getAsInt() == 1 && !"None".equals(str(d, "playType")))));
    }

    private static List<String> counts(MainActivity main) {
        return List.of(text(main, R.id.tv_device_total_num), text(main, R.id.tv_device_online_num),
                text(main, R.id.tv_device_offline_num), text(main, R.id.tv_device_working_num));
    }

    private String waiting(String table) {
        return String.valueOf(store.rows(table).stream().filter(r -> r.get("auditStatus").getAsInt() == 0).count());
    }

    /** The devices a broadcast reached: as it recorded, or (a seeded one) its whole range. */
    private int reached(JsonObject play) {
        // A recorded reached count takes precedence over recomputing from the play's range.
        if (play.has("reached")) {
            return play.get("reached").getAsInt();
        }
        // Otherwise a device counts once if its id is listed or its code starts with any non-empty
        // prefix; with deviceIds "A,B" and codes "", only A and B count, since splitting "" gives
        // a single empty entry that is skipped.
        List<String> ids = List.of(play.get("deviceIds").getAsString().split(","));
        List<String> codes = List.of(play.get("codes").getAsString().split(","));
        return devices(d -> ids.contains(str(d, "deviceId"))
                || codes.stream().anyMatch(c -> !c.isEmpty() && d.get("code").getAsString().startsWith(c)));
    }

    /** For the last seven days, oldest first, the devices the broadcasts started that day reached. */
    private List<Float> storedWorkCount() {
        List<Float> counts = new ArrayList<>();
        // i runs from 6 down to 0, so the list starts six days ago and ends today.
        for (int i = 6; i >= 0; i--) {
            // The ISO date plus a space matches only startTime values that begin with that exact
            // day followed by a space.
            String day = LocalDate.now().minusDays(i) + " ";
            counts.add((float) store.rows("plays").stream().filter(p -> str(p, "startTime").startsWith(day))
                    .mapToInt(this::reached).sum());
        }
        return counts;
    }

    private void keepOnly(String table, Predicate<JsonObject> keep) {
        // Rewrites the table to the matching rows only; tearDown later restores the full snapshot.
        store.putBack(table, store.rows(table).stream().filter(keep).collect(Collectors.toList()));
    }

    private static String pieLabel(MainActivity main, int slice) {
        return ((PieChart) main.findViewById(R.id.pie_task_push)).getData().getDataSet().getValues().get(slice).getLabel();
    }

    private static boolean chartDrawn(MainActivity main) {
        return ((LineChart) main.findViewById(R.id.line_device_running)).getData() != null
                && ((PieChart) main.findViewById(R.id.pie_task_push)).getData() != null;
    }

    private static String bannerText(MainActivity main) {
        // The banner is a view group whose first child is the TextView holding the visible task
        // name.
        return ((TextView) ((android.view.ViewGroup) main.findViewById(R.id.tv_banner)).getChildAt(0)).getText().toString();
    }

    private static String str(JsonObject row, String field) {
        // Missing fields and JSON null fields both read as the empty string.
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }
}
