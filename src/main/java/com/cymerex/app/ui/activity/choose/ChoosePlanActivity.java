/*
 * Shows a paged, pull-to-refresh list of plans from ChoosePlanPresenter and returns the tapped
 * plan to the caller. initView reads the preselected plan id, sets up the adapter and the refresh
 * and load-more listeners, then requests the first page. The presenter answers through planList,
 * which either replaces or extends planInfoList and decides whether another page may load. The
 * page and limit counters inherited from BaseActivity are shared by both listeners and planList.
 */
package com.cymerex.app.ui.activity.choose;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.mvp.contract.choose.ChoosePlanContract;
import com.cymerex.app.mvp.model.PlanInfo;
import com.cymerex.app.mvp.presenter.choose.ChoosePlanPresenter;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.adapter.choose.ChoosePlanAdapter;
import com.cymerex.app.utils.DensityUtils;
import com.cymerex.app.utils.HorizontalDividerItemDecoration;
import com.cymerex.app.utils.T;

import java.util.ArrayList;
import java.util.List;

public class ChoosePlanActivity extends BaseActivity implements ChoosePlanContract.View {

    @BindView(R.id.tool_left)
    ImageView toolLeft;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.tool_right)
    ImageView toolRight;
    @BindView(R.id.rv_plan)
    RecyclerView rvPlan;
    @BindView(R.id.layout_refresh)
    SwipeRefreshLayout refreshLayout;

    private ChoosePlanPresenter presenter = new ChoosePlanPresenter(this);
    private List<PlanInfo> planInfoList = new ArrayList<>();
    private ChoosePlanAdapter choosePlanAdapter;
    /**
     * Preselected plan id. It stays -1 when the caller passes no extras, and it is handed to the
     * adapter's setCheckPlan each time a page arrives.
     */
    private int planId = -1;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_choose_plan;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // 标题
        toolTitle.setText(getString(R.string.str_belong_to_plan));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0, not -1, when extras exist but lack this key.
            planId = extras.getInt("extra_data_id");
        }

        choosePlanAdapter = new ChoosePlanAdapter(planInfoList);
        rvPlan.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size((int) DensityUtils.dp2px(this, 1))
                .color(ContextCompat.getColor(HT.get().getApplication(), R.color.color_gray))
                .showLastDivider()
                .build());
        rvPlan.setAdapter(choosePlanAdapter);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary));
        // Pull-to-refresh restarts at page 1 and turns load-more off, so a scroll cannot start a
        // second request before planList turns it back on.
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            choosePlanAdapter.getLoadMoreModule().setEnableLoadMore(false);
            presenter.getPlanList(page, limit);
        });
        choosePlanAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // This test uses the whole accumulated list. With limit 10 and only 7 plans loaded,
            // load-more ends instead of asking for page 2.
            if (planInfoList.size() < limit) {
                choosePlanAdapter.getLoadMoreModule().setEnableLoadMore(false);
                choosePlanAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                page++;
                presenter.getPlanList(page, limit);
            }
        });

        choosePlanAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The row is marked, then the chosen PlanInfo goes back as "extra_data" with result
            // code 1 and the screen closes.
            choosePlanAdapter.setCheckPlan(planInfoList.get(position).getTaskPlanId());
            Intent intent = new Intent();
            intent.putExtra("extra_data", planInfoList.get(position));
            setResult(1, intent);
            finish();
        });

        refreshLayout.setRefreshing(true);
        presenter.getPlanList(page, limit);
    }

    @Override
    public void planList(List<PlanInfo> planInfoList) {
        refreshLayout.setRefreshing(false);
        // On page 1 the old list is cleared and the field is pointed at the received list, so
        // later pages are appended into that received list object.
        if (page == 1) {
            this.planInfoList.clear();
            this.planInfoList = planInfoList;
        } else {
            this.planInfoList.addAll(planInfoList);
        }

        // From here the bare name is the parameter, which shadows the field, so the empty test and
        // the end-of-data test look only at the page just received.
        if (planInfoList.size() == 0) {
            T.s("无方案列表数据！");
        }

        refreshLayout.setRefreshing(false);
        choosePlanAdapter.setCheckPlan(planId);
        choosePlanAdapter.setList(this.planInfoList);
        // A short page means no more data. For example, with limit 10 and 4 rows received,
        // load-more is disabled and marked ended; a full page of 10 leaves it enabled for the next
        // page++.
        if (planInfoList.size() < limit) {
            choosePlanAdapter.getLoadMoreModule().setEnableLoadMore(false);
            choosePlanAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            choosePlanAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
        choosePlanAdapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void showProgress() {
        showProgressDialog(false);
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }

    /**
     * Backing out of the progress dialog also calls cancelAllReq, so the pending plan request is
     * abandoned together with the dialog.
     */
    @Override
    protected void onProDialogBack() {
        super.onProDialogBack();
        presenter.cancelAllReq();
    }

    @OnClick(R.id.tool_left)
    public void onViewClicked() {
        finish();
    }
}
