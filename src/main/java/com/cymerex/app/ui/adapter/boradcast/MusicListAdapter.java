/*
 * Shows music tracks in item_music_list rows and keeps playback state for one SimpleExoPlayer
 * shared with the caller. Tapping a row's listen icon expands that row through
 * setLastPositionStatus, which keeps at most one checked row and redraws the whole list; the tap
 * is refused while playing is true. playMusic prepares the player and starts a once-a-second
 * Runnable on the main looper. That Runnable advances currentTime and writes play time and
 * progress into the playing item, which convert reads on the next bind. The play, back, next and
 * add-to-list buttons are only registered as child clicks, so the caller decides what they do.
 */
package com.cymerex.app.ui.adapter.boradcast;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.MusicInfo;
import com.cymerex.app.utils.DateUtils;
import com.cymerex.app.utils.T;
import com.cymerex.app.view.Indicator;

import java.util.List;

/**
 * @Description: 音乐列表
 */
public class MusicListAdapter extends BaseQuickAdapter<MusicInfo.ChildListBean.SysSourceListBean, BaseViewHolder> {

    private Activity activity;

    /**
     * Index of the row that is currently expanded (checked), or -1 when none is; callers can read
     * and reset it through the accessors below.
     */
    private int lastPosition = -1;
    private SimpleExoPlayer player;
    private int playPosition = -1;

    private long totalTime;
    private long currentTime = 0;
    /**
     * While true, the listen icon will not change the expanded row; the tick clears it when
     * currentTime reaches totalTime.
     */
    private boolean playing = false;
    private MediaSource mediaSource;
    /**
     * The track that the tick updates; playMusic sets it.
     */
    private MusicInfo.ChildListBean.SysSourceListBean info;


    public MusicListAdapter(Activity activity, SimpleExoPlayer player, List<MusicInfo.ChildListBean.SysSourceListBean> data) {
        super(R.layout.item_music_list, data);
        this.activity = activity;
        this.player = player;
        addChildClickViewIds(R.id.iv_add_play_list, R.id.iv_play_back, R.id.exo_play, R.id.iv_play_next);
    }


    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    /**
     * Keeps at most one row checked. Example: with nothing checked, tapping row 2 checks it;
     * tapping 2 again toggles it off; tapping 5 then unchecks row 2 and checks row 5. lastPosition
     * always takes the tapped row, even when that row is toggled off, so a later tap on it toggles
     * it again.
     */
    private void setLastPositionStatus(int position) {
        if (lastPosition != -1) {
            MusicInfo.ChildListBean.SysSourceListBean itemLast = getData().get(lastPosition);
            if (lastPosition == position) {
                itemLast.setCheck(!itemLast.isCheck());
            } else {
                itemLast.setCheck(false);
                getData().get(position).setCheck(true);
            }
        } else {
            getData().get(position).setCheck(true);
        }
        lastPosition = position;
        notifyDataSetChanged();
    }


