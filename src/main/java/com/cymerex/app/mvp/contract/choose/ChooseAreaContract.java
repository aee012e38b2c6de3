/*
 * showAreaInfo and showMoreAreaInfo share one signature: an AreaInfo together with one of its
 * nested group records.
 */
package com.cymerex.app.mvp.contract.choose;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.AreaInfo;

public interface ChooseAreaContract {

    interface View extends BaseView {
        void showAreaInfo(AreaInfo info, AreaInfo.TerminalGroupListBean.RecordsBean groupInfo);

        void showMoreAreaInfo(AreaInfo info, AreaInfo.TerminalGroupListBean.RecordsBean groupInfo);
    }
}
