/*
 * Shows the user's task plans as a paged list with two drop-down filters, one for whose plans
 * (all, mine, others) and one for plan status. Filter taps, pull-to-refresh, scrolling to the end
 * and add events from other screens all ask the presenter for a page, and the presenter answers
 * through the view callbacks further down. Those callbacks fill planInfoList, which the adapter
 * also displays, and the edit, delete, stop and detail events patch that list in place instead of
 * reloading it. EventBus registration happens in initView and is undone in onDestroy, so the event
 * handlers only run between those two calls.
 */
package com.cymerex.app.ui.fragment.task;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.event.AddPlanSuccessEvent;
import com.cymerex.app.event.DelPlanInfoEvent;
import com.cymerex.app.event.UpPlanInfoEvent;
import com.cymerex.app.mvp.contract.OnInputDialogClickListener;
import com.cymerex.app.mvp.contract.task.TaskPlanContact;
import com.cymerex.app.mvp.model.PlanInfo;
import com.cymerex.app.mvp.presenter.task.TaskPlanPresenter;
import com.cymerex.app.ui.activity.task.EditPlanActivity;
import com.cymerex.app.ui.activity.task.PlanDetailsActivity;
import com.cymerex.app.ui.adapter.task.PlanListAdapter;
import com.cymerex.app.ui.fragment.BaseFragment;
import com.cymerex.app.utils.DensityUtils;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.HorizontalDividerItemDecoration;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view side of the plan contract: user actions go out through presenter calls, and
 * results come back through showPlanList and the start, stop and delete success callbacks.
 */
public class TaskPlanFragment extends BaseFragment implements TaskPlanContact.View {


    @BindView(R.id.layout_refresh)
    SwipeRefreshLayout layoutRefresh;
    @BindView(R.id.tv_plan_attribution)
    TextView tvPlanAttribution;
    @BindView(R.id.tv_plan_status)
    TextView tvPlanStatus;
    @BindView(R.id.layout_plan_attribution)
    LinearLayout layoutPlanAttribution;
    @BindView(R.id.layout_task_status)
    LinearLayout layoutTaskStatus;
    @BindView(R.id.view_mask)
    View viewMask;
    @BindView(R.id.rv_plan)
    RecyclerView rvPlan;
    @BindView(R.id.tv_all_plan)
    TextView tvAllPlan;
    @BindView(R.id.tv_my_plan)
    TextView tvMyPlan;
    @BindView(R.id.tv_others_plan)
    TextView tvOthersPlan;
    @BindView(R.id.tv_all_status)
    TextView tvAllStatus;
    @BindView(R.id.tv_no_progress)
    TextView tvNoProgress;
    @BindView(R.id.tv_in_progress)
    TextView tvInProgress;
    @BindView(R.id.tv_expired)
    TextView tvExpired;
    /**
     * Built at field initialisation with this fragment as its view, so it already exists when
     * initView sends the first request.
     */
    private TaskPlanPresenter presenter = new TaskPlanPresenter(this);
    private PlanListAdapter planListAdapter;
    //0 表示计划筛选 1标识任务筛选
    private int viewType = 0;
    //1 我的 2其他人的
    private int selectPlanAttribution = -1;
    //任务状态 -1全部，0未开始，1进行中，2过期
    private int selectPlanStatus = -1;
    /**
     * The list the adapter is showing; on a first-page result and in one delete path the field is
     * replaced by another list rather than changed in place, so code should read it fresh each
     * time instead of caching it.
     */
    private List<PlanInfo> planInfoList = new ArrayList<>();

    private int startPlanPosition = -1;


