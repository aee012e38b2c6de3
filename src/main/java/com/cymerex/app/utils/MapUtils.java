package com.cymerex.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Hands a destination to an installed map app for navigation. Coordinates are BD09 (the
 * coordinate type the app's Baidu map SDK is set to).
 */
public class MapUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * Whether the app with this package name is installed.
     */
    public static boolean checkMapAppsIsExist(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 高德地图导航 (Gaode takes GCJ-02, so the BD09 point is converted first).
     */
    public static void openGaoDe(Activity activity, double lat, double lng) {
        double[] gcj = bd09ToGcj02(lat, lng);
        Uri uri = Uri.parse("amapuri://route/plan/?dlat=" + gcj[0] + "&dlon=" + gcj[1] + "&dname=目的地&dev=0&t=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.autonavi.minimap");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        activity.startActivity(intent);
    }

    /**
     * 百度地图导航
     */
    public static void openBaidu(Activity activity, double lat, double lng) {
        Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + lat + "," + lng
                + "|name:目的地&coord_type=bd09ll&mode=driving&src=" + activity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.baidu.BaiduMap");
        activity.startActivity(intent);
    }

    /**
     * BD09 to GCJ-02; returns {lat, lng}.
     */
    private static double[] bd09ToGcj02(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

}
