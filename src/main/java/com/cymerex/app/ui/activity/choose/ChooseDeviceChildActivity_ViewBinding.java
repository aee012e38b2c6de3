/*
 * Butter Knife binding for ChooseDeviceChildActivity. The constructor finds each view by id under
 * a root view and assigns it to the activity's fields. Five of those views send their clicks to
 * onViewClicked, and the binding keeps them so unbind can detach the listeners. unbind clears the
 * fields and listeners and may run only once.
 */
package com.cymerex.app.ui.activity.choose;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class ChooseDeviceChildActivity_ViewBinding implements Unbinder {
  private ChooseDeviceChildActivity target;

  private View tvSelectNumView;
  private View tvConfirmTagView;
  private View layoutSearchView;
  private View layoutSelectAllView;
  private View toolLeftView;

  public ChooseDeviceChildActivity_ViewBinding(ChooseDeviceChildActivity target) {
    // Uses the window's decor view as the root, so every id is searched within the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseDeviceChildActivity_ViewBinding(final ChooseDeviceChildActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail with the quoted description when the id is absent from the layout
    // or the view has the wrong type.
    target.rvDeviceGroup = Utils.findRequiredViewAsType(source, R.id.rv_device_group, "field 'rvDeviceGroup'", RecyclerView.class);
    target.rvTitle = Utils.findRequiredViewAsType(source, R.id.rv_title, "field 'rvTitle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_num, "field 'tvSelectNum' and method 'onViewClicked'");
    target.tvSelectNum = Utils.castView(view, R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
    tvSelectNumView = view;
    // The debouncing listener lets a rapid double tap reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm_tag, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm_tag, "field 'tvConfirm'", TextView.class);
    tvConfirmTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_search, "field 'layoutSearch' and method 'onViewClicked'");
    target.layoutSearch = Utils.castView(view, R.id.layout_search, "field 'layoutSearch'", FrameLayout.class);
    layoutSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_select_all, "field 'layoutSelectAll' and method 'onViewClicked'");
    target.layoutSelectAll = Utils.castView(view, R.id.layout_select_all, "field 'layoutSelectAll'", LinearLayout.class);
    layoutSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    target.viewAllSelect = Utils.findRequiredView(source, R.id.view_all_select, "field 'viewAllSelect'");
    // tool_left has no field on the activity; only its view is kept here so its listener can be
    // removed in unbind.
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
    ChooseDeviceChildActivity target = this.target;
    // Calling unbind a second time throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDeviceGroup = null;
    target.rvTitle = null;
    target.tvSelectNum = null;
    target.tvConfirm = null;
    target.layoutSearch = null;
    target.checkbox = null;
    target.layoutSelectAll = null;
    target.toolTitle = null;
    target.viewAllSelect = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // to the activity.
    tvSelectNumView.setOnClickListener(null);
    tvSelectNumView = null;
    tvConfirmTagView.setOnClickListener(null);
    tvConfirmTagView = null;
    layoutSearchView.setOnClickListener(null);
    layoutSearchView = null;
    layoutSelectAllView.setOnClickListener(null);
    layoutSelectAllView = null;
    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
  }
}
