/*
 * Shows one level of a device-group tree for picking broadcast terminals. Each page loads its rows
 * through the presenter, using the group code from the launching intent, and the results come back
 * in deviceList. Rows are groups, then a separator, then devices. A group row that has terminals
 * opens another instance of this screen one level deeper. Pages stay in step through EventBus: a
 * child posts its code and all-selected state so its parent can tick that group row, and a
 * breadcrumb tap or confirm closes the deeper pages. Selections and the breadcrumb list are static
 * collections on ChooseDeviceActivity, shared by every open page.
 */
package com.cymerex.app.ui.activity.choose;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChooseDeviceChildActivity extends BaseActivity implements ChooseDeviceContract.View {
    @BindView(R.id.checkbox)
    ImageView checkbox;
    @BindView(R.id.tv_confirm_tag)
    TextView tvConfirm;
    @BindView(R.id.layout_search)
    FrameLayout layoutSearch;
    @BindView(R.id.rv_title)
    RecyclerView rvTitle;
    @BindView(R.id.layout_select_all)
    LinearLayout layoutSelectAll;
    @BindView(R.id.tool_title)
    TextView toolTitle;

    @BindView(R.id.rv_device_group)
    RecyclerView rvDeviceGroup;

    @BindView(R.id.view_all_select)
    View viewAllSelect;

    @BindView(R.id.tv_select_num)
    TextView tvSelectNum;

    /**
     * Built at field initialisation with this activity as its view, so its results arrive through
     * the ChooseDeviceContract.View methods below.
     */
    private ChooseDevicePresenter presenter = new ChooseDevicePresenter(this);

    /**
     * Backs the adapter. itemType 1 rows are cast to DeviceGroupInfo and itemType 2 rows to
     * DeviceInfo, with an EmptyInfo separator between them. The same list object is handed back to
     * the adapter on every refresh.
     */
    private List<MultiItemEntity> deviceList = new ArrayList<>();
    private ChooseDeviceAdapter chooseDeviceAdapter;

    private String title;
    /**
     * Group code of this page. It is passed to the presenter to load rows, used as the key for
     * device selections in the adapter, and carried in UpAreaCheckStatusEvent so the parent page
     * can find its row.
     */
    private String code;
    private boolean isSelectAll;
    private ChooseDeviceIndexAdapter indexAdapter;
    /**
     * Depth of this page in the breadcrumb, read from the "index" extra; a ShowIndexEvent carrying
     * a smaller index finishes this page.
     */
    private int indexPage = 0;
    /**
     * Count of groups with terminals plus devices, excluding the separator row. The select-all box counts as
     * checked once checkItemNum reaches it.
     */
    private int itemNum = 0;
    /**
     * Checked groups and devices on this page. It is raised and lowered by toggles and events,
     * clamped at zero, and compared with itemNum to decide the select-all box.
     */
    private int checkItemNum = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pops the crumb this page pushed in initData. The size check stops an empty list from
        // throwing on remove(-1).
        if (ChooseDeviceActivity.indexList.size() > 0)
            ChooseDeviceActivity.indexList.remove(ChooseDeviceActivity.indexList.size() - 1);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        EventBus.getDefault().register(this);
        // setListener must run first because it creates chooseDeviceAdapter, and both upDeviceList
        // and the click handlers call into it.
        setListener();
        initData();
    }

    private void initData() {

        toolTitle.setText(R.string.str_select_device);

        layoutSelectAll.setVisibility(View.GONE);
        viewAllSelect.setVisibility(View.GONE);

        // Called directly rather than posted, so the count text is filled from the shared
        // selections as soon as the page opens.
        onMessageEvent(new ShowChooseDeviceNumEvent());

        Bundle extras = getIntent().getExtras();
        if (null != extras) {

            deviceList.clear();

            title = extras.getString("title");
            isSelectAll = extras.getBoolean("isAllSelect");
            indexPage = extras.getInt("index");
            code = extras.getString("code");
            // The rows arrive later through deviceList, which calls upDeviceList to rebuild them.
            presenter.getDeviceList(code);

        }

        // The box is drawn only after the extras are read, so it reflects the "isAllSelect" flag
        // the parent passed in.
        if (isSelectAll) {
            checkbox.setImageResource(R.drawable.btn_check_y);
        } else {
            checkbox.setImageResource(R.drawable.btn_check_n);
        }

        // Each page pushes one crumb here and onDestroy pops one, so the list length follows the
        // number of open pages.
        ChooseDeviceActivity.indexList.add(new IndexInfo(">" + title));


        indexAdapter = new ChooseDeviceIndexAdapter(ChooseDeviceActivity.indexList);
        rvTitle.setAdapter(indexAdapter);


        // A tap on crumb p closes every page whose indexPage is greater than p. For example,
        // tapping position 1 finishes pages at depth 2 and 3 and leaves depth 1 open.
        indexAdapter.setOnItemClickListener((adapter, view, position) -> EventBus.getDefault().post(new ShowIndexEvent(position)));
    }

    private void setListener() {
        chooseDeviceAdapter = new ChooseDeviceAdapter(this, deviceList, isSelectAll, false);
        rvDeviceGroup.setAdapter(chooseDeviceAdapter);

        chooseDeviceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Opens the next level. Only group rows (itemType 1) react; device rows ignore this
            // click.
            if (view.getId() == R.id.layout_next) {//下一级

                if (deviceList.get(position).getItemType() == 1) {

                    DeviceGroupInfo groupInfo = (DeviceGroupInfo) deviceList.get(position);

                    // Groups with zero terminals cannot be opened, and the toggle branch below
                    // skips them too, matching how itemNum leaves them out.
                    if (groupInfo.getTerminalCount() == 0) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("title", groupInfo.getTerminalGroupName());
                    bundle.putInt("index", indexPage + 1);
                    // The child starts all-selected when this group row is ticked, and its
                    // upDeviceList then ticks every row it loads.
                    bundle.putBoolean("isAllSelect", groupInfo.isChecked());
                    bundle.putString("code", groupInfo.getCode());
                    openActivity(ChooseDeviceChildActivity.class, bundle);
                }
            } else if (view.getId() == R.id.item_layout) {//选中

                if (deviceList.get(position).getItemType() == 1) {
                    DeviceGroupInfo groupInfo = (DeviceGroupInfo) deviceList.get(position);
                    if (groupInfo.getTerminalCount() == 0)
                        return;
                    if (!groupInfo.isChecked()) {
                        groupInfo.setChecked(true);

                        chooseDeviceAdapter.selectGroup(groupInfo.getCode(), groupInfo, true);

                        checkItemNum++;
                    } else {
                        groupInfo.setChecked(false);

                        chooseDeviceAdapter.selectGroup(groupInfo.getCode(), groupInfo, false);

                        checkItemNum--;
                    }
                } else if (deviceList.get(position).getItemType() == 2) {
                    DeviceInfo info = (DeviceInfo) deviceList.get(position);
                    if (!info.isChecked()) {
                        info.setChecked(true);
                        // Device selections are keyed by this page's code and the device id, so
                        // removeChecked below must use the same pair.
                        chooseDeviceAdapter.addChecked(code, info.getDeviceId(), info);

                        checkItemNum++;

                    } else {
                        info.setChecked(false);
                        chooseDeviceAdapter.removeChecked(code, info.getDeviceId());

                        checkItemNum--;
                    }
                }

                chooseDeviceAdapter.setList(deviceList);

                // Keeps the counter from going negative after more unticks than ticks were
                // counted.
                if (checkItemNum < 0) {
                    checkItemNum = 0;
                }

                // Example: with two groups that have terminals and one device, itemNum is 3.
                // Ticking the third item raises checkItemNum from 2 to 3, so the box turns on and
                // isSelectAll becomes true.
                if (checkItemNum >= itemNum) {
                    checkbox.setImageResource(R.drawable.btn_check_y);
                    isSelectAll = true;
                } else {
                    checkbox.setImageResource(R.drawable.btn_check_n);
                    isSelectAll = false;
                }

                // Re-applies every row's flag to the adapter after the single change above, so its
                // records match all rows, not only the one tapped.
                checkItemStatus();

                // Lets the parent page tick or untick the group row whose code is this page's
                // code.
                EventBus.getDefault().post(new UpAreaCheckStatusEvent(code, isSelectAll));

                EventBus.getDefault().post(new ShowChooseDeviceNumEvent());
            }
        });
    }

    /**
     * Walks all rows and pushes each checked flag into the adapter's group or device records.
     * Groups without terminals are skipped, as they are everywhere else on this page.
     */
    private void checkItemStatus() {
        for (MultiItemEntity item : deviceList) {
            if (item.getItemType() == 1) {
                DeviceGroupInfo info = (DeviceGroupInfo) item;
                if (info.getTerminalCount() == 0)
                    continue;
                if (info.isChecked()) {
                    chooseDeviceAdapter.selectGroup(info.getCode(), info, true);
                } else {
                    chooseDeviceAdapter.selectGroup(info.getCode(), info, false);
                }
            } else if (item.getItemType() == 2) {
                DeviceInfo entity = (DeviceInfo) item;
                if (entity.isChecked()) {
                    chooseDeviceAdapter.addChecked(code, entity.getDeviceId(), entity);
                } else {
                    chooseDeviceAdapter.removeChecked(code, entity.getDeviceId());
                }
            }
        }
    }


    /**
     * Handles a child page's report. The group row whose code matches is ticked or unticked, the
     * counter changes only when the state actually flips, and the new all-selected state is passed
     * further up. If no row matches, nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpAreaCheckStatusEvent event) {

        for (MultiItemEntity groupInfo : deviceList) {
            if (groupInfo.getItemType() != 1)
                continue;
            DeviceGroupInfo info = (DeviceGroupInfo) groupInfo;
            if (info.getCode().equals(event.code)) {
                if (event.isCheck) {
                    chooseDeviceAdapter.selectGroup(info.getCode(), info, true);
                    // The flag is read before setChecked at the end of this block, so the counter
                    // moves only on a real change. Moving setChecked earlier would stop the
                    // counter from changing.
                    if (!info.isChecked())
                        checkItemNum++;
                } else {
                    chooseDeviceAdapter.selectGroup(info.getCode(), info, false);
                    if (info.isChecked())
                        checkItemNum--;
                }

                info.setChecked(event.isCheck);

                if (checkItemNum < 0) {
                    checkItemNum = 0;
                }
                if (checkItemNum >= itemNum) {
                    checkbox.setImageResource(R.drawable.btn_check_y);
                    isSelectAll = true;

                    // Sticky and carrying this page's own code, so the parent above updates its
                    // row in turn. The event is also kept for subscribers that register later.
                    EventBus.getDefault().postSticky(new UpAreaCheckStatusEvent(code, true));
                } else {
                    checkbox.setImageResource(R.drawable.btn_check_n);
                    isSelectAll = false;

                    EventBus.getDefault().postSticky(new UpAreaCheckStatusEvent(code, false));
                }
                chooseDeviceAdapter.setList(deviceList);

                EventBus.getDefault().post(new ShowChooseDeviceNumEvent());

                // Stops after the first matching code.
                break;
            }
        }
    }

    /**
     * Finishes this page when a crumb above it is tapped, or when confirm posts -1, which is below
     * every page at depth 0 or more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowIndexEvent event) {
        if (indexPage > event.index) {
            finish();
        }
    }

    /**
     * Sticky, so the most recent SelectedEvent is also delivered at registration. Type 1 matches a
     * group by terminalGroupId and type 2 matches a device by terminalId, updating only the first
     * match; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(SelectedEvent event) {
        if (event.type == 1) {
            for (MultiItemEntity groupInfo : deviceList) {

                if (groupInfo.getItemType() == 1) {
                    DeviceGroupInfo info = (DeviceGroupInfo) groupInfo;
                    if (info.getTerminalGroupId() == event.id) {
                        info.setChecked(event.isSelect);
                        chooseDeviceAdapter.setList(deviceList);
                        break;
                    }
                }
            }
        } else if (event.type == 2) {
            for (MultiItemEntity groupInfo : deviceList) {

                if (groupInfo.getItemType() == 2) {
                    DeviceInfo info = (DeviceInfo) groupInfo;
                    if (info.getTerminalId() == event.id) {
                        info.setChecked(event.isSelect);
                        chooseDeviceAdapter.setList(deviceList);
                        break;
                    }

                }
            }
        }
    }

    private void selected(int id, boolean isSelect, List<DeviceGroupInfo> groupList) {
        for (DeviceGroupInfo groupInfo : groupList) {
            if (groupInfo.getTerminalGroupId() == id) {
                groupInfo.setChecked(isSelect);
                chooseDeviceAdapter.setList(deviceList);
                break;
            } else {
                if (groupInfo.getDeviceGroupList().size() > 0) {
                    selected(id, isSelect, groupInfo.getDeviceGroupList());
                }
            }
        }
    }

    private void selectedInSubgroups(int id, boolean isSelect, List<DeviceGroupInfo> groupList) {

        for (DeviceGroupInfo groupInfo : groupList) {

            for (DeviceInfo deviceInfo : groupInfo.getDeviceList()) {
                if (deviceInfo.getTerminalId() == id) {
                    deviceInfo.setChecked(isSelect);
                    chooseDeviceAdapter.setList(deviceList);
                    break;
                }
            }
            if (groupInfo.getDeviceGroupList().size() > 0) {
                selectedInSubgroups(id, isSelect, groupInfo.getDeviceGroupList());
            }
        }
    }

    /**
     * Chooses a format from the two shared selection sizes. For example, 2 groups and 0 devices
     * uses the area format with 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowChooseDeviceNumEvent event) {
        if (ChooseDeviceActivity.checkedDeviceGroupList.size() > 0 && ChooseDeviceActivity.checkedDeviceInfoList.size() > 0) {
            tvSelectNum.setText(String.format(getString(R.string.str_format_select_range), ChooseDeviceActivity.checkedDeviceGroupList.size(), ChooseDeviceActivity.checkedDeviceInfoList.size()));
        } else if (ChooseDeviceActivity.checkedDeviceGroupList.size() > 0) {
            tvSelectNum.setText(String.format(getString(R.string.str_format_select_area), ChooseDeviceActivity.checkedDeviceGroupList.size()));
        } else if (ChooseDeviceActivity.checkedDeviceInfoList.size() > 0) {
            tvSelectNum.setText(String.format(getString(R.string.str_format_select_device), ChooseDeviceActivity.checkedDeviceInfoList.size()));
        } else {
            tvSelectNum.setText(String.format(getString(R.string.str_format_select_device), ChooseDeviceActivity.checkedDeviceInfoList.size()));
        }
    }

    /**
     * Replaces the rows with a fresh result and resets itemNum. Groups whose terminalCount is 0
     * are kept as rows but are never ticked or counted.
     */
    private void upDeviceList(List<DeviceGroupInfo> groupInfo, List<DeviceInfo> deviceInfo) {

        deviceList.clear();

        int groupNum = 0;
        for (DeviceGroupInfo info : groupInfo) {
            if (info.getTerminalCount() != 0)
                groupNum++;
        }

        // When the parent passed all-selected, every countable row is ticked, whether or not it
        // appears in the shared selections.
        if (isSelectAll) {//全选
            for (DeviceGroupInfo info : groupInfo) {
                if (info.getTerminalCount() == 0)
                    continue;
                info.setChecked(true);
            }
            for (DeviceInfo info : deviceInfo) {
                info.setChecked(true);
            }
            // This count leaves out groups with no terminals, so it equals itemNum.
            checkItemNum = groupNum + deviceInfo.size();
        } else if (!isSelectAll) {
            for (DeviceGroupInfo info : groupInfo) {
                // Otherwise a row is ticked only if the shared maps hold it: groups by code (and
                // only if they have terminals), devices by device id.
                if (ChooseDeviceActivity.checkedDeviceGroupList.containsKey(info.getCode()) && info.getTerminalCount() != 0) {
                    info.setChecked(true);

                    checkItemNum++;
                }
            }
            for (DeviceInfo info : deviceInfo) {
                if (ChooseDeviceActivity.checkedDeviceInfoList.containsKey(info.getDeviceId())) {
                    info.setChecked(true);

                    checkItemNum++;
                }
            }
        }


        deviceList.addAll(groupInfo);

        // The separator is added only when there is at least one group, so a list of devices only
        // has no leading blank row.
        if (groupInfo.size() > 0)
            deviceList.add(new EmptyInfo());

        deviceList.addAll(deviceInfo);

        // Example: 3 groups (one empty) and 4 devices give groupNum 2 and itemNum 6, while
        // deviceList holds 3 + 1 + 4 = 8 rows.
        itemNum = groupNum + deviceInfo.size();
        chooseDeviceAdapter.setList(deviceList);
    }


    /**
     * One handler for all bound clicks, dispatched by view id.
     */
    @OnClick({R.id.tool_left, R.id.layout_search, R.id.layout_select_all, R.id.tv_confirm_tag, R.id.tv_select_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tool_left:
                finish();
                break;

            case R.id.tv_select_num:
                openActivity(SelectedDeviceListActivity.class);
                break;

            case R.id.layout_select_all:
                if (isSelectAll) {//取消全选
                    // The adapter applies the bulk change under this page's code, and the counter
                    // is then set straight to 0 or itemNum without recounting.
                    chooseDeviceAdapter.setSelectAll(code, false);
                    checkbox.setImageResource(R.drawable.btn_check_n);

                    checkItemNum = 0;
                } else {//全选
                    chooseDeviceAdapter.setSelectAll(code, true);
                    checkbox.setImageResource(R.drawable.btn_check_y);

                    checkItemNum = itemNum;
                }

                isSelectAll = !isSelectAll;

                // Sticky, like the event in the group handler, so the parent's row follows the
                // bulk change.
                EventBus.getDefault().postSticky(new UpAreaCheckStatusEvent(this.code, isSelectAll));

                EventBus.getDefault().post(new ShowChooseDeviceNumEvent());
                break;

            case R.id.layout_search:
                openActivity(SearchChooseDeviceActivity.class);
                break;

            case R.id.tv_confirm_tag:
                // Confirm requires at least one group or device in the shared selections.
                // Otherwise it posts -1, which closes every child page.
                if (ChooseDeviceActivity.checkedDeviceInfoList.size() == 0 && ChooseDeviceActivity.checkedDeviceGroupList.size() == 0) {
                    T.s(getString(R.string.str_please_select_a_broadcast_terminal));
                } else {
                    EventBus.getDefault().post(new ShowIndexEvent(-1));
                }
                break;
        }
    }

    /**
     * Presenter callback with the group and device rows loaded for code.
     */
    @Override
    public void deviceList(List<DeviceGroupInfo> groupInfoList, List<DeviceInfo> deviceInfoList) {
        upDeviceList(groupInfoList, deviceInfoList);
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_choose_device;
    }

}
