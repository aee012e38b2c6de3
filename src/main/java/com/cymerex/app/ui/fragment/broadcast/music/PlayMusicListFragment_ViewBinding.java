/*
 * Ties PlayMusicListFragment's annotated fields and its onClick handler to views found in a given
 * layout, and undoes both in unbind.
 */
package com.cymerex.app.ui.fragment.broadcast.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class PlayMusicListFragment_ViewBinding implements Unbinder {
  private PlayMusicListFragment target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View ivDelView;

  private View layoutPlayModeView;

  @UiThread
  public PlayMusicListFragment_ViewBinding(final PlayMusicListFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if an id is missing, with messages naming the field or
    // method.
    view = Utils.findRequiredView(source, R.id.iv_del, "field 'ivDel' and method 'onClick'");
    target.ivDel = Utils.castView(view, R.id.iv_del, "field 'ivDel'", ImageView.class);
    ivDelView = view;
    // Both click listeners route to the single onClick, which tells the two views apart by id; the
    // debouncing listener filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvPlayMode = Utils.findRequiredViewAsType(source, R.id.tv_play_mode, "field 'tvPlayMode'", TextView.class);
    target.tvPlayListNum = Utils.findRequiredViewAsType(source, R.id.tv_play_list_num, "field 'tvPlayListNum'", TextView.class);
    target.ivPlayMode = Utils.findRequiredViewAsType(source, R.id.iv_play_mode, "field 'ivPlayMode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_play_mode, "method 'onClick'");
    layoutPlayModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayMusicListFragment target = this.target;
    // A second unbind throws, because target is nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDel = null;
    target.recyclerView = null;
    target.tvPlayMode = null;
    target.tvPlayListNum = null;
    target.ivPlayMode = null;

    ivDelView.setOnClickListener(null);
    ivDelView = null;
    layoutPlayModeView.setOnClickListener(null);
    layoutPlayModeView = null;
  }
}
