/*
 * Binds rvSound from the inflated view, throwing if R.id.rv_sound is missing or is not a
 * RecyclerView, and clears it on unbind, which throws if it is called a second time.
 */
package com.cymerex.app.ui.fragment.broadcast.text;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class TabTextListFragment_ViewBinding implements Unbinder {
  private TabTextListFragment target;

  public TabTextListFragment_ViewBinding(TabTextListFragment target, View source) {
    this.target = target;

    target.rvSound = Utils.findRequiredViewAsType(source, R.id.rv_sound, "field 'rvSound'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TabTextListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSound = null;
  }
}
