/*
 * Connects BindingMobileActivity to its layout. It looks up each annotated view under the given
 * root, stores it in the activity's fields, and routes clicks on the get-code, back and confirm
 * views to onViewClicked. unbind undoes all of this and may be called only once.
 */
package com.cymerex.app.ui.activity.manage;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;
import com.luozm.captcha.Captcha;

/**
 * 绑定手机
 */
public class BindingMobileActivity_ViewBinding implements Unbinder {
  private BindingMobileActivity target;

  private View tvGetCodeClickView;

  private View toolLeftClickView;

  private View btnConfirmClickView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public BindingMobileActivity_ViewBinding(BindingMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindingMobileActivity_ViewBinding(final BindingMobileActivity target, View source) {
    this.target = target;

    View view;
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // tv_get_code is both a field and a click target, so it is looked up once, cast for the field
    // and kept so that its listener can be removed later.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeClickView = view;
    // The debouncing listener filters rapid repeat taps before passing the view to onViewClicked,
    // whose switch chooses the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.captCha = Utils.findRequiredViewAsType(source, R.id.capt_cha, "field 'captCha'", Captcha.class);
    target.cardCaptCha = Utils.findRequiredViewAsType(source, R.id.card_capt_cha, "field 'cardCaptCha'", CardView.class);
    view = Utils.findRequiredView(source, R.id.tool_left, "method 'onViewClicked'");
    toolLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    btnConfirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BindingMobileActivity target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolTitle = null;
    target.etAccount = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.captCha = null;
    target.cardCaptCha = null;

    // Removing the listeners means these views no longer hold a reference to the activity.
    tvGetCodeClickView.setOnClickListener(null);
    tvGetCodeClickView = null;
    toolLeftClickView.setOnClickListener(null);
    toolLeftClickView = null;
    btnConfirmClickView.setOnClickListener(null);
    btnConfirmClickView = null;
  }
}
