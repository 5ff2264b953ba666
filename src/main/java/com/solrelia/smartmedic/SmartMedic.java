/*
 * Loads the native scan core once. init calls SmartMedicJni.load with the application context only
 * while the loaded flag is false, so repeat calls do nothing.
 */
package com.solrelia.smartmedic;

import android.content.Context;

import com.solrelia.smartmedic.core.SmartMedicJni;

// Entry of the scan engine: loads its native core once.
public final class SmartMedic {
    public static boolean enabled = true;
    public static boolean initFlag = true;

    public static void init(Context context) throws Exception {
        if (!SmartMedicJni.loaded) {
            SmartMedicJni.load(context.getApplicationContext());
        }
    }
}
