/*
 * Declares the single callback a device log view implements to receive its list of log entries.
 */
package com.cymerex.app.mvp.contract.manage;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.LogDeviceInfo;

import java.util.List;

public interface LogManageDeviceContact {

    interface View extends BaseView {

        void showLogList(List<LogDeviceInfo> deviceGroupInfoList);

    }
}
