package com.cymerex.app.ui.activity.broadcast;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.row;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.mvp.model.DeviceGroupInfo;
import com.cymerex.app.mvp.model.DeviceInfo;
import com.cymerex.app.ui.activity.choose.ChooseDeviceActivity;
import com.google.android.exoplayer2.Player;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Store;

/** What the broadcast centre's tests share: the way in, list rows, the device chooser, and putting the store back. */
public final class Broadcasting {

    /** The tables a broadcast changes. */
    private static final String[] TABLES = {"plays", "devices", "recordings", "files"};
    private static final Map<String, List<JsonObject>> saved = new HashMap<>();
    private static MainActivity main;

    private Broadcasting() {
    }

    public static Store store() {
        return TestApp.server().store();
    }

    /** Logs in and opens the broadcast centre with the middle button; keeps the tables it may change. */
    public static BroadcastActivity open() {
        for (String table : TABLES) {
            saved.put(table, store().rows(table));
        }
        main = TestApp.login("admin", "admin123", MainActivity.class);
        click(main, R.id.tab_broadcast);
        return next(main, BroadcastActivity.class);
    }

    /** The main screen of the last {@link #open()}. */
    public static MainActivity main() {
        return main;
    }

    /** Settles the app, then puts back the tables and drops the sticky events the screens posted. */
    public static void close() {
        TestApp.settle();
        saved.forEach((table, rows) -> store().putBack(table, rows));
        saved.clear();
        main = null;
        EventBus.getDefault().removeAllStickyEvents();
        ShadowAudioRecord.clearSource();
    }

    /**
     * The screen the given one started last, created from a parcelled copy of its extras, as on a
     * device (so the two screens do not share the lists they pass).
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        if (intent != null && intent.getExtras() != null) {
            Parcel parcel = Parcel.obtain();
            parcel.writeBundle(intent.getExtras());
            parcel.setDataPosition(0);
            intent.replaceExtras(parcel.readBundle(type.getClassLoader()));
            parcel.recycle();
        }
        return TestApp.next(from, type);
    }

    /** The view of a tab's fragment (its tag is the fragment's class name). */
    public static View tab(BroadcastActivity broadcast, int layoutTab, String tag) {
        click(broadcast, layoutTab);
        Fragment fragment = broadcast.getSupportFragmentManager().findFragmentByTag(tag);
        idleUntil(() -> fragment.getView() != null);
        return fragment.getView();
    }

    /** Taps a row. */
    public static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a child view of a row. */
    public static void tap(RecyclerView list, int position, int child) {
        View view = row(list, position).findViewById(child);
        assertTrue(view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** Waits for the confirm dialog with this title and confirms it. */
    public static void confirm(String title) {
        idleUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && title.equals(shadowOf(dialog).getTitle().toString());
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawable resource an image view shows now. */
    public static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Grants the microphone and lets it hear a 440 Hz tone, delivered at the pace a real one
     * would (16 kHz, 16-bit mono).
     */
    public static void microphone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    short value = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample++ / 16000));
                    data[i] = (byte) value;
                    data[i + 1] = (byte) (value >> 8);
                }
                return size;
            }
        });
    }

    /**
     * Lets the clock run in small steps until the player has loaded its media: ready to play, or
     * already at its end (on a loaded machine a short file was played out within one step).
     */
    public static void ready(Player player) {
        idleUntil(() -> {
            TestApp.idleFor(10);
            return player.getPlaybackState() == Player.STATE_READY || player.getPlaybackState() == Player.STATE_ENDED;
        });
    }

    /**
     * Opens the device chooser with the player's tv_device_num, ticks the areas and devices of
     * these names on its first level, confirms and hands the choice back to the player.
     */
    public static void chooseDevices(Activity player, String... names) {
        click(player, R.id.tv_device_num);
        ChooseDeviceActivity chooser = next(player, ChooseDeviceActivity.class);
        RecyclerView list = chooser.findViewById(R.id.rv_device_group);
        idleUntil(() -> adapter(list).getItemCount() > 0);
        for (String name : names) {
            tap(list, position(list, name), R.id.item_layout);
        }
        click(chooser, R.id.tv_confirm_tag);
        assertTrue(chooser.isFinishing());
        shadowOf(player).receiveResult(chooser.getIntent(), Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    /** The position of the chooser's row (area or device) with this name. */
    public static int position(RecyclerView list, String name) {
        List<?> rows = adapter(list).getData();
        for (int i = 0; i < rows.size(); i++) {
            Object row = rows.get(i);
            if (row instanceof DeviceGroupInfo && name.equals(((DeviceGroupInfo) row).getTerminalGroupName())
                    || row instanceof DeviceInfo && name.equals(((DeviceInfo) row).getTerminalName())) {
                return i;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The play of this operationId in the store. */
    public static JsonObject play(String operationId) {
        for (JsonObject play : store().rows("plays")) {
            if (operationId.equals(play.get("operationId").getAsString())) {
                return play;
            }
        }
        throw new AssertionError("no play " + operationId);
    }

    /** Waits for the newest play to be started after the store had this many; returns its operationId. */
    public static String started(int playsBefore) {
        idleUntil(() -> store().rows("plays").size() > playsBefore);
        List<JsonObject> plays = store().rows("plays");
        return plays.get(plays.size() - 1).get("operationId").getAsString();
    }

    /** Waits until the play's status is this one. */
    public static void status(String operationId, String status) {
        idleUntil(() -> status.equals(play(operationId).get("status").getAsString()));
    }
}
