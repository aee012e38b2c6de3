/*
 * Declares the single callback a settings view implements after logout succeeds.
 */
package com.cymerex.app.mvp.contract.manage;

import com.cymerex.app.mvp.contract.BaseView;

public interface SystemSetContact {

    interface View extends BaseView {

        void logoutSuccess();
    }
}
