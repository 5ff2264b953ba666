/* Stand-in for the pen SDK class of this name (outside code, a device pen engine that is not rebuilt here).
 * Spen reports the feature unsupported, so the e-form library signs with its own SignView and this is never drawn on. */
package com.samsung.android.sdk.pen.engine;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;

import java.util.ArrayList;

public interface SpenControlListener {
	boolean onCreated(ArrayList<SpenObjectBase> objects, ArrayList<Rect> rects, ArrayList<SpenContextMenuItemInfo> menus,
			ArrayList<Integer> menuIds, int halfTransX, PointF point);

	boolean onMenuSelected(ArrayList<SpenObjectBase> objects, int itemId);

	boolean onClosed(ArrayList<SpenObjectBase> objects);

	void onObjectChanged(ArrayList<SpenObjectBase> objects);

	void onRotationChanged(float angle, SpenObjectBase object);

	void onRectChanged(RectF rect, SpenObjectBase object);
}
