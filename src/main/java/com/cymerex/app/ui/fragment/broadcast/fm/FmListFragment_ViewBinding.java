/*
 * ButterKnife binding for FmListFragment, returned by ButterKnife.bind in onCreateView. The
 * constructor fills each annotated view field from the inflated layout and routes clicks on the
 * two clickable views to onViewClicked. unbind clears the fields and listeners and may be called
 * only once.
 */
package com.cymerex.app.ui.fragment.broadcast.fm;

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

public class FmListFragment_ViewBinding implements Unbinder {
  private FmListFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View layoutPlayProgressClickView;

  private View toolLeftClickView;

  public FmListFragment_ViewBinding(FmListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the field
    // name in the message identifies which binding failed.
    target.viewPlayProgress = Utils.findRequiredViewAsType(source, R.id.view_play_progress, "field 'viewPlayProgress'", CircularProgressView.class);
    target.toolRight = Utils.findRequiredViewAsType(source, R.id.tool_right, "field 'toolRight'", ImageView.class);
    View view;
    // Each clickable view is looked up once, cast for its field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.layout_play_progress, "field 'layoutPlayProgress' and method 'onViewClicked'");
    target.layoutPlayProgress = Utils.castView(view, R.id.layout_play_progress, "field 'layoutPlayProgress'", FrameLayout.class);
    layoutPlayProgressClickView = view;
    // DebouncingOnClickListener suppresses a rapid repeat click, so a double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_left, "field 'toolLeft' and method 'onViewClicked'");
    target.toolLeft = Utils.castView(view, R.id.tool_left, "field 'toolLeft'", ImageView.class);
    toolLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'viewPage'", ViewPager.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FmListFragment target = this.target;
    // A second unbind throws, so onDestroy must reach it only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which is why FmListFragment checks
    // layoutRefresh before using the reply.
    target.viewPlayProgress = null;
    target.toolRight = null;
    target.layoutPlayProgress = null;
    target.toolLeft = null;
    target.toolTitle = null;
    target.tabLayout = null;
    target.viewPage = null;
    target.layoutRefresh = null;

    // Removing the listeners drops their references to the fragment, so the views no longer call
    // into it.
    layoutPlayProgressClickView.setOnClickListener(null);
    layoutPlayProgressClickView = null;
    toolLeftClickView.setOnClickListener(null);
    toolLeftClickView = null;
  }
}
