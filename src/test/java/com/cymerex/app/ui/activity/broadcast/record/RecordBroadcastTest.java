/*
 * Exercises the recordings tab of the broadcast screen. It records a clip from the microphone set
 * up by Broadcasting.microphone(), names it, uploads it and sees it marked uploaded. It also
 * broadcasts an uploaded recording, checks the three-second minimum and the lock on other actions
 * while recording, and previews, renames and deletes a recording. The list is compared with the
 * store's "recordings" rows chosen by mine, which keeps user 1's rows of one sourceType newest
 * first, so list row 0 matches mine(...).get(0). Recording relies on the static
 * RecordListFragment.isRecord flag to show when a recording has begun and ended.
 */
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
import com.cymerex.app.utils.FileUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Recordings: record a clip, name it, upload it, and broadcast an uploaded one. */
@RunWith(RobolectricTestRunner.class)
public class RecordBroadcastTest {

    @After
    public void tearDown() {
        Broadcasting.close();
    }

    @Test
    public void recordedClipIsNamedUploadedAndThenListedAsUploaded() throws Exception {
        // Sets up the microphone before the screen opens, as every test that records does here.
        Broadcasting.microphone();
        BroadcastActivity broadcast = Broadcasting.open();
        RecyclerView list = recordTab(broadcast).findViewById(R.id.rv_record);
        // The uploaded count is taken first, so the list can be waited on until it shows just
        // those rows before a clip is added.
        int uploaded = mine(1).size();
        idleUntil(() -> adapter(list).getItemCount() == uploaded);

        // Four seconds is above the three-second minimum checked in the discard test.
        record(broadcast, 4);
        rename("晨间提醒");
        idleUntil(() -> adapter(list).getItemCount() == uploaded + 1);
        // The new local clip is listed first, not yet uploaded, and its file holds audio.
        RecordInfo clip = (RecordInfo) adapter(list).getData().get(0);
        assertEquals("晨间提醒", clip.getRecordingName());
        assertFalse(clip.isUpLoad());
        byte[] audio = Files.readAllBytes(new File(clip.getUrl()).toPath());
        assertTrue(audio.length > 0);

        tap(list, 0, R.id.iv_record_more);
        tap(list, 0, R.id.iv_record_details);
        // The alert's positive button confirms the upload.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> broadcast.getString(R.string.str_file_uploaded_successfully).equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> mine = mine(1);
        assertEquals(uploaded + 1, mine.size());
        JsonObject row = mine.get(0);
        assertEquals("晨间提醒", row.get("recordingName").getAsString());
        // The file name is the part of the stored url after its last slash, for example
        // "a/b/c.wav" gives "c.wav"; the stored file must have the same byte length as the local
        // clip.
        String name = row.get("url").getAsString().substring(row.get("url").getAsString().lastIndexOf('/') + 1);
        assertEquals(audio.length, store().file(name).length);
        // After a successful upload the local file is removed.
        assertFalse(new File(clip.getUrl()).exists());
        // The count stays at uploaded + 1 while row 0 becomes uploaded, so the local entry is
        // replaced rather than listed twice.
        idleUntil(() -> adapter(list).getItemCount() == uploaded + 1 && ((RecordInfo) adapter(list).getData().get(0)).isUpLoad());
    }

