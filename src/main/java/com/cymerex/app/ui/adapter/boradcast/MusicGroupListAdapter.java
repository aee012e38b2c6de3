/*
 * Lists music groups in item_music_group rows with each group's name and track count. Taps on the
 * play icon and the row body reach the caller's item-child click listener.
 */
package com.cymerex.app.ui.adapter.boradcast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.MusicInfo;

import java.util.List;

/**
 * @Description: 音乐组列表
 */
public class MusicGroupListAdapter extends BaseQuickAdapter<MusicInfo.ChildListBean, BaseViewHolder> {


    public MusicGroupListAdapter(List<MusicInfo.ChildListBean> data) {
        super(R.layout.item_music_group, data);

        addChildClickViewIds(R.id.iv_play, R.id.layout_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, MusicInfo.ChildListBean item) {
        holder.setText(R.id.tv_music_group_name, item.getSysSourceGroupName());
        // A null source list counts as 0 tracks instead of failing, so such a group shows the
        // format string filled with 0.
        int size = 0;
        if (item.getSysSourceList() != null) {
            size = item.getSysSourceList().size();
        }
        holder.setText(R.id.tv_music_num, String.format(HT.get().getApplication().getString(R.string.str_format_music_num), size));
    }
}
