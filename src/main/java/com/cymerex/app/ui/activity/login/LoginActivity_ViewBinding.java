/*
 * Binds LoginActivity's views with ButterKnife. The constructor looks up each required view by id,
 * stores it in the activity's package-visible fields, and routes clicks on six views to
 * onViewClicked through DebouncingOnClickListener. The clickable views are also kept here so that
 * unbind can detach their listeners. unbind clears the activity's fields and listeners once; a
 * second call throws.
 */
package com.cymerex.app.ui.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;
import com.luozm.captcha.Captcha;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks a binding that has already been cleared.
   */
  private LoginActivity target;

  /**
   * Each clickable view is kept here only so that unbind can remove its listener.
   */
  private View tvGetCodeView;
  private View tvVerificationCodeLoginView;
  private View btnLoginView;
  private View ivIconView;
  private View tvPrivacyPolicyView;
  private View tvUserAgreementView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so any view in the activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception thrown when the id is missing or has
    // another type.
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.captCha = Utils.findRequiredViewAsType(source, R.id.capt_cha, "field 'captCha'", Captcha.class);
    target.cardCaptCha = Utils.findRequiredViewAsType(source, R.id.card_capt_cha, "field 'cardCaptCha'", CardView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.rdPrivacyPolicy = Utils.findRequiredViewAsType(source, R.id.rd_privacy_policy, "field 'rdPrivacyPolicy'", RadioButton.class);
    // tvGetCode is both a bound field and a click source, so it is found untyped, then cast for
    // the field and given a listener.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // DebouncingOnClickListener drops a second click that arrives before its posted re-enable
    // runs, so a double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutCode = Utils.findRequiredViewAsType(source, R.id.layout_code, "field 'layoutCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_verification_code_login, "field 'tvVerificationCodeLogin' and method 'onViewClicked'");
    target.tvVerificationCodeLogin = Utils.castView(view, R.id.tv_verification_code_login, "field 'tvVerificationCodeLogin'", TextView.class);
    tvVerificationCodeLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btn_login has no field in the activity; it is looked up only to attach the click listener.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_icon, "method 'onViewClicked'");
    ivIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'onViewClicked'");
    tvPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_agreement, "method 'onViewClicked'");
    tvUserAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Prevents clearing twice, after the listener fields below are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccount = null;
    target.etPwd = null;
    target.captCha = null;
    target.cardCaptCha = null;
    target.etCode = null;
    target.rdPrivacyPolicy = null;
    target.tvGetCode = null;
    target.layoutCode = null;
    target.tvVerificationCodeLogin = null;

    // Removing each listener means a click after unbind can no longer reach onViewClicked on the
    // cleared activity.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvVerificationCodeLoginView.setOnClickListener(null);
    tvVerificationCodeLoginView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    ivIconView.setOnClickListener(null);
    ivIconView = null;
    tvPrivacyPolicyView.setOnClickListener(null);
    tvPrivacyPolicyView = null;
    tvUserAgreementView.setOnClickListener(null);
    tvUserAgreementView = null;
  }
}
