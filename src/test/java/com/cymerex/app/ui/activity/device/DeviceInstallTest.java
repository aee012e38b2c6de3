/*
 * Drives device installation from the Device tab through Robolectric: by scanning a QR code, by
 * picking from the Bluetooth list, or by typing the serial. A BluetoothTerminal plays the device
 * on a shadow RFCOMM socket, answering getSSID so the install form is filled from its reply, and
 * records what the app sends later. Each path ends on the install form, then the photo screen,
 * whose confirm saves the device; the tests then check the saved row in the server's store.
 * Refusals are checked through toasts and the lack of any started activity, and tearDown restores
 * the tables and clears sticky bus events.
 */
package com.cymerex.app.ui.activity.device;

import static com.cymerex.app.DeviceScreens.answerDialog;
import static com.cymerex.app.DeviceScreens.returnResult;
import static com.cymerex.app.TestApp.answerPicker;
import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleFor;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.next;
import static com.cymerex.app.TestApp.qrCode;
import static com.cymerex.app.TestApp.tap;
import static com.cymerex.app.TestApp.text;
import static com.cymerex.app.TestApp.type;
import static com.cymerex.app.ui.activity.task.TaskKit.input;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerex.app.DeviceScreens;
import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.ui.activity.choose.ChooseAreaActivity;
import com.cymerex.app.ui.activity.choose.ChooseLocationActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import standin.Store;

