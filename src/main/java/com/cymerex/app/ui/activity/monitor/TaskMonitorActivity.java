/*
 * Shows a paged list of tasks that can be monitored, fetched from the server, and plays the audio
 * sources of one chosen task with ExoPlayer, keeping that playback in step with the state the
 * server reports. The field operationId holds the task being monitored, with "" meaning none; row
 * clicks, EventBus events, screen callbacks and a repeating handler runnable all read and reset
 * it. Starting or polling a task runs getMonitorInfo, then upPlayStatus, which either starts
 * playback through startPlayMonitor or adjusts the running player. Stopping goes through
 * stopMonitorPlay or stopMonitorTask. The runnable reloads the list and re-polls the monitored
 * task every refreshTime, and the screen listener halts that loop while the screen is off.
 */
package com.cymerex.app.ui.activity.monitor;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.JsonObject;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.event.StartMonitorStatusEvent;
import com.cymerex.app.event.StartOrStopMonitorEvent;
import com.cymerex.app.event.StopMonitorTaskEvent;
import com.cymerex.app.event.StopMonitorTaskSuccessEvent;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.model.MonitorInfo;
import com.cymerex.app.mvp.model.TaskMonitorInfo;
import com.cymerex.app.mvp.model.UserInfo;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.adapter.TaskMonitorListAdapter;
import com.cymerex.app.utils.DensityUtils;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.HorizontalDividerItemDecoration;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.L;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.ScreenListener;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.kalle.simple.SimpleUrlRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskMonitorActivity extends BaseActivity {

    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.layout_refresh)
    SwipeRefreshLayout layoutRefresh;
    @BindView(R.id.rv_task)
    RecyclerView rvTask;

    /**
     * Adapter over taskMonitorInfos. setPlayPosition gets the monitored operation id and a playing
     * flag, or "" whenever monitoring ends.
     */
    private TaskMonitorListAdapter adapter;
    /**
     * Rebuilt on each non-HLS prepare. It holds one progressive source per non-null URL, in
     * source-list order.
     */
    private ConcatenatingMediaSource concatenatedSource;
    /**
     * Backing list for the rows. Click handlers index it by adapter position, so it has to match
     * what the adapter shows. A page-1 load swaps this reference for the newly parsed list.
     */
    private List<TaskMonitorInfo> taskMonitorInfos = new ArrayList<>();
    /**
     * Canceller of the latest START_MONITOR request. Each path that ends monitoring cancels it, so
     * a poll still in flight for that task is abandoned.
     */
    private Canceller startMonitor;
    /**
     * Latest snapshot the server returned for the monitored task. The player listener, the screen
     * callbacks and the sync logic in upPlayStatus all read it.
     */
    private MonitorInfo monitorInfo;
    private ScreenListener screenListener;
    private SimpleExoPlayer player;
    /**
     * Id of the monitored task, or "" when none. Every reset writes "" rather than null, because
     * all checks call equals on it.
     */
    private String operationId = "";
    /**
     * Replays still allowed for the replay-counted play types. upPlayStatus sets it and the
     * STATE_ENDED handler decrements it.
     */
    private int playNum = 1;
    private final long refreshTime = 8000;//8s刷新一次在监听的任务状态

    /**
     * Time of the last accepted row-button click, used for the 1500 ms debounce.
     */
    private long lastClickTime = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The runnable reposts itself. Without this removal it would keep sending requests every
        // refreshTime after the activity is gone.
        getHandler().removeCallbacks(refreshListRunnable);
        // The player is created in initView, so after a normal start this branch runs. Other
        // subscribers are told monitoring ended only inside it.
        if (player != null) {
            player.setPlayWhenReady(false);
            player.removeListener(eventListener);
            player.stop();
            player.release();
            operationId = "";
            if (startMonitor != null) {
                startMonitor.cancel();
            }
            EventBus.getDefault().post(new StopMonitorTaskSuccessEvent(true));
        }
        if (monitorInfo != null) {
            monitorInfo.getPlayType();
        }
        if (screenListener != null) {
            screenListener.unregisterListener();
        }
    }

    @Override
    public void onBackPressed() {
        // A monitored task needs confirmation before leaving. Confirming tears down the player and
        // finishes. With nothing monitored, the teardown and the StopMonitorTaskSuccessEvent(true)
        // post happen right away.
        if (!operationId.equals("")) {
            DialogUtils.showConfirmDialog(this, getString(R.string.str_task_monitor),
                    getString(R.string.str_close_task_monitor_activity_tip), new OnDialogClickListener() {
                        @Override
                        public void onConfirm(DialogInterface dialog, String content) {
                            dialog.dismiss();
                            getHandler().removeCallbacks(refreshListRunnable);
                            if (player != null) {
                                player.setPlayWhenReady(false);
                                player.removeListener(eventListener);
                                player.stop();
                                player.release();
                                operationId = "";
                                if (startMonitor != null) {
                                    startMonitor.cancel();
                                }
                            }
                            if (monitorInfo != null) {
                                monitorInfo.getPlayType();
                            }
                            finish();
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
        } else {
            getHandler().removeCallbacks(refreshListRunnable);
            if (player != null) {
                player.setPlayWhenReady(false);
                player.removeListener(eventListener);
                player.stop();
                player.release();
                operationId = "";
                if (startMonitor != null) {
                    startMonitor.cancel();
                }
                EventBus.getDefault().post(new StopMonitorTaskSuccessEvent(true));
            }
            if (monitorInfo != null) {
                monitorInfo.getPlayType();
            }
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Registers for events, creates the player, wires the list and its click handlers, then loads
     * the first page and starts both the refresh loop and the screen listener.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        EventBus.getDefault().register(this);
        if (player == null) {
            player = new SimpleExoPlayer.Builder(this).build();
        }
        toolTitle.setText(R.string.str_task_monitor);
        adapter = new TaskMonitorListAdapter(taskMonitorInfos);
        rvTask.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .size((int) DensityUtils.dp2px(this, 10)).color(ContextCompat.getColor(this, R.color.color_gray))
                        .showLastDivider().build());
        rvTask.setAdapter(adapter);
        layoutRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        // A manual refresh reloads every row loaded so far in one request. With page 3 and limit
        // 10 it asks for page 1 with limit 30. Load-more is turned off here, and
        // showTaskMonitorList turns it back on only when a full page returns.
        layoutRefresh.setOnRefreshListener(() -> {
            limit = page * limit;
            page = 1;
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            L.i("手动刷新监听任务列表:page=" + page + ",limit=" + limit);
            getTaskMonitorList(page, limit);
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data", taskMonitorInfos.get(position));
            // "task_monitor_status" is true only when the opened row is the task being monitored
            // right now.
            bundle.putBoolean("task_monitor_status", operationId.equals(taskMonitorInfos.get(position).getOperationId()));
            bundle.putInt("extra_position", position);
            openActivity(TaskMonitorDetailsActivity.class, bundle);
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A click within 1500 ms of the last accepted one only shows a toast and does not move
            // lastClickTime.
            if ((System.currentTimeMillis() - lastClickTime) > 1500) {
                if (view.getId() == R.id.tv_monitor) {
                    // Monitor on the task already monitored stops it. The player is paused unless
                    // the snapshot exists and has play type 7.
                    if (!operationId.equals("") && operationId.equals(taskMonitorInfos.get(position).getOperationId())) {
                        operationId = "";
                        if (startMonitor != null) {
                            startMonitor.cancel();
                        }
                        this.adapter.setPlayPosition("", true);
                        if (monitorInfo == null || monitorInfo.getPlayType() != 7) {
                            if (player != null) {
                                player.setPlayWhenReady(false);
                                T.s(R.string.str_stop_play);
                            }
                        }
                    } else {
                        // Monitor on another task first stops the current one. Because operationId
                        // is then "", getMonitorInfo treats the clicked task as a fresh start.
                        if (!operationId.equals("")) {
                            operationId = "";
                            if (startMonitor != null) {
                                startMonitor.cancel();
                            }
                            if (monitorInfo == null || monitorInfo.getPlayType() != 7) {
                                if (player != null) {
                                    player.setPlayWhenReady(false);
                                    T.s(R.string.str_stop_play);
                                }
                            }
                            this.adapter.setPlayPosition("", true);
                        }
                        getMonitorInfo(taskMonitorInfos.get(position).getOperationId(), false);
                    }
                } else if (view.getId() == R.id.tv_stop_task) {
                    stopMonitorTask(taskMonitorInfos.get(position), operationId);
                }
                lastClickTime = System.currentTimeMillis();
            } else {
                T.s(getString(R.string.ste_the_operation_is_too_frequent));
            }
        });
        // The first load shows the spinner, and the first automatic refresh comes one refreshTime
        // later.
        layoutRefresh.setRefreshing(true);
        getTaskMonitorList(page, limit);
        getHandler().postDelayed(refreshListRunnable, refreshTime);
        setScreenListener();
    }

    /**
     * Each tick widens the request like a manual refresh. Once page is 1 the limit stays put, for
     * example 1 × 30 = 30. A monitored task is polled with isScreenOn false, so upPlayStatus only
     * resyncs it.
     */
    private Runnable refreshListRunnable = new Runnable() {
        public void run() {
            limit = page * limit;
            page = 1;
            L.i("自动刷新监听任务列表:page=" + page + ",limit=" + limit);
            getTaskMonitorList(page, limit);
            if (!operationId.equals("")) {
                getMonitorInfo(operationId, false);
            }
            getHandler().postDelayed(refreshListRunnable, refreshTime);
        }
    };

    private void setScreenListener() {
        screenListener = new ScreenListener(this);
        screenListener.begin(new ScreenListener.ScreenStateListener() {

            @Override
            public void onScreenOn() {
            }

            // Stops the polling loop and pauses playback, posting a stop-success event and a
            // status-false event. operationId is kept, so unlocking can resume the same task.
            @Override
            public void onScreenOff() {
                getHandler().removeCallbacks(refreshListRunnable);
                if (monitorInfo != null) {
                    monitorInfo.getPlayType();
                }
                if (player != null) {
                    player.setPlayWhenReady(false);
                    EventBus.getDefault().post(new StopMonitorTaskSuccessEvent(true));
                    EventBus.getDefault().post(new StartMonitorStatusEvent(false));
                }
            }

            // For play type 7 the row mark and operationId are restored from the snapshot without
            // polling. Other types re-poll with isScreenOn true, which makes upPlayStatus seek to
            // the server's position, and the loop restarts.
            @Override
            public void onUserPresent() {
                if (monitorInfo != null && monitorInfo.getPlayType() == 7) {
                    adapter.setPlayPosition(monitorInfo.getOperationId(), true);
                    operationId = monitorInfo.getOperationId();
                    EventBus.getDefault().post(new StartMonitorStatusEvent(true));
                } else {
                    if (!operationId.equals("")) {
                        getMonitorInfo(operationId, true);
                    }
                    getHandler().postDelayed(refreshListRunnable, refreshTime);
                }
            }
        });
    }

    /**
     * Always ends the current monitoring first. The player is stopped and paging reset unless the
     * snapshot has play type 7. If event.isMonitor is set, event.operationId is then started as a
     * fresh task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartOrStopMonitorEvent event) {
        operationId = "";
        if (startMonitor != null) {
            startMonitor.cancel();
        }
        adapter.setPlayPosition("", true);
        if (monitorInfo == null || monitorInfo.getPlayType() != 7) {
            if (player != null) {
                player.setPlayWhenReady(false);
                player.removeListener(eventListener);
                player.stop();
                page = 1;
                adapter.getLoadMoreModule().setEnableLoadMore(false);
            }
        }
        if (event.isMonitor) {
            getMonitorInfo(event.operationId, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopMonitorTaskEvent event) {
        // Passes the monitored id, so stopMonitorTask can tell whether to halt local playback
        // before the request.
        stopMonitorTask(event.info, operationId);
    }

    /**
     * Page 1 replaces the rows and later pages append. If fewer rows than limit are held,
     * load-more ends: with limit 30, 25 rows end it and 30 rows keep it on. An empty result clears
     * the adapter data and shows the empty layout.
     */
    private void showTaskMonitorList(List<TaskMonitorInfo> taskMonitorInfos) {
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(false);
        }
        if (page == 1) {
            this.taskMonitorInfos.clear();
            this.taskMonitorInfos = taskMonitorInfos;
        } else {
            this.taskMonitorInfos.addAll(taskMonitorInfos);
        }
        adapter.getLoadMoreModule().loadMoreComplete();
        adapter.setList(this.taskMonitorInfos);
        if (this.taskMonitorInfos.size() < limit) {
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
        }
        if (this.taskMonitorInfos.size() == 0) {
            adapter.getData().clear();
            adapter.setEmptyView(R.layout.layout_empty_view);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Decides what happens when the queued sources finish. STATE_READY only closes the progress
     * dialog that startPlayMonitor or getMonitorInfo may have opened.
     */
    Player.EventListener eventListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    break;
                case Player.STATE_ENDED:
                    // Play type 1, and play type 5 with source type 1, replay while playNum is
                    // above zero. A server count of 3 gives playNum 2, so playback ends twice with
                    // a replay (2→1, 1→0) and stops at 0, three plays in all. The listener is
                    // removed before each replay because startPlayMonitor adds it again, which
                    // avoids duplicate callbacks.
                    if (monitorInfo.getPlayType() == 1 || (monitorInfo.getPlayType() == 5 && monitorInfo.getSourceType() == 1)) {
                        if (playNum > 0) {
                            L.i("当前文本播放剩余次数：=" + playNum);
                            playNum = playNum - 1;
                            player.removeListener(eventListener);
                            startPlayMonitor(operationId, true);
                        } else {
                            T.s("监听结束");
                            L.i("当前文本播放剩余次数：=" + playNum);
                            player.setPlayWhenReady(false);
                            player.removeListener(eventListener);
                            player.stop();
                            adapter.setPlayPosition("", true);
                            operationId = "";
                            if (startMonitor != null) {
                                startMonitor.cancel();
                            }
                            page = 1;
                            adapter.getLoadMoreModule().setEnableLoadMore(false);
                            getTaskMonitorList(page, limit);
                            EventBus.getDefault().post(new StopMonitorTaskSuccessEvent(true));
                        }
                    } else {
                        if (monitorInfo.getPlayMode() == 2) {
                            // loop mode: replay the sources from the start
                            player.removeListener(eventListener);
                            startPlayMonitor(operationId, true);
                        } else {
                            T.s("监听结束");
                            player.setPlayWhenReady(false);
                            player.removeListener(eventListener);
                            player.stop();
                            adapter.setPlayPosition("", true);
                            operationId = "";
                            if (startMonitor != null) {
                                startMonitor.cancel();
                            }
                            page = 1;
                            adapter.getLoadMoreModule().setEnableLoadMore(false);
                            getTaskMonitorList(page, limit);
                            EventBus.getDefault().post(new StopMonitorTaskSuccessEvent(true));
                        }
                    }
                    break;
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_READY:
                    dismissProgressDialog();
                    break;
            }
        }
    };

    /**
     * Prepares the player from monitorInfo and plays or pauses it according to playStatus "play".
     * isServiceListener is true for replays from the end-of-playback listener, which skip the seek
     * to the server's saved item and offset.
     */
    private void startPlayMonitor(String monitorStr, boolean isServiceListener) {
        runOnUiThread(() -> {
            if (player == null) {
                player = new SimpleExoPlayer.Builder(this).build();
            }
            // An HLS source is used only when the first URL contains ".m3u8" and the player is not
            // playing. Otherwise every non-null URL is queued in order.
            if (monitorInfo.getSourceList().size() > 0 && monitorInfo.getSourceList().get(0).getUrl() != null && monitorInfo.getSourceList().get(0).getUrl().contains(".m3u8") && !player.isPlaying()) {
                MediaSource mediaSource = buildMediaSource(Uri.parse(monitorInfo.getSourceList().get(0).getUrl()));
                player.prepare(mediaSource);
            } else {
                concatenatedSource = new ConcatenatingMediaSource();
                for (MonitorInfo.SourceListBean info : monitorInfo.getSourceList()) {
                    if (info.getUrl() != null) {
                        // Util.getUserAgent is handed the URL as its application name, so each
                        // source's user agent carries its own URL.
                        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this,
                                Util.getUserAgent(this, info.getUrl()));
                        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(defaultDataSourceFactory)
                                .setTag(info.getUrl()).createMediaSource(Uri.parse(info.getUrl()));
                        concatenatedSource.addMediaSource(mediaSource);
                    }
                }
                player.prepare(concatenatedSource);
            }
            // Added once per prepare. Every caller that prepares again removes it first, so
            // callbacks do not double up.
            player.addListener(eventListener);
            if (!isServiceListener) {
                player.seekTo(monitorInfo.getPlayPosition(), monitorInfo.getPlayPositionMs());
            }
            operationId = monitorStr;
            if (monitorInfo.getPlayStatus().equals("play")) {
                player.setPlayWhenReady(true);
                adapter.setPlayPosition(monitorStr, true);
            } else {
                player.setPlayWhenReady(false);
                adapter.setPlayPosition(monitorStr, false);
            }
            dismissProgressDialog();
        });
    }

    /**
     * The HTTP factory uses user agent "ht", 25000 ms connect and read timeouts, and allows
     * cross-protocol redirects. Here the URI path, without its query, decides: "…/live.m3u8?t=1"
     * gets HLS, while "…/a.m3u8.mp4" passes the callers' contains check but gets an extractor
     * source.
     */
    private MediaSource buildMediaSource(Uri uri) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(HT.get().getApplication(),
                bandwidthMeter, new DefaultHttpDataSourceFactory("ht", null, 25000,
                25000,
                true));
        if (uri.getPath().toLowerCase().endsWith("m3u8")) {
            return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        } else {
            return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);

        }
    }

    /**
     * Runs on the UI thread for each successful START_MONITOR reply and handles both a fresh start
     * (operationId "") and periodic syncing of a running task.
     */
    private void upPlayStatus(SimpleResponse<JsonObject, String> response, boolean isScreenOn,
                              String monitorStr) {
        final int oldSourceId;
        // A missing data field, a JSON null or an empty string counts as failure, so the user sees
        // a toast and stopMonitorPlay runs.
        if (response.succeed().get("data") != null && !response.succeed().get("data").toString().equals("null") && !response.succeed().get("data").toString().equals("")) {
            MonitorInfo monitorInfo = JSON.parseObject(response.succeed().getAsJsonObject("data").toString(), MonitorInfo.class);
            // Captured before the snapshot is replaced. It is -1 when there is no earlier snapshot
            // or source, so the first play type 4 poll always counts as a changed source.
            oldSourceId = this.monitorInfo != null && this.monitorInfo.getSourceList() != null && this.monitorInfo.getSourceList().size() > 0 ? this.monitorInfo.getSourceList().get(0).getSourceId() : -1;
            this.monitorInfo = monitorInfo;
            // Play type 7 starts no playback. The row is marked and the start event posted only on
            // the first reply.
            if (monitorInfo.getPlayType() == 7) {
                if (operationId.equals("")) {
                    adapter.setPlayPosition(monitorInfo.getOperationId(), true);
                    operationId = monitorInfo.getOperationId();
                    EventBus.getDefault().post(new StartMonitorStatusEvent(true));
                }
                dismissProgressDialog();
            } else {
                // A remaining count of 3 leaves 2 replays after the first play.
                playNum = monitorInfo.getRemainPlayCount() - 1;
                if (monitorInfo.getSourceList().size() > 0) {
                    // Fresh start: toast, then startPlayMonitor with the seek to the server's
                    // position.
                    if (operationId.equals("")) {
                        T.s(R.string.str_start_monitor);
                        operationId = monitorStr;
                        startPlayMonitor(monitorStr, false);
                        EventBus.getDefault().post(new StartMonitorStatusEvent(true));
                    } else {
                        dismissProgressDialog();
                        if (monitorInfo.getPlayStatus().equals("play")) {
                            // While running and told to play, play type 4 rebuilds the media when
                            // the first source id differs from the last snapshot. Any other case
                            // re-prepares only an HLS stream that is not playing.
                            if (monitorInfo.getSourceList().size() > 0 && monitorInfo.getPlayType() == 4 && oldSourceId != monitorInfo.getSourceList().get(0).getSourceId()) {
                                if (monitorInfo.getSourceList().get(0).getUrl() != null && monitorInfo.getSourceList().get(0).getUrl().contains(".m3u8") && !player.isPlaying()) {
                                    MediaSource mediaSource = buildMediaSource(Uri.parse(monitorInfo.getSourceList().get(0).getUrl()));
                                    player.prepare(mediaSource);
                                } else {
                                    concatenatedSource = new ConcatenatingMediaSource();
                                    for (MonitorInfo.SourceListBean info : monitorInfo.getSourceList()) {
                                        if (info.getUrl() != null) {
                                            DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this,
                                                    Util.getUserAgent(this, info.getUrl()));
                                            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(defaultDataSourceFactory)
                                                    .setTag(info.getUrl()).createMediaSource(Uri.parse(info.getUrl()));
                                            concatenatedSource.addMediaSource(mediaSource);
                                        }
                                    }
                                    player.prepare(concatenatedSource);
                                }
                            } else {
                                if (monitorInfo.getSourceList().size() > 0 && monitorInfo.getSourceList().get(0).getUrl() != null && monitorInfo.getSourceList().get(0).getUrl().contains(".m3u8") && !player.isPlaying()) {
                                    MediaSource mediaSource = buildMediaSource(Uri.parse(monitorInfo.getSourceList().get(0).getUrl()));
                                    player.prepare(mediaSource);
                                }
                            }
                            if (!player.isPlaying()) {
                                player.setPlayWhenReady(true);
                                adapter.setPlayPosition(monitorStr, true);
                            }
                            // Seeks when the item index differs, when the screen just came back
                            // on, or when the same item drifts over 10000 ms and neither play type
                            // nor source type is 4. Server at 40000 ms and player at 25000 ms
                            // gives a 15000 ms gap, so it seeks; a gap of 8000 ms is tolerated.
                            // Exceptions from seekTo, such as an index past the timeline, are only
                            // logged.
                            if (this.monitorInfo.getPlayPosition() != player.getCurrentWindowIndex() || isScreenOn || (this.monitorInfo.getPlayPosition() == player.getCurrentWindowIndex() && Math.abs(this.monitorInfo.getPlayPositionMs() - player.getCurrentPosition()) > 10000 && this.monitorInfo.getPlayType() != 4 && this.monitorInfo.getSourceType() != 4)) {
                                try {
                                    player.seekTo(this.monitorInfo.getPlayPosition(), this.monitorInfo.getPlayPositionMs());
                                } catch (Exception e) {
                                    L.e("任务监听：同步播放进度异常！err=" + e.getMessage());
                                }
                            }
                        } else {
                            // The server reports not playing, so a playing player is paused and
                            // its row marked as not playing.
                            if (player.isPlaying()) {
                                player.setPlayWhenReady(false);
                                adapter.setPlayPosition(monitorStr, false);
                            }
                        }
                    }
                } else {
                    dismissProgressDialog();
                    T.s(getString(R.string.str_play_fail_tip));
                    stopMonitorPlay();
                }
            }
        } else {
            dismissProgressDialog();
            T.s(getString(R.string.str_failed_to_get_the_monitor_task));
            stopMonitorPlay();
        }
    }

    /**
     * Full reset: player stopped, row mark and operationId cleared, list reloaded from page 1,
     * both events posted. With no player nothing happens, including the events.
     */
    private void stopMonitorPlay() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.removeListener(eventListener);
            player.stop();
            adapter.setPlayPosition("", true);
            operationId = "";
            if (startMonitor != null) {
                startMonitor.cancel();
            }
            page = 1;
            adapter.getLoadMoreModule().setEnableLoadMore(false);
            getTaskMonitorList(page, limit);
            if (monitorInfo != null) {
                monitorInfo.getPlayType();
            }
            EventBus.getDefault().post(new StopMonitorTaskSuccessEvent(true));
            EventBus.getDefault().post(new StartMonitorStatusEvent(false));
        }
    }

    @OnClick({R.id.img_back})
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_task_monitor;
    }

    /**
     * GET with the stored token. Rows from data.list are shown only when the HTTP code is 200 and
     * the body code is 1000; otherwise the body message or the HTTP code is toasted. onEnd closes
     * the dialog and the refresh spinner.
     */
    public void getTaskMonitorList(int page, int limit) {
        SimpleUrlRequest.Api api = Kalle.get(API.TASK_MONITOR_LIST).addHeader("token", LocalData.getToken())
                .param("page", page).param("limit", limit);
        api.perform(new SimpleCallback<JsonObject>() {
            @Override
            public void onResponse(SimpleResponse<JsonObject, String> response) {
                if (response.isSucceed() && response.code() == 200) {
                    if (response.succeed().get("code").getAsInt() == 1000) {
                        List<TaskMonitorInfo> list = JSON.fromJsonArray(
                                response.succeed().getAsJsonObject("data").getAsJsonArray("list").toString(),
                                TaskMonitorInfo.class);
                        showTaskMonitorList(list);
                    } else {
                        T.s(response.succeed().get("message").getAsString());
                    }
                } else {
                    T.s(String.valueOf(response.code()));
                }
            }

            @Override
            public void onException(Exception e) {
                super.onException(e);
                T.s(R.string.str_network_error);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                dismissProgressDialog();
                if (layoutRefresh != null) {
                    layoutRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Asks the server for the task's current play state. It is used to start a task, to re-poll it
     * on each tick, after unlock and after a failed stop.
     */
    public void getMonitorInfo(String monitorStr, boolean isScreenOn) {
        if (player == null) {
            player = new SimpleExoPlayer.Builder(this).build();
        }
        // The dialog is shown only for a fresh start, so the periodic polls run silently.
        if (operationId.equals("")) {
            showProgressDialog(false);
        }
        // Stored so every stop path can cancel this request.
        startMonitor = Kalle.get(API.START_MONITOR).addHeader("token", LocalData.getToken())
                .param("operationId", monitorStr)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            // Body code 1000 goes to upPlayStatus on the UI thread. Other body
                            // codes end monitoring. HTTP errors and exceptions only post status
                            // false and keep operationId, so the next tick polls again.
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                runOnUiThread(() -> {
                                    upPlayStatus(response, isScreenOn, monitorStr);
                                });
                            } else {
                                dismissProgressDialog();
                                T.s(response.succeed().get("message").getAsString());
                                stopMonitorPlay();
                            }
                        } else {
                            dismissProgressDialog();
                            EventBus.getDefault().post(new StartMonitorStatusEvent(false));
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        T.s(R.string.str_network_error);
                        dismissProgressDialog();
                        EventBus.getDefault().post(new StartMonitorStatusEvent(false));
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                });
    }

    /**
     * If the task being stopped is the one playing, playback stops locally before the POST. On
     * success the list reloads from page 1, sendSpeakListenerPush runs and a toast confirms. Each
     * failure path calls restoreMonitorAfterStopFailure.
     */
    public void stopMonitorTask(TaskMonitorInfo info, String playOperationId) {
        if (info.getOperationId().equals(playOperationId)) {
            if (player != null) {
                operationId = "";
                if (startMonitor != null) {
                    startMonitor.cancel();
                }
                player.setPlayWhenReady(false);
                player.removeListener(eventListener);
                player.stop();
                adapter.setPlayPosition("", true);
                if (monitorInfo != null) {
                    monitorInfo.getPlayType();
                }
                T.s(R.string.str_stop_play);
            }
        }
        showProgressDialog(false);
        SimpleBodyRequest.Api api = Kalle.post(API.STOP_MONITOR_TASK).addHeader("token",
                LocalData.getToken())
                .param("operationId", info.getOperationId());
        api.perform(new SimpleCallback<JsonObject>() {
            @Override
            public void onResponse(SimpleResponse<JsonObject, String> response) {
                if (response.isSucceed() && response.code() == 200) {
                    if (response.succeed().get("code").getAsInt() == 1000) {
                        runOnUiThread(() -> {
                            EventBus.getDefault().post(new StopMonitorTaskSuccessEvent(true));
                            page = 1;
                            adapter.getLoadMoreModule().setEnableLoadMore(false);
                            getTaskMonitorList(page, limit);
                            sendSpeakListenerPush(info.getOperationId());
                            T.s(getString(R.string.str_stop_success));
                        });
                    } else {
                        // On failure monitoring of the id passed in is restored, so the periodic
                        // refresh polls that task again.
                        restoreMonitorAfterStopFailure(info, playOperationId);
                        T.s(response.succeed().get("message").getAsString());
                        EventBus.getDefault().post(new StopMonitorTaskSuccessEvent(false));
                    }
                } else {
                    restoreMonitorAfterStopFailure(info, playOperationId);
                    T.s(String.valueOf(response.code()));
                    EventBus.getDefault().post(new StopMonitorTaskSuccessEvent(false));
                }
            }

            @Override
            public void onException(Exception e) {
                super.onException(e);
                restoreMonitorAfterStopFailure(info, playOperationId);
                T.s(R.string.str_network_error);
                EventBus.getDefault().post(new StopMonitorTaskSuccessEvent(false));
            }

            @Override
            public void onEnd() {
                super.onEnd();
                dismissProgressDialog();
            }
        });
    }

    /**
     * When the stopped task was playing and a player exists, it is polled again. operationId is
     * now "", so upPlayStatus treats it as a fresh start and resumes at the server's position.
     * Otherwise operationId returns to the id captured when the stop began.
     */
    private void restoreMonitorAfterStopFailure(TaskMonitorInfo info, String playOperationId) {
        if (info.getOperationId().equals(playOperationId) && player != null) {
            getMonitorInfo(playOperationId, false);
        } else {
            operationId = playOperationId;
        }
    }

    /**
     * Builds a JSON object from the stored user info: company id, loginMode 2, user name, token
     * and the given operation id. A JSONException from put is only printed.
     */
    public void sendSpeakListenerPush(String operationId) {
        try {
            UserInfo userInfo = LocalData.getUserInfo();
            JSONObject pushObject = new JSONObject();
            pushObject.put("companyId", userInfo.getCompanyId());
            pushObject.put("loginMode", 2);
            pushObject.put("userName", userInfo.getUsername());
            pushObject.put("token", userInfo.getToken());
            pushObject.put("operationId", operationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
