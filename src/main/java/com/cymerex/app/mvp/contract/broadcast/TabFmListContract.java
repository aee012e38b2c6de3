/*
 * View callback that delivers an FM play address URL together with its numeric id.
 */
package com.cymerex.app.mvp.contract.broadcast;

import com.cymerex.app.mvp.contract.BaseView;

public interface TabFmListContract {

    interface View extends BaseView {

        void getFmPlayAddressSuccess(String url, int id);

    }
}
