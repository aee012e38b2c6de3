/*
 * View contract that receives an FmInfo list; its method matches the FM list and FM search
 * contracts.
 */
package com.cymerex.app.mvp.contract.choose;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.FmInfo;

import java.util.List;

public interface ChooseFmContract {

    interface View extends BaseView {
        void soundFmList(List<FmInfo> fmInfoList);
    }
}
