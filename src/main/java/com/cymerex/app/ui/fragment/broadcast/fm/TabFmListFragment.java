/*
 * Lists the FM sources of one group as a tab, opens the play screen for a tapped source and
 * previews a source in place with its own ExoPlayer. A preview tap asks the presenter for a stream
 * address, and the answer arrives in getFmPlayAddressSuccess. That callback prepares the player
 * and posts StopOtherFmListenEvent, so tabs previewing another source pause theirs. EventBus
 * events flip listen and play flags on items in fmSourceList, and each change is shown by handing
 * the adapter the whole list again. onDestroyView releases the player and unregisters.
 */
package com.cymerex.app.ui.fragment.broadcast.fm;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.event.StartPlayFmEvent;
import com.cymerex.app.event.StopFmListenEvent;
import com.cymerex.app.event.StopOtherFmListenEvent;
import com.cymerex.app.event.StopPlayFmEvent;
import com.cymerex.app.mvp.contract.broadcast.TabFmListContract;
import com.cymerex.app.mvp.model.FmInfo;
import com.cymerex.app.mvp.presenter.broadcast.TabFmListPresenter;
import com.cymerex.app.ui.activity.broadcast.fm.FmPlayActivity;
import com.cymerex.app.ui.adapter.boradcast.FmListAdapter;
import com.cymerex.app.ui.fragment.BaseFragment;
import com.cymerex.app.utils.DensityUtils;
import com.cymerex.app.utils.HorizontalDividerItemDecoration;
import com.cymerex.app.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabFmListFragment extends BaseFragment implements  OnItemChildClickListener, TabFmListContract.View {
    @BindView(R.id.rv_fm)
    RecyclerView rvFm;
    private TabFmListPresenter presenter = new TabFmListPresenter(this);
    private List<FmInfo.ChildListBean.FmSourceListBean> fmSourceList = new ArrayList<>();
    private FmListAdapter fmListAdapter;
    private SimpleExoPlayer player;
    /**
     * Row last previewed, or -1 before any preview; it is not reset on pause, so later stop events
     * can still clear that row's listen flag.
     */
    private int lastListenPosition =-1;
    private Activity activity;
    private boolean isPlay;
    /**
     * Set by StartPlayFmEvent for this tab's group and cleared by the matching stop event; playFm
     * passes it instead of the tapped row.
     */
    private FmInfo.ChildListBean.FmSourceListBean playFmInfo;
    /**
     * Source last started for preview here; the StopOtherFmListenEvent handler compares its fmId.
     */
    private FmInfo.ChildListBean.FmSourceListBean playListenFmInfo;

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_tab_fm_list;
    }

    public TabFmListFragment() {
    }

    /**
     * Keeps the caller's list by reference, so caller and adapter share it; null leaves the
     * initial empty list.
     */
    public TabFmListFragment(List<FmInfo.ChildListBean.FmSourceListBean> fmSourceList) {
        this.fmSourceList.clear();
        if (fmSourceList != null) {
            this.fmSourceList = fmSourceList;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        isPlay = false;
        // Nulling after release makes the next preview in listenFm build a new player.
        if (player != null) {
            player.setPlayWhenReady(false);
            player.release();
            player = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopFmListenEvent event) {
        // Pauses without releasing, so a later preview reuses the player; with no player nothing
        // was previewed and nothing changes.
        if (player != null) {
            player.setPlayWhenReady(false);
            if (lastListenPosition != -1) {
                fmSourceList.get(lastListenPosition).setListen(false);
            }
            fmListAdapter.setList(fmSourceList);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopOtherFmListenEvent event) {
        int listenFmId = event.fmId;
        // listenFm posts this event on each preview tap, and this instance receives it too. The
        // fmId check keeps the tab that sent it from pausing, while a tab whose last preview had
        // another fmId pauses.
        if (playListenFmInfo != null && listenFmId != playListenFmInfo.getFmId()) {
            if (player != null) {
                player.setPlayWhenReady(false);
                if (lastListenPosition != -1) {
                    fmSourceList.get(lastListenPosition).setListen(false);
                }
                fmListAdapter.setList(fmSourceList);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartPlayFmEvent event) {
        isPlay = true;
        // The first item's group id is taken as this tab's group, and an empty tab ignores the
        // event; e.g. with tabs for groups 4 and 5, an event for group 4 marks a source only in
        // the first.
        if (fmSourceList.size() > 0 &&event.fmInfo.getFmSourceGroupId() == fmSourceList.get(0).getFmSourceGroupId()) {
            upPlayStatus(event.fmInfo, true);
            playFmInfo = event.fmInfo;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopPlayFmEvent event) {
        isPlay = false;
        if (fmSourceList.size()>0 && event.fmInfo.getFmSourceGroupId() == fmSourceList.get(0).getFmSourceGroupId()) {
            upPlayStatus(event.fmInfo, false);
            playFmInfo = null;
        }
    }

    /**
     * Only the first item with a matching fmSourceId changes; other flags stay, and the list is
     * redrawn even when nothing matched.
     */
    private void upPlayStatus(FmInfo.ChildListBean.FmSourceListBean fmInfo, boolean isPlay) {
        for (FmInfo.ChildListBean.FmSourceListBean f : fmSourceList) {
            if (f.getFmSourceId() == fmInfo.getFmSourceId()) {
                f.setPlay(isPlay);
                break;
            }
        }
        fmListAdapter.setList(fmSourceList);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // EventBus throws when a subscriber registers twice, hence the check; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fmListAdapter = new FmListAdapter(fmSourceList);
        rvFm.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .size((int) DensityUtils.dp2px(activity, 1))
                        .color(ContextCompat.getColor(HT.get().getApplication(), R.color.color_gray))
                        .showLastDivider()
                        .build()
        );
        rvFm.setAdapter(fmListAdapter);
        fmListAdapter.setOnItemChildClickListener(this);
        fmListAdapter.setOnItemClickListener((adapter, view, position) -> {
            playFm(position);
        });
        // With no sources the adapter data is cleared and the empty layout shown.
        if(fmSourceList.size() == 0) {
            fmListAdapter.getData().clear();
            fmListAdapter.setEmptyView(R.layout.layout_empty_view);
            fmListAdapter.notifyDataSetChanged();
        }


    }

    /**
     * The previous row is unflagged first, so tapping the same row again finds isListen false and
     * prepares the stream anew; pausing a row that is still playing is done in onItemChildClick
     * before any address request.
     */
    private void listenFm(String url, int position) {
        if (lastListenPosition != -1) {
            fmSourceList.get(lastListenPosition).setListen(false);
        }
        if (fmSourceList.get(position).isListen()) {
            player.setPlayWhenReady(false);
            fmSourceList.get(position).setListen(false);
        } else {
            if (player == null) {
                // Built on the first preview and reused; each prepare replaces the previous
                // source, so one stream plays at a time.
                player = new SimpleExoPlayer.Builder(activity).build();
            }

            player.prepare(buildMediaSource(Uri.parse(url)));
            player.setPlayWhenReady(true);
            fmSourceList.get(position).setListen(true);
            playListenFmInfo = fmSourceList.get(position);
        }
        lastListenPosition = position;
        fmListAdapter.setList(fmSourceList);
        EventBus.getDefault().post(new StopOtherFmListenEvent(fmSourceList.get(lastListenPosition).getFmId()));
    }

    /**
     * FmListFragment.playFmInfo is static and shared by all tabs. If nothing is playing, the
     * tapped item opens. Tapping the source that is already playing passes this tab's playFmInfo,
     * or the tapped item if this tab has none.
     * Any other source only shows a toast.
     */
    private void playFm(int position) {
        if (FmListFragment.playFmInfo == null) { //未播放电台，直接进入电台播放界面
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data", fmSourceList.get(position));
            openActivity(FmPlayActivity.class, bundle);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else if (FmListFragment.playFmInfo.getFmSourceId() == fmSourceList.get(position).getFmSourceId()) { //重复点击了正在播放中的电台，也跳到播放界面
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data", playFmInfo != null ? playFmInfo : fmSourceList.get(position));
            openActivity(FmPlayActivity.class, bundle);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else {
            T.s(getString(R.string.str_now_playing_please_close_and_try_again));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.layout_item) { //进入电台播放界面
            playFm(position);
        } else if (view.getId() == R.id.iv_fm_listen) { //点击试听
            // A second tap on the row that is playing pauses it locally; any other tap fetches a
            // fresh address, and the presenter returns position so the result lands on the tapped
            // row.
            if (player != null && player.isPlaying() && lastListenPosition == position) {
                player.setPlayWhenReady(false);
                fmSourceList.get(lastListenPosition).setListen(false);
                fmListAdapter.setList(fmSourceList);
            } else {
                presenter.getFmPlayAddress(fmSourceList.get(position).getFmId(), fmSourceList.get(position).getCompanyId(), position);
            }

        }
    }


    private MediaSource buildMediaSource(Uri uri) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // The HTTP factory gets the given user agent, no transfer listener, 25000 ms connect and
        // read timeouts, and allows cross-protocol redirects.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(HT.get().getApplication(),
            bandwidthMeter, new DefaultHttpDataSourceFactory("ht",null,25000,25000,true));
        // Only the path is tested, ignoring case, so a query after .m3u8 still picks HLS; any
        // other path, e.g. one ending in .mp3, goes to the progressive extractor source.
        if (uri.getPath().toLowerCase().endsWith("m3u8")) {
            return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        }
        return new ExtractorMediaSource.Factory( dataSourceFactory).createMediaSource(uri);
    }


    @Override
    public void getFmPlayAddressSuccess(String url, int position) {
        listenFm(url, position);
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
