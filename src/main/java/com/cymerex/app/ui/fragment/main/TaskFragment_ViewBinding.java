/*
 * Binds TaskFragment's toolbar views to its fields and sends clicks on both toolbar buttons and
 * both title areas to target.onViewClicked. unbind reverses this and throws if it is called a
 * second time.
 */
package com.cymerex.app.ui.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class TaskFragment_ViewBinding implements Unbinder {
  private TaskFragment target;

  /**
   * Kept only so that unbind can remove the click listeners; tool_left and tool_right are also
   * stored on the fragment, but the title areas are not.
   */
  private View toolLeftView;
  private View toolRightView;
  private View layoutTitle1View;
  private View layoutTitle2View;

  public TaskFragment_ViewBinding(final TaskFragment target, View source) {
    this.target = target;

    View view;
    // tool_left is both a field and a click target, so it is looked up once and reused for the
    // listener. castView turns it into an ImageView and throws if the view has another type.
    view = Utils.findRequiredView(source, R.id.tool_left, "field 'toolLeft' and method 'onViewClicked'");
    target.toolLeft = Utils.castView(view, R.id.tool_left, "field 'toolLeft'", ImageView.class);
    toolLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolTitle1 = Utils.findRequiredViewAsType(source, R.id.tool_title_1, "field 'toolTitle1'", TextView.class);
    // The underline indicators are bound as plain Views, since the fragment only toggles their
    // visibility.
    target.toolTitleStatus1 = Utils.findRequiredView(source, R.id.tool_title_status_1, "field 'toolTitleStatus1'");
    target.toolTitle2 = Utils.findRequiredViewAsType(source, R.id.tool_title_2, "field 'toolTitle2'", TextView.class);
    target.toolTitleStatus2 = Utils.findRequiredView(source, R.id.tool_title_status_2, "field 'toolTitleStatus2'");
    view = Utils.findRequiredView(source, R.id.tool_right, "field 'toolRight' and method 'onViewClicked'");
    target.toolRight = Utils.castView(view, R.id.tool_right, "field 'toolRight'", ImageView.class);
    toolRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The clicks are taken by the layout_title_1 and layout_title_2 views, not by the title
    // TextViews bound above.
    view = Utils.findRequiredView(source, R.id.layout_title_1, "method 'onViewClicked'");
    layoutTitle1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_title_2, "method 'onViewClicked'");
    layoutTitle2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and the listeners drops the fragment's references into the view tree;
    // its view fields read null until the next binding.
    target.toolLeft = null;
    target.toolTitle1 = null;
    target.toolTitleStatus1 = null;
    target.toolTitle2 = null;
    target.toolTitleStatus2 = null;
    target.toolRight = null;

    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
    toolRightView.setOnClickListener(null);
    toolRightView = null;
    layoutTitle1View.setOnClickListener(null);
    layoutTitle1View = null;
    layoutTitle2View.setOnClickListener(null);
    layoutTitle2View = null;
  }
}
