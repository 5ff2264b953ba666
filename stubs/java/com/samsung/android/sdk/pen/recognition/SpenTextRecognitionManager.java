/* Stand-in for the pen SDK class of this name (outside code, a device pen engine that is not rebuilt here).
 * Spen reports the feature unsupported, so the e-form library signs with its own SignView and this is never drawn on. */
package com.samsung.android.sdk.pen.recognition;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SpenTextRecognitionManager {
	public SpenTextRecognitionManager(Context context) {
	}

	public void close() {
	}

	public SpenTextRecognition createRecognition(SpenRecognitionInfo info)
			throws ClassNotFoundException, InstantiationException, IllegalAccessException, SpenCreationFailureException {
		// Always throws here, whereas the pen SDK builds a recognizer for the info.
		throw new SpenCreationFailureException();
	}

	public void destroyRecognition(SpenTextRecognition recognition) {
	}

	public List<SpenRecognitionInfo> getInfoList(int type, int mode) {
		return new ArrayList<>();
	}
}
