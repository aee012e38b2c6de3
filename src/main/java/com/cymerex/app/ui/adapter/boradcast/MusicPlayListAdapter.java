/*
 * Renders the play queue, starting from an empty list. The row at playPosition is marked as
 * current with a visible Indicator and a primary-coloured name. The caller pushes playPosition and
 * playStatus through the setters. Neither setter redraws anything, so a notify call must follow
 * for the rows to show the new values.
 */
package com.cymerex.app.ui.adapter.boradcast;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.MusicInfo;
import com.cymerex.app.mvp.model.PlayStatus;
import com.cymerex.app.view.Indicator;

import java.util.ArrayList;

/**
 * @Description: 播放列表adapter
 */
public class MusicPlayListAdapter extends BaseQuickAdapter<MusicInfo.ChildListBean.SysSourceListBean, BaseViewHolder> {

    /**
     * -1 matches no row, so no indicator shows until a position is set.
     */
    private int playPosition = -1;
    private PlayStatus playStatus = PlayStatus.STOP;

    public MusicPlayListAdapter() {
        super(R.layout.item_play_list, new ArrayList<>());
        addChildClickViewIds(R.id.iv_del);
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public void setPlayStatus(PlayStatus playStatus) {
        this.playStatus = playStatus;
    }

    @Override
    protected void convert(BaseViewHolder holder, MusicInfo.ChildListBean.SysSourceListBean item) {
        holder.setText(R.id.tv_name, item.getSysSourceName());

        Indicator indicator = holder.getView(R.id.indicator);

        // Compared with the layout position, so the value given to setPlayPosition must be a row
        // index in this list.
        if (playPosition == holder.getLayoutPosition()) {
            indicator.setVisibility(View.VISIBLE);
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(getContext(), R.color.colorPrimary));
            // The indicator is paused exactly when the status is PAUSE.
            indicator.setPause(playStatus == PlayStatus.PAUSE);
        } else {
            indicator.setVisibility(View.GONE);
            holder.setTextColor(R.id.tv_name, ContextCompat.getColor(getContext(), R.color.color_black));
        }

        // The delete icon shows only while playStatus is STOP; any other status hides it on every
        // row.
        holder.setGone(R.id.iv_del, playStatus != PlayStatus.STOP);
    }
}
