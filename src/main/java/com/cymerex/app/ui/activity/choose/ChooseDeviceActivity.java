/*
 * Shows one level of device groups and single devices, lets the user tick either kind, and returns
 * the ticked ones as an activity result. Setup clears the static maps, seeds them from the
 * launching intent, builds the list and breadcrumb adapters, and then asks the presenter for rows
 * under a fixed code. The reply arrives through deviceList, which rebuilds the rows and the
 * itemNum and checkItemNum counters. Those counters decide how the select-all box is drawn.
 * EventBus events sent by child screens update tick flags, nested child lists and the count text.
 * A ShowIndexEvent naming a shallower level, or the confirm button, packs both static maps into
 * the result bundle.
 */
package com.cymerex.app.ui.activity.choose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cymerex.app.R;
import com.cymerex.app.event.SelectedEvent;
import com.cymerex.app.event.ShowChooseDeviceNumEvent;
import com.cymerex.app.event.ShowIndexEvent;
import com.cymerex.app.event.UpAreaCheckStatusEvent;
import com.cymerex.app.event.UpDataAdapterEvent;
import com.cymerex.app.mvp.contract.choose.ChooseDeviceContract;
import com.cymerex.app.mvp.model.DeviceGroupInfo;
import com.cymerex.app.mvp.model.DeviceInfo;
import com.cymerex.app.mvp.model.EmptyInfo;
import com.cymerex.app.mvp.model.IndexInfo;
import com.cymerex.app.mvp.presenter.choose.ChooseDevicePresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.adapter.choose.ChooseDeviceAdapter;
import com.cymerex.app.ui.adapter.choose.ChooseDeviceIndexAdapter;
import com.cymerex.app.utils.T;
import com.cymerex.app.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择设备
 */
