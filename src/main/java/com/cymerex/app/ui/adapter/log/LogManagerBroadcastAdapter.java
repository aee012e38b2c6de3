/*
 * Shows broadcast log records as item_log_manager_broadcast rows. Each row has the record's start
 * time in the time view and its play name in the content view. Implementing LoadMoreModule lets
 * the list library attach load-more paging to the adapter.
 */
package com.cymerex.app.ui.adapter.log;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.LogBroadcastInfo;

import java.util.List;

/**
 * 广播日志
 */
public class LogManagerBroadcastAdapter extends BaseQuickAdapter<LogBroadcastInfo, BaseViewHolder> implements LoadMoreModule {

    public LogManagerBroadcastAdapter(@Nullable List<LogBroadcastInfo> pdfStyleList) {
        super(R.layout.item_log_manager_broadcast, pdfStyleList);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogBroadcastInfo item) {
        helper.setText(R.id.tv_time, item.getStartTime());
        helper.setText(R.id.tv_content, item.getPlayName());
    }
}
