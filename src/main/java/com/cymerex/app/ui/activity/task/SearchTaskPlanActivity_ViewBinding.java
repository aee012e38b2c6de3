/*
 * Connects SearchTaskPlanActivity's view fields to the views in its layout and routes clicks on
 * the cancel, delete-history and clear-search views to onViewClicked. The constructor looks up
 * each view by id, casts it and assigns it; unbind later clears every field and listener it set,
 * and may run only once.
 */
package com.cymerex.app.ui.activity.task;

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

public class SearchTaskPlanActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SearchTaskPlanActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View viewTvCancel;

  private View viewIvDeleteSearchHistory;

  private View viewIvSearchClear;

  public SearchTaskPlanActivity_ViewBinding(SearchTaskPlanActivity target) {
    // With no root given, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SearchTaskPlanActivity_ViewBinding(final SearchTaskPlanActivity target, View source) {
    this.target = target;

    // A required view: if the id is missing or the type does not match, the lookup fails with an
    // error naming the field.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", AutoCompleteTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_search_history, "field 'ivDeleteSearchHistory' and method 'onViewClicked'");
    target.ivDeleteSearchHistory = Utils.castView(view, R.id.iv_delete_search_history, "field 'ivDeleteSearchHistory'", ImageView.class);
    viewIvDeleteSearchHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'rvSearchHistory'", RecyclerView.class);
    target.layoutSearchHistory = Utils.findRequiredViewAsType(source, R.id.layout_search_history, "field 'layoutSearchHistory'", RelativeLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'ivSearchClear' and method 'onViewClicked'");
    target.ivSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'ivSearchClear'", ImageView.class);
    viewIvSearchClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchTaskPlanActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvCancel = null;
    target.ivDeleteSearchHistory = null;
    target.rvSearchHistory = null;
    target.layoutSearchHistory = null;
    target.rv = null;
    target.ivSearchClear = null;

    // Removing the listeners releases the references to target held by the anonymous click
    // listeners.
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewIvDeleteSearchHistory.setOnClickListener(null);
    viewIvDeleteSearchHistory = null;
    viewIvSearchClear.setOnClickListener(null);
    viewIvSearchClear = null;
  }
}
