/*
 * Shows the host activity's play list in a bottom sheet and lets the user play a tapped track,
 * delete one item or the whole list, reorder items by long-press drag, and switch between two play
 * modes. The list is owned by MusicPlayActivity.playMusicList; each edit changes that list first
 * and then hands it to the adapter again. Deletions and clearing are announced as sticky
 * AddMusicPlayListEvent posts. playPosition marks the highlighted row and is set by the activity
 * through updatePlay and stop. Views are bound in onCreateDialog, and initView runs later in
 * onActivityCreated, so onAttach must have stored a MusicPlayActivity by then.
 */
package com.cymerex.app.ui.fragment.broadcast.music;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.event.AddMusicPlayListEvent;
import com.cymerex.app.mvp.contract.OnDialogClickListener;
import com.cymerex.app.mvp.model.MusicInfo;
import com.cymerex.app.mvp.model.PlayStatus;
import com.cymerex.app.ui.activity.broadcast.music.MusicPlayActivity;
import com.cymerex.app.ui.adapter.boradcast.MusicPlayListAdapter;
import com.cymerex.app.utils.DensityUtils;
import com.cymerex.app.utils.DialogUtils;
import com.cymerex.app.utils.HorizontalDividerItemDecoration;
import com.cymerex.app.utils.T;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放列表
 */
public class PlayMusicListFragment extends BottomSheetDialogFragment {

