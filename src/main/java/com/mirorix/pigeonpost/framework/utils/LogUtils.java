package com.mirorix.pigeonpost.framework.utils;

import android.util.Log;

/**
 * 日志工具
 */

public class LogUtils {
    private static boolean debug = true;
    private static String TAG = "callback";

    /**
     * 默认打印  指定TAG
     *
     * @param msg
     */
    public static void i(String msg) {
        if (debug) {
            Log.e(TAG, msg);
        }
    }

    /**
     * 打印
     *
     * @param tag
     * @param msg
     */
    public static void i(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }

    }

    /**
     * 默认打印  指定TAG
     *
     * @param msg
     */
    public static void d(String msg) {
        if (debug) {
            Log.e(TAG, msg);
        }
    }

    /**
     * 打印
     *
     * @param tag
     * @param msg
     */
    public static void d(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }

    }

    public static void setDebug(boolean debug) {
        LogUtils.debug = debug;
    }
}
