/*
 * Drives the home dashboard: it shows device counts, items awaiting review, a work-count line
 * chart, a success/failure pie chart and a scrolling banner of running tasks, and it toggles a
 * one-key emergency broadcast. getData fires five presenter requests, and the presenter answers
 * through the HomeContract.View callbacks, which write into the bound views. A self-reposting
 * Runnable on the base fragment's handler refreshes the running-task list every minute while the
 * fragment is visible. The alarm is tracked by playStatus, alarmType and operationId, so only one
 * alarm type can be on at a time. The labels change only when the presenter calls startAlarm or
 * stopAlarm.
 */
package com.cymerex.app.ui.fragment.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.chart.LineChartManage;
import com.cymerex.app.chart.PieChartManage;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.contract.home.HomeContract;
import com.cymerex.app.mvp.model.DeviceOperationInfo;
import com.cymerex.app.mvp.model.DeviceRunStatus;
import com.cymerex.app.mvp.model.PendingReviewInfo;
import com.cymerex.app.mvp.model.PlayStatus;
import com.cymerex.app.mvp.model.TaskInfo;
import com.cymerex.app.mvp.presenter.home.HomePresenter;
import com.cymerex.app.ui.activity.home.ScanLoginActivity;
import com.cymerex.app.ui.activity.home.SearchDeviceAndTaskActivity;
import com.cymerex.app.ui.activity.task.TaskDetailsActivity;
import com.cymerex.app.ui.fragment.BaseFragment;
import com.cymerex.app.utils.DensityUtils;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.L;
import com.cymerex.app.utils.T;
import com.cymerex.app.utils.Utils;
import com.superluo.textbannerlibrary.TextBannerView;
import com.yanzhenjie.permission.AndPermission;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment implements HomeContract.View {
    @BindView(R.id.tv_alarm_01)
    TextView tvAlarm01;
    @BindView(R.id.tv_alarm_02)
    TextView tvAlarm02;
    @BindView(R.id.tv_alarm_03)
    TextView tvAlarm03;
    @BindView(R.id.tv_alarm_04)
    TextView tvAlarm04;
    @BindView(R.id.tv_text_num)
    TextView tvTextNum;
    @BindView(R.id.tv_music_num)
    TextView tvMusicNum;
    @BindView(R.id.tv_record_num)
    TextView tvRecordNum;
    @BindView(R.id.tv_device_total_num)
    TextView tvDeviceTotalNum;
    @BindView(R.id.tv_device_online_num)
    TextView tvDeviceOnlineNum;
    @BindView(R.id.tv_device_offline_num)
    TextView tvDeviceOfflineNum;
    @BindView(R.id.tv_device_working_num)
    TextView tvDeviceWorkingNum;
    @BindView(R.id.pie_task_push)
    PieChart pieTaskPush;
    @BindView(R.id.tv_broadcast_num)
    TextView tvBroadcastNum;
    @BindView(R.id.line_device_running)
    LineChart lineDeviceRunning;
    @BindView(R.id.layout_task_broadcast)
    FrameLayout layoutTaskBroadcast;

    @BindView(R.id.layout_refresh)
    SwipeRefreshLayout layoutRefresh;
    @BindView(R.id.tv_banner)
    TextBannerView tvBanner;
    /**
     * Built with this fragment as its view, so every result the presenter produces comes back
     * through the show*, startAlarm, stopAlarm and progress methods below.
     */
    private HomePresenter presenter = new HomePresenter(this);
    private PieChartManage pieChartManage;
    /**
     * Labels (par) and slice fractions (ran) for the pie chart, rebuilt by showPieChart with
     * success at index 0 and failure at index 1. Being static, they are shared by every
     * HomeFragment instance.
     */
    public static ArrayList<String> par = new ArrayList<>();
    public static ArrayList<Float> ran = new ArrayList<>();

    private LineChartManage lineChartManage;
    /**
     * Alarm state is set by playAlarm before the presenter answers. upAlarmStatus reads it with
     * alarmType to decide which button to redraw and how.
     */
    private PlayStatus playStatus = PlayStatus.STOP;//默认不在播报中
    private int alarmType;
    private String operationId;
    /**
     * Replaced wholesale by upTaskRunList. The banner click handler indexes it by the banner
     * position.
     */
    private List<TaskInfo> taskRunList = new ArrayList<>();

    private Activity activity;

    /**
     * Polls the running-task list. Each run queues the next one a minute later, so polling
     * continues until removeCallbacks is called in onHiddenChanged or onDestroy.
     */
    private Runnable getRunTaskList = new Runnable() {
        @Override
        public void run() {
            presenter.getTaskRunList();
            getHandler().postDelayed(this, 60 * 1000);//周期性执行 (以下方法)

        }

    };


    @Override
    public int getLayoutResource() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        activity = this.getActivity();
        layoutRefresh.setColorSchemeColors(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary));
        // A swipe re-runs every request. The spinner is stopped by disProgress or by the show*
        // callbacks.
        layoutRefresh.setOnRefreshListener(this::getData);

        getData();
        // The first poll waits a full minute because getData has just fetched the list.
        getHandler().postDelayed(getRunTaskList, 60 * 1000); // 执行 (以下方法)

    }

    /**
     * Issues all dashboard requests at once. Each result arrives separately through its own
     * callback, so the order of these calls does not order the UI updates.
     */
    private void getData() {
        presenter.getDeviceRunStatus();
        presenter.getPendingReview();
        presenter.getDeviceOperation();
        presenter.getTaskPlayStatus();
        presenter.getTaskRunList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops polling so the Runnable no longer calls the presenter once the fragment is gone.
        getHandler().removeCallbacks(getRunTaskList);
        if (playStatus == PlayStatus.PLAYING) {
            // With an alarm playing, playAlarm takes its else branch and the stored type matches,
            // so this stops the alarm on the server without showing a dialog.
            playAlarm(alarmType);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Polling is paused while hidden, and on reappearing the data is reloaded and polling
            // restarts.
            getHandler().removeCallbacks(getRunTaskList);
        } else {
            getData();
            getHandler().postDelayed(getRunTaskList, 60 * 1000); // 执行 (以下方法)
        }
    }

    @OnClick({R.id.iv_scan, R.id.layout_search, R.id.iv_message, R.id.tv_alarm_01, R.id.tv_alarm_02, R.id.tv_alarm_03, R.id.tv_alarm_04})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                // The scan screen opens only once the runtime camera permission is granted.
                // Otherwise a toast is shown.
                AndPermission.with(this).runtime().permission("android.permission.CAMERA")
                        .onGranted(permission -> {
                            openActivity(ScanLoginActivity.class);
                        })
                        .onDenied(permission -> {
                            T.s(getString(R.string.str_no_permission_to_open_camera));
                        }).start();
                break;
            case R.id.layout_search:
                openActivity(SearchDeviceAndTaskActivity.class);
                break;
            case R.id.iv_message:
                break;
            case R.id.tv_alarm_01:
                playAlarm(1);
                break;
            case R.id.tv_alarm_02:
                playAlarm(2);
                break;
            case R.id.tv_alarm_03:
                playAlarm(3);
                break;
            case R.id.tv_alarm_04:
                playAlarm(4);
                break;

        }

    }


    /**
     * Acts as a toggle. When nothing is playing, a confirm dialog starts the given type. When an
     * alarm is playing, tapping the same type stops it, and any other type only shows an "alarm
     * playing" toast. Example: after alarm 2 starts, tapping 3 shows the toast and tapping 2 stops
     * it.
     */
    private void playAlarm(int alarmType) {
        if (playStatus == PlayStatus.STOP) {
            DialogUtils.showConfirmDialog(activity, getString(R.string.str_emergency_broadcast), getString(R.string.str_whether_to_turn_on_one_key_alarm),
                    new OnDialogClickListener() {
                        @Override
                        public void onConfirm(DialogInterface dialog, String value) {
                            dialog.dismiss();
                            // A fresh operation id is made for each start. It is kept so that
                            // stopAlarm reports the same operation to the presenter.
                            operationId = Utils.getOperationId();
                            // The status flips before the request completes. The button text and
                            // colour update only when the presenter calls startAlarm.
                            playStatus = PlayStatus.PLAYING;//正在播报中
                            HomeFragment.this.alarmType = alarmType;
                            presenter.playAlarm(alarmType, operationId);
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });


        } else {
            if (HomeFragment.this.alarmType == alarmType) {
                // Set to STOP before the request, so that upAlarmStatus, called from stopAlarm,
                // restores the idle label.
                playStatus = PlayStatus.STOP;
                presenter.stopAlarm(HomeFragment.this.alarmType, operationId);
            } else {
                T.s(getString(R.string.str_alarm_playing));
            }

        }

    }

    /**
     * Redraws only the button for the current alarmType: the idle text in black when STOP,
     * otherwise the "alarming" text in the primary colour. A type outside 1 to 4 changes nothing.
     */
    private void upAlarmStatus() {
        switch (alarmType) {
            case 1:
                if (playStatus == PlayStatus.STOP) {
                    tvAlarm01.setText(R.string.str_alarm_1);
                    tvAlarm01.setTextColor(HT.get().getApplication().getColor(R.color.color_black));
                } else {
                    tvAlarm01.setText(R.string.str_alarming);
                    tvAlarm01.setTextColor(HT.get().getApplication().getColor(R.color.colorPrimary));
                }

                break;
            case 2:
                if (playStatus == PlayStatus.STOP) {
                    tvAlarm02.setText(R.string.str_alarm_2);
                    tvAlarm02.setTextColor(HT.get().getApplication().getColor(R.color.color_black));
                } else {
                    tvAlarm02.setText(R.string.str_alarming);
                    tvAlarm02.setTextColor(HT.get().getApplication().getColor(R.color.colorPrimary));
                }
                break;
            case 3:
                if (playStatus == PlayStatus.STOP) {
                    tvAlarm03.setText(R.string.str_alarm_3);
                    tvAlarm03.setTextColor(HT.get().getApplication().getColor(R.color.color_black));
                } else {
                    tvAlarm03.setText(R.string.str_alarming);
                    tvAlarm03.setTextColor(HT.get().getApplication().getColor(R.color.colorPrimary));
                }
                break;
            case 4:
                if (playStatus == PlayStatus.STOP) {
                    tvAlarm04.setText(R.string.str_alarm_4);
                    tvAlarm04.setTextColor(HT.get().getApplication().getColor(R.color.color_black));
                } else {
                    tvAlarm04.setText(R.string.str_alarming);
                    tvAlarm04.setTextColor(HT.get().getApplication().getColor(R.color.colorPrimary));
                }
                break;

        }

    }

    @Override
    public void startAlarm() {
        try {
            // Any exception raised while redrawing is logged, which also skips the success toast.
            upAlarmStatus();
            T.s(R.string.str_alarm_success);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    @Override
    public void stopAlarm() {
        try {
            upAlarmStatus();
            T.s(R.string.str_stop_alarm);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog();

    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
        // The view fields are nulled by the binding's unbind, so callbacks that arrive late must
        // check them.
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(false);
        }

    }

    /**
     * 设备运行状态
     */
    @Override
    public void showDeviceRunStatus(DeviceRunStatus status) {
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(false);
        }
        // A null status leaves the previous counts on screen.
        if (status != null) {
            if (tvDeviceTotalNum != null) {
                tvDeviceTotalNum.setText(String.valueOf(status.getTotal()));
            }
            if (tvDeviceOnlineNum != null) {
                tvDeviceOnlineNum.setText(String.valueOf(status.getNormal()));
            }
            if (tvDeviceOfflineNum != null) {
                tvDeviceOfflineNum.setText(String.valueOf(status.getBreakdown()));
            }
            if (tvDeviceWorkingNum != null) {
                tvDeviceWorkingNum.setText(String.valueOf(status.getBroadcastNumber()));
            }
        }
    }

    /**
     * 待审核信息
     */
    @Override
    public void showPendingReviewInfo(PendingReviewInfo info) {
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(false);
        }
        if (info != null) {
            if (tvMusicNum != null) {
                tvMusicNum.setText(String.valueOf(info.getSoundSourceNumber()));
            }
            if (tvTextNum != null) {
                tvTextNum.setText(String.valueOf(info.getTextNumber()));
            }
            if (tvRecordNum != null) {
                tvRecordNum.setText(String.valueOf(info.getRecordNumber()));
            }
        }
    }

    /**
     * 工作量统计
     */
    @Override
    public void showDeviceOperation(DeviceOperationInfo info) {
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(false);
        }
        // The chart is drawn only when there is work-count data. An empty list keeps the previous
        // chart.
        if (info.getWorkCount() != null && info.getWorkCount().size() > 0) {
            try {
                showLineChart(info);

            } catch (Exception e) {
                L.e(e.getMessage());
            }
        }
    }

    /**
     * 显示任务推送
     */
    @Override
    public void showTaskPlayStatus(int completeCount, int failureCount) {
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(false);
        }
        try {
            showPieChart(completeCount, failureCount);
        } catch (Exception e) {
            L.e(e.getMessage());
        }
    }

    /**
     * 显示运行列表
     */
    @Override
    public void showTaskRunList(List<TaskInfo> list) {
        try {
            upTaskRunList(list);
        } catch (Exception e) {
            L.e(e.getMessage());
        }


    }

    /**
     * The chart manager is created lazily on first use, and the drawing is posted to the UI thread
     * through the host activity.
     */
    private void showLineChart(DeviceOperationInfo info) {
        if (lineChartManage == null) {
            lineChartManage = new LineChartManage(lineDeviceRunning);
        }
        HomeFragment.this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lineChartManage.showLineChart(info.getWorkCount());
            }
        });

    }

    private void showPieChart(int completeCount, int failureCount) {
        if (pieChartManage == null) {
            pieChartManage = new PieChartManage(pieTaskPush);
        }
        // Example: 3 complete and 1 failed gives total 4. The ".00" format with a root locale
        // turns 3 into "3.00", so 3.0/4.0 gives 0.75, which the "0.00%" label shows as 75.00%.
        int total = completeCount + failureCount;
        ran.clear();
        par.clear();
        DecimalFormat decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        DecimalFormat decimalFormat2 = new DecimalFormat("0.00%");
        float successRatio = Float.parseFloat(decimalFormat.format(completeCount)) / Float.parseFloat(decimalFormat.format(total));
        float failRatio = Float.parseFloat(decimalFormat.format(failureCount)) / Float.parseFloat(decimalFormat.format(total));
        // With no tasks, both divisions are 0/0 and give NaN, so two equal halves are used
        // instead.
        if (completeCount == 0 && failureCount == 0) {
            successRatio = 0.5f;
            failRatio = 0.5f;
        }
        ran.add(successRatio);
        // The label shows the count followed by the percentage, and it is kept in step with the
        // value added to ran just before it.
        par.add(getString(R.string.str_success) + "  " + completeCount + getString(R.string.str_a) + "  " + decimalFormat2.format(successRatio));
        ran.add(failRatio);
        par.add(getString(R.string.str_fail) + "  " + failureCount + getString(R.string.str_a) + "  " + decimalFormat2.format(failRatio));
        HomeFragment.this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The unrounded total is passed alongside the fractions and labels.
                pieChartManage.showPicChart(ran, par, total);
            }
        });

    }

    /**
     * Rebuilds the running-task banner from the list. It also moves the refresh layout down when
     * the task banner is shown, and back up when it is hidden.
     */
    private void upTaskRunList(List<TaskInfo> list) {
        // Empties the previous list object before the field is pointed at the new one.
        taskRunList.clear();
        taskRunList = list;
        List<String> taskNames = new ArrayList<>();
        StringBuilder taskIds = null;
        for (TaskInfo taskInfo : taskRunList) {
            taskNames.add(taskInfo.getTaskName());
            if (taskIds == null) {
                taskIds = new StringBuilder();
                taskIds.append(taskInfo.getTaskId());

            } else {
                taskIds.append(",").append(taskInfo.getTaskId());

            }
        }
        if (taskNames.size() == 0) {
            // An empty list becomes one blank item, so the banner always has data.
            taskNames.add("");
        }
        tvBanner.setDatas(taskNames);
        // A single item, including the blank placeholder, is shown still. Two or more items
        // scroll.
        if (taskNames.size() == 1) {
            tvBanner.stopViewAnimator();
        } else {
            tvBanner.startViewAnimator();
        }
        if (taskRunList.size() > 0) {
            layoutTaskBroadcast.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutRefresh.getLayoutParams();
            // A top margin of 245dp instead of 220dp leaves room for the visible task-broadcast
            // strip above the refresh area.
            params.setMargins((int) DensityUtils.dp2px(activity, 15f), (int) DensityUtils.dp2px(activity, 245f),
                    (int) DensityUtils.dp2px(activity, 15f), (int) DensityUtils.dp2px(activity, 15f));
            layoutRefresh.setLayoutParams(params);
        } else {
            layoutTaskBroadcast.setVisibility(View.GONE);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutRefresh.getLayoutParams();
            params.setMargins((int) DensityUtils.dp2px(activity, 15f), (int) DensityUtils.dp2px(activity, 220f),
                    (int) DensityUtils.dp2px(activity, 15f), (int) DensityUtils.dp2px(activity, 15f));
            layoutRefresh.setLayoutParams(params);
        }


        if (taskNames.size() > 0) {
            tvBanner.setItemOnClickListener((text, position) -> {
                // Guards against positions with no matching task. An example is the blank
                // placeholder at position 0 when the list is empty.
                if (taskRunList.size() == 0 || taskRunList.size() <= position) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The task id, the current-user flag and the position are passed to the task
                // details screen under these extra keys.
                bundle.putInt("extra_data_id", taskRunList.get(position).getTaskId());
                bundle.putBoolean("extra_data", taskRunList.get(position).isCurrentUser());
                bundle.putInt("extra_position", position);
                openActivity(TaskDetailsActivity.class, bundle);
                L.i("点击了：" + position + ">>" + text);
            });
        }

    }

}
