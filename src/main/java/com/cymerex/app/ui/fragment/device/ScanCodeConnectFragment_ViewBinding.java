/*
 * Butter Knife binding for the scanning fragment: the constructor looks up the surface, viewfinder
 * and torch views by id and stores them in the fragment's fields, and wires the back button to
 * onViewClicked through a debouncing listener. unbind clears those fields and the listener.
 */
package com.cymerex.app.ui.fragment.device;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;
import com.king.zxing.ViewfinderView;

public class ScanCodeConnectFragment_ViewBinding implements Unbinder {
    private ScanCodeConnectFragment target;

    private View toolLeftView;

    public ScanCodeConnectFragment_ViewBinding(final ScanCodeConnectFragment target, View source) {
        this.target = target;

        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
        target.viewfinderView = Utils.findRequiredViewAsType(source, R.id.viewfinderView, "field 'viewfinderView'", ViewfinderView.class);
        target.ivTorch = Utils.findRequiredViewAsType(source, R.id.ivFlash, "field 'ivTorch'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tool_left, "method 'onViewClicked'");
        toolLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        ScanCodeConnectFragment target = this.target;
        // A second call finds target already null and throws, so bindings are cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.surfaceView = null;
        target.viewfinderView = null;
        target.ivTorch = null;
        toolLeftView.setOnClickListener(null);
        toolLeftView = null;
    }
}
