/*
 * Binds the seven annotated views of MusicListFragment from the inflated layout into its fields
 * and routes clicks on layout_play_progress and tool_left to onViewClicked. The two click views
 * are kept so unbind can detach their listeners. unbind clears every field and throws
 * IllegalStateException if called twice.
 */
package com.cymerex.app.ui.fragment.broadcast.music;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;
import com.cymerex.app.view.CircularProgressView;

public class MusicListFragment_ViewBinding implements Unbinder {
  private MusicListFragment target;

  /**
   * Held only to remove the click listener of layout_play_progress in unbind.
   */
  private View view7f0801dc;

  /**
   * Held only to remove the click listener of tool_left in unbind.
   */
  private View view7f080342;

  public MusicListFragment_ViewBinding(final MusicListFragment target, View source) {
    this.target = target;

    View view;
    target.viewPlayProgress = Utils.findRequiredViewAsType(source, R.id.view_play_progress, "field 'viewPlayProgress'", CircularProgressView.class);
    target.toolRight = Utils.findRequiredViewAsType(source, R.id.tool_right, "field 'toolRight'", ImageView.class);
    // Fails with IllegalStateException if the id is missing from the layout or the view is not a
    // FrameLayout.
    view = Utils.findRequiredView(source, R.id.layout_play_progress, "field 'layoutPlayProgress' and method 'onViewClicked'");
    target.layoutPlayProgress = Utils.castView(view, R.id.layout_play_progress, "field 'layoutPlayProgress'", FrameLayout.class);
    view7f0801dc = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a double tap does not open the play screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_left, "field 'toolLeft' and method 'onViewClicked'");
    target.toolLeft = Utils.castView(view, R.id.tool_left, "field 'toolLeft'", ImageView.class);
    view7f080342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    target.rvMusic = Utils.findRequiredViewAsType(source, R.id.rv_music, "field 'rvMusic'", RecyclerView.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MusicListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPlayProgress = null;
    target.toolRight = null;
    target.layoutPlayProgress = null;
    target.toolLeft = null;
    target.toolTitle = null;
    target.rvMusic = null;
    target.layoutRefresh = null;

    // Listeners are detached before the references are dropped so the views no longer call into
    // the fragment.
    view7f0801dc.setOnClickListener(null);
    view7f0801dc = null;
    view7f080342.setOnClickListener(null);
    view7f080342 = null;
  }
}
