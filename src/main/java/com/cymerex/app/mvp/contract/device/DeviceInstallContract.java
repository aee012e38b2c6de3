package com.cymerex.app.mvp.contract.device;

import com.cymerex.app.mvp.contract.BaseView;
import com.cymerex.app.mvp.model.DeviceTypeInfo;
import com.cymerex.app.mvp.model.TagInfo;

import java.util.List;

public interface DeviceInstallContract {

    /**
     * Install screen callbacks for the image, tag and type lists, permission and install outcomes.
     */
    interface View extends BaseView {

        void showLoadImg(String name, int type);

        void showTagList(List<TagInfo> tagInfoList);

        void showDeviceTypeList(List<DeviceTypeInfo> deviceTypeList);

        /**
         * isPermission carries the outcome; message (the terminal type name when allowed) and
         * terminalId come with it for the view to show or act on.
         */
        void deviceInstallPermission(boolean isPermission, String message, String terminalId);

        void deviceInstall(String deviceId, String terminalId, int code);
    }
}
