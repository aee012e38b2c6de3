/*
 * Connects DeviceTestActivity to its layout: each annotated view is looked up by id and stored in
 * the activity's fields, and the speak icon and toolbar back button are wired to onViewClicked.
 * unbind reverses this by clearing the fields and listeners, and it may be called only once.
 */
package com.cymerex.app.ui.activity.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;
import com.cymerex.app.view.LineWaveVoiceView;
import com.warkiz.widget.IndicatorSeekBar;

public class DeviceTestActivity_ViewBinding implements Unbinder {
  private DeviceTestActivity target;

  private View viewIvSpeak;

  private View viewToolLeft;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public DeviceTestActivity_ViewBinding(DeviceTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceTestActivity_ViewBinding(final DeviceTestActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so a missing id or a wrong view type fails here instead of leaving
    // a null field.
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvDeviceSn = Utils.findRequiredViewAsType(source, R.id.tv_device_sn, "field 'tvDeviceSn'", TextView.class);
    target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tvDeviceType'", TextView.class);
    target.tvDeviceStatus = Utils.findRequiredViewAsType(source, R.id.tv_device_status, "field 'tvDeviceStatus'", TextView.class);
    target.tvDeviceAddress = Utils.findRequiredViewAsType(source, R.id.tv_device_address, "field 'tvDeviceAddress'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", IndicatorSeekBar.class);
    target.voiceView = Utils.findRequiredViewAsType(source, R.id.voice_view, "field 'voiceView'", LineWaveVoiceView.class);
    // The speak icon is both stored and given a click handler, and the view is kept so unbind can
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.iv_speak, "field 'ivSpeak' and method 'onViewClicked'");
    target.ivSpeak = Utils.castView(view, R.id.iv_speak, "field 'ivSpeak'", ImageView.class);
    viewIvSpeak = view;
    // DebouncingOnClickListener ignores a second click delivered in the same frame as the first,
    // so a fast double tap does not toggle speaking twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSpeak = Utils.findRequiredViewAsType(source, R.id.tv_speak, "field 'tvSpeak'", TextView.class);
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    // The back button is only wired to the handler, not stored in a field.
    view = Utils.findRequiredView(source, R.id.tool_left, "method 'onViewClicked'");
    viewToolLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceTestActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.tvDeviceSn = null;
    target.tvDeviceType = null;
    target.tvDeviceStatus = null;
    target.tvDeviceAddress = null;
    target.seekBar = null;
    target.voiceView = null;
    target.ivSpeak = null;
    target.tvSpeak = null;
    target.toolTitle = null;

    viewIvSpeak.setOnClickListener(null);
    viewIvSpeak = null;
    viewToolLeft.setOnClickListener(null);
    viewToolLeft = null;
  }
}
