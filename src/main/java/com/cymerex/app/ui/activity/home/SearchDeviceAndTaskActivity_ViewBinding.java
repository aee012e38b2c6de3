/*
 * Connects SearchDeviceAndTaskActivity's annotated view fields to layout views by id, and sends
 * clicks on the cancel, delete-history and clear-search views to onViewClicked. The constructor
 * fills the fields and attaches the listeners. unbind reverses both and can run only once.
 */
package com.cymerex.app.ui.activity.home;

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

public class SearchDeviceAndTaskActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SearchDeviceAndTaskActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View cancelView;

  private View deleteSearchHistoryView;

  private View searchClearView;

  public SearchDeviceAndTaskActivity_ViewBinding(SearchDeviceAndTaskActivity target) {
    // For an activity, the window's decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SearchDeviceAndTaskActivity_ViewBinding(final SearchDeviceAndTaskActivity target,
      View source) {
    this.target = target;

    View view;
    // The required-view lookups fail if the id is missing from the layout, naming the field in the
    // error message.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    // ButterKnife's debouncing listener filters repeated clicks arriving in quick succession
    // before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_search_history, "field 'ivDeleteSearchHistory' and method 'onViewClicked'");
    target.ivDeleteSearchHistory = Utils.castView(view, R.id.iv_delete_search_history, "field 'ivDeleteSearchHistory'", ImageView.class);
    deleteSearchHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.rvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'rvSearchHistory'", RecyclerView.class);
    target.layoutSearchHistory = Utils.findRequiredViewAsType(source, R.id.layout_search_history, "field 'layoutSearchHistory'", RelativeLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'ivSearchClear' and method 'onViewClicked'");
    target.ivSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'ivSearchClear'", ImageView.class);
    searchClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    SearchDeviceAndTaskActivity target = this.target;
    // Calling unbind a second time throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvCancel = null;
    target.ivDeleteSearchHistory = null;
    target.rvSearchHistory = null;
    target.layoutSearchHistory = null;
    target.rv = null;
    target.ivSearchClear = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    deleteSearchHistoryView.setOnClickListener(null);
    deleteSearchHistoryView = null;
    searchClearView.setOnClickListener(null);
    searchClearView = null;
  }
}
