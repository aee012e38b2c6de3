/*
 * Robolectric tests of the Device tab: paging and refresh of the list, its status labels, the tag,
 * type and status filters, the map's panel with live figures, row actions, and status pushes.
 * Tests change the server's store directly, act through the UI, then read the store back to see
 * what the app sent. Each test instance snapshots the tables on construction and tearDown settles,
 * then restores them, so rows added or removed by one test do not reach the next. statusRequests
 * counts only requests sent with the current login's token, so requests from earlier logins are
 * ignored.
 */
package com.cymerex.app.ui.fragment.main;

import static com.cymerex.app.DeviceScreens.answerDialog;
import static com.cymerex.app.DeviceScreens.device;
import static com.cymerex.app.DeviceScreens.indexOf;
import static com.cymerex.app.DeviceScreens.last;
import static com.cymerex.app.DeviceScreens.rowAction;
import static com.cymerex.app.DeviceScreens.rows;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.row;
import static com.cymerex.app.TestApp.tap;
import static com.cymerex.app.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerex.app.DeviceScreens;
import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.ui.activity.device.DeviceDetailsActivity;
import com.cymerex.app.ui.activity.device.DeviceLogActivity;
import com.cymerex.app.ui.activity.device.DeviceTestActivity;
import com.cymerex.app.ui.activity.device.EditDeviceActivity;
import com.cymerex.app.utils.LocalData;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import standin.Store;

