/*
 * Binds one field pointer to a control listener, so a control view can report clicks and data
 * changes without knowing which field it shows.
 */
package com.ml.callback;

import com.ml.data.FieldPointer;
import com.ml.data.FieldPointerSet;

/**
 * Hands a control view's events on with the pointer of the field it shows.
 */
public class ControlEventWrapper {
	private final FieldPointer pointer;
	private final PaperlessInterface.ControlEventListener listener;

	public ControlEventWrapper(FieldPointer pointer, PaperlessInterface.ControlEventListener listener) {
		this.pointer = pointer;
		this.listener = listener;
	}

	public boolean onControlClick() {
		// With no listener a click counts as unhandled and returns false.
		return listener != null && listener.onControlClick(pointer);
	}

	public void onControlDataChanged() {
		if (listener != null) {
			// The listener takes sets, so the single pointer is wrapped in a one-element
			// FieldPointerSet.
			listener.onControlDataChanged(new FieldPointerSet(pointer));
		}
	}
}
