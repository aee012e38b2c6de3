/*
 * Connects an EditTaskActivity to the views in its window and routes their clicks back to it. The
 * constructor finds each view by resource id, casts it to the type of the matching activity field
 * and stores it there. For 17 of the views it also keeps a reference in a click* field and
 * attaches a debounced listener that calls the activity's onViewClicked. unbind reverses this: it
 * clears every activity field, then uses the click* fields to remove the listeners, and it may run
 * only once per binding.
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

/**
 * Implements Butter Knife's Unbinder, so the activity can hold this object and call unbind() when
 * its views should be released.
 */
public class EditTaskActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; non-null from construction until unbind() runs, and unbind() uses null to
   * detect a second call.
   */
  private EditTaskActivity target;

  /**
   * Each click* field keeps its own reference to a view that has a listener. unbind() nulls the
   * activity's fields before it removes the listeners, so it cannot reach these views through the
   * activity at that point.
   */
  private View clickToolLeft;

  private View clickLayoutTitleMusic;

  private View clickLayoutTitleText;

  private View clickLayoutTitleBroadcast;

  private View clickLayoutTaskPlan;

  private View clickLayoutTaskName;

  private View clickLayoutTaskType;

  private View clickLayoutCycleDate;

  private View clickLayoutStartTime;

  private View clickLayoutEndTime;

  private View clickLayoutPlayContext;

  private View clickTvPlayNumLess;

  private View clickTvPlayNumAdd;

  private View clickLayoutMusicPlayType;

  private View clickLayoutBroadcastRange;

  private View clickBtnTaskSave;

  private View clickLayoutTitleRecording;

  /**
   * Looks views up from the window's decor view, so the activity's content view must already be
   * set. Otherwise a required lookup fails and the constructor throws before anything is bound.
   */
  public EditTaskActivity_ViewBinding(EditTaskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view can be any view that contains all the listed ids. A missing id or a view of
   * the wrong class makes Butter Knife throw IllegalStateException, which leaves the earlier
   * fields assigned and the later ones untouched.
   */
  public EditTaskActivity_ViewBinding(final EditTaskActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message, naming the field and the
    // method that needed this view.
    view = Utils.findRequiredView(source, R.id.tool_left, "field 'toolLeft' and method 'onViewClicked'");
    // castView reuses the view found above and checks that it is an ImageView, so the activity
    // field and the listener refer to the same object.
    target.toolLeft = Utils.castView(view, R.id.tool_left, "field 'toolLeft'", ImageView.class);
    clickToolLeft = view;
    // Butter Knife's DebouncingOnClickListener drops a click that arrives right after another
    // debounced click has been handled, which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener in this class forwards to this one method with the clicked view. The
        // activity therefore has to tell sources apart itself, for example by view id.
        target.onViewClicked(clickedView);
      }
    });
    // Views that get no listener are only found and cast in one step and are never stored in a
    // click* field.
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    target.toolRight = Utils.findRequiredViewAsType(source, R.id.tool_right, "field 'toolRight'", ImageView.class);
    target.tvTitleMusic = Utils.findRequiredViewAsType(source, R.id.tv_title_music, "field 'tvTitleMusic'", TextView.class);
    // Kept as a plain View with no cast, so any view class with this id passes the lookup.
    target.viewTitleMusic = Utils.findRequiredView(source, R.id.view_title_music, "field 'viewTitleMusic'");
    view = Utils.findRequiredView(source, R.id.layout_title_music, "field 'layoutTitleMusic' and method 'onViewClicked'");
    target.layoutTitleMusic = Utils.castView(view, R.id.layout_title_music, "field 'layoutTitleMusic'", LinearLayout.class);
    clickLayoutTitleMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitleText = Utils.findRequiredViewAsType(source, R.id.tv_title_text, "field 'tvTitleText'", TextView.class);
    target.viewTitleText = Utils.findRequiredView(source, R.id.view_title_text, "field 'viewTitleText'");
    view = Utils.findRequiredView(source, R.id.layout_title_text, "field 'layoutTitleText' and method 'onViewClicked'");
    target.layoutTitleText = Utils.castView(view, R.id.layout_title_text, "field 'layoutTitleText'", LinearLayout.class);
    clickLayoutTitleText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTitleBroadcast = Utils.findRequiredViewAsType(source, R.id.tv_title_broadcast, "field 'tvTitleBroadcast'", TextView.class);
    target.viewTitleBroadcast = Utils.findRequiredView(source, R.id.view_title_broadcast, "field 'viewTitleBroadcast'");
    view = Utils.findRequiredView(source, R.id.layout_title_broadcast, "field 'layoutTitleBroadcast' and method 'onViewClicked'");
    target.layoutTitleBroadcast = Utils.castView(view, R.id.layout_title_broadcast, "field 'layoutTitleBroadcast'", LinearLayout.class);
    clickLayoutTitleBroadcast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPlanName = Utils.findRequiredViewAsType(source, R.id.tv_plan_name, "field 'tvPlanName'", TextView.class);
    // A clickable layout row: the row gets the listener, while the TextView bound just before it
    // only receives its text.
    view = Utils.findRequiredView(source, R.id.layout_task_plan, "field 'layoutTaskPlan' and method 'onViewClicked'");
    target.layoutTaskPlan = Utils.castView(view, R.id.layout_task_plan, "field 'layoutTaskPlan'", LinearLayout.class);
    clickLayoutTaskPlan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_task_name, "field 'layoutTaskName' and method 'onViewClicked'");
    target.layoutTaskName = Utils.castView(view, R.id.layout_task_name, "field 'layoutTaskName'", LinearLayout.class);
    clickLayoutTaskName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTaskType = Utils.findRequiredViewAsType(source, R.id.tv_task_type, "field 'tvTaskType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_task_type, "field 'layoutTaskType' and method 'onViewClicked'");
    target.layoutTaskType = Utils.castView(view, R.id.layout_task_type, "field 'layoutTaskType'", LinearLayout.class);
    clickLayoutTaskType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvCycleDate = Utils.findRequiredViewAsType(source, R.id.tv_cycle_date, "field 'tvCycleDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_cycle_date, "field 'layoutCycleDate' and method 'onViewClicked'");
    target.layoutCycleDate = Utils.castView(view, R.id.layout_cycle_date, "field 'layoutCycleDate'", LinearLayout.class);
    clickLayoutCycleDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_start_time, "field 'layoutStartTime' and method 'onViewClicked'");
    target.layoutStartTime = Utils.castView(view, R.id.layout_start_time, "field 'layoutStartTime'", LinearLayout.class);
    clickLayoutStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_end_time, "field 'layoutEndTime' and method 'onViewClicked'");
    target.layoutEndTime = Utils.castView(view, R.id.layout_end_time, "field 'layoutEndTime'", LinearLayout.class);
    clickLayoutEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Third-party seek bar, found and cast like the other views; no listener is attached to it
    // here.
    target.seekBarVolume = Utils.findRequiredViewAsType(source, R.id.seek_bar_volume, "field 'seekBarVolume'", IndicatorSeekBar.class);
    target.tvTaskVolume = Utils.findRequiredViewAsType(source, R.id.tv_task_volume, "field 'tvTaskVolume'", TextView.class);
    target.tvPlayContextType = Utils.findRequiredViewAsType(source, R.id.tv_play_context_type, "field 'tvPlayContextType'", TextView.class);
    target.tvPlayContext = Utils.findRequiredViewAsType(source, R.id.tv_play_context, "field 'tvPlayContext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_play_context, "field 'layoutPlayContext' and method 'onViewClicked'");
    target.layoutPlayContext = Utils.castView(view, R.id.layout_play_context, "field 'layoutPlayContext'", LinearLayout.class);
    clickLayoutPlayContext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This TextView and the add view below both forward to onViewClicked. Each keeps its own
    // click* field, so both listeners can be removed on unbind.
    view = Utils.findRequiredView(source, R.id.tv_play_num_less, "field 'tvPlayNumLess' and method 'onViewClicked'");
    target.tvPlayNumLess = Utils.castView(view, R.id.tv_play_num_less, "field 'tvPlayNumLess'", TextView.class);
    clickTvPlayNumLess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPlayNum = Utils.findRequiredViewAsType(source, R.id.tv_play_num, "field 'tvPlayNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_play_num_add, "field 'tvPlayNumAdd' and method 'onViewClicked'");
    target.tvPlayNumAdd = Utils.castView(view, R.id.tv_play_num_add, "field 'tvPlayNumAdd'", TextView.class);
    clickTvPlayNumAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The row that holds the play count is bound without a listener, so only its less and add
    // views react to clicks through this class.
    target.layoutPlayNum = Utils.findRequiredViewAsType(source, R.id.layout_play_num, "field 'layoutPlayNum'", LinearLayout.class);
    target.tvMusicPlayType = Utils.findRequiredViewAsType(source, R.id.tv_music_play_type, "field 'tvMusicPlayType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_music_play_type, "field 'layoutMusicPlayType' and method 'onViewClicked'");
    target.layoutMusicPlayType = Utils.castView(view, R.id.layout_music_play_type, "field 'layoutMusicPlayType'", LinearLayout.class);
    clickLayoutMusicPlayType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvBroadcastRange = Utils.findRequiredViewAsType(source, R.id.tv_broadcast_range, "field 'tvBroadcastRange'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_broadcast_range, "field 'layoutBroadcastRange' and method 'onViewClicked'");
    target.layoutBroadcastRange = Utils.castView(view, R.id.layout_broadcast_range, "field 'layoutBroadcastRange'", LinearLayout.class);
    clickLayoutBroadcastRange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The save button uses the same debounced listener as the other views. A quick second tap
    // right after the first is dropped before it reaches onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_task_save, "field 'btnTaskSave' and method 'onViewClicked'");
    target.btnTaskSave = Utils.castView(view, R.id.btn_task_save, "field 'btnTaskSave'", Button.class);
    clickBtnTaskSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The refresh layout is only assigned here; this class attaches no refresh listener to it.
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
    target.tvTitleRecording = Utils.findRequiredViewAsType(source, R.id.tv_title_recording, "field 'tvTitleRecording'", TextView.class);
    target.viewTitleRecording = Utils.findRequiredView(source, R.id.view_title_recording, "field 'viewTitleRecording'");
    // The last clickable binding. Each view that gets setOnClickListener in this constructor has a
    // matching click* field cleared in unbind().
    view = Utils.findRequiredView(source, R.id.layout_title_recording, "field 'layoutTitleRecording' and method 'onViewClicked'");
    target.layoutTitleRecording = Utils.castView(view, R.id.layout_title_recording, "field 'layoutTitleRecording'", LinearLayout.class);
    clickLayoutTitleRecording = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Releases the bindings. After it returns, every view field on the activity is null, so later
   * code in the activity that touches them without a null check throws NullPointerException.
   */
  @Override
  public void unbind() {
    // Copied to a local first because the field is cleared right below, before the activity's
    // fields are nulled.
    EditTaskActivity target = this.target;
    // A second unbind() call fails here, before any field or listener is touched, so nothing is
    // released twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference means this binding no longer refers to the activity.
    this.target = null;

    // Sets each view field that the constructor assigned back to null, so the activity stops
    // referencing these views.
    target.toolLeft = null;
    target.toolTitle = null;
    target.toolRight = null;
    target.tvTitleMusic = null;
    target.viewTitleMusic = null;
    target.layoutTitleMusic = null;
    target.tvTitleText = null;
    target.viewTitleText = null;
    target.layoutTitleText = null;
    target.tvTitleBroadcast = null;
    target.viewTitleBroadcast = null;
    target.layoutTitleBroadcast = null;
    target.tvPlanName = null;
    target.layoutTaskPlan = null;
    target.tvName = null;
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
    target.tvPlayContextType = null;
    target.tvPlayContext = null;
    target.layoutPlayContext = null;
    target.tvPlayNumLess = null;
    target.tvPlayNum = null;
    target.tvPlayNumAdd = null;
    target.layoutPlayNum = null;
    target.tvMusicPlayType = null;
    target.layoutMusicPlayType = null;
    target.tvBroadcastRange = null;
    target.layoutBroadcastRange = null;
    target.btnTaskSave = null;
    target.layoutRefresh = null;
    target.tvTitleRecording = null;
    target.viewTitleRecording = null;
    target.layoutTitleRecording = null;

    // Removes each listener so the views no longer hold the anonymous listener, which refers to
    // the activity through the captured target. It uses the click* fields because the activity's
    // own fields are already null.
    clickToolLeft.setOnClickListener(null);
    clickToolLeft = null;
    clickLayoutTitleMusic.setOnClickListener(null);
    clickLayoutTitleMusic = null;
    clickLayoutTitleText.setOnClickListener(null);
    clickLayoutTitleText = null;
    clickLayoutTitleBroadcast.setOnClickListener(null);
    clickLayoutTitleBroadcast = null;
    clickLayoutTaskPlan.setOnClickListener(null);
    clickLayoutTaskPlan = null;
    clickLayoutTaskName.setOnClickListener(null);
    clickLayoutTaskName = null;
    clickLayoutTaskType.setOnClickListener(null);
    clickLayoutTaskType = null;
    clickLayoutCycleDate.setOnClickListener(null);
    clickLayoutCycleDate = null;
    clickLayoutStartTime.setOnClickListener(null);
    clickLayoutStartTime = null;
    clickLayoutEndTime.setOnClickListener(null);
    clickLayoutEndTime = null;
    clickLayoutPlayContext.setOnClickListener(null);
    clickLayoutPlayContext = null;
    clickTvPlayNumLess.setOnClickListener(null);
    clickTvPlayNumLess = null;
    clickTvPlayNumAdd.setOnClickListener(null);
    clickTvPlayNumAdd = null;
    clickLayoutMusicPlayType.setOnClickListener(null);
    clickLayoutMusicPlayType = null;
    clickLayoutBroadcastRange.setOnClickListener(null);
    clickLayoutBroadcastRange = null;
    clickBtnTaskSave.setOnClickListener(null);
    clickBtnTaskSave = null;
    // The last listener removal. Any click binding added to the constructor needs a matching
    // field, assignment and removal here, or its listener keeps referring to the activity.
    clickLayoutTitleRecording.setOnClickListener(null);
    clickLayoutTitleRecording = null;
  }
}
