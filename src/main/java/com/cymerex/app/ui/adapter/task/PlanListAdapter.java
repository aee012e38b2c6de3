/*
 * Renders task plans as item_plan_list rows with the name, a colored status, the task count, start
 * and end times, and an expandable action area. Taps on edit, copy, delete, start/stop and the
 * action area reach the host through the library's child-click listener. The more icon is handled
 * inside the row by flipping the item's showMore flag.
 */
package com.cymerex.app.ui.adapter.task;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.PlanInfo;

import java.util.List;

/**
 * 计划列表
 */
public class PlanListAdapter extends BaseQuickAdapter<PlanInfo, BaseViewHolder> implements LoadMoreModule {

    public PlanListAdapter(@Nullable List<PlanInfo> data) {
        super(R.layout.item_plan_list, data);
        addChildClickViewIds(R.id.tv_edit, R.id.tv_copy, R.id.tv_delete, R.id.tv_stop_plan, R.id.layout_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanInfo item) {
        helper.setText(R.id.tv_task_name, item.getTaskPlanName());
        // Status 1 shows working with a stop-plan button. Status 0 shows no progress, and any
        // other code, e.g. 2, shows expired; both of these get a start-plan button.
        if (item.getTaskPlanStatus() == 1) {
            helper.setText(R.id.tv_task_status, R.string.str_working);
            helper.setTextColor(R.id.tv_task_status, Color.parseColor("#0DCF42"));
            helper.setText(R.id.tv_stop_plan, R.string.str_stop_plan);
        } else if (item.getTaskPlanStatus() == 0) {
            helper.setText(R.id.tv_task_status, R.string.str_no_progress);
            helper.setTextColor(R.id.tv_task_status, Color.parseColor("#FFAD00"));
            helper.setText(R.id.tv_stop_plan, R.string.str_start_plan);
        } else {
            helper.setText(R.id.tv_task_status, R.string.str_expired);
            helper.setTextColor(R.id.tv_task_status, Color.parseColor("#999999"));
            helper.setText(R.id.tv_stop_plan, R.string.str_start_plan);
        }

        // The count is joined to a fixed suffix, so a count of 3 gives "3" followed by that
        // suffix.
        helper.setText(R.id.tv_task_num, item.getTaskCount() + "个任务");
        helper.setText(R.id.tv_start_time, item.getStartTime());
        helper.setText(R.id.tv_end_time, item.getEndTime());
        if(item.isShowMore()) {
            helper.getView(R.id.layout_more).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.layout_more).setVisibility(View.GONE);
        }
        // The listener is set again on each bind, so it toggles the item now shown in this holder.
        // It changes visibility directly, without a rebind, and the flag kept on the item restores
        // that state when the row is bound again.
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
