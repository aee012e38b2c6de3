/*
 * Connects ChoosePlanActivity's view fields to the views in its layout, and routes taps on
 * tool_left to onViewClicked through a debouncing listener. The one-argument constructor searches
 * the activity's decor view. unbind nulls every bound field and removes the click listener, and it
 * can succeed only once.
 */
package com.cymerex.app.ui.activity.choose;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class ChoosePlanActivity_ViewBinding implements Unbinder {
  private ChoosePlanActivity target;

  private View toolLeftView;

  /**
   * The window's decor view is the search root, so the activity's layout must already be set when
   * this runs.
   */
  public ChoosePlanActivity_ViewBinding(ChoosePlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChoosePlanActivity_ViewBinding(final ChoosePlanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string names the field and
    // the method in that error.
    view = Utils.findRequiredView(source, R.id.tool_left, "field 'toolLeft' and method 'onViewClicked'");
    target.toolLeft = Utils.castView(view, R.id.tool_left, "field 'toolLeft'", ImageView.class);
    // The view is kept so unbind can detach its click listener after the target's fields are
    // nulled.
    toolLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    target.toolRight = Utils.findRequiredViewAsType(source, R.id.tool_right, "field 'toolRight'", ImageView.class);
    target.rvPlan = Utils.findRequiredViewAsType(source, R.id.rv_plan, "field 'rvPlan'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ChoosePlanActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolLeft = null;
    target.toolTitle = null;
    target.toolRight = null;
    target.rvPlan = null;
    target.refreshLayout = null;

    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
  }
}
