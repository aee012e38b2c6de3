/*
 * Robolectric tests drive the task monitor screen from a logged-in main activity. They seed
 * running broadcasts into the test server's store and check the list, listening through the
 * screen's ExoPlayer, stopping a broadcast and the details screen. Each test opens the screen with
 * monitorScreen and adds rows with play. It then pulls the list with refreshed until the list
 * matches rows(), and listen taps a row's monitor button and records the player's first seek.
 * Every id that play adds is kept in added and removed from the shared store in tearDown. Row taps
 * go through tap, which tracks lastTap so the screen's wall-clock throttle between taps is not
 * tripped.
 */
package com.cymerex.app.ui.activity.monitor;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleFor;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.next;
import static com.cymerex.app.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.mvp.model.TaskMonitorInfo;
import com.cymerex.app.ui.activity.task.TaskKit;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;

import standin.Store;
import standin.TaskTables;

/** Task monitor (job 72): the running broadcasts, listening in on one, stopping it, its details. */
@RunWith(RobolectricTestRunner.class)
public class TaskMonitorTest {

    /**
     * The same store the app's test server answers from, so rows written here are what the screen
     * loads and what its stop requests change.
     */
    private final Store store = TestApp.server().store();
    /** The broadcasts this test added to the store, taken out again afterwards. */
    private final List<String> added = new ArrayList<>();
    /**
     * Set by monitorScreen on each login; the back-button test reuses it to open the monitor a
     * second time.
     */
    private MainActivity main;
    /**
     * Wall-clock milliseconds of the last tap made through tap; starting at 0 means the first tap
     * never waits.
     */
    private long lastTap;
    /** The window and position the player was sent to when listening began. */
    private long[] heard;

    @After
    public void tearDown() {
        // Rows are removed by operationId, so a row a test rewrote by removing and re-adding it is
        // still cleaned up.
        TestApp.settle();
        for (String operationId : added) {
            store.remove("plays", "operationId", operationId);
        }
    }

    // ---- jobs ----

    @Test
    public void listShowsRunningBroadcastsAndRefreshes() {
        TaskMonitorActivity screen = monitorScreen();
        assertEquals(screen.getString(R.string.str_task_monitor), ((TextView) screen.findViewById(R.id.tool_title)).getText().toString());
        JsonObject first = rows().get(0);
        View row = row(screen, first.get("operationId").getAsString());
        assertEquals(first.get("name").getAsString(), text(row, R.id.tv_task_name));
        assertEquals(first.get("playName").getAsString(), text(row, R.id.tv_task_type));
        assertEquals(first.get("startTime").getAsString(), text(row, R.id.tv_start_time));

        // Started now, so it sorts first by startTime and refreshed checks that the pulled list
        // puts it in that place.
        play(2, 2, "3", 0, 1, 1);
        refreshed(screen);
    }

    @Test
    public void listensInAtTheReportedPositionAndStopsListening() throws Exception {
        // music: song 1 (6 s) then song 2 (5 s), started 7 s ago, so the second song is 1 s in
        TaskMonitorActivity screen = monitorScreen();
        String id = play(2, 2, "1,2", 7, 1, 2);
        refreshed(screen);
        SimpleExoPlayer player = listen(screen, id);
        assertEquals(screen.getString(R.string.str_start_monitor), ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getString(R.string.str_stop_monitor), text(row(screen, id), R.id.tv_monitor));
        assertEquals(urls("songs", "sysSourceId", "1", "2"), windowUrls(player));
        // Window 1 is the second source id; the position check uses >= because the time spent
        // reaching the tap is added to the 7 seconds.
        assertEquals(1, heard[0]);
        assertTrue("position " + heard[1], heard[1] >= 1000);
        assertTrue(player.getPlayWhenReady());

        // A second tap on the same button stops listening; tap waits out the throttle left by the
        // tap inside listen.
        tap(screen, id, R.id.tv_monitor);
        assertEquals(screen.getString(R.string.str_stop_play), ShadowToast.getTextOfLatestToast());
        assertFalse(player.getPlayWhenReady());
        assertEquals("", status(row(screen, id)));
        assertEquals(screen.getString(R.string.str_start_monitor), text(row(screen, id), R.id.tv_monitor));
    }

