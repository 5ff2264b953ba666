/* Stand-in for the pen SDK class of this name (outside code, a device pen engine that is not rebuilt here).
 * Spen reports the feature unsupported, so the e-form library signs with its own SignView and this is never drawn on. */
package com.samsung.android.sdk.pen.document;

import android.content.Context;

import java.io.IOException;

public class SpenNoteDoc {
	private final int width;
	private final int height;

	public SpenNoteDoc(Context context, int width, int height) throws IOException {
		this.width = width;
		this.height = height;
	}

	public SpenPageDoc appendPage() {
		SpenPageDoc page = new SpenPageDoc();
		page.width = width;
		page.height = height;
		return page;
	}

	public void close() throws IOException {
	}

	public void discard() {
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}
}
