/*
 * Connects EditDeviceActivity's annotated fields and its click handler to views in the inflated
 * layout. The constructor looks up each required view by id, assigns it to the activity's field,
 * and sends eight clickable views to onViewClicked through a DebouncingOnClickListener. unbind
 * undoes both steps. It must be built after the layout is set, and unbind works once only.
 */
package com.cymerex.app.ui.activity.device;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;
import com.warkiz.widget.IndicatorSeekBar;

public class EditDeviceActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private EditDeviceActivity target;

    /**
     * Clickable views are kept so unbind can remove their listeners.
     */
    private View toolLeftView;
    private View layoutDeviceTypeView;
    private View layoutDeviceSnView;
    private View layoutDeviceNameView;
    private View layoutAreaView;
    private View layoutTagView;
    private View layoutAddressView;
    private View btnSaveView;

    public EditDeviceActivity_ViewBinding(EditDeviceActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    public EditDeviceActivity_ViewBinding(final EditDeviceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the
        // description string names the field in that error.
        target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
        target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tvDeviceType'", TextView.class);
        target.tvDeviceSn = Utils.findRequiredViewAsType(source, R.id.tv_device_sn, "field 'tvDeviceSn'", TextView.class);
        target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
        target.tvDeviceVolume = Utils.findRequiredViewAsType(source, R.id.tv_device_volume, "field 'tvDeviceVolume'", TextView.class);
        target.seekBarVolume = Utils.findRequiredViewAsType(source, R.id.seek_bar_volume, "field 'seekBarVolume'", IndicatorSeekBar.class);
        target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
        target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", AppCompatEditText.class);
        target.tvRemarkTextLength = Utils.findRequiredViewAsType(source, R.id.tv_remark_text_length, "field 'tvRemarkTextLength'", TextView.class);

        // The description string names the handler method for the error thrown when the view is
        // absent.
        view = Utils.findRequiredView(source, R.id.tool_left, "method 'onViewClicked'");
        toolLeftView = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap cannot, for
        // example, run save twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_device_type, "method 'onViewClicked'");
        layoutDeviceTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        // This view is wired too, but onViewClicked has no case for its id, so a tap falls to the
        // default branch and does nothing.
        view = Utils.findRequiredView(source, R.id.layout_device_sn, "method 'onViewClicked'");
        layoutDeviceSnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_device_name, "method 'onViewClicked'");
        layoutDeviceNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_area, "method 'onViewClicked'");
        layoutAreaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_tag, "method 'onViewClicked'");
        layoutTagView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.layout_address, "method 'onViewClicked'");
        layoutAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        // The save button goes through the same handler, which calls presenter.editDevice.
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
        btnSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        EditDeviceActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to its views.
        target.toolTitle = null;
        target.tvDeviceType = null;
        target.tvDeviceSn = null;
        target.tvDeviceName = null;
        target.tvDeviceVolume = null;
        target.seekBarVolume = null;
        target.tvArea = null;
        target.tvTag = null;
        target.tvAddress = null;
        target.etRemark = null;
        target.tvRemarkTextLength = null;

        // Each listener is detached before its view reference is dropped, so clicks no longer
        // reach the activity.
        toolLeftView.setOnClickListener(null);
        toolLeftView = null;
        layoutDeviceTypeView.setOnClickListener(null);
        layoutDeviceTypeView = null;
        layoutDeviceSnView.setOnClickListener(null);
        layoutDeviceSnView = null;
        layoutDeviceNameView.setOnClickListener(null);
        layoutDeviceNameView = null;
        layoutAreaView.setOnClickListener(null);
        layoutAreaView = null;
        layoutTagView.setOnClickListener(null);
        layoutTagView = null;
        layoutAddressView.setOnClickListener(null);
        layoutAddressView = null;
        btnSaveView.setOnClickListener(null);
        btnSaveView = null;
    }
}