    /**
     * Unregisters from EventBus to match the register call in initView; without it the bus would
     * keep delivering events to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A newly added plan is not inserted locally: the list goes back to page 1 and is reloaded
     * with both current filters, so the new plan appears wherever the server sorts it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddPlanSuccessEvent event) {
        page = 1;
        layoutRefresh.setRefreshing(true);
        presenter.getPlanList(page, limit, selectPlanAttribution, selectPlanStatus);
    }

    /**
     * Applies an edit made on another screen; it does nothing unless the reported position lies
     * inside the current list, even if the id exists elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpPlanInfoEvent event) {
        if (planInfoList.size() > event.position) {
            // Fast path: the item at the reported position is checked by id first, because the
            // list may have shifted since the other screen opened; if the id differs, a linear
            // scan updates the first item with that id.
            if (planInfoList.get(event.position).getTaskPlanId() == event.planId) {
                planInfoList.get(event.position).setTaskPlanName(event.name);
                planInfoList.get(event.position).setStartTime(event.startTime);
                planInfoList.get(event.position).setEndTime(event.endTime);
            } else {
                for (PlanInfo planInfo : planInfoList) {
                    if (planInfo.getTaskPlanId() == event.planId) {
                        planInfo.setTaskPlanName(event.name);
                        planInfo.setStartTime(event.startTime);
                        planInfo.setEndTime(event.endTime);
                        break;
                    }
                }
            }
            // After any local patch, further paging is switched off and marked ended; it is
            // switched back on only when a later first-page result comes back full.
            planListAdapter.setList(planInfoList);
            planListAdapter.getLoadMoreModule().setEnableLoadMore(false);
            planListAdapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * Removes a plan deleted on another screen, using the same position-then-id check as the edit
     * handler and the same rule that the position must be in range.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DelPlanInfoEvent event) {
        if (planInfoList.size() > event.position) {
            if (planInfoList.get(event.position).getTaskPlanId() == event.planId) {
                planInfoList.remove(event.position);
                planListAdapter.setList(planInfoList);
                planListAdapter.getLoadMoreModule().setEnableLoadMore(false);
                planListAdapter.getLoadMoreModule().loadMoreEnd();
            } else {
                // Fallback path removes from the adapter's own data by counted index and then
                // points planInfoList at that same data, so both keep referring to one list;
                // unlike the fast path it leaves the load-more state unchanged.
                int index = 0;
                for (PlanInfo planInfo : planInfoList) {
                    if (planInfo.getTaskPlanId() == event.planId) {
                        planListAdapter.getData().remove(index);
                        planListAdapter.notifyDataSetChanged();
                        break;
                    }
                    index++;
                }
                planInfoList = planListAdapter.getData();
            }
        }
    }

    /**
     * Wires the list, refresh and load-more listeners before the first request, so a result
     * arriving early finds the adapter in place.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // The adapter is given planInfoList, so both start out sharing the same list object.
        planListAdapter = new PlanListAdapter(planInfoList);
        rvPlan.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).
                size((int) DensityUtils.dp2px(getActivity(), 10))
                .color(ContextCompat.getColor(HT.get().getApplication(), R.color.color_gray))
                .showLastDivider()
                .build());
        rvPlan.setAdapter(planListAdapter);
        layoutRefresh.setColorSchemeColors(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary));
        // Paging is disabled during a pull-to-refresh so a scroll-triggered next-page request
        // cannot run against a list that is about to be replaced; showPlanList re-enables it when
        // the result is a full page.
        layoutRefresh.setOnRefreshListener(() -> {
            page = 1;
            planListAdapter.getLoadMoreModule().setEnableLoadMore(false);
            presenter.getPlanList(page, limit, selectPlanAttribution, selectPlanStatus);
        });
        // The position travels to the details screen along with the id, and it comes back in the
        // edit and delete events so their handlers can try the fast path.
        planListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("extra_data", planInfoList.get(position).isCurrentUser());
            bundle.putInt("extra_data_id", planInfoList.get(position).getTaskPlanId());
            bundle.putInt("extra_position", position);
            openActivity(PlanDetailsActivity.class, bundle);
        });
        planListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_copy:
                    // The copy dialog is prefilled with the current plan name, and the entered
                    // text becomes the name sent with the source plan's id.
                    DialogUtils.showInputDialog(getActivity(), getString(R.string.str_copy_plan),
                            getString(R.string.str_input_plan_name), planInfoList.get(position).getTaskPlanName(), 20, new OnInputDialogClickListener() {
                                @Override
                                public void onConfirm(AlertDialog dialog, String text) {
                                    presenter.copyPlan(text, planInfoList.get(position).getTaskPlanId());
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel(AlertDialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    break;
                case R.id.tv_edit:
                    // Edit and delete are both gated in the same order: other people's plans are
                    // refused first, then plans with status 1, which the field comment on
                    // selectPlanStatus calls in progress.
                    if (!planInfoList.get(position).isCurrentUser()) {
                        T.s(getString(R.string.str_cannot_edit_other_people_s_plans));
                        return;
                    }
                    if (planInfoList.get(position).getTaskPlanStatus() == 1) {
                        T.s(getString(R.string.str_cannot_edit_the_program_in_execution));
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_data_id", planInfoList.get(position).getTaskPlanId());
                    bundle.putInt("extra_position", position);
                    openActivity(EditPlanActivity.class, bundle);
                    break;
                case R.id.tv_delete:
                    if (!planInfoList.get(position).isCurrentUser()) {
                        T.s(getString(R.string.str_can_t_delete_others_plans));
                        return;
                    }
                    if (planInfoList.get(position).getTaskPlanStatus() == 1) {
                        T.s(getString(R.string.str_cannot_delete_the_program_in_execution));
                        return;
                    }
                    presenter.deletePlan(getActivity(), planInfoList.get(position).getTaskPlanId(), position);
                    break;
                // One button toggles a plan: status 1 sends a stop request and any other status
                // sends a start request, and only for the user's own plans.
                case R.id.tv_stop_plan:
                    if (planInfoList.get(position).isCurrentUser()) {
                        if (planInfoList.get(position).getTaskPlanStatus() == 1) {
                            presenter.stopPlan(planInfoList.get(position).getTaskPlanId(), position);
                        } else {
                            presenter.startPlan(planInfoList.get(position).getTaskPlanId(), position);
                        }
                    } else {
                        T.s(getString(R.string.str_can_t_execute_others_plans));
                    }
                    break;
            }
        });
        planListAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // A list shorter than limit means the last request already returned a partial page, so
            // paging ends. For example, with limit 10 and 7 items no request is made, while with
            // 10 items page becomes 2.
            if (planInfoList.size() < limit) {
                planListAdapter.getLoadMoreModule().setEnableLoadMore(false);
                planListAdapter.getLoadMoreModule().loadMoreEnd();
                return;
            }
            page++;
            presenter.getPlanList(page, limit, selectPlanAttribution, selectPlanStatus);
        });
        String level = LocalData.getUserInfo().getIdentify();
        // Any identity other than "admin" hides the others' plans option, so only admins can set
        // attribution 2 from this screen.
        if (!level.equals("admin")) {
            tvOthersPlan.setVisibility(View.GONE);
        }
        // The first load uses whatever page and limit hold at this point and shows the spinner
        // until showPlanList or disProgress stops it.
        layoutRefresh.setRefreshing(true);
        presenter.getPlanList(page, limit, selectPlanAttribution, selectPlanStatus);
    }


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_task_plan;
    }

    /**
     * Resets both filter headers to grey with a down arrow and hides the panel that does not
     * belong to viewType; the panel that does belong keeps its visibility so checkFilterView can
     * toggle it.
     */
    private void clearCheckStub() {
        Drawable drawable = getResources().getDrawable(R.drawable.btn_filter_task_down);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvPlanAttribution.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_888));
        tvPlanAttribution.setCompoundDrawables(null, null, drawable, null);
        tvPlanStatus.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_888));
        tvPlanStatus.setCompoundDrawables(null, null, drawable, null);
        if (viewType != 0) {
            layoutPlanAttribution.setVisibility(View.GONE);
        }
        if (viewType != 1) {
            layoutTaskStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles the panel for the current viewType: an open panel and the mask are hidden, while a
     * closed one is shown with the mask and its header turns black with an up arrow.
     */
    private void checkFilterView() {
        clearCheckStub();
        Drawable drawable = getResources().getDrawable(R.drawable.btn_filter_task_top);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        switch (viewType) {
            case 0:
                if (layoutPlanAttribution.getVisibility() == View.VISIBLE) {
                    layoutPlanAttribution.setVisibility(View.GONE);
                    viewMask.setVisibility(View.GONE);
                } else {
                    viewMask.setVisibility(View.VISIBLE);
                    layoutPlanAttribution.setVisibility(View.VISIBLE);
                    tvPlanAttribution.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_black));
                    tvPlanAttribution.setCompoundDrawables(null, null, drawable, null);
                }
                break;
            case 1:
                if (layoutTaskStatus.getVisibility() == View.VISIBLE) {
                    layoutTaskStatus.setVisibility(View.GONE);
                    viewMask.setVisibility(View.GONE);
                } else {
                    viewMask.setVisibility(View.VISIBLE);
                    layoutTaskStatus.setVisibility(View.VISIBLE);
                    tvPlanStatus.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_black));
                    tvPlanStatus.setCompoundDrawables(null, null, drawable, null);
                }
                break;
        }
    }

    /**
     * Clears the check mark and greys the text of one filter option; both mark-refresh methods
     * call it on every option before marking the selected one.
     */
    private void clearSelectStatus(TextView textView) {
        textView.setCompoundDrawables(null, null, null, null);
        textView.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_888));
    }

    /**
     * Marks the status option matching selectPlanStatus (-1, 0, 1, 2); any other value leaves
     * every option unmarked.
     */
    private void checkPlanStatus() {
        clearSelectStatus(tvAllStatus);
        clearSelectStatus(tvNoProgress);
        clearSelectStatus(tvInProgress);
        clearSelectStatus(tvExpired);
        Drawable drawable = getResources().getDrawable(R.drawable.btn_selected);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        switch (selectPlanStatus) {
            case -1:
                tvAllStatus.setCompoundDrawables(null, null, drawable, null);
                tvAllStatus.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_black));
                break;
            case 0:
                tvNoProgress.setCompoundDrawables(null, null, drawable, null);
                tvNoProgress.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_black));
                break;
            case 1:
                tvInProgress.setCompoundDrawables(null, null, drawable, null);
                tvInProgress.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_black));
                break;
            case 2:
                tvExpired.setCompoundDrawables(null, null, drawable, null);
                tvExpired.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_black));
                break;
        }
    }


    /**
     * Marks the attribution option matching selectPlanAttribution, where only -1, 1 and 2 have
     * options; the initial -1 marks "all".
     */
    private void checkPlanAttribution() {
        clearSelectStatus(tvAllPlan);
        clearSelectStatus(tvMyPlan);
        clearSelectStatus(tvOthersPlan);
        Drawable drawable = getResources().getDrawable(R.drawable.btn_selected);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        switch (selectPlanAttribution) {
            case -1:
                tvAllPlan.setCompoundDrawables(null, null, drawable, null);
                tvAllPlan.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_black));
                break;
            case 1:
                tvMyPlan.setCompoundDrawables(null, null, drawable, null);
                tvMyPlan.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_black));
                break;
            case 2:
                tvOthersPlan.setCompoundDrawables(null, null, drawable, null);
                tvOthersPlan.setTextColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_black));
                break;
        }
    }

    /**
     * Applies a filter choice: only the active panel's check marks are redrawn, but the request
     * always sends both filters. Because the panel is open when an option is tapped,
     * checkFilterView closes it and the mask before the reload starts from page 1.
     */
    private void getPlanList() {
        if (viewType == 0) {
            checkPlanAttribution();
        } else {
            checkPlanStatus();
        }
        page = 1;
        layoutRefresh.setRefreshing(true);
        checkFilterView();
        presenter.getPlanList(page, limit, selectPlanAttribution, selectPlanStatus);
    }

    /**
     * Header taps choose which panel viewType points at and toggle it, option taps set one filter
     * and reload, and a tap on the mask closes the open panel through the same toggle.
     */
    @OnClick({R.id.tv_plan_attribution, R.id.tv_plan_status,
            R.id.tv_all_plan, R.id.tv_my_plan, R.id.tv_others_plan, R.id.tv_all_status,
            R.id.tv_no_progress, R.id.tv_in_progress, R.id.tv_expired, R.id.view_mask})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_plan_attribution:
                viewType = 0;
                checkFilterView();
                break;
            case R.id.tv_plan_status:
                viewType = 1;
                checkFilterView();
                break;
            case R.id.tv_all_plan:
                selectPlanAttribution = -1;
                getPlanList();
                break;
            case R.id.tv_my_plan:
                selectPlanAttribution = 1;
                getPlanList();
                break;
            case R.id.tv_others_plan:
                selectPlanAttribution = 2;
                getPlanList();
                break;
            case R.id.tv_all_status:
                selectPlanStatus = -1;
                getPlanList();
                break;
            case R.id.tv_no_progress:
                selectPlanStatus = 0;
                getPlanList();
                break;
            case R.id.tv_in_progress:
                selectPlanStatus = 1;
                getPlanList();
                break;
            case R.id.tv_expired:
                selectPlanStatus = 2;
                getPlanList();
                break;
            case R.id.view_mask:
                checkFilterView();
                break;
        }
    }

    @Override
    public void showPlanList(int page, List<PlanInfo> planInfoList) {
        // The null check covers a result arriving when the bound views are not available.
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(false);
        }
        // Page 1 clears the old list, which is the one the adapter holds, and then adopts the
        // returned list as the new field value; later pages are appended to the current list.
        if (page == 1) {
            this.planInfoList.clear();
            this.planInfoList = planInfoList;
        } else {
            this.planInfoList.addAll(planInfoList);
        }
        planListAdapter.setList(this.planInfoList);
        // The size of the returned page, not of the whole list, decides whether more pages may
        // exist. For example, with limit 10, a page of 4 ends paging and a page of 10 keeps it
        // enabled.
        if (planInfoList.size() < limit) {
            planListAdapter.getLoadMoreModule().setEnableLoadMore(false);
            planListAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            planListAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
        planListAdapter.getLoadMoreModule().loadMoreComplete();


        // An empty result clears the adapter's data and swaps in the empty-state layout.
        if (this.planInfoList.size() == 0) {
            planListAdapter.getData().clear();
            planListAdapter.setEmptyView(R.layout.layout_empty_view);
            planListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Starting a plan triggers a full reload from page 1 instead of changing the row locally, and
     * paging stays disabled until that result comes back; the position argument is not used.
     */
    @Override
    public void startPlanSuccess(int position) {
        T.s(R.string.str_start_plan_success);
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(true);
        }
        page = 1;
        planListAdapter.getLoadMoreModule().setEnableLoadMore(false);
        presenter.getPlanList(page, limit, selectPlanAttribution, selectPlanStatus);
    }

    /**
     * Stopping is applied locally by setting the row's status to 0 at the position passed to
     * stopPlan, with no reload, and paging is then ended as with the other local patches.
     */
    @Override
    public void stopPlanSuccess(int position) {
        T.s(R.string.str_stop_plan_success);
        planInfoList.get(position).setTaskPlanStatus(0);
        planListAdapter.setList(planInfoList);
        planListAdapter.getLoadMoreModule().setEnableLoadMore(false);
        planListAdapter.getLoadMoreModule().loadMoreEnd();
    }

    /**
     * Removes the row at the position passed to deletePlan, which assumes the list has not shifted
     * since the request was made.
     */
    @Override
    public void deletePlanSuccess(int position) {
        planInfoList.remove(position);
        planListAdapter.setList(planInfoList);
        planListAdapter.getLoadMoreModule().setEnableLoadMore(false);
        planListAdapter.getLoadMoreModule().loadMoreEnd();


        // Deleting the last row switches the list to the empty-state layout, matching
        // showPlanList's handling of an empty result.
        if (planInfoList.size() == 0) {
            planListAdapter.getData().clear();
            planListAdapter.setEmptyView(R.layout.layout_empty_view);
            planListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog(false);
    }

    /**
     * Also stops the pull-to-refresh spinner, which covers requests that finish without reaching
     * showPlanList.
     */
    @Override
    public void disProgress() {
        dismissProgressDialog();
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(false);
        }
    }

    /**
     * Backing out of the progress dialog cancels the presenter's pending request as well as
     * closing the dialog.
     */
    @Override
    protected void onProDialogBack() {
        super.onProDialogBack();
        presenter.cancelRequest();
    }
}
