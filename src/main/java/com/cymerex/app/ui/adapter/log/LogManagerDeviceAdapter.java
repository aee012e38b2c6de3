/*
 * Shows device log records as item_log_manager_device rows: a reformatted creation time, the
 * device name, and a status label chosen from the numeric device status.
 */
package com.cymerex.app.ui.adapter.log;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.LogDeviceInfo;
import com.cymerex.app.utils.DateUtils;

import java.util.List;

/**
 * 设备日志
 */
public class LogManagerDeviceAdapter extends BaseQuickAdapter<LogDeviceInfo, BaseViewHolder> implements LoadMoreModule {

    public LogManagerDeviceAdapter(@Nullable List<LogDeviceInfo> pdfStyleList) {
        super(R.layout.item_log_manager_device, pdfStyleList);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogDeviceInfo item) {
        // DateUtils parses the stored time string and then formats it back to text, so DateUtils
        // decides how the time is displayed.
        helper.setText(R.id.tv_time, DateUtils.dateToStrTime(DateUtils.strToDate(item.getCreateTime())));
        helper.setText(R.id.tv_content, item.getDeviceName());
        TextView textView = helper.getView(R.id.tv_log_status);
        textView.setSelected(true);
        // Maps -1 to offline, 0 to idle and 1 to working; other codes set no text in this method.
        switch (item.getDeviceStatus()) {
            case -1:
                textView.setText(R.string.str_offline);
                break;
            case 0:
                textView.setText(R.string.str_idle);
                break;
            case 1:
                textView.setText(R.string.str_working);
                break;
        }
    }
}
