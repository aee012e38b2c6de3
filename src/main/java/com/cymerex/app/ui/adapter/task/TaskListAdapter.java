/*
 * Renders tasks as item_task_list rows with the name, a colored status, the schedule kind, start
 * and end times, and an expandable action area. Taps on edit, run/stop, delete and the action area
 * reach the host through child clicks. The more icon toggles the item's showMore flag in place.
 */
package com.cymerex.app.ui.adapter.task;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.TaskInfo;

import java.util.List;

/**
 * 任务列表
 */
public class TaskListAdapter extends BaseQuickAdapter<TaskInfo, BaseViewHolder> implements LoadMoreModule {

    public TaskListAdapter(@Nullable List<TaskInfo> data) {
        super(R.layout.item_task_list, data);
        addChildClickViewIds(R.id.tv_edit, R.id.tv_running, R.id.tv_delete, R.id.layout_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskInfo item) {
        helper.setText(R.id.tv_task_name, item.getTaskName());

        // Status 1 shows working with a stop-task button. Status 0 shows no progress and any other
        // code shows expired; both of these get a start-task button.
        if (item.getTaskStatus() == 1) {
            helper.setText(R.id.tv_task_status, R.string.str_working);
            helper.setTextColor(R.id.tv_task_status, Color.parseColor("#0DCF42"));
            helper.setText(R.id.tv_running, R.string.str_stop_task);
        } else if (item.getTaskStatus() == 0) {
            helper.setText(R.id.tv_task_status, R.string.str_no_progress);
            helper.setTextColor(R.id.tv_task_status, Color.parseColor("#FFAD00"));
            helper.setText(R.id.tv_running, R.string.str_start_task);
        } else {
            helper.setText(R.id.tv_task_status, R.string.str_expired);
            helper.setTextColor(R.id.tv_task_status, Color.parseColor("#999999"));
            helper.setText(R.id.tv_running, R.string.str_start_task);
        }
        // Type 1 is daily, 2 is weekly, and any other value, including 0, is one-time.
        if(item.getTaskType() == 1) {
            helper.setText(R.id.tv_task_type,R.string.str_daily_task);
        } else if(item.getTaskType() == 2) {
            helper.setText(R.id.tv_task_type,R.string.str_weekly_task);
        } else {
            helper.setText(R.id.tv_task_type,R.string.str_one_time_task);
        }
        helper.setText(R.id.tv_start_time, item.getStartTime());
        helper.setText(R.id.tv_end_time, item.getEndTime());
        // Visibility is set in both branches because rows are reused. Reading the flag from the
        // item keeps an expanded row expanded when it scrolls back into view.
        if(item.isShowMore()) {
            helper.getView(R.id.layout_more).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.layout_more).setVisibility(View.GONE);
        }
        // The listener is set again on each bind, so it captures this row's current item. It flips
        // the flag and changes visibility directly, without notifying the adapter.
        helper.getView(R.id.iv_more).setOnClickListener(view -> {
            item.setShowMore(!item.isShowMore());
            if(item.isShowMore()) {
                helper.getView(R.id.layout_more).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.layout_more).setVisibility(View.GONE);
            }
        });
    }
}
