/*
 * Shows a paged, pull-to-refresh list of log records for one day, with views to step one day back
 * or forward and a date picker to jump to any day. The fragment sends the page number, page size
 * and day string to its presenter, which calls back showLogList with each page and showProgress or
 * disProgress around loading. page counts the pages loaded for the shown day and goes back to 1
 * whenever the day changes or the list is refreshed. mCurrentDate and calendar together hold the
 * shown day. initView reads the bound views, so the bindings must be in place before it runs.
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
import com.cymerex.app.mvp.contract.manage.LogManageBroadcastContact;
import com.cymerex.app.mvp.model.LogBroadcastInfo;
import com.cymerex.app.mvp.presenter.manage.LogManageBroadcastPresenter;
import com.cymerex.app.ui.adapter.log.LogManagerBroadcastAdapter;
import com.cymerex.app.ui.fragment.BaseFragment;
import com.cymerex.app.utils.DateUtils;
import com.cymerex.app.utils.DensityUtils;
import com.cymerex.app.utils.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LogManagerBroadcastFragment extends BaseFragment implements LogManageBroadcastContact.View {

    @BindView(R.id.cl_broadcast_lastDay)
    ConstraintLayout clBroadcastLastDay;
    @BindView(R.id.cl_broadcast_nextDay)
    ConstraintLayout clBroadcastNextDay;
    @BindView(R.id.tv_currentDate)
    TextView tvBroadcastCurrentDate;
    @BindView(R.id.rv_broadcast)
    RecyclerView rvBroadcast;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Built in the constructor with a reference back to this fragment, through which it delivers
     * results.
     */
    private LogManageBroadcastPresenter presenter;
    /**
     * Items on screen. After a first-page response this field refers to the list the presenter
     * passed in, and later pages are appended to that same list.
     */
    private List<LogBroadcastInfo> logList;
    private LogManagerBroadcastAdapter logManagerBroadcastAdapter;
    private Activity activity;
    /**
     * The day whose records are shown. It starts at the moment the fragment is built, and refresh
     * and load-more requests send it as a day string.
     */
    private Date mCurrentDate = new Date();
    /**
     * Built on the first tap of the date text and reused for every later tap.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Created on the first click or pick and then moved one day per step, so repeated taps keep
     * counting from the last day shown.
     */
    private Calendar calendar;

    /**
     * The list exists before initListAdapter runs, so the adapter has a list to wrap before any
     * data arrives.
     */
    public LogManagerBroadcastFragment() {
        this.presenter = new LogManageBroadcastPresenter(this);
        logList = new ArrayList<>();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_log_manager_broadcast;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Kept because the divider builder and the date picker both need an Activity context.
        activity = getActivity();
        initListAdapter();
        tvBroadcastCurrentDate.setText(DateUtils.dayToStr(mCurrentDate));
        // The spinner is shown before the first request; showLogList or disProgress turns it off.
        refreshLayout.setRefreshing(true);
        // Asks for the current page of today's records, using the day string dayToStr produces.
        presenter.getLogList(page, limit, DateUtils.dayToStr(mCurrentDate));
    }

    private void initListAdapter() {
        logManagerBroadcastAdapter = new LogManagerBroadcastAdapter(logList);
        // Divider 1dp thick (converted to pixels for this screen), gray, and drawn after the last
        // row as well.
        rvBroadcast.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .size((int) DensityUtils.dp2px(activity, 1))
                .color(ContextCompat.getColor(HT.get().getApplication(), R.color.color_gray)).showLastDivider().build());
        rvBroadcast.setAdapter(logManagerBroadcastAdapter);
        // If the list holds fewer items than one page, the first page was already short and
        // nothing more is fetched. Otherwise page goes up by one and the next page for
        // mCurrentDate is requested.
        logManagerBroadcastAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            if (logList.size() < limit) {
                return;
            }
            page++;
            presenter.getLogList(page, limit, DateUtils.dayToStr(mCurrentDate));
        });
        logManagerBroadcastAdapter.getLoadMoreModule().setAutoLoadMore(true);//自动加载更多
        // A first page too short to fill the screen does not by itself set off a load-more
        // request.
        logManagerBroadcastAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary));
        // Going back to page 1 makes showLogList replace the list rather than append to it.
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            logManagerBroadcastAdapter.getLoadMoreModule().setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
            presenter.getLogList(page, limit, DateUtils.dayToStr(mCurrentDate));
        });
    }

    private void showDatePicker(String currentDate) {
        // Passes the string through strToDate and then dayToStr to get the day-only form. The next
        // lines split that form at its first and last hyphen into year, month and day.
        currentDate = DateUtils.dayToStr(DateUtils.strToDate(currentDate));
        int year = Integer.parseInt(currentDate.substring(0, currentDate.indexOf("-")));
        int month = Integer.parseInt(currentDate.substring(currentDate.indexOf("-") + 1, currentDate.lastIndexOf("-")));
        // DatePickerDialog counts months from 0, so a parsed month of 3 is passed as 2.
        month = month - 1;
        int day = Integer.parseInt(currentDate.substring(currentDate.lastIndexOf("-") + 1));
        // The dialog is built once. The year, month and day passed here are set on every
        // showing.
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(activity, (view, year1, month1, dayOfMonth) -> {
                // The picker's month is zero-based, so ++month1 turns it back to 1-based before
                // month and day are padded to two digits. month1 2 and dayOfMonth 7 give the parts
                // 03 and 07.
                String mChooseDate = year1 + "-" + (++month1 < 10 ? ("0" + month1) : month1) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);
                tvBroadcastCurrentDate.setText(mChooseDate);
                page = 1;
                logManagerBroadcastAdapter.getLoadMoreModule().setEnableLoadMore(false);
                // This request uses the string just built, because mCurrentDate is only updated on
                // the next line. Later refresh and load-more requests read mCurrentDate.
                presenter.getLogList(page, limit, mChooseDate);
                // Midnight is appended before parsing. The calendar is then moved to the same
                // instant, so the back and forward views step from the picked day.
                mCurrentDate = DateUtils.strToDate(mChooseDate + " 00:00:00");
                if (calendar == null) {
                    calendar = Calendar.getInstance();
                }
                calendar.setTime(mCurrentDate);
            }, year, month, day);
        }
        datePickerDialog.updateDate(year, month, day);
        datePickerDialog.show();
    }

    @OnClick({R.id.cl_broadcast_lastDay, R.id.cl_broadcast_nextDay, R.id.tv_currentDate})
    public void onViewClicked(View view) {
        // First created at the current time, the same day mCurrentDate starts on.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        switch (view.getId()) {
            case R.id.cl_broadcast_lastDay:
                refreshLayout.setRefreshing(true);
                // Calendar.add rolls over month and year boundaries, so stepping back from the 1st
                // lands on the last day of the month before.
                calendar.add(Calendar.DATE, -1);
                Date date = calendar.getTime();
                tvBroadcastCurrentDate.setText(DateUtils.dayToStr(date));
                page = 1;
                logManagerBroadcastAdapter.getLoadMoreModule().setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
                // Copying the calendar's time here makes later refreshes and load-more requests
                // use the new day.
                mCurrentDate = date;
                presenter.getLogList(page, limit, DateUtils.dayToStr(date));
                break;
            case R.id.cl_broadcast_nextDay:
                refreshLayout.setRefreshing(true);
                calendar.add(Calendar.DATE, 1);
                Date date1 = calendar.getTime();
                tvBroadcastCurrentDate.setText(DateUtils.dayToStr(date1));
                page = 1;
                logManagerBroadcastAdapter.getLoadMoreModule().setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
                mCurrentDate = date1;
                presenter.getLogList(page, limit, DateUtils.dayToStr(date1));
                break;
            case R.id.tv_currentDate:
                // mCurrentDate is passed as a string, and showDatePicker cuts it back to its day
                // part.
                showDatePicker(DateUtils.dateToStr(mCurrentDate));
                break;
        }
    }

    @Override
    public void showLogList(List<LogBroadcastInfo> list) {
        // unbind sets this field to null, so a response that arrives after the bindings are
        // cleared must not touch it.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // Page 1 replaces the list and any later page is appended, which matches the page resets
        // done on refresh and on every day change.
        if (page == 1) {
            logList = list;
        } else {
            logList.addAll(list);
        }
        // When there is nothing to show, the adapter's data is emptied and an empty-state layout
        // is set, so the old day's rows are not left on screen.
        if (logList.size() == 0) {
            logManagerBroadcastAdapter.getData().clear();
            logManagerBroadcastAdapter.setEmptyView(R.layout.layout_empty_view);
            logManagerBroadcastAdapter.notifyDataSetChanged();//刷新列表为空的view
        }
        logManagerBroadcastAdapter.setList(logList);
        // The end is judged by this page's size alone. With a limit of 10, a page of 7 ends
        // loading. A page of exactly 10 keeps load-more on, and the next page may then come back
        // empty.
        if (list.size() < limit) {
            logManagerBroadcastAdapter.getLoadMoreModule().setEnableLoadMore(false);//数据全部加载完毕
            logManagerBroadcastAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            logManagerBroadcastAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
        logManagerBroadcastAdapter.getLoadMoreModule().loadMoreComplete();//执行加载更多完成
    }

    @Override
    public void showProgress() {
        // Delegates to the progress dialog provided by BaseFragment.
        showProgressDialog();
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
        // Stops the pull-to-refresh spinner as well as the dialog. The null check covers a call
        // made after unbind has cleared the field.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
