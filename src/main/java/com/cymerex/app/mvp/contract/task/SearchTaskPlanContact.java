/*
 * Declares what a task-and-plan search view implements: receive search results and the position of
 * a deleted task or plan.
 */
package com.cymerex.app.mvp.contract.task;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.SearchTaskPlanInfo;

import java.util.List;

public interface SearchTaskPlanContact {

    interface View extends BaseView {

        void searchSuccess(List<SearchTaskPlanInfo> searchTaskPlanInfoList);

        void delTaskOrPlanSuccess(int position);
    }
}
