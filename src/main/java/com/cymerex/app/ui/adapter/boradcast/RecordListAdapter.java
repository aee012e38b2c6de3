/*
 * Lists recordings in item_record_list rows, plays one at a time on a SimpleExoPlayer shared with
 * the caller, and enables load-more paging through LoadMoreModule. A row's play button resets the
 * previously playing item, records playPosition, sets playing and calls playMusic. playMusic
 * prepares a source from the recording's URL and starts a one-second tick on the main looper. The
 * tick writes play time and progress into the playing RecordInfo and stops at totalTime. convert
 * reads those fields back, so the visible state lives in the data items and a full notify redraws
 * it. The more button expands one row at a time through setLastPositionStatus.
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
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.RecordInfo;
import com.cymerex.app.utils.DateUtils;
import com.cymerex.app.utils.T;

import java.util.List;

/**
 * @Description: 录音列表
 */
public class RecordListAdapter extends BaseQuickAdapter<RecordInfo, BaseViewHolder> implements LoadMoreModule {
    private Activity activity;
    private SimpleExoPlayer player;
    /**
     * Index of the expanded row, or -1 when no row is expanded.
     */
    private int lastPosition = -1;
    /**
     * Row whose recording was last started, or -1 before any has been started; used to reset that
     * row when another one starts and to decide whether the tick redraws.
     */
    private int playPosition = -1;
    private long totalTime;
    private long currentTime = 0;
    /**
     * True from a play tap until a stop or the end; the back and forward buttons act only while it
     * is true.
     */
    private boolean playing = false;
    /**
     * A value of 2 hides the delete and details icons on rows; the default of 1 leaves them as
     * laid out.
     */
    private int sourceType = 1;
    private MediaSource mediaSource;
    private RecordInfo info;

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public RecordListAdapter(Activity activity, SimpleExoPlayer player, List<RecordInfo> data) {
        super(R.layout.item_record_list, data);
        this.activity = activity;
        this.player = player;
        addChildClickViewIds(R.id.iv_record_details, R.id.iv_record_delete, R.id.tv_record_name);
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
     * Applies the same one-open-row rule as the music list, using showMore: tapping the open row
     * collapses it, and tapping another row collapses the old one and opens the new one.
     */
    private void setLastPositionStatus(int position) {
        if (lastPosition != -1) {
            RecordInfo itemLast = getData().get(lastPosition);
            if (lastPosition == position) {
                itemLast.setShowMore(!itemLast.isShowMore());
            } else {
                itemLast.setShowMore(false);
                getData().get(position).setShowMore(true);
            }
        } else {
            getData().get(position).setShowMore(true);
        }
        lastPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Bound to the main looper so the tick and its notifyDataSetChanged run on the UI thread; only
     * Runnables are posted, so handleMessage is empty.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Stops the chain once the activity is finishing or destroyed, so no row updates or
            // player calls run after that.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            currentTime = currentTime + 1000;
            if (info != null) {
                // Clamping keeps currentTime, and so the computed progress, from going past the
                // end after a forward seek.
                if (currentTime > totalTime) {
                    currentTime = totalTime;
                }
                info.setPlayTime(DateUtils.timeToMs(currentTime));
                // Percentage of the total: 12000 of 48000 gives 25.
                info.setProgress((int) ((double) currentTime / totalTime * 100));
                if (currentTime < totalTime) {
                    mHandler.postDelayed(runnable, 1000);
                } else {
                    //播放结束
                    info.setPlayStatus(false);
                    // At the end the player is paused and the item is reset to 00:00 with 0
                    // progress, as a manual stop does, so the row shows its play icon again.
                    playing = false;
                    RecordListAdapter.this.player.setPlayWhenReady(false);
                    info.setPlayStatus(false);
                    info.setPlayTime("00:00");
                    info.setProgress(0);
                }
                // Redraws only after some row has been started; while playPosition is -1, nothing
                // is refreshed.
                if (playPosition != -1) {
                    notifyDataSetChanged();
                }
            }
        }
    };


