/*
 * Declares what a plan list view implements: receive plans along with a current position, and
 * learn the row position after a plan is stopped, started or deleted.
 */
package com.cymerex.app.mvp.contract.task;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.PlanInfo;

import java.util.List;

public interface TaskPlanContact {

    interface View extends BaseView {

        void showPlanList(int currentPosition, List<PlanInfo> planInfoList);

        void stopPlanSuccess(int position);

        void startPlanSuccess(int position);

        void deletePlanSuccess(int position);
    }
}
