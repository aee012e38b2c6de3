/*
 * View contract that receives an FmInfo list through the same method as the FM choose contract.
 */
package com.cymerex.app.mvp.contract.choose;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.FmInfo;

import java.util.List;

public interface SearchFmContract {

    interface View extends BaseView {
        void soundFmList(List<FmInfo> fmInfoList);
    }
}
