/* Stand-in for the pen SDK class of this name (outside code, a device pen engine that is not rebuilt here).
 * Spen reports the feature unsupported, so the e-form library signs with its own SignView and this is never drawn on. */
package com.samsung.android.sdk.pen.document;

import java.util.ArrayList;

public class SpenPageDoc {
	public interface ObjectListener {
		void onObjectChanged(SpenPageDoc page, SpenObjectBase object, int type);

		void onObjectAdded(SpenPageDoc page, ArrayList<SpenObjectBase> objects, int type);

		void onObjectRemoved(SpenPageDoc page, ArrayList<SpenObjectBase> objects, int type);
	}

	private final ArrayList<SpenObjectBase> objects = new ArrayList<>();
	int width;
	int height;

	public void appendObjectList(ArrayList<SpenObjectBase> list) {
		objects.addAll(list);
	}

	public void clearHistory() {
	}

	public ArrayList<SpenObjectBase> getObjectList(int type) {
		ArrayList<SpenObjectBase> list = new ArrayList<>();
		for (SpenObjectBase object : objects) {
			if (object.getType() == type) {
				list.add(object);
			}
		}
		return list;
	}

	/**
	 * The topmost object whose type is in typeFilter (bit 1 << (type - 1)) and whose rect, widened
	 * by threshold on every side, holds (x, y); null if none.
	 */
	public SpenObjectBase findTopObjectAtPosition(int typeFilter, float x, float y, float threshold) {
		for (int i = objects.size() - 1; i >= 0; i--) {
			SpenObjectBase object = objects.get(i);
			android.graphics.RectF r = object.getRect();
			if ((typeFilter & (1 << (object.getType() - 1))) != 0
					&& x >= r.left - threshold && x <= r.right + threshold && y >= r.top - threshold && y <= r.bottom + threshold) {
				return object;
			}
		}
		return null;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public void removeAllObject() {
		objects.clear();
	}

	public void setBackgroundColor(int color) {
	}

	/**
	 * The listener is dropped here, so no add, change or removal is ever reported, unlike the pen
	 * SDK, which calls it as objects change.
	 */
	public void setObjectListener(ObjectListener listener) {
	}
}
