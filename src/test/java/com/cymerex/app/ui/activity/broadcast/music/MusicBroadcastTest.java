/*
 * Checks the music path of the broadcast screen. It covers a group's song list against the store's
 * approved songs, the in-list preview and its seek buttons, building the queue, and broadcasting
 * the queue on chosen areas. While the broadcast runs, next, previous, volume, loop hours and the
 * queue sheet each update the stored play. Each test opens the screen, enters a group through
 * openGroup and moves on to MusicPlayActivity. Assertions read that activity's playMusicList and
 * playStatus, or the rows behind Broadcasting.store(). The drag helper builds a long press
 * followed by a ten-step move, so reordering the queue is tried both while playing and while
 * stopped.
 */
package com.cymerex.app.ui.activity.broadcast.music;

import com.cymerex.app.TestApp;
import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleFor;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.row;
import static com.cymerex.app.TestApp.text;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.adapter;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.chooseDevices;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.play;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.started;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.status;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.store;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerex.app.R;
import com.cymerex.app.mvp.model.MusicInfo;
import com.cymerex.app.mvp.model.PlayStatus;
import com.cymerex.app.ui.activity.broadcast.BroadcastActivity;
import com.cymerex.app.ui.activity.broadcast.Broadcasting;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Music: the groups, a song's preview, the queue and its broadcast. */
@RunWith(RobolectricTestRunner.class)
public class MusicBroadcastTest {

    @After
    public void tearDown() {
        // Closes the screens and any broadcast after every test, even one that fails.
        Broadcasting.close();
    }

    @Test
    public void groupShowsItsSongsPreviewsOneAndBuildsTheQueue() {
        BroadcastActivity broadcast = Broadcasting.open();
        MusicGroupDetailsActivity details = openGroup(broadcast, 0);
        JsonObject group = store().rows("musicGroups").get(0);
        // Expected names come from the store through songs(), so the list must show exactly the
        // group's approved songs, in store order.
        List<String> songs = songs(group.get("sysSourceGroupId").getAsString());
        assertEquals(group.get("sysSourceGroupName").getAsString(), text(details, R.id.tv_music_group_name));
        RecyclerView list = details.findViewById(R.id.rv_music);
        assertEquals(songs, names(adapter(list).getData()));

        // the preview plays the file the stand-in serves
        row(list, 0).findViewById(R.id.iv_music_listen).performClick();
        // The row's exo_play control starts the preview; the player field is read only after this
        // tap.
        tap(list, 0, R.id.exo_play);
        SimpleExoPlayer player = ReflectionHelpers.getField(details, "player");
        Broadcasting.ready(player);
        assertTrue(player.getPlayWhenReady());
        // After one second of idle time, the row's position must read between 00:01 and 00:05,
        // which leaves room for timing slack.
        idleFor(1000);
        assertTrue(text(row(list, 0), R.id.tv_position).matches("00:0[1-5]"));
        tap(list, 0, R.id.iv_play_next);
        // iv_play_next jumps to the end, so the position must equal the duration within 100 ms;
        // iv_play_back must return it to 0 within the same tolerance.
        assertEquals(player.getDuration(), player.getCurrentPosition(), 100);
        tap(list, 0, R.id.iv_play_back);
        assertEquals(0, player.getCurrentPosition(), 100);

        tap(list, 0, R.id.iv_add_play_list);
        assertEquals(details.getString(R.string.str_added_to_playlist), ShadowToast.getTextOfLatestToast());
        // A second add of the same song is refused with a toast, so after row 1 is added the count
        // reads 2, not 3.
        tap(list, 0, R.id.iv_add_play_list);
        assertEquals(details.getString(R.string.str_don_t_add_it_again), ShadowToast.getTextOfLatestToast());
        tap(list, 1, R.id.iv_add_play_list);
        assertEquals("2", text(details, R.id.tv_music_play_num));

        click(details, R.id.iv_music_play_list);
        MusicPlayActivity queue = Broadcasting.next(details, MusicPlayActivity.class);
        // The queue's names must equal the store's list for the group, in the same order.
        assertEquals(songs, names(queue.playMusicList));
    }

