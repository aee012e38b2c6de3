/*
 * Binds the problem-feedback screen's views to the activity's fields and routes its three
 * clickable views to one click handler. The constructor looks up each view by id under a root
 * view, stores it on the target, and attaches a debounced click listener to the back icon, the
 * feedback-type row and the submit view. Each of the three calls the target's onViewClicked(View),
 * which tells them apart by view id. unbind() later clears every field and listener, and may run
 * only once.
 */
package com.cymerex.app.ui.activity.manage;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class SystemSetProblemFeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity between binding and unbind(); unbind() sets it to null, which is how a
   * second call is caught.
   */
  private SystemSetProblemFeedbackActivity target;

  /**
   * The submit view has no field on the activity, so this reference is the only way unbind() can
   * reach it to remove its listener.
   */
  private View viewSubmit;

  private View viewFeedbackType;

  private View viewToolLeft;

  public SystemSetProblemFeedbackActivity_ViewBinding(SystemSetProblemFeedbackActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set,
    // or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public SystemSetProblemFeedbackActivity_ViewBinding(final SystemSetProblemFeedbackActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws rather than returning null when the id is absent, so a layout
    // missing any of these ids fails here, not later in the activity.
    view = Utils.findRequiredView(source, R.id.tool_left, "field 'toolLeft' and method 'onViewClicked'");
    target.toolLeft = Utils.castView(view, R.id.tool_left, "field 'toolLeft'", ImageView.class);
    viewToolLeft = view;
    // The debounced listener lets rapid repeat taps through as a single call to the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cl_feedback_type, "field 'clFeedbackType' and method 'onViewClicked'");
    target.clFeedbackType = Utils.castView(view, R.id.cl_feedback_type, "field 'clFeedbackType'", ConstraintLayout.class);
    viewFeedbackType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvFeedbackType = Utils.findRequiredViewAsType(source, R.id.tv_feedbackType, "field 'tvFeedbackType'", TextView.class);
    target.etFeedbackText = Utils.findRequiredViewAsType(source, R.id.et_feedback_text, "field 'etFeedbackText'", EditText.class);
    target.tvInputCount = Utils.findRequiredViewAsType(source, R.id.tv_input_count, "field 'tvInputCount'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SystemSetProblemFeedbackActivity target = this.target;
    // A second call throws instead of running again on the fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolLeft = null;
    target.toolTitle = null;
    target.rvImage = null;
    target.clFeedbackType = null;
    target.tvFeedbackType = null;
    target.etFeedbackText = null;
    target.tvInputCount = null;
    target.etPhone = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listeners.
    viewToolLeft.setOnClickListener(null);
    viewToolLeft = null;
    viewFeedbackType.setOnClickListener(null);
    viewFeedbackType = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
