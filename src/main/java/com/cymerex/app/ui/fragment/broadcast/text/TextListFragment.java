/*
 * Serves as the top-level text broadcast screen: it asks the presenter for the text list on start
 * and on each swipe refresh. The presenter's showTextList callback turns the result into one tab
 * page per child group inside a ViewPager. Start and stop events from the EventBus show or hide a
 * progress button in the toolbar and spin or stop the right toolbar icon. The start handler
 * remembers the playing item, so tapping the progress button reopens the player for it. Backing
 * out of the progress dialog cancels the pending request.
 */
package com.cymerex.app.ui.fragment.broadcast.text;

import android.app.Activity;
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
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.event.StartPlayTextEvent;
import com.cymerex.app.event.StopPlayTextEvent;
import com.cymerex.app.mvp.contract.broadcast.TextListContract;
import com.cymerex.app.mvp.model.TextInfo;
import com.cymerex.app.mvp.presenter.broadcast.TextListPresenter;
import com.cymerex.app.ui.activity.broadcast.text.TextPlayActivity;
import com.cymerex.app.ui.adapter.boradcast.TabFragmentAdapter;
import com.cymerex.app.ui.fragment.BaseFragment;
import com.cymerex.app.utils.AnimUtils;
import com.cymerex.app.view.CircularProgressView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文字播音
 */
public class TextListFragment extends BaseFragment implements TextListContract.View {

    @BindView(R.id.tool_left)
    ImageView toolLeft;
    @BindView(R.id.tool_right)
    ImageView toolRight;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.view_play_progress)
    CircularProgressView viewPlayProgress;
    @BindView(R.id.layout_play_progress)
    FrameLayout layoutPlayProgress;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_page)
    ViewPager viewPage;
    @BindView(R.id.layout_refresh)
    SwipeRefreshLayout layoutRefresh;
    private Activity activity;
    private TextListPresenter presenter = new TextListPresenter(this);

    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabTitle = new ArrayList<>();
    private TabFragmentAdapter fragmentAdapter;

    /**
     * Holds the latest list passed to initFragment.
     */
    private List<TextInfo> textInfoList = new ArrayList<>();

    /**
     * The last started item; the stop handler leaves it set but hides the button that reads it.
     */
    private TextInfo.ChildListBean.TextSourceListBean playTextInfo;

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_text_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so both event handlers below run only
        // between these two calls.
        EventBus.getDefault().register(this);
        activity = getActivity();
        toolTitle.setText(R.string.str_text_play);

        layoutRefresh.setColorSchemeColors(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary));
        // A swipe fetches the list again; showTextList turns the spinner off when the reply
        // arrives.
        layoutRefresh.setOnRefreshListener(() -> presenter.getTextList());

        presenter.getTextList();

    }

    //开始播放文字
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartPlayTextEvent event) {
        layoutPlayProgress.setVisibility(View.VISIBLE);
        playTextInfo = event.playTextInfo;
        AnimUtils.playRotationAnim(activity, toolRight);
    }

    //文字播放结束
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopPlayTextEvent event) {
        layoutPlayProgress.setVisibility(View.GONE);
        AnimUtils.stopRotationAnim(toolRight);
    }

    /**
     * Uses only the first TextInfo's child groups, and an empty textInfoList gives no tabs. Each
     * child group becomes one tab.
     */
    private void initFragment(List<TextInfo> textInfoList) {
        this.textInfoList = textInfoList;
        // Both lists are cleared first, so a refresh replaces the tabs instead of appending to
        // them.
        tabTitle.clear();
        fragmentList.clear();

        for (TextInfo.ChildListBean childListBean : textInfoList.isEmpty() ? new ArrayList<TextInfo.ChildListBean>() : textInfoList.get(0).getChildList()) {
            tabTitle.add(childListBean.getTextGroupName());
            fragmentList.add(new TabTextListFragment(childListBean.getTextSourceList()));
        }

        // A new adapter over the refilled lists; setupWithViewPager then rebuilds the tab strip
        // from its pages.
        fragmentAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragmentList, tabTitle);
        viewPage.setAdapter(fragmentAdapter);
        tabLayout.setupWithViewPager(viewPage);

    }


    @OnClick({R.id.tool_left, R.id.layout_play_progress})
    public void onViewClicked(View view) {
        // Both bound views share this handler, and the view id picks the action.
        switch (view.getId()) {
            case R.id.tool_left:
                activity.onBackPressed();
                break;
            case R.id.layout_play_progress:
                // The button becomes visible only after a start event, which also sets
                // playTextInfo; the null check covers a click that comes before any start event.
                if (playTextInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_data", playTextInfo);
                    openActivity(TextPlayActivity.class, bundle);
                    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

                }
                break;
        }
    }
    @Override
    public void showTextList(List<TextInfo> textInfoList) {
        // The reply can arrive after the views are unbound, when layoutRefresh is null and there
        // are no tabs to fill.
        if (layoutRefresh != null) {
            layoutRefresh.setRefreshing(false);
            initFragment(textInfoList);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog(false);
    }

    @Override
    public void disProgress() {
        dismissProgressDialog();
    }

    @Override
    protected void onProDialogBack() {
        // Closing the progress dialog with back also stops the pending list request.
        super.onProDialogBack();
        presenter.cancelReq();
    }

}
