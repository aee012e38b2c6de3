/*
 * Connects `SystemSetMessageActivity` to its layout. The back arrow gets a debounced click
 * listener that calls the activity's `onViewClicked`. The title and three `SwitchMaterial`
 * switches are only looked up and cast into fields. `unbind` nulls those fields, removes the
 * single listener and, like the other bindings, throws if called twice.
 */
package com.cymerex.app.ui.activity.manage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.cymerex.app.R;

public class SystemSetMessageActivity_ViewBinding implements Unbinder {
  private SystemSetMessageActivity target;

  /**
   * Only the back arrow is clickable through this binding, so only one view has to be kept for
   * `unbind`.
   */
  private View toolLeftClickView;

  public SystemSetMessageActivity_ViewBinding(SystemSetMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SystemSetMessageActivity_ViewBinding(final SystemSetMessageActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tool_left, "field 'toolLeft' and method 'onViewClicked'");
    target.toolLeft = Utils.castView(view, R.id.tool_left, "field 'toolLeft'", ImageView.class);
    toolLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    // The switches get no listener here. Any reaction to their state belongs to the activity.
    target.switchNotification = Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'switchNotification'", SwitchMaterial.class);
    target.switchVoice = Utils.findRequiredViewAsType(source, R.id.switch_voice, "field 'switchVoice'", SwitchMaterial.class);
    target.switchVibration = Utils.findRequiredViewAsType(source, R.id.switch_vibration, "field 'switchVibration'", SwitchMaterial.class);
  }

  @Override
  public void unbind() {
    SystemSetMessageActivity target = this.target;
    // A null target means `unbind` has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolLeft = null;
    target.toolTitle = null;
    target.switchNotification = null;
    target.switchVoice = null;
    target.switchVibration = null;

    // The listener is removed after the fields are nulled. The stored view reference still reaches
    // the arrow even though `toolLeft` is now null.
    toolLeftClickView.setOnClickListener(null);
    toolLeftClickView = null;
  }
}
