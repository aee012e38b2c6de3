/*
 * View contract that receives a loaded FmInfo list, plus the BaseView progress callbacks.
 */
package com.cymerex.app.mvp.contract.broadcast;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.FmInfo;

import java.util.List;

public interface FmListContract {

    interface View extends BaseView {
        void soundFmList(List<FmInfo> fmInfoList);
    }
}
