package com.cymerex.app.ui.activity.broadcast.record;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleFor;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.adapter;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.chooseDevices;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.started;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.status;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.store;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerex.app.R;
import com.cymerex.app.mvp.model.RecordInfo;
import com.cymerex.app.ui.activity.broadcast.BroadcastActivity;
import com.cymerex.app.ui.activity.broadcast.Broadcasting;
import com.cymerex.app.ui.fragment.broadcast.record.RecordListFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Recordings (A6-A8): record a clip, name it, upload it, and broadcast an uploaded one. */
@RunWith(RobolectricTestRunner.class)
public class RecordBroadcastTest {

    @After
    public void tearDown() {
        Broadcasting.close();
    }

    @Test
    public void recordedClipIsNamedUploadedAndThenListedAsUploaded() throws Exception {
        Broadcasting.microphone();
        BroadcastActivity broadcast = Broadcasting.open();
        RecyclerView list = recordTab(broadcast).findViewById(R.id.rv_record);
        int uploaded = mine(1).size();
        idleUntil(() -> adapter(list).getItemCount() == uploaded);

        record(broadcast, 4);
        rename("晨间提醒");
        idleUntil(() -> adapter(list).getItemCount() == uploaded + 1);
        RecordInfo clip = (RecordInfo) adapter(list).getData().get(0);
        assertEquals("晨间提醒", clip.getRecordingName());
        assertFalse(clip.isUpLoad());
        byte[] audio = Files.readAllBytes(new File(clip.getUrl()).toPath());
        assertTrue(audio.length > 0);

        tap(list, 0, R.id.iv_record_more);
        tap(list, 0, R.id.iv_record_details);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> broadcast.getString(R.string.str_file_uploaded_successfully).equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> mine = mine(1);
        assertEquals(uploaded + 1, mine.size());
        JsonObject row = mine.get(0);
        assertEquals("晨间提醒", row.get("recordingName").getAsString());
        String name = row.get("url").getAsString().substring(row.get("url").getAsString().lastIndexOf('/') + 1);
        assertEquals(audio.length, store().file(name).length);
        assertFalse(new File(clip.getUrl()).exists());
        idleUntil(() -> adapter(list).getItemCount() == uploaded + 1 && ((RecordInfo) adapter(list).getData().get(0)).isUpLoad());
    }

    @Test
    public void uploadedRecordingPlaysOnChosenDevicesAndStops() {
        BroadcastActivity broadcast = Broadcasting.open();
        RecyclerView list = recordTab(broadcast).findViewById(R.id.rv_record);
        idleUntil(() -> adapter(list).getItemCount() > 0);
        tap(list, 0, R.id.iv_record_more);
        tap(list, 0, R.id.iv_record_details);
        RecordPlayActivity player = Broadcasting.next(broadcast, RecordPlayActivity.class);
        assertEquals(mine(1).get(0).get("recordingName").getAsString(), ((TextView) player.findViewById(R.id.tv_record_name)).getText().toString());
        chooseDevices(player, "西城区");

        int before = store().rows("plays").size();
        click(player, R.id.iv_play);
        String operationId = started(before);
        idleUntil(() -> player.getString(R.string.str_start_play).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(mine(1).get(0).get("recordingId").getAsString(), Broadcasting.play(operationId).get("sourceIds").getAsString());
        click(player, R.id.iv_close);
        status(operationId, "stop");
        idleUntil(() -> player.getString(R.string.str_stop_play).equals(ShadowToast.getTextOfLatestToast()));
    }

    static android.view.View recordTab(BroadcastActivity broadcast) {
        return Broadcasting.tab(broadcast, R.id.layout_tab_audio, "RecordListFragment");
    }

    /** Records for this many seconds with the tab's record button. */
    static void record(BroadcastActivity broadcast, int seconds) throws InterruptedException {
        click(broadcast, R.id.iv_record);
        idleUntil(() -> RecordListFragment.isRecord); // once the permission check has run
        Thread.sleep(300); // the microphone's thread writes the clip meanwhile
        idleFor(seconds * 1000L + 100);
        click(broadcast, R.id.iv_record);
        idleUntil(() -> !RecordListFragment.isRecord);
    }

    /** Types the name into the rename dialog and confirms. */
    static void rename(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText(name);
        dialog.findViewById(R.id.dialog_confirm).performClick();
        idleFor(10);
    }

    /** admin's recordings of this sourceType in the store, newest first. */
    static List<JsonObject> mine(int sourceType) {
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject row : store().rows("recordings")) {
            if (row.get("userId").getAsInt() == 1 && row.get("sourceType").getAsInt() == sourceType) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        return rows;
    }
}
