/*
 * Connects the broadcast log fragment's fields to views in its inflated layout and sends clicks on
 * the back, forward and date views to onViewClicked. The constructor looks up each view by ID,
 * assigns it to the fragment and keeps the three clickable views in its own fields. unbind can
 * then remove their listeners after nulling the fragment's view fields. unbind may run only once
 * per binding.
 */
package com.cymerex.app.ui.fragment.manage;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class LogManagerBroadcastFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses it to detect a second call.
     */
    private LogManagerBroadcastFragment target;

    /**
     * The clickable views are kept here only so unbind can remove the listeners set on them.
     */
    private View view7f080098;

    private View view7f080099;

    private View view7f080381;

    public LogManagerBroadcastFragment_ViewBinding(final LogManagerBroadcastFragment target,
                                                   View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the layout lacks the ID. The same view
        // object becomes both the field's value and the click source.
        view = Utils.findRequiredView(source, R.id.cl_broadcast_lastDay, "field 'clBroadcastLastDay' and method 'onViewClicked'");
        target.clBroadcastLastDay = Utils.castView(view, R.id.cl_broadcast_lastDay, "field 'clBroadcastLastDay'", ConstraintLayout.class);
        view7f080098 = view;
        // The debouncing listener ignores clicks that come in quick succession, so one tap makes
        // one day step or one picker opening.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_broadcast_nextDay, "field 'clBroadcastNextDay' and method 'onViewClicked'");
        target.clBroadcastNextDay = Utils.castView(view, R.id.cl_broadcast_nextDay, "field 'clBroadcastNextDay'", ConstraintLayout.class);
        view7f080099 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_currentDate, "field 'tvBroadcastCurrentDate' and method 'onViewClicked'");
        target.tvBroadcastCurrentDate = Utils.castView(view, R.id.tv_currentDate, "field 'tvBroadcastCurrentDate'", TextView.class);
        view7f080381 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These two views take no clicks, so each is looked up and cast in a single call.
        target.rvBroadcast = Utils.findRequiredViewAsType(source, R.id.rv_broadcast, "field 'rvBroadcast'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        LogManagerBroadcastFragment target = this.target;
        // A second call throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clBroadcastLastDay = null;
        target.clBroadcastNextDay = null;
        target.tvBroadcastCurrentDate = null;
        target.rvBroadcast = null;
        target.refreshLayout = null;

        // The anonymous listeners hold the fragment, so clearing them removes the views'
        // references to it.
        view7f080098.setOnClickListener(null);
        view7f080098 = null;
        view7f080099.setOnClickListener(null);
        view7f080099 = null;
        view7f080381.setOnClickListener(null);
        view7f080381 = null;
    }
}
