/*
 * Connects ChooseLocationActivity's layout to its fields and its click handler. Each required view
 * is found by id under the given root, cast to its field's type and stored in the activity. Back,
 * locate and confirm each get a debouncing click listener that calls onViewClicked. The map and
 * the address field are only stored. unbind clears the stored views and detaches the three
 * listeners. After unbind the activity's view fields are null, which its code must allow for.
 */
package com.cymerex.app.ui.activity.choose;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.cymerex.app.R;

/**
 * Binds the views of ChooseLocationActivity and sends three clicks to onViewClicked. unbind undoes
 * this and may run only once.
 */
public class ChooseLocationActivity_ViewBinding implements Unbinder {
  /**
   * A null value means the bindings are already cleared; unbind checks it before doing anything
   * else.
   */
  private ChooseLocationActivity target;

  /**
   * The three clickable views are kept here so unbind can reach them after the activity's fields
   * are nulled.
   */
  private View toolLeftView;
  private View tvConfirmView;
  private View tvLocationView;

  public ChooseLocationActivity_ViewBinding(ChooseLocationActivity target) {
    // This form looks up views from the window's decor view, so every view in the activity's
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseLocationActivity_ViewBinding(final ChooseLocationActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field and method if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.tool_left, "field 'toolLeft' and method 'onViewClicked'");
    target.toolLeft = Utils.castView(view, R.id.tool_left, "field 'toolLeft'", ImageView.class);
    toolLeftView = view;
    // Taps that come quickly one after another are dropped, so confirm or locate runs only once
    // for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm_tag, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm_tag, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The map is found and cast in one call because it has no click handler; unbind later sets it
    // to null, and MyLocationListener checks for that null before using a fix.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onViewClicked'");
    target.tvLocation = Utils.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
    tvLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
  }

  @Override
  public void unbind() {
    ChooseLocationActivity target = this.target;
    // Calling unbind twice throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later call stops at the check above.
    this.target = null;

    target.toolLeft = null;
    target.toolTitle = null;
    target.tvConfirm = null;
    target.mapView = null;
    target.tvLocation = null;
    target.etAddress = null;

    // Detaching the listeners ends the views' hold on the activity through the forwarding lambdas.
    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    tvLocationView.setOnClickListener(null);
    tvLocationView = null;
  }
}
