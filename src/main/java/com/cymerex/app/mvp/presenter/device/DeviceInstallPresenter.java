/*
 * Drives the device-installation screen. It checks whether a scanned ssid may be installed, loads
 * the terminal types and tags for the form, compresses and uploads photos, and finally posts the
 * install request. Each method sends one Kalle request with the stored token and reports to the
 * view inherited from BasePresenter. A reply counts as success only when transport succeeded, HTTP
 * is 200 and the body's code is 1000; otherwise the server message or a fixed text is toasted.
 * Photos flow upLoadImg → zipImg → Luban compression → upload → showLoadImg, which returns the url
 * with the caller's type value.
 */
package com.cymerex.app.mvp.presenter.device;

import android.app.Activity;
import android.icu.text.DecimalFormat;
import android.icu.text.DecimalFormatSymbols;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.cymerex.app.mvp.contract.device.DeviceInstallContract;
import com.cymerex.app.mvp.model.DeviceTypeInfo;
import com.cymerex.app.mvp.model.TagInfo;
import com.cymerex.app.mvp.presenter.BasePresenter;
import com.cymerex.app.utils.JSON;
import com.cymerex.app.utils.L;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.T;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.io.File;
import java.util.List;
import java.util.Locale;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 安装设备
 */
public class DeviceInstallPresenter extends BasePresenter<DeviceInstallContract.View> {

    public DeviceInstallPresenter(DeviceInstallContract.View view) {
        super(view);
    }

    /**
     * Posts all install form fields in one request; the four photo arguments go out as given under
     * their terminal*Photos keys, with cornerPhoto sent as terminalDistantPhotos. On success the
     * view receives deviceId and terminalId, read as strings from the response's data object, plus
     * a constant 1.
     */
    public void deviceInstall(int type, String ssid, String terminalName, int volume, String code,
                              String address, String frontPhoto, String backPhoto, String cornerPhoto, String auxiliaryPhoto,
                              LatLng latLng, String tagIds, String description) {
        view.showProgress();
        String url;
        // Login type 0 selects the install endpoint; any other value selects the operation
        // variant, the same rule used in getDeviceInstallPermission.
        if (LocalData.getLoginType() == 0) {
            url = API.TERMINAL_INTALL;
        } else {
            url = API.TERMINAL_OPERATION_INTALL;
        }
        double lat = latLng.latitude;
        double lng = latLng.longitude;
        // android.icu.text.DecimalFormat exists only from API 24, so older devices send the raw
        // coordinates. The pattern rounds to six decimals: 39.9087234567 becomes "39.908723" and
        // parses back to 39.908723. Locale.US fixes '.' as the separator; a locale using ',' would
        // produce "39,908723", which Double.valueOf rejects with a NumberFormatException.
        if (Build.VERSION.SDK_INT >= 24) {
            DecimalFormat decimalFormat = new DecimalFormat("#.000000", new DecimalFormatSymbols(Locale.US));
            lat = Double.valueOf(decimalFormat.format(lat));
            lng = Double.valueOf(decimalFormat.format(lng));
        }
        Kalle.post(url)
                .addHeader("token", LocalData.getToken())
                .param("ssid", ssid)
                .param("terminalName", terminalName)
                .param("volume", volume)
                .param("code", code)
                .param("address", address)
                .param("latitude", lat)
                .param("longitude", lng)
                .param("terminalFrontPhotos", frontPhoto)
                .param("terminalBackPhotos", backPhoto)
                .param("terminalDistantPhotos", cornerPhoto)
                .param("terminalAuxiliaryPhotos", auxiliaryPhoto)
                .param("tagIds", tagIds)
                .param("description", description)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            // HTTP 200 alone is not success: the JSON body's code must also be
                            // 1000. Otherwise the server's message is toasted and the view is not
                            // called.
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                JsonObject dataJson = response.succeed().get("data").getAsJsonObject();
                                view.deviceInstall(dataJson.get("deviceId").getAsString(), dataJson.get("terminalId").getAsString(), 1);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            // Transport failure or a non-200 status falls through to a fixed retry
                            // message instead of server text.
                            T.s("设备安装失败，请重试！");
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        T.s(R.string.str_network_error);
                    }


