package com.cymerex.app.mvp.contract.device;

import com.cymerex.app.mvp.contract.BaseView;

public interface DeviceInstallPermissionContract {

    interface View extends BaseView {

        /**
         * Same shape as DeviceInstallContract's permission callback, plus an extra int type
         * argument.
         */
        void deviceInstallPermission(boolean isPermission, String messge, String messagerCode, int type);
    }
}
