/*
 * Drives the broadcast centre's text tab under Robolectric and checks the result against the test
 * server's store. Each test opens the broadcast screen through Broadcasting, taps a text row to
 * reach TextPlayActivity, sets a voice, a play count and devices, and then taps play. It checks
 * both the player's views and the "plays" rows the store records. The operation id returned by
 * started is what the later status and play calls look up. Broadcasting.close runs after every
 * test.
 */
package com.cymerex.app.ui.activity.broadcast.text;

import com.cymerex.app.TestApp;
import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.text;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.adapter;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.chooseDevices;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.image;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.play;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.started;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.status;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.store;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cymerex.app.R;
import com.cymerex.app.ui.activity.broadcast.BroadcastActivity;
import com.cymerex.app.ui.activity.broadcast.Broadcasting;
import com.cymerex.app.ui.activity.choose.ChooseDeviceActivity;
import com.cymerex.app.ui.activity.choose.SearchChooseDeviceActivity;
import com.cymerex.app.ui.adapter.boradcast.TabFragmentAdapter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Text broadcasts from the broadcast centre's text tab. */
@RunWith(RobolectricTestRunner.class)
public class TextBroadcastTest {

    /**
     * Runs after every test, pass or fail, so the cleanup in Broadcasting.close does not depend on
     * how the test ended.
     */
    @After
    public void tearDown() {
        Broadcasting.close();
    }

    /**
     * Uses the first text of the first group. Its name on screen must match the first "texts" row.
     * The test then sets a voice and a play count, chooses an area, and goes through play, pause,
     * resume, volume and stop.
     */
    @Test
    public void textPlaysPausesResumesAndStopsOnChosenArea() {
        BroadcastActivity broadcast = Broadcasting.open();
        TextPlayActivity player = openText(broadcast, 0, 0);
        JsonObject text = store().rows("texts").get(0);
        assertEquals(text.get("textName").getAsString(), ((TextView) player.findViewById(R.id.tv_text_name)).getText().toString());

        // a second voice and two plays
        List<JsonObject> voices = store().rows("voices");
        // The player starts with the first "voices" row as its voice. Waiting for it first means
        // the later check against row 1 can pass only if the dialog choice took effect.
        idleUntil(() -> voices.get(0).get("itemName").getAsString().equals(text(player, R.id.tv_audio_person)));
        click(player, R.id.tv_audio_person);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picks the second row of the voice dialog's list and confirms it, so the label must now
        // show voices row 1.
        tap(dialog.findViewById(R.id.rv_list), 1);
        dialog.findViewById(R.id.tv_confirm_tag).performClick();
        assertEquals(voices.get(1).get("itemName").getAsString(), text(player, R.id.tv_audio_person));

        click(player, R.id.layout_play_num);
        dialog = ShadowDialog.getLatestDialog();
        // The three-plays option; after confirming, the play count label reads "3".
        dialog.findViewById(R.id.layout_play_num_3).performClick();
        dialog.findViewById(R.id.tv_confirm_tag).performClick();
        assertEquals("3", text(player, R.id.tv_play_num));

        chooseDevices(player, "西城区");
        // The count string formatted with 1 shows that exactly one area is chosen.
        assertEquals(player.getString(R.string.str_format_device_num_area, 1), text(player, R.id.tv_device_num));

        // The row count taken before the play tap lets started(before) find the row this play adds
        // and return its operation id.
        int before = store().rows("plays").size();
        click(player, R.id.iv_play);
        String operationId = started(before);
        // The button switching to the pause image marks the player as playing.
        idleUntil(() -> image(player.findViewById(R.id.iv_play)) == R.drawable.ic_broadcast_pause);
        // The recorded play must carry the text's content, the chosen voice's itemValue rather
        // than its shown itemName, a playCount of 3, and in codes the code of the areas row named
        // "西城区".
        JsonObject play = play(operationId);
        assertEquals(text.get("textContent").getAsString(), play.get("textContent").getAsString());
        assertEquals(voices.get(1).get("itemValue").getAsString(), play.get("voiceName").getAsString());
        assertEquals(3, play.get("playCount").getAsInt());
        assertEquals(store().rows("areas").stream().filter(a -> "西城区".equals(a.get("terminalGroupName").getAsString()))
                .findFirst().get().get("code").getAsString(), play.get("codes").getAsString());

        // A second tap on the button pauses and shows the paused toast. A third tap resumes, and
        // the button goes back to the pause image.
        click(player, R.id.iv_play);
        status(operationId, "pause");
        idleUntil(() -> player.getString(R.string.str_paused).equals(ShadowToast.getTextOfLatestToast()));
        click(player, R.id.iv_play);
        status(operationId, "play");
        idleUntil(() -> image(player.findViewById(R.id.iv_play)) == R.drawable.ic_broadcast_pause);
        // Dragging to 0.8 of the bar shows 80 at once. The stored play's volume reaches 80 only
        // later, so the check on it waits.
        TestApp.drag(player.findViewById(R.id.seek_bar_volume), 0.8f);
        assertEquals("80", text(player, R.id.tv_volume));
        idleUntil(() -> play(operationId).get("volume").getAsInt() == 80);

        // Closing stops the play, and the button returns to the play image.
        click(player, R.id.iv_close);
        status(operationId, "stop");
        idleUntil(() -> image(player.findViewById(R.id.iv_play)) == R.drawable.ic_broadcast_play);
    }

