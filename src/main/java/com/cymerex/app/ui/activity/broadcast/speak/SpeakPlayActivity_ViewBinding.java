/*
 * Binds the views of SpeakPlayActivity from a root view, which by default is the window's decor
 * view. Three of the views (back, play, device count) also get click listeners that pass each
 * click to target.onViewClicked. unbind() undoes all of this in a single call: it clears the
 * activity's view fields and detaches those listeners. A second call to unbind() throws.
 */
package com.cymerex.app.ui.activity.broadcast.speak;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;
import com.cymerex.app.view.LineWaveVoiceView;
import com.warkiz.widget.IndicatorSeekBar;

public class SpeakPlayActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind(), which is how a repeated unbind is detected.
   */
  private SpeakPlayActivity target;

  /**
   * Kept only so unbind() can remove the click listener set on this view.
   */
  private View viewIvBack;

  private View viewIvPlay;

  private View viewTvDeviceNum;

  public SpeakPlayActivity_ViewBinding(SpeakPlayActivity target) {
    // Uses the decor view as the root so the ID lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public SpeakPlayActivity_ViewBinding(final SpeakPlayActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if the layout lacks this ID, so a renamed layout ID fails
    // at bind time rather than later with a null field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The Butter Knife debouncing listener drops repeated rapid taps before forwarding the click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.seekBarVolume = Utils.findRequiredViewAsType(source, R.id.seek_bar_volume, "field 'seekBarVolume'", IndicatorSeekBar.class);
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    viewIvPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lineWaveView = Utils.findRequiredViewAsType(source, R.id.line_wave_view, "field 'lineWaveView'", LineWaveVoiceView.class);
    view = Utils.findRequiredView(source, R.id.tv_device_num, "field 'tvDeviceNum' and method 'onViewClicked'");
    target.tvDeviceNum = Utils.castView(view, R.id.tv_device_num, "field 'tvDeviceNum'", TextView.class);
    viewTvDeviceNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSpeakStatus = Utils.findRequiredViewAsType(source, R.id.tv_speak_status, "field 'tvSpeakStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    SpeakPlayActivity target = this.target;
    // unbind() is single use: after the first call the target is null and any later call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.seekBarVolume = null;
    target.tvVolume = null;
    target.ivPlay = null;
    target.lineWaveView = null;
    target.tvDeviceNum = null;
    target.tvSpeakStatus = null;

    // Removing the listeners drops the anonymous listeners, which hold a reference to the
    // activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewTvDeviceNum.setOnClickListener(null);
    viewTvDeviceNum = null;
  }
}
