/*
 * Shows FM source groups as tabs in a ViewPager and reflects the currently playing FM source.
 * initView registers with EventBus, sets up pull-to-refresh and asks the presenter for the list;
 * the reply in soundFmList rebuilds one TabFmListFragment per child group of the first FmInfo.
 * Sticky start and stop events show or hide the play indicator, store the playing source in the
 * static playFmInfo, and start or stop the rotation on toolRight. Tapping the indicator opens
 * FmPlayActivity with that source. Registration happens in initView and is undone in onDestroy.
 */
package com.cymerex.app.ui.fragment.broadcast.fm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.cymerex.app.R;
import com.cymerex.app.event.StartPlayFmEvent;
import com.cymerex.app.event.StopPlayFmEvent;
import com.cymerex.app.mvp.contract.broadcast.FmListContract;
import com.cymerex.app.mvp.model.FmInfo;
import com.cymerex.app.mvp.presenter.broadcast.FmListPresenter;
import com.cymerex.app.ui.activity.broadcast.fm.FmPlayActivity;
import com.cymerex.app.ui.adapter.boradcast.TabFragmentAdapter;
import com.cymerex.app.ui.fragment.BaseFragment;
import com.cymerex.app.utils.AnimUtils;
import com.cymerex.app.view.CircularProgressView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FmListFragment extends BaseFragment implements FmListContract.View {
    /**
     * Captured in onAttach and used for colors, the rotation animation, Back handling and the
     * screen transition.
     */
    private Activity activity;

    @BindView(R.id.tool_right)
    ImageView toolRight;
    @BindView(R.id.layout_play_progress)
    FrameLayout layoutPlayProgress;
    @BindView(R.id.tool_left)
    ImageView toolLeft;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_page)
    ViewPager viewPage;
    @BindView(R.id.layout_refresh)
    SwipeRefreshLayout layoutRefresh;
    @BindView(R.id.view_play_progress)
    CircularProgressView viewPlayProgress;
    /**
     * The presenter is built with this fragment as its view and is asked for the list in initView
     * and on each pull-to-refresh.
     */
    private FmListPresenter presenter = new FmListPresenter(this);
    private TabFragmentAdapter fragmentAdapter;
    /**
     * Kept index-aligned with tabTitle: both are cleared and refilled together in initFragment,
     * one entry per tab.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabTitle = new ArrayList<>();
    private List<FmInfo> fmInfoList = new ArrayList<>();
    /**
     * Static, so the playing source is shared by every instance and survives this fragment; set by
     * StartPlayFmEvent, cleared by StopPlayFmEvent.
     */
    public static FmInfo.ChildListBean.FmSourceListBean playFmInfo;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery means a start event posted before this fragment registered still reaches it
     * at register(), so the indicator matches current playback on open. MAIN is used because the
     * handler changes views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartPlayFmEvent event) {
        layoutPlayProgress.setVisibility(View.VISIBLE);
        playFmInfo = event.fmInfo;
        AnimUtils.playRotationAnim(activity, toolRight);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopPlayFmEvent event) {
        layoutPlayProgress.setVisibility(View.GONE);
        playFmInfo = null;
        AnimUtils.stopRotationAnim(toolRight);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_fm_list;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registering only here, after the views are bound, matters because sticky events are
        // delivered during register() and their handlers use toolRight and layoutPlayProgress.
        EventBus.getDefault().register(this);
        toolTitle.setText(R.string.str_fm_play);
        layoutRefresh.setColorSchemeColors(ContextCompat.getColor(activity, R.color.colorPrimary));
        // A pull re-requests the whole list; the spinner is stopped when the reply reaches
        // soundFmList and initFragment.
        layoutRefresh.setOnRefreshListener(() -> {
            presenter.getFmSoundList();
        });
        presenter.getFmSoundList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * Tabs are rebuilt from scratch on every load, and a new adapter replaces the old pages. Child
     * groups [A, B, C] give three tabs titled A, B and C, each holding that group's source list.
     */
    private void initFragment(List<FmInfo> fmInfoList) {
        if (layoutRefresh != null)
            layoutRefresh.setRefreshing(false);
        tabTitle.clear();
        fragmentList.clear();
        // Only the first FmInfo is read, and an empty list gives no tabs; each child group becomes
        // one tab.
        for (FmInfo.ChildListBean childListBean : fmInfoList.isEmpty() ? new ArrayList<FmInfo.ChildListBean>() : fmInfoList.get(0).getChildList()) {
            tabTitle.add(childListBean.getFmSourceGroupName());
            TabFmListFragment fmListFragment = new TabFmListFragment(childListBean.getFmSourceList());
            fragmentList.add(fmListFragment);
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        fragmentAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragmentList, tabTitle);
        viewPage.setAdapter(fragmentAdapter);
        // TabLayout builds its tabs from the pager's adapter, so tab titles come from that
        // adapter.
        tabLayout.setupWithViewPager(viewPage);
    }

    @OnClick({R.id.layout_play_progress, R.id.tool_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tool_left:
                activity.onBackPressed();
                break;
            case R.id.layout_play_progress:
                // With nothing playing, the tap does nothing.
                if (playFmInfo != null) {
                    Bundle bundle = new Bundle();
                    // The playing source goes to the player as a Serializable extra under the key
                    // "extra_data".
                    bundle.putSerializable("extra_data", playFmInfo);
                    openActivity(FmPlayActivity.class, bundle);
                    // Applied right after the activity starts so the new screen slides in from the
                    // right.
                    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                }
                break;
        }
    }

    @Override
    public void soundFmList(List<FmInfo> fmInfoList) {
        // A reply after the views are unbound has no tabs to fill.
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(false);
            initFragment(fmInfoList);
        }
    }

    @Override
    public void showProgress() {
        // Both progress callbacks use the base class's single shared dialog.
        showProgressDialog();
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }
}
