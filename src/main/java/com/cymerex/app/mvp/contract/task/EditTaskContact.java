/*
 * Declares task editing callbacks: add succeeded, edit succeeded, and the details of an existing
 * task received.
 */
package com.cymerex.app.mvp.contract.task;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.TaskDetailsInfo;

public interface EditTaskContact {

    interface View extends BaseView {

        void addTaskSuccess();

        void editTaskSuccess();

        void taskDetails(TaskDetailsInfo taskDetailsInfo);
    }
}
