/*
 * Binds LogManagerActivity's fields to views under a root view and forwards clicks on the back
 * icon and the three titles to onViewClicked. It keeps references to the four clickable views so
 * that unbind can clear their listeners. unbind also nulls every bound field and may run only
 * once.
 */
package com.cymerex.app.ui.activity.manage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

/**
 * 日志管理
 */
public class LogManagerActivity_ViewBinding implements Unbinder {
  private LogManagerActivity target;

  private View toolLeftClickView;

  private View toolTitle1ClickView;

  private View toolTitle2ClickView;

  private View toolTitle3ClickView;

  public LogManagerActivity_ViewBinding(LogManagerActivity target) {
    // Using the decor view as the root requires the activity's layout to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public LogManagerActivity_ViewBinding(final LogManagerActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once and used both for its field, after a type-checked
    // cast, and as the click target.
    view = Utils.findRequiredView(source, R.id.tool_left, "field 'toolLeft' and method 'onViewClicked'");
    target.toolLeft = Utils.castView(view, R.id.tool_left, "field 'toolLeft'", ImageView.class);
    toolLeftClickView = view;
    // The debounced listener drops quick repeat taps; the activity's switch on the view id then
    // chooses between finishing and changing the page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_title_1, "field 'toolTitle1' and method 'onViewClicked'");
    target.toolTitle1 = Utils.castView(view, R.id.tool_title_1, "field 'toolTitle1'", TextView.class);
    toolTitle1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Indicator views are stored as plain View, so no cast is needed.
    target.toolTitleStatus1 = Utils.findRequiredView(source, R.id.tool_title_status_1, "field 'toolTitleStatus1'");
    view = Utils.findRequiredView(source, R.id.tool_title_2, "field 'toolTitle2' and method 'onViewClicked'");
    target.toolTitle2 = Utils.castView(view, R.id.tool_title_2, "field 'toolTitle2'", TextView.class);
    toolTitle2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolTitleStatus2 = Utils.findRequiredView(source, R.id.tool_title_status_2, "field 'toolTitleStatus2'");
    view = Utils.findRequiredView(source, R.id.tool_title_3, "field 'toolTitle3' and method 'onViewClicked'");
    target.toolTitle3 = Utils.castView(view, R.id.tool_title_3, "field 'toolTitle3'", TextView.class);
    toolTitle3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolTitleStatus3 = Utils.findRequiredView(source, R.id.tool_title_status_3, "field 'toolTitleStatus3'");
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'viewPage'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    LogManagerActivity target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolLeft = null;
    target.toolTitle1 = null;
    target.toolTitleStatus1 = null;
    target.toolTitle2 = null;
    target.toolTitleStatus2 = null;
    target.toolTitle3 = null;
    target.toolTitleStatus3 = null;
    target.viewPage = null;

    // Clearing the listeners drops the last references these views hold to the activity.
    toolLeftClickView.setOnClickListener(null);
    toolLeftClickView = null;
    toolTitle1ClickView.setOnClickListener(null);
    toolTitle1ClickView = null;
    toolTitle2ClickView.setOnClickListener(null);
    toolTitle2ClickView = null;
    toolTitle3ClickView.setOnClickListener(null);
    toolTitle3ClickView = null;
  }
}
