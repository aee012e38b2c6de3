package com.cymerex.app.mvp.contract.device;

import com.cymerex.app.mvp.contract.BaseView;

public interface DeviceInstallPermissionContract {

    interface View extends BaseView {

        /**
         * Same shape as DeviceInstallContract's permission callback, plus the position of the row
         * it was asked for.
         */
        void deviceInstallPermission(boolean isPermission, String message, String terminalId, int position);
    }
}
