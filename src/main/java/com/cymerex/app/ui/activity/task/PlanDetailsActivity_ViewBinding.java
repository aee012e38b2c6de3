/*
 * Butter Knife view binding for PlanDetailsActivity. It finds each required view by id in the
 * given root, casts it and stores it in the activity's field. It also routes taps on tool_left and
 * tool_right to onViewClicked through a debouncing listener. unbind reverses this by nulling the
 * fields and detaching the two listeners. It keeps the clicked views so their listeners can be
 * removed later.
 */
package com.cymerex.app.ui.activity.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class PlanDetailsActivity_ViewBinding implements Unbinder {
  private PlanDetailsActivity target;

  private View toolLeftView;

  private View toolRightView;

  public PlanDetailsActivity_ViewBinding(PlanDetailsActivity target) {
    // With no root given, the activity window's decor view is used, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public PlanDetailsActivity_ViewBinding(final PlanDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The descriptive string names the field and method that need this view, so it can be reported
    // if the view is missing.
    view = Utils.findRequiredView(source, R.id.tool_left, "field 'toolLeft' and method 'onViewClicked'");
    target.toolLeft = Utils.castView(view, R.id.tool_left, "field 'toolLeft'", ImageView.class);
    toolLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tool_right, "field 'toolRight' and method 'onViewClicked'");
    target.toolRight = Utils.castView(view, R.id.tool_right, "field 'toolRight'", ImageView.class);
    toolRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPlanName = Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'tvPlanName'", TextView.class);
    target.tvPlanTime = Utils.findRequiredViewAsType(source, R.id.tv_plan_time, "field 'tvPlanTime'", TextView.class);
    target.tvPlanFounder = Utils.findRequiredViewAsType(source, R.id.tv_plan_founder, "field 'tvPlanFounder'", TextView.class);
    target.tvPlanTaskNum = Utils.findRequiredViewAsType(source, R.id.tv_plan_task_num, "field 'tvPlanTaskNum'", TextView.class);
    target.rvTask = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'rvTask'", RecyclerView.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
  }

  /**
   * Can run only once: target is cleared first, so a second call hits the check below and throws.
   */
  @Override
  public void unbind() {
    PlanDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolLeft = null;
    target.toolTitle = null;
    target.toolRight = null;
    target.tvPlanName = null;
    target.tvPlanTime = null;
    target.tvPlanFounder = null;
    target.tvPlanTaskNum = null;
    target.rvTask = null;
    target.layoutRefresh = null;

    // Listeners are removed through the stored views because the activity's fields have already
    // been nulled.
    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
    toolRightView.setOnClickListener(null);
    toolRightView = null;
  }
}