    @Test
    public void queuePlaysOnDevicesFollowingThePushes() {
        BroadcastActivity broadcast = Broadcasting.open();
        MusicGroupDetailsActivity details = openGroup(broadcast, 1);
        // Expected names are taken from the detail list here; play all must queue them in that
        // order.
        List<String> songs = names(adapter(details.findViewById(R.id.rv_music)).getData());
        click(details, R.id.layout_play_all);
        MusicPlayActivity player = Broadcasting.next(details, MusicPlayActivity.class);
        chooseDevices(player, "东城区");

        int before = store().rows("plays").size();
        click(player, R.id.iv_play);
        String operationId = started(before);
        idleUntil(() -> songs.get(0).equals(text(player, R.id.tv_music_name)));
        click(player, R.id.iv_play_next);
        idleUntil(() -> songs.get(1).equals(text(player, R.id.tv_music_name)));
        // After next, the stored play's sysSourceId must be the second queued song's id, so the
        // new song has reached the stored play and not only the label.
        assertEquals(play(operationId).get("sysSourceId").getAsString(), String.valueOf(player.playMusicList.get(1).getSysSourceId()));
        click(player, R.id.iv_play_next);
        // Next on the second song already reports the last one, so this group must hold exactly
        // two songs.
        assertEquals(player.getString(R.string.str_already_the_last_one), ShadowToast.getTextOfLatestToast());
        click(player, R.id.iv_play_last);
        idleUntil(() -> songs.get(0).equals(text(player, R.id.tv_music_name)));
        click(player, R.id.iv_play_next);
        idleUntil(() -> songs.get(1).equals(text(player, R.id.tv_music_name)));
        // Drags the volume bar to 30% of its width; the stored volume must then become 30, a 0 to
        // 100 scale.
        TestApp.drag(player.findViewById(R.id.seek_bar_volume), 0.3f);
        idleUntil(() -> play(operationId).get("volume").getAsInt() == 30);

        // loop mode asks for the hours first
        click(player, R.id.iv_play_type);
        Dialog hours = ShadowDialog.getLatestDialog();
        // One tap on plus from the default 2 hours gives the 3 asserted below.
        hours.findViewById(R.id.tv_play_num_add).performClick();
        hours.findViewById(R.id.dialog_confirm).performClick();
        // Confirming loop mode stores playMode 2, the same value the stopped-state loop test
        // expects.
        idleUntil(() -> play(operationId).get("playMode").getAsInt() == 2);
        assertEquals(3, play(operationId).get("playDuration").getAsInt());

        // the sheet marks the song the push names; a tap on another row plays it
        click(player, R.id.iv_play_list);
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // Row 1 carries the indicator because the second song is current after the earlier next;
        // row 0 must not.
        assertEquals(View.VISIBLE, row(sheet, 1).findViewById(R.id.indicator).getVisibility());
        assertEquals(View.GONE, row(sheet, 0).findViewById(R.id.indicator).getVisibility());
        // Tapping row 0 of the sheet switches the broadcast back to the first song.
        tap(sheet, 0);
        idleUntil(() -> songs.get(0).equals(text(player, R.id.tv_music_name)));
        // The indicator moves only after the title has changed, hence a second wait on row 0.
        idleUntil(() -> row(sheet, 0).findViewById(R.id.indicator).getVisibility() == View.VISIBLE);

        click(player, R.id.iv_close);
        status(operationId, "stop");
        // The stop toast is awaited after the status call, because the screen reacts
        // asynchronously.
        idleUntil(() -> player.getString(R.string.str_stop_play).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void queueReordersByDragOnlyWhileStoppedAndItsRowsAreDeletedAndCleared() {
        MusicGroupDetailsActivity details = openGroup(Broadcasting.open(), 0);
        click(details, R.id.layout_play_all);
        MusicPlayActivity player = Broadcasting.next(details, MusicPlayActivity.class);
        List<String> songs = names(player.playMusicList);
        chooseDevices(player, "东城区");
        click(player, R.id.iv_play_list);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView queue = sheet.findViewById(R.id.recycler_view);

        int before = store().rows("plays").size();
        click(player, R.id.iv_play);
        String operationId = started(before);
        // The drag is tried only once the player reports PLAYING, so the refusal is checked
        // against a running broadcast.
        idleUntil(() -> player.playStatus == PlayStatus.PLAYING);
        drag(queue, 0, 1);
        // While playing, the drag leaves the order unchanged and the row's delete icon stays
        // hidden.
        assertEquals(songs, names(player.playMusicList));
        assertEquals(View.GONE, row(queue, 0).findViewById(R.id.iv_del).getVisibility());

        click(player, R.id.iv_close);
        status(operationId, "stop");
        idleUntil(() -> player.playStatus == PlayStatus.STOP);
        drag(queue, 0, 1);
        // Once stopped, the same drag swaps rows 0 and 1.
        assertEquals(Arrays.asList(songs.get(1), songs.get(0)), names(player.playMusicList));

        tap(queue, 0, R.id.iv_del);
        // Deleting row 0, now the second song, leaves only the first, so this queue also held
        // exactly two songs.
        assertEquals(Collections.singletonList(songs.get(0)), names(player.playMusicList));
        // The sheet's own delete button empties the queue after confirmation, and the count label
        // is then the format string filled with 0.
        sheet.findViewById(R.id.iv_del).performClick();
        Broadcasting.confirm(player.getString(R.string.str_delete_all));
        assertEquals(0, player.playMusicList.size());
        assertEquals(player.getString(R.string.str_format_play_num, 0), ((TextView) sheet.findViewById(R.id.tv_play_list_num)).getText().toString());
    }

    @Test
    public void loopModeChosenWhileStoppedAsksForHoursBeforeItPlays() {
        MusicGroupDetailsActivity details = openGroup(Broadcasting.open(), 0);
        click(details, R.id.layout_play_all);
        MusicPlayActivity player = Broadcasting.next(details, MusicPlayActivity.class);
        chooseDevices(player, "西城区");
        int before = store().rows("plays").size();
        click(player, R.id.iv_play_type);
        // One tap on the play type while stopped switches to loop, which the cycle icon shows.
        assertEquals(R.drawable.ic_music_cycle_play, Broadcasting.image(player.findViewById(R.id.iv_play_type)));

        click(player, R.id.iv_play);
        // Cancelling the hours dialog must start nothing; 200 ms of idle time lets any request
        // land before the play rows are counted.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        idleFor(200);
        assertEquals(before, store().rows("plays").size());

        click(player, R.id.iv_play);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        String operationId = started(before);
        assertEquals(2, play(operationId).get("playMode").getAsInt());
        // Confirming without a change keeps the default of 2 hours.
        assertEquals(2, play(operationId).get("playDuration").getAsInt());
        idleUntil(() -> player.playStatus == PlayStatus.PLAYING);
        click(player, R.id.iv_close);
        status(operationId, "stop");
    }

    /** Long-presses a row of the list and drags it onto another. */
    private static void drag(RecyclerView list, int from, int to) {
        // Coordinates are relative to the list, taken at the centre of the source row.
        View source = row(list, from);
        float x = source.getWidth() / 2f;
        float y = source.getTop() + source.getHeight() / 2f;
        // The distance from the source row's top to the target row's top, plus 5 px so the finger
        // lands just past the target's top edge; for rows 100 px tall at tops 0 and 100, dy = 105.
        float dy = row(list, to).getTop() - source.getTop() + 5;
        long down = SystemClock.uptimeMillis();
        // Every event shares the same down time, which makes them one gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding still for one second lets the press count as a long press, which starts the
        // drag.
        idleFor(1000);
        for (int step = 1; step <= 10; step++) {
            // Ten moves of dy / 10 each, with 20 ms of idle time between them, give a gradual
            // motion; step 10 reaches y + dy.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * step / 10, 0));
            idleFor(20);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
        // Leaves time for the drop to settle before the caller reads the list.
        idleFor(500);
    }

    private static MusicGroupDetailsActivity openGroup(BroadcastActivity broadcast, int group) {
        // Opens the music tab, whose list holds one row per group.
        View tab = Broadcasting.tab(broadcast, R.id.layout_tab_music, "MusicListFragment");
        RecyclerView groups = tab.findViewById(R.id.rv_music);
        tap(groups, group, R.id.layout_item);
        return Broadcasting.next(broadcast, MusicGroupDetailsActivity.class);
    }

    /** The names of the approved songs of a group, as the stand-in holds them. */
    private static List<String> songs(String groupId) {
        List<String> names = new ArrayList<>();
        for (JsonObject song : store().rows("songs")) {
            // auditStatus 1 keeps only approved songs; ids are compared as strings.
            if (song.get("sysSourceGroupId").getAsString().equals(groupId) && song.get("auditStatus").getAsInt() == 1) {
                names.add(song.get("sysSourceName").getAsString());
            }
        }
        return names;
    }

    private static List<String> names(List<?> songs) {
        List<String> names = new ArrayList<>();
        for (Object song : songs) {
            // Each element is cast to the song type, so a list of any other type fails with
            // ClassCastException.
            names.add(((MusicInfo.ChildListBean.SysSourceListBean) song).getSysSourceName());
        }
        return names;
    }
}