    /**
     * Removing pending ticks first keeps a single chain running when the user switches recordings.
     */
    private void playMusic(RecordInfo info) {
        mHandler.removeCallbacks(runnable);
        //毫秒转s*1000
        totalTime = info.getMillisecond() * 1000;
        currentTime = 0;
        this.info = info;

        String url;

        // Recordings not marked uploaded get a file: prefix so their path parses as a file URI;
        // uploaded ones use their URL as it is.
        if (info.isUpLoad()) {
            url = info.getUrl();
        } else {
            url = "file:" + info.getUrl();
        }

        // The existing source is reused only when its tag equals the recording's URL; otherwise a
        // new source is built and tagged with the resolved url.
        if (mediaSource != null) {
            //判断地址是否为当前播放
            if (!mediaSource.getTag().equals(info.getUrl())) {
                DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, url));
                mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .setTag(url)
                        .createMediaSource(Uri.parse(url));
            }
        } else {
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity, url));
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                    .setTag(url)
                    .createMediaSource(Uri.parse(url));
        }
        // Prepares the chosen source and plays as soon as it is ready; the first tick follows one
        // second later.
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        mHandler.postDelayed(runnable, 1000);

    }


    @Override
    protected void convert(BaseViewHolder holder, RecordInfo recordInfo) {
        holder.setText(R.id.tv_record_name, recordInfo.getRecordingName());
        holder.setText(R.id.tv_record_create_time, recordInfo.getCreateTime());
        holder.setText(R.id.tv_record_time, recordInfo.getTimecost());
        // The total-time label and the record-time label both show timecost.
        holder.setText(R.id.tv_play_total_time, recordInfo.getTimecost());
        holder.setText(R.id.tv_play_time, recordInfo.getPlayTime());


        LinearLayout layoutItem = holder.getView(R.id.layout_item);
        LinearLayout layoutMore = holder.getView(R.id.layout_more);

        ImageView exoPlay = holder.getView(R.id.exo_play);

        // INVISIBLE keeps the icons' space in the row layout, so other views do not shift.
        if (sourceType == 2) {
            holder.getView(R.id.iv_record_delete).setVisibility(View.INVISIBLE);
            holder.getView(R.id.iv_record_details).setVisibility(View.INVISIBLE);
        }

        SeekBar progressBar = holder.getView(R.id.seek_bar_play_progress);

        if (recordInfo.isPlayStatus()) {
            //正在播放
            exoPlay.setImageResource(R.drawable.ic_btn_broadcast_music_listen_stop);
        } else {
            exoPlay.setImageResource(R.drawable.ic_btn_broadcast_music_listen_play);
        }

        // Only the expanded row shows the more panel and the tinted background; all other rows are
        // reset, because views are recycled.
        if (recordInfo.isShowMore()) {
            layoutMore.setVisibility(View.VISIBLE);
            layoutItem.setBackgroundColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_primary_alpha_38));
        } else {
            layoutMore.setVisibility(View.GONE);
            layoutItem.setBackgroundColor(ContextCompat.getColor(HT.get().getApplication(), R.color.color_white));
        }

        holder.getView(R.id.iv_record_more).setOnClickListener(v -> {
            // Uses the adapter position at tap time, so the correct row expands even after the
            // list has shifted.
            setLastPositionStatus(holder.getAdapterPosition());
        });

        holder.getView(R.id.exo_play).setOnClickListener(v -> {

            // The button toggles on this item's own playStatus: a stopped item starts and a
            // playing item stops.
            if (!recordInfo.isPlayStatus()) {
                //取消上一条播放
                if (playPosition != -1) {
                    // The size check skips the reset when playPosition points past the end after
                    // the list has shrunk. The old row shows its reset the next time the list is
                    // redrawn, such as on the first tick.
                    if (getData().size() > playPosition) {
                        getData().get(playPosition).setPlayStatus(false);
                        getData().get(playPosition).setPlayTime("00:00");
                        getData().get(playPosition).setProgress(0);
                    }

                }
                // Read at tap time, so the stored index matches the row's current place in the
                // data.
                playPosition = holder.getAdapterPosition();
                //播放当前选中的音乐
                playing = true;
                playMusic(recordInfo);
                recordInfo.setPlayStatus(true);
                // Only this row's icon is changed directly; other rows pick up the change on the
                // next redraw.
                exoPlay.setImageResource(R.drawable.ic_btn_broadcast_music_listen_stop);
            } else {
                // Stopping pauses the player and removes the pending tick, which ends the chain;
                // currentTime is reset by playMusic on the next start.
                playing = false;
                player.setPlayWhenReady(false);
                recordInfo.setPlayStatus(false);
                recordInfo.setPlayTime("00:00");
                recordInfo.setProgress(0);
                exoPlay.setImageResource(R.drawable.ic_btn_broadcast_music_listen_play);
                //重置播放状态,更新播放时间
                mHandler.removeCallbacks(runnable);
            }

        });


        //快退
        holder.getView(R.id.iv_play_back).setOnClickListener(v -> {
            // Both seek buttons act on whatever is playing, whichever row they sit in. Rewinding
            // moves currentTime as well, so the tick continues from the new point. Example: 10000
            // goes to 0, and 40000 goes to 25000.
            if (isPlaying() && player.isCurrentWindowSeekable()) {
                if (currentTime - 15 * 1000 < 0) {
                    currentTime = 0;
                } else {
                    currentTime -= 15 * 1000;
                }
                player.seekTo(0, currentTime);
            } else {
                T.s(R.string.str_the_current_file_does_not_support_rewind);
            }

        });

        //快进
        holder.getView(R.id.iv_play_next).setOnClickListener(v -> {
            // Forward is capped at totalTime: 170000 of 180000 goes to 180000, and the next tick
            // then ends playback.
            if (isPlaying() && player.isCurrentWindowSeekable()) {
                currentTime += 15 * 1000;
                if (currentTime > totalTime) {
                    currentTime = totalTime;
                }
                player.seekTo(0, currentTime);
            } else {
                T.s(R.string.str_the_current_file_does_not_support_fast_forward);
            }
        });


        //设置滑动条进度
        progressBar.setProgress(recordInfo.getProgress());

    }
}
