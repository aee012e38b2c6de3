/*
 * Shows one group's text sources in a RecyclerView and keeps each row's playing flag in step with
 * start and stop events from the EventBus. initView registers for events, builds the adapter over
 * the list given to the constructor, and shows an empty view when the list has no rows; onDestroy
 * unregisters. The event handlers keep two pieces of shared state: isPlay follows playback in any
 * group, while playTextInfo is set only when the playing item belongs to this group. Row child
 * clicks read both to decide whether to open the player screen or show a toast.
 */
package com.cymerex.app.ui.fragment.broadcast.text;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.event.StartPlayTextEvent;
import com.cymerex.app.event.StopPlayTextEvent;
import com.cymerex.app.mvp.model.TextInfo;
import com.cymerex.app.ui.activity.broadcast.text.TextPlayActivity;
import com.cymerex.app.ui.adapter.boradcast.TextPlayListAdapter;
import com.cymerex.app.ui.fragment.BaseFragment;
import com.cymerex.app.utils.DensityUtils;
import com.cymerex.app.utils.HorizontalDividerItemDecoration;
import com.cymerex.app.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文字播音分组列表
 */
public class TabTextListFragment extends BaseFragment implements OnItemChildClickListener {

    @BindView(R.id.rv_sound)
    RecyclerView rvSound;
    private Activity activity;
    private TextPlayListAdapter textPlayListAdapter;
    /**
     * Backing list shared with the adapter; its first element supplies the group id that both
     * event handlers compare against.
     */
    private List<TextInfo.ChildListBean.TextSourceListBean> textSourceListList;
    private boolean isPlay;

    /**
     * The item from this group that is playing, or null when none of this group's items is.
     */
    private TextInfo.ChildListBean.TextSourceListBean playTextInfo;

    public TabTextListFragment() {
        this.textSourceListList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself when it is non-null; a null argument leaves an empty list,
     * which initView shows as the empty view.
     */
    public TabTextListFragment(List<TextInfo.ChildListBean.TextSourceListBean> textSourceListList) {
        this.textSourceListList = new ArrayList<>();
        this.textSourceListList.clear();
        if (textSourceListList != null) {
            this.textSourceListList = textSourceListList;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //开始播放文字
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StartPlayTextEvent event) {
        isPlay = true;
        // 判断是否属于本分组列表
        if (textSourceListList.size() > 0 && event.playTextInfo.getTextSourceGroupId() == textSourceListList.get(0).getTextSourceGroupId()) {
            // For example, an event whose item has group id 5 is applied here only if the first
            // row's group id is also 5; with no rows, nothing is compared.
            upPlayStatus(event.playTextInfo, true);
            playTextInfo = event.playTextInfo;
        }
    }

    //文字播放结束
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopPlayTextEvent event) {
        isPlay = false;
        // 判断是否属于本分组列表
        if (textSourceListList.size() > 0 && event.playTextInfo.getTextSourceGroupId() == textSourceListList.get(0).getTextSourceGroupId()) {
            upPlayStatus(event.playTextInfo, false);
            playTextInfo = null;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_tab_text_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Guarded because EventBus throws when the same subscriber is registered twice, and
        // initView can run again when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        textPlayListAdapter = new TextPlayListAdapter(textSourceListList);
        // activity is set in onAttach, which runs before the view is built, so dp2px gets a
        // non-null context here.
        rvSound.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .size((int) DensityUtils.dp2px(activity, 1f))
                .color(ContextCompat.getColor(HT.get().getApplication(), R.color.color_gray)).showLastDivider()
                .build());

        rvSound.setAdapter(textPlayListAdapter);
        textPlayListAdapter.setOnItemChildClickListener(this);

        if (textSourceListList.size() == 0) {
            textPlayListAdapter.getData().clear();
            textPlayListAdapter.setEmptyView(R.layout.layout_empty_view);

            textPlayListAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * 通过id更新播放状态
     *
     * @param playTextInfo 要更新的文字
     * @param isPlay       播放状态
     */
    private void upPlayStatus(TextInfo.ChildListBean.TextSourceListBean playTextInfo, boolean isPlay) {
        // Only the first row whose id matches is flagged, and then the whole list is handed back
        // to the adapter so the row redraws; for example, a start event for id 7 sets row 7's play
        // flag and a later stop event for id 7 clears it.
        for (TextInfo.ChildListBean.TextSourceListBean textSourceListBean : textSourceListList) {
            if (textSourceListBean.getTextSourceId() == playTextInfo.getTextSourceId()) {
                textSourceListBean.setPlay(isPlay);
                break;
            }
        }
        textPlayListAdapter.setList(textSourceListList);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // While something plays, the player opens only for this group's playing item, so tapping
        // that row goes back to it; any other row, including every row of a group that is not
        // playing, shows a toast.
        if (isPlay) {
            if (playTextInfo != null && playTextInfo.getTextSourceId() == textSourceListList.get(position).getTextSourceId()) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("extra_data", textSourceListList.get(position));
                openActivity(TextPlayActivity.class, bundle);
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            } else {
                T.s(getString(R.string.str_now_playing_please_close_and_try_again));
            }
        } else {
            // When nothing plays, the player opens for the tapped row only if no item of this
            // group is still recorded as playing.
            if (playTextInfo == null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("extra_data", textSourceListList.get(position));
                openActivity(TextPlayActivity.class, bundle);
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }
    }

}
