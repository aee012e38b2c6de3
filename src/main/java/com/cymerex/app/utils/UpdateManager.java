/*
 * Checks a server for a newer app version, then downloads and installs the new package. One
 * instance is shared. checkVersion posts the installed app's details to API.CHECK_VERSION. When
 * the reply holds a version that compareVersion ranks above the installed versionName, it stores
 * the download URL and shows a dialog that cannot be cancelled. The dialog's confirm button works
 * through the install and storage permissions before calling downloadApk. InstallUtils then
 * fetches the file into the external cache, shows progress and starts the install. Every step
 * reuses the Activity stored by the latest checkVersion call, so checkVersion must run before
 * downloadApk.
 */
package com.cymerex.app.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.cymerex.app.HT;
import com.cymerex.app.R;
import com.cymerex.app.http.API;
import com.maning.updatelibrary.InstallUtils;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;

public class UpdateManager {

    /**
     * volatile is needed for the double-checked locking in get(), so another thread never sees a
     * reference to an instance that is not fully built.
     */
    static volatile UpdateManager defaultInstance;
    /**
     * Replaced on each checkVersion call and read later by the dialog, the download and the
     * install, so those steps use whichever Activity checked last.
     */
    private Activity context;
    private String downloadUrl;//自动更新下载链接
    private String title;
    private String message;
    private boolean isForce;

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both passed the first check from each creating an instance.
     */
    public static UpdateManager get() {
        if (defaultInstance == null) {
            synchronized (UpdateManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new UpdateManager();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * needTip only decides whether "no newer version" results pass R.string.no_more_new_version to
     * T.s; HTTP failures and business codes other than 1000 produce nothing.
     */
    public void checkVersion(Activity context, boolean needTip) {
        this.context = context;
        Kalle.post(API.CHECK_VERSION)
                .addHeader("token", LocalData.getToken())
                .param("channel", "sample")
                .param("packageName", "com.broadcast.app.sample")
                .param("companyId", LocalData.getUserInfo().getCompanyId())
                .param("terminalType", 9)
                .perform(new SimpleCallback<JsonObject>() {
                    @Override
                    public void onResponse(SimpleResponse<JsonObject, String> response) {
                        // The body is read only for a successful HTTP 200 reply, and business code
                        // 1000 then marks the check itself as successful.
                        if (response.isSucceed() && response.code() == 200) {
                            JsonObject body = response.succeed();
                            int code = body.get("code").getAsInt();
                            if (code == 1000) {
                                // A JSON null data field means the server has no update to offer.
                                if (body.get("data").isJsonNull()) {
                                    if (needTip) {
                                        T.s(R.string.no_more_new_version);
                                    }
                                } else {
                                    JsonObject jsonObject = body.getAsJsonObject("data");
                                    String appVersion = jsonObject.get("version").getAsString();
                                    String localVersion = Utils.getAppVersonName(context);
                                    // Only a strictly newer server version leads to the dialog; an
                                    // equal or older one takes the same "no newer version" path.
                                    if (compareVersion(appVersion, localVersion) > 0) {
                                        // Kept on the singleton because the download starts later,
                                        // from the dialog's button listener.
                                        UpdateManager.this.downloadUrl = jsonObject.get("otaUrl").getAsString();
                                        hasNewVersion(jsonObject.get("version").getAsString());
                                    } else {
                                        if (needTip) {
                                            T.s(R.string.no_more_new_version);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }
                });
    }

    /**
     * Compares dot-separated numeric segments from left to right and treats missing segments as 0,
     * so "1.10.0" vs "1.9" returns 1 (10 > 9) and "2.0" vs "2" returns 0. A non-numeric segment
     * makes Integer.parseInt throw NumberFormatException.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /**
     * Held as a field so the listeners created inside hasNewVersion can dismiss the dialog later.
     */
    private AlertDialog alertDialog;

    /**
     * 显示版本更新提示
     */
    private void hasNewVersion(String version) {
        // Builds a dialog titled with R.string.check_version whose message has the new version
        // number inserted into R.string.has_new_version.
        alertDialog = new AlertDialog.Builder(context)
                .setTitle(R.string.check_version)
                .setMessage(HT.get().getApplication().getString(R.string.has_new_version, version))
                .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.versionchecklib_confirm, null)
                .create();
        // Not cancellable, so the back key and outside touches leave it open; only the cancel
        // button or a started download closes it.
        alertDialog.setCancelable(false);
        alertDialog.show();
        AlertDialog dialog = alertDialog;
        // The listener is attached after show() so the button view exists; replacing the button's
        // own click handler keeps the dialog open when permissions are still missing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 26+, if this app may not install packages, the system settings page for
                // this package opens and nothing downloads; the user has to tap confirm again
                // after granting.
                if (Build.VERSION.SDK_INT >= 26) {
                    boolean permissionToApk = context.getPackageManager().canRequestPackageInstalls();
                    if (!permissionToApk) {
                        Uri selfPackageUri = Uri.parse("package:" + context.getPackageName());
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, selfPackageUri);
                        context.startActivityForResult(intent, 1000);
                    } else {
                        // On API 30+, all-files access must also be granted; without it the
                        // settings screen opens and the user is asked to tap again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // 先判断有没有权限
                            if (!Environment.isExternalStorageManager()) {
                                Intent permissionIntent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                context.startActivity(permissionIntent);
                                T.s(R.string.please_authorize_file_management_permissions);
                            } else {
                                // Runtime storage permissions are requested through AndPermission;
                                // when granted, the download starts with progress and the prompt
                                // closes, and when denied, R.string.write_permission_not_allowed
                                // is passed to T.s.
                                AndPermission.with(HT.get().getApplication().getApplicationContext())
                                        .runtime()
                                        .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                                        .onGranted(permissions -> {
                                            downloadApk(downloadUrl, true);
                                            alertDialog.dismiss();
                                        })
                                        .onDenied(permissions -> {
                                            T.s(R.string.write_permission_not_allowed);
                                        }).start();
                            }
                        } else {
                            // On API 26 to 29, with install permission already granted, the flow
                            // goes straight to the storage permission request.
                            AndPermission.with(HT.get().getApplication().getApplicationContext())
                                    .runtime()
                                    .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                                    .onGranted(permissions -> {
                                        downloadApk(downloadUrl, true);
                                        alertDialog.dismiss();
                                    })
                                    .onDenied(permissions -> {
                                        T.s(R.string.write_permission_not_allowed);
                                    }).start();
                        }
                    }
                } else {
                    // Below API 26 there is no install-permission check, only the storage
                    // permission request.
                    AndPermission.with(HT.get().getApplication().getApplicationContext())
                            .runtime()
                            .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                            .onGranted(permissions -> {
                                downloadApk(downloadUrl, true);
                                alertDialog.dismiss();
                            })
                            .onDenied(permissions -> {
                                T.s(R.string.write_permission_not_allowed);
                            }).start();
                }
            }
        });
    }

    private ProgressDialog progressDialog;

    /**
     * 下载最新apk
     */
    public void downloadApk(String apkUrl, boolean showProgress) {
        // Always the same file name in this app's external cache; any earlier copy is deleted
        // first so the download writes a fresh file.
        File file = new File(context.getExternalCacheDir().getPath() + "/ht_update.apk");
        if (file.exists()) {
            file.delete();
        }

        // InstallUtils downloads apkUrl to that path and reports progress and the outcome through
        // the callback below.
        InstallUtils.with(HT.get().getApplication())
                .setApkUrl(apkUrl)
                .setApkPath(file.getAbsolutePath())
                .setCallBack(new InstallUtils.DownloadCallBack() {
                    @Override
                    public void onStart() {
                        if (showProgress) {
                            // Created once and reused by later downloads, so it stays tied to the
                            // Activity that was current when it was first built.
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(context);
                                progressDialog.setCancelable(false);
                            }
                            // onStart only prepares the dialog; the first onLoading call shows it.
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        }
                    }

                    @Override
                    public void onComplete(String path) {
                        // The install is started first; on API 26+, if the install permission is
                        // still missing, the settings page for this package opens as well.
                        installApk(path);
                        if (Build.VERSION.SDK_INT >= 26) {
                            boolean permissionToApk = context.getPackageManager().canRequestPackageInstalls();
                            if (!permissionToApk) {
                                Uri selfPackageUri = Uri.parse("package:" + context.getPackageName());
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, selfPackageUri);
                                context.startActivityForResult(intent, 1000);
                            }
                        }
                    }

                    @Override
                    public void onLoading(long total, long current) {
                        if (showProgress) {
                            if (!progressDialog.isShowing()) {
                                progressDialog.show();
                            }
                            // Percent is computed in long arithmetic before the cast, e.g. 512 of
                            // 2048 bytes gives 51200 / 2048 = 25; reaching 100 closes the dialog.
                            int progress = (int) (current * 100L / total);
                            if (progress == 100) {
                                progressDialog.dismiss();
                            }
                            progressDialog.setProgress(progress);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Passes R.string.apk_download_failed to T.s; the progress dialog is left
                        // as it is.
                        T.s(R.string.apk_download_failed);
                    }

                    @Override
                    public void cancle() {

                    }
                })
                .startDownload();
    }

    /**
     * 安装apk
     */
    private void installApk(String path) {
        // Hands the downloaded file to InstallUtils.installAPK with the stored Activity; both
        // callbacks are empty, so the install result has no effect here.
        InstallUtils.installAPK(context, path, new InstallUtils.InstallCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

}
