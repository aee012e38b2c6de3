/*
 * Binds SpeakListFragment's annotated fields to views found by id in the given root view, and
 * sends clicks on three views to onViewClicked. The constructor looks up each view with the
 * ButterKnife lookup helpers, which throw if an id is missing or the view has the wrong type. It
 * keeps the clickable views in fields so that unbind can detach their listeners. unbind may run
 * only once: it clears the target, nulls every bound field and listener, and a second call throws
 * IllegalStateException.
 */
package com.cymerex.app.ui.fragment.broadcast.speak;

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

public class SpeakListFragment_ViewBinding implements Unbinder {
  private SpeakListFragment target;

  private View layoutPlayProgressView;

  private View ivSpeakView;

  private View toolLeftView;

  public SpeakListFragment_ViewBinding(final SpeakListFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the view is missing or has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.layout_play_progress, "field 'layoutPlayProgress' and method 'onViewClicked'");
    target.layoutPlayProgress = Utils.castView(view, R.id.layout_play_progress, "field 'layoutPlayProgress'", FrameLayout.class);
    layoutPlayProgressView = view;
    // The debouncing wrapper drops a tap that arrives while an earlier tap is still being
    // dispatched, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolRight = Utils.findRequiredViewAsType(source, R.id.tool_right, "field 'toolRight'", ImageView.class);
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    target.rvSpeak = Utils.findRequiredViewAsType(source, R.id.rv_speak, "field 'rvSpeak'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_speak, "field 'ivSpeak' and method 'onViewClicked'");
    target.ivSpeak = Utils.castView(view, R.id.iv_speak, "field 'ivSpeak'", ImageView.class);
    ivSpeakView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSpeak = Utils.findRequiredViewAsType(source, R.id.tv_speak, "field 'tvSpeak'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // tool_left has no field, only a click handler, so the view is kept here solely so its
    // listener can be removed later.
    view = Utils.findRequiredView(source, R.id.tool_left, "method 'onViewClicked'");
    toolLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SpeakListFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutPlayProgress = null;
    target.toolRight = null;
    target.toolTitle = null;
    target.rvSpeak = null;
    target.ivSpeak = null;
    target.tvSpeak = null;
    target.refreshLayout = null;

    // Removing the listeners stops these views from holding the fragment through the anonymous
    // classes that capture target.
    layoutPlayProgressView.setOnClickListener(null);
    layoutPlayProgressView = null;
    ivSpeakView.setOnClickListener(null);
    ivSpeakView = null;
    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
  }
}
