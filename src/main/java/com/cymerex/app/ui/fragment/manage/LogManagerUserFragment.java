/*
 * Shows one day's user operation log as a paged list and lets the user move between days. The
 * previous-day and next-day clicks step a lazily built Calendar, and tapping the date label opens
 * a DatePickerDialog. Each date change sets page to 1, turns off load-more and asks the presenter
 * for that day's first page. The presenter answers through showLogList, which replaces the list on
 * page 1 and appends otherwise, and turns load-more back on only after a full page.
 * Pull-to-refresh and scroll-to-end loading reuse the same page, limit and mCurrentDate state.
 */
package com.cymerex.app.ui.fragment.manage;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.mvp.contract.manage.LogManageUserContact;
import com.cymerex.app.mvp.model.LogUserInfo;
import com.cymerex.app.mvp.presenter.manage.LogManageUserPresenter;
import com.cymerex.app.ui.adapter.log.LogUserManagerAdapter;
import com.cymerex.app.ui.fragment.BaseFragment;
import com.cymerex.app.utils.DateUtils;
import com.cymerex.app.utils.DensityUtils;
import com.cymerex.app.utils.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 用户操作日志
 */
public class LogManagerUserFragment extends BaseFragment implements LogManageUserContact.View {


    /**
     * 上一天
     */
    @BindView(R.id.cl_broadcast_lastDay)
    ConstraintLayout clBroadcastLastDay;
    /**
     * 下一天
     */
    @BindView(R.id.cl_broadcast_nextDay)
    ConstraintLayout clBroadcastNextDay;
    /**
     * 当前日期
     */
    @BindView(R.id.tv_currentDate)
    TextView tvBroadcastCurrentDate;
    /**
     * 日志列表
     */
    @BindView(R.id.rv_broadcast)
    RecyclerView rvBroadcast;

    /**
     * 刷新布局
     */
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * 日志列表适配器
     */
    private LogUserManagerAdapter logUserManagerAdapter;
    /**
     * 日历
     */
    private Calendar calendar;
    /**
     * 时间选择
     */
    private DatePickerDialog datePickerDialog;
    /**
     * 当前显示时间
     */
    private Date mCurrentDate = new Date();

