/*
 * Shows one day's device log entries in a paged, pull-to-refresh list, and lets the user step to
 * the previous or next day or pick a date. Every request goes through the presenter's getLogList
 * with the page, limit and a day string, and showLogList receives each fetched page. mCurrentDate
 * holds the selected day, calendar is the cursor that the day buttons move, and the page field
 * counts pages. Every date change or pull-to-refresh resets page to 1 and turns load-more off.
 * showLogList then decides from the size of the result whether load-more is turned back on.
 */
package com.cymerex.app.ui.activity.device;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.adapter.log.LogManagerDeviceAdapter;
import com.cymerex.app.utils.DateUtils;
import com.cymerex.app.utils.DensityUtils;
import com.cymerex.app.utils.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DeviceLogActivity extends BaseActivity implements LogManageDeviceContact.View {
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rv_device_log)
    RecyclerView rvDeviceLog;
    @BindView(R.id.layout_refresh)
    SwipeRefreshLayout layoutRefresh;
    private LogManagerDeviceAdapter logManagerDeviceAdapter;
    /**
     * The presenter is built with this activity as its view, so results come back through the
     * LogManageDeviceContact.View methods below.
     */
    private LogManageDevicePresenter presenter = new LogManageDevicePresenter(this);
    /**
     * The selected day starts at the current moment, and every request sends it formatted by
     * DateUtils.dayToStr.
     */
    private Date mCurrentDate = new Date();
    /**
     * This is the cursor for the previous and next day buttons and is created on first use. The
     * date picker moves it to the picked day, so later steps start from there.
     */
    private Calendar calendar;
    private DatePickerDialog datePickerDialog;
    /**
     * These are the rows currently shown. The adapter is given this list, and showLogList replaces
     * it or adds to it.
     */
    private List<LogDeviceInfo> logList = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_device_log;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolTitle.setText(R.string.str_device_log);
        initListAdapter();
        tvDate.setText(DateUtils.dayToStr(mCurrentDate));
        layoutRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        // 第一次进入页面的时候显示加载进度条
        layoutRefresh.setRefreshing(true);
        // Loads the first page for the current day. The spinner started above is stopped by
        // showLogList or disProgress.
        presenter.getLogList(page, limit, DateUtils.dayToStr(mCurrentDate));

    }

    /**
     * 初始化列表的适配器
     */
    private void initListAdapter() {
        logManagerDeviceAdapter = new LogManagerDeviceAdapter(logList);
        // 设置recycleView
        rvDeviceLog.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .size((int) DensityUtils.dp2px(this, 1))
                        .color(
                                ContextCompat.getColor(
                                        HT.get().getApplication(),
                                        R.color.color_gray
                                )
                        )
                        .showLastDivider()
                        .build()
        );

        // 设置适配器
        rvDeviceLog.setAdapter(logManagerDeviceAdapter);

        // 上拉加载更多
        logManagerDeviceAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // Runs when the list scrolls to its end. Holding fewer rows than limit means the first
            // page was already short, so no further page exists.
            if (logList.size() < limit) {
                // 不足一页不加载了
                return;
            }
            page++;
            presenter.getLogList(page, limit, DateUtils.dayToStr(mCurrentDate));
        });
        // 自动加载更多
        logManagerDeviceAdapter.getLoadMoreModule().setAutoLoadMore(true);
        // 不足一页时不启用加载更多
        logManagerDeviceAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);


        layoutRefresh.setColorSchemeColors(
                ContextCompat.getColor(
                        HT.get().getApplication(),
                        R.color.colorPrimary
                )
        );

        layoutRefresh.setOnRefreshListener(() -> {
            // A refresh starts over from page 1 for the current day. Load-more stays off until
            // showLogList turns it back on, so reaching the end of the list during the reload
            // cannot request page 2.
            page = 1;
            // 下拉刷新之前 关闭加载更多
            logManagerDeviceAdapter.getLoadMoreModule().setEnableLoadMore(false);
            presenter.getLogList(page, limit, DateUtils.dayToStr(mCurrentDate));
        });
    }

    /**
     * 显示时间选择器
     */
    private void showDatePicker(String dateStr) {
        //dateStr 规范为 yyyy-MM-dd 格式
        dateStr = DateUtils.dayToStr(DateUtils.strToDate(dateStr));

        // Splits the normalized string at its first and last dash. DatePickerDialog counts months
        // from 0, so a month part of "03" becomes 2.
        int year = Integer.parseInt(dateStr.substring(0,dateStr.indexOf("-")));
        int month = Integer.parseInt(dateStr.substring(dateStr.indexOf("-") + 1,dateStr.lastIndexOf("-")))-1;
        int day = Integer.parseInt(dateStr.substring(dateStr.lastIndexOf("-") + 1));

        // The dialog is built once and set to year, month and day before each showing.
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(this, (view, year1, month1, dayOfMonth) -> {

                // Rebuilds a zero-padded day string from the picker's 0-based month. For example,
                // month1 2 and dayOfMonth 7 give "03" and "07", while 12 stays "12".
                String newDate = year1 + "-" + ((month1 + 1) < 10 ? "0" + (month1 + 1) : (month1 + 1))
                        + "-" + ((dayOfMonth < 10) ? "0" + dayOfMonth : dayOfMonth);
                tvDate.setText(newDate);
                page = 1;
                logManagerDeviceAdapter.getLoadMoreModule().setEnableLoadMore(false);
                presenter.getLogList(page,limit,newDate);
                // Stores the picked day at midnight and moves calendar there. The previous and
                // next buttons then step from the picked day instead of the old one.
                mCurrentDate = DateUtils.strToDate(newDate + " 00:00:00");
                if (calendar == null) {
                    calendar = Calendar.getInstance();
                }
                calendar.setTime(mCurrentDate);
            }, year, month, day);
        }

        datePickerDialog.updateDate(year, month, day);
        datePickerDialog.show();
    }

    @OnClick({R.id.tool_left, R.id.tv_last_day, R.id.tv_date, R.id.tv_next_day})
    public void onViewClicked(View view) {
        // Created lazily with the current time, which matches the starting value of mCurrentDate.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        switch (view.getId()) {
            case R.id.tool_left:
                finish();
                break;
            case R.id.tv_last_day:
                // 上一天
                layoutRefresh.setRefreshing(true);
                // Moves the shared cursor back one day. Calendar keeps the result, so repeated
                // taps keep stepping further back.
                calendar.add(Calendar.DATE, -1);
                Date lastDate = calendar.getTime();
                tvDate.setText(DateUtils.dayToStr(lastDate));
                // 获取前一天的数据
                page = 1;
                // 切换日期之前 关闭加载更多
                logManagerDeviceAdapter.getLoadMoreModule().setEnableLoadMore(false);
                mCurrentDate = lastDate;
                presenter.getLogList(
                        page, limit,
                        DateUtils.dayToStr(lastDate)
                );
                break;
            case R.id.tv_date:
                // Passes the full current date, and showDatePicker cuts it down to the day before
                // splitting it.
                showDatePicker(DateUtils.dateToStr(mCurrentDate));
                break;
            case R.id.tv_next_day:
                // 下一天
                layoutRefresh.setRefreshing(true);
                calendar.add(Calendar.DATE, 1);
                Date nextDate = calendar.getTime();
                tvDate.setText(DateUtils.dayToStr(nextDate));
                // 获取后一天的数据
                page = 1;
                // 切换日期之前 关闭加载更多
                logManagerDeviceAdapter.getLoadMoreModule().setEnableLoadMore(false);
                mCurrentDate = nextDate;
                presenter.getLogList(
                        page, limit,
                        DateUtils.dayToStr(nextDate)
                );
                break;
        }
    }


    @Override
    public void showLogList(List<LogDeviceInfo> logList) {
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(false);
        }
        // Page 1 replaces the shown rows, and later pages are appended to them.
        if (page == 1) {
            this.logList.clear();
            this.logList = logList;
        } else {
            this.logList.addAll(logList);
        }
        // When no rows exist at all, clears the adapter's data and shows the empty layout instead.
        if (this.logList.size() == 0) {
            //没有数据，直接显示空布局即可
            logManagerDeviceAdapter.getData().clear();
            logManagerDeviceAdapter.setEmptyView(R.layout.layout_empty_view);
            logManagerDeviceAdapter.notifyDataSetChanged();
        }
        logManagerDeviceAdapter.setList(this.logList);

        // 处理刷新加载表冲突
        if (logList.size() < limit) {
            // The check above reads the parameter, which is the page just received, not the
            // accumulated rows. With limit 10, a page of 4 rows ends load-more and marks the list
            // finished, while a full page of 10 keeps load-more on for the next scroll.
            logManagerDeviceAdapter.getLoadMoreModule().setEnableLoadMore(false);
            logManagerDeviceAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            logManagerDeviceAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
        // Ends the current load-more round in both branches, so the footer leaves its loading
        // state.
        logManagerDeviceAdapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
        // Also stops the swipe spinner that a date change or refresh started. The null check
        // covers the field being cleared when the bindings are released.
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(false);
        }
    }
}
