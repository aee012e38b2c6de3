/*
 * Renders a page-loadable list of area group records, each with its name, a status badge whose
 * background depends on whether the group holds any terminals, and a next control hidden for
 * certain rows. The constructor passes only the layout, so data reaches the list through the base
 * adapter's setters.
 */
package com.cymerex.app.ui.adapter.choose;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.AreaInfo;

/**
 * 描述：设备分组adapter
 */
public class ChooseAreaAdapter extends BaseQuickAdapter<AreaInfo.TerminalGroupListBean.RecordsBean, BaseViewHolder>
        implements LoadMoreModule {


    public ChooseAreaAdapter() {
        super(R.layout.item_area_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaInfo.TerminalGroupListBean.RecordsBean item) {

        helper.setText(R.id.tv_area_name, item.getTerminalGroupName());//地区名字
        helper.getView(R.id.tv_area_status).setSelected(true);
        // Since && binds tighter than ||, the next control is hidden for the level-0 choose-area
        // entry, for the level-0 default-area entry, and for any row at level 5 or deeper. For
        // example, a level-3 group with another name keeps the control.
        helper.setGone(R.id.layout_next, item.getTerminalGroupName().equals(getContext().getString(R.string.str_choose_area)) && item.getAreaLevel() == 0
                || item.getTerminalGroupName().equals(getContext().getString(R.string.def_area)) && item.getAreaLevel() == 0
                || item.getAreaLevel() >= 5);

        if (item.getTerminalCount() > 0) {  //是否有设备
            helper.getView(R.id.tv_area_status).setBackgroundResource(R.drawable.shape_bt_login);
        } else {
            helper.getView(R.id.tv_area_status).setBackgroundResource(R.drawable.shape_bt_888);
        }
    }
}
