/*
 * Connects `SystemSetNameActivity` to its layout. The back arrow and the save text get debounced
 * listeners that both call `onViewClicked`, where the view id picks the action. The title and name
 * input are only looked up and cast. `unbind` nulls the four fields, removes both listeners and
 * throws if run a second time.
 */
package com.cymerex.app.ui.activity.manage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class SystemSetNameActivity_ViewBinding implements Unbinder {
  private SystemSetNameActivity target;

  private View toolLeftClickView;

  /**
   * The save view is kept so `unbind` can remove its listener.
   */
  private View saveClickView;

  public SystemSetNameActivity_ViewBinding(SystemSetNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SystemSetNameActivity_ViewBinding(final SystemSetNameActivity target, View source) {
    this.target = target;

    View view;
    // A layout without `tool_left` fails here, with a message naming both the field and
    // `onViewClicked`.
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
    // The save button is a `TextView` in the layout. `castView` checks for exactly that type.
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The input is only looked up, since its text is read when save is clicked.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
  }

  @Override
  public void unbind() {
    SystemSetNameActivity target = this.target;
    // This prevents a double `unbind` from reaching the already nulled click views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolLeft = null;
    target.toolTitle = null;
    target.tvSave = null;
    target.etName = null;

    toolLeftClickView.setOnClickListener(null);
    toolLeftClickView = null;
    // Removing the save listener drops its reference to the activity, which the field clearing
    // alone would not do.
    saveClickView.setOnClickListener(null);
    saveClickView = null;
  }
}
