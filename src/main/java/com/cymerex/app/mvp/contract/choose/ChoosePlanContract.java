/*
 * View contract that receives a PlanInfo list, plus the BaseView progress callbacks.
 */
package com.cymerex.app.mvp.contract.choose;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.PlanInfo;

import java.util.List;

public interface ChoosePlanContract {

    interface View extends BaseView {
        void planList(List<PlanInfo> planInfo);
    }
}
