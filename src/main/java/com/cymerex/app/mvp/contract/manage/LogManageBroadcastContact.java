/*
 * Declares the single callback a broadcast log view implements to receive its list of log entries.
 */
package com.cymerex.app.mvp.contract.manage;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.LogBroadcastInfo;

import java.util.List;

public interface LogManageBroadcastContact {

    interface View extends BaseView {

        void showLogList(List<LogBroadcastInfo> deviceGroupInfoList);

    }
}
