package com.cymerex.app.utils;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * 录音文件目录: the app's own external "record" folder, or the internal one when there is no
     * external storage. The folder may not exist yet.
     */
    public static String getRecordFilePath(Context context) {
        File dir = context.getExternalFilesDir("record");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "record");
        }
        return dir.getAbsolutePath();
    }

}
