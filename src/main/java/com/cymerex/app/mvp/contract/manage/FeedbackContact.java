/*
 * Declares feedback view callbacks for an uploaded image URL and submission success.
 */
package com.cymerex.app.mvp.contract.manage;

import com.cymerex.app.mvp.contract.BaseView;

public interface FeedbackContact {

    interface View extends BaseView {

        void showLoadImg(String url);
        void submitSuccess();
    }
}