    @Test
    public void uploadedRecordingPlaysOnChosenDevicesAndStops() {
        BroadcastActivity broadcast = Broadcasting.open();
        RecyclerView list = recordTab(broadcast).findViewById(R.id.rv_record);
        // Needs at least one uploaded recording already in the store.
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
        // sourceIds must carry the recording's id as stored.
        assertEquals(mine(1).get(0).get("recordingId").getAsString(), Broadcasting.play(operationId).get("sourceIds").getAsString());
        click(player, R.id.iv_close);
        status(operationId, "stop");
        idleUntil(() -> player.getString(R.string.str_stop_play).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void clipUnderThreeSecondsIsDiscardedAndNothingElseRunsWhileRecording() throws Exception {
        Broadcasting.microphone();
        BroadcastActivity broadcast = Broadcasting.open();
        RecyclerView list = recordTab(broadcast).findViewById(R.id.rv_record);
        int uploaded = mine(1).size();
        idleUntil(() -> adapter(list).getItemCount() == uploaded);

        click(broadcast, R.id.iv_record);
        idleUntil(() -> RecordListFragment.isRecord);
        String stopFirst = broadcast.getString(R.string.str_please_stop_recording_first);
        click(broadcast, R.id.layout_tab_music);
        // Switching to the music tab is refused with a toast, and its fragment is never added.
        assertEquals(stopFirst, ShadowToast.getTextOfLatestToast());
        assertTrue(broadcast.getSupportFragmentManager().findFragmentByTag("MusicListFragment") == null);
        // Clears the last toast, because the next refusal shows the same text and would otherwise
        // pass without a new toast.
        ShadowToast.reset();
        broadcast.onBackPressed();
        assertEquals(stopFirst, ShadowToast.getTextOfLatestToast());
        // Back is refused as well, and the activity keeps running.
        assertFalse(broadcast.isFinishing());
        ShadowToast.reset();
        tap(list, 0, R.id.tv_record_name);
        assertEquals(stopFirst, ShadowToast.getTextOfLatestToast());

        // The real sleep gives the recorder's thread time to run, while idleFor advances the app's
        // clock; the clip stays short of three seconds.
        Thread.sleep(200);
        idleFor(2100);
        click(broadcast, R.id.iv_record);
        idleUntil(() -> !RecordListFragment.isRecord);
        assertEquals(broadcast.getString(R.string.str_the_recording_file_must_be_longer_than_3_seconds), ShadowToast.getTextOfLatestToast());
        idleUntil(() -> adapter(list).getItemCount() == uploaded);
        // The discarded clip leaves the recording folder empty.
        assertEquals(0, new File(FileUtils.getRecordFilePath(broadcast)).list().length);
    }

    @Test
    public void uploadedRecordingPreviewsIsRenamedWithinTwentyAndIsDeleted() {
        BroadcastActivity broadcast = Broadcasting.open();
        RecyclerView list = recordTab(broadcast).findViewById(R.id.rv_record);
        int uploaded = mine(1).size();
        idleUntil(() -> adapter(list).getItemCount() == uploaded);
        JsonObject newest = mine(1).get(0);

        // the preview plays the file the stand-in serves; deleting waits for it
        tap(list, 0, R.id.iv_record_more);
        tap(list, 0, R.id.exo_play);
        // The preview player is held in the fragment's "player" field.
        SimpleExoPlayer player = ReflectionHelpers.getField(broadcast.getSupportFragmentManager().findFragmentByTag("RecordListFragment"), "player");
        Broadcasting.ready(player);
        tap(list, 0, R.id.iv_play_next);
        // After next, the position reaches the end: the stored millisecond value times 1000, for
        // example 5 gives 5000 ms, within 100 ms.
        assertEquals(newest.get("millisecond").getAsInt() * 1000L, player.getCurrentPosition(), 100);
        tap(list, 0, R.id.iv_record_delete);
        // Deleting is refused while this row's preview plays.
        assertEquals("正在播放中，暂不能删除！", ShadowToast.getTextOfLatestToast());
        // A second tap on the same control comes before the rename and the delete that later
        // succeeds.
        tap(list, 0, R.id.exo_play);

        tap(list, 0, R.id.tv_record_name);
        // A name of spaces only is refused with a toast, and the dialog stays open.
        rename("  ");
        assertEquals(broadcast.getString(R.string.str_please_enter_the_recording_name), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Twenty-five characters are entered; both the stored and the listed name keep the first
        // twenty.
        rename("一二三四五六七八九十一二三四五六七八九十一二三四五");
        idleUntil(() -> "一二三四五六七八九十一二三四五六七八九十".equals(mine(1).get(0).get("recordingName").getAsString()));
        idleUntil(() -> adapter(list).getItemCount() == uploaded
                && "一二三四五六七八九十一二三四五六七八九十".equals(((RecordInfo) adapter(list).getData().get(0)).getRecordingName()));

        tap(list, 0, R.id.iv_record_more);
        tap(list, 0, R.id.iv_record_delete);
        Broadcasting.confirm(broadcast.getString(R.string.str_delete_recording));
        // The store and the list must both drop by one.
        idleUntil(() -> mine(1).size() == uploaded - 1 && adapter(list).getItemCount() == uploaded - 1);
        // The list's new row 0 must match the newest row left in the store.
        assertEquals(mine(1).get(0).get("recordingName").getAsString(), ((RecordInfo) adapter(list).getData().get(0)).getRecordingName());
    }

    static android.view.View recordTab(BroadcastActivity broadcast) {
        return Broadcasting.tab(broadcast, R.id.layout_tab_audio, "RecordListFragment");
    }

    /** Records for this many seconds with the tab's record button. */
    static void record(BroadcastActivity broadcast, int seconds) throws InterruptedException {
        click(broadcast, R.id.iv_record);
        idleUntil(() -> RecordListFragment.isRecord); // once the permission check has run
        Thread.sleep(300); // the microphone's thread writes the clip meanwhile
        // Idles 100 ms past the asked length, for example 4100 ms for 4 seconds.
        idleFor(seconds * 1000L + 100);
        click(broadcast, R.id.iv_record);
        idleUntil(() -> !RecordListFragment.isRecord);
    }

    /** Types the name into the rename dialog and confirms. */
    static void rename(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText(name);
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // A short idle lets the work posted by the confirm run before the caller asserts.
        idleFor(10);
    }

    /** admin's recordings of this sourceType in the store, newest first. */
    static List<JsonObject> mine(int sourceType) {
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject row : store().rows("recordings")) {
            // Keeps rows of user 1 with the given sourceType; 1 is used for uploaded recordings in
            // this file.
            if (row.get("userId").getAsInt() == 1 && row.get("sourceType").getAsInt() == sourceType) {
                rows.add(row);
            }
        }
        // Sorts newest first by comparing createTime as text, which orders correctly only while
        // every time shares one fixed-width format.
        rows.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        return rows;
    }
}
