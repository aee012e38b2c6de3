/*
 * Declares plan editing callbacks: add succeeded, edit succeeded, and the details of an existing
 * plan received.
 */
package com.cymerex.app.mvp.contract.task;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.PlanDetailsInfo;

public interface EditPlanContact {

    interface View extends BaseView {

        void addPlanSuccess();

        void editPlanSuccess();

        void getPlanDetailsSuccess(PlanDetailsInfo planDetailsInfo);
    }
}
