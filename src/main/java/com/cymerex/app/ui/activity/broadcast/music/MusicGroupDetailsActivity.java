/*
 * Shows one music group's tracks from the launching intent, plays a single track inline with an
 * ExoPlayer, and lets the user queue tracks into a play list that is handed to MusicPlayActivity.
 * initView reads the group and the current play list from the extras, then initMusicList builds
 * the player and adapter. Item clicks drive playMusic, whose Handler-posted runnable advances a
 * self-kept clock once a second and writes play time and progress into the playing row. Play and
 * queue state is shared with other screens through the static MusicListFragment.isPlay and
 * musicIds and through EventBus events, so the register in initView and the unregister in
 * onDestroy bracket every subscriber call.
 */
package com.cymerex.app.ui.activity.broadcast.music;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.cymerex.app.R;
import com.cymerex.app.event.AddMusicPlayListEvent;
import com.cymerex.app.event.StartPlayMusicEvent;
import com.cymerex.app.event.StopFmListenEvent;
import com.cymerex.app.event.StopPlayMusicEvent;
import com.cymerex.app.mvp.model.MusicInfo;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.activity.broadcast.BroadcastActivity;
import com.cymerex.app.ui.adapter.boradcast.MusicListAdapter;
import com.cymerex.app.ui.fragment.broadcast.music.MusicListFragment;
import com.cymerex.app.utils.ArrayUtils;
import com.cymerex.app.utils.DateUtils;
import com.cymerex.app.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐组详情页面
 */
