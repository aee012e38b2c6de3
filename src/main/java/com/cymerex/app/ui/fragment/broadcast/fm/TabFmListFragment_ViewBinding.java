/*
 * Binds the rv_fm RecyclerView from the inflated layout into the fragment's rvFm field and clears
 * it on unbind, which throws IllegalStateException if called a second time.
 */
package com.cymerex.app.ui.fragment.broadcast.fm;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class TabFmListFragment_ViewBinding implements Unbinder {
  private TabFmListFragment target;

  public TabFmListFragment_ViewBinding(TabFmListFragment target, View source) {
    this.target = target;

    target.rvFm = Utils.findRequiredViewAsType(source, R.id.rv_fm, "field 'rvFm'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TabFmListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFm = null;
  }
}
