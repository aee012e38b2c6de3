/*
 * Binds SystemSetPassWordActivity's annotated fields to views found under a source view, and wires
 * five clickable views to its onViewClicked. The one-argument constructor uses the activity's
 * decor view as that source. Each click goes through a DebouncingOnClickListener, and every
 * clicked view is kept in a field so unbind can detach its listener. After unbind the activity's
 * bound fields are null, and a second unbind throws IllegalStateException.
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

public class SystemSetPassWordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and it doubles as the already-unbound marker.
   */
  private SystemSetPassWordActivity target;

  private View ivClearOldPwView;

  private View ivClearNewPwView;

  private View ivClearNewPwAgainView;

  private View toolLeftView;

  private View confirmView;

  public SystemSetPassWordActivity_ViewBinding(SystemSetPassWordActivity target) {
    // Delegates with the whole window's decor view, so every id must exist somewhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  public SystemSetPassWordActivity_ViewBinding(final SystemSetPassWordActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.tool_title = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'tool_title'", TextView.class);
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
    target.etNewPassWord = Utils.findRequiredViewAsType(source, R.id.et_new_pass_word, "field 'etNewPassWord'", EditText.class);
    target.etNewPasswordAgain = Utils.findRequiredViewAsType(source, R.id.et_new_password_again, "field 'etNewPasswordAgain'", EditText.class);
    // The clear icons are both fields and click targets, so each view is found once, cast to
    // ImageView, stored on the activity and kept here.
    view = Utils.findRequiredView(source, R.id.iv_clear_old_pw, "field 'ivClearOldPw' and method 'onViewClicked'");
    target.ivClearOldPw = Utils.castView(view, R.id.iv_clear_old_pw, "field 'ivClearOldPw'", ImageView.class);
    ivClearOldPwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_new_pw, "field 'ivClearNewPw' and method 'onViewClicked'");
    target.ivClearNewPw = Utils.castView(view, R.id.iv_clear_new_pw, "field 'ivClearNewPw'", ImageView.class);
    ivClearNewPwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_new_pwAgain, "field 'ivClearNewPwAgain' and method 'onViewClicked'");
    target.ivClearNewPwAgain = Utils.castView(view, R.id.iv_clear_new_pwAgain, "field 'ivClearNewPwAgain'", ImageView.class);
    ivClearNewPwAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tool_left and bt_confirm are only click targets, so no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.tool_left, "method 'onViewClicked'");
    toolLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SystemSetPassWordActivity target = this.target;
    // The target is nulled before clearing, so a repeated call is caught by this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tool_title = null;
    target.etOldPassword = null;
    target.etNewPassWord = null;
    target.etNewPasswordAgain = null;
    target.ivClearOldPw = null;
    target.ivClearNewPw = null;
    target.ivClearNewPwAgain = null;

    // Removing the listeners drops the views' references to the activity through the click
    // callbacks.
    ivClearOldPwView.setOnClickListener(null);
    ivClearOldPwView = null;
    ivClearNewPwView.setOnClickListener(null);
    ivClearNewPwView = null;
    ivClearNewPwAgainView.setOnClickListener(null);
    ivClearNewPwAgainView = null;
    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
