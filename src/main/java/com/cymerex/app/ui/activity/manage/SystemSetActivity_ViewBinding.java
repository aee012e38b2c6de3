/*
 * Connects `SystemSetActivity` to its layout. The constructor looks up eighteen views from a root
 * view, casts each one into the activity's matching field, and gives eleven of them a click
 * listener that calls `onViewClicked` with the tapped view. That set of eleven matches the ids in
 * the activity's `@OnClick` list. `unbind` reverses this: it nulls the fields, removes the
 * listeners and drops its own references, and it may run only once.
 */
package com.cymerex.app.ui.activity.manage;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;
import com.cymerex.app.view.CircleImageView;

public class SystemSetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`, which is how a second `unbind` call is detected.
   */
  private SystemSetActivity target;

  /**
   * Each clickable view is kept so that `unbind` can remove its listener without searching the
   * layout again.
   */
  private View toolLeftClickView;

  private View toolRightClickView;

  private View layoutAvatarClickView;

  private View layoutNameClickView;

  private View layoutLoginNameClickView;

  private View layoutChangePasswordClickView;

  private View layoutChangePhoneClickView;

  private View layoutMsgSetClickView;

  private View layoutFeedbackClickView;

  private View layoutAboutAppClickView;

  private View tvLogoutClickView;

  /**
   * When no root view is given, the window's decor view is used, so every id must be in the
   * activity's content view.
   */
  public SystemSetActivity_ViewBinding(SystemSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SystemSetActivity_ViewBinding(final SystemSetActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws if the id is missing. The description string names the field and
    // method, so the error message points to the broken binding.
    view = Utils.findRequiredView(source, R.id.tool_left, "field 'toolLeft' and method 'onViewClicked'");
    // `castView` checks that the found view is an `ImageView`, so a layout with a different widget
    // type fails here with a descriptive exception rather than at first use.
    target.toolLeft = Utils.castView(view, R.id.tool_left, "field 'toolLeft'", ImageView.class);
    toolLeftClickView = view;
    // `DebouncingOnClickListener` drops quick repeated clicks, so a double tap does not, for
    // example, start the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are never clicked are looked up and cast in one call, and no click view is stored
    // for them.
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tool_right, "field 'toolRight' and method 'onViewClicked'");
    target.toolRight = Utils.castView(view, R.id.tool_right, "field 'toolRight'", ImageView.class);
    toolRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_avatar, "field 'layoutAvatar' and method 'onViewClicked'");
    target.layoutAvatar = Utils.castView(view, R.id.layout_avatar, "field 'layoutAvatar'", LinearLayout.class);
    layoutAvatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_name, "field 'layoutName' and method 'onViewClicked'");
    target.layoutName = Utils.castView(view, R.id.layout_name, "field 'layoutName'", LinearLayout.class);
    layoutNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLoginName = Utils.findRequiredViewAsType(source, R.id.tv_login_name, "field 'tvLoginName'", TextView.class);
    // The login name row gets a listener even though `onViewClicked` has no case for its id, so
    // its taps reach the switch and match nothing.
    view = Utils.findRequiredView(source, R.id.layout_login_name, "field 'layoutLoginName' and method 'onViewClicked'");
    target.layoutLoginName = Utils.castView(view, R.id.layout_login_name, "field 'layoutLoginName'", LinearLayout.class);
    layoutLoginNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_change_password, "field 'layoutChangePassword' and method 'onViewClicked'");
    target.layoutChangePassword = Utils.castView(view, R.id.layout_change_password, "field 'layoutChangePassword'", LinearLayout.class);
    layoutChangePasswordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvChangePhone = Utils.findRequiredViewAsType(source, R.id.tv_change_phone, "field 'tvChangePhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_change_phone, "field 'layoutChangePhone' and method 'onViewClicked'");
    target.layoutChangePhone = Utils.castView(view, R.id.layout_change_phone, "field 'layoutChangePhone'", LinearLayout.class);
    layoutChangePhoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_msg_set, "field 'layoutMsgSet' and method 'onViewClicked'");
    target.layoutMsgSet = Utils.castView(view, R.id.layout_msg_set, "field 'layoutMsgSet'", LinearLayout.class);
    layoutMsgSetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_feedback, "field 'layoutFeedback' and method 'onViewClicked'");
    target.layoutFeedback = Utils.castView(view, R.id.layout_feedback, "field 'layoutFeedback'", LinearLayout.class);
    layoutFeedbackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // The agreement text has no listener here. Its taps are handled by the spans and movement
    // method set in `initView`.
    target.tvAgreementAndPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_agreement_and_privacy, "field 'tvAgreementAndPrivacy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_about_app, "field 'layoutAboutApp' and method 'onViewClicked'");
    target.layoutAboutApp = Utils.castView(view, R.id.layout_about_app, "field 'layoutAboutApp'", LinearLayout.class);
    layoutAboutAppClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The logout control is a `Button`, not a layout, so the cast checks for `Button`.
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", Button.class);
    tvLogoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SystemSetActivity target = this.target;
    // A second `unbind` call throws instead of running on already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so even an exception later in this method leaves
    // the binding marked as used.
    this.target = null;

    // Nulling the activity's fields releases the view hierarchy the activity was holding through
    // them.
    target.toolLeft = null;
    target.toolTitle = null;
    target.toolRight = null;
    target.ivAvatar = null;
    target.layoutAvatar = null;
    target.tvName = null;
    target.layoutName = null;
    target.tvLoginName = null;
    target.layoutLoginName = null;
    target.layoutChangePassword = null;
    target.tvChangePhone = null;
    target.layoutChangePhone = null;
    target.layoutMsgSet = null;
    target.layoutFeedback = null;
    target.tvVersion = null;
    target.tvAgreementAndPrivacy = null;
    target.layoutAboutApp = null;
    target.tvLogout = null;

    // Removing each listener drops the anonymous listener objects, which hold the target activity.
    toolLeftClickView.setOnClickListener(null);
    toolLeftClickView = null;
    toolRightClickView.setOnClickListener(null);
    toolRightClickView = null;
    layoutAvatarClickView.setOnClickListener(null);
    layoutAvatarClickView = null;
    layoutNameClickView.setOnClickListener(null);
    layoutNameClickView = null;
    layoutLoginNameClickView.setOnClickListener(null);
    layoutLoginNameClickView = null;
    layoutChangePasswordClickView.setOnClickListener(null);
    layoutChangePasswordClickView = null;
    layoutChangePhoneClickView.setOnClickListener(null);
    layoutChangePhoneClickView = null;
    layoutMsgSetClickView.setOnClickListener(null);
    layoutMsgSetClickView = null;
    layoutFeedbackClickView.setOnClickListener(null);
    layoutFeedbackClickView = null;
    layoutAboutAppClickView.setOnClickListener(null);
    layoutAboutAppClickView = null;
    tvLogoutClickView.setOnClickListener(null);
    tvLogoutClickView = null;
  }
}
