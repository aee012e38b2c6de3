/*
 * Binds ChooseDeviceActivity's views and routes its clicks. The two-argument constructor looks up
 * each required view in the source view, stores it in the activity's package-visible field, and
 * attaches debouncing listeners that all call the single onViewClicked method. The one-argument
 * constructor uses the window's decor view as the source. unbind nulls the activity fields and
 * detaches the listeners; a second call throws IllegalStateException.
 */
package com.cymerex.app.ui.activity.choose;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class ChooseDeviceActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which uses null to detect an already-cleared binding.
     */
    private ChooseDeviceActivity target;

    /**
     * These clickable views are kept only so that unbind can detach their listeners.
     */
    private View layoutSelectAllView;
    private View tvSelectNumView;
    private View tvConfirmView;
    private View toolLeftView;
    private View layoutSearchView;

    public ChooseDeviceActivity_ViewBinding(ChooseDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ChooseDeviceActivity_ViewBinding(final ChooseDeviceActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the source or the view has a
        // different type. The quoted text names the field in that error message.
        target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
        target.rvTitle = Utils.findRequiredViewAsType(source, R.id.rv_title, "field 'rvTitle'", RecyclerView.class);
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", ImageView.class);
        View view;
        // Looked up once and then cast, because this view is both stored in a field and given a
        // click listener.
        view = Utils.findRequiredView(source, R.id.layout_select_all, "field 'layoutSelectAll' and method 'onViewClicked'");
        target.layoutSelectAll = Utils.castView(view, R.id.layout_select_all, "field 'layoutSelectAll'", LinearLayout.class);
        layoutSelectAllView = view;
                // DebouncingOnClickListener ignores a second click that arrives before the first
                // has been handled, so a quick double tap runs onViewClicked once.
                view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvDeviceGroup = Utils.findRequiredViewAsType(source, R.id.rv_device_group, "field 'rvDeviceGroup'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_select_num, "field 'tvSelectNum' and method 'onViewClicked'");
        target.tvSelectNum = Utils.castView(view, R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
        tvSelectNumView = view;
                view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm_tag, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm_tag, "field 'tvConfirm'", TextView.class);
        tvConfirmView = view;
                view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tool_left and layout_search have no field in the activity; only the view is kept so its
        // listener can be removed later.
        view = Utils.findRequiredView(source, R.id.tool_left, "method 'onViewClicked'");
        toolLeftView = view;
                view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_search, "method 'onViewClicked'");
        layoutSearchView = view;
                view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChooseDeviceActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null)
	    throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolTitle = null;
        target.rvTitle = null;
        target.checkbox = null;
        target.layoutSelectAll = null;
        target.rvDeviceGroup = null;
        target.tvSelectNum = null;
        target.tvConfirm = null;

        // Removing the listeners stops the views from holding references back to the activity
        // through the anonymous classes.
        layoutSelectAllView.setOnClickListener(null);
        layoutSelectAllView = null;
        tvSelectNumView.setOnClickListener(null);
        tvSelectNumView = null;
        tvConfirmView.setOnClickListener(null);
        tvConfirmView = null;
        toolLeftView.setOnClickListener(null);
        toolLeftView = null;
        layoutSearchView.setOnClickListener(null);
        layoutSearchView = null;
    }
}
