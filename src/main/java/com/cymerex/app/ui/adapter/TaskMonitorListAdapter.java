/*
 * Fills a load-more list of monitored tasks in which the row whose operation id matches the stored
 * operationId shows a stop-monitor label and a playing or paused status. Every other row hides the
 * status and shows start-monitor. setPlayPosition changes which row is marked and redraws the
 * whole list.
 */
package com.cymerex.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.TaskMonitorInfo;

import java.util.List;

public class TaskMonitorListAdapter extends BaseQuickAdapter<TaskMonitorInfo, BaseViewHolder> implements LoadMoreModule {

    /**
     * Starts non-null so convert can call equals on it directly; an item with a null operation id
     * never matches.
     */
    private String operationId = "";
    private boolean isPlay;

    public TaskMonitorListAdapter(List<TaskMonitorInfo> data) {
        super(R.layout.item_task_monitor, data);
        // Taps on these two child views go to the adapter's child-click listener, not its
        // item-click listener.
        addChildClickViewIds(R.id.tv_monitor, R.id.tv_stop_task);
    }

    public boolean isPlay() {
        return isPlay;
    }

    /**
     * Redraws every row, because the previously marked row has to be reset as well as the new one
     * marked.
     */
    public void setPlayPosition(String operationId, boolean isPlay) {
        this.operationId = operationId;
        this.isPlay = isPlay;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, TaskMonitorInfo item) {
        TextView taskStatus = holder.getView(R.id.tv_task_monitor_status);
        TextView tvMonitor = holder.getView(R.id.tv_monitor);
        if (operationId.equals(item.getOperationId())) {
            tvMonitor.setText(R.string.str_stop_monitor);
            if (isPlay) {
                taskStatus.setText(R.string.str_playing);
            } else {
                taskStatus.setText(R.string.str_pause);
            }
            taskStatus.setVisibility(View.VISIBLE);
        } else {
            taskStatus.setVisibility(View.GONE);
            tvMonitor.setText(R.string.str_start_monitor);
        }

        // Falls back to the play name when the task name is null.
        holder.setText(R.id.tv_task_name, item.getTaskName() == null ? item.getPlayName() : item.getTaskName());
        holder.setText(R.id.tv_task_type, item.getPlayName());
        holder.setText(R.id.tv_start_time, item.getStartTime());
    }
}
