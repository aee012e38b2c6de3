/*
 * Tests the range chooser that a new task's edit screen opens. The test picks the area 西城区 on the
 * root list, the device HT20230006 inside 东城区, and the device HT20230008 through search. The
 * selected list then counts 3. The result intent carries the devices under "extra_data" and the
 * picked areas under "code", and the edit screen's summary counts 1 area and 2 devices.
 */
package com.cymerex.app.ui.activity.choose;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.next;
import static com.cymerex.app.TestApp.s;
import static com.cymerex.app.TestApp.text;
import static com.cymerex.app.TestApp.type;
import static com.cymerex.app.ui.activity.task.TaskKit.deliver;
import static com.cymerex.app.ui.activity.task.TaskKit.indexOf;
import static com.cymerex.app.ui.activity.task.TaskKit.list;
import static com.cymerex.app.ui.activity.task.TaskKit.openAddTask;
import static com.cymerex.app.ui.activity.task.TaskKit.tapIn;
import static com.cymerex.app.ui.activity.task.TaskKit.taskTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.mvp.model.DeviceGroupInfo;
import com.cymerex.app.mvp.model.DeviceInfo;
import com.cymerex.app.ui.activity.task.EditTaskActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

/** The range of a new task (part of job 51): areas, a device of a child area and a searched device, listed together, come back. */
@RunWith(RobolectricTestRunner.class)
public class TaskRangeChooserTest {

    @After
    public void tearDown() {
        TestApp.settle();
    }

    @Test
    public void rangeChooserHandsBackAreasAndDevicesPickedAcrossItsScreens() throws Exception {
        EditTaskActivity edit = openAddTask(taskTab());
        click(edit, R.id.layout_broadcast_range);
        ChooseDeviceActivity root = next(edit, ChooseDeviceActivity.class);
        RecyclerView areas = list(root.getWindow().getDecorView(), R.id.rv_device_group, rows -> !rows.isEmpty());
        // Tapping item_layout picks the area. Tapping layout_next opens it in the child screen
        // instead.
        tapIn(areas, group(areas, "西城区"), R.id.item_layout);

        tapIn(areas, group(areas, "东城区"), R.id.layout_next);
        ChooseDeviceChildActivity child = next(root, ChooseDeviceChildActivity.class);
        RecyclerView inside = list(child.getWindow().getDecorView(), R.id.rv_device_group, rows -> !rows.isEmpty());
        tapIn(inside, device(inside, "HT20230006"), R.id.item_layout);
        // Going back with tool_left keeps the device picked inside the child area.
        click(child, R.id.tool_left);

        click(root, R.id.layout_search);
        SearchChooseDeviceActivity search = next(root, SearchChooseDeviceActivity.class);
        type(search, R.id.et_search, "安定街道音柱");
        ((TextView) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The editor action starts the search. Idling the main looper lets the work it posted run
        // before the result list is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView found = list(search.getWindow().getDecorView(), R.id.rv_device_list, rows -> !rows.isEmpty());
        tapIn(found, device(found, "HT20230008"), R.id.item_layout);
        click(search, R.id.tv_confirm_tag);

        click(root, R.id.tv_select_num);
        SelectedDeviceListActivity selected = next(root, SelectedDeviceListActivity.class);
        assertEquals(s(R.string.str_format_selected_num, 3), text(selected, R.id.tool_title));
        click(selected, R.id.tool_left);

        click(root, R.id.tv_confirm_tag);
        Intent picked = shadowOf(root).getResultIntent();
        // A TreeSet compared with Set.of ignores the order in which the devices come back.
        Set<String> devices = new TreeSet<>();
        for (DeviceInfo device : picked.<DeviceInfo>getParcelableArrayListExtra("extra_data")) {
            devices.add(device.getDeviceId());
        }
        assertEquals(Set.of("HT20230006", "HT20230008"), devices);
        // The first area in "code" must carry this exact code.
        assertEquals("000000000001002", picked.<DeviceGroupInfo>getParcelableArrayListExtra("code").get(0).getCode());
        deliver(root, edit);
        // Formatted with 1 area and 2 devices, matching the two result lists.
        assertEquals(s(R.string.str_format_broadcast_range, 1, 2), text(edit, R.id.tv_broadcast_range));
    }

    private static int group(RecyclerView list, String name) {
        // The list mixes area rows and device rows, so a row matches only when it is the right
        // type and carries the name.
        return indexOf(list, (Object row) -> row instanceof DeviceGroupInfo && name.equals(((DeviceGroupInfo) row).getTerminalGroupName()));
    }

    private static int device(RecyclerView list, String deviceId) {
        // Matches only device rows with this id and ignores area rows.
        return indexOf(list, (Object row) -> row instanceof DeviceInfo && deviceId.equals(((DeviceInfo) row).getDeviceId()));
    }
}
