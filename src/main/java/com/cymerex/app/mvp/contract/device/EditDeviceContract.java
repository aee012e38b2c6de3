/*
 * Declares what a device editing view implements to receive device-type and tag lists to choose
 * from, the device's current details, and an int result after saving.
 */
package com.cymerex.app.mvp.contract.device;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.DeviceDetailsInfo;
import com.cymerex.app.mvp.model.DeviceTypeInfo;
import com.cymerex.app.mvp.model.TagInfo;

import java.util.List;

public interface EditDeviceContract {

    interface View extends BaseView {

        void showDeviceTypeList(List<DeviceTypeInfo> deviceTypeInfoList);

        void showTagList(List<TagInfo> tagInfoList);

        void saveSuccess(int result);

        void showDeviceDetails(DeviceDetailsInfo deviceDetailsInfo);

    }
}
