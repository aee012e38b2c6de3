/*
 * Connects RecordListFragment's annotated view fields to views looked up in the given source view.
 * Clicks on the play-progress layout, the record button and the back button are routed to
 * onViewClicked. unbind clears those fields, detaches the three listeners, and can succeed only
 * once per binding.
 */
package com.cymerex.app.ui.fragment.broadcast.record;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;
import com.cymerex.app.view.LineWaveVoiceView;

public class RecordListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which turns any later unbind call into an error.
   */
  private RecordListFragment target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners.
   */
  private View layoutPlayProgressView;

  private View ivRecordView;

  private View toolLeftView;

  @UiThread
  public RecordListFragment_ViewBinding(final RecordListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.layout_play_progress, "field 'layoutPlayProgress' and method 'onViewClicked'");
    target.layoutPlayProgress = Utils.castView(view, R.id.layout_play_progress, "field 'layoutPlayProgress'", FrameLayout.class);
    layoutPlayProgressView = view;
    // The debouncing listener ignores a click that arrives right after another one, so a double
    // tap does not start and then stop a recording.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    target.toolRight = Utils.findRequiredViewAsType(source, R.id.tool_right, "field 'toolRight'", ImageView.class);
    target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rvRecord'", RecyclerView.class);
    target.tvRecordName = Utils.findRequiredViewAsType(source, R.id.tv_record_name, "field 'tvRecordName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    ivRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvRecord'", TextView.class);
    target.lineWaveView = Utils.findRequiredViewAsType(source, R.id.line_wave_view, "field 'lineWaveView'", LineWaveVoiceView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The back button has no field in the fragment, only a click listener.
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
  @CallSuper
  public void unbind() {
    RecordListFragment target = this.target;
    // A second call throws instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutPlayProgress = null;
    target.toolTitle = null;
    target.toolRight = null;
    target.rvRecord = null;
    target.tvRecordName = null;
    target.ivRecord = null;
    target.tvRecord = null;
    target.lineWaveView = null;
    target.refreshLayout = null;

    // Detaching the listeners stops the views from holding on to the fragment after unbinding.
    layoutPlayProgressView.setOnClickListener(null);
    layoutPlayProgressView = null;
    ivRecordView.setOnClickListener(null);
    ivRecordView = null;
    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
  }
}
