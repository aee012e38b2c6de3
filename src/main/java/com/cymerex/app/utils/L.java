package com.cymerex.app.utils;

import com.orhanobut.logger.Logger;

/**
 * 日志工具, over Logger (configured with tag "ht" in HTApplication).
 */
public class L {

    public static void i(String msg) {
        Logger.i(String.valueOf(msg));
    }

    public static void d(String msg) {
        Logger.d(String.valueOf(msg));
    }

    public static void e(String msg) {
        Logger.e(String.valueOf(msg));
    }

    /**
     * Pretty-prints a JSON object or array; other text is logged as invalid JSON.
     */
    public static void json(String json) {
        Logger.json(json);
    }

}
