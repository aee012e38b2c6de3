/*
 * Downloads an apk on its own thread and then opens the system installer on the finished file.
 * onStart runs on the caller's thread. The other download callbacks are posted to the main thread
 * and are skipped when no callback is set. The file is written under a ".tmp" name and renamed
 * only after the whole body has arrived, so a failed download leaves an existing target untouched;
 * an old target is deleted only just before the rename.
 */
package com.maning.updatelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for MNUpdateAPK's InstallUtils. startDownload() fetches the apk URL with
 * HttpURLConnection on a background thread into the given path (through a ".tmp" file), reporting
 * onStart, onLoading(total, current) when the size is known, and onComplete(path) or onFail on the
 * main thread. installAPK() opens the system installer on the file with an ACTION_VIEW intent; from
 * Android 7 on it shares the file through the app's own FileProvider (the first provider in its
 * manifest that is a FileProvider), whose paths must cover the file.
 */
public class InstallUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private String apkUrl;
    private String apkPath;
    private DownloadCallBack callBack;

    public interface DownloadCallBack {
        void onStart();

        void onComplete(String path);

        void onLoading(long total, long current);

        void onFail(Exception e);

        void cancle();
    }

    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }

    private InstallUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static InstallUtils with(Context context) {
        return new InstallUtils(context);
    }

    public InstallUtils setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public InstallUtils setApkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public InstallUtils setCallBack(DownloadCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public void startDownload() {
        final DownloadCallBack cb = callBack;
        final String url = apkUrl;
        final File target = new File(apkPath != null ? apkPath
                : new File(context.getCacheDir(), "update.apk").getAbsolutePath());
        if (cb != null) {
            cb.onStart();
        }
        new Thread(() -> {
            File tmp = new File(target.getPath() + ".tmp");
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                final long total = connection.getContentLengthLong();
                File dir = target.getParentFile();
                if (dir != null && !dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                long current = 0;
                long lastReport = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        long now = System.currentTimeMillis();
                        if (total > 0 && (now - lastReport >= 100 || current == total)) {
                            lastReport = now;
                            final long done = current;
                            post(() -> cb.onLoading(total, done), cb);
                        }
                    }
                }
                if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
                    throw new IOException("cannot move the download to " + target);
                }
                post(() -> cb.onComplete(target.getAbsolutePath()), cb);
            } catch (Exception e) {
                tmp.delete();
                post(() -> cb.onFail(e), cb);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }, "apk-download").start();
    }

    private static void post(Runnable runnable, DownloadCallBack cb) {
        if (cb != null) {
            MAIN.post(runnable);
        }
    }

    public static void installAPK(Activity activity, String filePath, InstallCallBack callBack) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                throw new IOException("apk not found: " + filePath);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(activity, fileProviderAuthority(activity), file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            activity.startActivity(intent);
            if (callBack != null) {
                callBack.onSuccess();
            }
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onFail(e);
            }
        }
    }

    private static String fileProviderAuthority(Context context) throws Exception {
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers != null) {
            for (ProviderInfo provider : providers) {
                try {
                    if (FileProvider.class.isAssignableFrom(Class.forName(provider.name))) {
                        return provider.authority.split(";")[0];
                    }
                } catch (ClassNotFoundException ignored) {
                    // Not one of ours.
                }
            }
        }
        throw new IllegalStateException("no FileProvider declared in the manifest");
    }
}
