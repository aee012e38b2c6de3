/*
 * Shows a list of IndexInfo entries, one row per entry in list order, writing each entry's index
 * into the item_choose_device_index layout. No click or selection state is kept here.
 */
package com.cymerex.app.ui.adapter.choose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.IndexInfo;

import java.util.List;

/**
 * 描述：选择设备索引adapter
 */
public class ChooseDeviceIndexAdapter extends BaseQuickAdapter<IndexInfo, BaseViewHolder> {

    public ChooseDeviceIndexAdapter(List<IndexInfo> data) {
        super(R.layout.item_choose_device_index, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexInfo item) {

        helper.setText(R.id.tv_index, item.getIndex());//索引
    }
}
