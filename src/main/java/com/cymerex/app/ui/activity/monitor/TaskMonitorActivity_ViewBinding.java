/*
 * Binds the task list screen's title, list and pull-to-refresh views to the activity. The back
 * icon is looked up only to attach a debounced listener that calls the activity's no-argument
 * onViewClicked(). unbind() clears the fields and that listener, and throws if called twice.
 */
package com.cymerex.app.ui.activity.monitor;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class TaskMonitorActivity_ViewBinding implements Unbinder {
  private TaskMonitorActivity target;

  /**
   * The back icon has no field on the activity, so this reference is kept only so unbind() can
   * detach its listener.
   */
  private View viewToolLeft;

  public TaskMonitorActivity_ViewBinding(TaskMonitorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskMonitorActivity_ViewBinding(final TaskMonitorActivity target, View source) {
    this.target = target;

    View view;
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    target.rvTask = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'rvTask'", RecyclerView.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
    // A missing id throws here; clicks go to the no-argument handler, so the handler never learns
    // which view was tapped.
    view = Utils.findRequiredView(source, R.id.tool_left, "method 'onViewClicked'");
    viewToolLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TaskMonitorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolTitle = null;
    target.rvTask = null;
    target.layoutRefresh = null;

    viewToolLeft.setOnClickListener(null);
    viewToolLeft = null;
  }
}
