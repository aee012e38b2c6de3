package com.cymerex.app;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.row;
import static com.cymerex.app.TestApp.tap;
import static com.cymerex.app.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.baidu.mapapi.map.MapView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cymerex.app.mvp.model.DeviceInfo;
import com.cymerex.app.ui.fragment.main.DeviceFragment;
import com.cymerex.app.utils.LocalData;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import standin.Store;

/** Helpers of the device jobs' tests: the Device tab, list rows, dialogs, and the store's tables put back. */
public final class DeviceScreens {
    /** The tables the device jobs change. */
    private static final String[] TABLES = {"devices", "newTerminals", "deviceLogs", "terminalCommands", "plays", "tasks"};

    private DeviceScreens() {
    }

    /** Copies of the tables the device jobs change, to put back after a test. */
    public static Map<String, List<JsonObject>> saveTables() {
        Store store = TestApp.server().store();
        Map<String, List<JsonObject>> saved = new LinkedHashMap<>();
        for (String table : TABLES) {
            saved.put(table, store.rows(table));
        }
        return saved;
    }

    public static void putBack(Map<String, List<JsonObject>> saved) {
        saved.forEach(TestApp.server().store()::putBack);
    }

    /** The user allows what the device screens ask for: camera, location, microphone, Bluetooth. */
    public static void allowPermissions() {
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    }

    /** Logs in as admin and opens the Device tab; returns the main screen once the list shows the company's devices. */
    public static MainActivity deviceTab() {
        allowPermissions();
        MainActivity main = TestApp.login("admin", "admin123", MainActivity.class);
        click(main, R.id.tab_device);
        int devices = TestApp.server().store().rows("devices").size();
        idleUntil(() -> rows(main).size() == Math.min(devices, 20));
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            shadowOf(main).clearNextStartedActivities(); // forget what the login started
        }
        return main;
    }

    /**
     * Switches the Device tab to the map and taps the marker on the map's centre (the first
     * device's) until its panel opens, and lets the taps' replies come; returns the tab's view.
     */
    public static View tapCentreMarker(MainActivity main) {
        View tab = fragment(main).getView();
        tap(tab, R.id.iv_switch_device_and_map);
        MapView map = tab.findViewById(R.id.map_view);
        idleUntil(() -> map.getWidth() > 0);
        float x = map.getWidth() / 2f;
        float y = map.getHeight() / 2f - 2;
        // taps again until the markers have come and the panel opens
        idleUntil(() -> {
            long t = SystemClock.uptimeMillis();
            map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
            return tab.findViewById(R.id.layout_map_device_details).getVisibility() == View.VISIBLE;
        });
        // each tap asked for the device's details: a late reply would overwrite newer live figures
        TestApp.awaitReplies();
        return tab;
    }

    /**
     * Waits until this login's push socket has logged in and has asked for the live status of
     * these devices (earlier tests' requests don't count): only then do the stand-in's pushes reach it.
     */
    public static void awaitInfoRequest(String devices) {
        Store store = TestApp.server().store();
        String token = LocalData.getToken();
        idleUntil(() -> store.socketClients().stream().anyMatch(c -> token.equals(c.get("token").getAsString()))
                && store.clientRequests().stream().anyMatch(r -> "terminalInfoStatus".equals(r.get("socketType").getAsString())
                && r.has("token") && token.equals(r.get("token").getAsString()) && devices.equals(r.get("devices").getAsString())));
    }

    /** Answers the system's "turn Bluetooth on" request that the screen made, with Bluetooth on. */
    public static void allowBluetooth(Activity screen) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        idleUntil(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent enable = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        assertEquals(enable, shadowOf(screen).getNextStartedActivity());
        shadowOf(screen).receiveResult(enable, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static DeviceFragment fragment(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeviceFragment) {
                return (DeviceFragment) fragment;
            }
        }
        throw new AssertionError("Device tab not shown");
    }

    /** The names of the rows a device list shows. */
    public static List<String> rows(Activity screen) {
        RecyclerView list = screen.findViewById(screen instanceof MainActivity ? R.id.rv_device : R.id.rv);
        List<String> names = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((DeviceInfo) row).getTerminalName());
        }
        return names;
    }

    /** Waits for a dialog with this title or message to show. */
    public static void awaitDialog(String text) {
        idleUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && (text.equals(String.valueOf(shadowOf(dialog).getTitle()))
                    || text.equals(String.valueOf(shadowOf(dialog).getMessage())));
        });
    }

    /** Presses a button of the dialog shown last. */
    public static void answerDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen started for a result from this one, answered with the data the started screen set. */
    public static void returnResult(Activity from, Activity started) {
        Intent result = shadowOf(started).getResultIntent();
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stand-in's row of this device. */
    public static JsonObject device(String deviceId) {
        return TestApp.server().store().rows("devices").stream().filter(d -> deviceId.equals(d.get("deviceId").getAsString()))
                .findFirst().orElseThrow(AssertionError::new);
    }

    public static JsonObject last(List<JsonObject> rows) {
        return rows.get(rows.size() - 1);
    }

    public static int indexOf(List<JsonObject> devices, Predicate<JsonObject> which) {
        for (int i = 0; i < devices.size(); i++) {
            if (which.test(devices.get(i))) {
                return i;
            }
        }
        throw new AssertionError("no such device");
    }

    /** Opens a row's "more" actions, unless an earlier action left them open, and taps one. */
    public static void rowAction(RecyclerView list, int position, int action) {
        if (!row(list, position).findViewById(action).isShown()) {
            tap(row(list, position), R.id.iv_more);
        }
        tap(row(list, position), action);
    }
}