    /**
     * These bound views are filled by ButterKnife.bind in onCreateDialog and nulled by unbind in
     * onDestroyView, so they are only usable while the dialog view exists.
     */
    @BindView(R.id.iv_del)
    ImageView ivDel;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_play_mode)
    TextView tvPlayMode;
    @BindView(R.id.tv_play_list_num)
    TextView tvPlayListNum;
    @BindView(R.id.iv_play_mode)
    ImageView ivPlayMode;

    private View view;
    Unbinder unbinder;
    private MusicPlayActivity musicPlayActivity;

    /**
     * Holds the last item read at playPosition; it is refreshed by a tap while not stopped and by
     * getMusicInfo.
     */
    private MusicInfo.ChildListBean.SysSourceListBean musicInfo;

    /**
     * Both builders hold comma-joined ids and urls of the list, rebuilt only after a single-item
     * delete; null stands for an empty list, for which getSoundIds returns "".
     */
    private StringBuilder soundIds = null;
    private StringBuilder soundUrls = null;

    private MusicPlayListAdapter musicPlayListAdapter;

    /**
     * -1 means no row is highlighted; the field is public so a position can be set before the view
     * exists, and initView applies it then.
     */
    public int playPosition = -1;

    /**
     * The value 1 means in-order play; initPlayMode treats any other value as loop play, and
     * setPlayMode toggles between 1 and 2.
     */
    private int pushPlayMode = 1; //当前播放模式,默认为顺序播放
    /**
     * Bound to the main looper, so anything posted through getHandler runs on the UI thread;
     * handleMessage ignores every message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    protected Handler getHandler() {
        return handler;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        view = View.inflate(getContext(), R.layout.layout_sheet_dialog_play_list, null);
        dialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The sheet is fixed at 70% of the screen height, for example 1400 px on a 2000 px tall
        // display.
        layoutParams.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.7);
        view.setLayoutParams(layoutParams);
        // Binding must follow setContentView because the bound views are looked up inside view.
        unbinder = ButterKnife.bind(this, view);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            musicPlayActivity = (MusicPlayActivity) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // An existing adapter is reused, so the list it holds survives if initView runs again for
        // the same fragment instance.
        if (musicPlayListAdapter == null) {
            musicPlayListAdapter = new MusicPlayListAdapter();
        }
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size((int) DensityUtils.dp2px(musicPlayActivity, 1.0f))
                .color(ContextCompat.getColor(HT.get().getApplication(), R.color.color_gray)).showLastDivider().build());
        recyclerView.setAdapter(musicPlayListAdapter);

        // The onCreateDialog bindings and the activity from onAttach are both used here;
        // musicPlayActivity is null if the host was not a MusicPlayActivity.
        view.setBackgroundColor(ContextCompat.getColor(musicPlayActivity, android.R.color.transparent));
        setListener();
        musicPlayListAdapter.setList(musicPlayActivity.playMusicList);
        tvPlayListNum.setText(String.format(getString(R.string.str_format_play_num), musicPlayActivity.playMusicList.size()));

        // A position passed to updatePlay before the adapter existed is only stored, so it is
        // applied here.
        if (playPosition != -1) {
            updatePlay(playPosition);
        }
    }

    private void setListener() {

        //点击播放
        musicPlayListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // While stopped, the activity starts playback at the tapped index; otherwise the
            // tapped track is switched to by its source id and index, and playPosition records it
            // here.
            if (musicPlayActivity.playStatus == PlayStatus.STOP) {
                musicPlayActivity.pushPlay(position, "play");
            } else {
                playPosition = position;
                musicInfo = musicPlayListAdapter.getItem(playPosition);
                musicPlayActivity.pushIndexPlay(musicPlayListAdapter.getItem(playPosition).getSysSourceId(),playPosition);
            }
        });

        //删除播放列表具体项
        musicPlayListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // This keeps the highlight on the same track when an earlier row is removed: with
            // track 5 playing, deleting row 2 moves playPosition to 4. Deleting the playing row
            // itself leaves the index unchanged.
            if (playPosition > position) {
                playPosition--;
            }
            // The event is posted before the removal because it reads the item at position; the
            // ids and urls are joined after it, from the list without the deleted track.
            EventBus.getDefault().postSticky(new AddMusicPlayListEvent(musicPlayActivity.playMusicList.get(position), position, false));
            musicPlayActivity.playMusicList.remove(position);
            musicPlayListAdapter.setList(musicPlayActivity.playMusicList);
            soundIds = null;
            soundUrls = null;
            //拼接列表中的音频id和url
            if (musicPlayListAdapter.getData().size() > 0) {
                for (MusicInfo.ChildListBean.SysSourceListBean musicModel : musicPlayListAdapter.getData()) {
                    if (soundUrls == null) {
                        soundIds = new StringBuilder();
                        soundUrls = new StringBuilder();
                        soundIds.append(musicModel.getSysSourceId());
                        soundUrls.append(musicModel.getUrl());
                    } else {
                        soundIds.append(",").append(musicModel.getSysSourceId());
                        soundUrls.append(",").append(musicModel.getUrl());
                    }
                }
            }
            tvPlayListNum.setText(String.format(getString(R.string.str_format_play_num), musicPlayActivity.playMusicList.size()));
        });

        //拖动
        helper.attachToRecyclerView(recyclerView);
    }

    //初始化播放模式
    private void initPlayMode(int mode) {
        // Mode 1 shows the in-order label with the mode_2 icon; the icons are the opposite of the
        // ones setPlayMode sets when it leaves that mode.
        if (mode == 1) {
            ivPlayMode.setImageResource(R.drawable.ic_btn_broadcast_play_mode_2);
            tvPlayMode.setText(R.string.str_play_in_order);
        } else {
            ivPlayMode.setImageResource(R.drawable.ic_btn_broadcast_play_mode_1);
            tvPlayMode.setText(R.string.str_loop_play);
        }
    }

    public int getSoundListSize() {
        // Returns 0 before initView has created the adapter.
        if (musicPlayListAdapter == null) {
            return 0;
        } else {
            return musicPlayListAdapter.getItemCount();
        }
    }

    /**
     * @param isStop 是否停止拖动
     */
    public void setDrag(boolean isStop) {
        // Attaching the helper to null removes its drag handling, and attaching to recyclerView
        // restores it, so setDrag(true) turns dragging off.
        if (isStop) {
            helper.attachToRecyclerView(null);
        } else {
            helper.attachToRecyclerView(recyclerView);
        }
    }

    /**
     * Before the adapter exists, this only stores the position for initView. notifyDataSetChanged
     * redraws every row, so the old highlighted row is cleared as well.
     */
    public void updatePlay(int position) {
        playPosition = position;
        if (musicPlayListAdapter != null) {
            musicPlayListAdapter.setPlayPosition(playPosition);
            musicPlayListAdapter.setPlayStatus(musicPlayActivity.playStatus);
            musicPlayListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Setting -1 in both the field and the adapter removes the highlight; a later initView will
     * not re-apply a position.
     */
    public void stop() {
        playPosition = -1;
        if (musicPlayListAdapter == null) {
            return;
        }
        musicPlayListAdapter.setPlayStatus(musicPlayActivity.playStatus);
        musicPlayListAdapter.setPlayPosition(-1);
        musicPlayListAdapter.notifyDataSetChanged();
    }

    //获取播放id
    public String getSoundIds() {
        // Returns "" if no single delete has happened yet or if the list was emptied.
        return soundIds == null ? "" : soundIds.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the labels for pushPlayMode here because setPushPlayMode only stores the
        // value.
        initPlayMode(pushPlayMode); //初始化播放模式
    }

    //清空播放列表
    public void clearPlayList() {

        // Only PLAYING blocks clearing here; the delete-all button has already required STOP
        // before calling this.
        if (musicPlayActivity.playStatus == PlayStatus.PLAYING) {
            T.s(R.string.str_please_stop_play_first);
        } else {
            EventBus.getDefault().postSticky(new AddMusicPlayListEvent(false, true));
            musicPlayActivity.playMusicList.clear();
            // The row count is read before the adapter data is cleared, so the removed range
            // covers every row.
            musicPlayListAdapter.notifyItemRangeRemoved(0, musicPlayListAdapter.getItemCount());
            musicPlayListAdapter.getData().clear();

            soundIds = null;
            soundUrls = null;
            tvPlayListNum.setText(String.format(getString(R.string.str_format_play_num), musicPlayActivity.playMusicList.size()));
        }
    }

    public MusicInfo.ChildListBean.SysSourceListBean getMusicInfo() {
        // The item is read from the adapter each time, so playPosition must be a valid index after
        // initView.
        musicInfo = musicPlayListAdapter.getItem(playPosition);
        return musicInfo;
    }

    //获取播放列表
    public List<MusicInfo.ChildListBean.SysSourceListBean> getPlayList() {
        // Returns null before initView, unlike getSoundListSize, which returns 0.
        if (musicPlayListAdapter == null) return null;
        return musicPlayListAdapter.getData();
    }

    /**
     * getPlayMode and getPushPlayMode both return the same field.
     */
    public int getPlayMode() {
        return pushPlayMode;
    }

    public int getPushPlayMode() {
        return pushPlayMode;
    }

    /**
     * Only stores the mode: the labels refresh at the next onResume, and the activity is not told,
     * unlike with setPlayMode.
     */
    public void setPushPlayMode(int pushPlayMode) {
        this.pushPlayMode = pushPlayMode;
    }

    /**
     * Dragging is allowed only while playback is STOP and swiping is disabled. musicPlayActivity
     * is read only when the callbacks run, not when this field is built.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        //设置可以向什么方向拖动
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            //第一个参数 拖拽的方式,第二个参数 滑动的方式
            int dragFlags = 0;
            if (musicPlayActivity.playStatus == PlayStatus.STOP) {
                // GridLayoutManager is checked first because it extends LinearLayoutManager; in
                // the other order a grid would only get vertical drag.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    dragFlags =  ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
            }
            // A swipe flag of 0 means onSwiped is never triggered.
            return makeMovementFlags(dragFlags, 0);//0代表不响应滑动
        }

        //是否开启长按拖动
        @Override
        public boolean isLongPressDragEnabled() {
            // Long press starts a drag only when getMovementFlags returns a non-zero drag flag, so
            // nothing drags while playing.
            return true;
        }

        /**
         * 移动过程中一直调用的方法
         * @param recyclerView  recyclerView
         * @param viewHolder    拖动开始时选中的ViewHolder
         * @param target        拖动交换位置的ViewHolder
         * @return true
         */
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {

            if (musicPlayActivity.playStatus == PlayStatus.STOP) {
                int fromPosition = viewHolder.getAdapterPosition();//开始移动时位置
                int targetPosition = target.getAdapterPosition();//目标位置

                // Adjacent swaps move the item instead of exchanging two items: moving index 1 to
                // 4 in [A,B,C,D,E] gives [A,C,D,E,B].
                if (fromPosition < targetPosition) {    //向下拖动
                    for (int i = fromPosition; i < targetPosition; i++) {
                        Collections.swap(musicPlayActivity.playMusicList, i, i + 1);    //交换
                    }
                } else { //向上拖动
                    for (int i = fromPosition; i > targetPosition; i--) {
                        Collections.swap(musicPlayActivity.playMusicList, i, i - 1);    //交换
                    }
                }
                // Only the row animation is updated here; the adapter is handed the reordered list
                // in clearView when the drag ends.
                musicPlayListAdapter.notifyItemMoved(fromPosition, targetPosition);    //刷新移动
            }
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            //滑动时会被调用
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {

            // viewHolder may be null in the idle state, so the highlight and the 70 ms vibration
            // run only when a drag starts.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(musicPlayActivity, R.color.color_888));

                Vibrator vibrator = (Vibrator) musicPlayActivity.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70); //震动70毫秒
            }

            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // Clears the drag highlight and reloads the adapter from the reordered activity list.
            viewHolder.itemView.setBackgroundColor(0);

            musicPlayListAdapter.setList(musicPlayActivity.playMusicList);
        }
    });

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound view fields are null.
        unbinder.unbind();
    }

    @OnClick({R.id.layout_play_mode, R.id.iv_del})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_play_mode:
                setPlayMode();
                break;
            case R.id.iv_del:
                // Deleting all requires playback to be stopped and a confirmation, and only then
                // calls clearPlayList.
                if (musicPlayActivity.playStatus != PlayStatus.STOP) {
                    T.s(R.string.str_please_stop_play_first);
                    return;
                }

                DialogUtils.showConfirmDialog(musicPlayActivity, getString(R.string.str_delete_all),
                        getString(R.string.str_is_delete_all), new OnDialogClickListener() {
                            @Override
                            public void onConfirm(DialogInterface dialog, String inputContent) {
                                dialog.dismiss();
                                clearPlayList();
                            }

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                break;
        }
    }

    public void setPlayMode() {
        // The mode toggles between 1 and 2, and any value other than 1 becomes 1. The labels are
        // updated first, then the activity is told the new mode.
        if (pushPlayMode == 1) {
            ivPlayMode.setImageResource(R.drawable.ic_btn_broadcast_play_mode_1);
            tvPlayMode.setText(R.string.str_loop_play);
            pushPlayMode = 2;
        } else {
            ivPlayMode.setImageResource(R.drawable.ic_btn_broadcast_play_mode_2);
            tvPlayMode.setText(R.string.str_play_in_order);
            pushPlayMode = 1;
        }

        musicPlayActivity.changePlayMode(pushPlayMode);
    }

}
