/*
 * Lists task plans by name with page loading. At most one row shows the selected mark: the plan
 * whose id matches the one given to setCheckPlan.
 */
package com.cymerex.app.ui.adapter.choose;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.PlanInfo;

import java.util.List;

/**
 * 描述：选择计划adapter
 */
public class ChoosePlanAdapter extends BaseQuickAdapter<PlanInfo, BaseViewHolder>
        implements LoadMoreModule {
    /**
     * Starts at -1, so no row is marked until setCheckPlan is called, unless a plan has id -1.
     */
    private int planId = -1;

    public ChoosePlanAdapter(List<PlanInfo> data) {
        super(R.layout.item_choose_plan, data);
    }

    /**
     * Only stores the id. Call a notify method afterwards so visible rows redraw the mark.
     */
    public void setCheckPlan(int id) {
        planId = id;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanInfo item) {

        helper.setText(R.id.tv_name, item.getTaskPlanName());
        if (item.getTaskPlanId() == planId) {
            helper.getView(R.id.iv_select_status).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_select_status).setVisibility(View.GONE);
        }
    }
}
