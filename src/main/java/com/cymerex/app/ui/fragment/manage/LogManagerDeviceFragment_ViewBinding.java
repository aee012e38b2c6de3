/*
 * Fills the device log fragment's view fields from its inflated layout and sends clicks on the
 * previous-day, next-day and date views to onViewClicked. The constructor finds each view by ID
 * and sets the fragment's field. It also keeps the three clickable views so unbind can detach
 * their listeners. unbind clears the fragment's view fields and listeners and throws if called
 * again.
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

public class LogManagerDeviceFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which checks it to reject a second call.
     */
    private LogManagerDeviceFragment target;

    /**
     * Held only so unbind can later remove the click listener attached to this view.
     */
    private View view7f080098;

    private View view7f080099;

    private View view7f080381;

    public LogManagerDeviceFragment_ViewBinding(final LogManagerDeviceFragment target,
                                                View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description when the ID is not in the layout. The
        // found view is both assigned to the field and given the click listener.
        view = Utils.findRequiredView(source, R.id.cl_broadcast_lastDay, "field 'clBroadcastLastDay' and method 'onViewClicked'");
        target.clBroadcastLastDay = Utils.castView(view, R.id.cl_broadcast_lastDay, "field 'clBroadcastLastDay'", ConstraintLayout.class);
        view7f080098 = view;
        // Repeated clicks in quick succession are dropped, so a single tap moves the day only
        // once.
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
        // No click handling here, so lookup and cast happen in one call.
        target.rvBroadcast = Utils.findRequiredViewAsType(source, R.id.rv_broadcast, "field 'rvBroadcast'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        LogManagerDeviceFragment target = this.target;
        // Calling unbind twice throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clBroadcastLastDay = null;
        target.clBroadcastNextDay = null;
        target.tvBroadcastCurrentDate = null;
        target.rvBroadcast = null;
        target.refreshLayout = null;

        // Removing the listeners drops the views' references to the fragment, which each anonymous
        // listener holds.
        view7f080098.setOnClickListener(null);
        view7f080098 = null;
        view7f080099.setOnClickListener(null);
        view7f080099 = null;
        view7f080381.setOnClickListener(null);
        view7f080381 = null;
    }
}
