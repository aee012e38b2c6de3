/*
 * Binds SearchSoundActivity's annotated view fields by id and routes clicks on four views to
 * onViewClicked; unbind undoes both. The one-argument constructor looks the views up under the
 * window's decor view, so the layout must already be set. The four click views are kept in fields
 * so that unbind can detach their listeners.
 */
package com.cymerex.app.ui.activity.choose;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class SearchSoundActivity_ViewBinding implements Unbinder {
  private SearchSoundActivity target;

  private View ivSearchClearView;
  private View tvCancelView;
  private View tvConfirmView;
  private View layoutSelectedView;

  public SearchSoundActivity_ViewBinding(SearchSoundActivity target) {
    // Needs setContentView to have run, or the lookups find no views.
    this(target, target.getWindow().getDecorView());
  }

  public SearchSoundActivity_ViewBinding(final SearchSoundActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has a
    // different type; the string names the field in that message.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'ivSearchClear' and method 'onViewClicked'");
    target.ivSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'ivSearchClear'", ImageView.class);
    ivSearchClearView = view;
    // DebouncingOnClickListener drops a second click that comes right after one it accepted, which
    // keeps onViewClicked from running twice for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSearchResult = Utils.findRequiredViewAsType(source, R.id.tv_search_result, "field 'tvSearchResult'", TextView.class);
    target.rvSound = Utils.findRequiredViewAsType(source, R.id.rv_sound, "field 'rvSound'", RecyclerView.class);
    target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm_tag, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm_tag, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // layout_selected has no field, only a click handler; the view is still kept so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.layout_selected, "method 'onViewClicked'");
    layoutSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchSoundActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivSearchClear = null;
    target.tvCancel = null;
    target.tvSearchResult = null;
    target.rvSound = null;
    target.tvSelectNum = null;
    target.tvConfirm = null;

    // Removing the listeners stops the views from holding the activity through their click
    // callbacks.
    ivSearchClearView.setOnClickListener(null);
    ivSearchClearView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    layoutSelectedView.setOnClickListener(null);
    layoutSelectedView = null;
  }
}
