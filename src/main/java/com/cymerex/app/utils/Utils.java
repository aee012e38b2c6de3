/*
 * Stateless static helpers: device and Wi-Fi identifiers, a SHA-1 hex digest used to build
 * operation IDs, hiding the soft keyboard, reading the installed version name that UpdateManager
 * compares, maximising volume, a mobile-number check and weekday labels. Several helpers get
 * system services from HT.get().getApplication() rather than from a caller-supplied Context.
 */
package com.cymerex.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.cymerex.app.HT;
import com.cymerex.app.ui.activity.BaseActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Pattern;

public class Utils {

    public static String getDeviceId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取操作标识，规则：先将 token、时间戳、mac address 拼接字符串，再进行 SHA1 加密，最多保留32位
     */
    public static String getOperationId() {
        // The token, current milliseconds and Wi-Fi MAC string are concatenated and hashed;
        // strToSha always returns 40 hex characters, so the result is always cut to its first 32.
        String operationId = Utils.strToSha(LocalData.getToken() + System.currentTimeMillis() + getMacid());
        if (operationId.length() > 32) {
            operationId = operationId.substring(0, 32);
        }
        return operationId;
    }

    /**
     * 隐藏软件键盘
     */
    public static void hideKeyBoard(BaseActivity activity) {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果输入法处于活动状态 && 当前焦点view不为空
        if (imm.isActive() && activity.getCurrentFocus() != null) {
            //拿到view的token 不为空
            if (activity.getCurrentFocus().getWindowToken() != null) {
                //表示软件键盘窗口《隐藏》过程
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Hashes the string's platform-default-charset bytes with SHA-1 and writes each of the 20
     * digest bytes as two lowercase hex digits, giving 40 characters; e.g. byte 0x0a becomes "0a"
     * because of the leading-zero step.
     */
    public static String strToSha(String info) {
        //定义加密类
        MessageDigest md = null;
        try {
            //设置MessageDigest这个类的加密方式
            md = MessageDigest.getInstance("SHA1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        //开始加密str这个字符串，然后放入md对象中
        md.update(info.getBytes());

        StringBuffer hexValue = new StringBuffer();
        //对数据进行格式转换
        byte[] byteArray = md.digest();
        for (int i = 0; i < byteArray.length; i++) {
            // Masking with 0xff turns a signed byte such as -1 into 255, so toHexString gives "ff"
            // rather than "ffffffff".
            int val = (byteArray[i]) & 0xff;
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }
        return hexValue.toString();
    }

    /**
     * Returns the MAC address string from the current Wi-Fi connection info; synchronized on the
     * Utils class.
     */
    public static synchronized String getMacid() {
        WifiManager mWifiManager = (WifiManager) HT.get().getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        //获取当前wifi连接信息
        WifiInfo info = mWifiManager.getConnectionInfo();
        return info.getMacAddress();
    }

    public static boolean isEmpty(CharSequence str) {
        // The literal four-character text "null" also counts as empty, besides null and "".
        return TextUtils.isEmpty(str) || str.equals("null");
    }

    /**
     * 获取当前app版本号
     */
    public static String getAppVersonName(Context context) {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        // Returned unchanged if the package lookup throws.
        String version = "1.0";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 将音量调到最大
     */
    public static void setSysVolumeToMax() {
        // Sets the music and system streams to their maximum levels; flag 0 changes the volume
        // without showing any volume UI.
        AudioManager audioManager = (AudioManager) HT.get().getApplication().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM), 0);
    }

    public static boolean isMobile(String mobile) {
        // matches() needs the whole string to fit: 11 digits, a leading 1, then 3 to 9, e.g.
        // "13812345678" passes and "12812345678" or a 12-digit string fails.
        String telRegex = "^1[3-9][0-9]{9}"; // 判断手机号码是否是13到19开头的11位数字。
        return Pattern.compile(telRegex).matcher(mobile).matches();
    }

    public static int resetVolume(int volume) {
      // Returns its argument unchanged.
      return volume;
    }

    public static void loadApps(Context cxt) {
        // Passes each installed package's name to L.i.
        List<PackageInfo> packageInfos = cxt.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo packageInfo : packageInfos) {
            L.i("packagename = " + packageInfo.packageName);
        }
    }

    public static String getWeek(int dw) {
        String week = "";
        // Maps 1 to 7 onto the seven weekday labels in order; any other value matches no case and
        // leaves week as it was initialised.
        switch (dw) {
            case 1:
                week = "周一";
                break;
            case 2:
                week = "周二";
                break;
            case 3:
                week = "周三";
                break;
            case 4:
                week = "周四";
                break;
            case 5:
                week = "周五";
                break;
            case 6:
                week = "周六";
                break;
            case 7:
                week = "周日";
                break;
        }
        return week;
    }
}
