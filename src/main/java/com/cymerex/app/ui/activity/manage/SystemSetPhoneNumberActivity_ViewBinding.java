/*
 * Binds toolLeft and toolTitle of SystemSetPhoneNumberActivity to views under a source view, and
 * routes clicks on tool_left to onViewClicked through a debouncing listener. The one-argument
 * constructor uses the activity's decor view. unbind clears both fields and the listener, and a
 * second call throws IllegalStateException.
 */
package com.cymerex.app.ui.activity.manage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class SystemSetPhoneNumberActivity_ViewBinding implements Unbinder {
  private SystemSetPhoneNumberActivity target;

  private View toolLeftView;

  public SystemSetPhoneNumberActivity_ViewBinding(SystemSetPhoneNumberActivity target) {
    // Uses the decor view, so tool_left and tool_title must be present in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public SystemSetPhoneNumberActivity_ViewBinding(final SystemSetPhoneNumberActivity target,
      View source) {
    this.target = target;

    View view;
    // tool_left is both a field and a click target, so it is found once, cast, and kept in
    // toolLeftView for unbind.
    view = Utils.findRequiredView(source, R.id.tool_left, "field 'toolLeft' and method 'onViewClicked'");
    target.toolLeft = Utils.castView(view, R.id.tool_left, "field 'toolLeft'", ImageView.class);
    toolLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SystemSetPhoneNumberActivity target = this.target;
    // The target is nulled before clearing, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolLeft = null;
    target.toolTitle = null;

    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
  }
}
