/*
 * Declares one callback that hands the scan-login result text to the view.
 */
package com.cymerex.app.mvp.contract.home;

import com.cymerex.app.mvp.contract.BaseView;

public interface ScanLoginContract {

    interface View extends BaseView {

        void showResult(String result);
    }
}