/** Installing a device (by QR code, Bluetooth list or by hand) and testing it, from the Device tab. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInstallTest {
    /**
     * The server's table store, read for the new serials and for the rows saved by each install.
     */
    private final Store store = TestApp.server().store();
    /**
     * Snapshot of the tables taken before each test; the refusal test also compares against its
     * device count.
     */
    private final Map<String, List<JsonObject>> saved = DeviceScreens.saveTables();

    @After
    public void tearDown() {
        // Settling first lets work still queued by the test finish before the tables are put back.
        TestApp.settle();
        DeviceScreens.putBack(saved);
        EventBus.getDefault().removeAllStickyEvents(); // the terminal's last answer stays on the bus
    }

    @Test
    public void qrCodeInstallConnectsOverBluetoothSavesAndTestsOverBluetooth() throws Exception {
        // A serial from newTerminals is one not yet installed; the terminal answers getSSID with
        // it, volume 35 and its type.
        JsonObject serial = store.rows("newTerminals").get(0);
        String ssid = serial.get("ssid").getAsString();
        BluetoothTerminal terminal = new BluetoothTerminal(ssid, 35, serial.get("terminalType").getAsInt(),
                serial.get("terminalTypeName").getAsString());
        DeviceConnectActivity connect = scan(terminal, ssid);
        // The install form starts only after the terminal has answered over Bluetooth, so the test
        // waits for any started activity before taking it.
        idleUntil(() -> shadowOf(connect).peekNextStartedActivity() != null);
        DeviceInstallActivity form = next(connect, DeviceInstallActivity.class);
        idleUntil(() -> ssid.equals(text(form, R.id.tv_device_sn)));
        // The device name defaults to the serial.
        assertEquals(ssid, text(form, R.id.tv_device_name));
        assertEquals("35", text(form, R.id.tv_device_volume));
        assertEquals(serial.get("terminalTypeName").getAsString(), text(form, R.id.tv_device_type));

        String code = chooseFirstArea(form);
        Location here = chooseLocation(form, "东城区和平街道100号");
        type(form, R.id.et_remark, "门厅吊顶左侧");
        click(form, R.id.btn_next);
        DeviceInstallChildActivity photos = next(form, DeviceInstallChildActivity.class);
        // The number of stored files before the uploads lets each pick check for exactly one new
        // file.
        int files = store.files().size();
        int[] slots = {R.id.layout_pic_1, R.id.layout_pic_2, R.id.layout_pic_3, R.id.layout_pic_4};
        for (int i = 0; i < slots.length; i++) {
            pickPhoto(photos, slots[i], "photo" + i + ".png");
            // Slot i expects files + i + 1 stored files, so with 3 files before, the counts are 4,
            // 5, 6 and 7; the next pick also waits for the progress dialog to close.
            int expected = files + i + 1;
            idleUntil(() -> store.files().size() == expected && !photos.getProgressDialog().isShowing());
        }
        click(photos, R.id.tv_confirm);
        DeviceScreens.awaitDialog(photos.getString(R.string.str_install_complete));

        // The installed device is found by its serial; the test fails when no row has it.
        JsonObject device = store.rows("devices").stream()
                .filter(d -> ssid.equals(d.get("ssid").getAsString())).findFirst().orElseThrow(AssertionError::new);
        assertEquals(ssid, device.get("terminalName").getAsString());
        assertEquals(35, device.get("volume").getAsInt());
        assertEquals(code, device.get("code").getAsString());
        assertEquals("东城区和平街道100号", device.get("address").getAsString());
        assertEquals("门厅吊顶左侧", device.get("description").getAsString());
        assertEquals(here.getLatitude(), device.get("latitude").getAsDouble(), 1e-6);
        // The four uploads come in slot order: the first becomes the front photo and the fourth
        // the auxiliary photo.
        List<JsonObject> uploads = store.files().subList(files, files + 4);
        assertEquals(uploads.get(0).get("url").getAsString(), device.get("terminalFrontPhotos").getAsString());
        assertEquals(uploads.get(3).get("url").getAsString(), device.get("terminalAuxiliaryPhotos").getAsString());
        // The pictures were picked as PNG but uploaded as JPEG.
        assertEquals("image/jpeg", uploads.get(0).get("contentType").getAsString());
        // Installing removes the serial from newTerminals.
        assertTrue(store.rows("newTerminals").stream().noneMatch(t -> ssid.equals(t.get("ssid").getAsString())));

        // Answering the completion dialog positively opens the network test for the new device.
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        DeviceTestActivity test = next(photos, DeviceTestActivity.class);
        assertEquals(ssid, text(test, R.id.tv_device_sn));
        click(test, R.id.iv_speak);
        // The test screen speaks over Bluetooth: startSpeak, then speakData, and after the second
        // tap stopSpeak.
        idleUntil(() -> terminal.methods().contains("startSpeak"));
        idleUntil(() -> terminal.methods().contains("speakData"));
        click(test, R.id.iv_speak);
        idleUntil(() -> terminal.methods().contains("stopSpeak"));
    }

    @Test
    public void bluetoothListConnectsToTheTappedTerminalAndFillsTheForm() throws Exception {
        JsonObject serial = store.rows("newTerminals").get(1);
        String ssid = serial.get("ssid").getAsString();
        BluetoothTerminal terminal = new BluetoothTerminal(ssid, 60, serial.get("terminalType").getAsInt(),
                serial.get("terminalTypeName").getAsString());
        MainActivity main = DeviceScreens.deviceTab();
        tap(DeviceScreens.fragment(main).getView(), R.id.tv_bluetooth);
        DeviceScreens.allowBluetooth(main);
        DeviceConnectActivity connect = next(main, DeviceConnectActivity.class);
        // A device with no name, which the list skips, is broadcast before the terminal, each with
        // an RSSI extra given as a short.
        connect.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE,
                ShadowBluetoothDevice.newInstance("00:11:22:33:44:00")).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -70));
        connect.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, terminal.device)
                .putExtra(BluetoothDevice.EXTRA_RSSI, (short) -50));
        RecyclerView found = connect.findViewById(R.id.rv_bluetooth_list);
        idleUntil(() -> found.getAdapter().getItemCount() == 1); // a device with no name is not listed
        assertEquals(ssid, text(TestApp.row(found, 0), R.id.item_bluetooth_name));

        TestApp.row(found, 0).performClick();
        // Tapping a row asks for Bluetooth permission again on the connect screen.
        DeviceScreens.allowBluetooth(connect);
        idleUntil(() -> shadowOf(connect).peekNextStartedActivity() != null);
        DeviceInstallActivity form = next(connect, DeviceInstallActivity.class);
        idleUntil(() -> ssid.equals(text(form, R.id.tv_device_sn)));
        assertEquals("60", text(form, R.id.tv_device_volume));
        assertEquals(serial.get("terminalTypeName").getAsString(), text(form, R.id.tv_device_type));
        // Connecting sends only getSSID to the terminal.
        assertEquals(List.of("getSSID"), terminal.methods());
    }

    @Test
    public void byHandTheSerialIsCheckedAndTheDeviceIsSavedWithoutPhotos() {
        JsonObject serial = store.rows("newTerminals").get(1);
        MainActivity main = DeviceScreens.deviceTab();
        tap(DeviceScreens.fragment(main).getView(), R.id.tv_manual_install);
        DeviceInstallActivity form = next(main, DeviceInstallActivity.class);
        // A hand install starts with an empty serial and volume 50.
        assertEquals("", text(form, R.id.tv_device_sn));
        assertEquals("50", text(form, R.id.tv_device_volume));
        // Entering a known serial makes the form look it up and show its type, which the next line
        // waits for.
        enter(form, R.id.layout_device_sn, serial.get("ssid").getAsString());
        idleUntil(() -> serial.get("terminalTypeName").getAsString().equals(text(form, R.id.tv_device_type)));
        enter(form, R.id.layout_device_name, "新装音柱");
        String code = chooseFirstArea(form);
        chooseLocation(form, "西城区新华街道8号");
        // a remark at its 200-character limit, typed into before its end, stays 200 long
        type(form, R.id.et_remark, "门厅".repeat(100));
        EditText remark = form.findViewById(R.id.et_remark);
        remark.setSelection(2);
        remark.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals("0", text(form, R.id.tv_remark_text_length));
        click(form, R.id.layout_tag);
        Dialog tags = ShadowDialog.getLatestDialog();
        // Row 1 of the tag dialog is tag 1 in the tags table, and it becomes the device's only tag
        // id.
        TestApp.row(tags.findViewById(R.id.rv_list), 1).performClick();
        tags.findViewById(R.id.tv_confirm_tag).performClick();
        assertEquals(store.rows("tags").get(1).get("tagName").getAsString(), text(form, R.id.tv_tag));
        click(form, R.id.btn_next);
        DeviceInstallChildActivity photos = next(form, DeviceInstallChildActivity.class);
        click(photos, R.id.tv_confirm);
        DeviceScreens.awaitDialog(photos.getString(R.string.str_install_complete));

        JsonObject device = store.rows("devices").stream().filter(d -> d.get("ssid").equals(serial.get("ssid")))
                .findFirst().orElseThrow(AssertionError::new);
        assertEquals("新装音柱", device.get("terminalName").getAsString());
        assertEquals(50, device.get("volume").getAsInt());
        assertEquals(code, device.get("code").getAsString());
        assertEquals(serial.get("terminalType").getAsInt(), device.get("terminalType").getAsInt());
        assertEquals(store.rows("tags").get(1).get("tagId").getAsString(), device.get("tagIds").getAsString());
        // Without photos the front photo is saved as an empty string.
        assertEquals("", device.get("terminalFrontPhotos").getAsString());
        // Typing "a" at index 2 of the 200-character remark gives 201 characters with "a" after
        // the first "门厅"; cutting to 200 drops the last character.
        assertEquals(("门厅a" + "门厅".repeat(100)).substring(0, 200), device.get("description").getAsString());
        // The negative answer finishes both install screens and opens no test.
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(photos.isFinishing() && form.isFinishing());
        assertEquals(null, shadowOf(photos).getNextStartedActivity());
    }

    // ---- rules ----

    @Test
    public void theFormRefusesABoundOrUnknownSerialAndChecksEachFieldInTurn() {
        MainActivity main = DeviceScreens.deviceTab();
        tap(DeviceScreens.fragment(main).getView(), R.id.tv_manual_install);
        DeviceInstallActivity form = next(main, DeviceInstallActivity.class);
        // On an empty form the type is the first field checked.
        assertRefused(form, form.getString(R.string.str_device_type_cannot_be_empty));

        enter(form, R.id.layout_device_sn, store.rows("devices").get(0).get("ssid").getAsString());
        // A serial already in devices is refused as bound, and Next keeps refusing with the same
        // message.
        idleUntil(() -> "该设备已被绑定，请先解绑".equals(ShadowToast.getTextOfLatestToast()));
        assertRefused(form, "该设备已被绑定，请先解绑");
        // A serial found neither among devices nor among new terminals gets the not-found message.
        enter(form, R.id.layout_device_sn, "HT-SN-9999");
        idleUntil(() -> "未找到该设备，请检查序列号".equals(ShadowToast.getTextOfLatestToast()));
        assertRefused(form, "未找到该设备，请检查序列号");

        JsonObject serial = store.rows("newTerminals").get(0);
        enter(form, R.id.layout_device_sn, serial.get("ssid").getAsString());
        idleUntil(() -> serial.get("terminalTypeName").getAsString().equals(text(form, R.id.tv_device_type)));
        // With a valid serial, the fields are refused in turn: name, then group, then address,
        // each cleared by filling the field just refused.
        assertRefused(form, form.getString(R.string.str_device_name_cannot_be_empty));
        enter(form, R.id.layout_device_name, "新装音柱");
        assertRefused(form, form.getString(R.string.str_group_cannot_be_empty));
        chooseFirstArea(form);
        assertRefused(form, form.getString(R.string.str_address_cannot_be_empty));
        // No refusal added a device.
        assertEquals(saved.get("devices").size(), store.rows("devices").size());
    }

    @Test
    public void aScannedSerialTheStandInRefusesShowsItsMessageAndConnectsNothing() throws Exception {
        JsonObject bound = store.rows("devices").get(0);
        // The terminal is given a serial that is already bound.
        BluetoothTerminal terminal = new BluetoothTerminal(bound.get("ssid").getAsString(), 50, 1, "音柱");
        DeviceConnectActivity connect = scan(terminal, bound.get("ssid").getAsString());
        DeviceScreens.awaitDialog("该设备已被绑定，请先解绑");
        TestApp.settle();
        // The terminal received nothing, so the app never wrote to the socket, and no screen was
        // started.
        assertTrue(terminal.received.isEmpty());
        assertEquals(null, shadowOf(connect).getNextStartedActivity());
    }

    // ---- helpers ----

    /** Types a value into the input dialog a form row opens, and confirms it. */
    private static void enter(Activity form, int rowId, String value) {
        click(form, rowId);
        input(value);
    }

    /** Pairs the terminal, opens the QR scan from the Device tab and holds the serial's QR code before the camera. */
    private static DeviceConnectActivity scan(BluetoothTerminal terminal, String ssid) throws Exception {
        // The terminal is made the adapter's only bonded device, so the app can connect to it by
        // name once the serial is scanned.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(terminal.device));
        MainActivity main = DeviceScreens.deviceTab();
        tap(DeviceScreens.fragment(main).getView(), R.id.tv_scan);
        DeviceScreens.allowBluetooth(main);
        DeviceConnectActivity connect = next(main, DeviceConnectActivity.class);
        SurfaceView preview = connect.findViewById(R.id.surfaceView);
        // The serial's QR code is drawn as the preview surface's background, where the scan reads
        // it.
        preview.setBackground(new BitmapDrawable(connect.getResources(), qrCode(ssid)));
        // Idling 1100 ms gives the scan time to read the code.
        idleFor(1100);
        return connect;
    }

    /** Next shows this refusal and opens nothing. */
    private static void assertRefused(Activity form, String message) {
        click(form, R.id.btn_next);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // Nothing may be started after a refusal.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    /** Picks the first area the chooser lists; returns its code. */
    private static String chooseFirstArea(Activity form) {
        click(form, R.id.layout_area);
        ChooseAreaActivity chooser = next(form, ChooseAreaActivity.class);
        RecyclerView areas = chooser.findViewById(R.id.rv_area);
        TestApp.row(areas, 0).performClick();
        // Waiting until the chooser finishes ensures its result is set before it is handed back to
        // the form.
        idleUntil(chooser::isFinishing);
        returnResult(form, chooser);
        // The code comes from the chooser's result extra "extra_data", not from the list row.
        return ((com.cymerex.app.mvp.model.AreaInfo.TerminalGroupListBean.RecordsBean)
                shadowOf(chooser).getResultIntent().getSerializableExtra("extra_data")).getCode();
    }

    /** Picks the phone's location (from the location stand-in) with this address. */
    private static Location chooseLocation(Activity form, String address) {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9161234);
        here.setLongitude(116.4054321);
        here.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) form.getSystemService(Context.LOCATION_SERVICE);
        // The fixed point is set as the last known network location, which the chooser then
        // reports.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        click(form, R.id.layout_address);
        ChooseLocationActivity chooser = next(form, ChooseLocationActivity.class);
        type(chooser, R.id.et_address, address);
        // Confirm is clicked on each poll until the chooser finishes, so a click made before it is
        // ready is simply tried again.
        idleUntil(() -> {
            chooser.findViewById(R.id.tv_confirm_tag).performClick();
            return chooser.isFinishing();
        });
        returnResult(form, chooser);
        assertEquals(address, text(form, R.id.tv_address));
        return here;
    }

    /** Taps a photo slot and answers the picture selector with a noisy picture (large enough to be compressed). */
    private static void pickPhoto(Activity screen, int slot, String name) throws Exception {
        Thread.sleep(850); // the selector ignores a second open within 800 ms (wall clock)
        click(screen, slot);
        // The selector's request is taken from the started activities, so it can be answered with
        // a file.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        File file = new File(screen.getCacheDir(), name);
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        // Seeding with the name's hash gives each photo its own repeatable noise;
        // nextInt(0xffffff) yields colours from 0 to 0xfffffe.
        Random random = new Random(name.hashCode());
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 400; x++) {
                image.setRGB(x, y, random.nextInt(0xffffff));
            }
        }
        // ImageIO.write returns false when no PNG writer is found, which would leave no file to
        // answer with.
        assertTrue(ImageIO.write(image, "png", file));
        answerPicker(screen, request, file);
    }
}
