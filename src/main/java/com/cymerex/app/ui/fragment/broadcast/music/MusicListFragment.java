/*
 * Shows the music groups returned by the presenter and keeps a play queue, playMusicList, that is
 * handed to the play and group detail screens. The queue changes through AddMusicPlayListEvent or
 * by choosing a group's play icon, and the static musicIds set mirrors the queued source ids.
 * StartPlayMusicEvent and StopPlayMusicEvent drive the static isPlay flag and the toolbar's
 * rotation animation. isPlay blocks starting another group while music plays. Pull-to-refresh
 * reloads the list through the same presenter call used at startup.
 */
package com.cymerex.app.ui.fragment.broadcast.music;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.event.AddMusicPlayListEvent;
import com.cymerex.app.event.StartPlayMusicEvent;
import com.cymerex.app.event.StopPlayMusicEvent;
import com.cymerex.app.mvp.contract.broadcast.MusicListContract;
import com.cymerex.app.mvp.model.MusicInfo;
import com.cymerex.app.mvp.presenter.broadcast.MusicListPresenter;
import com.cymerex.app.ui.activity.broadcast.music.MusicGroupDetailsActivity;
import com.cymerex.app.ui.activity.broadcast.music.MusicPlayActivity;
import com.cymerex.app.ui.adapter.boradcast.MusicGroupListAdapter;
import com.cymerex.app.ui.fragment.BaseFragment;
import com.cymerex.app.utils.AnimUtils;
import com.cymerex.app.utils.ArrayUtils;
import com.cymerex.app.utils.DensityUtils;
import com.cymerex.app.utils.HorizontalDividerItemDecoration;
import com.cymerex.app.utils.T;
import com.cymerex.app.view.CircularProgressView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicListFragment extends BaseFragment implements  OnItemChildClickListener, MusicListContract.View {
    @BindView(R.id.view_play_progress)
    CircularProgressView viewPlayProgress;
    @BindView(R.id.tool_right)
    ImageView toolRight;
    @BindView(R.id.layout_play_progress)
    FrameLayout layoutPlayProgress;
    @BindView(R.id.tool_left)
    ImageView toolLeft;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.rv_music)
    RecyclerView rvMusic;
    @BindView(R.id.layout_refresh)
    SwipeRefreshLayout layoutRefresh;
    private MusicListPresenter presenter = new MusicListPresenter(this);
    private List<MusicInfo.ChildListBean> musicGroupList = new ArrayList<>();
    private MusicGroupListAdapter musicGroupListAdapter;
    /**
     * Static, so it is shared by all instances and outlives this one. A duplicate add stores the
     * id once while the queue holds two entries, so removing either entry drops the id.
     */
    public static  Set<Integer> musicIds = new HashSet<>();
    private List<MusicInfo.ChildListBean.SysSourceListBean> playMusicList = new ArrayList<>();
    private Activity activity;
    /**
     * Static play state, set by the start and stop events and checked before opening the play
     * screen.
     */
    public static boolean isPlay;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_music_list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // musicIds is cleared here because, being static, it would otherwise carry this queue into
        // the next instance.
        EventBus.getDefault().unregister(this);
        musicIds.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddMusicPlayListEvent event) {
        if (event.isAdd) {
            playMusicList.add(event.musicInfo);
            musicIds.add(event.musicInfo.getSysSourceId());
        } else {
            // Clearing all builds a new list instead of emptying the old one, so any earlier
            // holder of the old list keeps its entries.
            if (event.isAllDelete) {
                playMusicList = new ArrayList<>();
                musicIds.clear();
            } else {
                playMusicList.remove(event.position);
                musicIds.remove(event.musicInfo.getSysSourceId());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartPlayMusicEvent event) {
        layoutPlayProgress.setVisibility(View.VISIBLE);
        AnimUtils.playRotationAnim(activity, toolRight);
        isPlay = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopPlayMusicEvent event) {
        // Stop keeps the play button visible and only halts the rotation, so the queue can still
        // be opened.
        layoutPlayProgress.setVisibility(View.VISIBLE);
        AnimUtils.stopRotationAnim(toolRight);
        isPlay = false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        activity = getActivity();
        layoutPlayProgress.setVisibility(View.VISIBLE);
        toolTitle.setText(R.string.str_music_play);
        layoutRefresh.setColorSchemeColors(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary));
        // A pull reloads through the presenter; showMusicList ends the refresh indicator when the
        // result arrives.
        layoutRefresh.setOnRefreshListener(() -> {
            presenter.getMusicList();
        });
        musicGroupListAdapter = new MusicGroupListAdapter(musicGroupList);
        rvMusic.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .size((int) DensityUtils.dp2px(activity, 1))
                        .color(ContextCompat.getColor(HT.get().getApplication(), R.color.color_gray))
                        .showLastDivider()
                        .build()
        );
        rvMusic.setAdapter(musicGroupListAdapter);
        musicGroupListAdapter.setOnItemChildClickListener(this);
        // Initial load; the result arrives in showMusicList.
        presenter.getMusicList();
    }


    @OnClick({R.id.tool_left, R.id.layout_play_progress})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tool_left:
                activity.onBackPressed();
                break;
            case R.id.layout_play_progress:
                // Opening needs either a queued source or music already playing; with an empty
                // queue and nothing playing only a message is shown.
                if (musicIds.size() == 0 && !isPlay) {
                    T.s(R.string.str_please_add_music_after_operation);
                } else {
                    playMusicList = ArrayUtils.deepCopy(playMusicList);
                    Bundle bundle = new Bundle();
                    // The cast requires playMusicList to be an ArrayList at run time; any other
                    // List type throws ClassCastException here.
                    bundle.putParcelableArrayList("extra_data_play_list", (ArrayList<? extends Parcelable>) playMusicList);
                    openActivity(MusicPlayActivity.class, bundle);
                    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {

        if (view.getId() == R.id.iv_play) {
            //进入音乐播放界面
            if (isPlay) {
                T.s(R.string.str_now_playing_please_close_and_try_again);
                return;
            }
            playMusicList = musicGroupListAdapter.getData().get(i).getSysSourceList();
            playMusicList = ArrayUtils.deepCopy(playMusicList);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("extra_data_play_list", (ArrayList<? extends Parcelable>) playMusicList);
            openActivity(MusicPlayActivity.class, bundle);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else if (view.getId() == R.id.layout_item) {
            //进入音乐列表界面
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data", musicGroupListAdapter.getData().get(i));
            // The detail screen gets the chosen group and the current queue, which this branch
            // leaves unchanged.
            bundle.putParcelableArrayList("extra_data_play_list", (ArrayList<? extends Parcelable>) playMusicList);
            openActivity(MusicGroupDetailsActivity.class,  bundle);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);


        }
        // musicIds is rebuilt from the queue after either branch, e.g. a group with sources 3 and
        // 7 yields {3, 7}; a tap on another child view leaves the queue as is but still rebuilds
        // the set.
        musicIds.clear();
        for (MusicInfo.ChildListBean.SysSourceListBean musicInfo : playMusicList) {
            musicIds.add(musicInfo.getSysSourceId());
        }
    }

    /**
     * layoutRefresh is null-checked because the result can arrive after unbind. Only the first
     * MusicInfo's child list is shown, so an empty musicInfos shows the empty view.
     */
    @Override
    public void showMusicList(List<MusicInfo> musicInfos) {
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(false);
        }
        // musicGroupList is cleared and refilled in place, since the adapter was built on this
        // list.
        musicGroupList.clear();
        if (!musicInfos.isEmpty()) {
            musicGroupList.addAll(musicInfos.get(0).getChildList());
        }
        musicGroupListAdapter.setList(musicGroupList);
        // With no groups the empty layout replaces the list; a later non-empty result sets the
        // data again through setList.
        if (musicGroupList.size() == 0) {
            musicGroupListAdapter.getData().clear();
            musicGroupListAdapter.setEmptyView(R.layout.layout_empty_view);
            musicGroupListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }
}
