/*
 * Declares the single callback a user log view implements to receive its list of log entries.
 */
package com.cymerex.app.mvp.contract.manage;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.LogUserInfo;

import java.util.List;

public interface LogManageUserContact {

    interface View extends BaseView {

        void showLogList(List<LogUserInfo> deviceGroupInfoList);

    }
}
