/*
 * Binds a DeviceInstallActivity's views and click handling in one pass, and releases them again on
 * unbind. The constructor looks up twelve views by id and writes them straight into the activity's
 * fields. It then wires eight clickable views to the activity's single onViewClicked method
 * through debouncing listeners, and keeps each clicked view in its own field. unbind reverses both
 * steps and can run only once, because it clears the target reference that it checks first.
 */
package com.cymerex.app.ui.activity.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;
import com.warkiz.widget.IndicatorSeekBar;

public class DeviceInstallActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, and that null state is what
   * marks the bindings as already cleared.
   */
  private DeviceInstallActivity target;

  /**
   * Each of these view fields exists only so unbind can detach the listener it installed. The
   * activity itself never receives these clickable views as fields.
   */
  private View toolLeftClick;

  private View layoutDeviceTypeClick;

  private View layoutDeviceSnClick;

  private View layoutDeviceNameClick;

  private View layoutAreaClick;

  private View layoutTagClick;

  private View layoutAddressClick;

  private View btnNextClick;

  /**
   * Uses the window's decor view as the search root, so every id below is looked up across the
   * whole activity layout. The content view must already be set, or the required lookups fail.
   */
  public DeviceInstallActivity_ViewBinding(DeviceInstallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for each id. findRequiredView and findRequiredViewAsType throw an
   * IllegalStateException naming the quoted field or method when an id is missing. The AsType
   * variant also fails when the view has a different type.
   */
  public DeviceInstallActivity_ViewBinding(final DeviceInstallActivity target, View source) {
    this.target = target;

    // Reused scratch variable: each click view is looked up into it, saved in its own field, then
    // given a listener.
    View view;
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tvDeviceType'", TextView.class);
    target.tvDeviceSn = Utils.findRequiredViewAsType(source, R.id.tv_device_sn, "field 'tvDeviceSn'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceVolume = Utils.findRequiredViewAsType(source, R.id.tv_device_volume, "field 'tvDeviceVolume'", TextView.class);
    target.seekBarVolume = Utils.findRequiredViewAsType(source, R.id.seek_bar_volume, "field 'seekBarVolume'", IndicatorSeekBar.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", AppCompatEditText.class);
    target.tvRemarkTextLength = Utils.findRequiredViewAsType(source, R.id.tv_remark_text_length, "field 'tvRemarkTextLength'", TextView.class);
    target.ivDeviceSn = Utils.findRequiredViewAsType(source, R.id.iv_device_sn, "field 'ivDeviceSn'", ImageView.class);
    // All eight click targets route to the same onViewClicked, which has to tell them apart by the
    // clicked view's id.
    view = Utils.findRequiredView(source, R.id.tool_left, "method 'onViewClicked'");
    toolLeftClick = view;
    // The debouncing listener drops further clicks until the current one has been handled on the
    // main thread, so a quick double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_device_type, "method 'onViewClicked'");
    layoutDeviceTypeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_device_sn, "method 'onViewClicked'");
    layoutDeviceSnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_device_name, "method 'onViewClicked'");
    layoutDeviceNameClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_area, "method 'onViewClicked'");
    layoutAreaClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_tag, "method 'onViewClicked'");
    layoutTagClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_address, "method 'onViewClicked'");
    layoutAddressClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
    btnNextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field. This way the nulling below still
    // reaches the activity while this binding already reads as cleared.
    DeviceInstallActivity target = this.target;
    // Guards against a second unbind: calling it twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the view tree be released even if the activity
    // object lives on. Any later access to these fields from the activity gets null.
    target.toolTitle = null;
    target.tvDeviceType = null;
    target.tvDeviceSn = null;
    target.tvDeviceName = null;
    target.tvDeviceVolume = null;
    target.seekBarVolume = null;
    target.tvArea = null;
    target.tvTag = null;
    target.tvAddress = null;
    target.etRemark = null;
    target.tvRemarkTextLength = null;
    target.ivDeviceSn = null;

    // Listeners are removed before the fields are dropped, so the views no longer hold the
    // anonymous listeners that reference the activity.
    toolLeftClick.setOnClickListener(null);
    toolLeftClick = null;
    layoutDeviceTypeClick.setOnClickListener(null);
    layoutDeviceTypeClick = null;
    layoutDeviceSnClick.setOnClickListener(null);
    layoutDeviceSnClick = null;
    layoutDeviceNameClick.setOnClickListener(null);
    layoutDeviceNameClick = null;
    layoutAreaClick.setOnClickListener(null);
    layoutAreaClick = null;
    layoutTagClick.setOnClickListener(null);
    layoutTagClick = null;
    layoutAddressClick.setOnClickListener(null);
    layoutAddressClick = null;
    btnNextClick.setOnClickListener(null);
    btnNextClick = null;
  }
}
