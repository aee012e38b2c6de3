/*
 * Shows a paged, pull-to-refresh list of device log records for a single day. The user can move
 * one day back or forward or pick a date from a dialog. It uses the same layout and view IDs as
 * the broadcast log fragment. Each request passes page, page size and day to the presenter, which
 * answers through showLogList and brackets loading with showProgress and disProgress. page is
 * reset to 1 on every refresh or change of day, so the next response replaces the list instead of
 * extending it. mCurrentDate and calendar track the shown day. initView needs the bound views to
 * be present.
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
import com.cymerex.app.mvp.contract.manage.LogManageDeviceContact;
import com.cymerex.app.mvp.model.LogDeviceInfo;
import com.cymerex.app.mvp.presenter.manage.LogManageDevicePresenter;
import com.cymerex.app.ui.adapter.log.LogManagerDeviceAdapter;
import com.cymerex.app.ui.fragment.BaseFragment;
import com.cymerex.app.utils.DateUtils;
import com.cymerex.app.utils.DensityUtils;
import com.cymerex.app.utils.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LogManagerDeviceFragment extends BaseFragment implements LogManageDeviceContact.View {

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
     * Created with this fragment as its view, which it calls back with each page.
     */
    private LogManageDevicePresenter presenter;
    /**
     * Rows on screen. A first-page response replaces this field with the presenter's list, and
     * further pages are added to that list.
     */
    private List<LogDeviceInfo> logList;
    private LogManagerDeviceAdapter logManagerDeviceAdapter;
    private Activity activity;
    /**
     * The day being shown, starting at construction time. Refresh and load-more requests send it
     * in day form.
     */
    private Date mCurrentDate = new Date();
    /**
     * Created the first time the date text is tapped, then reused.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Created lazily and moved one day per back or forward tap, so consecutive taps continue from
     * the last shown day.
     */
    private Calendar calendar;

    /**
     * Starting with an empty list gives the adapter built in initListAdapter something to wrap
     * before the first response.
     */
    public LogManagerDeviceFragment() {
        this.presenter = new LogManageDevicePresenter(this);
        logList = new ArrayList<>();
    }

    @Override
    public int getLayoutResource() {
        // Shares its layout with the broadcast log fragment, which is why the view IDs and field
        // names match that screen.
        return R.layout.fragment_log_manager_broadcast;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The divider builder and the date picker both need this Activity as their context.
        activity = getActivity();
        initListAdapter();
        tvBroadcastCurrentDate.setText(DateUtils.dayToStr(mCurrentDate));
        // Shown before the first request and cleared by showLogList or disProgress.
        refreshLayout.setRefreshing(true);
        // Requests the current page for today's date in the form dayToStr returns.
        presenter.getLogList(page, limit, DateUtils.dayToStr(mCurrentDate));
    }

    private void initListAdapter() {
        logManagerDeviceAdapter = new LogManagerDeviceAdapter(logList);
        // Adds a gray divider 1dp thick, converted to pixels, and shows it below the last row too.
        rvBroadcast.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .size((int) DensityUtils.dp2px(activity, 1))
                .color(ContextCompat.getColor(HT.get().getApplication(), R.color.color_gray)).showLastDivider().build());
        rvBroadcast.setAdapter(logManagerDeviceAdapter);
        // A list shorter than one page means nothing more exists, so the listener returns.
        // Otherwise it advances page and asks for the next page of mCurrentDate.
        logManagerDeviceAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            if (logList.size() < limit) {
                return;
            }
            page++;
            presenter.getLogList(page, limit, DateUtils.dayToStr(mCurrentDate));
        });
        logManagerDeviceAdapter.getLoadMoreModule().setAutoLoadMore(true);//自动加载更多
        // A first page that does not fill the screen will not start a load-more request by itself.
        logManagerDeviceAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary));
        // Resetting page to 1 means the response replaces the list rather than being appended.
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            logManagerDeviceAdapter.getLoadMoreModule().setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
            presenter.getLogList(page, limit, DateUtils.dayToStr(mCurrentDate));
        });
    }

    private void showDatePicker(String currentDate) {
        // Converts to a Date and back to day form, then the next lines read year, month and day
        // from around the first and last hyphen.
        currentDate = DateUtils.dayToStr(DateUtils.strToDate(currentDate));
        int year = Integer.parseInt(currentDate.substring(0, currentDate.indexOf("-")));
        int month = Integer.parseInt(currentDate.substring(currentDate.indexOf("-") + 1, currentDate.lastIndexOf("-")));
        // The picker takes zero-based months, so a parsed month of 12 is passed as 11.
        month = month - 1;
        int day = Integer.parseInt(currentDate.substring(currentDate.lastIndexOf("-") + 1));
        // Created only once, and moved to these year, month and day values before each showing.
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(activity, (view, year1, month1, dayOfMonth) -> {
                // ++month1 converts the picker's zero-based month back to 1-based, and single
                // digits get a leading zero. month1 8 and dayOfMonth 5 yield the parts 09 and 05.
                String mChooseDate = year1 + "-" + (++month1 < 10 ? ("0" + month1) : month1) + "-" + (dayOfMonth < 10 ? ("0" + dayOfMonth) : dayOfMonth);
                tvBroadcastCurrentDate.setText(mChooseDate);
                page = 1;
                logManagerDeviceAdapter.getLoadMoreModule().setEnableLoadMore(false);
                // Uses the freshly built string because mCurrentDate only changes on the next
                // line. Later refreshes and page loads use mCurrentDate.
                presenter.getLogList(page, limit, mChooseDate);
                // The string gets a midnight time before parsing. The calendar then takes the same
                // instant so back and forward steps start from the picked day.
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
        // Created at the current time on first use, the same day mCurrentDate begins on.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        switch (view.getId()) {
            case R.id.cl_broadcast_lastDay:
                refreshLayout.setRefreshing(true);
                // Stepping back across a month or year start is handled by Calendar.add, which
                // moves to the last day of the month before.
                calendar.add(Calendar.DATE, -1);
                Date date = calendar.getTime();
                tvBroadcastCurrentDate.setText(DateUtils.dayToStr(date));
                page = 1;
                logManagerDeviceAdapter.getLoadMoreModule().setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
                // Makes mCurrentDate follow the calendar so later refresh and load-more requests
                // ask for the new day.
                mCurrentDate = date;
                presenter.getLogList(page, limit, DateUtils.dayToStr(date));
                break;
            case R.id.cl_broadcast_nextDay:
                refreshLayout.setRefreshing(true);
                calendar.add(Calendar.DATE, 1);
                Date date1 = calendar.getTime();
                tvBroadcastCurrentDate.setText(DateUtils.dayToStr(date1));
                page = 1;
                logManagerDeviceAdapter.getLoadMoreModule().setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
                mCurrentDate = date1;
                presenter.getLogList(page, limit, DateUtils.dayToStr(date1));
                break;
            case R.id.tv_currentDate:
                // showDatePicker receives mCurrentDate as a string and trims it to the day.
                showDatePicker(DateUtils.dateToStr(mCurrentDate));
                break;
        }
    }

    @Override
    public void showLogList(List<LogDeviceInfo> list) {
        // refreshLayout is nulled when the bindings are cleared, so a late response has to check
        // it.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // On page 1 the presenter's list takes the field's place, and later pages are added to it.
        // Every day change and refresh sets page back to 1 before requesting.
        if (page == 1) {
            logList = list;
        } else {
            logList.addAll(list);
        }
        // An empty result clears the adapter's data and shows the empty-state layout, so rows from
        // the previous day do not stay visible.
        if (logList.size() == 0) {
            logManagerDeviceAdapter.getData().clear();
            logManagerDeviceAdapter.setEmptyView(R.layout.layout_empty_view);
            logManagerDeviceAdapter.notifyDataSetChanged();//刷新列表为空的view
        }
        logManagerDeviceAdapter.setList(logList);
        // Only this page's size decides the end. With a limit of 20, a page of 15 switches
        // load-more off, while a full page of 20 leaves it on and the next page may return
        // nothing.
        if (list.size() < limit) {
            logManagerDeviceAdapter.getLoadMoreModule().setEnableLoadMore(false);//数据全部加载完毕
            logManagerDeviceAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            logManagerDeviceAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
        logManagerDeviceAdapter.getLoadMoreModule().loadMoreComplete();//执行加载更多完成
    }

    @Override
    public void showProgress() {
        // Uses the progress dialog that BaseFragment supplies.
        showProgressDialog();
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
        // Also stops the swipe spinner. The null check allows a call after unbind has nulled the
        // field.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
