/*
 * Core code writes the two package-private result strings and the screens read them through the
 * getters. checkEnvironment reports ready only when the native core is loaded and the context has
 * a private files folder.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;

// Results the updater leaves for the screens, and the check that the engine can run.
public final class Util {
    static String updateResult = "";
    static String checkResult = "";

    // The engine is loaded and has a private folder to keep its files in.
    public static boolean checkEnvironment(Context context, boolean scan) {
        return SmartMedicJni.loaded && context.getFilesDir() != null;
    }

    public static String getUpdateResult() {
        return updateResult;
    }

    public static String getCheckResult() {
        return checkResult;
    }
}
