/*
 * Shows mixed search results, plans and tasks, in item_plan_list rows and colors the first match
 * of the current search text in each name. The type field picks the icon, labels and copy action
 * for plan or task; the status field picks the colored status label and the start/stop wording.
 * Child-click ids reach the host, and iv_more toggles the item's showMore flag in place.
 */
package com.cymerex.app.ui.adapter.task;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.SearchTaskPlanInfo;

import java.util.List;

public class SearchTaskPlanAdapter extends BaseQuickAdapter<SearchTaskPlanInfo, BaseViewHolder> implements LoadMoreModule {

    /**
     * An empty value means no highlighting; convert compares against it with equals.
     */
    private String searchContent = "";

    public SearchTaskPlanAdapter(@Nullable List<SearchTaskPlanInfo> data) {
        super(R.layout.item_plan_list, data);
        addChildClickViewIds(R.id.tv_edit, R.id.tv_copy, R.id.tv_delete, R.id.tv_stop_plan, R.id.layout_more);
    }

    public String getSearchContent() {
        return searchContent;
    }

    /**
     * Setting the text does not rebind rows; each row shows the new highlight the next time it is
     * bound.
     */
    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchTaskPlanInfo item) {
        String name = item.getName();
        SpannableStringBuilder builder = new SpannableStringBuilder(name);
        // Only the first occurrence is colored, and the match is case-sensitive. For the name
        // "Morning plan" and the search "plan", indexOf gives 8 and the span covers 8 to 12. The
        // span is exclusive at both ends, so text inserted at its edges is not colored.
        if (!searchContent.equals("") && name.contains(searchContent)) {
            int start = name.indexOf(searchContent);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary)), start, start + searchContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tv_task_name, builder);
        // Status 1 is working, 0 is no progress, and any other code is expired, each with its own
        // fixed text color.
        if (item.getStatus() == 1) {
            helper.setText(R.id.tv_task_status, R.string.str_working);
            helper.setTextColor(R.id.tv_task_status, Color.parseColor("#0DCF42"));
        } else if (item.getStatus() == 0) {
            helper.setText(R.id.tv_task_status, R.string.str_no_progress);
            helper.setTextColor(R.id.tv_task_status, Color.parseColor("#FFAD00"));
        } else {
            helper.setText(R.id.tv_task_status, R.string.str_expired);
            helper.setTextColor(R.id.tv_task_status, Color.parseColor("#999999"));
        }

        // Type 1 is a plan and shows the task count and the copy action. Any other type is treated
        // as a task and shows its schedule kind instead: 1 daily, 2 weekly, otherwise one-time.
        if (item.getType() == 1) { //计划
            helper.setImageResource(R.id.iv_icon, R.drawable.icon_plan);
            helper.setText(R.id.tv_type, R.string.str_task_num);
            helper.setText(R.id.tv_task_num, item.getTaskCount() + HT.get().getApplication().getString(R.string.str_tasks));
            // Copy visibility is set in both branches, since a row reused from a task would
            // otherwise keep the task's hidden state when it shows a plan, and the reverse.
            helper.getView(R.id.tv_copy).setVisibility(View.VISIBLE);
            if (item.getStatus() == 1) {
                helper.setText(R.id.tv_stop_plan, R.string.str_stop_plan);
            } else {
                helper.setText(R.id.tv_stop_plan, R.string.str_start_plan);
            }
        } else {
            helper.setImageResource(R.id.iv_icon, R.drawable.icon_task);
            helper.setText(R.id.tv_type, R.string.str_task_type2);
            if (item.getTaskType() == 1) {
                helper.setText(R.id.tv_task_num, R.string.str_daily_task);
            } else if (item.getTaskType() == 2) {
                helper.setText(R.id.tv_task_num, R.string.str_weekly_task);
            } else {
                helper.setText(R.id.tv_task_num, R.string.str_one_time_task);
            }
            helper.getView(R.id.tv_copy).setVisibility(View.GONE);
            if (item.getStatus() == 1) {
                helper.setText(R.id.tv_stop_plan, R.string.str_stop_task);
            } else {
                helper.setText(R.id.tv_stop_plan, R.string.str_start_task);
            }
        }

        helper.setText(R.id.tv_start_time, item.getStartTime());
        helper.setText(R.id.tv_end_time, item.getEndTime());
        // The expanded state lives on the item, so it survives row reuse. The iv_more listener is
        // set per bind and updates visibility without notifying the adapter.
        if (item.isShowMore()) {
            helper.getView(R.id.layout_more).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.layout_more).setVisibility(View.GONE);
        }
        helper.getView(R.id.iv_more).setOnClickListener(view -> {
            item.setShowMore(!item.isShowMore());
            if (item.isShowMore()) {
                helper.getView(R.id.layout_more).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.layout_more).setVisibility(View.GONE);
            }
        });
    }
}
