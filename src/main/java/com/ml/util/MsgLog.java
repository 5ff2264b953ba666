/*
 * Static logger: d and i write only after setDebug(true), while e always writes; each message goes
 * through String.valueOf, so a null message logs as "null".
 */
package com.ml.util;

import android.util.Log;

/**
 * The library's log. Debug and info lines are written only in debug mode; errors always.
 */
public class MsgLog {
	/**
	 * Shared by every caller and off until setDebug turns it on.
	 */
	private static boolean debug = false;

	public static void d(String tag, String msg) {
		if (debug) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (debug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}
}
