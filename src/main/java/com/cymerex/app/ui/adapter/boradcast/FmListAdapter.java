/*
 * Binds FM source entries to item_fm_list rows, showing each name and picking the play and listen
 * icons from the item's own flags. Taps on the listen icon and the row body go to the caller's
 * item-child click listener. The adapter keeps no playback state, so the caller changes isPlay or
 * isListen and then refreshes the list.
 */
package com.cymerex.app.ui.adapter.boradcast;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.FmInfo;

import java.util.List;

/**
 * @Description: FM广播adapter
 */
public class FmListAdapter extends BaseQuickAdapter<FmInfo.ChildListBean.FmSourceListBean, BaseViewHolder> {
    public FmListAdapter(List<FmInfo.ChildListBean.FmSourceListBean> data) {
        super(R.layout.item_fm_list, data);
        addChildClickViewIds(R.id.iv_fm_listen, R.id.layout_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, FmInfo.ChildListBean.FmSourceListBean item) {
        holder.setText(R.id.tv_fm_name, item.getFmSourceName());

        ImageView playImageView = holder.getView(R.id.iv_fm_play);
        ImageView listenImageView = holder.getView(R.id.iv_fm_listen);

        // Both icons are set in both branches on every bind, so a recycled row never keeps the
        // previous item's image.
        if (item.isPlay()) {
            playImageView.setImageResource(R.drawable.ic_btn_broadcast_fm_stop);
        } else {
            playImageView.setImageResource(R.drawable.ic_btn_broadcast_fm_play);

        }

        if (item.isListen()) {
            listenImageView.setImageResource(R.drawable.ic_btn_broadcast_music_listening);
        } else {
            listenImageView.setImageResource(R.drawable.ic_btn_broadcast_fm_listen);
        }
    }
}
