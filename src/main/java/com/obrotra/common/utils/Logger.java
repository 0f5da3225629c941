/*
 * Wraps android.util.Log and prints a message only when LOG_LEVEL is above that method's
 * threshold. At 6 every level prints. Setting it to 4 silences v and d but keeps i, w and e. e
 * stops only when LOG_LEVEL is -1 or lower.
 */
package com.obrotra.common.utils;

import android.util.Log;

/**
 * 封装Log,通过Log等级控制输出开关
 */
public class Logger {
    private final static int VERBOSE = 5;
    private final static int DEBUG = 4;
    private final static int INFO = 3;
    private final static int WARN = 2;
    private final static int ERROR = -1;
    private static int LOG_LEVEL = 6;

    public static void v(String tag, String msg) {
        if (LOG_LEVEL > VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LOG_LEVEL > DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LOG_LEVEL > INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LOG_LEVEL > WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_LEVEL > ERROR) {
            Log.e(tag, msg);
        }
    }
}
