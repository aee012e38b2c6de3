/*
 * Implements a search screen for areas that returns the tapped result to its caller. A search
 * starts either from the keyboard's search action or from a tapped history entry; inputSearch
 * resets paging, asks the presenter for the first page and updates the persisted keyword history.
 * Results come back through showSearchAreaList, which replaces the list on page 1 and appends on
 * later pages, and it turns load-more on or off depending on whether a full page arrived. The
 * load-more listener and inputSearch share page, limit and searchName, so later pages always use
 * the last submitted keyword. Tapping a result returns it under "extra_data" with RESULT_OK and
 * closes the screen.
 */
package com.cymerex.app.ui.activity.choose;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.contract.choose.SearchAreaContract;
import com.cymerex.app.mvp.model.AreaInfo;
import com.cymerex.app.mvp.presenter.choose.SearchAreaPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.adapter.GridItemDecoration;
import com.cymerex.app.ui.adapter.choose.SearchAreaAdapter;
import com.cymerex.app.ui.adapter.task.SearchHistoryAdapter;
import com.cymerex.app.utils.DensityUtils;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.HorizontalDividerItemDecoration;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SearchAreaActivity extends BaseActivity implements SearchAreaContract.View {

    private SearchAreaPresenter presenter = new SearchAreaPresenter(this);

    @BindView(R.id.et_search)
    AutoCompleteTextView etSearch;
    @BindView(R.id.iv_search_clear)
    ImageView ivSearchClear;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rv_area)
    RecyclerView rvArea;
    @BindView(R.id.iv_delete_search_history)
    ImageView ivDeleteSearchHistory;
    @BindView(R.id.rv_search_history)
    RecyclerView rvSearchHistory;
    @BindView(R.id.layout_search_history)
    RelativeLayout layoutSearchHistory;
    private SearchAreaAdapter searchAreaAdapter;
    /**
     * The same list object is given to the adapter and indexed by the item click listener, so it
     * has to match what the adapter shows.
     */
    private List<AreaInfo.TerminalGroupListBean.RecordsBean> areaInfoList = new ArrayList<>();
    private List<String> searchHistoryList = new ArrayList<>();
    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * Holds the last submitted keyword rather than the live text, so load-more keeps paging the
     * old query even if the user has since edited the field.
     */
    private String searchName = "";

    @Override
    public int getLayoutResource() {
        return R.layout.activity_search_area;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        searchAreaAdapter = new SearchAreaAdapter(areaInfoList);
        rvArea.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size((int) DensityUtils.dp2px(this, 1))
                .color(ContextCompat.getColor(HT.get().getApplication(), R.color.color_gray)).showLastDivider().build());
        rvArea.setAdapter(searchAreaAdapter);

        GridItemDecoration gridItemDecoration = new GridItemDecoration.Builder(this).setHorizontalSpan(R.dimen.dim_task_horizontal_span)
                .setVerticalSpan(R.dimen.dim_task_vertical_span).setColorResource(R.color.color_white).setShowLastLine(true).build();

        rvSearchHistory.addItemDecoration(gridItemDecoration);
        searchHistoryAdapter = new SearchHistoryAdapter(this);
        rvSearchHistory.setAdapter(searchHistoryAdapter);
        setListener();
        // The history adapter must exist before this, since getSearchHistory fills it directly.
        getSearchHistory();
    }

    private void setListener() {
        searchAreaAdapter.setOnItemClickListener((adapter, view1, position) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data", areaInfoList.get(position));
            setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
            finish();
        });
        searchAreaAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // Fewer results than one page in total means there is nothing more to fetch; with
            // limit 10 and 7 loaded, load-more ends instead of requesting page 2.
            if (areaInfoList.size() < limit) {
                searchAreaAdapter.getLoadMoreModule().setEnableLoadMore(false);
                searchAreaAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                page++;
                presenter.searchAreaList(page, limit, searchName);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or whitespace-only field brings the history back; INVISIBLE keeps the
                // clear button's space so the layout does not shift.
                if ("".equals(etSearch.getText().toString().trim())) {
                    ivSearchClear.setVisibility(View.INVISIBLE);
                    layoutSearchHistory.setVisibility(View.VISIBLE);
                } else {
                    ivSearchClear.setVisibility(View.VISIBLE);
                    layoutSearchHistory.setVisibility(View.GONE);
                }
            }
        });

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // A blank keyword still consumes the action (true) so nothing else handles it, but
                // no search runs.
                if (etSearch.getText().toString().trim().equals("")) {
                    return true;
                }
                Utils.hideKeyBoard(this);
                searchName = etSearch.getText().toString().trim();
                inputSearch();
                return true;
            }
            // Returning false for other actions leaves them to the default editor handling.
            return false;
        });

        searchHistoryAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // setText fires afterTextChanged, which hides the history panel before the search
            // starts.
            etSearch.setText(searchHistoryAdapter.getData().get(position));
            searchName = etSearch.getText().toString().trim();
            inputSearch();
        });
    }

    private void getSearchHistory() {
        searchHistoryList = LocalData.getSearchAreaHistory();
        searchHistoryAdapter.setList(searchHistoryList);
    }

    private void inputSearch() {
        // Resetting to page 1 makes showSearchAreaList clear old results instead of appending to
        // them.
        page = 1;
        searchAreaAdapter.setSearchContent(searchName);
        presenter.searchAreaList(page, limit, searchName);
        String keyWord = etSearch.getText().toString().trim();
        for (int i = 0; i < searchHistoryAdapter.getData().size(); i++) {
            if (searchHistoryAdapter.getData().get(i).equals(keyWord)) {
                // Stepping i back after a removal rechecks the entry that shifted into slot i, so
                // every duplicate of the keyword is dropped.
                searchHistoryAdapter.getData().remove(i);
                searchHistoryAdapter.notifyItemRemoved(i);
                i--;
            }
        }
        // The keyword goes to the front; with 20 stored entries and a new keyword there are 21,
        // and the check below drops the last one, which is the oldest. A repeated keyword was
        // already removed above, so it just moves to the top without trimming.
        searchHistoryAdapter.addData(0, keyWord);
        // keep at most 20 history entries
        if (searchHistoryAdapter.getItemCount() > 20) {
            searchHistoryAdapter.notifyItemRemoved(20);
            searchHistoryAdapter.getData().remove(20);
        }
        searchHistoryAdapter.notifyDataSetChanged();
        // The whole adapter list is persisted after each search, so the history survives restarts.
        LocalData.setSearchAreaHistory(searchHistoryAdapter.getData());
    }


    @OnClick({R.id.iv_search_clear, R.id.tv_cancel, R.id.iv_delete_search_history})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search_clear:
                // Clearing the text also brings the history panel back through the text watcher.
                etSearch.setText("");
                areaInfoList.clear();
                searchAreaAdapter.setList(areaInfoList);
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_delete_search_history:
                // With no history there is nothing to confirm, so no dialog is shown.
                if (searchHistoryAdapter.getData().size() == 0) {
                    return;
                }
                DialogUtils.showConfirmDialog(this, getString(R.string.str_search_history), getString(R.string.str_is_clear_search_history), new OnDialogClickListener() {
                    @Override
                    public void onConfirm(DialogInterface dialogInterface, String confirmText) {
                        dialogInterface.dismiss();
                        searchHistoryList.clear();
                        searchHistoryAdapter.setList(searchHistoryList);
                        // Persisting the empty list keeps the cleared state after a restart.
                        LocalData.setSearchAreaHistory(searchHistoryList);
                    }

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dialogInterface.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void showSearchAreaList(AreaInfo areaInfo) {
        // Page 1 is a new search, so earlier results are dropped; later pages append to them.
        if (page == 1) {
            areaInfoList.clear();
        }
        areaInfoList.addAll(areaInfo.getTerminalGroupList().getRecords());
        searchAreaAdapter.setList(areaInfoList);
        // A short page marks the end: with limit 10, a page of 10 keeps load-more enabled, while a
        // page of 9 stops it.
        if (areaInfo.getTerminalGroupList().getRecords().size() < limit) {
            searchAreaAdapter.getLoadMoreModule().setEnableLoadMore(false);
            searchAreaAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            searchAreaAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
        searchAreaAdapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }
}