public class MusicGroupDetailsActivity extends BaseActivity implements OnItemChildClickListener {

    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.layout_play_progress)
    FrameLayout layoutPlayProgress;
    @BindView(R.id.tv_music_group_name)
    TextView tvMusicGroupName;
    @BindView(R.id.tv_music_group_create)
    TextView tvMusicGroupCreate;
    @BindView(R.id.tv_music_group_mark)
    TextView tvMusicGroupMark;
    @BindView(R.id.layout_play_all)
    LinearLayout layoutPlayAll;
    @BindView(R.id.tv_music_list_num)
    TextView tvMusicListNum;
    @BindView(R.id.iv_music_play_list)
    ImageView ivMusicPlayList;
    @BindView(R.id.rv_music)
    RecyclerView rvMusic;
    @BindView(R.id.tv_music_play_num)
    TextView tvMusicPlayNum;
    /**
     * Group passed in as "extra_data"; its source list seeds musicList and feeds "play all".
     */
    private MusicInfo.ChildListBean musicGroup;
    private MusicListAdapter musicListAdapter;
    /**
     * Rows shown by the adapter; it is replaced in initMusicList, and its play status, time and
     * progress fields are what the adapter renders.
     */
    private List<MusicInfo.ChildListBean.SysSourceListBean> musicList = new ArrayList<>();
    /**
     * Kept between plays so that playing the same URL again re-prepares the existing source; its
     * tag holds the URL used for that comparison.
     */
    private MediaSource mediaSource;
    private SimpleExoPlayer player;
    /**
     * Tracks queued by the user; its size drives the badge in tvMusicPlayNum and it is passed as
     * "extra_data_play_list" to MusicPlayActivity.
     */
    private List<MusicInfo.ChildListBean.SysSourceListBean> playMusicList = new ArrayList<>();
    /**
     * Stays -1 until a play button is pressed; the tick only refreshes the adapter once it has
     * been set.
     */
    private int playPosition = -1;
    /**
     * Track length from DateUtils.msToTime, compared against currentTime, which the tick and the
     * seek buttons move in milliseconds.
     */
    private long totalTime;
    private long currentTime = 0;
    /**
     * Row currently driven by the tick; also used to reset the previous row when another one
     * starts.
     */
    private MusicInfo.ChildListBean.SysSourceListBean info;
    /**
     * The clock is counted here rather than read from the player: each tick adds 1000 and reposts
     * itself while currentTime is below totalTime, so it stops by itself at the end. Example: at
     * 30000 of 120000 the progress is (30000 / 120000) * 100 = 25.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            currentTime += 1000;
            if (info != null) {
                info.setPlayTime(DateUtils.timeToMs(currentTime));
                info.setProgress((int) (((double) currentTime / totalTime) * 100));
                if (currentTime < totalTime) {
                    getHandler().postDelayed(runnable, 1000);
                } else {
                    info.setPlayStatus(false);
                    musicListAdapter.setPlaying(false);
                }
                // setList is handed the same list so the adapter redraws the changed time and
                // progress.
                if (playPosition != -1)
                    musicListAdapter.setList(musicList);
            }
        }
    };

    @Override
    public int getLayoutResource() {
        return R.layout.activity_music_group_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before any event can be delivered; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        layoutPlayProgress.setVisibility(View.VISIBLE);
        toolTitle.setText(R.string.str_music_group_details);
        // Shows a zero count first so the label is filled even when no group arrives in the
        // extras.
        tvMusicListNum.setText(String.format(getString(R.string.str_format_music_list_num),
                0));
        this.playMusicList.clear();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            musicGroup = (MusicInfo.ChildListBean) bundle.getSerializable("extra_data");
            // Replaces the empty list with the caller's list, which may be null; the badge is only
            // set when it is not.
            playMusicList = bundle.getParcelableArrayList("extra_data_play_list");
            if (playMusicList != null) {
                if (playMusicList.size() == 0) {
                    tvMusicPlayNum.setText("");
                } else {
                    // Badge caps at two digits: 99 shows "99", 100 or more shows "99+".
                    tvMusicPlayNum.setText(playMusicList.size() < 100 ?
                            String.valueOf(playMusicList.size()) : "99+");
                }
            }
            if (musicGroup != null) {
                tvMusicGroupName.setText(musicGroup.getSysSourceGroupName());
                // Description is optional; when absent the mark view keeps its layout text.
                if (musicGroup.getDescription() != null)
                    tvMusicGroupMark.setText(musicGroup.getDescription().toString());
                tvMusicListNum.setText(String.format(getString(R.string.str_format_music_list_num),
                        musicGroup.getSysSourceList().size()));
                initMusicList();
            }
        }
    }

    /**
     * Needs musicGroup to be set; called once from initView.
     */
    private void initMusicList() {
        // One player is created per screen and shared with the adapter, which receives it in its
        // constructor.
        if (player == null)
            player = new SimpleExoPlayer.Builder(this).build();
        musicList.addAll(musicGroup.getSysSourceList());
        // musicList is reassigned to what ArrayUtils.deepCopy returns, so the adapter, the tick
        // and the click handlers all work on that returned list rather than on the group's own
        // list.
        musicList = ArrayUtils.deepCopy(musicList);
        musicListAdapter = new MusicListAdapter(this, player, musicList);
        rvMusic.setAdapter(musicListAdapter);
        musicListAdapter.setOnItemChildClickListener(this);
        // With no tracks the adapter's data is cleared and the empty layout is shown in place of
        // rows.
        if (musicList.size() == 0) {
            musicListAdapter.getData().clear();
            musicListAdapter.setEmptyView(R.layout.layout_empty_view);
            musicListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts a track from zero; the position argument is not read here.
     */
    private void playMusic(MusicInfo.ChildListBean.SysSourceListBean bean, int position) {
        // Removing the pending tick first keeps a single clock running when switching tracks or
        // restarting one.
        getHandler().removeCallbacks(runnable);
        totalTime = DateUtils.msToTime(bean.getTimecost());
        currentTime = 0;
        info = bean;

        if (mediaSource != null) {
            // A new source is built only when the URL differs from the tag of the last one; the
            // same URL reuses the source and prepare restarts it.
            if (!mediaSource.getTag().equals(bean.getUrl())) {
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                        Util.getUserAgent(this, bean.getUrl()));
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).setTag(bean.getUrl()).createMediaSource(Uri.parse(bean.getUrl()));
            }

        } else {
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, bean.getUrl()));
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).setTag(bean.getUrl()).createMediaSource(Uri.parse(bean.getUrl()));
        }
        //准备媒体源
        player.prepare(mediaSource);
        //准备播放
        player.setPlayWhenReady(true);
        // First tick comes after one second, matching the 1000 added per tick.
        getHandler().postDelayed(runnable, 1000);
    }

    @Override
    public void onBackPressed() {
        // Opens BroadcastActivity before this screen finishes, and releases the player so audio
        // stops on leaving.
        openActivity(BroadcastActivity.class);
        if (player != null) {
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onDestroy() {
        // The tick is removed before the player is released so a pending run does not fire after
        // the screen is gone.
        getHandler().removeCallbacks(runnable);
        if (player != null) {
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 播放列表增删事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddMusicPlayListEvent event) {
        // Add events only refresh the badge; this includes the sticky event this screen posts from
        // iv_add_play_list, where the track was already added to playMusicList.
        if (!event.isAdd) {
            if (event.isAllDelete) {
                playMusicList = new ArrayList<>();
                MusicListFragment.musicIds.clear();
            } else {
                // Removes by the index in event.position, and drops the track's id from the shared
                // musicIds so it can be added again.
                playMusicList.remove(event.position);
                MusicListFragment.musicIds.remove(event.musicInfo.getSysSourceId());
            }
        }
        // Writes the count even when it is zero, e.g. "0" after a full delete.
        tvMusicPlayNum.setText(playMusicList.size() < 100 ?
                String.valueOf(playMusicList.size()) : "99+");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartPlayMusicEvent event) {
        // isPlay mirrors the play screen's state for this screen's guards: while set, queueing and
        // opening the list are refused.
        MusicListFragment.isPlay = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopPlayMusicEvent event) {
        MusicListFragment.isPlay = false;
    }

    @OnClick({R.id.layout_play_progress, R.id.iv_music_play_list, R.id.layout_play_all, R.id.tool_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_play_progress:
                //跳转到播放列表
                if (MusicListFragment.musicIds.size() == 0 && !MusicListFragment.isPlay) {
                    T.s(getString(R.string.str_please_add_music_after_operation));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("extra_data", MusicGroupDetailsActivity.class.getName());
                bundle.putParcelableArrayList("extra_data_play_list", (ArrayList<? extends Parcelable>) playMusicList);
                openActivity(MusicPlayActivity.class, bundle);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.layout_play_all:
                //播放全部
                if (MusicListFragment.isPlay) {
                    T.s(R.string.str_now_playing_please_close_and_try_again);
                    return;
                }
                bundle = new Bundle();
                bundle.putString("extra_data", MusicGroupDetailsActivity.class.getName());
                // Plays the whole group as loaded, not musicList.
                bundle.putParcelableArrayList("extra_data_play_list", (ArrayList<? extends Parcelable>) musicGroup.getSysSourceList());
                openActivity(MusicPlayActivity.class, bundle);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.iv_music_play_list:
                //跳转到播放列表
                if (MusicListFragment.isPlay) {
                    T.s(R.string.str_now_playing_please_close_and_try_again);
                    return;
                }
                if (playMusicList.size() == 0) {
                    T.s(getString(R.string.str_please_add_music_after_operation));
                    return;
                }
                bundle = new Bundle();
                bundle.putString("extra_data", MusicGroupDetailsActivity.class.getName());
                bundle.putParcelableArrayList("extra_data_play_list", (ArrayList<? extends Parcelable>) playMusicList);
                openActivity(MusicPlayActivity.class, bundle);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.tool_left:
                onBackPressed();
                break;
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes musicList, the list the adapter was given.
        MusicInfo.ChildListBean.SysSourceListBean musicInfo = musicList.get(position);
        switch (view.getId()) {
            case R.id.exo_play:
                playPosition = position;
                // Toggle: a stopped row starts, a playing row stops and resets to "00:00" and zero
                // progress.
                if (!musicInfo.getPlayStatus()) {
                    //停止收听广播
                    EventBus.getDefault().post(new StopFmListenEvent());
                    // Only a different row that is still marked playing is reset; the player
                    // itself is not paused here, since playMusic prepares the new source on the
                    // same player.
                    if (info != null && info != musicInfo && info.getPlayStatus()) {
                        info.setPlayStatus(false);
                        info.setPlayTime("00:00");
                        info.setProgress(0);
                    }
                    musicListAdapter.setPlaying(true);
                    //播放选中的音乐
                    playMusic(musicInfo, position);
                    musicInfo.setPlayStatus(true);
                } else {
                    // Pauses without releasing, so the same player and source are reused on the
                    // next play.
                    musicListAdapter.setPlaying(false);
                    player.setPlayWhenReady(false);
                    musicInfo.setPlayStatus(false);
                    musicInfo.setPlayTime("00:00");
                    musicInfo.setProgress(0);
                    getHandler().removeCallbacks(runnable);
                    musicListAdapter.setList(musicList);
                }
                break;
            //添加到播放列表
            case R.id.iv_add_play_list:
                if (MusicListFragment.isPlay) {
                    T.s(R.string.str_now_playing_please_close_and_try_again);
                    return;
                }
                // Duplicates are checked against the shared musicIds, not against playMusicList.
                if (!MusicListFragment.musicIds.contains(musicList.get(position).getSysSourceId())) {
                    playMusicList.add(musicList.get(position));
                    tvMusicPlayNum.setText(playMusicList.size() < 100 ?
                            String.valueOf(playMusicList.size()) : "99+");
                    // Posted sticky so a subscriber that registers later still receives the last
                    // add.
                    EventBus.getDefault().postSticky(new AddMusicPlayListEvent(
                            musicList.get(position), position, true));
                    T.s(getString(R.string.str_added_to_playlist));
                } else {
                    T.s(getString(R.string.str_don_t_add_it_again));
                }
                break;
            case R.id.iv_play_next:
                //快进
                if (musicListAdapter.isPlaying()) {
                    // Seeks forward 15 s and clamps at the end: currentTime 110000 with totalTime
                    // 120000 gives 120000. The tick then continues from the new value.
                    currentTime += 15000;
                    if (currentTime > totalTime) {
                        currentTime = totalTime;
                    }
                    player.seekTo(0, currentTime);
                }
                break;
            case R.id.iv_play_back:
                //回退
                if (musicListAdapter.isPlaying()) {
                    // Seeks back 15 s, floored at zero: currentTime 10000 gives 0.
                    if (currentTime - 15000 < 0) {
                        currentTime = 0;
                    } else {
                        currentTime -= 15000;
                    }
                    player.seekTo(0, currentTime);
                }
                break;
        }
    }


}
