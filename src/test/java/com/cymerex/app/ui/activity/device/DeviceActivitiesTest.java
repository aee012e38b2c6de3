/*
 * Drives the device screens reached from the Device tab through Robolectric: each test clicks
 * through the real activities, which talk to the test server, then checks either the texts on
 * screen or the rows the server's store now holds. Expected values are read from the same store
 * tables the screens are filled from, so the tests follow the table contents rather than fixed
 * numbers. Server replies come back later, so most checks wait with idleUntil until a condition
 * holds instead of asserting at once. Tests may change store rows and the local search history,
 * because the fields snapshot both and tearDown puts them back.
 */
package com.cymerex.app.ui.activity.device;

import static com.cymerex.app.DeviceScreens.answerDialog;
import static com.cymerex.app.DeviceScreens.device;
import static com.cymerex.app.DeviceScreens.indexOf;
import static com.cymerex.app.DeviceScreens.last;
import static com.cymerex.app.DeviceScreens.returnResult;
import static com.cymerex.app.DeviceScreens.rowAction;
import static com.cymerex.app.DeviceScreens.rows;
import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.drag;
import static com.cymerex.app.TestApp.idleFor;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.next;
import static com.cymerex.app.TestApp.row;
import static com.cymerex.app.TestApp.search;
import static com.cymerex.app.TestApp.tap;
import static com.cymerex.app.TestApp.text;
import static com.cymerex.app.TestApp.type;
import static com.cymerex.app.ui.activity.task.TaskKit.choose;
import static com.cymerex.app.ui.activity.task.TaskKit.input;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cymerex.app.DeviceScreens;
import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.mvp.model.LogDeviceInfo;
import com.cymerex.app.ui.activity.choose.ChooseAreaActivity;
import com.cymerex.app.ui.activity.choose.ChooseLocationActivity;
import com.cymerex.app.ui.activity.task.TaskKit;
import com.cymerex.app.utils.LocalData;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import standin.Store;

