/*
 * Connects the views of MusicPlayActivity's layout to the activity's fields and sends clicks on
 * nine of them to its single onViewClicked method. The constructor looks up each view by id under
 * a root view, casts it to its field type and stores it in the activity. For each clickable view
 * it also keeps its own reference and installs a debouncing click listener. unbind undoes this
 * exactly once: it nulls the activity's fields and detaches every listener it installed, and a
 * second call throws.
 */
package com.cymerex.app.ui.activity.broadcast.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;
import com.warkiz.widget.IndicatorSeekBar;

public class MusicPlayActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; null here marks the bindings as already cleared.
   */
  private MusicPlayActivity target;

  /**
   * Click targets are also kept in this object's own fields, so unbind can still reach them to
   * remove listeners after the activity's fields are nulled.
   */
  private View ivBackView;

  private View ivCloseView;

  private View tvCloseView;

  private View ivPlayTypeView;

  private View ivPlayLastView;

  private View ivPlayView;

  private View ivPlayNextView;

  private View ivPlayListView;

  private View tvDeviceNumView;

  public MusicPlayActivity_ViewBinding(MusicPlayActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set before this runs, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public MusicPlayActivity_ViewBinding(final MusicPlayActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error raised when the id is missing. Every view here
    // is required, so a layout lacking any of these ids fails at bind time rather than later with
    // a null field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores a rapid repeat click. Every clickable view shares one
    // handler on the activity, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views get no listener and no field of their own here, so unbind only has to
    // null the activity's reference to them.
    target.ivPlayAnim = Utils.findRequiredViewAsType(source, R.id.iv_play_anim, "field 'ivPlayAnim'", ImageView.class);
    target.seekBarVolume = Utils.findRequiredViewAsType(source, R.id.seek_bar_volume, "field 'seekBarVolume'", IndicatorSeekBar.class);
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_type, "field 'ivPlayType' and method 'onViewClicked'");
    target.ivPlayType = Utils.castView(view, R.id.iv_play_type, "field 'ivPlayType'", ImageView.class);
    ivPlayTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_last, "field 'ivPlayLast' and method 'onViewClicked'");
    target.ivPlayLast = Utils.castView(view, R.id.iv_play_last, "field 'ivPlayLast'", ImageView.class);
    ivPlayLastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_next, "field 'ivPlayNext' and method 'onViewClicked'");
    target.ivPlayNext = Utils.castView(view, R.id.iv_play_next, "field 'ivPlayNext'", ImageView.class);
    ivPlayNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_list, "field 'ivPlayList' and method 'onViewClicked'");
    target.ivPlayList = Utils.castView(view, R.id.iv_play_list, "field 'ivPlayList'", ImageView.class);
    ivPlayListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The device count text is clickable as well, and it reaches the same handler as the buttons.
    view = Utils.findRequiredView(source, R.id.tv_device_num, "field 'tvDeviceNum' and method 'onViewClicked'");
    target.tvDeviceNum = Utils.castView(view, R.id.tv_device_num, "field 'tvDeviceNum'", TextView.class);
    tvDeviceNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'tvMusicName'", TextView.class);
  }

  @Override
  public void unbind() {
    MusicPlayActivity target = this.target;
    // Guards against a second unbind: target is cleared just below, so any later call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivClose = null;
    target.tvClose = null;
    target.ivPlayAnim = null;
    target.seekBarVolume = null;
    target.tvVolume = null;
    target.ivPlayType = null;
    target.ivPlayLast = null;
    target.ivPlay = null;
    target.ivPlayNext = null;
    target.ivPlayList = null;
    target.tvDeviceNum = null;
    target.tvMusicName = null;

    // Listeners are removed before the references are dropped, so these views stop calling into an
    // activity whose fields are now null.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
    ivPlayTypeView.setOnClickListener(null);
    ivPlayTypeView = null;
    ivPlayLastView.setOnClickListener(null);
    ivPlayLastView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivPlayNextView.setOnClickListener(null);
    ivPlayNextView = null;
    ivPlayListView.setOnClickListener(null);
    ivPlayListView = null;
    tvDeviceNumView.setOnClickListener(null);
    tvDeviceNumView = null;
  }
}
