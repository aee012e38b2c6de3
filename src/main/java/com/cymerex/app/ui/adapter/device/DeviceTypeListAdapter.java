/*
 * Binds device type entries to tag chips that show each item name, with one background for checked
 * entries and another for the rest.
 */
package com.cymerex.app.ui.adapter.device;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.DeviceTypeInfo;

import java.util.List;

public class DeviceTypeListAdapter extends BaseQuickAdapter<DeviceTypeInfo, BaseViewHolder> {

    public DeviceTypeListAdapter(@Nullable List<DeviceTypeInfo> data) {
        super(R.layout.item_tag_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceTypeInfo item) {

        holder.setText(R.id.tv_tag_name, item.getItemName());
        // The chip is put in the selected state on every bind, whatever its check flag; only the
        // background chosen below tells checked and unchecked entries apart.
        holder.getView(R.id.tv_tag_name).setSelected(true);
        if (item.isCheck())
            holder.getView(R.id.tv_tag_name).setBackgroundResource(R.drawable.shape_btn_device_tag_red);
        else
            holder.getView(R.id.tv_tag_name).setBackgroundResource(R.drawable.shape_btn_device_tag_white);
    }
}
