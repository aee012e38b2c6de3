/*
 * Shows text entries with their name, content and a play-state icon. Only taps on the row body are
 * registered as child clicks, and they go to the caller's listener.
 */
package com.cymerex.app.ui.adapter.boradcast;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.TextInfo;

import java.util.List;

/**
 * @Description: 文字列表
 */
public class TextPlayListAdapter extends BaseQuickAdapter<TextInfo.ChildListBean.TextSourceListBean, BaseViewHolder> {
    public TextPlayListAdapter(List<TextInfo.ChildListBean.TextSourceListBean> data) {
        super(R.layout.item_tab_text_play, data);

        addChildClickViewIds(R.id.layout_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, TextInfo.ChildListBean.TextSourceListBean itme) {
        holder.setText(R.id.tv_text_name, itme.getTextName());
        holder.setText(R.id.tv_text_context, itme.getTextContent());
        ImageView view = holder.getView(R.id.iv_play_status);

        // The icon follows isPlay on every bind, so changing that flag and refreshing the row is
        // enough to switch between the stop and play images.
        if (itme.isPlay()) {
            view.setImageResource(R.drawable.ic_btn_broadcast_status_stop);
        } else {
            view.setImageResource(R.drawable.ic_btn_broadcast_status_play);
        }
    }
}