    @Test
    public void whileATextPlaysChoicesAndOtherTextsAreRefusedAndTheIndicatorsFollowIt() {
        BroadcastActivity broadcast = Broadcasting.open();
        TextPlayActivity player = openText(broadcast, 0, 0);
        chooseDevices(player, "西城区");
        int before = store().rows("plays").size();
        click(player, R.id.iv_play);
        String operationId = started(before);
        idleUntil(() -> image(player.findViewById(R.id.iv_play)) == R.drawable.ic_broadcast_pause);

        // The main screen's broadcast tab icon animates and the broadcast screen's progress bar
        // shows while the play runs. Both are checked again after stop.
        View icon = Broadcasting.main().findViewById(R.id.iv_tab_broadcast);
        View nowPlaying = broadcast.findViewById(R.id.layout_play_progress);
        assertNotNull(icon.getAnimation());
        assertEquals(View.VISIBLE, nowPlaying.getVisibility());

        String stopFirst = player.getString(R.string.str_please_stop_play_first);
        for (int choice : new int[]{R.id.tv_audio_person, R.id.layout_play_num, R.id.tv_device_num}) {
            // Cleared before each click so the check sees this click's toast and not one left by
            // the previous pass of the loop.
            ShadowToast.reset();
            click(player, choice);
            assertEquals(stopFirst, ShadowToast.getTextOfLatestToast());
        }
        // None of the three clicks started a screen, not even the device chooser.
        assertNull(shadowOf(player).getNextStartedActivity());

        RecyclerView list = textList(broadcast, 0);
        // Row 1 is a different text from the one playing at row 0.
        tap(list, 1, R.id.layout_item);
        assertEquals(player.getString(R.string.str_now_playing_please_close_and_try_again), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(broadcast).getNextStartedActivity());
        // The now-playing bar opens TextPlayActivity on row 0's text.
        click(broadcast, R.id.layout_play_progress);
        assertEquals(store().rows("texts").get(0).get("textName").getAsString(),
                text(Broadcasting.next(broadcast, TextPlayActivity.class), R.id.tv_text_name));

        click(player, R.id.iv_close);
        status(operationId, "stop");
        // The animation is cleared only after the stop has gone through, so the test waits for it
        // before checking the bar.
        idleUntil(() -> icon.getAnimation() == null);
        assertEquals(View.GONE, nowPlaying.getVisibility());
    }

    @Test
    public void playOnOfflineDevicesOnlyIsRefusedAndStaysStopped() {
        // The only device chosen here is the one found by searching "安定街道音箱". Tapping play must
        // show the toast quoted below, add no "plays" row and leave the button on the play image.
        TextPlayActivity player = openText(Broadcasting.open(), 0, 0);
        click(player, R.id.tv_device_num);
        ChooseDeviceActivity chooser = Broadcasting.next(player, ChooseDeviceActivity.class);
        click(chooser, R.id.layout_search);
        SearchChooseDeviceActivity search = Broadcasting.next(chooser, SearchChooseDeviceActivity.class);
        EditText name = search.findViewById(R.id.et_search);
        name.setText("安定街道音箱");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.rv_device_list);
        // Waiting for exactly one match makes the tap at row 0 hit that device.
        idleUntil(() -> adapter(found).getItemCount() == 1);
        tap(found, 0, R.id.item_layout);
        click(search, R.id.tv_confirm_tag);
        click(chooser, R.id.tv_confirm_tag);
        // Robolectric does not pass an activity result back by itself, so the chooser's result
        // intent is handed to the player by hand.
        shadowOf(player).receiveResult(chooser.getIntent(), Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        int before = store().rows("plays").size();
        click(player, R.id.iv_play);
        idleUntil(() -> "所选设备均不在线".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, store().rows("plays").size());
        assertEquals(R.drawable.ic_broadcast_play, image(player.findViewById(R.id.iv_play)));
    }

    /** Opens the text at the row of the tab (group) from the text tab. */
    public static TextPlayActivity openText(BroadcastActivity broadcast, int group, int row) {
        // The group is the page index in the text tab and the row is a position in that page's
        // list. The row's layout_item is tapped, and the activity the tap started is returned.
        tap(textList(broadcast, group), row, R.id.layout_item);
        return Broadcasting.next(broadcast, TextPlayActivity.class);
    }

    /** The text list of the text tab's group. */
    private static RecyclerView textList(BroadcastActivity broadcast, int group) {
        ViewPager pager = broadcast.findViewById(R.id.view_page);
        // The tab pages arrive later, so the test waits until the pager has more pages than the
        // index before selecting one.
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > group);
        pager.setCurrentItem(group);
        TabFragmentAdapter tabs = (TabFragmentAdapter) pager.getAdapter();
        // A page's fragment has a view only once the pager has created it, so the test waits for
        // it before looking up rv_sound.
        idleUntil(() -> tabs.getItem(group).getView() != null);
        return tabs.getItem(group).getView().findViewById(R.id.rv_sound);
    }
}
