/*
 * Writes every message to the Android log at verbose level under the caller's tag.
 */
package com.solrelia.smartmedic;

import android.util.Log;

public final class VLog {
    public static void log(String tag, String message) {
        Log.v(tag, message);
    }
}
