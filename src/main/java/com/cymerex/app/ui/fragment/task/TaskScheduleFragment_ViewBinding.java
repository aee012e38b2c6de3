/*
 * Attaches the views of TaskScheduleFragment's layout to the fragment's fields and sends clicks on
 * seventeen of them to a single onViewClicked method. These views are three headers, four status
 * options, four type options, five play options and a mask; a list, three layouts and a refresh
 * layout are bound without listeners. The constructor looks up and casts each view under the
 * source view, keeps a reference to every clickable one and attaches a debouncing listener. unbind
 * may run once: it nulls the fragment's twenty-two fields and detaches each listener, so neither
 * side keeps the other alive.
 */
package com.cymerex.app.ui.fragment.task;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

/**
 * Holds the bound fragment plus seventeen View fields, one per clickable view, which unbind walks
 * in the same order the constructor filled them.
 */
public class TaskScheduleFragment_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null here is how a repeated unbind is detected.
     */
    private TaskScheduleFragment target;

    /**
     * These fields are kept only so unbind can clear the listener that the constructor set on each
     * view.
     */
    private View view7f08041b;
    private View view7f0803ef;
    private View view7f08041a;
    private View view7f080369;
    private View view7f0803d4;
    private View view7f0803ae;
    private View view7f0803a5;
    private View view7f08036a;
    private View view7f080384;
    private View view7f080432;
    private View view7f0803d7;
    private View view7f08036b;
    private View view7f080421;
    private View view7f0803ca;
    private View view7f0803f4;
    private View view7f0803f3;
    private View view7f080450;

    /**
     * Every lookup is required: findRequiredView and findRequiredViewAsType throw, naming the
     * quoted field, if the id is missing under source, and castView throws on a type mismatch. A
     * layout that drops or retypes any of these views therefore fails during construction.
     */
    public TaskScheduleFragment_ViewBinding(final TaskScheduleFragment target, View source) {
        this.target = target;

        View view;
        // The three header views tvTaskType, tvPlayType and tvTaskStatus are bound first, and each
        // is both a TextView field and a click source.
        view = Utils.findRequiredView(source, R.id.tv_task_type, "field 'tvTaskType' and method 'onViewClicked'");
        target.tvTaskType = Utils.castView(view, R.id.tv_task_type, "field 'tvTaskType'", TextView.class);
        view7f08041b = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // pending, so a quick double tap is delivered once. The anonymous listener captures
        // target, hence the final parameter and the listener removal in unbind.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All seventeen listeners call this same method, passing the clicked view, so the
                // view argument is the only thing telling them apart.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_play_type, "field 'tvPlayType' and method 'onViewClicked'");
        target.tvPlayType = Utils.castView(view, R.id.tv_play_type, "field 'tvPlayType'", TextView.class);
        view7f0803ef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_task_status, "field 'tvTaskStatus' and method 'onViewClicked'");
        target.tvTaskStatus = Utils.castView(view, R.id.tv_task_status, "field 'tvTaskStatus'", TextView.class);
        view7f08041a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // rvTask is bound without a listener or a view field, so unbind only nulls the fragment
        // field.
        target.rvTask = Utils.findRequiredViewAsType(source, R.id.rv_task, "field 'rvTask'", RecyclerView.class);
        // The status options tvAllStatus, tvNoProgress, tvInProgress and tvExpired use the same
        // ids and view field names as in TaskPlanFragment_ViewBinding, but here they are looked up
        // under this fragment's own source view.
        view = Utils.findRequiredView(source, R.id.tv_all_status, "field 'tvAllStatus' and method 'onViewClicked'");
        target.tvAllStatus = Utils.castView(view, R.id.tv_all_status, "field 'tvAllStatus'", TextView.class);
        view7f080369 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_no_progress, "field 'tvNoProgress' and method 'onViewClicked'");
        target.tvNoProgress = Utils.castView(view, R.id.tv_no_progress, "field 'tvNoProgress'", TextView.class);
        view7f0803d4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_in_progress, "field 'tvInProgress' and method 'onViewClicked'");
        target.tvInProgress = Utils.castView(view, R.id.tv_in_progress, "field 'tvInProgress'", TextView.class);
        view7f0803ae = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_expired, "field 'tvExpired' and method 'onViewClicked'");
        target.tvExpired = Utils.castView(view, R.id.tv_expired, "field 'tvExpired'", TextView.class);
        view7f0803a5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The three option layouts are bound between the option groups; they are not clickable, so
        // each needs only findRequiredViewAsType and no view field.
        target.layoutTaskType = Utils.findRequiredViewAsType(source, R.id.layout_task_type, "field 'layoutTaskType'", LinearLayout.class);
        target.layoutPlayType = Utils.findRequiredViewAsType(source, R.id.layout_play_type, "field 'layoutPlayType'", LinearLayout.class);
        target.layoutTaskStatus = Utils.findRequiredViewAsType(source, R.id.layout_task_status, "field 'layoutTaskStatus'", LinearLayout.class);
        // The type options tvAllType, tvDailyTask, tvWeeklyTask and tvOneTimeTask follow; each
        // click reaches onViewClicked with the option view itself, not its layout.
        view = Utils.findRequiredView(source, R.id.tv_all_type, "field 'tvAllType' and method 'onViewClicked'");
        target.tvAllType = Utils.castView(view, R.id.tv_all_type, "field 'tvAllType'", TextView.class);
        view7f08036a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_daily_task, "field 'tvDailyTask' and method 'onViewClicked'");
        target.tvDailyTask = Utils.castView(view, R.id.tv_daily_task, "field 'tvDailyTask'", TextView.class);
        view7f080384 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_weekly_task, "field 'tvWeeklyTask' and method 'onViewClicked'");
        target.tvWeeklyTask = Utils.castView(view, R.id.tv_weekly_task, "field 'tvWeeklyTask'", TextView.class);
        view7f080432 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_one_time_task, "field 'tvOneTimeTask' and method 'onViewClicked'");
        target.tvOneTimeTask = Utils.castView(view, R.id.tv_one_time_task, "field 'tvOneTimeTask'", TextView.class);
        view7f0803d7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The play options tvAllTypePlay, tvTextPlay, tvMusicPlay, tvRadioStationPlay and
        // tvRadioRecordPlay are the largest group, five click sources in all.
        view = Utils.findRequiredView(source, R.id.tv_all_type_play, "field 'tvAllTypePlay' and method 'onViewClicked'");
        target.tvAllTypePlay = Utils.castView(view, R.id.tv_all_type_play, "field 'tvAllTypePlay'", TextView.class);
        view7f08036b = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_text_play, "field 'tvTextPlay' and method 'onViewClicked'");
        target.tvTextPlay = Utils.castView(view, R.id.tv_text_play, "field 'tvTextPlay'", TextView.class);
        view7f080421 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_music_play, "field 'tvMusicPlay' and method 'onViewClicked'");
        target.tvMusicPlay = Utils.castView(view, R.id.tv_music_play, "field 'tvMusicPlay'", TextView.class);
        view7f0803ca = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_radio_station_play, "field 'tvRadioStationPlay' and method 'onViewClicked'");
        target.tvRadioStationPlay = Utils.castView(view, R.id.tv_radio_station_play, "field 'tvRadioStationPlay'", TextView.class);
        view7f0803f4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_radio_record_play, "field 'tvRadioRecordPlay' and method 'onViewClicked'");
        target.tvRadioRecordPlay = Utils.castView(view, R.id.tv_radio_record_play, "field 'tvRadioRecordPlay'", TextView.class);
        view7f0803f3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // viewMask is bound near the end and stored as a plain View; it is the only clickable view
        // here that needs no cast.
        view = Utils.findRequiredView(source, R.id.view_mask, "field 'viewMask' and method 'onViewClicked'");
        target.viewMask = view;
        view7f080450 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // layoutRefresh is the last lookup and gets only a typed field, with no listener.
        target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // Reading into a local lets the field be cleared before any other work, so a second unbind
        // finds null and throws instead of acting on a half-cleared binding.
        TaskScheduleFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // All twenty-two fragment fields are nulled, including rvTask, the three layouts and
        // layoutRefresh, which had no listeners, so the fragment keeps no view references.
        target.tvTaskType = null;
        target.tvPlayType = null;
        target.tvTaskStatus = null;
        target.rvTask = null;
        target.tvAllStatus = null;
        target.tvNoProgress = null;
        target.tvInProgress = null;
        target.tvExpired = null;
        target.layoutTaskType = null;
        target.layoutPlayType = null;
        target.layoutTaskStatus = null;
        target.tvAllType = null;
        target.tvDailyTask = null;
        target.tvWeeklyTask = null;
        target.tvOneTimeTask = null;
        target.tvAllTypePlay = null;
        target.tvTextPlay = null;
        target.tvMusicPlay = null;
        target.tvRadioStationPlay = null;
        target.tvRadioRecordPlay = null;
        target.viewMask = null;
        target.layoutRefresh = null;

        // For each of the seventeen views the listener is removed before the field is nulled; in
        // the reverse order setOnClickListener would be called on null and throw. Removing the
        // listener drops the view's path back to target.
        view7f08041b.setOnClickListener(null);
        view7f08041b = null;
        view7f0803ef.setOnClickListener(null);
        view7f0803ef = null;
        view7f08041a.setOnClickListener(null);
        view7f08041a = null;
        view7f080369.setOnClickListener(null);
        view7f080369 = null;
        view7f0803d4.setOnClickListener(null);
        view7f0803d4 = null;
        view7f0803ae.setOnClickListener(null);
        view7f0803ae = null;
        view7f0803a5.setOnClickListener(null);
        view7f0803a5 = null;
        view7f08036a.setOnClickListener(null);
        view7f08036a = null;
        view7f080384.setOnClickListener(null);
        view7f080384 = null;
        view7f080432.setOnClickListener(null);
        view7f080432 = null;
        view7f0803d7.setOnClickListener(null);
        view7f0803d7 = null;
        view7f08036b.setOnClickListener(null);
        view7f08036b = null;
        view7f080421.setOnClickListener(null);
        view7f080421 = null;
        view7f0803ca.setOnClickListener(null);
        view7f0803ca = null;
        view7f0803f4.setOnClickListener(null);
        view7f0803f4 = null;
        view7f0803f3.setOnClickListener(null);
        view7f0803f3 = null;
        // viewMask comes last here, as it was the last clickable view bound in the constructor.
        view7f080450.setOnClickListener(null);
        view7f080450 = null;
    }
}
