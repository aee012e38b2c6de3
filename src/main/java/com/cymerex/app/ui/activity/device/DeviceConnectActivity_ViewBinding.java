/*
 * Connects DeviceConnectActivity to its layout: it looks up the four tab views by id into the
 * activity's fields and attaches click listeners to the two tab containers that call
 * onViewClicked. The one-argument constructor searches from the window's decor view. unbind undoes
 * all of this, and a second call throws because the target has already been cleared.
 */
package com.cymerex.app.ui.activity.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class DeviceConnectActivity_ViewBinding implements Unbinder {
  private DeviceConnectActivity target;

  /**
   * The two clickable containers are kept so unbind can detach their listeners later.
   */
  private View viewScanConnect;

  private View viewBluetoothConnect;

  public DeviceConnectActivity_ViewBinding(DeviceConnectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceConnectActivity_ViewBinding(final DeviceConnectActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type; the quoted text names the field
    // in that error.
    target.ivScanConnect = Utils.findRequiredViewAsType(source, R.id.iv_scan_connect, "field 'ivScanConnect'", ImageView.class);
    target.tvScan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tvScan'", TextView.class);
    target.ivBluetooth = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth, "field 'ivBluetooth'", ImageView.class);
    target.tvBluetooth = Utils.findRequiredViewAsType(source, R.id.tv_bluetooth, "field 'tvBluetooth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_scan_connect, "method 'onViewClicked'");
    viewScanConnect = view;
    // Butter Knife's debouncing listener ignores rapid repeat clicks, so a quick double tap
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bluetooth_connect, "method 'onViewClicked'");
    viewBluetoothConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceConnectActivity target = this.target;
    // Guards against a second unbind, since target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivScanConnect = null;
    target.tvScan = null;
    target.ivBluetooth = null;
    target.tvBluetooth = null;

    // Clearing the listeners drops the views' references back to the activity.
    viewScanConnect.setOnClickListener(null);
    viewScanConnect = null;
    viewBluetoothConnect.setOnClickListener(null);
    viewBluetoothConnect = null;
  }
}
