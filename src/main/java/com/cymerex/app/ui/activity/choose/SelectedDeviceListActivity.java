/*
 * Lists the groups and devices currently checked in ChooseDeviceActivity's shared static maps, and
 * lets the user drop single entries or all of them. initView copies the maps into deviceList and
 * hands that list to ChooseDeviceAdapter. Each removal edits both deviceList and the matching
 * shared map and posts an unchecked SelectedEvent for the entry. It then refreshes the adapter and
 * title and posts ShowChooseDeviceNumEvent.
 */
package com.cymerex.app.ui.activity.choose;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cymerex.app.R;
import com.cymerex.app.event.SelectedEvent;
import com.cymerex.app.event.ShowChooseDeviceNumEvent;
import com.cymerex.app.mvp.model.DeviceGroupInfo;
import com.cymerex.app.mvp.model.DeviceInfo;
import com.cymerex.app.mvp.model.EmptyInfo;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.adapter.choose.ChooseDeviceAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelectedDeviceListActivity extends BaseActivity {

    @BindView(R.id.rv_device_group)
    RecyclerView rvDeviceGroup;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.tool_right_text)
    TextView toolRightText;

    private ChooseDeviceAdapter chooseDeviceAdapter;

    /**
     * Adapter backing list in display order: DeviceGroupInfo items, at most one EmptyInfo
     * separator, then DeviceInfo items. Deletes and clearAll change it in place.
     */
    public List<MultiItemEntity> deviceList = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_selected_device_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Shows the right toolbar text whose click runs clearAll.
        toolRightText.setVisibility(View.VISIBLE);

        for (Map.Entry<String, DeviceGroupInfo> entry : ChooseDeviceActivity.checkedDeviceGroupList.entrySet()) {
            DeviceGroupInfo deviceGroupInfo = entry.getValue();
            deviceList.add(deviceGroupInfo);
        }
        // The separator is added only when at least one group was copied, so a device-only
        // selection starts directly with the devices.
        if (ChooseDeviceActivity.checkedDeviceGroupList.size() > 0) {
            deviceList.add(new EmptyInfo());
        }
        for (Map.Entry<String, DeviceInfo> entry : ChooseDeviceActivity.checkedDeviceInfoList.entrySet()) {
            DeviceInfo deviceInfo = entry.getValue();
            deviceList.add(deviceInfo);
        }

        toolTitle.setText(String.format(getString(R.string.str_format_selected_num), getSelectedNum()));
        chooseDeviceAdapter = new ChooseDeviceAdapter(this, deviceList, true);
        rvDeviceGroup.setAdapter(chooseDeviceAdapter);
        chooseDeviceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Item type 1 is a group and 2 is a device. Any other view id or item type skips the
            // removal but still runs the refresh steps below.
            if (view.getId() == R.id.iv_delete) {
                if (deviceList.get(position).getItemType() == 1) {
                    DeviceGroupInfo deviceGroupInfo = (DeviceGroupInfo) deviceList.get(position);
                    deviceList.remove(deviceGroupInfo);
                    // The shared group map is keyed by the group code, while the posted event
                    // carries the terminal group id instead.
                    ChooseDeviceActivity.checkedDeviceGroupList.remove(deviceGroupInfo.getCode());
                    EventBus.getDefault().post(new SelectedEvent(1, deviceGroupInfo.getTerminalGroupId(), false));
                } else if (deviceList.get(position).getItemType() == 2) {
                    DeviceInfo deviceInfo = (DeviceInfo) deviceList.get(position);
                    deviceList.remove(deviceInfo);
                    // The shared device map is keyed by device id, while the posted event carries
                    // the terminal id instead.
                    ChooseDeviceActivity.checkedDeviceInfoList.remove(deviceInfo.getDeviceId());
                    EventBus.getDefault().post(new SelectedEvent(2, deviceInfo.getTerminalId(), false));
                }
            }
            // The refresh and recount run after every child click, so the title follows
            // deviceList's current non-separator size.
            chooseDeviceAdapter.setList(deviceList);
            toolTitle.setText(String.format(getString(R.string.str_format_selected_num), getSelectedNum()));
            EventBus.getDefault().post(new ShowChooseDeviceNumEvent());
        });
    }

    // Number of selected entries, without the separator placed between groups and devices
    private int getSelectedNum() {
        // For two groups, the separator and three devices the list holds six entries, and this
        // returns 5.
        int count = 0;
        for (MultiItemEntity multiItemEntity : deviceList) {
            if (!(multiItemEntity instanceof EmptyInfo)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Posts one unchecked SelectedEvent per group or device before emptying the list and the
     * chooser's selection. An already empty list posts only the count event.
     */
    private void clearAll() {
        for (MultiItemEntity multiItemEntity : deviceList) {
            if (multiItemEntity instanceof DeviceGroupInfo) {
                DeviceGroupInfo deviceGroupInfo = (DeviceGroupInfo) multiItemEntity;
                EventBus.getDefault().post(new SelectedEvent(1, deviceGroupInfo.getTerminalGroupId(), false));
            } else if (multiItemEntity instanceof DeviceInfo) {
                DeviceInfo deviceInfo = (DeviceInfo) multiItemEntity;
                EventBus.getDefault().post(new SelectedEvent(2, deviceInfo.getTerminalId(), false));
            }
        }
        // Clearing comes after the loop because the events need each entry's id. The shared maps
        // are emptied as well, so the chooser's selection matches the empty list.
        deviceList.clear();
        ChooseDeviceActivity.checkedDeviceGroupList.clear();
        ChooseDeviceActivity.checkedDeviceInfoList.clear();
        chooseDeviceAdapter.setList(deviceList);
        toolTitle.setText(String.format(getString(R.string.str_format_selected_num), getSelectedNum()));
        EventBus.getDefault().post(new ShowChooseDeviceNumEvent());
    }

    /**
     * tool_left closes the screen and tool_right_text removes every selection through clearAll.
     */
    @OnClick({R.id.tool_left, R.id.tool_right_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tool_left:
                finish();
                break;
            case R.id.tool_right_text:
                clearAll();
                break;
        }
    }
}
