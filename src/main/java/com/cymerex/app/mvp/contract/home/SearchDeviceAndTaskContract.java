/*
 * Declares what a combined search view implements: receive mixed device-or-task results, and the
 * position of a deleted task.
 */
package com.cymerex.app.mvp.contract.home;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.DeviceOrTaskInfo;

import java.util.List;

public interface SearchDeviceAndTaskContract {

    interface View extends BaseView {

        void showResultList(List<DeviceOrTaskInfo> deviceOrTaskInfos);

        void deleteTaskResult(int position);

    }
}
