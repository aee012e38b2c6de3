/*
 * Wires SelectedDeviceListActivity's annotated fields and click handler to views under a root
 * view, and undoes that wiring on unbind. The constructor looks up the required views and routes
 * clicks on tool_right_text and tool_left to onViewClicked through debouncing listeners. unbind
 * may run only once.
 */
package com.cymerex.app.ui.activity.choose;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class SelectedDeviceListActivity_ViewBinding implements Unbinder {
  private SelectedDeviceListActivity target;

  /**
   * These views are kept here so unbind can detach their listeners. tool_left has no matching
   * field in the activity.
   */
  private View toolRightTextView;

  private View toolLeftView;

  public SelectedDeviceListActivity_ViewBinding(SelectedDeviceListActivity target) {
    // Uses the window's decor view as the lookup root for the whole activity.
    this(target, target.getWindow().getDecorView());
  }

  public SelectedDeviceListActivity_ViewBinding(final SelectedDeviceListActivity target,
      View source) {
    this.target = target;

    View view;
    target.rvDeviceGroup = Utils.findRequiredViewAsType(source, R.id.rv_device_group, "field 'rvDeviceGroup'", RecyclerView.class);
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tool_right_text, "field 'toolRightText' and method 'onViewClicked'");
    target.toolRightText = Utils.castView(view, R.id.tool_right_text, "field 'toolRightText'", TextView.class);
    toolRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_left, "method 'onViewClicked'");
    toolLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectedDeviceListActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDeviceGroup = null;
    target.toolTitle = null;
    target.toolRightText = null;

    toolRightTextView.setOnClickListener(null);
    toolRightTextView = null;
    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
  }
}
