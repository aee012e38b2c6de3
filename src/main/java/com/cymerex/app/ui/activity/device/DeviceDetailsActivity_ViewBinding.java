/*
 * Connects DeviceDetailsActivity to its layout. The constructor looks up each required view under
 * a root view and stores it in the activity's fields. Clicks on the three clickable views all go
 * to the activity's single onViewClicked handler. unbind reverses this: it nulls the activity's
 * fields and detaches the listeners, and it may be called only once per binding. The clickable
 * views are also kept in this object's own fields, so unbind can still reach them after the
 * activity's references are cleared.
 */
package com.cymerex.app.ui.activity.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;
import com.cymerex.app.view.CircularProgressView;

public class DeviceDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets this to null and uses that null to detect a second call.
   */
  private DeviceDetailsActivity target;

  /**
   * These three view references exist only so unbind can remove their click listeners.
   */
  private View toolRightView;

  private View btnToNavView;

  /**
   * tool_left has no activity field, so this is the only reference to it.
   */
  private View toolLeftView;

  /**
   * Uses the window's decor view as the search root, so every id looked up below must be somewhere
   * in the activity's content hierarchy.
   */
  public DeviceDetailsActivity_ViewBinding(DeviceDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceDetailsActivity_ViewBinding(final DeviceDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is absent, and castView throws
    // if the view is not an ImageView. A layout mismatch therefore fails at bind time instead of
    // leaving a null field.
    view = Utils.findRequiredView(source, R.id.tool_right, "field 'toolRight' and method 'onViewClicked'");
    target.toolRight = Utils.castView(view, R.id.tool_right, "field 'toolRight'", ImageView.class);
    toolRightView = view;
    // The debouncing listener ignores taps that arrive before the previous click has been handled
    // on the main thread, so a quick double tap calls onViewClicked once. All three listeners
    // share that handler, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views are bound to fields without listeners.
    target.tvDeviceSignal = Utils.findRequiredViewAsType(source, R.id.tv_device_signal, "field 'tvDeviceSignal'", TextView.class);
    target.tvDeviceVolume = Utils.findRequiredViewAsType(source, R.id.tv_device_volume, "field 'tvDeviceVolume'", TextView.class);
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tv_device_status, "field 'tvDeviceStatus'", TextView.class);
    target.tvDeviceTemperature = Utils.findRequiredViewAsType(source, R.id.tv_device_temperature, "field 'tvDeviceTemperature'", TextView.class);
    target.circularProgressView = Utils.findRequiredViewAsType(source, R.id.circular_progress_view, "field 'circularProgressView'", CircularProgressView.class);
    target.tvDeviceTotalFlow = Utils.findRequiredViewAsType(source, R.id.tv_device_total_flow, "field 'tvDeviceTotalFlow'", TextView.class);
    target.tvDeviceRemainingFlow = Utils.findRequiredViewAsType(source, R.id.tv_device_remaining_flow, "field 'tvDeviceRemainingFlow'", TextView.class);
    target.tvDeviceVersion = Utils.findRequiredViewAsType(source, R.id.tv_device_version, "field 'tvDeviceVersion'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceSsid = Utils.findRequiredViewAsType(source, R.id.tv_device_ssid, "field 'tvDeviceSsid'", TextView.class);
    target.tvDeviceAreaGroup = Utils.findRequiredViewAsType(source, R.id.tv_device_area_group, "field 'tvDeviceAreaGroup'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvInstallTime = Utils.findRequiredViewAsType(source, R.id.tv_install_time, "field 'tvInstallTime'", TextView.class);
    target.tvDeviceRemark = Utils.findRequiredViewAsType(source, R.id.tv_device_remark, "field 'tvDeviceRemark'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvTitleDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_title_device_name, "field 'tvTitleDeviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_to_nav, "field 'btnToNav' and method 'onViewClicked'");
    target.btnToNav = Utils.castView(view, R.id.btn_to_nav, "field 'btnToNav'", Button.class);
    btnToNavView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tool_left gets a click listener but no field, so the activity can react to it only through
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.tool_left, "method 'onViewClicked'");
    toolLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceDetailsActivity target = this.target;
    // Reading and clearing target first makes a second unbind throw instead of running against a
    // stale activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolRight = null;
    target.tvDeviceSignal = null;
    target.tvDeviceVolume = null;
    target.tvDeviceStatus = null;
    target.tvDeviceTemperature = null;
    target.circularProgressView = null;
    target.tvDeviceTotalFlow = null;
    target.tvDeviceRemainingFlow = null;
    target.tvDeviceVersion = null;
    target.tvDeviceName = null;
    target.tvDeviceSsid = null;
    target.tvDeviceAreaGroup = null;
    target.tvTag = null;
    target.tvInstallTime = null;
    target.tvDeviceRemark = null;
    target.tvAddress = null;
    target.tvTitleDeviceName = null;
    target.btnToNav = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // it reachable.
    toolRightView.setOnClickListener(null);
    toolRightView = null;
    btnToNavView.setOnClickListener(null);
    btnToNavView = null;
    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
  }
}
