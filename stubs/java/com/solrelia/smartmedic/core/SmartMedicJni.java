/*
 * load ignores its Context and only sets loaded.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;

/**
 * Stand-in for the anti-malware engine's native core (plain). It has no virus database; loading it
 * only marks the engine as present. The rooting-check settings are kept for the scanner.
 */
public final class SmartMedicJni {
    public static boolean loaded = false;
    public static int checkSUFile = 0;
    public static int rooting_DelayExit = 0;

    public static void load(Context context) {
        loaded = true;
    }
}