/** The Device tab (DeviceFragment): the list, its filters, the map and the row actions. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {
    private final Store store = TestApp.server().store();
    /**
     * JUnit builds a new instance for each test method, so this snapshot is taken fresh before
     * every test.
     */
    private final Map<String, List<JsonObject>> saved = DeviceScreens.saveTables();

    @After
    public void tearDown() {
        TestApp.settle();
        DeviceScreens.putBack(saved);
    }

    // ---- jobs ----

    @Test
    public void listPagesRefreshesAndShowsOnlineOfflineOrWorking() {
        List<JsonObject> devices = store.rows("devices");
        List<JsonObject> more = new ArrayList<>(devices);
        // Pads the table to 25 rows by cloning existing devices in turn (i % size) with new ids,
        // ssid and name; with 6 stored devices, copies i = 0..18 are added and copy 6 clones
        // device 0 again with terminalId 106.
        for (int i = 0; more.size() < 25; i++) {
            JsonObject copy = devices.get(i % devices.size()).deepCopy();
            copy.addProperty("terminalId", 100 + i);
            copy.addProperty("deviceId", "HT2099" + (100 + i));
            copy.addProperty("ssid", "HT-SN-9" + (100 + i));
            copy.addProperty("terminalName", "备用音箱" + i);
            more.add(copy);
        }
        store.putBack("devices", more);
        MainActivity main = DeviceScreens.deviceTab();
        // The first page holds 20 rows.
        assertEquals(names(more.subList(0, 20)), rows(main));

        RecyclerView list = main.findViewById(R.id.rv_device);
        // a terminal's status push while only the first page shows leaves the next page to load
        JsonObject playing = new JsonObject();
        // Any playType other than "None" reads as working, as the status rule below shows.
        playing.addProperty("playType", "7");
        TestApp.server().terminalReports(more.get(3).get("deviceId").getAsString(), playing);
        idleUntil(() -> main.getString(R.string.str_working).equals(text(row(list, 3), R.id.tv_device_status)));
        // Asking for position 20 scrolls the load-more footer into view, which fetches the last 5
        // rows.
        row(list, 20); // the load-more footer comes into view
        idleUntil(() -> rows(main).size() == 25);
        assertEquals(names(more), rows(main));

        Set<Integer> statuses = new HashSet<>();
        // Only rows 0 to 2 are checked against stored data, since row 3 was changed by the push
        // above.
        for (int i = 0; i < 3; i++) {
            JsonObject device = more.get(i);
            // Label rule: a playType other than "None" means working; otherwise offineStatus 1
            // means online and any other value offline, e.g. playType "None" with offineStatus 0
            // gives offline.
            int status = !"None".equals(device.get("playType").getAsString()) ? R.string.str_working
                    : device.get("offineStatus").getAsInt() == 1 ? R.string.str_online : R.string.str_offline;
            assertEquals(main.getString(status), text(row(list, i), R.id.tv_device_status));
            statuses.add(status);
        }
        // Requires the first three stored devices to cover all three states.
        assertEquals(Set.of(R.string.str_online, R.string.str_working, R.string.str_offline), statuses);

        store.putBack("devices", devices);
        // Called directly in place of a pull-down gesture; the list must shrink back to the
        // restored table.
        DeviceScreens.fragment(main).onRefresh(); // pulled down
        idleUntil(() -> rows(main).size() == devices.size());
        assertEquals(names(devices), rows(main));
    }

    @Test
    public void tagTypeAndStatusFiltersNarrowTheListAndMap() {
        MainActivity main = DeviceScreens.deviceTab();
        View tab = DeviceScreens.fragment(main).getView();
        List<JsonObject> tags = store.rows("tags");
        List<JsonObject> types = store.rows("terminalTypes");
        String tagId = tags.get(0).get("tagId").getAsString();
        String type = types.get(0).get("itemValue").getAsString();

        tap(tab, R.id.tv_tag_name);
        // Picks the first tag; confirm then reloads with that tag.
        row(tab.findViewById(R.id.rv_tag_list), 0).performClick();
        tap(tab, R.id.tv_confirm_tag);
        // tagIds is a comma-separated string; a device matches only when one part equals tagId
        // exactly.
        Predicate<JsonObject> tagged = d -> List.of(d.get("tagIds").getAsString().split(",")).contains(tagId);
        assertListed(main, tagged);

        tap(tab, R.id.tv_tag_name);
        // Reset clears the tag so that only the type filter applies next.
        tap(tab, R.id.tv_reset_tag);
        tap(tab, R.id.tv_confirm_tag);
        // each confirm reloads the list and the map; replies of two reloads may come in either order
        TestApp.awaitReplies();
        tap(tab, R.id.tv_device_type);
        row(tab.findViewById(R.id.rv_device_type_list), 0).performClick();
        tap(tab, R.id.tv_confirm_device_type);
        Predicate<JsonObject> typed = d -> type.equals(d.get("terminalType").getAsString());
        assertListed(main, typed);
        TestApp.awaitReplies();

        tap(tab, R.id.tv_device_status);
        row(tab.findViewById(R.id.rv_device_status), 2).performClick(); // disabled
        // A device without terminalStatus never counts as disabled.
        Predicate<JsonObject> disabled = d -> d.has("terminalStatus") && d.get("terminalStatus").getAsInt() == 0;
        // Filters stack: the type chosen before still applies alongside the status.
        assertListed(main, typed.and(disabled));
        // the map's markers follow the same filters: it asks for the live status of just those
        String shown = store.rows("devices").stream().filter(typed.and(disabled))
                .map(d -> d.get("deviceId").getAsString()).collect(Collectors.joining(","));
        // The ids are joined in store order, so the request must list the same devices in the same
        // order.
        idleUntil(() -> !statusRequests().isEmpty() && shown.equals(last(statusRequests()).get("devices").getAsString()));
    }

    @Test
    public void mapShowsMarkersAndATappedDevicesPanelWithLiveFiguresAndUnbindsIt() {
        MainActivity main = DeviceScreens.deviceTab();
        View tab = DeviceScreens.fragment(main).getView();
        List<JsonObject> devices = store.rows("devices");
        String all = devices.stream().map(d -> d.get("deviceId").getAsString()).collect(Collectors.joining(","));
        JsonObject first = devices.get(0); // the map centres on the first device
        // Taps the marker at the map's centre, which is the first device.
        DeviceScreens.tapCentreMarker(main);
        // the list's rows hold a tv_edit, tv_test and tv_device_name too: look in the panel
        View panel = tab.findViewById(R.id.layout_map_device_details);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.layout_map).getVisibility());
        // On opening, the map asks for the live status of every device, in store order.
        idleUntil(() -> !statusRequests().isEmpty() && all.equals(last(statusRequests()).get("devices").getAsString()));
        idleUntil(() -> first.get("terminalName").getAsString().equals(text(panel, R.id.tv_device_name)));
        assertEquals(main.getString(R.string.str_format_celsius, first.get("cpuTemp").getAsString()), text(panel, R.id.tv_device_temperature));
        assertEquals(first.get("volume").getAsInt() + "%", text(panel, R.id.tv_device_volume));
        DeviceScreens.awaitInfoRequest(first.get("deviceId").getAsString());

        JsonObject reading = new JsonObject();
        reading.addProperty("cpuTemp", "63");
        reading.addProperty("memAvailable", "512000");
        TestApp.server().terminalReports(first.get("deviceId").getAsString(), reading);
        idleUntil(() -> main.getString(R.string.str_format_celsius, "63").equals(text(panel, R.id.tv_device_temperature)));
        // The pushed 512000 shows as 500.0, since 512000 / 1024 = 500.0.
        assertEquals(main.getString(R.string.str_format_mem, "500.0"), text(panel, R.id.tv_device_remaining_flow));

        // Drops intents started earlier so the next one read is from tv_details.
        shadowOf(main).clearNextStartedActivities();
        tap(panel, R.id.tv_details);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(first.get("deviceId").getAsString(), details.getStringExtra("extra_data"));
        tap(panel, R.id.tv_edit);
        // The editor gets the numeric terminalId, while the details and test screens get the
        // deviceId string.
        assertEquals(first.get("terminalId").getAsInt(), started(main, EditDeviceActivity.class).getIntExtra("extra_data_id", 0));
        tap(panel, R.id.tv_test);
        assertEquals(first.get("deviceId").getAsString(), started(main, DeviceTestActivity.class).getStringExtra("deviceId"));
        // The log button sits in the tab, not in the panel.
        tap(tab, R.id.tv_device_log);
        started(main, DeviceLogActivity.class);

        // unbinding from the panel asks first, then the map reloads without the device
        tap(panel, R.id.tv_untie);
        assertEquals(main.getString(R.string.str_format_whether_to_unbind_s_device, first.get("terminalName").getAsString()),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        idleUntil(() -> main.getString(R.string.str_untie_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(store.rows("devices").stream().noneMatch(d -> d.get("deviceId").equals(first.get("deviceId"))));
        // Strips the first id and its comma, e.g. "A,B,C" gives "B,C"; the unbound device is first
        // in order.
        String rest = all.substring(all.indexOf(',') + 1);
        idleUntil(() -> rest.equals(last(statusRequests()).get("devices").getAsString()));
        tap(panel, R.id.iv_close);
        assertEquals(View.GONE, tab.findViewById(R.id.layout_map_device_details).getVisibility());
    }

    @Test
    public void rowActionsRebootStopAndUnbindReachTheDevice() {
        MainActivity main = DeviceScreens.deviceTab();
        RecyclerView list = main.findViewById(R.id.rv_device);
        List<JsonObject> devices = store.rows("devices");
        // Idle means online and not playing; working means the row has an operationId.
        int idle = indexOf(devices, d -> d.get("offineStatus").getAsInt() == 1 && "None".equals(d.get("playType").getAsString()));
        int working = indexOf(devices, d -> d.has("operationId"));
        String idleId = devices.get(idle).get("deviceId").getAsString();
        String workingId = devices.get(working).get("deviceId").getAsString();

        rowAction(list, idle, R.id.tv_reboot);
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        idleUntil(() -> main.getString(R.string.str_reboot_device_success).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject command = last(store.rows("terminalCommands"));
        assertEquals(idleId + " restart", command.get("deviceId").getAsString() + " " + command.get("command").getAsString());

        // Read before stopping, to find the play this device was running.
        String operationId = devices.get(working).get("operationId").getAsString();
        rowAction(list, working, R.id.tv_stop);
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        idleUntil(() -> main.getString(R.string.str_stop_device_all_task).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("None", device(workingId).get("playType").getAsString());
        // Stopping marks the device's play with this operationId as "stop".
        assertEquals("stop", store.rows("plays").stream().filter(p -> operationId.equals(p.get("operationId").getAsString()))
                .findFirst().orElseThrow(AssertionError::new).get("status").getAsString());

        int lastRow = devices.size() - 1;
        JsonObject unbound = devices.get(lastRow);
        // The last row is unbound; the list reloads one row shorter and the device's ssid appears
        // among new terminals.
        rowAction(list, lastRow, R.id.tv_untie);
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        idleUntil(() -> rows(main).size() == devices.size() - 1);
        assertTrue(store.rows("devices").stream().noneMatch(d -> d.get("deviceId").equals(unbound.get("deviceId"))));
        assertTrue(store.rows("newTerminals").stream().anyMatch(t -> t.get("ssid").equals(unbound.get("ssid"))));
        assertEquals(main.getString(R.string.str_untie_success), ShadowToast.getTextOfLatestToast());
    }

    // ---- rules ----

    @Test
    public void commandsToAnOfflineDeviceAreRefusedAndCancelSendsNothing() {
        MainActivity main = DeviceScreens.deviceTab();
        RecyclerView list = main.findViewById(R.id.rv_device);
        List<JsonObject> devices = store.rows("devices");
        // The first offline device in store order.
        int offline = indexOf(devices, d -> d.get("offineStatus").getAsInt() == 0);
        // Counted before acting, so the checks below show nothing reached the server.
        int commands = store.rows("terminalCommands").size();

        rowAction(list, offline, R.id.tv_reboot);
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        // A confirmed reboot of an offline device ends in this refusal toast and no command.
        idleUntil(() -> "设备离线，无法操作".equals(ShadowToast.getTextOfLatestToast()));
        rowAction(list, 0, R.id.tv_untie);
        // Cancelling the unbind dialog must send no request.
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        // Lets any request already sent reach the store before counting.
        TestApp.settle();
        assertEquals(commands, store.rows("terminalCommands").size());
        assertEquals(devices.size(), store.rows("devices").size());
    }

    @Test
    public void terminalStatusPushesChangeTheRowsStatus() {
        MainActivity main = DeviceScreens.deviceTab();
        RecyclerView list = main.findViewById(R.id.rv_device);
        String deviceId = store.rows("devices").get(0).get("deviceId").getAsString();
        JsonObject status = new JsonObject();
        status.addProperty("playType", "7");
        TestApp.server().terminalReports(deviceId, status);
        idleUntil(() -> main.getString(R.string.str_working).equals(text(row(list, 0), R.id.tv_device_status)));
        // The same object is sent again with both fields changed; by the label rule a stopped,
        // offline device reads offline.
        status.addProperty("playType", "None");
        status.addProperty("offineStatus", 0);
        TestApp.server().terminalReports(deviceId, status);
        idleUntil(() -> main.getString(R.string.str_offline).equals(text(row(list, 0), R.id.tv_device_status)));
    }

    // ---- helpers ----

    private static List<String> names(List<JsonObject> devices) {
        return devices.stream().map(d -> d.get("terminalName").getAsString()).collect(Collectors.toList());
    }

    private void assertListed(MainActivity main, Predicate<JsonObject> filter) {
        // Expected names are computed once from the store; the wait then lasts until the list
        // shows exactly these, in order.
        List<String> expected = names(store.rows("devices").stream().filter(filter).collect(Collectors.toList()));
        idleUntil(() -> expected.equals(rows(main)));
    }

    /** The map's requests for the live status of its markers, sent since this test's login. */
    private List<JsonObject> statusRequests() {
        // The token of this test's login.
        String token = LocalData.getToken();
        return store.clientRequests().stream().filter(r -> "terminalStatus".equals(r.get("socketType").getAsString())
                && r.has("token") && token.equals(r.get("token").getAsString())).collect(Collectors.toList());
    }

    private static Intent started(MainActivity main, Class<?> screen) {
        // Takes the next started intent and fails unless it opens the given screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
