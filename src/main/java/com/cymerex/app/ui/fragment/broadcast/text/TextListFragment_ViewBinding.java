/*
 * Connects TextListFragment's annotated fields to views in the inflated layout and wires two of
 * those views to onViewClicked; each lookup throws if its id is missing or has the wrong type. The
 * two clickable views are also kept in fields of their own, so unbind can remove their listeners
 * after it nulls the fragment's fields. unbind may run only once, because a second call finds
 * target already null and throws.
 */
package com.cymerex.app.ui.fragment.broadcast.text;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.cymerex.app.R;
import com.cymerex.app.view.CircularProgressView;

public class TextListFragment_ViewBinding implements Unbinder {
  private TextListFragment target;

  /**
   * Kept so unbind can detach the click listener even after the fragment's own field has been
   * cleared.
   */
  private View viewToolLeft;

  private View viewLayoutPlayProgress;

  public TextListFragment_ViewBinding(final TextListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tool_left, "field 'toolLeft' and method 'onViewClicked'");
    target.toolLeft = Utils.castView(view, R.id.tool_left, "field 'toolLeft'", ImageView.class);
    viewToolLeft = view;
    // The debouncing listener drops a click that arrives too soon after the previous one, so a
    // quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolRight = Utils.findRequiredViewAsType(source, R.id.tool_right, "field 'toolRight'", ImageView.class);
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    target.viewPlayProgress = Utils.findRequiredViewAsType(source, R.id.view_play_progress, "field 'viewPlayProgress'", CircularProgressView.class);
    view = Utils.findRequiredView(source, R.id.layout_play_progress, "field 'layoutPlayProgress' and method 'onViewClicked'");
    target.layoutPlayProgress = Utils.castView(view, R.id.layout_play_progress, "field 'layoutPlayProgress'", FrameLayout.class);
    viewLayoutPlayProgress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'viewPage'", ViewPager.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TextListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolLeft = null;
    target.toolRight = null;
    target.toolTitle = null;
    target.viewPlayProgress = null;
    target.layoutPlayProgress = null;
    target.tabLayout = null;
    target.viewPage = null;
    target.layoutRefresh = null;

    // Removing the listeners keeps a late click from calling onViewClicked on a fragment whose
    // view fields are now null.
    viewToolLeft.setOnClickListener(null);
    viewToolLeft = null;
    viewLayoutPlayProgress.setOnClickListener(null);
    viewLayoutPlayProgress = null;
  }
}
