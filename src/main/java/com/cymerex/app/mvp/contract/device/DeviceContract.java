/*
 * Declares what a device screen, as a BaseView, must implement to receive device lists for list
 * and map display, tag and device-type lists, one device's details, and the position of a device
 * that was unbound.
 */
package com.cymerex.app.mvp.contract.device;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.DeviceDetailsInfo;
import com.cymerex.app.mvp.model.DeviceInfo;
import com.cymerex.app.mvp.model.DeviceTypeInfo;
import com.cymerex.app.mvp.model.TagInfo;

import java.util.List;

public interface DeviceContract {

    interface View extends BaseView {

        void showDeviceList(List<DeviceInfo> deviceGroupInfoList);

        void showMapDeviceList(List<DeviceInfo> deviceGroupInfoList);

        void showTagList(List<TagInfo> tagInfoList);

        void showDeviceTypeList(List<DeviceTypeInfo> deviceTypeList);

        void showDeviceDetails(DeviceDetailsInfo deviceDetailsInfo);

        void untieDeviceSuccess(int position);

    }
}
