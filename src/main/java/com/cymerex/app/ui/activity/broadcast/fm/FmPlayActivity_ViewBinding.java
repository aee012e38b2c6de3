/*
 * Connects FmPlayActivity's annotated fields to the views with matching ids and sends clicks on
 * the back, play and device-count views to its onViewClicked. The constructor does all binding at
 * once, and unbind reverses it, clearing the fields and click listeners.
 */
package com.cymerex.app.ui.activity.broadcast.fm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;
import com.warkiz.widget.IndicatorSeekBar;

public class FmPlayActivity_ViewBinding implements Unbinder {
    private FmPlayActivity target;

    /**
     * The three clickable views are kept so unbind can remove their listeners.
     */
    private View view7f08016b;
    private View view7f08018f;
    private View view7f080390;

    public FmPlayActivity_ViewBinding(FmPlayActivity target) {
        // With no root given, lookups search the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public FmPlayActivity_ViewBinding(final FmPlayActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent; the description text names the field and
        // method for that error.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view7f08016b = view;
        // DebouncingOnClickListener drops further clicks that arrive in quick succession before
        // passing one on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ivPlayAnim = Utils.findRequiredViewAsType(source, R.id.iv_play_anim, "field 'ivPlayAnim'", ImageView.class);
        target.seekBarVolume = Utils.findRequiredViewAsType(source, R.id.seek_bar_volume, "field 'seekBarVolume'", IndicatorSeekBar.class);
        target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_volume, "field 'tvVolume'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        view7f08018f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_device_num, "field 'tvDeviceNum' and method 'onViewClicked'");
        target.tvDeviceNum = Utils.castView(view, R.id.tv_device_num, "field 'tvDeviceNum'", TextView.class);
        view7f080390 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvFmName = Utils.findRequiredViewAsType(source, R.id.tv_fm_name, "field 'tvFmName'", TextView.class);
    }

    @Override
    public void unbind() {
        FmPlayActivity target = this.target;
        // Calling unbind a second time throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.ivPlayAnim = null;
        target.seekBarVolume = null;
        target.tvVolume = null;
        target.ivPlay = null;
        target.tvDeviceNum = null;
        target.tvFmName = null;

        // Removing the listeners stops these views from keeping a reference to the activity.
        view7f08016b.setOnClickListener(null);
        view7f08016b = null;
        view7f08018f.setOnClickListener(null);
        view7f08018f = null;
        view7f080390.setOnClickListener(null);
        view7f080390 = null;
    }
}
