/*
 * Shows a mixed list for picking devices: device groups as type 1, single devices as type 2 and an
 * empty placeholder as type 3, with page loading. The isDelete flag switches rows between select
 * mode, which shows check images and status text, and delete mode, which shows a delete icon.
 * Selection lives in two places: each item's checked flag, and the static maps
 * checkedDeviceInfoList and checkedDeviceGroupList on ChooseDeviceActivity, keyed by device id and
 * group code. setSelectAll and the add and remove helpers write to the maps, while convert reads
 * only the flags. searchContent must be set before a refresh for device names to show the
 * highlight.
 */
package com.cymerex.app.ui.adapter.choose;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.DeviceGroupInfo;
import com.cymerex.app.mvp.model.DeviceInfo;
import com.cymerex.app.mvp.model.EmptyInfo;
import com.cymerex.app.ui.activity.choose.ChooseDeviceActivity;

import java.util.List;

/**
 * 描述：设备adapter
 */
public class ChooseDeviceAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>
        implements LoadMoreModule {
    private Context context;
    /**
     * When true, rows render in delete mode: the delete icon is shown, and the check image and
     * status text are hidden.
     */
    private boolean isDelete = false;
    /**
     * Holds the last select-all state, which setSelectAll updates, so callers can read it back to
     * toggle.
     */
    private boolean isSelectAll = false;
    /**
     * Text to colour inside device names. An empty string means no highlight, and the value must
     * stay non-null because convert calls equals on it.
     */
    private String searchContent = "";

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    /**
     * Select-mode setup: the three item types map to their layouts, and taps on the row and on its
     * next control are reported as child clicks.
     */
    public ChooseDeviceAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        addItemType(1, R.layout.item_choose_device_group);
        addItemType(2, R.layout.item_choose_device_device);
        addItemType(3, R.layout.item_choose_device_empty);
        addChildClickViewIds(R.id.item_layout, R.id.layout_next);
    }

    /**
     * Like the constructor above, but taps on the delete icon are also reported, so the caller can
     * handle removals in delete mode.
     */
    public ChooseDeviceAdapter(Context context, List<MultiItemEntity> data, boolean isDelete) {
        super(data);
        this.context = context;
        this.isDelete = isDelete;
        addItemType(1, R.layout.item_choose_device_group);
        addItemType(2, R.layout.item_choose_device_device);
        addItemType(3, R.layout.item_choose_device_empty);
        addChildClickViewIds(R.id.item_layout, R.id.iv_delete, R.id.layout_next);
    }

    /**
     * Also takes an initial select-all state. This only sets the flag; no item is marked until
     * setSelectAll runs.
     */
    public ChooseDeviceAdapter(Context context, List<MultiItemEntity> data, boolean isSelectAll, boolean isDelete) {
        super(data);
        this.context = context;
        this.isSelectAll = isSelectAll;
        this.isDelete = isDelete;
        addItemType(1, R.layout.item_choose_device_group);
        addItemType(2, R.layout.item_choose_device_device);
        addItemType(3, R.layout.item_choose_device_empty);
        addChildClickViewIds(R.id.item_layout, R.id.iv_delete, R.id.layout_next);
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public boolean isDelete() {
        return isDelete;
    }

    /**
     * Only switches the flag. The list must be refreshed for rows to redraw in the new mode.
     */
    public void isDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Marks or clears every device and every non-empty group currently loaded, then redraws the
     * whole list. Items added later by paging are not touched. For example, with two devices and
     * one group holding 3 terminals, selecting all puts two entries in checkedDeviceInfoList and
     * one in checkedDeviceGroupList.
     */
    public void setSelectAll(String key, boolean selectAll) {
        isSelectAll = selectAll;
        List<MultiItemEntity> list = getData();
        for (MultiItemEntity multiItemEntity : list) {
            if (multiItemEntity.getItemType() == 2) {
                // The casts rely on type 2 items being DeviceInfo and type 1 items being
                // DeviceGroupInfo.
                DeviceInfo deviceInfo = (DeviceInfo) multiItemEntity;
                deviceInfo.setChecked(selectAll);
                if (selectAll) {
                    addChecked(key, deviceInfo.getDeviceId(), deviceInfo);
                } else {
                    removeChecked(key, deviceInfo.getDeviceId());
                }
            } else if (multiItemEntity.getItemType() == 1) {
                /**المجموعات**/
                DeviceGroupInfo deviceInfo = (DeviceGroupInfo) multiItemEntity;
                // A group with zero terminals is skipped on both select and clear, so its flag and
                // its map entry stay as they were.
                if (deviceInfo.getTerminalCount() == 0) {
                    continue;
                }
                deviceInfo.setChecked(selectAll);
                selectGroup(deviceInfo.getCode(), deviceInfo, selectAll);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The map key is always the group's own code. Putting the same group again replaces its entry.
     * The group's checked flag is not changed here; setSelectAll sets it before calling.
     */
    public void selectGroup(String key, DeviceGroupInfo deviceGroupInfo, boolean group) {
        if (group) {
            ChooseDeviceActivity.checkedDeviceGroupList.put(deviceGroupInfo.getCode(), deviceGroupInfo);
        } else {
            ChooseDeviceActivity.checkedDeviceGroupList.remove(deviceGroupInfo.getCode());
        }
    }


    /**
     * Removing an id that is not in the map has no effect. The item's checked flag is left for the
     * caller to clear.
     */
    public void removeChecked(String key, String deviceId) {
        ChooseDeviceActivity.checkedDeviceInfoList.remove(deviceId);
    }

    /**
     * Sets the item checked and stores it under info.getDeviceId(), replacing any earlier entry
     * with that id.
     */
    public void addChecked(String key, String deviceId, DeviceInfo info) {
        info.setChecked(true);
        ChooseDeviceActivity.checkedDeviceInfoList.put(info.getDeviceId(), info);
    }

    public void addGroupChecked(String key, Integer groupId, DeviceGroupInfo info) {
    }

    public void removeGroupChecked(String key, String deviceId) {
    }


    /**
     * Binds one row according to its view type. Each view property set in one branch is also set
     * in the other, so a reused holder shows nothing left over from an earlier row.
     */
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity multiItemEntity) {
        switch (helper.getItemViewType()) {
            case 1:/**分组**/
                DeviceGroupInfo deviceGroupInfo = (DeviceGroupInfo) multiItemEntity;
                ImageView chooseStatusView = helper.getView(R.id.checkbox);
                helper.setText(R.id.tv_name, deviceGroupInfo.getTerminalGroupName());
                ImageView deleteView = helper.getView(R.id.iv_delete);
                ImageView groupView = helper.getView(R.id.iv_group);
                // Delete mode shows only the delete icon. Select mode shows the group icon, a
                // status label in the primary colour and the check image.
                if (isDelete) {/* edit mode */
                    deleteView.setVisibility(View.VISIBLE);
                    groupView.setVisibility(View.GONE);
                    helper.getView(R.id.tv_status).setVisibility(View.GONE);
                    chooseStatusView.setVisibility(View.GONE);//选择框
                } else {
                    deleteView.setVisibility(View.GONE);
                    groupView.setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_status).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_status, HT.get().getApplication().getString(R.string.str_subordinate));
                    chooseStatusView.setVisibility(View.VISIBLE);//选择框
                    helper.setTextColor(R.id.tv_status, ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary));
                }
                if (deviceGroupInfo.isChecked()) {
                    chooseStatusView.setImageResource(R.drawable.btn_check_y);

                } else {
                    chooseStatusView.setImageResource(R.drawable.btn_check_n);

                }
                // Fills the count text by formatting the group's terminal count into a string
                // resource.
                helper.setText(R.id.tv_device_num, String.format(HT.get().getApplication().getString(R.string.str_format_device_num2), deviceGroupInfo.getTerminalCount()));
                // Groups with no terminals are dimmed to a quarter of full opacity. Every other
                // group is reset to full opacity, because holders are reused.
                if (deviceGroupInfo.getTerminalCount() == 0) {
                    helper.getView(R.id.tv_name).setAlpha(0.25f);
                    helper.getView(R.id.tv_status).setAlpha(0.25f);
                    helper.getView(R.id.iv_group).setAlpha(0.25f);
                } else {
                    helper.getView(R.id.tv_name).setAlpha(1.0f);
                    helper.getView(R.id.tv_status).setAlpha(1.0f);
                    helper.getView(R.id.iv_group).setAlpha(1.0f);
                }

                break;
            case 2:/**جهاز**/
                DeviceInfo deviceInfo = (DeviceInfo) multiItemEntity;
                ImageView checkBox = helper.getView(R.id.checkbox);
                // Falls back to the SSID when the device has no terminal name.
                String deviceName = deviceInfo.getTerminalName();
                if (deviceName == null) {
                    deviceName = deviceInfo.getSsid();
                }
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(deviceName);
                // Colours only the first case-sensitive match. For example, name Hall-2 with
                // search l-2 gives indexOf 3, so indices 3 to 6 are coloured, end exclusive.
                if (!searchContent.equals("") && deviceName.contains(searchContent)) {
                    int start = deviceName.indexOf(searchContent);
                    stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary)), start, start + searchContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//إضافة لون
                }
                helper.setText(R.id.tv_name, stringBuilder);

                ImageView deleteIcon = helper.getView(R.id.iv_delete);
                if (isDelete) {/* edit mode */
                    deleteIcon.setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_status).setVisibility(View.GONE); // وصف الحالة
                    checkBox.setVisibility(View.GONE);//选择框
                    helper.setTextColor(R.id.tv_status, Color.parseColor("#74B82C"));
                } else {
                    deleteIcon.setVisibility(View.GONE);
                    helper.getView(R.id.tv_status).setVisibility(View.VISIBLE); // وصف الحالة
                    // An offline status of 0 shows the offline label and colour; any other value
                    // shows online.
                    if (deviceInfo.getOffineStatus() == 0) {
                        helper.setText(R.id.tv_status, HT.get().getApplication().getString(R.string.str_offline));
                        helper.setTextColor(R.id.tv_status, ContextCompat.getColor(HT.get().getApplication(), R.color.color_offline));
                    } else {
                        helper.setText(R.id.tv_status, HT.get().getApplication().getString(R.string.str_online));
                        helper.setTextColor(R.id.tv_status, ContextCompat.getColor(HT.get().getApplication(), R.color.color_online));
                    }
                    checkBox.setVisibility(View.VISIBLE);//选择框
                }
                if (deviceInfo.isChecked()) {
                    checkBox.setImageResource(R.drawable.btn_check_y);

                } else {
                    checkBox.setImageResource(R.drawable.btn_check_n);

                }


                break;

            // Placeholder rows need no binding beyond their layout; the cast only asserts the item
            // type.
            case 3:/**空布局**/
                EmptyInfo emptyInfo = (EmptyInfo) multiItemEntity;
                break;

            default:
                break;
        }
    }

}
