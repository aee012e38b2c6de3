/*
 * Declares what a task schedule view implements: receive tasks along with a current position, and
 * learn the row position after a task is stopped, started or deleted.
 */
package com.cymerex.app.mvp.contract.task;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.TaskInfo;

import java.util.List;

public interface TaskScheduleContact {

    interface View extends BaseView {

        void showTaskSchedule(int currentPosition, List<TaskInfo> taskInfoList);
        void stopTaskResult(int position);

        void startTaskResult(int position);

        void deleteTaskResult(int position);
    }
}
