/*
 * Connects DeviceLogActivity's annotated fields and its click handler to the layout. The
 * constructor looks up each required view under the source view and stores it in the activity's
 * field. It also gives the four clickable views a debouncing listener that forwards to
 * onViewClicked. It keeps those views in its own fields so that unbind can later detach the
 * listeners and null every reference, and unbind may run only once.
 */
package com.cymerex.app.ui.activity.device;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class DeviceLogActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks a binding that has already been released.
   */
  private DeviceLogActivity target;

  private View view7f080385;

  private View view7f0803b3;

  private View view7f0803d3;

  private View view7f080342;

  @UiThread
  public DeviceLogActivity_ViewBinding(DeviceLogActivity target) {
    // Uses the activity's window decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceLogActivity_ViewBinding(final DeviceLogActivity target, View source) {
    this.target = target;

    View view;
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    // tv_date is both a bound field and a click source, so it is found once, cast to TextView and
    // then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    view7f080385 = view;
    // Clicks pass through DebouncingOnClickListener before reaching onViewClicked, which switches
    // on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvDeviceLog = Utils.findRequiredViewAsType(source, R.id.rv_device_log, "field 'rvDeviceLog'", RecyclerView.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
    // tool_left, tv_last_day and tv_next_day are click sources only and have no field in the
    // activity.
    view = Utils.findRequiredView(source, R.id.tool_left, "method 'onViewClicked'");
    view7f080342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_last_day, "method 'onViewClicked'");
    view7f0803b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next_day, "method 'onViewClicked'");
    view7f0803d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceLogActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, layoutRefresh in the activity is null, which its null checks in showLogList and
    // disProgress guard against.
    target.toolTitle = null;
    target.tvDate = null;
    target.rvDeviceLog = null;
    target.layoutRefresh = null;

    // Detaches each listener so these views no longer call into the activity.
    view7f080385.setOnClickListener(null);
    view7f080385 = null;
    view7f080342.setOnClickListener(null);
    view7f080342 = null;
    view7f0803b3.setOnClickListener(null);
    view7f0803b3 = null;
    view7f0803d3.setOnClickListener(null);
    view7f0803d3 = null;
  }
}
