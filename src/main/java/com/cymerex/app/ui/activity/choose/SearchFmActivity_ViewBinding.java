/*
 * Connects SearchFmActivity's view fields to its layout and routes clicks on clear, cancel and
 * confirm to its onViewClicked. The constructor looks the views up in the window's decor view, so
 * it needs the content view already set. Each lookup throws if a view is absent or of the wrong
 * type. unbind undoes all of this once.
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

public class SearchFmActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the activity's fields; set to null once unbind has run.
   */
  private SearchFmActivity target;

  /**
   * Clickable views are kept so unbind can detach their listeners.
   */
  private View ivSearchClearView;

  private View tvCancelView;

  private View tvConfirmView;

  /**
   * Searches the whole window for the views.
   */
  public SearchFmActivity_ViewBinding(SearchFmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchFmActivity_ViewBinding(final SearchFmActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted description if the id is not in the layout.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "field 'ivSearchClear' and method 'onViewClicked'");
    target.ivSearchClear = Utils.castView(view, R.id.iv_search_clear, "field 'ivSearchClear'", ImageView.class);
    ivSearchClearView = view;
    // A click that follows another too closely is dropped, so a quick double tap on confirm posts
    // one event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvSound = Utils.findRequiredViewAsType(source, R.id.rv_sound, "field 'rvSound'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm_tag, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm_tag, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SearchFmActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.ivSearchClear = null;
    target.tvCancel = null;
    target.rvSound = null;
    target.tvConfirm = null;

    // Listeners are removed so the views no longer call into the activity.
    ivSearchClearView.setOnClickListener(null);
    ivSearchClearView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
