/* Stand-in for the pen SDK class of this name (outside code, a device pen engine that is not rebuilt here).
 * Spen reports the feature unsupported, so the e-form library signs with its own SignView and this is never drawn on. */
package com.samsung.android.sdk.pen;

import android.app.Activity;

import com.samsung.android.sdk.SsdkUnsupportedException;

public class Spen {
	/** The pen SDK's resources are in this app's resource table here. */
	public static String getSpenPackageName() {
		return "com.lanvonor.ods";
	}

	/** No device here carries the pen engine. */
	public void initialize(Activity activity, int maxCacheSize, int createMode, boolean isLazyInit) throws SsdkUnsupportedException {
		// Always throws here; the pen SDK throws only on devices without pen support.
		throw new SsdkUnsupportedException("The pen SDK is not supported on this device.");
	}

	public boolean isFeatureEnabled(int feature) {
		return false;
	}
}
