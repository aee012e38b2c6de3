/*
 * Connects ManageFragment's views to its fields and its click handler through ButterKnife. The
 * constructor looks up the avatar, name and phone views and sends clicks on eight menu views to
 * target.onViewClicked; unbind undoes all of this. The constructor needs source to already hold
 * the inflated fragment layout, and unbind may run only once per binding.
 */
package com.cymerex.app.ui.fragment.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;
import com.cymerex.app.view.CircleImageView;

public class ManageFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null to mark the binding as cleared.
   */
  private ManageFragment target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners; the fragment has
   * no fields for them.
   */
  private View layoutTopView;
  private View mediaManageView;
  private View userManageView;
  private View organizationManageView;
  private View opsManageView;
  private View logManageView;
  private View systemSetView;
  private View taskMonitorView;

  public ManageFragment_ViewBinding(final ManageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or the view has another type. A layout change therefore fails here instead of showing
    // up later as a null field.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    // All eight click views share one handler, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.layout_top, "method 'onViewClicked'");
    layoutTopView = view;
    // DebouncingOnClickListener drops a click that comes right after an earlier one, so a quick
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_media_manage, "method 'onViewClicked'");
    mediaManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_manage, "method 'onViewClicked'");
    userManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_organization_manage, "method 'onViewClicked'");
    organizationManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ops_manage, "method 'onViewClicked'");
    opsManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_log_manage, "method 'onViewClicked'");
    logManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_system_set, "method 'onViewClicked'");
    systemSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_task_monitor, "method 'onViewClicked'");
    taskMonitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ManageFragment target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the view fields and the listeners lets the view tree be released while the fragment
    // object lives on. After this, ivAvatar, tvUsername and tvPhone read null until the next
    // binding.
    target.ivAvatar = null;
    target.tvUsername = null;
    target.tvPhone = null;

    layoutTopView.setOnClickListener(null);
    layoutTopView = null;
    mediaManageView.setOnClickListener(null);
    mediaManageView = null;
    userManageView.setOnClickListener(null);
    userManageView = null;
    organizationManageView.setOnClickListener(null);
    organizationManageView = null;
    opsManageView.setOnClickListener(null);
    opsManageView = null;
    logManageView.setOnClickListener(null);
    logManageView = null;
    systemSetView.setOnClickListener(null);
    systemSetView = null;
    taskMonitorView.setOnClickListener(null);
    taskMonitorView = null;
  }
}
