/*
 * Tests the device chooser that the text player opens from its device count. Picks made on the
 * root list, inside a child area, through search and on the selected list share one count that
 * each screen shows. Confirming on the child screen finishes the chooser as well. The chooser's
 * result intent is then handed to the player by hand, and the player's count and its static
 * deviceIds are checked. Broadcasting.close runs after every test.
 */
package com.cymerex.app.ui.activity.choose;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.text;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.adapter;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.position;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.store;
import static com.cymerex.app.ui.activity.broadcast.Broadcasting.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerex.app.R;
import com.cymerex.app.mvp.model.DeviceGroupInfo;
import com.cymerex.app.ui.activity.broadcast.Broadcasting;
import com.cymerex.app.ui.activity.broadcast.text.TextBroadcastTest;
import com.cymerex.app.ui.activity.broadcast.text.TextPlayActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing the devices and areas of a broadcast, here from the text player. */
@RunWith(RobolectricTestRunner.class)
public class ChooseDeviceActivityTest {

    @After
    public void tearDown() {
        Broadcasting.close();
    }

    @Test
    public void devicesPickedInAnAreaAndBySearchReturnToThePlayer() {
        TextPlayActivity player = TextBroadcastTest.openText(Broadcasting.open(), 0, 0);
        ChooseDeviceActivity chooser = chooser(player);
        RecyclerView root = chooser.findViewById(R.id.rv_device_group);
        // The area is areas row 1, found in the root list by its name.
        JsonObject east = store().rows("areas").get(1);
        DeviceGroupInfo area = (DeviceGroupInfo) adapter(root).getData().get(position(root, east.get("terminalGroupName").getAsString()));

        // into the area: its sub-areas and its own device
        tap(root, position(root, area.getTerminalGroupName()), R.id.layout_next);
        ChooseDeviceChildActivity child = Broadcasting.next(chooser, ChooseDeviceChildActivity.class);
        RecyclerView list = child.findViewById(R.id.rv_device_group);
        idleUntil(() -> adapter(list).getItemCount() > 0);
        tap(list, position(list, "东城区服务中心"), R.id.item_layout);
        assertEquals(child.getString(R.string.str_format_select_device, 1), text(child, R.id.tv_select_num));

        // a device found by name
        click(child, R.id.layout_search);
        SearchChooseDeviceActivity search = Broadcasting.next(child, SearchChooseDeviceActivity.class);
        EditText name = search.findViewById(R.id.et_search);
        name.setText("文化广场");
        // The editor's search action runs the search. Picking "西城区文化广场" and confirming returns to
        // the child screen with a count of 2.
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.rv_device_list);
        idleUntil(() -> adapter(found).getItemCount() > 0);
        tap(found, position(found, "西城区文化广场"), R.id.item_layout);
        click(search, R.id.tv_confirm_tag);
        assertEquals(child.getString(R.string.str_format_select_device, 2), text(child, R.id.tv_select_num));

        // the picks, one of them taken out again
        click(child, R.id.tv_select_num);
        SelectedDeviceListActivity picked = Broadcasting.next(child, SelectedDeviceListActivity.class);
        RecyclerView rows = picked.findViewById(R.id.rv_device_group);
        // Deleting "东城区服务中心" on the selected list leaves one pick, as the title shows.
        tap(rows, position(rows, "东城区服务中心"), R.id.iv_delete);
        assertEquals(picked.getString(R.string.str_format_selected_num, 1), text(picked, R.id.tool_title));

        // Confirming on the child finishes both the child and the chooser. Robolectric does not
        // pass the result back, so it is handed to the player here.
        click(child, R.id.tv_confirm_tag);
        assertTrue(chooser.isFinishing() && child.isFinishing());
        shadowOf(player).receiveResult(chooser.getIntent(), Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        assertEquals(player.getString(R.string.str_format_device_num_device, 1), text(player, R.id.tv_device_num));
        // Only the device found by search is left, so the player's deviceIds prints as that single
        // id.
        assertEquals("HT20230007", TextPlayActivity.deviceIds.toString());
    }

    @Test
    public void nothingChosenOrAllClearedIsRefused() {
        TextPlayActivity player = TextBroadcastTest.openText(Broadcasting.open(), 0, 0);
        click(player, R.id.iv_play);
        assertEquals(player.getString(R.string.str_please_select_a_broadcast_terminal), ShadowToast.getTextOfLatestToast());

        ChooseDeviceActivity chooser = chooser(player);
        click(chooser, R.id.tv_confirm_tag);
        assertEquals(player.getString(R.string.str_please_select_a_broadcast_terminal), ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());

        RecyclerView root = chooser.findViewById(R.id.rv_device_group);
        tap(root, position(root, "西城区"), R.id.item_layout);
        click(chooser, R.id.tv_select_num);
        SelectedDeviceListActivity picked = Broadcasting.next(chooser, SelectedDeviceListActivity.class);
        // tool_right_text clears every pick. Both the selected list and the chooser underneath
        // drop to 0.
        click(picked, R.id.tool_right_text);
        assertEquals(picked.getString(R.string.str_format_selected_num, 0), text(picked, R.id.tool_title));
        assertEquals(chooser.getString(R.string.str_format_select_device, 0), text(chooser, R.id.tv_select_num));
        click(chooser, R.id.tv_confirm_tag);
        assertFalse(chooser.isFinishing());
    }

    private static ChooseDeviceActivity chooser(Activity player) {
        click(player, R.id.tv_device_num);
        ChooseDeviceActivity chooser = Broadcasting.next(player, ChooseDeviceActivity.class);
        RecyclerView root = chooser.findViewById(R.id.rv_device_group);
        // Waits until the root list has rows, so callers can look up positions right away.
        idleUntil(() -> adapter(root).getItemCount() > 0);
        return chooser;
    }
}
