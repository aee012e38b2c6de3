/*
 * Connects SearchAreaActivity's seven view fields to views in its layout and sends clicks from the
 * clear, cancel and delete-history views to the activity's onViewClicked through debouncing
 * listeners. The constructor binds everything at once, and unbind reverses it by nulling the
 * activity's fields and detaching the three listeners. A second unbind is refused with an
 * exception. Missing or wrongly typed views fail during binding through ButterKnife's
 * required-view checks.
 */
package com.cymerex.app.ui.activity.choose;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymerex.app.R;

public class SearchAreaActivity_ViewBinding implements Unbinder {
  private SearchAreaActivity target;

  /**
   * Holds the three clickable views separately from the activity's fields, so unbind can still
   * reach them after it has nulled those fields.
   */
  private View searchClearView;
  private View cancelView;
  private View deleteHistoryView;

  public SearchAreaActivity_ViewBinding(SearchAreaActivity target) {
    // Searches from the window's decor view, so this only works after the activity has set its
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  public SearchAreaActivity_ViewBinding(final SearchAreaActivity target, View source) {
    this.target = target;

    View view;
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'ivSearchClear' and method 'onViewClicked'");
    target.ivSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'ivSearchClear'", ImageView.class);
    searchClearView = view;
    // Debouncing drops rapid repeated taps, so a fast double tap on clear or cancel reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvArea = Utils.findRequiredViewAsType(source, R.id.rv_area, "field 'rvArea'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete_search_history, "field 'ivDeleteSearchHistory' and method 'onViewClicked'");
    target.ivDeleteSearchHistory = Utils.castView(view, R.id.iv_delete_search_history, "field 'ivDeleteSearchHistory'", ImageView.class);
    deleteHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'rvSearchHistory'", RecyclerView.class);
    target.layoutSearchHistory = Utils.findRequiredViewAsType(source, R.id.layout_search_history, "field 'layoutSearchHistory'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchAreaActivity target = this.target;
    // target doubles as the bound/unbound marker, so calling unbind twice throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivSearchClear = null;
    target.tvCancel = null;
    target.rvArea = null;
    target.ivDeleteSearchHistory = null;
    target.rvSearchHistory = null;
    target.layoutSearchHistory = null;

    // Each listener captures the activity, so detaching them stops the views from holding on to it
    // after unbind.
    searchClearView.setOnClickListener(null);
    searchClearView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    deleteHistoryView.setOnClickListener(null);
    deleteHistoryView = null;
  }
}
