/*
 * Declares what the home view implements to receive device running status, device operation data,
 * a list of running tasks, completed and failed broadcast counts, and pending review data, plus a
 * start and stop alarm pair that takes no arguments.
 */
package com.cymerex.app.mvp.contract.home;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.DeviceOperationInfo;
import com.cymerex.app.mvp.model.DeviceRunStatus;
import com.cymerex.app.mvp.model.PendingReviewInfo;
import com.cymerex.app.mvp.model.TaskInfo;

import java.util.List;

public interface HomeContract {

    interface View extends BaseView {

        void showDeviceRunStatus(DeviceRunStatus deviceRunStatus);

        void showDeviceOperation(DeviceOperationInfo deviceOperationInfo);

        void startAlarm();

        void stopAlarm();

        void showTaskRunList(List<TaskInfo> deviceGroupInfoList);

        /**
         * The counts of completed and failed task broadcasts.
         */
        void showTaskPlayStatus(int completeCount, int failureCount);

        void showPendingReviewInfo(PendingReviewInfo pendingReviewInfo);
    }
}
