/*
 * View callback that delivers device groups and devices as two separate lists in one call, with
 * progress callbacks from BaseView.
 */
package com.cymerex.app.mvp.contract.choose;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.DeviceGroupInfo;
import com.cymerex.app.mvp.model.DeviceInfo;

import java.util.List;

public interface ChooseDeviceContract {

    interface View extends BaseView {

        void deviceList(List<DeviceGroupInfo> deviceGroupInfoList, List<DeviceInfo> deviceInfoList);
    }
}
