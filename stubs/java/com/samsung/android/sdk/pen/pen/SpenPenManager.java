/* Stand-in for the pen SDK class of this name (outside code, a device pen engine that is not rebuilt here).
 * Spen reports the feature unsupported, so the e-form library signs with its own SignView and this is never drawn on. */
package com.samsung.android.sdk.pen.pen;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SpenPenManager {
	public SpenPenManager(Context context) {
	}

	/** Every pen name gives the one plain pen here. */
	public SpenPen createPen(String name) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		return new SpenPen();
	}

	public void destroyPen(SpenPen pen) {
		pen.setBitmap(null);
	}

	public void close() {
	}

	/**
	 * Always empty in this stub, whereas the pen SDK lists its installed pens.
	 */
	public List<SpenPenInfo> getPenInfoList() {
		return new ArrayList<>();
	}
}
