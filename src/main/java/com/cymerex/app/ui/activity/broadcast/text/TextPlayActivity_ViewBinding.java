/*
 * Connects TextPlayActivity to its layout. The constructor looks up each required view by id and
 * stores it in the activity's field. For seven clickable views it also installs a debouncing
 * listener that forwards the click to the activity's single onViewClicked handler. Those clickable
 * views are kept in this object's own fields so unbind can detach their listeners later. The
 * constructor must run before the activity touches its view fields, and unbind may be called only
 * once; a second call throws.
 */
package com.cymerex.app.ui.activity.broadcast.text;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;
import com.warkiz.widget.IndicatorSeekBar;

public class TextPlayActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets this to null, which is how a repeated
   * unbind is detected.
   */
  private TextPlayActivity target;

  /**
   * The clickable views are held here only so unbind can remove their listeners. tvCloseView has
   * no matching field in the activity.
   */
  private View ivBackView;

  private View ivCloseView;

  private View ivPlayView;

  private View layoutPlayNumView;

  private View tvDeviceNumView;

  private View tvAudioPersonView;

  private View tvCloseView;

  @UiThread
  public TextPlayActivity_ViewBinding(TextPlayActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextPlayActivity_ViewBinding(final TextPlayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source. The description string names the
    // field and the method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Every listener calls the same onViewClicked, so the activity tells the sources apart by
    // clickedView's id. The debouncing base class suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views with no click handler are looked up and cast in one step.
    target.ivPlayAnim = Utils.findRequiredViewAsType(source, R.id.iv_play_anim, "field 'ivPlayAnim'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPlayNum = Utils.findRequiredViewAsType(source, R.id.tv_play_num, "field 'tvPlayNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_play_num, "field 'layoutPlayNum' and method 'onViewClicked'");
    target.layoutPlayNum = Utils.castView(view, R.id.layout_play_num, "field 'layoutPlayNum'", LinearLayout.class);
    layoutPlayNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.seekBarVolume = Utils.findRequiredViewAsType(source, R.id.seek_bar_volume, "field 'seekBarVolume'", IndicatorSeekBar.class);
    target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_device_num, "field 'tvDeviceNum' and method 'onViewClicked'");
    target.tvDeviceNum = Utils.castView(view, R.id.tv_device_num, "field 'tvDeviceNum'", TextView.class);
    tvDeviceNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTextName = Utils.findRequiredViewAsType(source, R.id.tv_text_name, "field 'tvTextName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_audio_person, "field 'tvAudioPerson' and method 'onViewClicked'");
    target.tvAudioPerson = Utils.castView(view, R.id.tv_audio_person, "field 'tvAudioPerson'", TextView.class);
    tvAudioPersonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // tv_close is wired for clicks only. The activity has no field for it, so unbind does not
    // clear it among the target fields.
    view = Utils.findRequiredView(source, R.id.tv_close, "method 'onViewClicked'");
    tvCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TextPlayActivity target = this.target;
    // Nulling target before clearing anything makes any later unbind call fail here, instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.ivClose = null;
    target.ivPlayAnim = null;
    target.ivPlay = null;
    target.tvPlayNum = null;
    target.layoutPlayNum = null;
    target.seekBarVolume = null;
    target.tvVolume = null;
    target.tvDeviceNum = null;
    target.tvTextName = null;
    target.tvAudioPerson = null;

    // Removing the listeners drops the anonymous listeners, which capture the activity, from views
    // that may outlive it.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    layoutPlayNumView.setOnClickListener(null);
    layoutPlayNumView = null;
    tvDeviceNumView.setOnClickListener(null);
    tvDeviceNumView = null;
    tvAudioPersonView.setOnClickListener(null);
    tvAudioPersonView = null;
    tvCloseView.setOnClickListener(null);
    tvCloseView = null;
  }
}
