/*
 * Connects ChooseSoundActivity's view fields to views in its layout and sends clicks from five
 * views to the activity's single onViewClicked handler, each through a debouncing listener. The
 * constructor must run before the activity touches these fields, and unbind must run at most once.
 * unbind nulls the activity's view fields and detaches every listener it attached. All lookups use
 * ButterKnife's required-view helpers, so a view that is missing from the layout, or has the wrong
 * type, fails fast during binding instead of leaving a null field.
 */
package com.cymerex.app.ui.activity.choose;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class ChooseSoundActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; the null doubles as the marker that bindings were
   * already cleared.
   */
  private ChooseSoundActivity target;

  /**
   * The five clickable views are held here, apart from the activity's own fields, so unbind can
   * remove their listeners even for the view the activity never stores.
   */
  private View tvConfirmView;
  private View toolLeftView;
  private View layoutSearchView;
  private View layoutSelectAllView;
  private View layoutSelectedView;

  public ChooseSoundActivity_ViewBinding(ChooseSoundActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseSoundActivity_ViewBinding(final ChooseSoundActivity target, View source) {
    this.target = target;

    View view;
    target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
    // The description string is used only in the exception message if the id is absent; castView
    // then checks the type and reports a mismatch the same way.
    view = Utils.findRequiredView(source, R.id.tv_confirm_tag, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm_tag, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // The debouncing listener drops rapid repeated taps, so one quick double tap does not reach
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_left, "field 'toolLeft' and method 'onViewClicked'");
    target.toolLeft = Utils.castView(view, R.id.tool_left, "field 'toolLeft'", ImageView.class);
    toolLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    target.toolRight = Utils.findRequiredViewAsType(source, R.id.tool_right, "field 'toolRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_search, "field 'layoutSearch' and method 'onViewClicked'");
    target.layoutSearch = Utils.castView(view, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    layoutSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAllSelectStatus = Utils.findRequiredViewAsType(source, R.id.iv_all_select_status, "field 'ivAllSelectStatus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_select_all, "field 'layoutSelectAll' and method 'onViewClicked'");
    target.layoutSelectAll = Utils.castView(view, R.id.layout_select_all, "field 'layoutSelectAll'", LinearLayout.class);
    layoutSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSound = Utils.findRequiredViewAsType(source, R.id.rv_sound, "field 'rvSound'", RecyclerView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    // This view only gets a click route and no activity field, which is why unbind has nothing to
    // null on the activity for it.
    view = Utils.findRequiredView(source, R.id.layout_selected, "method 'onViewClicked'");
    layoutSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseSoundActivity target = this.target;
    // A second unbind throws instead of silently passing, because target was nulled the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectNum = null;
    target.tvConfirm = null;
    target.toolLeft = null;
    target.toolTitle = null;
    target.toolRight = null;
    target.layoutSearch = null;
    target.ivAllSelectStatus = null;
    target.layoutSelectAll = null;
    target.rvSound = null;
    target.tvSearch = null;

    // Each anonymous listener captures the activity, so clearing them stops the views from keeping
    // it reachable after unbind.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
    layoutSearchView.setOnClickListener(null);
    layoutSearchView = null;
    layoutSelectAllView.setOnClickListener(null);
    layoutSelectAllView = null;
    layoutSelectedView.setOnClickListener(null);
    layoutSelectedView = null;
  }
}
