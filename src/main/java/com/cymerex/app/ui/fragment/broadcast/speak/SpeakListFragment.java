/*
 * Shows the recordings of type 2 by merging rows from the local DBFlow table with pages that
 * RecordListPresenter fetches, and lets the user open, rename or delete them. initView registers
 * on EventBus, builds one ExoPlayer that it hands to the adapter, wires swipe-refresh and
 * load-more, then calls refreshRecordList, while onDestroy releases the player and unregisters.
 * Each refresh clears recordInfoList, refills it with local rows and requests page 1, and
 * showRecordList appends each returned page to that same list. Playback events toggle a progress
 * bar, and deleting or renaming is refused while playback is active.
 */
package com.cymerex.app.ui.fragment.broadcast.speak;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.cymerex.app.event.UpSpeakListEvent;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.contract.OnInputDialogClickListener;
import com.cymerex.app.mvp.contract.broadcast.RecordListContract;
import com.cymerex.app.mvp.model.RecordInfo;
import com.cymerex.app.mvp.model.RecordInfo_Table;
import com.cymerex.app.mvp.presenter.broadcast.RecordListPresenter;
import com.cymerex.app.ui.activity.broadcast.record.RecordPlayActivity;
import com.cymerex.app.ui.activity.broadcast.speak.SpeakPlayActivity;
import com.cymerex.app.ui.adapter.boradcast.RecordListAdapter;
import com.cymerex.app.ui.fragment.BaseFragment;
import com.cymerex.app.utils.AnimUtils;
import com.cymerex.app.utils.DensityUtils;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.HorizontalDividerItemDecoration;
import com.cymerex.app.utils.T;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpeakListFragment extends BaseFragment implements OnItemChildClickListener, RecordListContract.View, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.layout_play_progress)
    FrameLayout layoutPlayProgress;
    @BindView(R.id.tool_right)
    ImageView toolRight;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.rv_speak)
    RecyclerView rvSpeak;
    @BindView(R.id.iv_speak)
    ImageView ivSpeak;
    @BindView(R.id.tv_speak)
    TextView tvSpeak;
    @BindView(R.id.layout_refresh)
    SwipeRefreshLayout refreshLayout;
    private Activity activity;

    private RecordListAdapter recordListAdapter;
    /**
     * Built once in initView and handed to the adapter, so every row plays through this one
     * player; it is released in onDestroy.
     */
    private SimpleExoPlayer player;
    /**
     * Created with this fragment as its view, so results such as showRecordList, renameSuccess and
     * deleteRecordSuccess come back here.
     */
    private RecordListPresenter presenter=new RecordListPresenter(this);
    /**
     * Backing list passed to the adapter's constructor and to setList; local rows come first, then
     * server pages are appended in request order.
     */
    private List<RecordInfo> recordInfoList = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_speak_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initView can run again on the same instance when the view is rebuilt, and registering
        // twice with EventBus throws, so the registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activity = getActivity();
        toolTitle.setText(R.string.str_real_time_speak);

        // Keeps the existing player when the view is rebuilt instead of creating a second one.
        if (player == null) {
            player = new SimpleExoPlayer.Builder(activity).build();
        }
        recordListAdapter = new RecordListAdapter(activity, player, recordInfoList);
        // Uses the same value 2 as the fileSaveType filter in getLocalRecordData and the third
        // argument of getRecordingList.
        recordListAdapter.setSourceType(2);
        // One dp converted to pixels for the divider height, with a divider drawn under the last
        // row as well.
        rvSpeak.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).size((int) DensityUtils.dp2px(activity, 1)).color(ContextCompat.getColor(HT.get().getApplication(), R.color.color_gray)).showLastDivider().build());
        rvSpeak.setAdapter(recordListAdapter);
        recordListAdapter.setOnItemChildClickListener(this);

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(activity, R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(this);
        recordListAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
        refreshRecordList();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread because refreshRecordList touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpSpeakListEvent event) {
        refreshRecordList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartPlayRecordEvent event) {
        // The visible progress bar is also what onItemChildClick checks to block deletion during
        // playback.
        layoutPlayProgress.setVisibility(View.VISIBLE);
        AnimUtils.playRotationAnim(activity, toolRight);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopPlayRecordEvent event) {
        layoutPlayProgress.setVisibility(View.GONE);
        AnimUtils.stopRotationAnim(toolRight);
    }

    private void getLocalRecordData() {
        // Selects local rows with fileSaveType 2, newest first (createTime descending); addAll
        // appends, so callers must clear the list before calling this.
        recordInfoList.addAll(SQLite.select().from(RecordInfo.class).where(RecordInfo_Table.fileSaveType.eq(2)).orderBy(RecordInfo_Table.createTime, false).queryList());
        recordListAdapter.setList(recordInfoList);
    }

    /**
     * 刷新录音列表
     */
    public void refreshRecordList() {
        if (recordListAdapter != null) {
            // A last position of -1 means no row is remembered as the one last played.
            recordListAdapter.setLastPosition(-1);
        }
        refreshLayout.setRefreshing(true);
        recordInfoList.clear();
        getLocalRecordData();
        // The list was cleared, so loading starts again from the first page.
        page = 1;
        // Page 1 of size limit for type 2; the rows arrive in showRecordList and are appended
        // after the local rows.
        presenter.getRecordingList(page, limit,2);
    }


    /**
     * 重命名
     */
    private void renameRecord(RecordInfo info) {
        // Pre-fills the current name and caps the input at 20 characters.
        DialogUtils.showInputDialog(activity, getString(R.string.str_rename_the_recording), getString(R.string.str_please_enter_the_recording_name), info.getRecordingName(), 20, new OnInputDialogClickListener() {
            @Override
            public void onConfirm(AlertDialog dialog, String rename) {
                dialog.dismiss();
                // On success the presenter calls renameSuccess, which reloads the whole list.
                presenter.renameRecord(info, rename);
            }

            @Override
            public void onCancel(AlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 打开录音播放界面
     */
    private void openRecordPlay(int position) {
        // Only uploaded recordings can be opened; for any other row a toast reports that it is
        // still uploading.
        if (recordInfoList.get(position).isUpLoad()) {
            Bundle bundle = new Bundle();
            // The whole RecordInfo travels as a Serializable under "extra_data".
            bundle.putSerializable("extra_data", recordInfoList.get(position));
            openActivity(RecordPlayActivity.class, bundle);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else {
            T.s(getString(R.string.str_recording_uploading));
        }
    }

    /**
     * 删除录音
     */
    private void deleteRecord(int position) {
        // Captured before the dialog opens, so confirming acts on this record even if the list is
        // reloaded in the meantime.
        RecordInfo info = recordInfoList.get(position);
        DialogUtils.showConfirmDialog(activity, getString(R.string.str_delete_recording), getString(R.string.str_whether_to_delete_the_recording), new OnDialogClickListener() {
            @Override
            public void onConfirm(DialogInterface dialog, String message) {
                dialog.dismiss();
                // Uploaded records are deleted through the presenter, which later calls
                // deleteRecordSuccess; local ones are removed here, the file first and then the
                // database row.
                if (info.isUpLoad()) {
                    presenter.deleteRecord(info);
                } else {
                    File file = new File(info.getUrl());
                    // Starts true so that a row whose file is already gone can still be removed.
                    boolean isSuccess = true;
                    if (file.exists()) {
                        isSuccess = file.delete();
                    }
                    if (isSuccess) {
                        // Removes the DBFlow row, then follows the same refresh-and-toast path as
                        // a server delete.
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


    /**
     * layout_play_progress opens RecordPlayActivity with no bundle, unlike openRecordPlay, which
     * passes the chosen record.
     */
    @OnClick({R.id.layout_play_progress, R.id.iv_speak, R.id.tool_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tool_left:
                activity.onBackPressed();
                break;
            case R.id.iv_speak:
                openActivity(SpeakPlayActivity.class);
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.layout_play_progress:
                openActivity(RecordPlayActivity.class);
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_record_details) {
            openRecordPlay(position);
        } else if (view.getId() == R.id.iv_record_delete) {
            // Blocks deletion both while the adapter reports playback and while a
            // StartPlayRecordEvent has left the progress bar shown.
            if (recordListAdapter.isPlaying() || layoutPlayProgress.getVisibility() == View.VISIBLE) {
                T.s("正在播放中，暂不能删除！");
            } else {
                deleteRecord(position);
            }
        } else if (view.getId() == R.id.tv_record_name) {
            // Taps on the name of a record that is not uploaded are ignored without a message.
            if (recordInfoList.get(position).isUpLoad()) {
                if (recordListAdapter != null && !recordListAdapter.isPlaying()) {
                    renameRecord(recordInfoList.get(position));
                } else {
                    T.s(activity.getString(R.string.str_currently_paying));
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        if (player != null) {
            // Pauses playback before the list under the adapter is replaced.
            player.setPlayWhenReady(false);
        }
        page = 1;
        recordInfoList.clear();
        getLocalRecordData();
        // Load-more stays off during the refresh; showRecordList turns it back on when a full page
        // arrives.
        recordListAdapter.getLoadMoreModule().setEnableLoadMore(false);
        presenter.getRecordingList(page, limit,2);
    }

    @Override
    public void onLoadMore() {
        // The count includes local rows, so with limit 10, three local rows and five server rows
        // give 8 and no further page is requested.
        if (recordInfoList.size() < limit) {
            return;
        }
        page++;
        presenter.getRecordingList(page, limit,2);
    }


    @Override
    public void showRecordList(List<RecordInfo> data) {
        refreshLayout.setRefreshing(false);
        // Appends to whatever the list already holds: local rows plus every earlier page.
        recordInfoList.addAll(data);
        // With no local rows and an empty page, the adapter's data is cleared and the empty layout
        // is shown.
        if (recordInfoList.size() == 0) {
            recordListAdapter.getData().clear();
            recordListAdapter.setEmptyView(R.layout.layout_empty_view);
            recordListAdapter.notifyDataSetChanged();
        }
        recordListAdapter.setList(recordInfoList);
        // A page shorter than limit ends paging: with limit 10, a page of 4 calls loadMoreEnd,
        // while a page of 10 leaves load-more enabled.
        if (data.size() < limit) {
            recordListAdapter.getLoadMoreModule().setEnableLoadMore(false);
            recordListAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            recordListAdapter.getLoadMoreModule().setEnableLoadMore(true);
        }
        recordListAdapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void upLoadFileSuccess(int  position, String fileId) {
        // The position indexes recordInfoList; after upload the local file and row are removed,
        // and the reload builds the list again from the local rows and the first server page.
        RecordInfo info = recordInfoList.get(position);
        File file = new File(info.getUrl());
        if (file.exists()) {
            file.delete();
        }
        info.delete();
        refreshRecordList();
        T.s(R.string.str_file_uploaded_successfully);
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

    @Override
    public void showProgress() {
        showProgressDialog(false);
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
        // Also stops the swipe spinner that refreshRecordList started.
        refreshLayout.setRefreshing(false);
    }


}
