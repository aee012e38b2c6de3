/*
 * Connects ScanLoginConfirmActivity to its layout. tv_login and tv_cancel_login are both fields
 * and click targets, tv_login_type and iv_login_type are fields only, and tv_cancel is a click
 * target only. All three click listeners call the single onViewClicked with the clicked view,
 * which switches on its id. unbind clears the fields and listeners and can run only once.
 */
package com.cymerex.app.ui.activity.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class ScanLoginConfirmActivity_ViewBinding implements Unbinder {
  private ScanLoginConfirmActivity target;

  private View loginView;

  private View cancelLoginView;

  private View cancelView;

  public ScanLoginConfirmActivity_ViewBinding(ScanLoginConfirmActivity target) {
    // Without an explicit root, views are searched from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ScanLoginConfirmActivity_ViewBinding(final ScanLoginConfirmActivity target, View source) {
    this.target = target;

    View view;
    // One required lookup serves both the field and the listener. castView then checks that the
    // view is a TextView and throws if it is not.
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    loginView = view;
    // Passing clickedView lets onViewClicked tell the three buttons apart by id. Debouncing
    // ignores fast repeat taps, so login is not sent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel_login, "field 'tvCancelLogin' and method 'onViewClicked'");
    target.tvCancelLogin = Utils.castView(view, R.id.tv_cancel_login, "field 'tvCancelLogin'", TextView.class);
    cancelLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvLoginType = Utils.findRequiredViewAsType(source, R.id.tv_login_type, "field 'tvLoginType'", TextView.class);
    target.ivLoginType = Utils.findRequiredViewAsType(source, R.id.iv_login_type, "field 'ivLoginType'", ImageView.class);
    // tv_cancel is not stored in a field, but its view is kept in cancelView so that unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ScanLoginConfirmActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogin = null;
    target.tvCancelLogin = null;
    target.tvLoginType = null;
    target.ivLoginType = null;

    // Clearing each listener drops its reference to the activity, including the one on tv_cancel,
    // which has no field.
    loginView.setOnClickListener(null);
    loginView = null;
    cancelLoginView.setOnClickListener(null);
    cancelLoginView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
