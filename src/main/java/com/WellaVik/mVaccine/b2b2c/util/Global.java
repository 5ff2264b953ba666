/*
 * Holds message codes, shared runtime switches and a shared banner list, and shows a short toast
 * for a message code when the switches allow it.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

public final class Global {
	public static final String MVACCINE_NOTICE = "";
    /**
     * Integer codes accepted by ToastMessage; the scan worker also posts codes 12 and 14 as
     * handler messages.
     */
    public static final int MVACCINE_CONFIG_NOT_SET = 5;
    public static final int MVACCINE_LATEST_ENGINE = 9;
    public static final int MVACCINE_SHOW_LICENSE = 12;
    public static final int MVACCINE_LATEST_PATTERN = 13;
    public static final int MVACCINE_NETWORK_FAIL = 14;
    public static final int MVACCINE_CHECK_RT = 15;
    
    /**
     * Mutable static switches shared across the app; bShowToast and bShowWarning decide whether
     * ToastMessage shows anything.
     */
    public static boolean debug = false;
    public static boolean bShowToast = true;
    public static boolean bShowWarning = true;
    public static int bShowAbout = -1;
    public static int bBackgroundScan = -1;
    public static boolean bDualEngine = false;
    public static boolean checkRootProcess = true;
    public static boolean useBroadcast = true;

    public static ArrayList mainBtmBanners = new ArrayList();

    /**
     * Every toast needs bShowToast. Config-not-set and network-fail also need bShowWarning, while
     * the other four codes show whenever toasts are on; a code with no case, such as 11, shows
     * nothing.
     */
    public static void ToastMessage(Context context, int code) {
        // Toast 설정값 체크
        if (!bShowToast)
            return;

		switch (code) {
            case MVACCINE_CONFIG_NOT_SET:
                if (bShowWarning)
                    Toast.makeText(context, BannerItem.decode(""),
                                    Toast.LENGTH_SHORT).show();
                break;

            case MVACCINE_CHECK_RT:
                Toast.makeText(context, LogStrings.text(""),
                                Toast.LENGTH_SHORT).show();
                break;

            case MVACCINE_SHOW_LICENSE:
                Toast.makeText(context, BannerItem.decode(""),
                                Toast.LENGTH_SHORT).show();
                break;

            case MVACCINE_NETWORK_FAIL:
                if (bShowWarning)
                    Toast.makeText(context, BannerItem.decode(""),
                                    Toast.LENGTH_SHORT).show();
                break;

            case MVACCINE_LATEST_PATTERN:
                Toast.makeText(context, LogStrings.text(""),
                                Toast.LENGTH_SHORT).show();
                break;

			case MVACCINE_LATEST_ENGINE:
				Toast.makeText(context, LogStrings.text(""),
						Toast.LENGTH_SHORT).show();
				break;

			default:
                break;
		}
	}
}
