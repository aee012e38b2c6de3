/*
 * Binds a list of ChooseInfo rows to the item_choose layout, showing each row's name beside a
 * checked or unchecked image picked from the item's isCheck flag.
 */
package com.cymerex.app.ui.adapter.choose;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.ChooseInfo;

import java.util.List;

/**
 * 描述：选择adapter
 */
public class ChooseAdapter extends BaseQuickAdapter<ChooseInfo, BaseViewHolder> {

    public ChooseAdapter(List<ChooseInfo> data) {
        super(R.layout.item_choose, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseInfo item) {

        helper.setText(R.id.tv_name, item.getName());
        ImageView chooseStatusView = helper.getView(R.id.iv_select_status);
        // Both branches set an image, so a recycled holder never keeps the previous row's check
        // state.
        if (item.isCheck()) {
            chooseStatusView.setImageResource(R.drawable.btn_check_y);
        } else {
            chooseStatusView.setImageResource(R.drawable.btn_check_n);
        }
    }
}
