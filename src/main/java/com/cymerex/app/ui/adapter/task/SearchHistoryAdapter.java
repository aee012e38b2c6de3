/*
 * Shows search-history strings as fixed-size chips, sized so that three fit across the screen.
 */
package com.cymerex.app.ui.adapter.task;

import android.content.Context;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.R;
import com.cymerex.app.utils.DensityUtils;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int imageWidth;
    private int imageHeight;


    /**
     * Width is (screen width − 70dp) / 3, so a 1080px screen at density 3 gives (1080 − 210) / 3 =
     * 290px. Height is 35dp, which is 105px at that density. Both are computed once here and
     * truncated to int.
     */
    public SearchHistoryAdapter(Context context) {
        super(R.layout.item_search_histroy, new ArrayList<>());
        imageWidth = (int) ((DensityUtils.screenWidth(context) - DensityUtils.dp2px(context, 70)) / 3);
        imageHeight = (int) DensityUtils.dp2px(context, 35);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(imageWidth, imageHeight);
        helper.getView(R.id.layout_item_device_history_list).setLayoutParams(layoutParams);
        helper.setText(R.id.tv_name, item);
    }
}
