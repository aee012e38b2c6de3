/*
 * Connects EditPlanActivity's annotated view fields and click method to the views found under a
 * root view, and undoes that connection. The constructor looks up each required id and casts it to
 * the field's declared type. The five clickable views get a listener that forwards to
 * onViewClicked, and these views are kept in fields so unbind can detach the listeners later.
 * unbind clears every target field and listener reference and may run only once.
 */
package com.cymerex.app.ui.activity.task;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class EditPlanActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private EditPlanActivity target;

  /**
   * These views are held only so unbind can remove their click listeners.
   */
  private View toolLeftView;
  private View layoutPlanNameView;
  private View layoutStartTimeView;
  private View layoutEndTimeView;
  private View btnSaveView;

  /**
   * Searches the whole decor view of the activity's window for the bound ids.
   */
  public EditPlanActivity_ViewBinding(EditPlanActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public EditPlanActivity_ViewBinding(final EditPlanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing; the text names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.tool_left, "field 'toolLeft' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before it is assigned.
    target.toolLeft = Utils.castView(view, R.id.tool_left, "field 'toolLeft'", ImageView.class);
    toolLeftView = view;
    // The debouncing listener ignores repeat clicks that come in quick succession, then passes the
    // clicked view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views with no click handling are found and cast in one call.
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    target.toolRight = Utils.findRequiredViewAsType(source, R.id.tool_right, "field 'toolRight'", ImageView.class);
    target.tvPlanName = Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'tvPlanName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_plan_name, "field 'layoutPlanName' and method 'onViewClicked'");
    target.layoutPlanName = Utils.castView(view, R.id.layout_plan_name, "field 'layoutPlanName'", LinearLayout.class);
    layoutPlanNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_start_time, "field 'layoutStartTime' and method 'onViewClicked'");
    target.layoutStartTime = Utils.castView(view, R.id.layout_start_time, "field 'layoutStartTime'", LinearLayout.class);
    layoutStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_end_time, "field 'layoutEndTime' and method 'onViewClicked'");
    target.layoutEndTime = Utils.castView(view, R.id.layout_end_time, "field 'layoutEndTime'", LinearLayout.class);
    layoutEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", AppCompatEditText.class);
    target.tvRemarkTextLength = Utils.findRequiredViewAsType(source, R.id.tv_remark_text_length, "field 'tvRemarkTextLength'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    EditPlanActivity target = this.target;
    // A second unbind call fails here instead of running on null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call is always caught by the check
    // above.
    this.target = null;

    target.toolLeft = null;
    target.toolTitle = null;
    target.toolRight = null;
    target.tvPlanName = null;
    target.layoutPlanName = null;
    target.tvStartTime = null;
    target.layoutStartTime = null;
    target.tvEndTime = null;
    target.layoutEndTime = null;
    target.etRemark = null;
    target.tvRemarkTextLength = null;
    target.btnSave = null;

    // Removing each listener drops the anonymous listener, which holds a reference to the
    // activity.
    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
    layoutPlanNameView.setOnClickListener(null);
    layoutPlanNameView = null;
    layoutStartTimeView.setOnClickListener(null);
    layoutStartTimeView = null;
    layoutEndTimeView.setOnClickListener(null);
    layoutEndTimeView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
