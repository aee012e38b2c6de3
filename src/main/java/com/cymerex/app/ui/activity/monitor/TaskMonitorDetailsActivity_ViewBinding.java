/*
 * Binds the task-monitor details screen's labels, row containers, volume seek bar and buttons to
 * the activity's fields. Three views get debounced click listeners that all call the activity's
 * onViewClicked(View): the back icon, the start/stop button and the stop-task button. That handler
 * switches on the view id. The constructor must run before the activity touches any bound field,
 * because until then every field is null. unbind() reverses the work: it nulls every field on the
 * activity and detaches the three listeners.
 */
package com.cymerex.app.ui.activity.monitor;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;
import com.warkiz.widget.IndicatorSeekBar;

public class TaskMonitorDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and set to null first thing in unbind(), so a repeated unbind() is
   * detected.
   */
  private TaskMonitorDetailsActivity target;

  /**
   * The three view fields keep the clickable views so unbind() can detach their listeners, even
   * for the stop-task button, which has no field on the activity.
   */
  private View viewToolLeft;

  private View viewStopTask;

  private View viewTaskStart;

  public TaskMonitorDetailsActivity_ViewBinding(TaskMonitorDetailsActivity target) {
    // The lookup root is the window's decor view, so the activity's layout must already be
    // inflated into the window.
    this(target, target.getWindow().getDecorView());
  }

  public TaskMonitorDetailsActivity_ViewBinding(final TaskMonitorDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // Here the view is looked up once and then cast, because it both fills a field and gets a
    // listener. castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.tool_left, "field 'toolLeft' and method 'onViewClicked'");
    target.toolLeft = Utils.castView(view, R.id.tool_left, "field 'toolLeft'", ImageView.class);
    viewToolLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout mismatch fails while binding.
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    target.toolRight = Utils.findRequiredViewAsType(source, R.id.tool_right, "field 'toolRight'", ImageView.class);
    target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tvTaskName'", TextView.class);
    target.layoutTaskName = Utils.findRequiredViewAsType(source, R.id.layout_task_name, "field 'layoutTaskName'", LinearLayout.class);
    target.tvTaskType = Utils.findRequiredViewAsType(source, R.id.tv_task_type, "field 'tvTaskType'", TextView.class);
    target.layoutTaskType = Utils.findRequiredViewAsType(source, R.id.layout_task_type, "field 'layoutTaskType'", LinearLayout.class);
    target.tvCycleDate = Utils.findRequiredViewAsType(source, R.id.tv_cycle_date, "field 'tvCycleDate'", TextView.class);
    target.layoutCycleDate = Utils.findRequiredViewAsType(source, R.id.layout_cycle_date, "field 'layoutCycleDate'", LinearLayout.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.layoutStartTime = Utils.findRequiredViewAsType(source, R.id.layout_start_time, "field 'layoutStartTime'", LinearLayout.class);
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
    // The button's debounced listener sits in front of the activity's own 1500 ms check, so a fast
    // double tap is reduced here before the time check runs.
    view = Utils.findRequiredView(source, R.id.btn_task_start, "field 'btnTaskStart' and method 'onViewClicked'");
    target.btnTaskStart = Utils.castView(view, R.id.btn_task_start, "field 'btnTaskStart'", Button.class);
    viewTaskStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPlayMode = Utils.findRequiredViewAsType(source, R.id.tv_play_mode, "field 'tvPlayMode'", TextView.class);
    target.layoutTaskStart = Utils.findRequiredViewAsType(source, R.id.layout_task_start, "field 'layoutTaskStart'", LinearLayout.class);
    // This button is bound only for clicks; the activity reaches it only through onViewClicked, by
    // its id.
    view = Utils.findRequiredView(source, R.id.btn_stop_task, "method 'onViewClicked'");
    viewStopTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TaskMonitorDetailsActivity target = this.target;
    // Throws on a second call instead of dereferencing the already-cleared view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Detaching the listeners breaks the link from each view back to the activity held by the
    // anonymous listeners; the references are then dropped.
    viewToolLeft.setOnClickListener(null);
    viewToolLeft = null;
    viewTaskStart.setOnClickListener(null);
    viewTaskStart = null;
    viewStopTask.setOnClickListener(null);
    viewStopTask = null;
  }
}
