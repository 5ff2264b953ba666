/*
 * Reports whether the device supports the pen feature, returning false when the SDK is unsupported
 * or setup fails.
 */
package com.ml.inputmethod.tools.pen.spen;

import android.app.Activity;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pen.Spen;

public class SpenUtil {
	/**
	 * 判断设备是否支持S-Pen
	 */
	public static boolean isSpenFeatureEnabled(Activity activity) {
		// Stays false unless initialize succeeds and the feature query returns true.
		boolean isSpenEnabled = false;
		Spen spenPackage = new Spen();

		try {
			spenPackage.initialize(activity, 5, 1, false);
			isSpenEnabled = spenPackage.isFeatureEnabled(0);
		} catch (SsdkUnsupportedException ex) {

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return isSpenEnabled;
	}
}
