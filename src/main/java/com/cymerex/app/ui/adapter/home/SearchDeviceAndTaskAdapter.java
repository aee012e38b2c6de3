/*
 * Shows mixed search results in one list, binding devices with the device row layout as view type
 * 1 and tasks with the task row layout as view type 2. Both kinds are read from the same record
 * type. Each kind has the search text colored in its name and an expandable action panel whose
 * open state lives on the record. Button taps reach the host through the library's child-click
 * listener for the registered ids, which cover the buttons of both layouts.
 */
package com.cymerex.app.ui.adapter.home;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.DeviceOrTaskInfo;

import java.util.List;

public class SearchDeviceAndTaskAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> implements LoadMoreModule {

    /**
     * Text to color in device and task names; empty means no highlighting. Setting it does not
     * rebind rows, so the list must be refreshed to apply it.
     */
    private String searchContent = "";

    public SearchDeviceAndTaskAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
        // These numbers must match the item types the records report, because the library picks
        // the layout by that type and convert switches on the same values.
        addItemType(1, R.layout.item_device_list);
        addItemType(2, R.layout.item_task_list);
        addChildClickViewIds(R.id.tv_edit,R.id.tv_delete,R.id.tv_running,R.id.tv_test,R.id.tv_untie,R.id.tv_reboot,R.id.tv_stop);
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity multiItemEntity) {

        // Every item is cast to DeviceOrTaskInfo, so the list may only hold records of that type,
        // whichever view type they report.
        DeviceOrTaskInfo item = (DeviceOrTaskInfo) multiItemEntity;
        switch (holder.getItemViewType()) {
            case 1:
                // Unlike the device list screen, only the name is highlighted here: the number is
                // shown plain, and the play type does not override the online or offline status.
                String terminalName = item.getTerminalName();
                if (terminalName == null) {
                    terminalName = item.getSsid();
                }
                SpannableStringBuilder style = new SpannableStringBuilder(terminalName);
                // Case-sensitive, first occurrence only: searching "ab" in "xabab" gives start 1
                // and colors indices 1 to 3.
                if (!searchContent.equals("") && terminalName.contains(searchContent)
                ) {
                    int start = terminalName.indexOf(searchContent);
                    style.setSpan(
                            new ForegroundColorSpan(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary)),
                            start,
                            start + searchContent.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.setText(R.id.tv_device_name, style);
                holder.setText(R.id.tv_device_type, item.getTerminalTypeName());
                holder.setText(R.id.tv_device_no, item.getSsid());
                if(item.getOffineStatus() == 0){
                    holder.setText(R.id.tv_device_status,HT.get().getApplication().getString(R.string.str_offline));
                    holder.setTextColor(R.id.tv_device_status, ContextCompat.getColor(HT.get().getApplication(),R.color.color_offline));
                }else {
                    holder.setText(R.id.tv_device_status,HT.get().getApplication().getString(R.string.str_online));
                    holder.setTextColor(R.id.tv_device_status, ContextCompat.getColor(HT.get().getApplication(),R.color.color_online));
                }
                if (item.isShowMore()) {
                    holder.getView(R.id.layout_more).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.layout_more).setVisibility(View.GONE);
                }
                // Replacing the listener on each bind stops a recycled holder from toggling the
                // record it showed before, and the record keeps the new state for later binds.
                holder.getView(R.id.iv_more).setOnClickListener(view -> {
                    item.setShowMore(!item.isShowMore());
                    if (item.isShowMore()) {
                        holder.getView(R.id.layout_more).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.layout_more).setVisibility(View.GONE);
                    }
                });
                break;
            case 2:
                String taskName = item.getName();
                SpannableStringBuilder style2 = new SpannableStringBuilder(taskName);
                if (!searchContent.equals("") && taskName.contains(searchContent)
                ) {
                    int start = taskName.indexOf(searchContent);
                    style2.setSpan(
                            new ForegroundColorSpan(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary)),
                            start,
                            start + searchContent.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.setText(R.id.tv_task_name, style2);

                // Status 1 shows the working label and offers the stop action. Status 0 shows the
                // no-progress label and offers start. Any other value is treated as expired, which
                // also offers start.
                if (item.getStatus() == 1) {
                    holder.setText(R.id.tv_task_status, R.string.str_working);
                    holder.setTextColor(R.id.tv_task_status, Color.parseColor("#0DCF42"));
                    holder.setText(R.id.tv_running,R.string.str_stop_task);
                } else if(item.getStatus() == 0){
                    holder.setText(R.id.tv_task_status, R.string.str_no_progress);
                    holder.setTextColor(R.id.tv_task_status, Color.parseColor("#FFAD00"));
                    holder.setText(R.id.tv_running,R.string.str_start_task);
                }else {
                    holder.setText(R.id.tv_task_status,R.string.str_expired);
                    holder.setTextColor(R.id.tv_task_status, Color.parseColor("#999999"));
                    holder.setText(R.id.tv_running,R.string.str_start_task);
                }
                // Task type 1 is daily and 2 is weekly; every other value, including unknown ones,
                // falls back to the one-time label.
                if (item.getTaskType() == 1) {
                    holder.setText(R.id.tv_task_type, R.string.str_daily_task);
                } else if (item.getTaskType() == 2) {
                    holder.setText(R.id.tv_task_type, R.string.str_weekly_task);
                } else {
                    holder.setText(R.id.tv_task_type, R.string.str_one_time_task);
                }

                // Start and end times are shown exactly as the record provides them, with no
                // formatting.
                holder.setText(R.id.tv_start_time, item.getStartTime());
                holder.setText(R.id.tv_end_time, item.getEndTime());

                if (item.isShowMore()) {
                    holder.getView(R.id.layout_more).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.layout_more).setVisibility(View.GONE);
                }
                // The same panel toggle as for devices, kept on the record so the expanded state
                // survives scrolling.
                holder.getView(R.id.iv_more).setOnClickListener(view -> {
                    item.setShowMore(!item.isShowMore());
                    if (item.isShowMore()) {
                        holder.getView(R.id.layout_more).setVisibility(View.VISIBLE);
                    } else {
                        holder.getView(R.id.layout_more).setVisibility(View.GONE);
                    }
                });
                break;
        }


    }
}