    @Test
    public void stopTaskEndsTheBroadcastAtTheServer() throws Exception {
        TaskMonitorActivity screen = monitorScreen();
        String id = play(4, 4, "1", 2, 1, 2);
        refreshed(screen);
        listen(screen, id);
        SimpleExoPlayer player = player(screen);

        // The local player stops at once, before the server answers, which is why it is checked
        // before the toast.
        tap(screen, id, R.id.tv_stop_task);
        assertFalse(player.getPlayWhenReady());
        String done = screen.getString(R.string.str_stop_success);
        idleUntil(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("stop", stored(id).get("status").getAsString());
        assertFalse(stored(id).get("endTime").getAsString().isEmpty());
        // The stored status is now stop, so rows() leaves it out and this waits for the reloaded
        // list to drop it.
        assertRows(screen);
    }

    @Test
    public void detailsShowTheBroadcastAndStartStopListeningAndStopIt() throws Exception {
        TaskMonitorActivity screen = monitorScreen();
        // playType 5 is the only type for which play gives a non-empty taskName, which the details
        // screen shows.
        String id = play(5, 2, "1,2", 1, 1, 2);
        refreshed(screen);
        int position = position(screen, id);
        row(screen, id).performClick();
        TaskMonitorDetailsActivity details = next(screen, TaskMonitorDetailsActivity.class);
        JsonObject play = stored(id);
        assertEquals(play.get("taskName").getAsString(), text(details, R.id.tv_task_name));
        assertEquals(play.get("playName").getAsString(), text(details, R.id.tv_task_type));
        assertEquals(play.get("startTime").getAsString(), text(details, R.id.tv_start_time));
        assertEquals("晨曦\n夕阳", text(details, R.id.tv_play_context));
        // The area and device texts are playArea and playCode from play split at their commas,
        // each part followed by a newline, unlike the play context.
        assertEquals("东城区\n西城区\n", text(details, R.id.tv_device_area_group));
        assertEquals("东门广场音柱\n和平街道广播站\n", text(details, R.id.tv_device_name));
        // The details screen is given the row's index in the list's data.
        assertEquals(position, details.getIntent().getIntExtra("extra_position", -1));

        click(details, R.id.btn_task_start);
        idleUntil(() -> details.getString(R.string.str_stop_monitor).equals(text(details, R.id.btn_task_start)));
        // The details button changes the status of the list screen's row and loads the list
        // screen's own player.
        assertEquals(details.getString(R.string.str_playing), status(row(screen, id)));
        assertEquals(urls("songs", "sysSourceId", "1", "2"), windowUrls(player(screen)));

        // click bypasses tap, so this sleep clears the 1.5 s tap throttle before the second press.
        Thread.sleep(1600);
        click(details, R.id.btn_task_start);
        assertEquals(details.getString(R.string.str_start_monitor), text(details, R.id.btn_task_start));
        assertFalse(player(screen).getPlayWhenReady());
        assertEquals("", status(row(screen, id)));

        click(details, R.id.btn_stop_task);
        idleUntil(details::isFinishing);
        assertEquals("stop", stored(id).get("status").getAsString());
    }

    @Test
    public void backAndBackArrowAskFirstWhileListening() throws Exception {
        TaskMonitorActivity screen = monitorScreen();
        String id = play(2, 2, "3,4", 0, 1, 2);
        refreshed(screen);
        listen(screen, id);

        screen.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.str_close_task_monitor_activity_tip), shadowOf(ask).getMessage().toString());
        // The negative button keeps the screen open and playback running.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the dialog's click handling queued on the main looper before the screen state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertTrue(player(screen).getPlayWhenReady());

        click(screen, R.id.tool_left);
        ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        click(main, R.id.tv_task_monitor);
        TaskMonitorActivity again = next(main, TaskMonitorActivity.class);
        // Not listening on this new instance, so the back arrow finishes it directly; the latest
        // dialog is still the one already answered, hence not showing.
        click(again, R.id.tool_left);
        assertTrue(again.isFinishing());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    // ---- rules ----

