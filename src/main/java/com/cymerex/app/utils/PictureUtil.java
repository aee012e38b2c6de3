package com.cymerex.app.utils;

import android.os.Environment;

import com.cymerex.app.HT;

import java.io.File;

public class PictureUtil {

    /**
     * 拍照图片目录: the app's own external Pictures folder, or an internal "pictures" folder when
     * there is no external storage. The folder may not exist yet.
     */
    public static String getPictureDirectory() {
        File dir = HT.get().getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(HT.get().getApplication().getFilesDir(), "pictures");
        }
        return dir.getAbsolutePath();
    }

}
