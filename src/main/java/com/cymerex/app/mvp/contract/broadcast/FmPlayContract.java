/*
 * View callbacks that report successful FM play and stop, plus progress display.
 */
package com.cymerex.app.mvp.contract.broadcast;

import com.cymerex.app.mvp.contract.BaseView;

public interface FmPlayContract {

    interface View extends BaseView {

        void fmPlaySuccess();

        void fmStopSuccess();
    }
}
