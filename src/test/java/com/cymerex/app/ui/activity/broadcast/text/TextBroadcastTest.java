package com.cymerex.app.ui.activity.broadcast.text;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.adapter;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.chooseDevices;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.image;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.onlineUnder;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.play;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.started;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.status;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.store;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.ui.activity.broadcast.BroadcastActivity;
import com.cymerex.app.ui.activity.broadcast.Broadcasting;
import com.cymerex.app.ui.adapter.boradcast.TabFragmentAdapter;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Text broadcasts (A2, A3) from the broadcast centre's text tab. */
@RunWith(RobolectricTestRunner.class)
public class TextBroadcastTest {

    @After
    public void tearDown() {
        Broadcasting.close();
    }

    @Test
    public void textPlaysPausesResumesAndStopsOnChosenArea() {
        BroadcastActivity broadcast = Broadcasting.open();
        TextPlayActivity player = openText(broadcast, 0, 0);
        JsonObject text = store().rows("texts").get(0);
        assertEquals(text.get("textName").getAsString(), ((TextView) player.findViewById(R.id.tv_text_name)).getText().toString());

        // a second voice and two plays
        List<JsonObject> voices = store().rows("voices");
        idleUntil(() -> voices.get(0).get("itemName").getAsString().equals(text(player, R.id.tv_audio_person)));
        click(player, R.id.tv_audio_person);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.rv_list), 1);
        dialog.findViewById(R.id.tv_confirm_tag).performClick();
        assertEquals(voices.get(1).get("itemName").getAsString(), text(player, R.id.tv_audio_person));

        chooseDevices(player, "西城区");
        assertEquals(player.getString(R.string.str_format_device_num_area, 1), text(player, R.id.tv_device_num));

        int before = store().rows("plays").size();
        click(player, R.id.iv_play);
        String operationId = started(before);
        idleUntil(() -> image(player.findViewById(R.id.iv_play)) == R.drawable.ic_broadcast_pause);
        JsonObject play = play(operationId);
        assertEquals(text.get("textContent").getAsString(), play.get("textContent").getAsString());
        assertEquals(voices.get(1).get("itemValue").getAsString(), play.get("voiceName").getAsString());
        Broadcasting.assertPlayType(onlineUnder("000000000001002"), "1");

        click(player, R.id.iv_play);
        status(operationId, "pause");
        idleUntil(() -> player.getString(R.string.str_paused).equals(ShadowToast.getTextOfLatestToast()));
        click(player, R.id.iv_play);
        status(operationId, "play");

        click(player, R.id.iv_close);
        status(operationId, "stop");
        idleUntil(() -> image(player.findViewById(R.id.iv_play)) == R.drawable.ic_broadcast_play);
        Broadcasting.assertPlayType(onlineUnder("000000000001002"), "None");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the text at the row of the tab (group) from the text tab. */
    public static TextPlayActivity openText(BroadcastActivity broadcast, int group, int row) {
        ViewPager pager = broadcast.findViewById(R.id.view_page);
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > group);
        pager.setCurrentItem(group);
        TabFragmentAdapter tabs = (TabFragmentAdapter) pager.getAdapter();
        idleUntil(() -> tabs.getItem(group).getView() != null);
        RecyclerView list = tabs.getItem(group).getView().findViewById(R.id.rv_sound);
        tap(list, row, R.id.layout_item);
        return Broadcasting.next(broadcast, TextPlayActivity.class);
    }
}
