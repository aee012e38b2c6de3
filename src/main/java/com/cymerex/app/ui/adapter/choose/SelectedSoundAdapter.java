/*
 * Shows the sound nodes already picked, by name, in a list that supports drag reordering through
 * the draggable module. Taps on each row's delete icon are reported as child clicks for the caller
 * to handle.
 */
package com.cymerex.app.ui.adapter.choose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.SecondNode;

import java.util.List;

/**
 * 描述：已选音频adapter
 */
public class SelectedSoundAdapter extends BaseQuickAdapter<SecondNode, BaseViewHolder>
        implements DraggableModule {


    public SelectedSoundAdapter(List<SecondNode> data) {
        super(R.layout.item_selected_sound, data);
        addChildClickViewIds(R.id.iv_delete);

    }

    @Override
    protected void convert(BaseViewHolder helper, SecondNode secondNode) {

        helper.setText(R.id.tv_name, secondNode.getName());


    }
}
