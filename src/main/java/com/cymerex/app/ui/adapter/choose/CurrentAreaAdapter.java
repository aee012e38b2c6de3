/*
 * Renders a row of area group names with page loading. The group at currentPosition is shown in
 * the primary colour and the rest in black, and every status badge is hidden.
 */
package com.cymerex.app.ui.adapter.choose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.AreaInfo;

/**
 * <p>
 * 描述:当前区域
 * </p>
 */
public class CurrentAreaAdapter extends BaseQuickAdapter<AreaInfo.TerminalGroupListBean.RecordsBean, BaseViewHolder>
        implements LoadMoreModule {
    /**
     * Adapter position of the highlighted row; it defaults to 0, the first row. Changing it needs
     * a refresh before rows recolour.
     */
    private int currentPosition;

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public CurrentAreaAdapter() {
        super(R.layout.item_current_area_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaInfo.TerminalGroupListBean.RecordsBean info) {

        helper.setText(R.id.tv_area_name, info.getTerminalGroupName());//地区名字
        // The first row has no leading arrow; every later row shows one.
        helper.setGone(R.id.iv_arrow, helper.getAdapterPosition() == 0);
        if (currentPosition == helper.getAdapterPosition()) {
            helper.setTextColor(R.id.tv_area_name, getContext().getColor(R.color.colorPrimary));//地区名字
        } else {
            helper.setTextColor(R.id.tv_area_name, getContext().getColor(R.color.color_black));//地区名字
        }
        helper.setGone(R.id.tv_area_status, true);
    }
}
