/*
 * View callback that delivers a whole AreaInfo result without a separate group record.
 */
package com.cymerex.app.mvp.contract.choose;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.AreaInfo;

public interface SearchAreaContract {

    interface View extends BaseView {
        void showSearchAreaList(AreaInfo info);
    }
}
