/*
 * View callback that delivers a flat DeviceInfo list, unlike the grouped two-list callback used
 * when choosing devices.
 */
package com.cymerex.app.mvp.contract.choose;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.DeviceInfo;

import java.util.List;

public interface SearchChooseDeviceContract {

    interface View extends BaseView {
        void showDeviceList(List<DeviceInfo> infoList);
    }
}