/** The device screens opened from the Device tab: details, edit, search, log and the network test. */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivitiesTest {
    /**
     * The server's table store; tests read rows from it for expected values and put changed lists
     * back to set up a case.
     */
    private final Store store = TestApp.server().store();
    /**
     * JUnit builds a new instance for each test method, so this snapshot is taken before every
     * test body and tearDown restores it.
     */
    private final Map<String, List<JsonObject>> saved = DeviceScreens.saveTables();
    /**
     * The search test overwrites the locally kept history, so the history from before the test is
     * kept here and restored in tearDown.
     */
    private final List<String> history = LocalData.getSearchDeviceHistory();

    @After
    public void tearDown() {
        // Settling comes first so work the test left queued finishes before the tables are put
        // back, and cannot change them afterwards.
        TestApp.settle();
        DeviceScreens.putBack(saved);
        LocalData.setSearchDeviceHistory(history);
    }

    // ---- jobs ----

    @Test
    public void detailsShowTheDeviceAndItsMenuCommandsReachTheDevice() {
        MainActivity main = DeviceScreens.deviceTab();
        // Store row 0 is expected to be the device in list row 0, so the check relies on the list
        // showing devices in store order.
        JsonObject device = store.rows("devices").get(0);
        row(main.findViewById(R.id.rv_device), 0).performClick();
        DeviceDetailsActivity details = next(main, DeviceDetailsActivity.class);
        // The name is the first field awaited because the details arrive asynchronously; once it
        // matches, the other fields are asserted without waiting.
        idleUntil(() -> device.get("terminalName").getAsString().equals(text(details, R.id.tv_device_name)));
        assertEquals(device.get("ssid").getAsString(), text(details, R.id.tv_device_ssid));
        // The area group is looked up by the device's code, because the device row holds only the
        // code.
        assertEquals(area(device).get("terminalGroupName").getAsString(), text(details, R.id.tv_device_area_group));
        assertEquals(device.get("createTime").getAsString(), text(details, R.id.tv_install_time));
        assertEquals(device.get("address").getAsString(), text(details, R.id.tv_address));
        // The expected tags are the names of the device's tag ids, joined with commas in
        // tags-table order.
        assertEquals(tagNames(device), text(details, R.id.tv_tag));
        assertEquals(details.getString(R.string.str_online), text(details, R.id.tv_device_status));
        assertEquals(device.get("version").getAsString(), text(details, R.id.tv_device_version));
        // The volume is shown with a percent sign, so a stored 35 is expected as "35%".
        assertEquals(device.get("volume").getAsInt() + "%", text(details, R.id.tv_device_volume));
        assertEquals(device.get("description").getAsString(), text(details, R.id.tv_device_remark));
        // The temperature report is pushed only after the screen has asked for this device's info.
        DeviceScreens.awaitInfoRequest(device.get("deviceId").getAsString());
        JsonObject reading = new JsonObject();
        reading.addProperty("cpuTemp", "58");
        TestApp.server().terminalReports(device.get("deviceId").getAsString(), reading);
        // The reading "58" must appear through the Celsius format string, not as the raw value.
        idleUntil(() -> details.getString(R.string.str_format_celsius, "58").equals(text(details, R.id.tv_device_temperature)));

        String deviceId = device.get("deviceId").getAsString();
        String[] commands = {"restart", "initialization", "stopAll"};
        // Menu items 2 to 4 map to commands[item - 2]: item 2 sends "restart", 3 sends
        // "initialization" and 4 sends "stopAll".
        for (int item = 2; item <= 4; item++) {
            // The row count taken before the click lets the wait below demand a new command row,
            // not an older one with the same command.
            int sent = store.rows("terminalCommands").size();
            menu(details, item);
            answerDialog(AlertDialog.BUTTON_POSITIVE);
            String command = commands[item - 2];
            // Both the count and the command of the last row must match, so a late row from the
            // previous item does not pass for this one.
            idleUntil(() -> store.rows("terminalCommands").size() > sent
                    && last(store.rows("terminalCommands")).get("command").getAsString().equals(command));
            assertEquals(deviceId, last(store.rows("terminalCommands")).get("deviceId").getAsString());
        }
        // the three replies may come in any order: any of the toasts shown, not the latest
        idleUntil(() -> ShadowToast.showedToast(details.getString(R.string.str_stop_device_all_task)));
        // Clearing the queue of started activities makes the next() calls below see only what menu
        // items 0 and 1 start.
        shadowOf(details).clearNextStartedActivities();
        menu(details, 0);
        // Menu item 0 opens the edit screen with the device's integer terminalId as
        // "extra_data_id"; the default 0 is returned when the extra is missing, which would fail
        // the check.
        assertEquals(device.get("terminalId").getAsInt(), next(details, EditDeviceActivity.class).getIntent().getIntExtra("extra_data_id", 0));
        menu(details, 1);
        // Menu item 1 opens the network test with the device id as a string extra.
        assertEquals(deviceId, next(details, DeviceTestActivity.class).getIntent().getStringExtra("deviceId"));
    }

    @Test
    public void navigationHandsTheDevicesPlaceToAnInstalledMapApp() {
        MainActivity main = DeviceScreens.deviceTab();
        JsonObject device = store.rows("devices").get(0);
        row(main.findViewById(R.id.rv_device), 0).performClick();
        DeviceDetailsActivity details = next(main, DeviceDetailsActivity.class);
        idleUntil(() -> device.get("terminalName").getAsString().equals(text(details, R.id.tv_device_name)));

        // With no map app installed, choosing item 1 of the chooser shows the install toast and
        // starts nothing.
        click(details, R.id.btn_to_nav);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(details.getString(R.string.str_please_install_the_map_first), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(details).getNextStartedActivity());

        // Installing a package with this name in the shadow package manager makes the app find the
        // map app, so the same choice now starts an intent aimed at it.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(details.getPackageManager()).installPackage(baidu);
        click(details, R.id.btn_to_nav);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent navigation = shadowOf(details).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", navigation.getPackage());
        // The data URI must contain "latlng:" followed by latitude and longitude in Java's double
        // format, so coordinates 39.9 and 116.4 give "latlng:39.9,116.4"; the URI is also the
        // failure message.
        assertTrue(navigation.getData().toString(), navigation.getData().toString().contains(
                "latlng:" + device.get("latitude").getAsDouble() + "," + device.get("longitude").getAsDouble()));
    }

    @Test
    public void editSavesNameVolumeAreaTagsTypeAddressAndRemarkAndTheEditedRowShowsIt() {
        MainActivity main = DeviceScreens.deviceTab();
        // Position 2 is used both to open the row and, at the end, to check that the same list row
        // shows the new name.
        int position = 2;
        JsonObject device = store.rows("devices").get(position);
        RecyclerView list = main.findViewById(R.id.rv_device);
        rowAction(list, position, R.id.tv_edit);
        EditDeviceActivity edit = next(main, EditDeviceActivity.class);
        idleUntil(() -> device.get("ssid").getAsString().equals(text(edit, R.id.tv_device_sn)));

        rename(edit, "安定街道北门音箱");
        // Dragging the seek bar to fraction 1 sets the maximum, and the label shows "100".
        drag(edit.findViewById(R.id.seek_bar_volume), 1f);
        assertEquals("100", text(edit, R.id.tv_device_volume));
        click(edit, R.id.layout_area);
        ChooseAreaActivity chooser = next(edit, ChooseAreaActivity.class);
        RecyclerView areas = chooser.findViewById(R.id.rv_area);
        idleUntil(() -> areas.getAdapter().getItemCount() > 1);
        row(areas, 1).performClick();
        returnResult(edit, chooser);
        // The chosen area is found by the group name the form now shows; the test fails if no area
        // has that name.
        JsonObject area = store.rows("areas").stream().filter(a -> a.get("terminalGroupName").getAsString().equals(text(edit, R.id.tv_area)))
                .findFirst().orElseThrow(AssertionError::new);
        click(edit, R.id.layout_tag);
        Dialog tags = ShadowDialog.getLatestDialog();
        RecyclerView tagList = tags.findViewById(R.id.rv_list);
        row(tagList, 0).performClick();
        tags.findViewById(R.id.tv_confirm_tag).performClick();
        // The type dialog's item 2 is expected to be the terminalTypes row at index 2, so the
        // saved terminalType must be that row's itemValue.
        JsonObject newType = store.rows("terminalTypes").get(2);
        click(edit, R.id.layout_device_type);
        assertTrue("type dialog not shown", ShadowDialog.getLatestDialog().isShowing());
        choose(2);
        assertEquals(newType.get("itemName").getAsString(), text(edit, R.id.tv_device_type));
        click(edit, R.id.layout_address);
        ChooseLocationActivity location = next(edit, ChooseLocationActivity.class);
        type(location, R.id.et_address, "安定街道北门");
        click(location, R.id.tv_confirm_tag);
        returnResult(edit, location);
        type(edit, R.id.et_remark, "北门旁的电线杆上");
        click(edit, R.id.btn_save);
        idleUntil(edit::isFinishing);

        JsonObject saved = device(device.get("deviceId").getAsString());
        assertEquals("安定街道北门音箱", saved.get("terminalName").getAsString());
        assertEquals(100, saved.get("volume").getAsInt());
        assertEquals(area.get("code").getAsString(), saved.get("code").getAsString());
        // Tag 0's id is added to the device's old tag ids, and both sides are compared as sets, so
        // the order of ids in the saved string does not matter.
        Set<String> tagIds = new HashSet<>(List.of(device.get("tagIds").getAsString().split(",")));
        tagIds.add(store.rows("tags").get(0).get("tagId").getAsString());
        assertEquals(tagIds, Set.of(saved.get("tagIds").getAsString().split(",")));
        assertEquals(newType.get("itemValue").getAsInt(), saved.get("terminalType").getAsInt());
        assertEquals("安定街道北门", saved.get("address").getAsString());
        // Only the address text was typed, so the latitude is expected to stay as it was, within
        // 1e-9.
        assertEquals(device.get("latitude").getAsDouble(), saved.get("latitude").getAsDouble(), 1e-9);
        assertEquals("北门旁的电线杆上", saved.get("description").getAsString());
        // The list row at the same position must show the new name without the list being
        // reopened.
        idleUntil(() -> "安定街道北门音箱".equals(rows(main).get(position)));
    }

    /** A device tagged 13 shows only tag 13 chosen, not 1 and 3, and keeps it on confirm. */
    @Test
    public void editPreselectsOnlyTheDevicesOwnTags() {
        List<JsonObject> tags = store.rows("tags");
        // The added tag's id 13 is made of the digits of tags 1 and 3, which is what the
        // preselection check separates.
        store.add("tags", TaskKit.json("{\"tagId\": 13, \"tagName\": \"学校周边\"}"));
        List<JsonObject> devices = store.rows("devices");
        devices.get(0).addProperty("tagIds", "13");
        // putBack writes the changed list into the store, so the server hands out the device with
        // tagIds "13".
        store.putBack("devices", devices);
        // The tags table is restored in finally, so the added tag does not outlive this test even
        // when an assertion fails.
        try {
            MainActivity main = DeviceScreens.deviceTab();
            rowAction(main.findViewById(R.id.rv_device), 0, R.id.tv_edit);
            EditDeviceActivity edit = next(main, EditDeviceActivity.class);
            idleUntil(() -> !text(edit, R.id.tv_device_sn).isEmpty());
            // Waiting for all replies lets the tag list load before the tag dialog is opened.
            TestApp.awaitReplies();
            click(edit, R.id.layout_tag);
            choose();
            assertEquals("学校周边", text(edit, R.id.tv_tag));
            click(edit, R.id.btn_save);
            idleUntil(edit::isFinishing);
            // Exactly "13" must be saved: the preselection added no other ids.
            assertEquals("13", device(devices.get(0).get("deviceId").getAsString()).get("tagIds").getAsString());
        } finally {
            store.putBack("tags", tags);
        }
    }

    @Test
    public void searchFindsDevicesKeepsTheHistoryAndShowsAnEditedRow() {
        // The history is seeded with one older keyword, so the order of entries can be checked
        // after each search.
        LocalData.setSearchDeviceHistory(new ArrayList<>(List.of("音柱")));
        MainActivity main = DeviceScreens.deviceTab();
        tap(DeviceScreens.fragment(main).getView(), R.id.layout_search_device);
        SearchDeviceActivity search = next(main, SearchDeviceActivity.class);
        search(search, "街道");
        // A device is expected when its name or its serial contains the keyword; the names stay in
        // store order.
        List<String> found = names(d -> d.get("terminalName").getAsString().contains("街道") || d.get("ssid").getAsString().contains("街道"));
        idleUntil(() -> found.equals(rows(search)));
        // The new keyword goes in front of the older one.
        assertEquals(List.of("街道", "音柱"), LocalData.getSearchDeviceHistory());

        RecyclerView list = search.findViewById(R.id.rv);
        rowAction(list, 1, R.id.tv_edit);
        EditDeviceActivity edit = next(search, EditDeviceActivity.class);
        idleUntil(() -> !text(edit, R.id.tv_device_sn).isEmpty());
        rename(edit, "街道二号音箱");
        click(edit, R.id.btn_save);
        idleUntil(edit::isFinishing);
        // Only the edited row, row 1, is expected to change; the list keeps its length and order.
        List<String> edited = new ArrayList<>(found);
        edited.set(1, "街道二号音箱");
        assertEquals(edited, rows(search));

        // Clearing the search box brings back the history panel.
        tap(search.findViewById(R.id.iv_search_clear), R.id.iv_search_clear);
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_search_history).getVisibility());
        // Row 1 is the older keyword; choosing it runs that search and moves it to the front,
        // giving "音柱" then "街道".
        row(search.findViewById(R.id.rv_search_history), 1).performClick(); // "音柱"
        idleUntil(() -> names(d -> d.get("terminalName").getAsString().contains("音柱")).equals(rows(search)));
        assertEquals(List.of("音柱", "街道"), LocalData.getSearchDeviceHistory());
    }

    @Test
    public void logShowsADayAndMovesByPreviousNextAndThePicker() {
        MainActivity main = DeviceScreens.deviceTab();
        // The log screen is reached from the panel of the map's centre marker, not from the list.
        View panel = DeviceScreens.tapCentreMarker(main);
        tap(panel, R.id.tv_device_log);
        DeviceLogActivity log = next(main, DeviceLogActivity.class);
        LocalDate today = LocalDate.now();
        assertEquals(today.toString(), text(log, R.id.tv_date));
        assertLogOf(log, today);
        // The previous-day button moves the date back one day and reloads; the next-day button
        // moves forward again.
        click(log, R.id.tv_last_day);
        assertEquals(today.minusDays(1).toString(), text(log, R.id.tv_date));
        assertLogOf(log, today.minusDays(1));
        click(log, R.id.tv_next_day);
        assertLogOf(log, today);
        click(log, R.id.tv_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate day = today.minusDays(1);
        // DatePickerDialog months start at 0, so LocalDate's month value is lowered by one: month
        // 3 becomes 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> day.toString().equals(text(log, R.id.tv_date)));
        assertLogOf(log, day);
        RecyclerView rows = log.findViewById(R.id.rv_device_log);
        View first = row(rows, 0);
        // logOf sorts newest first, so its first entry is the one expected in the first list row.
        LogDeviceInfo newest = logOf(day).get(0);
        // createTime holds a ten-character date, a space and then the time, so substring(11) is
        // the time part the row shows.
        assertEquals(newest.getCreateTime().substring(11), text(first, R.id.tv_time));
        assertEquals(newest.getDeviceName(), text(first, R.id.tv_content));
    }

    @Test
    public void networkTestStreamsSpeechToTheOnlineDeviceUntilStopped() {
        MainActivity main = DeviceScreens.deviceTab();
        List<JsonObject> devices = store.rows("devices");
        // The device must be online (offineStatus 1) and not already playing ("None"), so starting
        // to speak is allowed.
        int position = indexOf(devices, d -> d.get("offineStatus").getAsInt() == 1 && "None".equals(d.get("playType").getAsString()));
        String deviceId = devices.get(position).get("deviceId").getAsString();
        DeviceTestActivity test = openTest(main, position);
        idleUntil(() -> test.getString(R.string.str_online).equals(text(test, R.id.tv_device_status)));
        // The play count taken before the tap lets the wait demand exactly one new play row.
        int plays = store.rows("plays").size();

        click(test, R.id.iv_speak);
        idleUntil(() -> store.rows("plays").size() == plays + 1 && test.getString(R.string.stop_speak).equals(text(test, R.id.tv_speak)));
        JsonObject play = last(store.rows("plays"));
        assertEquals(deviceId, play.get("deviceIds").getAsString());
        assertEquals("play", play.get("status").getAsString());
        // While speaking, the device row's playType changes from "None" to "7".
        assertEquals("7", device(deviceId).get("playType").getAsString());
        String operationId = play.get("operationId").getAsString();
        // A stream whose name contains "/" plus the play's operationId and that has received audio
        // messages shows that speech actually reached the stream.
        idleUntil(() -> store.streams().stream().anyMatch(s -> s.get("streamName").getAsString().contains("/" + operationId)
                && s.get("audioMessages").getAsInt() > 0));

        click(test, R.id.iv_speak);
        // A second tap records a play with status "stop" and returns playType to "None".
        idleUntil(() -> "stop".equals(last(store.rows("plays")).get("status").getAsString()));
        assertEquals("None", device(deviceId).get("playType").getAsString());
        assertEquals(test.getString(R.string.start_speak), text(test, R.id.tv_speak));
    }

    // ---- rules ----

    @Test
    public void editRefusesAnEmptyNameAndCutsLongNamesAndRemarks() {
        MainActivity main = DeviceScreens.deviceTab();
        JsonObject device = store.rows("devices").get(0);
        RecyclerView list = main.findViewById(R.id.rv_device);
        rowAction(list, 0, R.id.tv_edit);
        EditDeviceActivity edit = next(main, EditDeviceActivity.class);
        idleUntil(() -> !text(edit, R.id.tv_device_sn).isEmpty());

        click(edit, R.id.layout_device_name);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = dialog.findViewById(R.id.dialog_input);
        // A name of spaces only is refused: a toast appears, the dialog stays open and the shown
        // name is unchanged.
        name.setText("   ");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(edit.getString(R.string.str_please_enter_the_device_name), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(device.get("terminalName").getAsString(), text(edit, R.id.tv_device_name));
        // This name is 25 characters, so the input keeps only its first 20, both in the field and
        // in the saved row.
        String longName = "一二三四五六七八九十一二三四五六七八九十多出五个字";
        name.setText(longName);
        assertEquals(longName.substring(0, 20), name.getText().toString());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());

        EditText remark = edit.findViewById(R.id.et_remark);
        // A 230-character string of one repeated character is cut to 200 by the field, and the
        // remaining-length counter reads 0 at that limit.
        remark.setText(new String(new char[230]).replace('\0', '备'));
        assertEquals(200, remark.getText().length());
        assertEquals("0", text(edit, R.id.tv_remark_text_length));
        click(edit, R.id.btn_save);
        idleUntil(edit::isFinishing);
        assertEquals(longName.substring(0, 20), device(device.get("deviceId").getAsString()).get("terminalName").getAsString());
        assertEquals(200, device(device.get("deviceId").getAsString()).get("description").getAsString().length());
    }

    @Test
    public void theNetworkTestRefusesAnOfflineOrUnboundDevice() {
        MainActivity main = DeviceScreens.deviceTab();
        List<JsonObject> devices = store.rows("devices");
        int plays = store.rows("plays").size();
        // The first offline device (offineStatus 0) is refused with the offline toast.
        DeviceTestActivity offline = openTest(main, indexOf(devices, d -> d.get("offineStatus").getAsInt() == 0));
        idleUntil(() -> offline.getString(R.string.str_offline).equals(text(offline, R.id.tv_device_status)));
        click(offline, R.id.iv_speak);
        idleUntil(() -> offline.getString(R.string.str_device_offline).equals(ShadowToast.getTextOfLatestToast()));

        int online = indexOf(devices, d -> d.get("offineStatus").getAsInt() == 1);
        DeviceTestActivity unbound = openTest(main, online);
        idleUntil(() -> unbound.getString(R.string.str_online).equals(text(unbound, R.id.tv_device_status)));
        // The online device's row is removed from the store after its test screen has opened, so
        // the tap finds it unbound.
        store.putBack("devices", devices.stream().filter(d -> d != devices.get(online)).collect(Collectors.toList()));
        click(unbound, R.id.iv_speak);
        idleUntil(() -> unbound.getString(R.string.device_unbind).equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal records a play or leaves any stream publishing.
        assertEquals(plays, store.rows("plays").size());
        assertTrue(store.streams().stream().noneMatch(s -> s.get("publishing").getAsBoolean()));
    }

    // ---- helpers ----

    private JsonObject area(JsonObject device) {
        // JsonElement.equals compares values, so the area whose code equals the device's code is
        // returned; the test fails when none matches.
        return store.rows("areas").stream().filter(a -> a.get("code").equals(device.get("code"))).findFirst().orElseThrow(AssertionError::new);
    }

    private String tagNames(JsonObject device) {
        // Names keep tags-table order, not the order of the ids: ids "2,1" with the table listing
        // tag 1 first give tag 1's name, a comma, then tag 2's.
        List<String> ids = List.of(device.get("tagIds").getAsString().split(","));
        return store.rows("tags").stream().filter(t -> ids.contains(t.get("tagId").getAsString()))
                .map(t -> t.get("tagName").getAsString()).collect(Collectors.joining(","));
    }

    private List<String> names(Predicate<JsonObject> which) {
        // Names of the matching devices, in store order, for comparing with a list's rows.
        return store.rows("devices").stream().filter(which).map(d -> d.get("terminalName").getAsString()).collect(Collectors.toList());
    }

    /** Picks an item of the details screen's "more" menu. */
    private static void menu(DeviceDetailsActivity details, int item) {
        click(details, R.id.tool_right);
        // The "more" popup is found as the latest popup window recorded by the application's
        // shadow, not through the activity.
        PopupWindow popup = shadowOf((Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView items = (ListView) popup.getContentView();
        // The child view at the item's index is clicked with that index used as both position and
        // id.
        items.performItemClick(items.getChildAt(item), item, item);
        // Idling for 150 ms lets the work started by the click run before the caller checks its
        // effects.
        idleFor(150);
    }

    private static void rename(EditDeviceActivity edit, String name) {
        click(edit, R.id.layout_device_name);
        input(name);
        // The label must show the new name at once, before anything is saved.
        assertEquals(name, text(edit, R.id.tv_device_name));
    }

    private List<LogDeviceInfo> logOf(LocalDate day) {
        // Entries whose createTime starts with the ISO day and a space, sorted by the time string
        // newest first and parsed into LogDeviceInfo with the app's JSON class.
        return store.rows("deviceLogs").stream().filter(l -> l.get("createTime").getAsString().startsWith(day + " "))
                .sorted(Comparator.comparing((JsonObject l) -> l.get("createTime").getAsString()).reversed())
                .map(l -> com.cymerex.app.utils.JSON.parseObject(l.toString(), LogDeviceInfo.class)).collect(Collectors.toList());
    }

    private void assertLogOf(DeviceLogActivity log, LocalDate day) {
        List<String> expected = logOf(day).stream().map(l -> l.getCreateTime() + " " + l.getDeviceName()).collect(Collectors.toList());
        RecyclerView rows = log.findViewById(R.id.rv_device_log);
        // The adapter's data is compared as "createTime name" pairs, waited on because the day's
        // log loads asynchronously.
        idleUntil(() -> expected.equals(((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().stream()
                .map(l -> ((LogDeviceInfo) l).getCreateTime() + " " + ((LogDeviceInfo) l).getDeviceName()).collect(Collectors.toList())));
    }

    private static DeviceTestActivity openTest(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.rv_device);
        // The test screen is opened through the row's own test action, not through the details
        // screen.
        rowAction(list, position, R.id.tv_test);
        return next(main, DeviceTestActivity.class);
    }
}