    //P层
    private LogManageUserPresenter presenter = new LogManageUserPresenter(this);
    /**
     * 日志列表
     */
    private List<LogUserInfo> logUserInfoList = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_log_manager_broadcast;
    }

    /**
     * Host activity, read in initView and used as the context for the list divider and the date
     * dialog.
     */
    private Activity activity;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must be set before initListAdapter, whose divider builder uses it.
        activity = getActivity();
        initListAdapter();
        tvBroadcastCurrentDate.setText(DateUtils.dayToStr(new Date()));
        // The spinner is cleared by showLogList or disProgress once the presenter answers.
        refreshLayout.setRefreshing(true);
        presenter.getLogList(page, limit, DateUtils.dayToStr(mCurrentDate));
    }

    /**
     * 初始化日志列表
     */
    private void initListAdapter() {
        // The adapter starts on this list object; showLogList later replaces the field on page 1
        // and hands the new list over with setList.
        logUserManagerAdapter = new LogUserManagerAdapter(logUserInfoList);
        // The divider is 1dp converted to pixels, drawn in gray, and also drawn after the last
        // row.
        rvBroadcast.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity).size((int) DensityUtils.dp2px(activity, 1)).color(ContextCompat.getColor(HT.get().getApplication(), R.color.color_gray)).showLastDivider().build());
        rvBroadcast.setAdapter(logUserManagerAdapter);
        //上拉加载
        logUserManagerAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // Checks the whole loaded list, not the last page: with limit 20 and 12 rows loaded
            // there is no next page, so nothing is requested.
            if (logUserInfoList.size() < limit) {
                return;
            }
            // Page is raised before the request so showLogList, seeing a page above 1, appends
            // instead of replacing.
            ++page;
            presenter.getLogList(page, limit, DateUtils.dayToStr(mCurrentDate));
        });
        logUserManagerAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // A list shorter than the screen won't trigger load-more by itself.
        logUserManagerAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary));
        //下拉刷新
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            // Load-more stays off during the refresh so a later-page request can't overlap the
            // page-1 reload; showLogList turns it back on after a full page.
            logUserManagerAdapter.getLoadMoreModule().setEnableLoadMore(false);
            presenter.getLogList(page, limit, DateUtils.dayToStr(mCurrentDate));
        });
    }

    /**
     * 显示日历
     */
    private void showDatePicker(String dateStr) {
        // Passes the input through strToDate and dayToStr, then splits the day string on '-': text
        // before the first dash is the year, text between the dashes is the month, and text after
        // the last dash is the day. The month is lowered by one because DatePickerDialog counts
        // months from 0, so month 03 becomes 2.
        String string = DateUtils.dayToStr(DateUtils.strToDate(dateStr));
        int currentYear = Integer.parseInt(string.substring(0, string.indexOf("-")));
        int currentMonthOfYear = Integer.parseInt(string.substring(string.indexOf("-") + 1, string.lastIndexOf("-"))) - 1;
        int currentDayOfMonth = Integer.parseInt(string.substring(string.lastIndexOf("-") + 1));

        // The dialog is built once, and its date is moved to these values each time it is shown.
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(activity, (datePicker, year, monthOfYear, dayOfMonth) -> {
                // Builds a zero-padded year-month-day string: month index 2 becomes "03" and day 7
                // becomes "07".
                String dateStr1 = year + "-" + (monthOfYear + 1 < 10 ? ("0" + (monthOfYear + 1)) : (monthOfYear + 1)) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);
                tvBroadcastCurrentDate.setText(dateStr1);
                // 新日期从第一页开始加载
                page = 1;
                logUserManagerAdapter.getLoadMoreModule().setEnableLoadMore(false);
                presenter.getLogList(page, limit, dateStr1);
                // Appends midnight so strToDate gets a full date-time; mCurrentDate then marks the
                // start of the chosen day.
                mCurrentDate = DateUtils.strToDate(dateStr1 + " 00:00:00");
                if (calendar == null) {
                    calendar = Calendar.getInstance();
                }
                // Syncing the calendar makes the next previous-day or next-day click step from the
                // picked day.
                calendar.setTime(mCurrentDate);
            }, currentYear, currentMonthOfYear, currentDayOfMonth);
        }
        // Without this the reused dialog would open on whatever day it last held.
        datePickerDialog.updateDate(currentYear, currentMonthOfYear, currentDayOfMonth);
        datePickerDialog.show();
    }

    @OnClick({R.id.cl_broadcast_lastDay, R.id.cl_broadcast_nextDay, R.id.tv_currentDate})
    public void onViewClicked(View view) {
        // Created on the first click from the current time, which matches the initial
        // mCurrentDate; after that it is the base for every day step.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        switch (view.getId()) {
            case R.id.cl_broadcast_lastDay:
                //上一天
                refreshLayout.setRefreshing(true);
                // Calendar.add rolls over month and year ends, so stepping back from the 1st gives
                // the last day of the month before.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                Date date = calendar.getTime();
                tvBroadcastCurrentDate.setText(DateUtils.dayToStr(date));
                page = 1;
                logUserManagerAdapter.getLoadMoreModule().setEnableLoadMore(false);
                mCurrentDate = date;
                presenter.getLogList(page, limit, DateUtils.dayToStr(date));
                break;
            case R.id.cl_broadcast_nextDay:
                //下一天
                refreshLayout.setRefreshing(true);
                // Same steps as the previous-day branch but with +1; mCurrentDate is updated so
                // refresh and load-more query the new day.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                Date date1 = calendar.getTime();
                tvBroadcastCurrentDate.setText(DateUtils.dayToStr(date1));
                page = 1;
                logUserManagerAdapter.getLoadMoreModule().setEnableLoadMore(false);
                mCurrentDate = date1;
                presenter.getLogList(page, limit, DateUtils.dayToStr(date1));
                break;
            case R.id.tv_currentDate:
                // dateToStr passes a date-time string; showDatePicker reduces it back to the day.
                showDatePicker(DateUtils.dateToStr(mCurrentDate));
                break;

        }
    }

    @Override
    public void showLogList(List<LogUserInfo> list) {
        // refreshLayout is set to null when the views are unbound, and a response can still arrive
        // after that.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (page == 1) {
            // On page 1 the presenter's list object becomes the backing list; later pages append
            // to it.
            logUserInfoList = list;
        } else {
            logUserInfoList.addAll(list);
        }
        // An empty result clears the rows and swaps in the empty-state layout before setList runs.
        if (logUserInfoList.size() == 0) {
            logUserManagerAdapter.getData().clear();
            logUserManagerAdapter.setEmptyView(R.layout.layout_empty_view);
            logUserManagerAdapter.notifyDataSetChanged();
        }
        logUserManagerAdapter.setList(logUserInfoList);

        //判断是否为最后一页
        if (list.size() < limit) {
            logUserManagerAdapter.getLoadMoreModule().setEnableLoadMore(false);
            logUserManagerAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            logUserManagerAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
        // Clears the load-more module's in-progress state so another scroll to the end can fire.
        logUserManagerAdapter.getLoadMoreModule().loadMoreComplete();



    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
        // Stops the pull spinner as well, so whichever indicator was shown for the request is
        // hidden.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
