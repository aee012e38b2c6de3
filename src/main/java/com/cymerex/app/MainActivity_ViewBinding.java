package com.cymerex.app;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.view.TabView;

/**
 * Wires MainActivity's tab views and click handling: the constructor finds each required view in
 * the source layout, fills the four TabView fields and the center ImageView, and routes clicks on
 * five views to onViewClicked. The clickable views are kept so unbind can detach their listeners
 * and clear the activity's fields.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View tabHomeView;
  private View tabTaskView;
  private View tabDeviceView;
  private View tabManageView;
  private View tabBroadcastView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so ids are searched in the activity's whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming the field and method in its message;
    // castView throws likewise if the view is not a TabView.
    view = Utils.findRequiredView(source, R.id.tab_home, "field 'tabHome' and method 'onViewClicked'");
    target.tabHome = Utils.castView(view, R.id.tab_home, "field 'tabHome'", TabView.class);
    tabHomeView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable task posted to the main
    // thread runs, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_task, "field 'tabTask' and method 'onViewClicked'");
    target.tabTask = Utils.castView(view, R.id.tab_task, "field 'tabTask'", TabView.class);
    tabTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The spinning broadcast icon is bound as a field only, with no click listener.
    target.ivTabBroadcast = Utils.findRequiredViewAsType(source, R.id.iv_tab_broadcast, "field 'ivTabBroadcast'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tab_device, "field 'tabDevice' and method 'onViewClicked'");
    target.tabDevice = Utils.castView(view, R.id.tab_device, "field 'tabDevice'", TabView.class);
    tabDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_manage, "field 'tabManage' and method 'onViewClicked'");
    target.tabManage = Utils.castView(view, R.id.tab_manage, "field 'tabManage'", TabView.class);
    tabManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The center tab_broadcast view gets a click listener but no field.
    view = Utils.findRequiredView(source, R.id.tab_broadcast, "method 'onViewClicked'");
    tabBroadcastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabHome = null;
    target.tabTask = null;
    target.ivTabBroadcast = null;
    target.tabDevice = null;
    target.tabManage = null;

    // Removing the listeners drops the anonymous listeners that reference the activity.
    tabHomeView.setOnClickListener(null);
    tabHomeView = null;
    tabTaskView.setOnClickListener(null);
    tabTaskView = null;
    tabDeviceView.setOnClickListener(null);
    tabDeviceView = null;
    tabManageView.setOnClickListener(null);
    tabManageView = null;
    tabBroadcastView.setOnClickListener(null);
    tabBroadcastView = null;
  }
}
