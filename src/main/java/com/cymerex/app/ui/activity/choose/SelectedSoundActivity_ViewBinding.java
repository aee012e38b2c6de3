/*
 * Binds SelectedSoundActivity's five annotated views from a root view and routes clicks on
 * tool_left and tool_right_text to onViewClicked through debouncing listeners. unbind clears the
 * fields and listeners, and may run only once.
 */
package com.cymerex.app.ui.activity.choose;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class SelectedSoundActivity_ViewBinding implements Unbinder {
  private SelectedSoundActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View toolLeftView;

  private View toolRightTextView;

  public SelectedSoundActivity_ViewBinding(SelectedSoundActivity target) {
    // The window's decor view is the root that the lookups search.
    this(target, target.getWindow().getDecorView());
  }

  public SelectedSoundActivity_ViewBinding(final SelectedSoundActivity target, View source) {
    this.target = target;

    View view;
    // A view that has both a field and a click handler is fetched untyped first, so the same view
    // can be cast for the field and also kept for unbind.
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
    target.toolRight = Utils.findRequiredViewAsType(source, R.id.tool_right, "field 'toolRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tool_right_text, "field 'toolRightText' and method 'onViewClicked'");
    target.toolRightText = Utils.castView(view, R.id.tool_right_text, "field 'toolRightText'", TextView.class);
    toolRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSelected = Utils.findRequiredViewAsType(source, R.id.rv_selected, "field 'rvSelected'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectedSoundActivity target = this.target;
    // Throws on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolLeft = null;
    target.toolTitle = null;
    target.toolRight = null;
    target.toolRightText = null;
    target.rvSelected = null;

    // Removing the listeners drops the views' references to the activity, which the anonymous
    // listener classes capture.
    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
    toolRightTextView.setOnClickListener(null);
    toolRightTextView = null;
  }
}
