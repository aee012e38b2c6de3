/*
 * Lets the user pick an area from a hierarchy and returns it to the caller with RESULT_OK, as a
 * Serializable "extra_data" extra. Two lists work together: rvCurrentArea shows the breadcrumb of
 * areas drilled into so far, and rvArea shows the children of currInfo, fetched page by page
 * through the presenter. Requests go through presenter.getAreaList or getMoreAreaList. Their
 * results come back in showAreaInfo, which updates the breadcrumb, the level caption and the list,
 * or in showMoreAreaInfo, which appends to the list.
 */
package com.cymerex.app.ui.activity.choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.cymerex.app.R;
import com.cymerex.app.mvp.contract.choose.ChooseAreaContract;
import com.cymerex.app.mvp.model.AreaInfo;
import com.cymerex.app.mvp.presenter.choose.ChooseAreaPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.adapter.choose.ChooseAreaAdapter;
import com.cymerex.app.ui.adapter.choose.CurrentAreaAdapter;
import com.cymerex.app.utils.T;

public class ChooseAreaActivity extends BaseActivity implements ChooseAreaContract.View {
    private ChooseAreaPresenter presenter = new ChooseAreaPresenter(this);

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_history_area)
    TextView tvHistoryArea;
    @BindView(R.id.rv_history_area)
    RecyclerView rvHistoryArea;
    @BindView(R.id.tv_area_tips)
    TextView tvAreaTips;
    @BindView(R.id.rv_current_area)
    RecyclerView rvCurrentArea;
    @BindView(R.id.rv_area)
    RecyclerView rvArea;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    private int currentLevel = 0;

    private CurrentAreaAdapter currentAreaAdapter;
    private ChooseAreaAdapter chooseAreaAdapter;
    /**
     * The page of rvArea's list last requested. It starts at its default 0 for the first load, is
     * set to 1 after a non-empty result, and is advanced by loadMore.
     */
    private int page;
    /**
     * The area whose children are listed or being requested; null means the top level.
     */
    private AreaInfo.TerminalGroupListBean.RecordsBean currInfo;
    /**
     * Read from the "extra_install_devices" extra. When true, showAreaInfo drops the record whose
     * name equals the str_choose_area string.
     */
    private boolean isInstallDevices;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_choose_area;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        refreshLayout.setColorSchemeColors(getColor(R.color.colorPrimary));
        currentAreaAdapter = new CurrentAreaAdapter();
        rvCurrentArea.setAdapter(currentAreaAdapter);
        chooseAreaAdapter = new ChooseAreaAdapter();

        // An area passed in through "extra_data" becomes the breadcrumb's only entry and sets the
        // caption for its level, so the first fetch lists its children.
        if (getIntent().getExtras() != null) {
            currInfo = (AreaInfo.TerminalGroupListBean.RecordsBean) getIntent().getExtras().getSerializable("extra_data");
            if (currInfo != null) {
                currentAreaAdapter.setCurrentPosition(0);
                currentAreaAdapter.addData(currInfo);
                setAreaLevel(currInfo.getAreaLevel());
            }
            isInstallDevices = getIntent().getExtras().getBoolean("extra_install_devices");
        }
        // Selects the last breadcrumb entry: 0 when an area was passed in, -1 when the breadcrumb
        // is empty.
        currentAreaAdapter.setCurrentPosition(currentAreaAdapter.getItemCount() - 1);
        currentAreaAdapter.notifyDataSetChanged();


        rvArea.setAdapter(chooseAreaAdapter);

        // Tapping a row picks that area itself and returns it to the caller at once.
        chooseAreaAdapter.setOnItemClickListener((adapter, view, position) -> {
            AreaInfo.TerminalGroupListBean.RecordsBean info = chooseAreaAdapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data", info);
            setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
            finish();
        });
        // Tapping the row's layout_next part drills down instead. The tapped area becomes currInfo
        // and its first page is requested; showAreaInfo adds it to the breadcrumb only if it has
        // children.
        chooseAreaAdapter.addChildClickViewIds(R.id.layout_next);
        chooseAreaAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                AreaInfo.TerminalGroupListBean.RecordsBean info = chooseAreaAdapter.getData().get(position);
                currInfo = info;
                presenter.getAreaList(1, limit, info);
            }
        });

        chooseAreaAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMore);


        currentAreaAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // currInfo follows the tapped breadcrumb entry in both branches. Tapping the
                // already selected entry returns it, while tapping an earlier entry goes back to
                // that level.
                AreaInfo.TerminalGroupListBean.RecordsBean info = currentAreaAdapter.getData().get(position);
                currInfo = info;
                if (currentAreaAdapter.getCurrentPosition() == position) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_data", info);
                    setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
                    finish();
                } else {
                    currentAreaAdapter.setCurrentPosition(position);
                    // Removes every entry after position, and i-- keeps the index on the item that
                    // slid into place. With four entries and position 1, index 2 is removed twice
                    // and two entries remain.
                    for (int i = 0; i < currentAreaAdapter.getData().size(); i++) {
                        if (i > position) {
                            currentAreaAdapter.removeAt(i);
                            i--;
                        }
                    }
                    currentAreaAdapter.notifyDataSetChanged();
                    presenter.getAreaList(1, limit, info);
                }

            }
        });
        // limit must be set before the first request below, because the request and both full-page
        // checks use it.
        limit = 50;
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            presenter.getAreaList(page, limit, currInfo);

        });
        refreshLayout.setRefreshing(true);
        presenter.getAreaList(page, limit, currInfo);
    }

    /**
     * Sets the caption for levels 1 to 5; any other level leaves the caption as it was.
     */
    private void setAreaLevel(int areaLevel) {
        if (areaLevel == 1) {
            tvAreaTips.setText(R.string.str_provincial_area);
        }
        if (areaLevel == 2) {
            tvAreaTips.setText(R.string.str_city_area);
        }
        if (areaLevel == 3) {
            tvAreaTips.setText(R.string.str_district_level);
        }
        if (areaLevel == 4) {
            tvAreaTips.setText(R.string.str_township_level_area);
        }
        if (areaLevel == 5) {
            tvAreaTips.setText(R.string.str_street_area);
        }
    }

    private void loadMore() {
        // Fewer items than one page means the last response was short, so nothing more is
        // requested. With limit 50, exactly 50 items leads to a request for page 2.
        if (chooseAreaAdapter.getItemCount() < limit) {
            chooseAreaAdapter.getLoadMoreModule().setEnableLoadMore(false);
            chooseAreaAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            presenter.getMoreAreaList(++page, limit, currInfo);
        }
    }


    @OnClick({R.id.iv_back, R.id.tv_clear, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_clear:
                // Clear resets to the top level: it empties the breadcrumb, forgets currInfo and
                // requests page 1 with no parent.
                currentAreaAdapter.getData().clear();
                currentAreaAdapter.notifyDataSetChanged();
                currInfo = null;
                tvClear.setVisibility(View.GONE);
                refreshLayout.setRefreshing(true);
                presenter.getAreaList(1, limit, null);
                break;
            case R.id.tv_search:
                openActivityForResult(SearchAreaActivity.class, 1001);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null data from request 1001 is passed straight back to this screen's caller
        // under the same key.
        if (data == null) return;
        if (requestCode == 1001) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data", data.getSerializableExtra("extra_data"));
            setResult(Activity.RESULT_OK, new Intent().putExtras(bundle));
            finish();
        }
    }

    @Override
    public void showAreaInfo(AreaInfo areaInfo, AreaInfo.TerminalGroupListBean.RecordsBean info) {
        // Clear is shown whenever the breadcrumb has entries. It is set before the empty-result
        // return so it is correct on that path too.
        tvClear.setVisibility(currentAreaAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        // An area without children does not replace the list. Instead currInfo falls back to the
        // last breadcrumb entry, so refresh and load-more keep targeting the list on screen.
        if (areaInfo.getTerminalGroupList().getRecords() == null || areaInfo.getTerminalGroupList().getRecords().size() == 0) {
            T.s(R.string.the_area_no_subordinate);
            currInfo = currentAreaAdapter.getData().isEmpty() ? null
                    : currentAreaAdapter.getData().get(currentAreaAdapter.getData().size() - 1);
            return;
        }
        page = 1;
        // A non-null parent joins the breadcrumb once, as the new selected last entry. A null
        // parent means the top level, so the breadcrumb is emptied.
        if (info != null) {
            if (!currentAreaAdapter.getData().contains(info)) {
                currentAreaAdapter.addData(info);
                currentAreaAdapter.setCurrentPosition(currentAreaAdapter.getItemCount() - 1);
                currentAreaAdapter.notifyDataSetChanged();
                rvCurrentArea.scrollToPosition(currentAreaAdapter.getItemCount() - 1);
            }
        } else {
            currentAreaAdapter.getData().clear();
            currentAreaAdapter.notifyDataSetChanged();
        }
        tvClear.setVisibility(currentAreaAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

        tvAreaTips.setVisibility(View.VISIBLE);
        setAreaLevel(areaInfo.getCurrentLevel());
        // Breaking right after remove keeps the for-each iterator from advancing over the modified
        // list, so only the first matching record is dropped.
        for (AreaInfo.TerminalGroupListBean.RecordsBean bean : areaInfo.getTerminalGroupList().getRecords()) {
            if (bean.getTerminalGroupName().equals(getString(R.string.str_choose_area))) {
                if (isInstallDevices) {
                    areaInfo.getTerminalGroupList().getRecords().remove(bean);
                    break;
                }
            }
        }
        currentLevel = areaInfo.getCurrentLevel();
        // Level 0 is the top level and is listed without a caption. Levels 1 to 5 replace the list
        // and set their caption. Any other level leaves the old list in place.
        if (areaInfo.getCurrentLevel() == 0) {
            chooseAreaAdapter.setNewInstance(areaInfo.getTerminalGroupList().getRecords());
            tvAreaTips.setVisibility(View.GONE);
        } else {
            tvAreaTips.setVisibility(View.VISIBLE);
        }
        if (areaInfo.getCurrentLevel() == 1) {
            tvAreaTips.setText(R.string.str_provincial_area);
            chooseAreaAdapter.setNewInstance(areaInfo.getTerminalGroupList().getRecords());
        }
        if (areaInfo.getCurrentLevel() == 2) {
            tvAreaTips.setText(R.string.str_city_area);
            chooseAreaAdapter.setNewInstance(areaInfo.getTerminalGroupList().getRecords());
        }
        if (areaInfo.getCurrentLevel() == 3) {
            tvAreaTips.setText(R.string.str_district_level);
            chooseAreaAdapter.setNewInstance(areaInfo.getTerminalGroupList().getRecords());
        }
        if (areaInfo.getCurrentLevel() == 4) {
            tvAreaTips.setText(R.string.str_township_level_area);
            chooseAreaAdapter.setNewInstance(areaInfo.getTerminalGroupList().getRecords());
        }
        if (areaInfo.getCurrentLevel() == 5) {
            tvAreaTips.setText(R.string.str_street_area);
            chooseAreaAdapter.setNewInstance(areaInfo.getTerminalGroupList().getRecords());
        }

        // A page shorter than limit is the last one, so load-more is switched off; a full page
        // leaves it on.
        if (areaInfo.getTerminalGroupList().getRecords() != null && areaInfo.getTerminalGroupList().getRecords().size() < limit) {
            chooseAreaAdapter.getLoadMoreModule().setEnableLoadMore(false);
            chooseAreaAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            chooseAreaAdapter.getLoadMoreModule().setEnableLoadMore(true);
            chooseAreaAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    @Override
    public void showMoreAreaInfo(AreaInfo data, AreaInfo.TerminalGroupListBean.RecordsBean info) {
        // Appends the next page. A short page ends load-more, for example 30 records with limit
        // 50.
        chooseAreaAdapter.getLoadMoreModule().loadMoreComplete();
        chooseAreaAdapter.addData(data.getTerminalGroupList().getRecords());
        if (data.getTerminalGroupList().getRecords().size() < limit) {
            chooseAreaAdapter.getLoadMoreModule().setEnableLoadMore(false);
            chooseAreaAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            chooseAreaAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
    }

    @Override
    public void showProgress() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void disProgress() {
        refreshLayout.setRefreshing(false);
    }
}
