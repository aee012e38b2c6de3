/*
 * Shows audio recordings as one list: locally saved rows from the SQLite table with fileSaveType
 * 1, newest first, followed by pages that the presenter fetches. From that list the user can
 * record, rename, upload, play and delete recordings. The record button asks for RECORD_AUDIO
 * permission and then calls startRecording, which switches between starting and stopping
 * AudioRecordManager, the wave view and a one-second Runnable that counts up recordTime. Each
 * refresh clears recordInfoList, adds the local rows, and then lets showRecordList append the
 * server page, so adapter click positions index into that combined list. EventBus is registered in
 * initView and unregistered in onDestroy; its events reload the list and show or hide the playback
 * indicator.
 */
package com.cymerex.app.ui.fragment.broadcast.record;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.event.StartPlayRecordEvent;
import com.cymerex.app.event.StopPlayRecordEvent;
import com.cymerex.app.event.UpRecordListEvent;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.contract.OnInputDialogClickListener;
import com.cymerex.app.mvp.contract.broadcast.RecordListContract;
import com.cymerex.app.mvp.model.RecordInfo;
import com.cymerex.app.mvp.model.RecordInfo_Table;
import com.cymerex.app.mvp.presenter.broadcast.RecordListPresenter;
import com.cymerex.app.record.AudioRecordManager;
import com.cymerex.app.ui.activity.broadcast.record.RecordPlayActivity;
import com.cymerex.app.ui.adapter.boradcast.RecordListAdapter;
import com.cymerex.app.ui.fragment.BaseFragment;
import com.cymerex.app.utils.AnimUtils;
import com.cymerex.app.utils.DateUtils;
import com.cymerex.app.utils.DensityUtils;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.HorizontalDividerItemDecoration;
import com.cymerex.app.utils.T;
import com.cymerex.app.view.LineWaveVoiceView;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 录音列表
 */
