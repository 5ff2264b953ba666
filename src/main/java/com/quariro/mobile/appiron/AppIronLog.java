/*
 * Writes a message to the Android log under one shared tag, prefixed with the caller's simple
 * class and method name. Levels "v", "e" and "w" always print, "i" and "d" only when isDebug is
 * true.
 */
package com.quariro.mobile.appiron;

import android.util.Log;

public class AppIronLog {

    public static void log(String level, String message, boolean isDebug) {
        final StackTraceElement[] stackTraceElement = new Throwable().getStackTrace();
        // Index 1 is the caller of log, and the last dot-separated part turns "a.b.AppIronCheck"
        // into "AppIronCheck".
        final String[] className = stackTraceElement[1].getClassName().split("\\.");
        message = "[" + className[className.length - 1] + "." + stackTraceElement[1].getMethodName() + "]" + message;

        if(level.equals("v")) {
            Log.v(AppIronConstants.DEBUG_TAG, message);
        }

        if(level.equals("e")) {
            Log.e(AppIronConstants.DEBUG_TAG, message);
        }

        if(level.equals("w")) {
            Log.w(AppIronConstants.DEBUG_TAG, message);
        }

        if(level.equals("i") && isDebug) {
            Log.i(AppIronConstants.DEBUG_TAG, message);
        }

        if(level.equals("d") && isDebug) {
            Log.d(AppIronConstants.DEBUG_TAG, message);
        }
    }
}
