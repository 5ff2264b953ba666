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

	public void removeAllObject() {
		objects.clear();
	}

	public void setBackgroundColor(int color) {
	}

	public void setObjectListener(ObjectListener listener) {
	}
}
