/*
 * Asks the server whether the terminal identified by ssid may be installed for the user's company,
 * and reports the verdict to the view. Which endpoint is used depends on the stored login type.
 * Both a grant and a refusal go to deviceInstallPermission. Only non-200 responses and exceptions
 * pass the network-error resource to T.s and call disProgress here.
 */
package com.cymerex.app.mvp.presenter.device;

import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.device.DeviceInstallPermissionContract;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.L;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

public class DeviceInstallPermissionPresenter extends BasePresenter<DeviceInstallPermissionContract.View> {

    public DeviceInstallPermissionPresenter(DeviceInstallPermissionContract.View view) {
        super(view);
    }

    public void getDeviceInstallPermission(final String ssid, final int position) {
        view.showProgress();
        // Login type 0 selects TERMINAL_INSTALL_PERMISSION, and any other value selects
        // TERMINAL_OPERATION_INSTALL_PERMISSION. The company id is read from the stored UserInfo.
        Kalle.post(LocalData.getLoginType() == 0 ? API.TERMINAL_INSTALL_PERMISSION : API.TERMINAL_OPERATION_INSTALL_PERMISSION)
                .addHeader("token", LocalData.getToken())
                .param("ssid", ssid)
                .param("companyId", LocalData.getUserInfo().getCompanyId())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {

                        if (response.isSucceed() && response.code() == 200) {
                            int code = response.succeed().get("code").getAsInt();
                            if (code == 1000) {
                                JsonObject data = response.succeed().get("data").getAsJsonObject();
                                String terminalTypeName = "";
                                String extra = "";
                                // Gson's get returns null when terminalTypeName is absent, and
                                // then both the type name and terminalId stay empty strings. When
                                // the name is present, terminalId is read too and must also be
                                // present.
                                if (data.get("terminalTypeName") != null) {
                                    terminalTypeName = data.get("terminalTypeName").getAsString();

                                    extra = data.get("terminalId").getAsString();

                                }
                                // The verdict is true, with the type name in the second argument
                                // and terminalId carried as the extra value.
                                view.deviceInstallPermission(true, terminalTypeName, extra, position);
                            } else {
                                L.i("扫码权限消息：" + response.succeed().toString());
                                // When the body has no message member, a fixed fallback text is
                                // used. The text travels in the type-name argument, with false as
                                // the verdict and an empty extra value.
                                String msg = response.succeed().get("message") != null ? response.succeed().get("message").getAsString() : "终端验证失败，请联系管理员！";

                                view.deviceInstallPermission(false, msg, "", position);

                            }
                        } else {
                            T.s(R.string.str_network_error);
                            view.disProgress();
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        T.s(R.string.str_network_error);
                        view.disProgress();
                    }

                    // Adds nothing beyond the superclass, so the grant and refusal paths do not
                    // call disProgress in this presenter.
                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                });

    }

}
