/*
 * Attaches the views of TaskPlanFragment's layout to the fragment's fields and sends clicks on ten
 * of them to the fragment's onViewClicked. The constructor looks up each view under the given
 * source view and casts it where the field has a narrower type. For each clickable view it also
 * keeps a private reference and attaches a debouncing listener. unbind undoes both steps by
 * nulling the fragment's fields and detaching those listeners, and it may run only once per
 * binding.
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
 * Holds the bound fragment plus one View per clickable view, so unbind can detach exactly the
 * listeners the constructor attached.
 */
public class TaskPlanFragment_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null here marks the binding as already cleared.
     */
    private TaskPlanFragment target;

    /**
     * Each of these ten fields keeps a clickable view found in the constructor; they exist only so
     * unbind can clear its listener.
     */
    private View view7f0803e0;
    private View view7f0803e3;
    private View view7f080450;
    private View view7f080368;
    private View view7f0803cd;
    private View view7f0803da;
    private View view7f080369;
    private View view7f0803d4;
    private View view7f0803ae;
    private View view7f0803a5;

    /**
     * findRequiredView and findRequiredViewAsType throw, naming the quoted field, if the id is
     * absent under source, and castView throws if the view has the wrong type. So a layout that
     * drops or retypes a view fails here instead of leaving a null field.
     */
    public TaskPlanFragment_ViewBinding(final TaskPlanFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_plan_attribution, "field 'tvPlanAttribution' and method 'onViewClicked'");
        target.tvPlanAttribution = Utils.castView(view, R.id.tv_plan_attribution, "field 'tvPlanAttribution'", TextView.class);
        view7f0803e0 = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // pending, so a quick double tap reaches onViewClicked once. The anonymous listener
        // captures target, which is why the parameter is final and why unbind must remove the
        // listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view calls this same method with itself as the argument; that
                // argument is the only thing telling the ten sources apart.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_plan_status, "field 'tvPlanStatus' and method 'onViewClicked'");
        target.tvPlanStatus = Utils.castView(view, R.id.tv_plan_status, "field 'tvPlanStatus'", TextView.class);
        view7f0803e3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // rvPlan gets no listener and no view field, so unbind only nulls its fragment field.
        target.rvPlan = Utils.findRequiredViewAsType(source, R.id.rv_plan, "field 'rvPlan'", RecyclerView.class);
        // viewMask is stored as a plain View, so it needs no cast, yet unlike rvPlan it is
        // clickable.
        view = Utils.findRequiredView(source, R.id.view_mask, "field 'viewMask' and method 'onViewClicked'");
        target.viewMask = view;
        view7f080450 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_all_plan, "field 'tvAllPlan' and method 'onViewClicked'");
        target.tvAllPlan = Utils.castView(view, R.id.tv_all_plan, "field 'tvAllPlan'", TextView.class);
        view7f080368 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_my_plan, "field 'tvMyPlan' and method 'onViewClicked'");
        target.tvMyPlan = Utils.castView(view, R.id.tv_my_plan, "field 'tvMyPlan'", TextView.class);
        view7f0803cd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_others_plan, "field 'tvOthersPlan' and method 'onViewClicked'");
        target.tvOthersPlan = Utils.castView(view, R.id.tv_others_plan, "field 'tvOthersPlan'", TextView.class);
        view7f0803da = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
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
        // The three layouts are bound last and have no listeners; findRequiredViewAsType does the
        // lookup and the cast in one step.
        target.layoutPlanAttribution = Utils.findRequiredViewAsType(source, R.id.layout_plan_attribution, "field 'layoutPlanAttribution'", LinearLayout.class);
        target.layoutTaskStatus = Utils.findRequiredViewAsType(source, R.id.layout_task_status, "field 'layoutTaskStatus'", LinearLayout.class);
        target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // Reading into a local first lets the field be cleared at once; a second unbind finds null
        // here and throws instead of touching cleared fields.
        TaskPlanFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling all fourteen fragment fields leaves the fragment holding no view references
        // after unbind.
        target.tvPlanAttribution = null;
        target.tvPlanStatus = null;
        target.rvPlan = null;
        target.viewMask = null;
        target.tvAllPlan = null;
        target.tvMyPlan = null;
        target.tvOthersPlan = null;
        target.tvAllStatus = null;
        target.tvNoProgress = null;
        target.tvInProgress = null;
        target.tvExpired = null;
        target.layoutPlanAttribution = null;
        target.layoutTaskStatus = null;
        target.layoutRefresh = null;

        // Clearing each listener drops the view's reference back to target through the anonymous
        // listener. Each field is nulled only after its listener is cleared, because calling
        // setOnClickListener on a nulled field would throw.
        view7f0803e0.setOnClickListener(null);
        view7f0803e0 = null;
        view7f0803e3.setOnClickListener(null);
        view7f0803e3 = null;
        view7f080450.setOnClickListener(null);
        view7f080450 = null;
        view7f080368.setOnClickListener(null);
        view7f080368 = null;
        view7f0803cd.setOnClickListener(null);
        view7f0803cd = null;
        view7f0803da.setOnClickListener(null);
        view7f0803da = null;
        view7f080369.setOnClickListener(null);
        view7f080369 = null;
        view7f0803d4.setOnClickListener(null);
        view7f0803d4 = null;
        view7f0803ae.setOnClickListener(null);
        view7f0803ae = null;
        view7f0803a5.setOnClickListener(null);
        view7f0803a5 = null;
    }
}
