/* Stand-in for the pen SDK class of this name (outside code, a device pen engine that is not rebuilt here).
 * Spen reports the feature unsupported, so the e-form library signs with its own SignView and this is never drawn on. */
package com.samsung.android.sdk.pen.document;

import android.graphics.RectF;

public class SpenObjectBase {
	public static final int TYPE_STROKE = 1;
	private RectF rect = new RectF();
	private final java.util.HashMap<String, Integer> extraDataInt = new java.util.HashMap<>();
	private int minWidth;
	private int minHeight;

	public RectF getRect() {
		return rect;
	}

	public int getType() {
		return 0;
	}

	public void setRect(RectF rect, boolean regionOnly) {
		this.rect = rect;
	}

	/** 0 when the key was never set. */
	public int getExtraDataInt(String key) {
		Integer value = extraDataInt.get(key);
		return value == null ? 0 : value;
	}

	public void setExtraDataInt(String key, int value) {
		extraDataInt.put(key, value);
	}

	public void setMinSize(int width, int height) {
		minWidth = width;
		minHeight = height;
	}
}
