/*
 * Wraps android.util.Log. Debug, info and verbose output each read the shared Global.debug flag at
 * the time of the call, while errors are logged every time regardless of the flag.
 */
package com.quarira.transkey.util;

import android.util.Log;

import com.quarira.transkey.Global;

/**
 * Keypad logging; debug and info lines are written only while Global.debug is set.
 */
public class LogUtil {
    public static void debug(String tag, String msg) {
        if (Global.debug) Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (Global.debug) Log.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        if (Global.debug) Log.v(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
