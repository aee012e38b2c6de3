/*
 * Declares login view callbacks for login success, a picture URL, and code request success.
 */
package com.cymerex.app.mvp.contract.login;

import com.cymerex.app.mvp.contract.BaseView;

public interface LoginContact {

    interface View extends BaseView{

        void loginSuccess();

        void picUrl(String url);

        void getCodeSuccess();
    }
}
