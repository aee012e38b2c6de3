/*
 * Declares what a plan details view implements: receive the plan, receive a task list paired with
 * a position, learn which task position was deleted, and learn that the plan was deleted.
 */
package com.cymerex.app.mvp.contract.task;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.PlanDetailsInfo;
import com.cymerex.app.mvp.model.TaskInfo;

import java.util.List;

public interface PlanDetailsContact {

    interface View extends BaseView {

        void showPlanDetails(PlanDetailsInfo planDetailsInfo);

        void showPlanTaskList(int position, List<TaskInfo> taskInfoList);

        void deleteTaskResult(int position);

        void deletePlanSuccess();
    }
}