public class ChooseDeviceActivity extends BaseActivity implements ChooseDeviceContract.View {

    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.rv_title)
    RecyclerView rvTitle;
    @BindView(R.id.checkbox)
    ImageView checkbox;
    @BindView(R.id.layout_select_all)
    LinearLayout layoutSelectAll;
    @BindView(R.id.rv_device_group)
    RecyclerView rvDeviceGroup;
    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;
    @BindView(R.id.tv_confirm_tag)
    TextView tvConfirm;

    /**
     * Built with this view, so its results come back through deviceList, showProgress and
     * disProgress.
     */
    private ChooseDevicePresenter presenter = new ChooseDevicePresenter(this);
    private ChooseDeviceAdapter chooseDeviceAdapter;
    private ChooseDeviceIndexAdapter indexAdapter;
    /**
     * Picked devices, keyed by device id. The map is static, so it outlives a single instance;
     * initList and onDestroy both clear it. The count text and the result bundle read it.
     */
    public static Map<String, DeviceInfo> checkedDeviceInfoList = new HashMap<>();
    /**
     * Picked groups, keyed by group code, with the same lifetime and readers as
     * checkedDeviceInfoList.
     */
    public static Map<String, DeviceGroupInfo> checkedDeviceGroupList = new HashMap<>();

    /**
     * Tracks whether the select-all box is drawn as on. It becomes true whenever checkItemNum
     * reaches itemNum, and a tap on select-all flips it.
     */
    private boolean isAllCheck;

    /**
     * Rows for the list adapter in this order: groups (item type 1), an EmptyInfo spacer when
     * there is at least one group, then devices (item type 2). Row objects are edited in place and
     * then passed to setList so the list redraws.
     */
    public List<MultiItemEntity> deviceList = new ArrayList<>();

    /**
     * Breadcrumb entries for rvTitle. initList clears it and adds the "all devices" entry first.
     */
    public static List<IndexInfo> indexList = new ArrayList<>();

    /**
     * Replaced by the comma-split ids only when the extra is non-empty. The list from
     * Arrays.asList has a fixed size.
     */
    public static List<String> devicesIdList = new ArrayList<>();

    /**
     * Depth of this screen, which stays 0 here. A child screen receives indexPage + 1, and a
     * ShowIndexEvent closes this screen only when its index is below this value.
     */
    private int indexPage = 0;
    /**
     * Passed to the presenter and to the adapter's addChecked, removeChecked and setSelectAll
     * calls.
     */
    private String code = "000000000001";

    /**
     * Number of rows that can be ticked: every device plus each group whose terminal count is
     * non-zero. For example, 3 groups (one with 0 terminals) and 4 devices give 2 + 4 = 6.
     */
    private int itemNum = 0;
    /**
     * Number of rows currently ticked. It is compared with itemNum to draw the select-all box.
     */
    private int checkItemNum = 0;

    private List<String> codes;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_choose_device;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        checkedDeviceInfoList.clear();
        checkedDeviceGroupList.clear();
        indexList.clear();
        deviceList.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * With ButterKnife-bound views available, registration delivers any sticky SelectedEvent or
     * UpDataAdapterEvent at once. deviceList is still empty at that moment, so those handlers find
     * no row to change.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        EventBus.getDefault().register(this);
        toolTitle.setText(R.string.str_select_device);
        initList();
        // The load request comes last because its reply calls chooseDeviceAdapter.setList, which
        // needs the adapter built in initList.
        presenter.getDeviceList(code);
    }

    //初始化列表
    @SuppressWarnings("unchecked")
    private void initList() {
        // Clearing first means picks left by an earlier instance do not mix with the ones this
        // intent supplies.
        checkedDeviceInfoList.clear();
        checkedDeviceGroupList.clear();
        indexList.clear();
        deviceList.clear();

        //获取之前选择的设备的id
        if (!Utils.isEmpty(getIntent().getStringExtra("extra_data_device_ids"))) {
            // A value such as "a,b" becomes ["a", "b"]. Empty pieces between commas are kept, and
            // trailing empty ones are dropped by split.
            devicesIdList = Arrays.asList(getIntent().getStringExtra("extra_data_device_ids").split(","));
        }
        //获取之前选择的设备的编号
        if (!Utils.isEmpty(getIntent().getStringExtra("extra_data_code"))) {
            codes = Arrays.asList(getIntent().getStringExtra("extra_data_code").split(","));
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Previously picked devices arrive under "extra_data_id" and groups under "code". The
            // result bundle uses "extra_data" and "code".
            ArrayList<DeviceInfo> checkedDeviceInfoArrayList = extras.getParcelableArrayList("extra_data_id");
            ArrayList<DeviceGroupInfo> checkedDeviceGroupArrayList = extras.getParcelableArrayList("code");
            for (DeviceInfo deviceInfo : checkedDeviceInfoArrayList) {
                // Keyed by device id, so duplicate devices collapse into one entry and the last
                // one wins.
                checkedDeviceInfoList.put(deviceInfo.getDeviceId(), deviceInfo);
            }
            for (DeviceGroupInfo deviceGroupInfo : checkedDeviceGroupArrayList) {
                checkedDeviceGroupList.put(deviceGroupInfo.getCode(), deviceGroupInfo);
            }
        }

        // Called directly instead of posted, so the count text shows the seeded picks before any
        // rows load.
        onMessageEvent(new ShowChooseDeviceNumEvent());

        chooseDeviceAdapter = new ChooseDeviceAdapter(this, deviceList);
        rvDeviceGroup.setAdapter(chooseDeviceAdapter);

        IndexInfo indexInfo = new IndexInfo(getString(R.string.str_all_device));
        indexList.add(indexInfo);

        indexAdapter = new ChooseDeviceIndexAdapter(indexList);
        rvTitle.setAdapter(indexAdapter);

        // layout_next opens a child screen for a group, and item_layout toggles the tick on a
        // group or a device.
        chooseDeviceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.layout_next) {//下一级
                if (deviceList.get(position).getItemType() == 1) {
                    DeviceGroupInfo deviceGroup = (DeviceGroupInfo) deviceList.get(position);
                    // A group with 0 terminals can neither be opened nor ticked, which matches its
                    // exclusion from itemNum.
                    if (deviceGroup.getTerminalCount() == 0) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("title", deviceGroup.getTerminalGroupName());
                    // The child receives one level deeper than this screen, together with the
                    // group's current tick and its code.
                    bundle.putInt("index", indexPage + 1);
                    bundle.putBoolean("isAllSelect", deviceGroup.isChecked());
                    bundle.putString("code", deviceGroup.getCode());
                    openActivity(ChooseDeviceChildActivity.class, bundle);
                }
            } else if (view.getId() == R.id.item_layout) {//选择设备
                if (deviceList.get(position).getItemType() == 1) {
                    DeviceGroupInfo deviceGroup = (DeviceGroupInfo) deviceList.get(position);
                    if (deviceGroup.getTerminalCount() == 0) {
                        return;
                    }
                    // Each toggle flips the row flag, informs the adapter, and moves checkItemNum
                    // by exactly one.
                    if (!deviceGroup.isChecked()) {
                        deviceGroup.setChecked(true);
                        chooseDeviceAdapter.selectGroup(deviceGroup.getCode(), deviceGroup, true);
                        checkItemNum += 1;
                    } else {
                        deviceGroup.setChecked(false);
                        chooseDeviceAdapter.selectGroup(deviceGroup.getCode(), deviceGroup, false);
                        checkItemNum -= 1;
                    }
                } else if (deviceList.get(position).getItemType() == 2) {

                    DeviceInfo device = (DeviceInfo) deviceList.get(position);
                    if (!device.isChecked()) {
                        device.setChecked(true);
                        // A device tick passes this screen's code along with the device id.
                        chooseDeviceAdapter.addChecked(code, device.getDeviceId(), device);
                        checkItemNum += 1;
                    } else {
                        device.setChecked(false);
                        chooseDeviceAdapter.removeChecked(code, device.getDeviceId());
                        checkItemNum -= 1;
                    }
                }

                chooseDeviceAdapter.setList(deviceList);
                // The counter is kept from going below zero.
                if (checkItemNum < 0) {
                    checkItemNum = 0;
                }
                // Uses >= rather than ==. With itemNum 6, ticking the sixth row gives 6 >= 6, so
                // the box turns on. With no tickable rows, 0 >= 0 also draws it as on.
                if (checkItemNum >= itemNum) {
                    checkbox.setImageResource(R.drawable.btn_check_y);
                    isAllCheck = true;
                } else {
                    checkbox.setImageResource(R.drawable.btn_check_n);
                    isAllCheck = false;
                }
                // Posted through the bus and handled by the ShowChooseDeviceNumEvent subscriber on
                // the main thread.
                EventBus.getDefault().post(new ShowChooseDeviceNumEvent());
            }
        });

    }

    /**
     * Pushes each row's state back to the adapter, skipping groups with 0 terminals. When
     * isAllCheck is true it unticks every row in the adapter instead. Row flags and counters are
     * not changed.
     */
    private void checkItemStatus() {
        for (MultiItemEntity multiItemEntity : deviceList) {
            if (multiItemEntity.getItemType() == 1) {
                DeviceGroupInfo deviceGroup = (DeviceGroupInfo) multiItemEntity;
                if (deviceGroup.getTerminalCount() == 0) {
                    continue;
                }
                if (isAllCheck) {
                    chooseDeviceAdapter.selectGroup(deviceGroup.getCode(), deviceGroup, false);
                } else {
                    if (deviceGroup.isChecked()) {
                        chooseDeviceAdapter.selectGroup(deviceGroup.getCode(), deviceGroup, true);
                    } else {
                        chooseDeviceAdapter.selectGroup(deviceGroup.getCode(), deviceGroup, false);
                    }
                }
            } else if (multiItemEntity.getItemType() == 2) {

                DeviceInfo device = (DeviceInfo) multiItemEntity;
                if (isAllCheck) {
                    chooseDeviceAdapter.removeChecked(code, device.getDeviceId());
                } else {
                    if (device.isChecked()) {
                        chooseDeviceAdapter.addChecked(code, device.getDeviceId(), device);
                    } else {
                        chooseDeviceAdapter.removeChecked(code, device.getDeviceId());
                    }
                }
            }
        }
    }

    //更新子选择状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpAreaCheckStatusEvent event) {
        // Matches only top-level group rows, by code, and stops at the first match. Nested groups
        // are not searched.
        for (MultiItemEntity multiItemEntity : deviceList) {
            if (multiItemEntity.getItemType() == 1) {
                DeviceGroupInfo deviceGroup = (DeviceGroupInfo) multiItemEntity;
                if (deviceGroup.getCode().equals(event.code)) {
                    // checkItemNum changes only on a real change of state, so receiving the same
                    // isCheck twice leaves the count as it was.
                    boolean wasChecked = deviceGroup.isChecked();
                    deviceGroup.setChecked(event.isCheck);
                    if (event.isCheck) {
                        chooseDeviceAdapter.selectGroup(deviceGroup.getCode(), deviceGroup, true);
                        if (!wasChecked)
                            checkItemNum += 1;
                    } else {
                        chooseDeviceAdapter.selectGroup(deviceGroup.getCode(), deviceGroup, false);
                        if (wasChecked)
                            checkItemNum -= 1;
                    }
                    break;
                }
            }
        }

        // Clamps the count and redraws the select-all box by the same rule as the click handler.
        if (checkItemNum < 0) {
            checkItemNum = 0;
        }
        if (checkItemNum >= itemNum) {
            checkbox.setImageResource(R.drawable.btn_check_y);
            isAllCheck = true;
        } else {
            checkbox.setImageResource(R.drawable.btn_check_n);
            isAllCheck = false;
        }
        chooseDeviceAdapter.setList(deviceList);

        // A direct call, so the count text updates within this same handler.
        onMessageEvent(new ShowChooseDeviceNumEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowIndexEvent event) {
        // Acts only when the event names a level shallower than this one. With indexPage 0, the
        // index must be negative.
        if (indexPage > event.index) {
            Bundle bundle = new Bundle();

            ArrayList<DeviceInfo> deviceInfos = new ArrayList<>();
            ArrayList<DeviceGroupInfo> deviceGroupInfos = new ArrayList<>();

            if (checkedDeviceInfoList.size() > 0) {
                for (Map.Entry<String, DeviceInfo> entry : checkedDeviceInfoList.entrySet()) {
                    deviceInfos.add(entry.getValue());
                }
            }

            if (checkedDeviceGroupList.size() > 0) {
                for (Map.Entry<String, DeviceGroupInfo> entry : checkedDeviceGroupList.entrySet()) {
                    deviceGroupInfos.add(entry.getValue());
                }
            }

            // With nothing picked, a toast is shown and the screen stays open.
            if (deviceInfos.size() == 0 && deviceGroupInfos.size() == 0) {
                T.s(getString(R.string.str_please_select_a_broadcast_terminal));
                return;
            }

            bundle.putParcelableArrayList("extra_data", deviceInfos);
            bundle.putParcelableArrayList("code", deviceGroupInfos);

            // setResult comes before finish so the caller receives the bundle.
            setResult(RESULT_OK, new Intent().putExtras(bundle));
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowChooseDeviceNumEvent event) {
        // Picks the text format by which maps are non-empty. For example, 2 groups and 0 devices
        // use the area format with 2. When both maps are empty, the device format is used with 0.
        if (checkedDeviceGroupList.size() > 0 && checkedDeviceInfoList.size() > 0) {
            tvSelectNum.setText(String.format(getString(R.string.str_format_select_range), checkedDeviceGroupList.size(), checkedDeviceInfoList.size()));
        } else if (checkedDeviceGroupList.size() > 0) {
            tvSelectNum.setText(String.format(getString(R.string.str_format_select_area), checkedDeviceGroupList.size()));
        } else if (checkedDeviceInfoList.size() > 0) {
            tvSelectNum.setText(String.format(getString(R.string.str_format_select_device), checkedDeviceInfoList.size()));
        } else {
            tvSelectNum.setText(String.format(getString(R.string.str_format_select_device), checkedDeviceInfoList.size()));
        }
    }

    /**
     * Sticky, so the last posted event is also delivered on registration. Type 1 matches a
     * top-level group by terminal group id, and type 2 matches a device row by terminal id. Only
     * the first match's flag changes; the counters and maps are left alone.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectedEvent event) {
        if (event.type == 1) {
            for (MultiItemEntity multiItemEntity : deviceList) {
                if (multiItemEntity.getItemType() == 1) {
                    DeviceGroupInfo deviceGroup = (DeviceGroupInfo) multiItemEntity;
                    if (deviceGroup.getTerminalGroupId() == event.id) {
                        deviceGroup.setChecked(event.isSelect);
                        chooseDeviceAdapter.setList(deviceList);
                        return;
                    }
                }
            }
        } else if (event.type == 2) {
            for (MultiItemEntity multiItemEntity : deviceList) {
                if (multiItemEntity.getItemType() == 2) {
                    DeviceInfo deviceInfo = (DeviceInfo) multiItemEntity;
                    if (deviceInfo.getTerminalId() == event.id) {
                        deviceInfo.setChecked(event.isSelect);
                        chooseDeviceAdapter.setList(deviceList);
                        return;
                    }
                }
            }
        }
    }

    // 设置选中态
    private void selected(int id, boolean isSelected, List<DeviceGroupInfo> deviceGroupList) {
        // Depth-first search by terminal group id. The return leaves only the current level, so
        // after a match deep in the tree the outer loops go on to search later siblings.
        for (DeviceGroupInfo deviceGroup : deviceGroupList) {
            if (deviceGroup.getTerminalGroupId() == id) {
                deviceGroup.setChecked(isSelected);
                chooseDeviceAdapter.setList(deviceList);
                return;
            } else {
                if (deviceGroup.getDeviceGroupList().size() > 0) {
                    selected(id, isSelected, deviceGroup.getDeviceGroupList());
                } else {
                    continue;
                }
            }
        }
    }

    private void selectedInSubgroups(int id, boolean isSelected, List<DeviceGroupInfo> deviceGroupList) {
        // Within each group, break stops at the first matching device, and then the subgroups are
        // searched too. Every group is visited, so the same terminal id is set wherever it
        // appears.
        for (DeviceGroupInfo deviceGroup : deviceGroupList) {
            for (DeviceInfo deviceInfo : deviceGroup.getDeviceList()) {
                if (deviceInfo.getTerminalId() == id) {
                    deviceInfo.setChecked(isSelected);
                    chooseDeviceAdapter.setList(deviceList);
                    break;
                } else {
                    continue;
                }
            }
            if (deviceGroup.getDeviceGroupList().size() > 0) {
                selectedInSubgroups(id, isSelected, deviceGroup.getDeviceGroupList());
            } else {
                continue;
            }
        }
    }

    //更新子选择列表
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpDataAdapterEvent event) {
        // Finds the group whose terminal group id equals event.parentId, first among top-level
        // rows and then inside nested groups through updataAdapter. It replaces that group's child
        // groups and devices with event.itemEntities split by type; items of any other type are
        // dropped.
        for (MultiItemEntity multiItemEntity : deviceList) {
            if (multiItemEntity.getItemType() == 1) {
                DeviceGroupInfo deviceGroup = (DeviceGroupInfo) multiItemEntity;
                if (deviceGroup.getTerminalGroupId() == event.parentId) {
    List<DeviceGroupInfo> groupList = new ArrayList<>();
    List<DeviceInfo> deviceInfoList = new ArrayList<>();

    for (MultiItemEntity itemEntity : event.itemEntities) {
        if (itemEntity.getItemType() == 1) {
            DeviceGroupInfo groupInfo = (DeviceGroupInfo) itemEntity;
            groupList.add(groupInfo);
        } else if (itemEntity.getItemType() == 2) {
            DeviceInfo deviceInfo = (DeviceInfo) itemEntity;
            deviceInfoList.add(deviceInfo);
        }
    }

    deviceGroup.setDeviceGroupList(groupList);
    deviceGroup.setDeviceList(deviceInfoList);

    chooseDeviceAdapter.setList(deviceList);
    // This return ends the search after a top-level match. A match found through updataAdapter
    // returns only from that call, so this loop keeps going.
    return;
}else {
                    if (deviceGroup.getDeviceGroupList().size() > 0) {
                        updataAdapter(deviceGroup.getDeviceGroupList(), event.parentId, event.itemEntities);
                    } else {
                        continue;
                    }
                }
            } else {
                continue;
            }
        }
    }

    /**
     * Performs the same replacement one level down, recursing depth-first into each group's
     * subgroups.
     */
    private void updataAdapter(List<DeviceGroupInfo> deviceGroupList, int parentId, List<MultiItemEntity> itemEntities) {
        for (DeviceGroupInfo deviceGroup : deviceGroupList) {
            if (deviceGroup.getTerminalGroupId() == parentId) {
    List<DeviceGroupInfo> groupList = new ArrayList<>();
    List<DeviceInfo> deviceInfoList = new ArrayList<>();

    for (MultiItemEntity itemEntity : itemEntities) {
        if (itemEntity.getItemType() == 1) {
            DeviceGroupInfo groupInfo = (DeviceGroupInfo) itemEntity;
            groupList.add(groupInfo);
        } else if (itemEntity.getItemType() == 2) {
            DeviceInfo deviceInfo = (DeviceInfo) itemEntity;
            deviceInfoList.add(deviceInfo);
        }
    }

    deviceGroup.setDeviceGroupList(groupList);
    deviceGroup.setDeviceList(deviceInfoList);

    chooseDeviceAdapter.setList(deviceList);
    return;
}else {
                if (deviceGroup.getDeviceGroupList().size() > 0) {
                    updataAdapter(deviceGroup.getDeviceGroupList(), parentId, itemEntities);
                } else {
                    continue;
                }
            }
        }
    }

    /**
     * Rebuilds the rows from the presenter's reply and adds one to checkItemNum for each row
     * already present in a static map.
     */
    private void upDeviceList(List<DeviceGroupInfo> deviceGroupList, List<DeviceInfo> deviceList) {
        this.deviceList.clear();
        for (DeviceGroupInfo deviceGroup : deviceGroupList) {
            // A pre-picked group counts as ticked only if it also has a non-zero terminal count.
            if (checkedDeviceGroupList.containsKey(deviceGroup.getCode()) && deviceGroup.getTerminalCount() != 0) {
                deviceGroup.setChecked(true);
                checkItemNum += 1;
            }
        }

        for (DeviceInfo device : deviceList) {
            if (checkedDeviceInfoList.containsKey(device.getDeviceId())) {
                device.setChecked(true);
                checkItemNum += 1;
            }
        }

        // For example, 2 groups and 3 devices give 2 + 1 spacer + 3 = 6 rows.
        this.deviceList.addAll(deviceGroupList);
        if (deviceGroupList.size() > 0) {
            EmptyInfo empty = new EmptyInfo();
            this.deviceList.add(empty);
        }
        this.deviceList.addAll(deviceList);
        // Starts from the device count, then adds the groups that have terminals. Example: 3
        // devices and 2 groups with terminals give 5.
        itemNum = deviceList.size();
        for (DeviceGroupInfo deviceGroup : deviceGroupList) {
            if (deviceGroup.getTerminalCount() != 0) {
                itemNum += 1;
            }
        }
        chooseDeviceAdapter.setList(this.deviceList);

        onMessageEvent(new ShowChooseDeviceNumEvent());
    }


    @OnClick({R.id.tool_left, R.id.layout_search, R.id.layout_select_all, R.id.tv_select_num, R.id.tv_confirm_tag})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tool_left:
                onBackPressed();
                break;
            case R.id.layout_search:
                // Opens the search screen without a result request.
                openActivity(SearchChooseDeviceActivity.class);
                break;
            case R.id.layout_select_all:
                // Turning off clears the counter and both static maps. Turning on asks the
                // adapter to select everything and sets checkItemNum to itemNum.
                if (isAllCheck) {
                    chooseDeviceAdapter.setSelectAll(code, false);
                    checkbox.setImageResource(R.drawable.btn_check_n);
                    checkItemNum = 0;
                    checkedDeviceGroupList.clear();
                    checkedDeviceInfoList.clear();
                } else {
                    chooseDeviceAdapter.setSelectAll(code, true);
                    checkbox.setImageResource(R.drawable.btn_check_y);
                    checkItemNum = itemNum;
                }
                isAllCheck = !isAllCheck;
                EventBus.getDefault().post(new ShowChooseDeviceNumEvent());
                break;
            case R.id.tv_select_num:
                // Opens the list of current picks.
                openActivity(SelectedDeviceListActivity.class);
                break;
            case R.id.tv_confirm_tag:
                // Builds the same result bundle, and applies the same empty check, as the
                // ShowIndexEvent path.
                Bundle bundle = new Bundle();

                ArrayList<DeviceInfo> deviceInfos = new ArrayList<>();
                ArrayList<DeviceGroupInfo> deviceGroupInfos = new ArrayList<>();

                if (checkedDeviceInfoList.size() > 0) {
                    for (Map.Entry<String, DeviceInfo> entry : checkedDeviceInfoList.entrySet()) {
                        deviceInfos.add(entry.getValue());
                    }
                }

                if (checkedDeviceGroupList.size() > 0) {
                    for (Map.Entry<String, DeviceGroupInfo> entry : checkedDeviceGroupList.entrySet()) {
                        deviceGroupInfos.add(entry.getValue());
                    }
                }

                if (deviceInfos.size() == 0 && deviceGroupInfos.size() == 0) {
                    T.s(getString(R.string.str_please_select_a_broadcast_terminal));
                    return;
                }

                bundle.putParcelableArrayList("extra_data", deviceInfos);
                bundle.putParcelableArrayList("code", deviceGroupInfos);

                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
                break;
        }
    }

    /**
     * Presenter callback carrying the loaded groups and devices.
     */
    @Override
    public void deviceList(List<DeviceGroupInfo> deviceGroupList, List<DeviceInfo> deviceList) {
        upDeviceList(deviceGroupList, deviceList);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }
}
