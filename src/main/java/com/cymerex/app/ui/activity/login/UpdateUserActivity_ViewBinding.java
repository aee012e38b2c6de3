/*
 * Binds the activity's views and clicks using ButterKnife's pattern. The constructor finds each
 * view under the given root, casts it and stores it in the activity's fields. It attaches
 * debouncing listeners on the get-code, confirm and back views that all forward to onViewClicked.
 * unbind nulls those fields and detaches the listeners, and it may run only once.
 */
package com.cymerex.app.ui.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;
import com.luozm.captcha.Captcha;

public class UpdateUserActivity_ViewBinding implements Unbinder {
  private UpdateUserActivity target;

  private View tvGetCodeView;
  private View btnConfirmView;
  private View toolLeftView;

  public UpdateUserActivity_ViewBinding(UpdateUserActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateUserActivity_ViewBinding(final UpdateUserActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when a view is missing or has the wrong type, so layout
    // mismatches fail here at bind time.
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // The view is looked up once and then cast, because the same instance serves as both the field
    // and the click source. It is kept in tvGetCodeView so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutCode = Utils.findRequiredViewAsType(source, R.id.layout_code, "field 'layoutCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.captCha = Utils.findRequiredViewAsType(source, R.id.capt_cha, "field 'captCha'", Captcha.class);
    target.cardCaptCha = Utils.findRequiredViewAsType(source, R.id.card_capt_cha, "field 'cardCaptCha'", CardView.class);
    // The back view gets only a click listener and no field.
    view = Utils.findRequiredView(source, R.id.tool_left, "method 'onViewClicked'");
    toolLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateUserActivity target = this.target;
    // Calling unbind a second time throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolTitle = null;
    target.etPwd = null;
    target.etAccount = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.layoutCode = null;
    target.btnConfirm = null;
    target.captCha = null;
    target.cardCaptCha = null;

    // Detaching the listeners drops their references to the activity.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
  }
}
