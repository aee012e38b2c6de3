/*
 * Connects a DeviceFragment to the views of an already inflated layout, and later disconnects
 * them, using ButterKnife's Unbinder pattern. The constructor looks up each view by resource id
 * under the source view, casts it to the type of the matching fragment field and stores it on the
 * fragment. Each clickable view gets a DebouncingOnClickListener that forwards to the fragment's
 * single onViewClicked handler, which receives every click with the clicked view as its argument.
 * Clickable views are also kept in this object's own fields so that unbind can remove their
 * listeners. unbind clears the fragment fields, then the listeners, and may run only once.
 */
package com.cymerex.app.ui.fragment.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.cymerex.app.R;
import com.cymerex.app.view.CircularProgressView;
import com.cymerex.app.view.MaxHeightRecyclerView;

public class DeviceFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; unbind sets it to null, which marks the bindings as cleared
   * and makes a second unbind throw.
   */
  private DeviceFragment target;

  /**
   * Clickable views kept only so unbind can remove their listeners. The last four (reset and
   * confirm for tag and device type) have no fragment field and are held only here.
   */
  private View tvLocationAreaView;
  private View layoutSearchDeviceView;
  private View ivSwitchDeviceAndMapView;
  private View tvManualInstallView;
  private View tvScanView;
  private View tvBluetoothView;
  private View tvDeviceLogView;
  private View tvTagNameView;
  private View tvDeviceTypeView;
  private View tvDeviceStatusView;
  private View viewMaskView;
  private View ivCloseView;
  private View tvEditView;
  private View tvTestView;
  private View tvUntieView;
  private View tvDetailsView;
  private View tvResetTagView;
  private View tvConfirmTagView;
  private View tvResetDeviceTypeView;
  private View tvConfirmDeviceTypeView;

  /**
   * source must be the inflated root that contains every id below. findRequiredView throws when an
   * id is missing, so a layout without one of these views fails here rather than later as a null
   * field.
   */
  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    // Reused for each clickable lookup so that one reference can be cast into the fragment field,
    // saved for unbind and given a listener.
    View view;
    // The description string appears only in the error message when the view is missing or the
    // cast fails.
    view = Utils.findRequiredView(source, R.id.tv_location_area, "field 'tvLocationArea' and method 'onViewClicked'");
    target.tvLocationArea = Utils.castView(view, R.id.tv_location_area, "field 'tvLocationArea'", TextView.class);
    tvLocationAreaView = view;
    // ButterKnife's debouncing listener drops a click that arrives before its posted reset has
    // run, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler receives only the clicked view, so it has to tell these bindings apart by
        // the view's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_search_device, "field 'layoutSearchDevice' and method 'onViewClicked'");
    target.layoutSearchDevice = Utils.castView(view, R.id.layout_search_device, "field 'layoutSearchDevice'", LinearLayout.class);
    layoutSearchDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_device_and_map, "field 'ivSwitchDeviceAndMap' and method 'onViewClicked'");
    target.ivSwitchDeviceAndMap = Utils.castView(view, R.id.iv_switch_device_and_map, "field 'ivSwitchDeviceAndMap'", ImageView.class);
    ivSwitchDeviceAndMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field name differs from the id here: tv_manual_install binds to tvConnectManually. When
    // editing the layout, search for the id, not the field.
    view = Utils.findRequiredView(source, R.id.tv_manual_install, "field 'tvConnectManually' and method 'onViewClicked'");
    target.tvConnectManually = Utils.castView(view, R.id.tv_manual_install, "field 'tvConnectManually'", TextView.class);
    tvManualInstallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan, "field 'tvScan' and method 'onViewClicked'");
    target.tvScan = Utils.castView(view, R.id.tv_scan, "field 'tvScan'", TextView.class);
    tvScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bluetooth, "field 'tvBluetooth' and method 'onViewClicked'");
    target.tvBluetooth = Utils.castView(view, R.id.tv_bluetooth, "field 'tvBluetooth'", TextView.class);
    tvBluetoothView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_log, "field 'tvDeviceLog' and method 'onViewClicked'");
    target.tvDeviceLog = Utils.castView(view, R.id.tv_device_log, "field 'tvDeviceLog'", TextView.class);
    tvDeviceLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Another name mismatch: the tv_tag_name id binds to the tvDeviceMark field, while the saved
    // view is named after the id.
    view = Utils.findRequiredView(source, R.id.tv_tag_name, "field 'tvDeviceMark' and method 'onViewClicked'");
    target.tvDeviceMark = Utils.castView(view, R.id.tv_tag_name, "field 'tvDeviceMark'", TextView.class);
    tvTagNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_type, "field 'tvDeviceType' and method 'onViewClicked'");
    target.tvDeviceType = Utils.castView(view, R.id.tv_device_type, "field 'tvDeviceType'", TextView.class);
    tvDeviceTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_status, "field 'tvDeviceStatus' and method 'onViewClicked'");
    target.tvDeviceStatus = Utils.castView(view, R.id.tv_device_status, "field 'tvDeviceStatus'", TextView.class);
    tvDeviceStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These views are bound without listeners. findRequiredViewAsType combines lookup and cast, so
    // a layout view of the wrong class throws here.
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
    // rvTagList, rvDeviceStatus and rvDeviceTypeList must be MaxHeightRecyclerView in the layout;
    // a plain RecyclerView with this id fails the cast to the subclass.
    target.rvTagList = Utils.findRequiredViewAsType(source, R.id.rv_tag_list, "field 'rvTagList'", MaxHeightRecyclerView.class);
    target.layoutTag = Utils.findRequiredViewAsType(source, R.id.layout_tag, "field 'layoutTag'", LinearLayout.class);
    target.rvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.rv_device_status, "field 'rvDeviceStatus'", MaxHeightRecyclerView.class);
    target.layoutDeviceStatus = Utils.findRequiredViewAsType(source, R.id.layout_device_status, "field 'layoutDeviceStatus'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // viewMask is stored as a plain View with no cast, so a view of any type with this id works;
    // it still forwards clicks like the others.
    view = Utils.findRequiredView(source, R.id.view_mask, "field 'viewMask' and method 'onViewClicked'");
    target.viewMask = view;
    viewMaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvDeviceTypeList = Utils.findRequiredViewAsType(source, R.id.rv_device_type_list, "field 'rvDeviceTypeList'", MaxHeightRecyclerView.class);
    target.layoutDeviceType = Utils.findRequiredViewAsType(source, R.id.layout_device_type, "field 'layoutDeviceType'", LinearLayout.class);
    // MapView comes from the Baidu map SDK; this binding only stores the reference.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The device signal, status, volume, temperature and flow views are display-only and get no
    // listener.
    target.tvDeviceSignal = Utils.findRequiredViewAsType(source, R.id.tv_device_signal, "field 'tvDeviceSignal'", TextView.class);
    target.tvDeviceOnlineStatus = Utils.findRequiredViewAsType(source, R.id.tv_device_online_status, "field 'tvDeviceOnlineStatus'", TextView.class);
    target.tvDeviceVolume = Utils.findRequiredViewAsType(source, R.id.tv_device_volume, "field 'tvDeviceVolume'", TextView.class);
    target.tvDeviceTemperature = Utils.findRequiredViewAsType(source, R.id.tv_device_temperature, "field 'tvDeviceTemperature'", TextView.class);
    target.circularProgressView = Utils.findRequiredViewAsType(source, R.id.circular_progress_view, "field 'circularProgressView'", CircularProgressView.class);
    target.tvDeviceTotalFlow = Utils.findRequiredViewAsType(source, R.id.tv_device_total_flow, "field 'tvDeviceTotalFlow'", TextView.class);
    target.tvDeviceRemainingFlow = Utils.findRequiredViewAsType(source, R.id.tv_device_remaining_flow, "field 'tvDeviceRemainingFlow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_test, "field 'tvTest' and method 'onViewClicked'");
    target.tvTest = Utils.castView(view, R.id.tv_test, "field 'tvTest'", TextView.class);
    tvTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_untie, "field 'tvUntie' and method 'onViewClicked'");
    target.tvUntie = Utils.castView(view, R.id.tv_untie, "field 'tvUntie'", TextView.class);
    tvUntieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_details, "field 'tvDetails' and method 'onViewClicked'");
    target.tvDetails = Utils.castView(view, R.id.tv_details, "field 'tvDetails'", TextView.class);
    tvDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutMapDeviceDetails = Utils.findRequiredViewAsType(source, R.id.layout_map_device_details, "field 'layoutMapDeviceDetails'", LinearLayout.class);
    target.layoutMap = Utils.findRequiredViewAsType(source, R.id.layout_map, "field 'layoutMap'", FrameLayout.class);
    // These four buttons are bound by method only. The fragment gets no field for them and can
    // reach them only through the view passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_reset_tag, "method 'onViewClicked'");
    tvResetTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_tag, "method 'onViewClicked'");
    tvConfirmTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_device_type, "method 'onViewClicked'");
    tvResetDeviceTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_device_type, "method 'onViewClicked'");
    tvConfirmDeviceTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Call this once, when the fragment's view is no longer used; a second call throws
   * IllegalStateException because target is already null.
   */
  @Override
  public void unbind() {
    // The local copy lets this.target be cleared before the fields; the null check relies on that
    // field to detect a repeat call.
    DeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references into the view tree. Fragment code must
    // not use these fields after unbind.
    target.tvLocationArea = null;
    target.layoutSearchDevice = null;
    target.ivSwitchDeviceAndMap = null;
    target.tvConnectManually = null;
    target.tvScan = null;
    target.tvBluetooth = null;
    target.tvDeviceLog = null;
    target.tvDeviceMark = null;
    target.tvDeviceType = null;
    target.tvDeviceStatus = null;
    target.rvDevice = null;
    target.rvTagList = null;
    target.layoutTag = null;
    target.rvDeviceStatus = null;
    target.layoutDeviceStatus = null;
    target.refreshLayout = null;
    target.viewMask = null;
    target.rvDeviceTypeList = null;
    target.layoutDeviceType = null;
    target.mapView = null;
    target.tvDeviceName = null;
    target.ivClose = null;
    target.tvDeviceSignal = null;
    target.tvDeviceOnlineStatus = null;
    target.tvDeviceVolume = null;
    target.tvDeviceTemperature = null;
    target.circularProgressView = null;
    target.tvDeviceTotalFlow = null;
    target.tvDeviceRemainingFlow = null;
    target.tvEdit = null;
    target.tvTest = null;
    target.tvUntie = null;
    target.tvDetails = null;
    target.layoutMapDeviceDetails = null;
    target.layoutMap = null;

    // Each kept view loses its listener, whose anonymous class holds the fragment, and then this
    // object drops its own reference.
    tvLocationAreaView.setOnClickListener(null);
    tvLocationAreaView = null;
    layoutSearchDeviceView.setOnClickListener(null);
    layoutSearchDeviceView = null;
    ivSwitchDeviceAndMapView.setOnClickListener(null);
    ivSwitchDeviceAndMapView = null;
    tvManualInstallView.setOnClickListener(null);
    tvManualInstallView = null;
    tvScanView.setOnClickListener(null);
    tvScanView = null;
    tvBluetoothView.setOnClickListener(null);
    tvBluetoothView = null;
    tvDeviceLogView.setOnClickListener(null);
    tvDeviceLogView = null;
    tvTagNameView.setOnClickListener(null);
    tvTagNameView = null;
    tvDeviceTypeView.setOnClickListener(null);
    tvDeviceTypeView = null;
    tvDeviceStatusView.setOnClickListener(null);
    tvDeviceStatusView = null;
    viewMaskView.setOnClickListener(null);
    viewMaskView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    tvTestView.setOnClickListener(null);
    tvTestView = null;
    tvUntieView.setOnClickListener(null);
    tvUntieView = null;
    tvDetailsView.setOnClickListener(null);
    tvDetailsView = null;
    // These last four have no fragment field to clear above, so removing the listener here is
    // their only cleanup.
    tvResetTagView.setOnClickListener(null);
    tvResetTagView = null;
    tvConfirmTagView.setOnClickListener(null);
    tvConfirmTagView = null;
    tvResetDeviceTypeView.setOnClickListener(null);
    tvResetDeviceTypeView = null;
    tvConfirmDeviceTypeView.setOnClickListener(null);
    tvConfirmDeviceTypeView = null;
  }
}
