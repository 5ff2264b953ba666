/* Stand-in for the pen SDK class of this name (outside code, a device pen engine that is not rebuilt here).
 * Spen reports the feature unsupported, so the e-form library signs with its own SignView and this is never drawn on. */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

public class SpenSurfaceView extends View {
	private SpenSettingPenInfo penInfo = new SpenSettingPenInfo();
	private PointF pan = new PointF();

	public SpenSurfaceView(Context context) {
		super(context);
	}

	/**
	 * Always null in this stub, whereas the pen SDK returns a bitmap of the current view.
	 */
	public Bitmap captureCurrentView(boolean includeBackground) {
		return null;
	}

	/**
	 * Also null here, where the pen SDK renders the page into a bitmap.
	 */
	public Bitmap capturePage(float ratio, int option) {
		return null;
	}

	public void close() {
	}

	public void closeControl() {
	}

	public PointF getPan() {
		return pan;
	}

	public SpenSettingPenInfo getPenSettingInfo() {
		return penInfo;
	}

	public void setControlListener(SpenControlListener listener) {
	}

	public void setEraserSettingInfo(SpenSettingEraserInfo info) {
	}

	public void setPageDoc(SpenPageDoc pageDoc, boolean update) {
	}

	public void setPan(PointF pan) {
		this.pan = pan;
	}

	public void setPenSettingInfo(SpenSettingPenInfo info) {
		this.penInfo = info;
	}

	public void setScrollBarEnabled(boolean enabled) {
	}

	public void setToolTipEnabled(boolean enabled) {
	}

	public void setToolTypeAction(int toolType, int action) {
	}

	public void setZOrderOnTop(boolean onTop) {
	}

	public void setZoomable(boolean zoomable) {
	}

	public void update() {
	}
}
