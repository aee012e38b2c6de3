/*
 * Draws the top-level group rows of a two-level sound tree inside ChooseSoundAdapter, as view type
 * 1. Each row shows its name with the search text highlighted, a check image or an FM icon
 * depending on the audio type given at construction, and an arrow reflecting the expand state.
 * Tapping a row expands or collapses it through the owning adapter.
 */
package com.cymerex.app.ui.adapter.choose;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.RootNode;

/**
 * <p>
 * 描述: 一级节点
 * </p>
 */
public class RootNodeProvider extends BaseNodeProvider {
    /**
     * Compared with equals on every bind, so it must not be null.
     */
    private String audioType = "";

    public RootNodeProvider(String audioType) {
        this.audioType = audioType;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_choose_sound_group;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        RootNode node = (RootNode) data;

        // The cast requires the owner to be a ChooseSoundAdapter. The search text is read on every
        // bind, so changing it there and refreshing updates the highlight. With no adapter
        // attached, nothing is highlighted.
        ChooseSoundAdapter adapter = (ChooseSoundAdapter) getAdapter();
        String searchContent = "";
        if (adapter != null) {
            searchContent = adapter.getSearchContent();
        }


        String name = node.getName();
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(name);
        // Colours only the first case-sensitive match. For example, name Music with search us
        // gives start 1, so indices 1 to 3 are coloured.
        if (!searchContent.equals("") && name.contains(searchContent)) {
            int start = name.indexOf(searchContent);
            stringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HT.get().getApplication(), R.color.colorPrimary)), start, start + searchContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//إضافة لون
        }
        //标题
        helper.setText(R.id.tv_group_name, stringBuilder);
        ImageView checkStatus = helper.getView(R.id.iv_group_check_status);
        // For fm lists the fixed icon replaces the check image, so the group's checked state is
        // not shown.
        if (audioType.equals("fm")) {
            checkStatus.setImageResource(R.drawable.icon_choose_fm);//选择框
        } else {
            if (node.isCheck()) {
                checkStatus.setImageResource(R.drawable.btn_check_y);//选择框

            } else {
                checkStatus.setImageResource(R.drawable.btn_check_n);//选择框

            }
        }
        ImageView expansionStatus = helper.getView(R.id.iv_group_expansion);
        // Reading isExpanded on each bind keeps the arrow in step after a tap toggles the node.
        if (node.isExpanded()) {
            expansionStatus.setImageResource(R.drawable.ic_next_down);//箭头
        } else {
            expansionStatus.setImageResource(R.drawable.ic_next);//箭头
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        // Toggles the children of the node at this adapter position.
        getAdapter().expandOrCollapse(position);
    }
}
