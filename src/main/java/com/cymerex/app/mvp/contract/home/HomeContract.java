package com.cymerex.app.mvp.contract.home;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.DeviceOperationInfo;
import com.cymerex.app.mvp.model.DeviceRunStatus;
import com.cymerex.app.mvp.model.PendingReviewInfo;
import com.cymerex.app.mvp.model.TaskInfo;

import java.util.List;

public interface HomeContract {

    /**
     * Home screen callbacks for run status, operations, the alarm, running tasks and pending
     * reviews.
     */
    interface View extends BaseView {

        void showDeviceRunStatus(DeviceRunStatus deviceRunStatus);

        void showDeviceOperation(DeviceOperationInfo deviceOperationInfo);

        void startAlarm();

        void stopAlarm();

        void showTaskRunList(List<TaskInfo> deviceGroupInfoList);

        /**
         * Both arguments are plain int codes whose meaning is set by the calling presenter.
         */
        void showTaskPlayStatus(int code, int messagerCode);

        void showPendingReviewInfo(PendingReviewInfo pendingReviewInfo);
    }
}
