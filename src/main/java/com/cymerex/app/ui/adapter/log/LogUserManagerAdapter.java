/*
 * Shows user login records as item_log_manager_user rows, with the login time in the time view and
 * the value of getLoginEqument in the content view. LoadMoreModule enables the library's load-more
 * paging.
 */
package com.cymerex.app.ui.adapter.log;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cymerex.app.R;
import com.cymerex.app.mvp.model.LogUserInfo;

import java.util.List;

/**
 * 用户登录管理
 */
public class LogUserManagerAdapter extends BaseQuickAdapter<LogUserInfo, BaseViewHolder> implements LoadMoreModule {

    public LogUserManagerAdapter(@Nullable List<LogUserInfo> pdfStyleList) {
        super(R.layout.item_log_manager_user, pdfStyleList);
    }

    @Override
    protected void convert(BaseViewHolder helper, LogUserInfo item) {
        helper.setText(R.id.tv_time, item.getLoginTime());
        helper.setText(R.id.tv_content, item.getLoginEqument());
    }
}
