/*
 * Declares task details callbacks: details received, task deleted, task stopped and task started,
 * the last three taking no arguments.
 */
package com.cymerex.app.mvp.contract.task;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.TaskDetailsInfo;

public interface TaskDetailsContact {

    interface View extends BaseView {

        void taskDetails(TaskDetailsInfo taskDetailsInfo);

        void deleteTaskResult();

        void stopTaskSuccess();

        void startTaskSuccess();
    }
}
