/*
 * Stand-in for the PDF engine's InziPDF class (outside code, a PDF renderer that is not rebuilt here).
 * Its licence check refuses, so PaperlessView stops at its licence gate; every document call
 * reports failure (a 0 handle, a negative count) so nothing is opened or rendered.
 */
package com.quariro.pdf2image;

import android.content.Context;
import android.graphics.Bitmap;

public class InziPDF {
	protected static final int ERR_NO_ENGINE = -1;

	/** 1 means licensed; this stand-in has no licence. */
	public static int CheckLicenseForAndroid(Context context) {
		return ERR_NO_ENGINE;
	}

	protected long LoadDocument(String path, String password, int flags, int reserved) {
		return 0;
	}

	protected long LoadMemory(byte[] data, int size, String password, int flags, int reserved) {
		return 0;
	}

	protected long LoadPage(long doc, int page, int flags) {
		return 0;
	}

	protected void CloseDocument(long doc) {
	}

	protected int GetPageCount(long doc) {
		return ERR_NO_ENGINE;
	}

	protected float GetPageWidth(long doc) {
		return 0;
	}

	protected float GetPageHeight(long doc) {
		return 0;
	}

	protected int RenderPageToBitmap(long doc, Bitmap bitmap, int width, int height, int srcX, int srcY, int srcWidth,
			int srcHeight) {
		return ERR_NO_ENGINE;
	}

	protected int TextSearch(long doc, byte[] page, int startPage, int endPage, int direction, String text, long[] result) {
		return ERR_NO_ENGINE;
	}

	protected int convertPDF2DataApprox(String path, int page, int format, int dpi, int flags, long[] rect) {
		return ERR_NO_ENGINE;
	}

	protected int convertPDF2DataOnePageWithSizeMode(String path, int page, int format, int dpi, int flags, byte[] buffer,
			long[] rect) {
		return ERR_NO_ENGINE;
	}

	protected int extractPDFPages(String path, String targetPath, String pages, char separator, int flags) {
		return ERR_NO_ENGINE;
	}

	protected int removePDFPages(String path, String targetPath, String pages, char separator, int flags) {
		return ERR_NO_ENGINE;
	}
}