    @Test
    public void textReplaysItsRemainingCountThenListeningEnds() throws Exception {
        // a text of 3 s to be played twice, just started: heard twice, then listening ends
        TaskMonitorActivity screen = monitorScreen();
        // playType 1 and sourceType 1 make the player load from the texts table; playCount 2 is
        // the number of times it is heard.
        String id = play(1, 1, "2", 0, 2, 1);
        refreshed(screen);
        SimpleExoPlayer player = listen(screen, id);
        assertEquals(urls("texts", "textSourceId", "2"), windowUrls(player));
        // A one-element array lets the anonymous listener add to the count.
        int[] ends = {0};
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                ends[0] += state == Player.STATE_ENDED ? 1 : 0;
            }
        });
        // At most 800 rounds of 10 ms idle plus a 15 ms sleep, so about 20 s of wall time before
        // the assertion below fails.
        for (int i = 0; i < 800 && !"监听结束".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idleFor(10);
            Thread.sleep(15); // the player's thread and its audio track run on the wall clock
        }
        assertEquals("监听结束", ShadowToast.getTextOfLatestToast());
        // Each full play of the text reaches STATE_ENDED once, so two endings match playCount 2.
        assertEquals(2, ends[0]);
        assertFalse(player.getPlayWhenReady());
        assertEquals("", status(row(screen, id)));
    }

    @Test
    public void speechIsOnlyMarkedAndTapsAreThrottled() throws Exception {
        TaskMonitorActivity screen = monitorScreen();
        // playType 7 with no source ids: listening only marks the row and gives the player nothing
        // to play.
        String speech = play(7, 7, "", 3, 1, 2);
        String music = play(4, 4, "3", 3, 1, 2);
        refreshed(screen);
        listen(screen, speech);
        assertTrue(player(screen).getCurrentTimeline().isEmpty());

        // Clicked directly within 1.5 s of the tap inside listen, so the screen rejects it and the
        // speech row keeps its mark.
        row(screen, music).findViewById(R.id.tv_monitor).performClick();
        assertEquals(screen.getString(R.string.ste_the_operation_is_too_frequent), ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getString(R.string.str_playing), status(row(screen, speech)));

        listen(screen, music);
        // Listening to another broadcast clears the previous row's mark, so one row at most shows
        // playing.
        assertEquals("", status(row(screen, speech)));
        assertEquals(urls("fmStations", "fmSourceId", "3"), windowUrls(player(screen)));
    }

    @Test
    public void listeningFailsOnABroadcastThatEndedOrIsGone() throws Exception {
        TaskMonitorActivity screen = monitorScreen();
        String ended = play(2, 2, "1", 3, 1, 1);
        String gone = play(4, 4, "2", 3, 1, 2);
        refreshed(screen);
        // The server now reports this broadcast as stopped while the screen's list still shows it
        // as running.
        JsonObject row = stored(ended);
        row.addProperty("status", "stop");
        store.remove("plays", "operationId", ended);
        store.add("plays", row);

        // Listening is refused and the screen reloads its list, which now excludes the stopped
        // row.
        tap(screen, ended, R.id.tv_monitor);
        String failed = screen.getString(R.string.str_failed_to_get_the_monitor_task);
        idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertRows(screen); // reloaded without it

        // the list and the one listened to are polled every 8 s
        listen(screen, gone);
        // Gone from the store while being listened to; advancing 8000 ms of looper time reaches
        // the next poll.
        store.remove("plays", "operationId", gone);
        idleFor(8000);
        idleUntil(() -> "广播不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(player(screen).getPlayWhenReady());
        assertRows(screen);
    }

    // ---- helpers ----

    /** Adds a running broadcast that started secondsAgo; returns its operationId. */
    private String play(int playType, int sourceType, String sourceIds, int secondsAgo, int playCount, int playMode) {
        // 32 hex characters, unique per call, so tests never share a row.
        String id = UUID.randomUUID().toString().replace("-", "");
        // Seconds-precision local time written in the same pattern the rows sort on; secondsAgo *
        // 1000L keeps the product in long arithmetic.
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                .format(new Date(System.currentTimeMillis() - secondsAgo * 1000L));
        // a copy of the seeded task run, with the fields the listening depends on
        JsonObject play = TaskKit.json("{\"taskId\":0,\"deviceIds\":\"\",\"codes\":\"\",\"playArea\":\"东城区,西城区\","
                + "\"playCode\":\"东门广场音柱,和平街道广播站\"}");
        play.addProperty("operationId", id);
        play.addProperty("playType", playType);
        // Other play types get an empty taskName, so rows() falls back to playName for them;
        // added.size() keeps names distinct within a test.
        play.addProperty("taskName", playType == 5 ? "测试任务" + added.size() : "");
        play.addProperty("playName", "测试广播" + added.size());
        play.addProperty("sourceType", sourceType);
        play.addProperty("sourceIds", sourceIds);
        play.addProperty("startTime", start);
        play.addProperty("playMode", playMode);
        play.addProperty("playCount", playCount);
        TaskTables.copy(store, "plays", "playId", 1, play);
        // Recorded so tearDown removes it even if the test fails partway.
        added.add(id);
        return id;
    }

    private JsonObject stored(String operationId) {
        // findFirst().get() throws if no row has this id, so this is only called for rows still in
        // the store.
        return store.rows("plays").stream()
                .filter(p -> operationId.equals(p.get("operationId").getAsString())).findFirst().get();
    }

    private TaskMonitorActivity monitorScreen() {
        // Logs in afresh each time, replacing main with the new main activity.
        main = TestApp.login("admin", "admin123", MainActivity.class);
        click(main, R.id.tab_manage);
        click(main, R.id.tv_task_monitor);
        TaskMonitorActivity screen = next(main, TaskMonitorActivity.class);
        assertRows(screen); // the first load has answered
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static List<TaskMonitorInfo> data(TaskMonitorActivity screen) {
        // Reads the adapter's data rather than its views, so rows scrolled off screen are
        // included.
        return ((BaseQuickAdapter<TaskMonitorInfo, ?>) ((RecyclerView) screen.findViewById(R.id.rv_task)).getAdapter()).getData();
    }

    /** The store's running broadcasts, newest first, each with the name a row shows. */
    private List<JsonObject> rows() {
        // startTime text in yyyy-MM-dd HH:mm:ss sorts the same as the times it shows; the sort is
        // stable, so rows started in the same second keep store order.
        List<JsonObject> running = store.rows("plays").stream()
                .filter(p -> !"stop".equals(p.get("status").getAsString()))
                .sorted(Comparator.comparing((JsonObject p) -> p.get("startTime").getAsString()).reversed())
                .collect(Collectors.toList());
        for (JsonObject p : running) {
            String task = p.get("taskName").getAsString();
            // The row title shows taskName when it is set and playName otherwise.
            p.addProperty("name", task.isEmpty() ? p.get("playName").getAsString() : task);
        }
        return running;
    }

    /** Pulls the list to refresh and waits until it holds the store's running broadcasts. */
    private void refreshed(TaskMonitorActivity screen) {
        TestApp.pull(screen.findViewById(R.id.layout_refresh));
        assertRows(screen);
    }

    /** Waits until the list holds the store's running broadcasts in order. */
    private void assertRows(TaskMonitorActivity screen) {
        // Only the operationIds and their order are compared, not the other fields.
        List<String> expected = rows().stream().map(p -> p.get("operationId").getAsString()).collect(Collectors.toList());
        idleUntil(() -> data(screen).stream().map(TaskMonitorInfo::getOperationId).collect(Collectors.toList()).equals(expected));
    }

    private static int position(TaskMonitorActivity screen, String operationId) {
        int[] at = {-1};
        idleUntil(() -> {
            List<TaskMonitorInfo> rows = data(screen);
            for (int i = 0; i < rows.size(); i++) {
                if (operationId.equals(rows.get(i).getOperationId())) {
                    at[0] = i;
                }
            }
            // Stays -1 until the broadcast appears in the data, which keeps idleUntil waiting
            // through a pending reload.
            return at[0] >= 0;
        });
        return at[0];
    }

    /** The row of this broadcast, scrolled into view and bound to the list's current data. */
    private static View row(TaskMonitorActivity screen, String operationId) {
        int at = position(screen, operationId);
        RecyclerView list = screen.findViewById(R.id.rv_task);
        // Scrolling asks the list to bind this position so a view holder exists for it.
        list.scrollToPosition(at);
        RecyclerView.ViewHolder[] holder = new RecyclerView.ViewHolder[1];
        idleUntil(() -> {
            idleFor(1); // lets a layout pass run
            // Null until a layout pass has bound the scrolled-to position.
            holder[0] = list.findViewHolderForAdapterPosition(at);
            return holder[0] != null;
        });
        return holder[0].itemView;
    }

    /** Taps a button of the row once the screen's 1.5 s between taps (wall clock) has passed. */
    private void tap(TaskMonitorActivity screen, String operationId, int button) throws InterruptedException {
        // 1600 ms leaves a margin over the 1.5 s rule; with lastTap 1000 and now 2000 it sleeps
        // 600 ms, and once the gap has passed max gives 0.
        Thread.sleep(Math.max(0, lastTap + 1600 - System.currentTimeMillis()));
        row(screen, operationId).findViewById(button).performClick();
        lastTap = System.currentTimeMillis();
    }

    /**
     * Taps the row's listen button, waits for the answer (the progress dialog closes) and checks
     * that the row shows it playing; keeps where the player was sent in {@link #heard}.
     */
    private SimpleExoPlayer listen(TaskMonitorActivity screen, String operationId) throws InterruptedException {
        SimpleExoPlayer player = player(screen);
        // -1 marks that no seek was seen, which stays so for speech, where nothing is loaded.
        long[] seek = {-1, -1};
        Player.EventListener seeks = new Player.EventListener() {
            @Override
            public void onPositionDiscontinuity(int reason) {
                // Only the first seek is kept, the one made when listening begins.
                if (reason == Player.DISCONTINUITY_REASON_SEEK && seek[0] < 0) {
                    seek[0] = player.getCurrentWindowIndex();
                    seek[1] = player.getCurrentPosition();
                }
            }
        };
        player.addListener(seeks);
        tap(screen, operationId, R.id.tv_monitor);
        // The progress dialog closing is the sign that the server has answered the listen request.
        idleUntil(() -> !screen.getProgressDialog().isShowing());
        // Removed so later seeks in the test cannot overwrite the values kept in heard.
        player.removeListener(seeks);
        heard = seek;
        assertEquals(screen.getString(R.string.str_playing), status(row(screen, operationId)));
        return player;
    }

    private static String status(View row) {
        TextView status = row.findViewById(R.id.tv_task_monitor_status);
        return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
    }

    private static SimpleExoPlayer player(TaskMonitorActivity screen) {
        // Read by reflection from the activity's field named player, which the tests reuse across
        // listen and stop calls.
        return ReflectionHelpers.getField(screen, "player");
    }

    private static List<String> windowUrls(SimpleExoPlayer player) {
        List<String> urls = new ArrayList<>();
        Timeline timeline = player.getCurrentTimeline();
        for (int i = 0; i < timeline.getWindowCount(); i++) {
            // One URI per window of the loaded timeline, in playlist order, for comparison with
            // the store's url fields.
            urls.add(timeline.getWindow(i, new Timeline.Window()).mediaItem.playbackProperties.uri.toString());
        }
        return urls;
    }

    private List<String> urls(String table, String idField, String... ids) {
        List<String> urls = new ArrayList<>();
        for (String id : ids) {
            // The url of the first row in the table whose idField equals each id, in the order the
            // ids are given; a missing id throws.
            urls.add(store.rows(table).stream().filter(r -> id.equals(r.get(idField).getAsString()))
                    .findFirst().get().get("url").getAsString());
        }
        return urls;
    }
}