public class RecordListFragment extends BaseFragment implements OnItemChildClickListener, RecordListContract.View,
        SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.layout_play_progress)
    FrameLayout layoutPlayProgress;
    @BindView(R.id.tool_title)
    TextView    toolTitle;
    @BindView(R.id.tool_right)
    ImageView   toolRight;
    @BindView(R.id.rv_record)
    RecyclerView rvRecord;
    @BindView(R.id.tv_record_name)
    TextView     tvRecordName;
    @BindView(R.id.iv_record)
    ImageView    ivRecord;
    @BindView(R.id.tv_record)
    TextView     tvRecord;
    @BindView(R.id.line_wave_view)
    LineWaveVoiceView lineWaveView;
    @BindView(R.id.layout_refresh)
    SwipeRefreshLayout refreshLayout;

    /**
     * Captured in initView and used for dialogs, the player builder and activity transitions.
     */
    private Activity activity;

    private RecordListPresenter  presenter;
    private RecordListAdapter    recordListAdapter;
    /**
     * Created in initView; startRecording reads its current RecordInfo before stopping it.
     */
    private AudioRecordManager   audioRecordManager;
    /**
     * Built once and handed to the adapter; onRefresh pauses it and onDestroy releases it.
     */
    private SimpleExoPlayer      player;
    /**
     * Holds local rows first, then server pages in arrival order; it must match what the adapter
     * shows, because item positions are looked up here.
     */
    private List<RecordInfo>     recordInfoList;

    /**
     * Seconds elapsed in the current recording, counted by recordingRun and reset to 0 on stop;
     * stopping below 3 discards the recording.
     */
    private int recordTime;

    /**
     * Static, so every instance of this fragment shares it; it is true between start and stop and
     * blocks all item clicks while set.
     */
    public static boolean isRecord;

    public RecordListFragment() {
        // The presenter gets this fragment as its view; its results come back through
        // showRecordList, upLoadFileSuccess, deleteRecordSuccess and renameSuccess.
        this.presenter = new RecordListPresenter(this);
        recordInfoList = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) player.release();
        // Stops an unfinished recording so that the static flag does not stay true for the next
        // instance.
        if (isRecord && audioRecordManager != null) {
            audioRecordManager.stopRecording();
            isRecord = false;
        }
        // Removes the pending tick so that recordingRun does not keep rescheduling itself after
        // the fragment is gone.
        getHandler().removeCallbacks(recordingRun);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_record_list;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Guarded because EventBus throws when the same subscriber is registered twice, and
        // initView can run again while the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        activity = getActivity();
        audioRecordManager = new AudioRecordManager();
        toolTitle.setText(R.string.str_record_broadcast);
        // Keeps the existing player if the view is rebuilt, so the adapter and onDestroy always
        // refer to the same instance.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(activity).build();
        }
        recordListAdapter = new RecordListAdapter(activity, player, recordInfoList);
        rvRecord.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size((int) DensityUtils.dp2px(activity, 1))
                .color(ContextCompat.getColor(HT.get().getApplication(), R.color.color_gray))
                .showLastDivider()
                .build());
        rvRecord.setAdapter(recordListAdapter);
        recordListAdapter.setOnItemChildClickListener(this);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(activity, R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(this);
        // Scrolling to the end calls onLoadMore, which asks for the next server page.
        recordListAdapter.getLoadMoreModule().setOnLoadMoreListener(this);

        refreshRecordList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpRecordListEvent event) {
        // Posted by other screens; rebuilds the list from page 1.
        refreshRecordList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartPlayRecordEvent event) {
        // The progress bar and the rotating toolbar icon mark playback that runs outside this
        // list; onItemChildClick also checks this visibility before allowing a delete.
        layoutPlayProgress.setVisibility(View.VISIBLE);
        AnimUtils.playRotationAnim(activity, toolRight);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopPlayRecordEvent event) {
        layoutPlayProgress.setVisibility(View.GONE);
        AnimUtils.stopRotationAnim(toolRight);
    }

    private void getLocalRecordData() {
        // Appends rather than replaces, so callers clear recordInfoList first or the local rows
        // appear twice; the false flag in orderBy sorts createTime descending.
        recordInfoList.addAll(SQLite.select().from(RecordInfo.class)
                .where(RecordInfo_Table.fileSaveType.eq(1))
                .orderBy(RecordInfo_Table.createTime, false).queryList());
        recordListAdapter.setList(recordInfoList);
    }

    /**
     * Shows local rows at once and starts the spinner; the server page is appended later by
     * showRecordList, which also stops the spinner.
     */
    public void refreshRecordList() {
        if (recordListAdapter != null) {
            recordListAdapter.setLastPosition(-1);
        }
        refreshLayout.setRefreshing(true);
        page = 1;
        recordInfoList.clear();
        getLocalRecordData();

        presenter.getRecordingList(page, limit, 1);
    }

    /**
     * 允许录音权限并开始录音
     */
    protected void getAudioRecordPermission() {
        // startRecording switches state, so the same button both starts and stops a recording, and
        // stopping also goes through this permission request.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.RECORD_AUDIO)
                .onGranted(permissions -> startRecording())
                .onDenied(permissions -> T.s(R.string.str_audio_record_permission_not_allowed)).start();
    }

    /**
     * Switches between recording and idle on the static flag. On stop, a recording of 3 or more
     * seconds is saved as a local row and the rename dialog opens; a shorter one has its file and
     * row deleted. The flag is flipped only at the end.
     */
    private void startRecording() {
        if (isRecord) {
            tvRecordName.setVisibility(View.GONE);
            lineWaveView.setVisibility(View.GONE);
            tvRecord.setText(R.string.str_click_record);

            lineWaveView.stopRecord();
            // Taken before stopRecording so the finished recording's info is still in hand.
            RecordInfo info = audioRecordManager.getInfo();
            audioRecordManager.stopRecording();
            getHandler().removeCallbacks(recordingRun);
            if (info != null) {
                // recordTime counts ticks that start 1 s after recording begins, so stopping at
                // 2.9 s leaves it at 2 and the file is deleted.
                if (recordTime >= 3) {
                    info.setMillisecond(recordTime);
                    // recordTime holds seconds, so it is multiplied by 1000 before timeToMs; for
                    // example, 65 becomes 65000.
                    info.setTimecost(DateUtils.timeToMs(recordTime * 1000));
                    info.setUpLoad(false);
                    // fileSaveType 1 with upLoad false makes the row appear in getLocalRecordData
                    // as a local, not yet uploaded recording.
                    info.setFileSaveType(1);
                    info.save();
                    // Because the row is local, confirming the dialog renames it in the database
                    // and refreshes the list.
                    renameRecord(info);
                } else {
                    T.s(getString(R.string.str_the_recording_file_must_be_longer_than_3_seconds));
                    File file = new File(info.getUrl());
                    if (file.exists()) {
                        file.delete();
                    }
                    info.delete();
                }
            }
            // Reset so the next recording starts counting from zero.
            recordTime = 0;
        } else {
            tvRecordName.setVisibility(View.VISIBLE);
            lineWaveView.setVisibility(View.VISIBLE);
            tvRecord.setText(R.string.str_stop_record);

            //开始录音
            getHandler().postDelayed(recordingRun, 1000L);
            lineWaveView.setThread(audioRecordManager);
            lineWaveView.startRecord();
            // The file name is the new-record string followed by the current date and time.
            audioRecordManager.startRecord(
                    getString(R.string.str_new_record) + DateUtils.dateToStrMmDdHhMmSs(new Date()));
        }
        // recordingRun reads this flag on each tick, so the first tick after a start sees true and
        // keeps counting.
        isRecord = !isRecord;
    }

    /**
     * Runs every second while recording, adding one to recordTime and showing it on the wave view;
     * it stops rescheduling once recording ends or the wave view is no longer bound.
     */
    private Runnable recordingRun = new Runnable() {
        @Override
        public void run() {
            if (isRecord) {
                recordTime += 1;
                // The next tick is posted only inside this check, so the chain ends when the views
                // have been unbound.
                if (lineWaveView != null) {
                    lineWaveView.setText(DateUtils.formatTimeS(recordTime));
                    getHandler().postDelayed(recordingRun, 1000);
                }
            } else {
                getHandler().removeCallbacks(recordingRun);
            }
        }
    };

    /**
     * Opens an input dialog limited to 20 characters. Uploaded recordings are renamed through the
     * presenter, which reports back in renameSuccess; local ones are updated in the database
     * directly and the list is reloaded.
     */
    private void renameRecord(final RecordInfo info) {
        DialogUtils.showInputDialog(activity, getString(R.string.str_rename_the_recording),
                getString(R.string.str_please_enter_the_recording_name), info.getRecordingName(), 20,
                new OnInputDialogClickListener() {
                    @Override
                    public void onConfirm(AlertDialog dialog, String input) {
                        dialog.dismiss();
                        if (info.isUpLoad()) {
                            presenter.renameRecord(info, input);
                        } else {
                            info.setRecordingName(input);
                            info.update();
                            refreshRecordList();
                        }
                    }

                    @Override
                    public void onCancel(AlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Uploaded items open the player screen with the item as "extra_data". Local items ask for
     * confirmation and then upload; upLoadFileSuccess receives the same position afterwards.
     */
    private void openRecordPlay(int position) {
        RecordInfo info = recordInfoList.get(position);
        if (info.isUpLoad()) {
            Bundle b = new Bundle();
            b.putSerializable("extra_data", recordInfoList.get(position));
            openActivity(RecordPlayActivity.class, b);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else {
            DialogUtils.showConfirmDialog(activity,
                    getString(R.string.str_upload_recording_file),
                    getString(R.string.str_up_load_record_file_tip), new OnDialogClickListener() {
                        @Override
                        public void onConfirm(DialogInterface dialog, String input) {
                            dialog.dismiss();
                            presenter.upLoadAudio(info, position, 1);
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Uploaded items are deleted through the presenter, and deleteRecordSuccess reloads the list.
     * For local items the file is deleted first, and the database row only when that succeeds.
     */
    private void deleteRecord(int position) {
        RecordInfo info = recordInfoList.get(position);
        DialogUtils.showConfirmDialog(activity,
                getString(R.string.str_delete_recording),
                getString(R.string.str_whether_to_delete_the_recording),
                new OnDialogClickListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog, String input) {
                        dialog.dismiss();
                        if (info.isUpLoad()) {
                            presenter.deleteRecord(info);
                        } else {
                            // Starts true so that a file already missing from disk does not stop
                            // its row from being removed.
                            boolean isDelete = true;
                            File file = new File(info.getUrl());
                            if (file.exists()) {
                                isDelete = file.delete();
                            }
                            if (isDelete) {
                                info.delete();
                                deleteRecordSuccess();
                            } else {
                                T.s(getString(R.string.str_delete_fail));
                            }
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
    }

    @OnClick({R.id.iv_record, R.id.layout_play_progress, R.id.tool_left})
    public void onViewClicked(View view) {
        // These clicks arrive through the listeners set in RecordListFragment_ViewBinding.
        switch (view.getId()) {
            case R.id.iv_record:
                getAudioRecordPermission();
                break;
            case R.id.layout_play_progress:
                // Opens the player screen without extra data, as opposed to openRecordPlay, which
                // passes the selected item.
                openActivity(RecordPlayActivity.class);
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.tool_left:
                activity.onBackPressed();
                break;
        }
    }

    /**
     * Every item action is refused while recording. Delete is also refused while the adapter is
     * playing or the progress bar is visible, and rename while the adapter is playing.
     */
    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
        if (isRecord) {
            T.s(getString(R.string.str_please_stop_recording_first));
            return;
        }
        if (view.getId() == R.id.iv_record_details) {
            //录音列表详情
            openRecordPlay(position);
        } else if (view.getId() == R.id.iv_record_delete) {
            if (recordListAdapter.isPlaying() || layoutPlayProgress.getVisibility() == View.VISIBLE) {
                T.s("正在播放中，暂不能删除！");
            } else {
                deleteRecord(position);
            }
        } else if (view.getId() == R.id.tv_record_name) {
            if (recordListAdapter != null && !recordListAdapter.isPlaying()) {
                renameRecord(recordInfoList.get(position));
            } else {
                T.s(activity.getString(R.string.str_currently_paying));
            }
        }
    }

    /**
     * Pull-to-refresh works like refreshRecordList, but also pauses the player and turns load-more
     * off until showRecordList decides again; it does not reset the adapter's last position.
     */
    @Override
    public void onRefresh() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        page = 1;
        recordInfoList.clear();
        getLocalRecordData();
        recordListAdapter.getLoadMoreModule().setEnableLoadMore(false);
        presenter.getRecordingList(page, limit, 1);
    }

    @Override
    public void onLoadMore() {
        // Compares the total list size, local rows included. For example, with limit 10, 4 local
        // rows plus 3 server rows gives 7, so no further page is requested.
        if (recordInfoList.size() < limit) return;
        page ++;
        presenter.getRecordingList(page, limit, 1);
    }

    @Override
    public void showRecordList(List<RecordInfo> recordInfoList) {
        refreshLayout.setRefreshing(false);
        this.recordInfoList.addAll(recordInfoList);
        // The empty view appears only when neither local rows nor server rows exist.
        if (this.recordInfoList.size() == 0) {
            recordListAdapter.getData().clear();
            recordListAdapter.setEmptyView(R.layout.layout_empty_view);
            recordListAdapter.notifyDataSetChanged();
        }
        recordListAdapter.setList(this.recordInfoList);

        // Uses the size of this page alone: with limit 10, a page of 10 leaves load-more on, while
        // a page of 7 turns it off and marks the end.
        if (recordInfoList.size() < limit) {
            recordListAdapter.getLoadMoreModule().setEnableLoadMore(false);
            recordListAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            recordListAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
        recordListAdapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void showProgress() {
        showProgressDialog(false);
    }

    @Override
    public void disProgress() {
        // Also stops the swipe spinner, so a failed request does not leave it turning.
        dismissProgressDialog();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Removes the local file and row before looking at the message, whatever the outcome. Only the
     * exact success text gives a short notice and an immediate refresh; any other text opens a
     * dialog showing it, and only confirming that dialog refreshes the list.
     */
    @Override
    public void upLoadFileSuccess(int position, String msg) {
        RecordInfo info = recordInfoList.get(position);
        File file = new File(info.getUrl());
        if (file.exists()) {
            file.delete();
        }
        info.delete();
        if (msg.equals("上传成功！")) {
            T.s(R.string.str_file_uploaded_successfully);
            refreshRecordList();
        } else {
            DialogUtils.showNoticeDialog(activity, "文件上传", msg, new OnDialogClickListener() {
                @Override
                public void onConfirm(DialogInterface dialog, String input) {
                    dialog.dismiss();
                    refreshRecordList();
                }

                @Override
                public void onCancel(DialogInterface dialog) {}
            });
        }
    }

    @Override
    public void deleteRecordSuccess() {
        refreshRecordList();
        T.s(R.string.str_delete_success);
    }

    @Override
    public void renameSuccess() {
        refreshRecordList();
    }

}
