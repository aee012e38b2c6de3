/*
 * Connects ChooseFmActivity's layout to its fields and its click handler. The one-argument
 * constructor searches the activity's whole window; the two-argument one finds each required view
 * by id, casts it to the field's type and stores it in the activity. Confirm, back and search each
 * get a click listener that forwards to onViewClicked. The three clickable views are also kept
 * here so that unbind can detach their listeners after it has nulled the activity's fields.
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

/**
 * Binds the views of ChooseFmActivity and sends three clicks to onViewClicked. unbind undoes
 * this and may run only once.
 */
public class ChooseFmActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses the null as its "already cleared" flag.
   */
  private ChooseFmActivity target;

  /**
   * Kept apart from the activity's fields because unbind nulls those fields before it detaches the
   * listeners.
   */
  private View tvConfirmView;
  private View toolLeftView;
  private View layoutSearchView;

  public ChooseFmActivity_ViewBinding(ChooseFmActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  public ChooseFmActivity_ViewBinding(final ChooseFmActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the text names the field and method that need the view
    // for the error message.
    view = Utils.findRequiredView(source, R.id.tv_confirm_tag, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm_tag, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // The debouncing listener drops a quick second tap, so confirm cannot call setResult and
    // finish twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_left, "field 'toolLeft' and method 'onViewClicked'");
    target.toolLeft = Utils.castView(view, R.id.tool_left, "field 'toolLeft'", ImageView.class);
    toolLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title takes no clicks, so it is looked up and cast in one call and no view is kept for
    // it.
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_search, "field 'layoutSearch' and method 'onViewClicked'");
    target.layoutSearch = Utils.castView(view, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    layoutSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.rvSound = Utils.findRequiredViewAsType(source, R.id.rv_sound, "field 'rvSound'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChooseFmActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on views that were already
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConfirm = null;
    target.toolLeft = null;
    target.toolTitle = null;
    target.layoutSearch = null;
    target.tvSearch = null;
    target.rvSound = null;

    // Removing the listener breaks the link from the view back to the activity through the
    // forwarding listener.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    toolLeftView.setOnClickListener(null);
    toolLeftView = null;
    layoutSearchView.setOnClickListener(null);
    layoutSearchView = null;
  }
}
