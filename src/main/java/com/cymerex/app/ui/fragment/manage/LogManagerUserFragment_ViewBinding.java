/*
 * Connects LogManagerUserFragment's annotated fields and its click handler to views in an inflated
 * layout. The constructor looks up each id in source and casts the view into the matching field.
 * For the three clickable views it installs a debounced listener that forwards to onViewClicked,
 * and it keeps those views so unbind can detach the listeners. unbind sets every field and
 * listener to null and may run only once.
 */
package com.cymerex.app.ui.fragment.manage;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class LogManagerUserFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; null marks the bindings as released.
   */
  private LogManagerUserFragment target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View view7f080098;

  private View view7f080099;

  private View view7f080381;

  public LogManagerUserFragment_ViewBinding(final LogManagerUserFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this field and method if the id is absent from
    // source.
    view = Utils.findRequiredView(source, R.id.cl_broadcast_lastDay, "field 'clBroadcastLastDay' and method 'onViewClicked'");
    target.clBroadcastLastDay = Utils.castView(view, R.id.cl_broadcast_lastDay, "field 'clBroadcastLastDay'", ConstraintLayout.class);
    view7f080098 = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // doesn't step two days.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_broadcast_nextDay, "field 'clBroadcastNextDay' and method 'onViewClicked'");
    target.clBroadcastNextDay = Utils.castView(view, R.id.cl_broadcast_nextDay, "field 'clBroadcastNextDay'", ConstraintLayout.class);
    view7f080099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_currentDate, "field 'tvBroadcastCurrentDate' and method 'onViewClicked'");
    target.tvBroadcastCurrentDate = Utils.castView(view, R.id.tv_currentDate, "field 'tvBroadcastCurrentDate'", TextView.class);
    view7f080381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These two views are bound without click handling.
    target.rvBroadcast = Utils.findRequiredViewAsType(source, R.id.rv_broadcast, "field 'rvBroadcast'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    LogManagerUserFragment target = this.target;
    // A second unbind throws instead of working on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these set to null, the fragment's later callbacks must null-check views, as showLogList
    // does with refreshLayout.
    target.clBroadcastLastDay = null;
    target.clBroadcastNextDay = null;
    target.tvBroadcastCurrentDate = null;
    target.rvBroadcast = null;
    target.refreshLayout = null;

    // Removing the listeners keeps these views from calling back into the fragment after unbind.
    view7f080098.setOnClickListener(null);
    view7f080098 = null;
    view7f080099.setOnClickListener(null);
    view7f080099 = null;
    view7f080381.setOnClickListener(null);
    view7f080381 = null;
  }
}
