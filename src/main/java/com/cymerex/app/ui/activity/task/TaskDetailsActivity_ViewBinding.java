/*
 * Binds the views of a task details screen to fields of TaskDetailsActivity and sends clicks on
 * the left toolbar icon, the right toolbar icon and the start button to the activity's single
 * onViewClicked method. The constructor looks up each view by id inside a source view, checks it
 * against the field's type and assigns it. unbind reverses this: it nulls every bound field and
 * detaches the three click listeners. The binding keeps the activity and the three clickable views
 * only so unbind can undo what the constructor did, and it allows exactly one unbind.
 */
package com.cymerex.app.ui.activity.task;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;
import com.warkiz.widget.IndicatorSeekBar;

public class TaskDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  private TaskDetailsActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View toolLeftView;

  private View toolRightView;

  private View btnTaskStartView;

  /**
   * Searches the activity's whole window decor view, so the content view must already be set;
   * otherwise the required-view lookups below throw.
   */
  public TaskDetailsActivity_ViewBinding(TaskDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TaskDetailsActivity_ViewBinding(final TaskDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is absent, and puts this
    // description string in the error message.
    view = Utils.findRequiredView(source, R.id.tool_left, "field 'toolLeft' and method 'onViewClicked'");
    // castView fails if the view found for tool_left is not an ImageView, so a layout change of
    // widget type surfaces here at bind time.
    target.toolLeft = Utils.castView(view, R.id.tool_left, "field 'toolLeft'", ImageView.class);
    toolLeftView = view;
    // A debouncing listener ignores a rapid second tap, so a double tap triggers onViewClicked
    // once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All three clickable views share this handler, so the activity must tell them apart by
        // the id of the clicked view.
        target.onViewClicked(clicked);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call; no reference to them is kept here because nothing needs detaching later.
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tool_right, "field 'toolRight' and method 'onViewClicked'");
    target.toolRight = Utils.castView(view, R.id.tool_right, "field 'toolRight'", ImageView.class);
    toolRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tvTaskName'", TextView.class);
    target.layoutTaskName = Utils.findRequiredViewAsType(source, R.id.layout_task_name, "field 'layoutTaskName'", LinearLayout.class);
    target.tvTaskType = Utils.findRequiredViewAsType(source, R.id.tv_task_type, "field 'tvTaskType'", TextView.class);
    target.layoutTaskType = Utils.findRequiredViewAsType(source, R.id.layout_task_type, "field 'layoutTaskType'", LinearLayout.class);
    target.tvCycleDate = Utils.findRequiredViewAsType(source, R.id.tv_cycle_date, "field 'tvCycleDate'", TextView.class);
    target.layoutCycleDate = Utils.findRequiredViewAsType(source, R.id.layout_cycle_date, "field 'layoutCycleDate'", LinearLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.layoutStartTime = Utils.findRequiredViewAsType(source, R.id.layout_start_time, "field 'layoutStartTime'", LinearLayout.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.layoutEndTime = Utils.findRequiredViewAsType(source, R.id.layout_end_time, "field 'layoutEndTime'", LinearLayout.class);
    // The layout element must be an IndicatorSeekBar, not a plain SeekBar, or the type check
    // fails.
    target.seekBarVolume = Utils.findRequiredViewAsType(source, R.id.seek_bar_volume, "field 'seekBarVolume'", IndicatorSeekBar.class);
    target.tvTaskVolume = Utils.findRequiredViewAsType(source, R.id.tv_task_volume, "field 'tvTaskVolume'", TextView.class);
    target.layoutTaskVolume = Utils.findRequiredViewAsType(source, R.id.layout_task_volume, "field 'layoutTaskVolume'", LinearLayout.class);
    target.tvPlayType = Utils.findRequiredViewAsType(source, R.id.tv_play_type, "field 'tvPlayType'", TextView.class);
    target.layoutPlayType = Utils.findRequiredViewAsType(source, R.id.layout_play_type, "field 'layoutPlayType'", LinearLayout.class);
    target.tvPlayContextType = Utils.findRequiredViewAsType(source, R.id.tv_play_context_type, "field 'tvPlayContextType'", TextView.class);
    target.tvPlayContext = Utils.findRequiredViewAsType(source, R.id.tv_play_context, "field 'tvPlayContext'", TextView.class);
    target.layoutPlayContext = Utils.findRequiredViewAsType(source, R.id.layout_play_context, "field 'layoutPlayContext'", LinearLayout.class);
    target.tvPlayNum = Utils.findRequiredViewAsType(source, R.id.tv_play_num, "field 'tvPlayNum'", TextView.class);
    target.layoutPlayNum = Utils.findRequiredViewAsType(source, R.id.layout_play_num, "field 'layoutPlayNum'", LinearLayout.class);
    target.tvBroadcastRange = Utils.findRequiredViewAsType(source, R.id.tv_broadcast_range, "field 'tvBroadcastRange'", TextView.class);
    target.layoutBroadcastRange = Utils.findRequiredViewAsType(source, R.id.layout_broadcast_range, "field 'layoutBroadcastRange'", LinearLayout.class);
    target.tvDeviceAreaGroup = Utils.findRequiredViewAsType(source, R.id.tv_device_area_group, "field 'tvDeviceAreaGroup'", TextView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    // The start button is bound as a Button, so the layout element must be a Button or a subclass
    // of it.
    view = Utils.findRequiredView(source, R.id.btn_task_start, "field 'btnTaskStart' and method 'onViewClicked'");
    target.btnTaskStart = Utils.castView(view, R.id.btn_task_start, "field 'btnTaskStart'", Button.class);
    btnTaskStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvPlayMode = Utils.findRequiredViewAsType(source, R.id.tv_play_mode, "field 'tvPlayMode'", TextView.class);
    target.layoutTaskStart = Utils.findRequiredViewAsType(source, R.id.layout_task_start, "field 'layoutTaskStart'", LinearLayout.class);
    // The refresh container must be a SwipeRefreshLayout.
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TaskDetailsActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call hits the check above.
    this.target = null;

    // After this point every bound field on the activity is null, so activity code that touches
    // them after unbind would throw a NullPointerException.
    target.toolLeft = null;
    target.toolTitle = null;
    target.toolRight = null;
    target.tvTaskName = null;
    target.layoutTaskName = null;
    target.tvTaskType = null;
    target.layoutTaskType = null;
    target.tvCycleDate = null;
    target.layoutCycleDate = null;
    target.tvStartTime = null;
    target.layoutStartTime = null;
    target.tvEndTime = null;
    target.layoutEndTime = null;
    target.seekBarVolume = null;
    target.tvTaskVolume = null;
    target.layoutTaskVolume = null;
    target.tvPlayType = null;
    target.layoutPlayType = null;
    target.tvPlayContextType = null;
    target.tvPlayContext = null;
    target.layoutPlayContext = null;
    target.tvPlayNum = null;
    target.layoutPlayNum = null;
    target.tvBroadcastRange = null;
    target.layoutBroadcastRange = null;
    target.tvDeviceAreaGroup = null;
    target.tvDeviceName = null;
    target.btnTaskStart = null;
    target.tvPlayMode = null;
    target.layoutTaskStart = null;
    target.layoutRefresh = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which hold
    // the activity.
    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
    toolRightView.setOnClickListener(null);
    toolRightView = null;
    btnTaskStartView.setOnClickListener(null);
    btnTaskStartView = null;
  }
}
