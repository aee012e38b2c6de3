/*
 * Declares what a device search view implements: receive the matching device list and the position
 * of an unbound row.
 */
package com.cymerex.app.mvp.contract.device;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.DeviceInfo;

import java.util.List;

public interface SearchDeviceContract {

    interface View extends BaseView {

        void showDeviceList(List<DeviceInfo> deviceGroupInfoList);

        void untieDeviceSuccess(int position);

    }
}
