/*
 * Checks a live speech from start to stop. It chooses an area, confirms the start, waits for audio
 * to reach the store's streams, reads the on-screen timer, stops, and then finds the kept copy
 * among the "recordings" rows with sourceType 2 and in the history list. The counts of plays,
 * streams and copies are taken before acting, and the entries at those indices are read
 * afterwards, so only what this run added is checked. copies() filters the recordings rows for
 * user 1 with sourceType 2 and keeps store order.
 */
package com.cymerex.app.ui.activity.broadcast.speak;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleFor;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.adapter;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.chooseDevices;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.play;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerex.app.R;
import com.cymerex.app.mvp.model.RecordInfo;
import com.cymerex.app.ui.activity.broadcast.BroadcastActivity;
import com.cymerex.app.ui.activity.broadcast.Broadcasting;
import com.cymerex.app.view.LineWaveVoiceView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Live speech: speak to chosen areas over RTMP, then find the kept copy in the history. */
@RunWith(RobolectricTestRunner.class)
public class SpeakBroadcastTest {

    @After
    public void tearDown() {
        Broadcasting.close();
    }

    @Test
    public void speechStreamsCountsStopsAndItsCopyIsUploadedToTheHistory() throws Exception {
        Broadcasting.microphone();
        BroadcastActivity broadcast = Broadcasting.open();
        View tab = Broadcasting.tab(broadcast, R.id.layout_tab_speak, "SpeakListFragment");
        RecyclerView history = tab.findViewById(R.id.rv_speak);
        int copies = copies().size();
        // The history must show exactly the copies already stored before a new speech starts.
        idleUntil(() -> adapter(history).getItemCount() == copies);

        click(broadcast, R.id.iv_speak);
        SpeakPlayActivity speak = Broadcasting.next(broadcast, SpeakPlayActivity.class);
        chooseDevices(speak, "东城区");
        int plays = store().rows("plays").size();
        int streams = store().streams().size();
        click(speak, R.id.iv_play);
        Broadcasting.confirm(speak.getString(R.string.str_start_speak));

        // the stream reaches the stand-in's RTMP port, then the broadcast starts
        idleUntil(() -> speak.getString(R.string.str_start_speaking).equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> rows = store().rows("plays");
        assertEquals(plays + 1, rows.size());
        // The new play row sits at index plays, the count taken before the start.
        String operationId = rows.get(plays).get("operationId").getAsString();
        assertEquals("play", play(operationId).get("status").getAsString());
        // Waits for a new stream that has received at least one audio message.
        idleUntil(() -> store().streams().size() > streams
                && store().streams().get(streams).get("audioMessages").getAsInt() > 0);
        // The stream name carries the operation id after the user part, followed by a token query.
        assertTrue(store().streams().get(streams).get("streamName").getAsString().startsWith("u-admin-0001/" + operationId + "?token="));
        idleFor(3000);
        // After 3 s of idle time the wave view's timer reads "00:03", as minutes and seconds.
        assertEquals("00:03", ((LineWaveVoiceView) speak.findViewById(R.id.line_wave_view)).getText());

        Thread.sleep(2100); // the button takes one tap each 2 s
        click(speak, R.id.iv_play);
        // The stop is seen as the stored play's status changing to "stop".
        idleUntil(() -> "stop".equals(play(operationId).get("status").getAsString()));

        // SocketServer uploads the kept copy; the history lists it
        idleUntil(() -> copies().size() == copies + 1);
        JsonObject copy = copies().get(copies);
        assertEquals(operationId, copy.get("operationId").getAsString());
        // The copy's stored timecost matches the 3 s shown on the timer.
        assertEquals("00:03", copy.get("timecost").getAsString());
        idleUntil(() -> adapter(history).getItemCount() == copies + 1);
        // The history row is matched by its operation id or by the stored name, whichever the list
        // carries.
        assertTrue(((List<?>) adapter(history).getData()).stream()
                .anyMatch(row -> operationId.equals(((RecordInfo) row).getOperationId()) || copy.get("recordingName").getAsString().equals(((RecordInfo) row).getRecordingName())));
    }

    /** admin's speech copies in the store, oldest first. */
    private static List<JsonObject> copies() {
        List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject row : store().rows("recordings")) {
            if (row.get("userId").getAsInt() == 1 && row.get("sourceType").getAsInt() == 2) {
                rows.add(row);
            }
        }
        return rows;
    }
}
