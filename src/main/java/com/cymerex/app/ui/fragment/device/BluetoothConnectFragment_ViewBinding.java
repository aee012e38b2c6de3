/*
 * Binds BluetoothConnectFragment's views: the constructor looks up the list, refresh layout, title
 * and back button by id, stores them in the fragment's fields, and sends back-button clicks to
 * onViewClicked through a debouncing listener. unbind clears those fields and the listener.
 */
package com.cymerex.app.ui.fragment.device;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class BluetoothConnectFragment_ViewBinding implements Unbinder {
  private BluetoothConnectFragment target;

  private View toolLeftView;

  public BluetoothConnectFragment_ViewBinding(final BluetoothConnectFragment target, View source) {
    this.target = target;

    View view;
    target.rvBluetoothList = Utils.findRequiredViewAsType(source, R.id.rv_bluetooth_list, "field 'rvBluetoothList'", RecyclerView.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tool_left, "method 'onViewClicked'");
    toolLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BluetoothConnectFragment target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of silently clearing
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBluetoothList = null;
    target.layoutRefresh = null;
    target.toolTitle = null;

    // toolLeftView is kept only so its click listener can be removed here; otherwise the listener
    // would keep referring to the fragment.
    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
  }
}
