/*
 * Declares the two results a device details view receives: the full device record and the position
 * of an unbound device.
 */
package com.cymerex.app.mvp.contract.device;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.DeviceDetailsInfo;

public interface DeviceDetailsContract {

    interface View extends BaseView {

        void showDeviceDetails(DeviceDetailsInfo deviceDetailsInfo);

        void untieDeviceSuccess(int position);

    }
}
