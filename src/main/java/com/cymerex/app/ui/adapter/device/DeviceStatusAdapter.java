/*
 * Binds selectable status entries to rows that show each entry's name, with the check mark visible
 * only when the entry's check flag is set. The else branch hides the mark again, so a recycled row
 * does not keep a mark from the entry it showed before.
 */
package com.cymerex.app.ui.adapter.device;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.DeviceStatusInfo;

import java.util.List;

public class DeviceStatusAdapter extends BaseQuickAdapter<DeviceStatusInfo, BaseViewHolder> {

    public DeviceStatusAdapter(@Nullable List<DeviceStatusInfo> data) {
        super(R.layout.item_device_status, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceStatusInfo item) {

        holder.setText(R.id.tv_status_name, item.getName());
        if (item.isCheck())
            holder.getView(R.id.iv_check).setVisibility(View.VISIBLE);
        else
            holder.getView(R.id.iv_check).setVisibility(View.GONE);
    }
}