    /**
     * Bound to the main looper so the posted tick runs on the UI thread, where
     * notifyDataSetChanged must run; handleMessage is empty because only Runnables are posted.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each tick adds 1000 before anything else, so the first update after playMusic
            // already shows 1000.
            currentTime = currentTime + 1000;
            // If there is no track or playing is false, the tick does nothing and does not repost,
            // which ends the chain.
            if (info != null && isPlaying()) {
                info.setPlayTime(DateUtils.timeToMs(currentTime));
                // Progress is a 0 to 100 percentage: 45000 of a 180000 total gives 25.
                info.setProgress((int) ((double) currentTime / totalTime * 100));
                // The chain reposts itself only while time remains. At the end it marks the item
                // stopped and clears playing, so the listen icon responds again.
                if (currentTime < totalTime) {
                    mHandler.postDelayed(runnable, 1000);
                } else {
                    //播放结束
                    info.setPlayStatus(false);
                    playing = false;
                }
                if (playPosition != -1) {
                    notifyDataSetChanged();
                }
            }


        }
    };


    /**
     * Removes any pending tick first so two chains never run at once, then resets currentTime and
     * recomputes totalTime from the item's timecost text through DateUtils.msToTime.
     */
    private void playMusic(MusicInfo.ChildListBean.SysSourceListBean info, int position) {
        //重置播放状态,更新播放时间
        mHandler.removeCallbacks(runnable);

        totalTime = DateUtils.msToTime(info.getTimecost());
        currentTime = 0;
        this.info = info;

        // A MediaSource is rebuilt only when its tag (the URL it was built for) differs from the
        // track's URL; for the same URL the existing source is prepared again.
        if (mediaSource != null) {
            //判断地址是否为当前播放
            if (!mediaSource.getTag().equals(info.getUrl())) {
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, info.getUrl()));
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .setTag(info.getUrl())
                        .createMediaSource(Uri.parse(info.getUrl()));
            }
        } else {
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, info.getUrl()));
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .setTag(info.getUrl())
                    .createMediaSource(Uri.parse(info.getUrl()));
        }
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        // The first tick fires one second after playback is requested, matching the 1000 added per
        // tick.
        mHandler.postDelayed(runnable, 1000);
        player.addListener(new Player.EventListener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
            }

        });
    }


    @Override
    protected void convert(BaseViewHolder holder, MusicInfo.ChildListBean.SysSourceListBean item) {

        // Track numbers start at 1 and are padded to two digits: position 0 shows 01 and position
        // 9 shows 10.
        int layoutPosition = holder.getAdapterPosition() + 1;
        String numString = layoutPosition < 10 ? "0" + layoutPosition : String.valueOf(layoutPosition);
        holder.setText(R.id.tv_music_no, numString);
        holder.setText(R.id.tv_music_name, item.getSysSourceName());
        holder.setText(R.id.tv_music_author, item.getSingerName());
        holder.setText(R.id.tv_position, item.getPlayTime());
        holder.setText(R.id.tv_duration, item.getTimecost());

        LinearLayout layoutItem = holder.getView(R.id.layout_item);
        LinearLayout layoutListen = holder.getView(R.id.layout_listen);

        ImageView exoPlay = holder.getView(R.id.exo_play);
        ImageView listenImageView = holder.getView(R.id.iv_music_listen);

        Indicator indicator = holder.getView(R.id.indicator);
        SeekBar progressBar = holder.getView(R.id.seek_bar_play_progress);

        // Both icons are set in both branches so recycled rows never keep the wrong state.
        if (item.getPlayStatus()) {
            //正在播放
            exoPlay.setImageResource(R.drawable.ic_btn_broadcast_music_listen_stop);
            listenImageView.setImageResource(R.drawable.ic_btn_broadcast_music_listening);
        } else {
            exoPlay.setImageResource(R.drawable.ic_btn_broadcast_music_listen_play);
            listenImageView.setImageResource(R.drawable.ic_btn_broadcast_music_listen);
        }

        // The checked row shows the listen panel and a tinted background, and every other row is
        // reset, because views are recycled.
        if (item.isCheck()) {
            layoutListen.setVisibility(View.VISIBLE);
            layoutItem.setBackgroundColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_primary_alpha_38));
        } else {
            layoutListen.setVisibility(View.GONE);
            layoutItem.setBackgroundColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_white));
        }

        //试听
        holder.getView(R.id.iv_music_listen).setOnClickListener(v -> {
            // The adapter position is read at tap time, not at bind time. While playing is true,
            // the tap only passes str_currently_paying to T.s and no row changes.
            if (!isPlaying()) {
                setLastPositionStatus(holder.getAdapterPosition());
            } else {
                T.s(activity.getString(R.string.str_currently_paying));
            }


        });

        //设置滑动条进度
        progressBar.setProgress(item.getProgress());

    }

}
