/*
 * Forwards verbose, debug, info and error messages to android.util.Log with the given tag and text
 * unchanged; there is no warning level.
 */
package com.ralveza.utils;

import android.util.Log;

/**
 * Log calls of the display library, all sent to android.util.Log under the caller's tag.
 */
public class LogUtils {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
