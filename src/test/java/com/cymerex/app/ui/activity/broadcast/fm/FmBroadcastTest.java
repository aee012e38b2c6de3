/*
 * Drives the broadcast screen under Robolectric to check the FM path end to end. It covers a
 * station listed under its group, that station's preview inside the list, and a timed broadcast
 * from FmPlayActivity that is started and then stopped. What the UI shows and sends is compared
 * with rows read from Broadcasting.store(). Each step waits with idleUntil because the lists, the
 * player and the play rows all arrive asynchronously. The helpers fragment and stations find the
 * group's TabFmListFragment through the tab's ViewPager adapter.
 */
package com.cymerex.app.ui.activity.broadcast.fm;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.adapter;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.chooseDevices;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.image;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.play;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.started;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.status;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.store;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cymerex.app.R;
import com.cymerex.app.mvp.model.FmInfo;
import com.cymerex.app.ui.activity.broadcast.BroadcastActivity;
import com.cymerex.app.ui.activity.broadcast.Broadcasting;
import com.cymerex.app.ui.adapter.boradcast.TabFragmentAdapter;
import com.cymerex.app.ui.fragment.broadcast.fm.TabFmListFragment;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** FM: the stations by group, a station's preview, and its broadcast for some hours. */
@RunWith(RobolectricTestRunner.class)
public class FmBroadcastTest {

    @After
    public void tearDown() {
        // Runs after every test, even one that fails, so a broadcast or screen left open cannot
        // carry into the next test.
        Broadcasting.close();
    }

    @Test
    public void stationPreviewsInTheAppThenBroadcastsForTheChosenHoursAndStops() {
        BroadcastActivity broadcast = Broadcasting.open();
        // Page 1 is used, so the store must hold at least two FM groups, and the pager's second
        // page is taken to match row 1 of "fmGroups".
        RecyclerView list = stations(broadcast, 1);
        JsonObject group = store().rows("fmGroups").get(1);
        FmInfo.ChildListBean.FmSourceListBean station = (FmInfo.ChildListBean.FmSourceListBean) adapter(list).getData().get(0);
        // Ties list row 0 to store group 1: the first station shown must carry that group's id.
        assertEquals(group.get("fmSourceGroupId").getAsInt(), station.getFmSourceGroupId());

        // the preview plays the stream the stand-in names for the station
        tap(list, 0, R.id.iv_fm_listen);
        // the player is made once the stream's address has come: read the field again each time
        idleUntil(() -> ReflectionHelpers.getField(fragment(broadcast, 1), "player") != null);
        // The lambda's result is thrown away, so the field is read again once the wait has passed.
        SimpleExoPlayer player = ReflectionHelpers.getField(fragment(broadcast, 1), "player");
        Broadcasting.ready(player);
        assertTrue(station.isListen());

        tap(list, 0, R.id.layout_item);
        FmPlayActivity fm = Broadcasting.next(broadcast, FmPlayActivity.class);
        assertEquals(station.getFmSourceName(), ((TextView) fm.findViewById(R.id.tv_fm_name)).getText().toString());
        chooseDevices(fm, "东城区", "西城区");
        // The count of play rows before starting is passed to started so that the row added by
        // this start can be told apart from earlier ones.
        int before = store().rows("plays").size();
        click(fm, R.id.iv_play);
        Dialog hours = ShadowDialog.getLatestDialog();
        // The music loop test confirms a default of 2 hours, and gets 3 after one tap on plus, so
        // one tap on minus here gives 2 - 1 = 1, as asserted below.
        hours.findViewById(R.id.tv_play_num_less).performClick();
        hours.findViewById(R.id.dialog_confirm).performClick();
        String operationId = started(before);
        assertEquals(1, play(operationId).get("playDuration").getAsInt());
        // sourceIds is stored as text, so the numeric station id is turned into its decimal string
        // before comparing.
        assertEquals(String.valueOf(station.getFmSourceId()), play(operationId).get("sourceIds").getAsString());
        idleUntil(() -> image(fm.findViewById(R.id.iv_play)) == R.drawable.ic_broadcast_stop);
        // The now-playing bar belongs to the FM tab's fragment, not to FmPlayActivity, so it is
        // found through the broadcast activity's fragment manager; the same view is kept to check
        // that it hides after the stop.
        View nowPlaying = broadcast.getSupportFragmentManager().findFragmentByTag("FmListFragment").getView().findViewById(R.id.layout_play_progress);
        assertEquals(View.VISIBLE, nowPlaying.getVisibility());
        // An animation on the main screen's broadcast tab icon is expected while something plays;
        // after the stop it must be null again.
        assertTrue(Broadcasting.main().findViewById(R.id.iv_tab_broadcast).getAnimation() != null);

        // while it plays, another station is refused
        tap(list, 1, R.id.layout_item);
        // A second station tapped during a broadcast does not open; a toast asks to close the
        // current one first.
        assertEquals(fm.getString(R.string.str_now_playing_please_close_and_try_again), ShadowToast.getTextOfLatestToast());

        click(fm, R.id.iv_play);
        // The play icon is awaited only after status(operationId, "stop") has been called, not
        // straight after the tap.
        status(operationId, "stop");
        idleUntil(() -> image(fm.findViewById(R.id.iv_play)) == R.drawable.ic_broadcast_play);
        assertEquals(View.GONE, nowPlaying.getVisibility());
        assertTrue(Broadcasting.main().findViewById(R.id.iv_tab_broadcast).getAnimation() == null);
    }

    private static TabFmListFragment fragment(BroadcastActivity broadcast, int group) {
        // Goes through the pager's adapter so that a page index maps to its fragment by position.
        ViewPager pager = broadcast.getSupportFragmentManager().findFragmentByTag("FmListFragment").getView().findViewById(R.id.view_page);
        return (TabFmListFragment) ((TabFragmentAdapter) pager.getAdapter()).getItem(group);
    }

    /** The station list of the FM tab's group. */
    static RecyclerView stations(BroadcastActivity broadcast, int group) {
        // Opens the FM tab and returns the root view of its "FmListFragment".
        View tab = Broadcasting.tab(broadcast, R.id.layout_tab_fm, "FmListFragment");
        ViewPager pager = tab.findViewById(R.id.view_page);
        // Groups load asynchronously; setCurrentItem is called only once the adapter exists and
        // has more pages than the requested index.
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > group);
        pager.setCurrentItem(group);
        // A page's fragment has a view only after the pager has built that page.
        idleUntil(() -> fragment(broadcast, group).getView() != null);
        RecyclerView list = fragment(broadcast, group).getView().findViewById(R.id.rv_fm);
        // More than one row is required because the test taps rows 0 and 1.
        idleUntil(() -> adapter(list).getItemCount() > 1);
        return list;
    }
}
