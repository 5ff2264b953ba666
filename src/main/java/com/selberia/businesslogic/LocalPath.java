/*
 * Builds directory paths for business-logic files under the app's external files directory.
 */
package com.selberia.businesslogic;

import android.content.Context;

public class LocalPath {

    public static String getDefaultBusinessLogicDir(Context context) {
        String sDir = context.getExternalFilesDir(null).getAbsolutePath();
        sDir = sDir + "/" + "businessLogic";
        return sDir;
    }

    public static String getJavaScriptDir(String sBusinessLogicDir, String sBusinessLogicName) {
        // For example, directory "/x" and name "loan" give "/x/.loan_js".
        String sJSLib = String.format(".%1$s_js", sBusinessLogicName);
        String sDir = sBusinessLogicDir + "/" + sJSLib;
        return sDir;
    }

}