                    // Kalle calls onEnd after onResponse or onException, so the progress shown at
                    // the start of deviceInstall closes on every outcome.
                    @Override
                    public void onEnd() {
                        super.onEnd();
                        view.disProgress();
                    }
                });
    }

    /**
     * Compresses one image and, on success, uploads the compressed file rather than the original.
     * It does not show progress itself, which is why upLoadImg opens it first. ignoreBy(100) makes
     * Luban leave files under about 100 KB uncompressed.
     */
    private void zipImg(Activity activity, File file, int type) {
        Luban.with(activity)
                .load(file)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returning false excludes a path from compression: empty paths and .gif
                        // files. The match is case-insensitive, so "A.GIF" is excluded too.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file1) {
                // The compressed file goes out as the multipart field img, with the same token
                // header as every other request.
                Kalle.post(API.UPLOAD_IMG)
                        .addHeader("token", LocalData.getToken())
                        .file("img", file1)
                        .perform(new SimpleCallback<JsonObject>() {
                            @Override
                            public void onResponse(SimpleResponse<JsonObject, String> response) {
                                if (response.isSucceed() && response.code() == 200) {
                                    if (response.succeed().get("code").getAsInt() == 1000) {
                                        // The url is read directly from the root of the response
                                        // body.
                                        JsonObject dataJson = response.succeed().getAsJsonObject();
                                        // type is handed back unchanged so the view can match the
                                        // returned url to the image it asked to upload.
                                        view.showLoadImg(dataJson.get("url").getAsString(), type);
                                    } else {
                                        T.s("上传图片失败");
                                    }
                                } else {
                                    T.s("上传图片失败");
                                }
                            }

                            @Override
                            public void onException(Exception e) {
                                super.onException(e);
                                T.s(R.string.str_network_error);
                            }


                            @Override
                            public void onEnd() {
                                super.onEnd();
                                // Closes the progress opened in upLoadImg once the upload
                                // finishes, whether it succeeded or threw.
                                view.disProgress();
                            }
                        });
            }

            @Override
            public void onError(Throwable e) {
                // A compression failure ends the chain before any upload starts, so the progress
                // must be dismissed here directly.
                T.s("压缩图片失败");
                view.disProgress();
            }
        }).launch();
    }

    /**
     * Entry point for photo uploads. It shows progress before starting because only the callbacks
     * started by zipImg dismiss it.
     */
    public void upLoadImg(Activity activity, File file, int type) {
        view.showProgress();
        zipImg(activity, file, type);
    }

    /**
     * Loads the terminal types for the install form. The data array is parsed into DeviceTypeInfo
     * objects. This method shows no progress of its own but still dismisses it in onEnd.
     */
    public void getTerminalType() {
        Kalle.get(API.TERMINAL_TYPE)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                List<DeviceTypeInfo> deviceTypeList = JSON.fromJsonArray(response.succeed().getAsJsonArray("data").toString(), DeviceTypeInfo.class);
                                view.showDeviceTypeList(deviceTypeList);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            // On transport or HTTP failure the toast shows only the numeric status
                            // code.
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        T.s(R.string.str_network_error);
                    }


                    @Override
                    public void onEnd() {
                        super.onEnd();
                        view.disProgress();
                    }
                });
    }

    /**
     * Loads the selectable tags. The data array is parsed into TagInfo objects and passed to
     * showTagList.
     */
    public void getTagList() {
        Kalle.get(API.TAG_LIST)
                .addHeader("token", LocalData.getToken())
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        if (response.isSucceed() && response.code() == 200) {
                            if (response.succeed().get("code").getAsInt() == 1000) {
                                List<TagInfo> tagList = JSON.fromJsonArray(response.succeed().getAsJsonArray("data").toString(), TagInfo.class);
                                view.showTagList(tagList);
                            } else {
                                T.s(response.succeed().get("message").getAsString());
                            }
                        } else {
                            T.s(String.valueOf(response.code()));
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        T.s(R.string.str_network_error);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                        view.disProgress();
                    }
                });
    }

    /**
     * 获取设备安装权限信息
     */
    public void getDeviceInstallPermission(String ssid) {
        // The request also carries the company id from the stored user info alongside the scanned
        // ssid.
        String url;
        if (LocalData.getLoginType() == 0) {
            url = API.TERMINAL_INSTALL_PERMISSION;
        } else {
            url = API.TERMINAL_OPERATION_INSTALL_PERMISSION;
        }
        SimpleBodyRequest.Api api = Kalle.post(url)
                .addHeader("token", LocalData.getToken())
                .param("ssid", ssid)
                .param("companyId", LocalData.getUserInfo().getCompanyId());
        api.perform(new SimpleCallback<JsonObject>() {
            @Override
            public void onResponse(SimpleResponse<JsonObject, String> response) {
                // Transport or HTTP failure is toasted as a network error and dismisses progress.
                // deviceInstallPermission is not called on this path.
                if (!response.isSucceed() || response.code() != 200) {
                    T.s(R.string.str_network_error);
                    view.disProgress();
                    return;
                }
                int code = response.succeed().get("code").getAsInt();
                // terminalTypeName and terminalId are read only when terminalTypeName is present.
                // Otherwise both stay empty strings and the view still receives true.
                if (code == 1000) {//允许安装
                    JsonObject jsonObject = response.succeed().get("data").getAsJsonObject();
                    String terminalName = "";
                    String terminalId = "";
                    if (jsonObject.get("terminalTypeName") != null) {
                        terminalName = jsonObject.get("terminalTypeName").getAsString();
                        terminalId = jsonObject.get("terminalId").getAsString();
                    }
                    view.deviceInstallPermission(true, terminalName, terminalId);
                } else {
                    // Any other code logs the whole body and passes false. The second argument
                    // then carries the server message, or a fixed fallback text when the body has
                    // no message key.
                    L.i("扫码权限消息：" + response.succeed().toString());
                    String msg = response.succeed().get("message") != null ? response.succeed().get("message").getAsString() : "终端验证失败，请联系管理员！";
                    view.deviceInstallPermission(false, msg, "");
                }
            }

            @Override
            public void onException(Exception e) {
                super.onException(e);
                T.s(R.string.str_network_error);
                view.disProgress();
            }

            // Nothing beyond the superclass runs here, so no progress dismissal happens on the
            // paths that reach deviceInstallPermission.
            @Override
            public void onEnd() {
                super.onEnd();
            }
        });
    }

}
